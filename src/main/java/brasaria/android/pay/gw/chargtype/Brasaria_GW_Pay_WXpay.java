/*
 * Starts a WeChat Pay request on the UI thread from order fields in the given JSON. Pay stores the
 * dialog and app id in static fields, sets IsPayWxPay, and checks the installed app's API level.
 * It then builds a PayReq, registers the app id and sends the request. When pay is unsupported or
 * sending fails, it clears the flag, closes the dialog and reports PaymentFail(-4). A request that
 * is sent is not reported as a success here.
 */
package brasaria.android.pay.gw.chargtype;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.pay.gw.Brasaria_GW_ShowDialog;
import brasaria.tools.android.logs.Logs;

public class Brasaria_GW_Pay_WXpay {
	/**
	 * Static, so closeDialog acts on the dialog from the latest Pay call.
	 */
	public static Brasaria_GW_ShowDialog mBrasaria_GW_ShowDialog;
	// 微信
	public static String WX_Appid;
	public static IWXAPI api;

	public void closeDialog() {
		mBrasaria_GW_ShowDialog.closeDialog();
	}

	public void Pay(final JSONObject data, final Brasaria_GW_ShowDialog show) {
		
		Brasaria_Entry_Model.mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				mBrasaria_GW_ShowDialog = show;
				Brasaria_Statics.IsPayWxPay = true;
				// 启动微信支付组件
				String appId = null;
				String sign = null;
				String partnerId = null;
				String packageValue = null;
				String nonceStr = null;
				String timeStamp = null;
				String prepayId = null;
				Logs.i("info", "wx pay data received");
				// The first missing key throws and skips every read after it, so those fields stay
				// null and the request is still built.
				try {
					appId = data.getString("appid");
					if(data.has("appkey")){
						data.getString("appkey");
					}
					
					sign = data.getString("sign");
					partnerId = data.getString("partnerid");
					packageValue = data.getString("package");
					nonceStr = data.getString("noncestr");
					timeStamp = data.getString("timestamp");
					prepayId = data.getString("prepayid");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 启动微信支付组件
				WX_Appid = appId;
				api = WXAPIFactory.createWXAPI(Brasaria_Entry_Model.mActivity,
						null);

				// Pay counts as supported only when the installed app reports an API level at or
				// above this threshold.
				boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;

				if (!isPaySupported) {
					Logs.i("info", " 设备补不支持微信支付 ");
					Brasaria_Statics.IsPayWxPay = false;
					mBrasaria_GW_ShowDialog.closeDialog();
					Brasaria_Statics.PaymentFail(-4);
				} else {
					PayReq req = new PayReq();
					req.appId = appId;
					req.partnerId = partnerId;
					req.prepayId = prepayId;
					req.nonceStr = nonceStr;
					req.timeStamp = timeStamp;
					req.packageValue = packageValue;
					req.sign = sign;
					
					Logs.i("info", "wx pay Sign =" + sign);

					// The API was created with a null app id, so it is registered here with the
					// order's app id before sending.
					api.registerApp(appId);

					boolean sent = api.sendReq(req);
					Logs.i("info", "wx pay sendReq result =" + sent);
					if (!sent) {
						Logs.i("info", " sendReq 失败。。。。。");
						Brasaria_Statics.IsPayWxPay = false;
						mBrasaria_GW_ShowDialog.closeDialog();
						Brasaria_Statics.PaymentFail(-4);
					}
				}
			}
		});
		
	}

}
