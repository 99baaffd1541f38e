/*
 * Drives the aggregator's Alipay SDK and WeChat pay types and reads what each reports through
 * Brasaria_Statics.told. The Alipay cases set the result PayTask returns and wait for one new
 * report. The WeChat cases check the activity started, or the failure reported when fields are
 * missing.
 */
package brasaria.android.pay.gw.chargtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.bratato.dw.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.pay.gw.Brasaria_GW_ShowDialog;
import com.calvora.sdk.SdkTestBase;

/** Job 17: the aggregator's gateway pay types, Alipay SDK and WeChat. */
public class GatewayPayTest extends SdkTestBase {

	@Test
	public void alipayGatewayReadsTheResult() throws Exception {
		Brasaria_Entry_Model.getInstance().mChargeInfo.orderId = "gw-17";
		// Success needs status 9000 and an out_trade_no equal to mChargeInfo.orderId, filled in
		// through %s.
		String paid = "resultStatus={9000};memo={};result={partner=\"2088\"&out_trade_no=\"%s\"&success=\"true\"&sign_type=\"RSA\"}";
		assertEquals("PaymentSuccess", alipayPay(String.format(paid, "gw-17")));
		// The same status with another order id reports failure 102.
		assertEquals("PaymentFail:102", alipayPay(String.format(paid, "gw-other")));
		// Status 8000 reports only that the order went through.
		assertEquals("PaymentOrderSuccess", alipayPay("resultStatus={8000};memo={};result={}"));
		// A null result also reports failure 102.
		assertEquals("PaymentFail:102", alipayPay(null));
	}

	@Test
	public void weChatGatewayStartsWeChatOrFailsWithMinus4() throws Exception {
		JSONObject data = new JSONObject().put("appid", "wx17").put("sign", "S").put("partnerid", "19")
				.put("package", "Sign=WXPay").put("noncestr", "n").put("timestamp", "1").put("prepayid", "p");
		new Brasaria_GW_Pay_WXpay().Pay(data, new Brasaria_GW_ShowDialog());
		idleFor(20);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(Brasaria_Statics.IsPayWxPay);
		// Nothing new has been reported yet; the pay result is still pending after WeChat opens.
		assertEquals("[InitSuccess]", Brasaria_Statics.told.toString());

		// With only "sign" present, the pay reports failure -4 and clears IsPayWxPay.
		new Brasaria_GW_Pay_WXpay().Pay(new JSONObject().put("sign", "S"), new Brasaria_GW_ShowDialog());
		idleFor(20);
		assertEquals("PaymentFail:-4", last());
		assertFalse(Brasaria_Statics.IsPayWxPay);
	}

	/** One Alipay SDK pay through the gateway type, the stand-in answering the given result (null: unpaid). */
	private static String alipayPay(String result) throws Exception {
		// The size before the call lets waitUntil notice the one new report.
		final int before = Brasaria_Statics.told.size();
		// Set before Pay so the result is in place when the pay call runs.
		PayTask.nextResult = result;
		new Brasaria_GW_Pay_AlipaySDK().Pay(new JSONObject().put("alipayData", "order info"),
				new Brasaria_GW_ShowDialog());
		waitUntil("alipay result", () -> Brasaria_Statics.told.size() > before);
		return last();
	}

	private static String last() {
		// Throws if nothing has been reported, because index -1 is out of range.
		return Brasaria_Statics.told.get(Brasaria_Statics.told.size() - 1);
	}
}
