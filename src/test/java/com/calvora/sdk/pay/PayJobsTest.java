/*
 * Drives the channel's pay flow in Robolectric, from the pay page that channel.Pay() shows to the
 * result the game is told through Brasaria_Statics.told. payAsGuest logs in, fills the entry
 * model's game and charge info and calls Pay(). chooseAndPay then clicks through the method
 * chooser and the pay button by finding views in whichever dialog is showing. The WeChat test
 * checks the order the test server received and runs the started WXPayEntryActivity twice. The
 * Alipay test reads the pay page's HTML and hands its alipay_pay link to the web view client.
 * payAsGuest has to run first, because the clicks reach UwanSdk's payFlow, which Pay() sets up.
 */
package com.calvora.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_Statics;
import com.bratato.dw.wxapi.WXPayEntryActivity;
import com.calvora.sdk.SdkTestBase;
import com.calvora.sdk.account.HttpUtil;
import com.calvora.sdk.core.UwanSdk;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Jobs 14-16: the pay page from the channel's Pay(), then WeChat and Alipay pay to the game's paymentCallBack. */
public class PayJobsTest extends SdkTestBase {

	@Test
	public void payShowsPayPageWithGamesOrderAndMethodChooser() throws Exception {
		// The order id is sent to the server as attchData, and waitForOrder matches on it.
		payAsGuest("pay-14");
		Dialog page = shownDialog();
		// texts() returns a list, so contains() needs one text that is exactly "12": the 1200-cent
		// price shown in yuan.
		assertTrue(texts(page).toString(), texts(page).contains("12"));
		assertTrue(texts(page).toString(), texts(page).contains("Calvora Demo Game"));
		((View) field(field(UwanSdk.getInstance(), "payFlow"), "detailView")).performClick();
		// Clicking detailView opens the method chooser, so the dialog showing now is the chooser
		// and no longer the pay page.
		List<String> chooser = texts(shownDialog());
		assertTrue(chooser.toString(), chooser.contains("支付宝") && chooser.contains("微信"));
	}

