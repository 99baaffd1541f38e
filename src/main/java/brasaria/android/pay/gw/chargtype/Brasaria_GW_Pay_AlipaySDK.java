/*
 * Runs an Alipay SDK payment on a background thread and reports the outcome back through a Handler
 * as message codes. Pay reads "alipayData", calls PayTask.pay off the calling thread, and pulls
 * resultStatus out of the returned string. For "9000" it also loads the result fields into
 * Properties and accepts the payment only if success is true and out_trade_no matches the current
 * charge's order id. The handler stops the loading view, closes the dialog that Pay stored, and
 * maps 1000 to success, 1001 to order success and anything else to PaymentFail(102).
 */
package brasaria.android.pay.gw.chargtype;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Properties;

import org.json.JSONObject;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.pay.gw.Brasaria_GW_ShowDialog;
import brasaria.android.view.Brasaria_Loading;
import brasaria.tools.android.logs.Logs;

public class Brasaria_GW_Pay_AlipaySDK {
	private static final String Tag = "gw_dialog";

	private Brasaria_GW_ShowDialog mBrasaria_GW_ShowDialog;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Brasaria_Loading.stop_Loading();
			mBrasaria_GW_ShowDialog.closeDialog();
			switch (msg.what) {
			case 1000:
				Brasaria_Statics.PaymentSuccess();
				break;
			case 1001:
				Brasaria_Statics.PaymentOrderSuccess();
				break;
			default:
				Brasaria_Statics.PaymentFail(102);
				break;
			}
		}

	};

	// 支付宝SDK支付
	public void Pay(JSONObject data, Brasaria_GW_ShowDialog show) {
		mBrasaria_GW_ShowDialog = show;
		try {
			Logs.i(Tag, "Brasaria_GW_Pay_AlipaySDK, start pay");
			final String payData = data.getString("alipayData");
			// PayTask.pay blocks until the user finishes, so it runs on its own thread.
			new Thread() {
				public void run() {
					PayTask alipay = new PayTask(Brasaria_Entry_Model.mActivity);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(payData, false);
					Logs.i(Tag, "alipay result == " + result);

					String rescode = Brasaria_Statics.getContent(result,
							"resultStatus={", "};memo=");
					if ("9000".equals(rescode)) {

						String res = Brasaria_Statics.getContent(result,
								";result={", null);
						// Drops the last character and turns each '&' into a line break, so
						// success="true"&out_trade_no="42"} becomes two lines, success="true" and
						// out_trade_no="42", that Properties can load.
						res = res.substring(0, res.length() - 1).replaceAll(
								"&", "\r\n");
						Logs.i(Tag, ".........................\r\n" + res
								+ "\r\n.........................\r\n");
						Properties properties = new Properties();
						ByteArrayInputStream tBuff = new ByteArrayInputStream(
								res.getBytes());
						try {
							properties.load(tBuff);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Quotes are stripped so the value "true" compares equal to true.
						String success = getPropertyString(properties, "success")
								.replaceAll("\"", "").trim();
						String order_id = getPropertyString(properties,
								"out_trade_no").replaceAll("\"", "").trim();
						if ("true".equals(success)
								&& Brasaria_Entry_Model.getInstance().mChargeInfo
										.getOrderId().equals(order_id)) {
							Message msg = new Message();
							msg.what = 1000;
							mHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 1002;
							mHandler.sendMessage(msg);
						}
					} else if ("8000".equals(rescode)) {

						Message msg = new Message();
						msg.what = 1001;
						mHandler.sendMessage(msg);
					} else {

						Message msg = new Message();
						msg.what = 1002;
						mHandler.sendMessage(msg);
					}

				}
			}.start();
		} catch (Exception e) {
			// Reached when "alipayData" is missing; the handler turns 1002 into PaymentFail(102).
			e.printStackTrace();
			Logs.i(Tag, "Brasaria_GW_Pay_AlipaySDK, e = " + e);
			Message msg = new Message();
			msg.what = 1002;// 支付异常
			mHandler.sendMessage(msg);
		}
	}

	private String getPropertyString(Properties props, String key) {
		String result = props.getProperty(key);
		try {
			// Properties.load reads bytes as ISO-8859-1, so re-encoding to those bytes and
			// decoding as UTF-8 restores non-Latin text.
			result = new String(result.getBytes("ISO-8859-1"), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
