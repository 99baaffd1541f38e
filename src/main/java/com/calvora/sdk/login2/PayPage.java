/*
 * Shows a payment confirmation for one PayOrder and starts a WeChat or an Alipay payment for it.
 * showOrder stores the order, fills in the game name, amount and channel label, and shows the
 * dialog. The click handler then reads that stored order, so showOrder must come first. Channel
 * index 2 goes through WeChatPayTask, which asks the server for a prepay order off the main thread
 * and passes the returned fields to the WeChat SDK. Any other index builds a signed query string
 * and opens it in a PayWebPage. Both paths send the same parameters and sign them the same way.
 */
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
    /**
     * The view fields have no initializers, so the values assigned by createContentView during the
     * superclass constructor survive.
     */
    private TextView amountView;
    private Button closeButton;
    private TextView detailView;
    /**
     * Labels indexed by order.channelIndex. showOrder reads them, so a valid index is 0 to 2.
     */
    private static String[] payChannels;
    /**
     * Set by showOrder and read by every pay and detail tap.
     */
    private PayOrder order;
    private Button payButton;
    private TextView channelView;
    private TextView titleView;
    /**
     * Created with no app id. The id returned by the server is registered just before each WeChat
     * request.
     */
    private IWXAPI wxApi;

    /**
     * Opens the Alipay payment URL given to the constructor. The background step does no work and
     * returns true, and the page opens in onPostExecute on the main thread.
     */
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
            // Uses the url field, not the execute arguments, and ignores result.
            new PayWebPage(activity).loadUrl(url);
            LogUtil.logInfo("", url);
        }

        protected Boolean runInBackground(String... params) {
            return true;
        }
    }

    /**
     * Requests a WeChat prepay order from the server in the background, then either hands it to
     * the WeChat SDK or reports failure. A progress dialog covers the request.
     */
    private class WeChatPayTask
            extends AsyncTask<Map<String, String>, Boolean, Boolean> {
        private ProgressDialog progressDialog;
        /**
         * Filled by requestPayOrder on the worker thread and read in onPostExecute on the main
         * thread, which AsyncTask runs after doInBackground.
         */
        private PayReq payReq;

        private WeChatPayTask() {
        }

        /**
         * registerApp must come before sendReq so the SDK knows the app id that the server-signed
         * request belongs to. The id is also saved in ConfigPrefs under wx_app_id.
         */
        private void sendPayRequest() {
            wxApi.registerApp(this.payReq.appId);
            ConfigPrefs.putString("wx_app_id", this.payReq.appId);
            wxApi.sendReq(this.payReq);
        }

        protected Boolean requestPayOrder(Map<String, String>... paramMaps) {
            // Only the first map is sent. A blocking HTTP call is fine here because this runs in
            // doInBackground.
            JSONObject responseJson = HttpUtil.postJson(SdkConfig.WXPAY_URL, paramMaps[0]);
            boolean successFlag = false;

            try {
                // Success requires a non-null status equal to "true" in any letter case, and then
                // result_code "SUCCESS" inside data.
                if (!responseJson.isNull("status") && responseJson.getString("status").equalsIgnoreCase("true")) {
                    JSONObject data = responseJson.getJSONObject("data");
                    if (!data.isNull("result_code") && data.get("result_code").equals("SUCCESS")) {
                        payReq = new PayReq();
                        // The seven fields are copied as strings into the PayReq that
                        // sendPayRequest sends.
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
                // A missing or mistyped field lands here, and the method returns false even if
                // payReq was already created.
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
            // Runs on the main thread before the request starts, so the spinner is up for the
            // whole call.
            progressDialog = ProgressDialog.show(PayPage.this.activity, "", "");
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Closed first, so it never outlives the task whatever the outcome.
            progressDialog.dismiss();
            if (success) {
                // On success, the WeChat request is sent and this page closes. On failure, the
                // page stays open and a toast says order creation failed.
                sendPayRequest();
                PayPage.this.dismiss();
            } else {
                Log.i("game.sdk.", "wxpay.error");
                Toast.makeText(PayPage.this.activity, "订单生成失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    public PayPage(Activity activity) {
        // The listener calls rely on the views having been built during super(...).
        super(PayPage.class.getSimpleName(), activity, true);

        this.detailView.setOnClickListener(this);
        this.payButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);

        this.wxApi = WXAPIFactory.createWXAPI(activity, null);
    }


    public void showOrder(PayOrder order) {
        this.order = order;
        // Writes the label back into the order, which RechargeDialog later receives through the
        // detail tap. A channelIndex outside 0 to 2 throws here.
        order.channelLabel = payChannels[this.order.channelIndex];
        // The text views are filled after show(). They already exist because they were built
        // during construction.
        super.show();

        this.amountView.setText(this.order.amount + "");
        this.channelView.setText(this.order.channelLabel);
        this.titleView.setText(SdkConfig.gameName);
    }

    @Override
    @SuppressLint({"NewApi"})
    protected View createContentView() {
        LinearLayout root = ViewFactory.createLinearLayoutWithBackground(activity, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.VERTICAL, false);

        RelativeLayout titleLayout = ViewFactory.createPaddedRelativeLayout(activity, 0);
        titleLayout.setBackgroundColor(0xFFECECEC);

        TextView textView = new TextView(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) DensityUtil.dpToPx(activity, 45));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(layoutParams);
        textView.setText("");
        textView.setTextSize(18.0F);
        textView.setGravity(Gravity.CENTER);
        titleLayout.addView(textView);
        // The close button sits at the right of the header, 20dp square, with its image loaded
        // from the "right_close" asset.
        this.closeButton = new Button(activity);
        int closeSize = (int) DensityUtil.dpToPx(activity, 20);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
        closeParams.topMargin = ((int) DensityUtil.dpToPx(activity, 10));
        closeParams.rightMargin = ((int) DensityUtil.dpToPx(activity, 10));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.closeButton.setLayoutParams(closeParams);
        DrawableUtils.setBackgroundFromAsset(this.closeButton, this.activity, "right_close");
        titleLayout.addView(this.closeButton);
        root.addView(titleLayout);

        // Order row: titleView on the left gets the game name, and amountView on the right gets
        // the amount in orange.
        RelativeLayout orderLayout = ViewFactory.createSizedRelativeLayout(activity, ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtil.dpToPx(activity, 45));
        this.titleView = new TextView(activity);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleParams.leftMargin = ((int) DensityUtil.dpToPx(activity, 10));
        this.titleView.setLayoutParams(titleParams);
        this.titleView.setText("");
        this.titleView.setTextSize(18.0F);
        this.titleView.getPaint().setFakeBoldText(true);
        this.titleView.setGravity(Gravity.CENTER);
        orderLayout.addView(this.titleView);
        this.amountView = new TextView(activity);
        RelativeLayout.LayoutParams amountParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        amountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        amountParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        amountParams.rightMargin = ((int) DensityUtil.dpToPx(activity, 10));
        this.amountView.setLayoutParams(amountParams);
        this.amountView.setText("0");
        this.amountView.setTextColor(0xFFFD8E12);
        this.amountView.setTextSize(18.0F);
        this.amountView.getPaint().setFakeBoldText(true);
        this.amountView.setGravity(Gravity.CENTER);
        orderLayout.addView(this.amountView);
        root.addView(orderLayout);

        root.addView(ViewFactory.createHorizontalDivider(this.activity));

        RelativeLayout channelLayout = ViewFactory.createSizedRelativeLayout(activity, ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtil.dpToPx(activity, 45));
        this.channelView = new TextView(activity);
        RelativeLayout.LayoutParams channelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        channelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        channelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        channelParams.leftMargin = ((int) DensityUtil.dpToPx(activity, 10));
        this.channelView.setLayoutParams(channelParams);
        this.channelView.setText("");
        this.channelView.setTextSize(18.0F);
        this.channelView.setGravity(Gravity.CENTER);
        channelLayout.addView(this.channelView);

        // Tapping this text on the right of the channel row switches to RechargeDialog.
        this.detailView = new TextView(activity);
        RelativeLayout.LayoutParams detailParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        detailParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        detailParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        detailParams.rightMargin = ((int) DensityUtil.dpToPx(activity, 10));
        this.detailView.setLayoutParams(detailParams);
        this.detailView.setText("");
        this.detailView.setTextSize(18.0F);
        this.detailView.setGravity(Gravity.CENTER);
        channelLayout.addView(this.detailView);
        root.addView(channelLayout);

        root.addView(ViewFactory.createHorizontalDivider(this.activity));

        LinearLayout buttonLayout = ViewFactory.createStrokedLayoutSwapped(activity, LinearLayout.HORIZONTAL, true, false);
        // The pay button spans the full content width. Which payment it starts depends on
        // order.channelIndex.
        this.payButton = ViewFactory.createSizedButton(activity, "", DimensionConfig.contentWidth, 0xFFFD8E12);
        buttonLayout.addView(this.payButton);

        root.addView(buttonLayout);
        return root;
    }

    static boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    void showAlipayMissingDialog() {
        // Both buttons get listeners that hold this PayPage. The cancel listener does nothing
        // beyond closing the alert.
        new AlertDialog.Builder(this.activity).setTitle("").setMessage("您尚未安装最新版支付宝，是否前往下载安装?").setPositiveButton("", new AlipayDialogConfirm(this)).setNegativeButton("", new AlipayDialogCancel(this)).show();
    }

    private void showWeChatMissingDialog() {
        new AlertDialog.Builder(this.activity).setTitle("").setMessage("您尚未安装最新版微信，是否前往下载安装?").setPositiveButton("", new WeChatDialogConfirm(this)).setNegativeButton("", new WeChatDialogCancel(this)).show();
    }

    @Override
    public void onClick(View v) {
        if (v == this.detailView) {
            // Hands the same order to RechargeDialog, then closes this page.
            new RechargeDialog(activity).showWithOrder(order);
            dismiss();
        } else if (v == this.payButton) {
            // Only index 2 means WeChat. Every other index, including 0 and 1, takes the Alipay
            // path.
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
        // If WeChat is missing, a prompt is shown instead and no request is made.
        if (!this.wxApi.isWXAppInstalled()) {
            showWeChatMissingDialog();
        } else {
            if (!this.wxApi.isWXAppSupportAPI()) {
            }
            WeChatPayTask payTask = new WeChatPayTask();

            Map<String, String> params = new HashMap<>();
            // The stored user id, or an empty string if none is stored.
            String uid = ConfigPrefs.getString("suid", "");
            int amount = this.order.amount;
            // uid is a String, so the whole expression concatenates left to right with no
            // separators. For example, uid "u1", appId "a", serverId 3 and amount 6 give
            // md5("u1a36").
            String sign = Md5Util.md5(uid + SdkConfig.appId + this.order.serverId + amount + "");
            params.put("app_id", SdkConfig.appId);
            params.put("uid", uid);
            params.put("serverId", this.order.serverId + "");
            params.put("trade_feel", amount + "");
            params.put("role", this.order.roleName);
            params.put("attchData", this.order.attachData);
            params.put("roleid", this.order.roleId);
            params.put("", this.order.extra);
            params.put("sign", sign);
            params.put("channelId", DeviceInfo.getChannelId());
            params.put("channelName", DeviceInfo.getChannelName());
            // Runs WeChatPayTask with the single parameter map.
            payTask.execute(params);
        }
    }

    private void payWithAlipay() {
        Map<String, String> params = new HashMap<>();
        String uid = ConfigPrefs.getString("suid", "");
        int amount = this.order.amount;
        String sign = Md5Util.md5(uid + SdkConfig.appId + this.order.serverId + amount + "");
        params.put("app_id", SdkConfig.appId);
        params.put("uid", uid);
        params.put("serverId", this.order.serverId + "");
        params.put("trade_feel", amount + "");
        params.put("role", this.order.roleName);
        params.put("attchData", this.order.attachData);
        params.put("roleid", this.order.roleId);
        params.put("", this.order.extra);
        params.put("sign", sign);
        params.put("channelId", DeviceInfo.getChannelId());
        params.put("channelName", DeviceInfo.getChannelName());
        // Builds key=value pairs each followed by "&", so the string ends with "&". HashMap gives
        // no fixed order.
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey()).append("=");
            try {
                // Values are URL-encoded but keys are not. For example, "a b" becomes "a+b". If
                // UTF-8 were unsupported, the key would be left with an empty value.
                String encoded = URLEncoder.encode(entry.getValue(), "UTF-8");
                builder.append(encoded);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            builder.append("&");
        }

        // The query string is simply appended to SdkConfig.ALIPAY_URL after a "?".
        String payUrl = SdkConfig.ALIPAY_URL + "?" + builder.toString();
        // The task opens PayWebPage with this URL once it posts back to the main thread.
        new AlipayOpenTask(payUrl).execute(payUrl);

        // Runs right after execute, so this dialog closes before the web page appears.
        dismiss();
    }

    static {
        // Three labels, matching channel indices 0 to 2.
        payChannels = new String[]{"", "", ""};
    }
}