	@Test
	public void weChatPayOrdersAndEndsInGamesPaymentCallBack() throws Exception {
		payAsGuest("pay-15");
		chooseAndPay("微信");
		Map<String, String> order = waitForOrder("pay-15");
		// A WeChat order id starts with "wxpay".
		assertEquals("wxpay", order.get("order").substring(0, 5));
		assertEquals("7", order.get("serverId"));
		assertEquals("r1001", order.get("roleid"));
		assertEquals("Hero", order.get("role"));
		// trade_feel carries the amount in yuan: combinePrice "1200" cents becomes "12".
		assertEquals("12", order.get("trade_feel"));
		// The order's uid must be the userid that the guest login left in mHashMap_Login.
		assertEquals(Brasaria_Statics.mHashMap_Login.get("userid"), order.get("uid"));
		final Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the poll stores it in the
		// one-slot array on the same call that finds it.
		waitUntil("WeChat pay started", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(WXPayEntryActivity.class.getName(), started[0].getComponent().getClassName());
		// Nothing may report success before the WeChat entry activity has run.
		assertFalse(Brasaria_Statics.told.contains("PaymentOrderSuccess"));
		// setup() runs the activity's lifecycle, and the activity is expected to finish itself at
		// once.
		WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, started[0]).setup().get();
		assertTrue(wx.isFinishing());
		assertEquals("PaymentFail:-1", last(Brasaria_Statics.told)); // the stand-in answers unpaid
		started[0].putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0); // paid, set by the test alone
		// The same intent with an error code of 0 has to end in PaymentOrderSuccess.
		Robolectric.buildActivity(WXPayEntryActivity.class, started[0]).setup();
		assertEquals("PaymentOrderSuccess", last(Brasaria_Statics.told));
	}

	@Test
	public void alipayPayLoadsPayPageAndEndsInGamesPaymentCallBack() throws Exception {
		payAsGuest("pay-16");
		chooseAndPay("支付宝");
		final WebView[] web = new WebView[1];
		// Polls until the showing dialog holds a WebView that has loaded some URL, and keeps that
		// WebView in web[0].
		waitUntil("pay web page", () -> {
			Dialog d = shownDialog();
			List<WebView> v = d == null ? null : views(d.getWindow().getDecorView(), WebView.class);
			return v != null && !v.isEmpty() && shadowOf(web[0] = v.get(0)).getLastLoadedUrl() != null;
		});
		String url = shadowOf(web[0]).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.baseUrl() + "pay/alipay/?"));
		Dialog payPage = shownDialog();
		// The page-finished callback is called by hand; the pay dialog must still be showing
		// afterwards.
		shadowOf(web[0]).getWebViewClient().onPageFinished(web[0], url);
		assertTrue(payPage.isShowing());
		// Fetches the pay page's HTML from the test server, which then holds the order that this
		// pay produced.
		String html = HttpUtil.getRawString(url, null);
		Map<String, String> order = server.lastPayOrder();
		assertEquals("pay-16", order.get("attchData"));
		assertEquals("12", order.get("trade_feel"));
		assertEquals("r1001", order.get("roleid"));
		Matcher m = Pattern.compile("href=\"([^\"]*alipay_pay[^\"]*)\"").matcher(html);
		assertTrue(html, m.find());
		// Inside the href attribute the query separators are written as &amp;, so they are turned
		// back into & before the link is used.
		String link = m.group(1).replace("&amp;", "&");
		// true means the client took the link itself instead of letting the WebView load it.
		assertTrue(shadowOf(web[0]).getWebViewClient().shouldOverrideUrlLoading(web[0], link));
		waitUntil("payment callback", () -> Brasaria_Statics.told.contains("PaymentFail:-1")); // unpaid
		assertFalse(Brasaria_Statics.told.contains("PaymentOrderSuccess"));
		// After the callback the WebView is sent to the return page, whose path ends with the
		// order id the server issued.
		assertEquals(server.baseUrl() + "pay/alipay/return/" + order.get("order"), shadowOf(web[0]).getLastLoadedUrl());
	}

	/** Logs in as a guest on the login-method page, then the game pays 12.00 through the channel. */
	private void payAsGuest(String orderId) throws Exception {
		loginAsGuest();
		Brasaria_Entry_Model model = Brasaria_Entry_Model.getInstance();
		model.mGameInfo.gameServerId = "7";
		model.mGameInfo.roleId = "r1001";
		model.mGameInfo.roleName = "Hero";
		model.mChargeInfo.orderId = orderId;
		model.mChargeInfo.combinePrice = "1200";
		// Pay() must accept the charge; idling for 50 ms then lets the main looper show the pay
		// page.
		assertTrue(channel.Pay());
		idleFor(50);
	}

	/** From the pay page: the method chooser, the method's row, then the new pay page's pay button. */
	private void chooseAndPay(String method) throws Exception {
		((View) field(field(UwanSdk.getInstance(), "payFlow"), "detailView")).performClick();
		// Every TextView whose text equals the method label has its parent row clicked; the loop
		// does not stop at the first match.
		for (TextView v : views(shownDialog().getWindow().getDecorView(), TextView.class)) {
			if (method.equals(v.getText().toString())) {
				((View) v.getParent()).performClick();
			}
		}
		List<Button> buttons = views(shownDialog().getWindow().getDecorView(), Button.class);
		// The pay button is taken to be the last Button in the new dialog's view tree.
		buttons.get(buttons.size() - 1).performClick();
	}

	private static Map<String, String> waitForOrder(final String orderId) throws Exception {
		// Waits until the server's last order carries this orderId, so an order left by an earlier
		// test is never returned.
		waitUntil("order " + orderId, () -> server.lastPayOrder() != null
				&& orderId.equals(server.lastPayOrder().get("attchData")));
		return server.lastPayOrder();
	}

	private static String last(List<String> told) {
		// Gives null when nothing has been told yet.
		return told.isEmpty() ? null : told.get(told.size() - 1);
	}
}
