package com.calvora.sdk.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.account.DensityUtil;
import com.calvora.sdk.account.DeviceInfo;
import com.calvora.sdk.account.DrawableUtils;
import com.calvora.sdk.account.HttpUtil;
import com.calvora.sdk.account.LogUtil;
import com.calvora.sdk.account.Md5Util;
import com.calvora.sdk.account.ViewFactory;
import com.calvora.sdk.config.DimensionConfig;
import com.calvora.sdk.config.SdkConfig;
import com.calvora.sdk.pay.PayOrder;

public class PayPage
        extends AbstractNamedDialog
        implements View.OnClickListener {
    private TextView amountView;
    private Button closeButton;
    private TextView detailView;
    private static String[] payChannels;
    private PayOrder order;
    private Button payButton;
    private TextView productView;
    private TextView titleView;
    private IWXAPI wxApi;

    private class AlipayOpenTask
            extends AsyncTask<String, Integer, Boolean> {
        private String url;

        public AlipayOpenTask(String url) {
            this.url = url;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return runInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onResult(result);
        }

        protected void onResult(Boolean result) {
            new PayWebPage(activity).loadUrl(url);
            LogUtil.logInfo("", url);
        }

        protected Boolean runInBackground(String... params) {
            return true;
        }
    }

    private class WeChatPayTask
            extends AsyncTask<Map<String, String>, Boolean, Boolean> {
        private ProgressDialog progressDialog;
        private PayReq payReq;

        private WeChatPayTask() {
        }

        private void sendPayRequest() {
            wxApi.registerApp(this.payReq.appId);
            ConfigPrefs.putString("wx_app_id", this.payReq.appId);
            wxApi.sendReq(this.payReq);
        }

        protected Boolean requestPayOrder(Map<String, String>... paramMaps) {
            JSONObject responseJson = HttpUtil.postJson(SdkConfig.WXPAY_URL, paramMaps[0]);
            boolean successFlag = false;

            try {
                if (!responseJson.isNull("status") && responseJson.getString("status").equalsIgnoreCase("true")) {
                    JSONObject data = responseJson.getJSONObject("data");
                    if (!data.isNull("result_code") && data.get("result_code").equals("SUCCESS")) {
                        payReq = new PayReq();
                        payReq.appId = data.getString("appid");
                        payReq.partnerId = data.getString("partnerid");
                        payReq.prepayId = data.getString("prepayid");
                        payReq.packageValue = data.getString("package");
                        payReq.nonceStr = data.getString("noncestr");
                        payReq.timeStamp = data.getString("timestamp");
                        payReq.sign = data.getString("sign");

                        successFlag = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return successFlag;
        }

        @Override
        protected Boolean doInBackground(Map<String, String>[] params) {
            return requestPayOrder(params);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(PayPage.this.activity, "", "");
        }

        @Override
        protected void onPostExecute(Boolean success) {
            progressDialog.dismiss();
            if (success == true) {
                sendPayRequest();
                PayPage.this.dismiss();
            } else {
                Log.i("game.sdk.", "wxpay.error");
                Toast.makeText(PayPage.this.activity, "订单生成失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    public PayPage(Activity activity) {
        super(PayPage.class.getSimpleName(), activity, true);

        this.detailView.setOnClickListener(this);
        this.payButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);

        this.wxApi = WXAPIFactory.createWXAPI(activity, null);
    }


    public void showOrder(PayOrder order) {
        this.order = order;
        order.channelLabel = payChannels[this.order.channelIndex];
        super.show();

        this.amountView.setText(this.order.amount + "");
        this.productView.setText(this.order.channelLabel);
        this.titleView.setText(SdkConfig.gameName);
    }

    @Override
    @SuppressLint({"NewApi"})
    protected View createContentView() {
        LinearLayout root = ViewFactory.createLinearLayoutWithBackground(activity, -1, -1, 1, false);

        RelativeLayout titleLayout = ViewFactory.createPaddedRelativeLayout(activity, 0);
        titleLayout.setBackgroundColor(-1250068);

        TextView textView = new TextView(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, (int) DensityUtil.dpToPx(activity, 45));
        layoutParams.addRule(13);
        textView.setLayoutParams(layoutParams);
        textView.setText("");
        textView.setTextSize(18.0F);
        textView.setGravity(17);
        titleLayout.addView(textView);
        this.closeButton = new Button(activity);
        int i = (int) DensityUtil.dpToPx(activity, 20);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(i, i);
        params1.topMargin = ((int) DensityUtil.dpToPx(activity, 10));
        params1.rightMargin = ((int) DensityUtil.dpToPx(activity, 10));
        params1.addRule(11);
        params1.addRule(15);
        this.closeButton.setLayoutParams(params1);
        DrawableUtils.setBackgroundFromAsset(this.closeButton, this.activity, "right_close");
        titleLayout.addView(this.closeButton);
        root.addView(titleLayout);

        RelativeLayout titleLayout1 = ViewFactory.createSizedRelativeLayout(activity, -1, (int) DensityUtil.dpToPx(activity, 45));
        this.titleView = new TextView(activity);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-2, -1);
        params2.addRule(9);
        params2.addRule(13);
        params2.leftMargin = ((int) DensityUtil.dpToPx(activity, 10));
        this.titleView.setLayoutParams(params2);
        this.titleView.setText("");
        this.titleView.setTextSize(18.0F);
        this.titleView.getPaint().setFakeBoldText(true);
        this.titleView.setGravity(17);
        titleLayout1.addView(this.titleView);
        this.amountView = new TextView(activity);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(-2, -1);
        params3.addRule(11);
        params3.addRule(13);
        params3.rightMargin = ((int) DensityUtil.dpToPx(activity, 10));
        this.amountView.setLayoutParams(params3);
        this.amountView.setText("0");
        this.amountView.setTextColor(-160238);
        this.amountView.setTextSize(18.0F);
        this.amountView.getPaint().setFakeBoldText(true);
        this.amountView.setGravity(17);
        titleLayout1.addView(this.amountView);
        root.addView(titleLayout1);

        root.addView(ViewFactory.createHorizontalDivider(this.activity));

        RelativeLayout rootLayout = ViewFactory.createSizedRelativeLayout(activity, -1, (int) DensityUtil.dpToPx(activity, 45));
        this.productView = new TextView(activity);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(-2, -1);
        params4.addRule(9);
        params4.addRule(13);
        params4.leftMargin = ((int) DensityUtil.dpToPx(activity, 10));
        this.productView.setLayoutParams(params4);
        this.productView.setText("");
        this.productView.setTextSize(18.0F);
        this.productView.setGravity(17);
        rootLayout.addView(this.productView);

        this.detailView = new TextView(activity);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(-2, -1);
        params5.addRule(11);
        params5.addRule(13);
        params5.rightMargin = ((int) DensityUtil.dpToPx(activity, 10));
        this.detailView.setLayoutParams(params5);
        this.detailView.setText("");
        this.detailView.setTextSize(18.0F);
        this.detailView.setGravity(17);
        rootLayout.addView(this.detailView);
        root.addView(rootLayout);

        root.addView(ViewFactory.createHorizontalDivider(this.activity));

        LinearLayout infoLayout = ViewFactory.createStrokedLayoutSwapped(activity, 0, true, false);
        this.payButton = ViewFactory.createSizedButton(activity, "", DimensionConfig.contentWidth, -160238);
        infoLayout.addView(this.payButton);

        root.addView(infoLayout);
        return root;
    }

    static boolean isAlipayInstalled(Context context) {
        Uri localUri = Uri.parse("alipays://platformapi/startApp");
        Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
        return localIntent.resolveActivity(context.getPackageManager()) != null;
    }

    void showAlipayMissingDialog() {
        new AlertDialog.Builder(this.activity).setTitle("").setMessage("您尚未安装最新版支付宝，是否前往下载安装?").setPositiveButton("", new AlipayDialogConfirm(this)).setNegativeButton("", new AlipayDialogCancel(this)).show();
    }

    private void showWeChatMissingDialog() {
        new AlertDialog.Builder(this.activity).setTitle("").setMessage("您尚未安装最新版微信，是否前往下载安装?").setPositiveButton("", new WeChatDialogConfirm(this)).setNegativeButton("", new WeChatDialogCancel(this)).show();
    }

    @Override
    public void onClick(View v) {
        if (v == this.detailView) {
            new RechargeDialog(activity).showWithOrder(order);
            dismiss();
        } else if (v == this.payButton) {
            if (this.order.channelIndex == 2) {
                payWithWeChat();
            } else {
                payWithAlipay();
            }
        } else if (v == this.closeButton) {
            dismiss();
        }
    }

    private void payWithWeChat() {
        if (!this.wxApi.isWXAppInstalled()) {
            showWeChatMissingDialog();
        } else {
            if (!this.wxApi.isWXAppSupportAPI()) {
            }
            WeChatPayTask payTask = new WeChatPayTask();

            Map<String, String> params = new HashMap<>();
            String uid = ConfigPrefs.getString("suid", "");
            int gold = this.order.amount;
            String sign = Md5Util.md5(uid + SdkConfig.appId + this.order.serverId + gold + "");
            params.put("app_id", SdkConfig.appId);
            params.put("uid", uid);
            params.put("serverId", this.order.serverId + "");
            params.put("trade_feel", gold + "");
            params.put("role", this.order.roleName);
            params.put("attchData", this.order.attachData);
            params.put("roleid", this.order.roleId);
            params.put("", this.order.extra);
            params.put("sign", sign);
            params.put("channelId", DeviceInfo.getChannelId());
            params.put("channelName", DeviceInfo.getChannelName());
            payTask.execute(params);
        }
    }

    private void payWithAlipay() {
        Map<String, String> params = new HashMap<>();
        String uid = ConfigPrefs.getString("suid", "");
        int gold = this.order.amount;
        String src = Md5Util.md5(uid + SdkConfig.appId + this.order.serverId + gold + "");
        params.put("app_id", SdkConfig.appId);
        params.put("uid", uid);
        params.put("serverId", this.order.serverId + "");
        params.put("trade_feel", gold + "");
        params.put("role", this.order.roleName);
        params.put("attchData", this.order.attachData);
        params.put("roleid", this.order.roleId);
        params.put("", this.order.extra);
        params.put("sign", src);
        params.put("channelId", DeviceInfo.getChannelId());
        params.put("channelName", DeviceInfo.getChannelName());
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey()).append("=");
            try {
                String encoded = URLEncoder.encode(entry.getValue(), "UTF-8");
                builder.append(encoded);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            builder.append("&");
        }

        String paySrc = SdkConfig.ALIPAY_URL + "?" + builder.toString();
        new AlipayOpenTask(paySrc).execute(new String[]{paySrc});

        dismiss();
    }

    static {
        payChannels = new String[]{"", "", ""};
    }
}
