/*
 * Tests the login flows through the real pages against the test server: guest quick play, auto
 * login with a saved token, account login, register, phone login with SMS codes, and finding a
 * password. Most flows start at loginEntry(), where channel.Login with no saved token shows the
 * method page; its icon fields are clicked by reflection through tap(). Logins are counted through
 * the loginCheck messages in Brasaria_Statics.told, which waitForLogins polls and then checks
 * exactly. newName and newPhone derive values from System.nanoTime so that each test uses fresh
 * accounts.
 */
package com.calvora.sdk.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_Statics;

import com.calvora.sdk.SdkTestBase;
import com.calvora.sdk.account.AccountStore;
import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.core.UwanSdk;
import com.calvora.sdk.login.LoginInfo;
import com.calvora.sdk.net.AutoLoginManager;

/** Jobs 2 to 7: login entry, guest, account login, register, phone login, find password. */
public class LoginFlowTest extends SdkTestBase {

	@Test
	public void loginEntryShowsMethodPageThenAutoLogsInWithSavedToken() throws Exception {
		// The first guest login saves the suid, user name and token that the second Login call
		// then uses.
		tap(loginEntry(), "quickPlayIcon");
		waitForLogins(1);
		String suid = ConfigPrefs.getString("suid", "");
		String name = ConfigPrefs.getString("userName", "");

		// With a token saved, Login shows a loading dialog and the banner with the saved name, and
		// it logs in without the method page.
		channel.Login();
		Dialog loading = shownDialog();
		assertTrue(texts(loading).contains("登录中..."));
		TextView banner = field(UwanSdk.getInstance().getFloatManager(), "banner");
		assertEquals(name, banner.getText().toString());
		assertNotNull(banner.getParent());
		waitForLogins(2);
		assertEquals(suid, Brasaria_Statics.mHashMap_Login.get("userid"));
		assertFalse(loading.isShowing());
	}

	@Test
	public void guestQuickPlaySavesAccountAndTellsAggregator() throws Exception {
		tap(loginEntry(), "quickPlayIcon");
		waitForLogins(1);
		assertEquals("登录成功", lastToast());
		String suid = ConfigPrefs.getString("suid", "");
		String token = ConfigPrefs.getString("verifyToken", "");
		assertNotEquals("", suid);
		assertNotEquals("", token);
		assertEquals(token, Brasaria_Statics.mHashMap_Login.get("token"));
		assertEquals(suid, Brasaria_Statics.mHashMap_Login.get("userid"));
		// Clearing the cache makes getAccounts read the database.
		setStatic(AccountStore.class, "accounts", null);
		List<LoginInfo> saved = AccountStore.getAccounts();
		assertEquals(1, saved.size());
		assertEquals(suid, saved.get(0).getSuid());
		assertEquals(token, saved.get(0).getVerifyToken());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void guestRequestCarriesScreenPixelsAndWifiAddressOfADeviceWithoutMobileData() throws Exception {
		// The mobile network is removed and Wi-Fi is connected with a known address, so the guest
		// request must take its ip from WifiManager; the xhdpi qualifier sets the display metrics.
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.3.17"));
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		tap(loginEntry(), "quickPlayIcon");
		waitForLogins(1);
		JSONObject stat = new JSONObject(server.lastAuth("temporary").get("stat"));
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// The screen field is "width*height" in pixels.
		assertEquals(dm.widthPixels + "*" + dm.heightPixels, stat.getString("screen"));
		assertEquals("192.168.3.17", stat.getString("ip"));
	}

	@Test
	public void repliesWithoutAStatusTellThePlayer() throws Exception {
		// Each page is paired with the private Handler field that receives server replies; for
		// LoginPage that field is loginHandler.
		Object[][] pages = { { new RegisterPage(activity), "handler" }, { new PhoneLoginPage(activity), "handler" },
				{ new FindPasswordPage(activity), "handler" }, { new LoginPage(activity), "loginHandler" } };
		for (Object[] page : pages) {
			// The toasts are reset for each page so that one page's toast cannot satisfy the next
			// check.
			ShadowToast.reset();
			Message msg = Message.obtain();
			// A what=1 message carrying a JSONObject with no status must make every page toast the
			// JSON parse error.
			msg.what = 1;
			msg.obj = new JSONObject();
			((Handler) field(page[0], (String) page[1])).handleMessage(msg);
			assertTrue(page[0].getClass().getSimpleName(), ShadowToast.showedToast("JSON解析错误"));
		}
	}

	@Test
	public void loginAfterTheGameActivityIsRecreatedShowsTheMethodPageOnTheNewOne() throws Exception {
		loginEntry();
		Dialog first = shownDialog();
		// The old activity is finished and a new one is built and set up; Login after a fresh Init
		// must build a new method page on it.
		activity.finish();
		Brasaria_Entry_Model.mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		channel.Init();
		channel.Login();
		idleFor(50);
		assertNotSame(first, ShadowDialog.getLatestDialog());
		assertTrue(texts(ShadowDialog.getLatestDialog()).contains("选择登录方式"));
	}

	@Test
	public void accountLoginWithPrefilledSavedAccount() throws Exception {
		String name = newName();
		register(name, "pass1234");
		// The method page is reopened directly because, with a token saved, Login would log in
		// automatically.
		Dialog page = accountPage(reopenedMethodPage());
		assertEquals(name, edit(page, 0).getText().toString());
		assertEquals("pass1234", edit(page, 1).getText().toString());
		click(page, "登录");
		// Two logins count: the one that register performed and this one.
		waitForLogins(2);
		assertEquals("登录成功", lastToast());
		assertEquals(ConfigPrefs.getString("suid", ""), Brasaria_Statics.mHashMap_Login.get("userid"));
	}

	@Test
	public void registerLogsIn() throws Exception {
		String name = newName();
		register(name, "pass1234");
		assertEquals("登录成功", lastToast());
		assertEquals(name, ConfigPrefs.getString("userName", ""));
		setStatic(AccountStore.class, "accounts", null);
		LoginInfo saved = AccountStore.getAccounts().get(0);
		assertEquals(name, saved.getUserName());
		assertNotNull(saved.getPwd());
		// The stored password is set, but it is not the plain text.
		assertNotEquals("pass1234", saved.getPwd());
	}

	@Test
	public void phoneLoginWithSmsCodeAndCountdown() throws Exception {
		Dialog page = phonePage();
		// A 5-digit number is rejected before any code is requested.
		edit(page, 0).setText("12345");
		click(page, "获取验证码");
		assertEquals("请填写正确手机号码", lastToast());
		final TextView send = textView(page, "获取验证码");
		String phone = newPhone();
		askCode(page, phone);
		waitUntil("countdown on the button", new Callable<Boolean>() {
			public Boolean call() {
				// The button shows a 0 to 69 second count with an s suffix, such as 59s, and stays
				// disabled during the countdown.
				return send.getText().toString().matches("[1-6]?[0-9]s") && !send.isEnabled();
			}
		});
		edit(page, 1).setText(server.smsCode(phone));
		click(page, "登录");
		waitForLogins(1);
		assertEquals(phone, ConfigPrefs.getString("userName", ""));
	}

	@Test
	public void findPasswordOfPhoneAccountReturnsToAccountPage() throws Exception {
		String phone = newPhone();
		Dialog page = phonePage();
		askCode(page, phone);
		edit(page, 1).setText(server.smsCode(phone));
		click(page, "登录");
		waitForLogins(1);

		// A password reset for a phone account toasts success and returns to the account page.
		Dialog find = findPasswordPage(phone);
		waitForToast("找回密码成功!");
		waitForDialogWith("注册帐号");
		assertFalse(find.isShowing());
	}

	@Test
	public void findPasswordWithoutBoundPhoneShowsUnboundPhonePage() throws Exception {
		tap(loginEntry(), "quickPlayIcon");
		waitForLogins(1);
		// The guest's user name serves as an account with no bound phone.
		String guest = ConfigPrefs.getString("userName", "");
		findPasswordPage(guest);
		waitForToast("帐号没有绑定手机号码");
		waitForDialogWith("帐号" + guest + "未绑定手机,您可以联系人工客服找回密码");
	}

	@Test
	public void accountLoginShowsServerMessages() throws Exception {
		String name = newName();
		register(name, "pass1234");
		Dialog page = accountPage(reopenedMethodPage());
		// A wrong password, an empty password and an empty account each give their own toast, and
		// only the login from register is counted.
		edit(page, 1).setText("wrong123");
		click(page, "登录");
		waitForToast("密码不正确");
		edit(page, 1).setText("");
		click(page, "登录");
		waitForToast("密码为空");
		edit(page, 0).setText("");
		click(page, "登录");
		waitForToast("帐号为空");
		assertEquals(1, logins());
		// A failed login leaves AuthEffective false.
		assertFalse(ConfigPrefs.getBoolean("AuthEffective", true));
	}

	@Test
	public void registerChecksRefuseBadInput() throws Exception {
		Dialog page = registerPage(accountPage(loginEntry()));
		// Each case is name, password and expected toast: a 3-character name, Chinese, an emoji
		// made of a surrogate pair, a 5-character password, a space, and Chinese in the password.
		String[][] cases = { { "abc", "pass1234", "帐号长度为4-20位" },
				{ "玩家abcd", "pass1234", "帐号不支持中文或表情" },
				{ "abcd\uD83D\uDE00", "pass1234", "帐号不支持中文或表情" },
				{ "abcd1234", "12345", "密码长度为6-20位" },
				{ "abcd1234", "pass 1234", "密码只允许输入字母,数字,符号" },
				{ "abcd1234", "密码pass1234", "密码只允许输入字母,数字,符号" } };
		for (String[] c : cases) {
			ShadowToast.reset();
			edit(page, 0).setText(c[0]);
			edit(page, 1).setText(c[1]);
			click(page, "注册");
			assertEquals(c[0] + "/" + c[1], c[2], lastToast());
		}
		// Idle 300 ms so that any request a check let through would have finished; there must be
		// no login and the page must still be showing.
		idleFor(300);
		assertEquals(0, logins());
		assertTrue(page.isShowing());
	}

	@Test
	public void wrongSmsCodeShowsServerMessage() throws Exception {
		Dialog page = phonePage();
		String phone = newPhone();
		askCode(page, phone);
		String code = server.smsCode(phone);
		// The code typed is sure to differ from the one the server issued.
		edit(page, 1).setText(code.equals("111111") ? "222222" : "111111");
		click(page, "登录");
		waitForToast("短信验证码不正确");
		assertEquals(0, logins());
		assertTrue(page.isShowing());
	}

	// The channel's Login() with no saved token: the login-method page.
	private LoginMethodPage loginEntry() throws Exception {
		channel.Login();
		waitForDialogWith("选择登录方式");
		// Returns AutoLoginManager's static loginDialog, which is the page the wait just found.
		return AutoLoginManager.loginDialog;
	}

	// The method page as the user centre's login-again link opens it once a token is saved.
	private LoginMethodPage reopenedMethodPage() throws Exception {
		LoginMethodPage page = new LoginMethodPage(activity);
		page.show();
		waitForDialogWith("选择登录方式");
		return page;
	}

	private Dialog accountPage(LoginMethodPage method) throws Exception {
		// The icon opens the account page, which is recognised by its register link text.
		tap(method, "uwanLoginIcon");
		return waitForDialogWith("注册帐号");
	}

	private Dialog registerPage(Dialog accountPage) throws Exception {
		click(accountPage, "注册帐号");
		return waitForDialogWith("我已阅读并同意");
	}

	private void register(String name, String pwd) throws Exception {
		Dialog page = registerPage(accountPage(loginEntry()));
		edit(page, 0).setText(name);
		edit(page, 1).setText(pwd);
		click(page, "注册");
		waitForLogins(1);
	}

	private Dialog phonePage() throws Exception {
		tap(loginEntry(), "phoneLoginIcon");
		return waitForDialogWith("获取验证码");
	}

	private void askCode(Dialog page, String phone) throws Exception {
		edit(page, 0).setText(phone);
		click(page, "获取验证码");
		waitForToast("成功获取验证码!");
		assertNotNull(server.smsCode(phone));
	}

	private Dialog findPasswordPage(String account) throws Exception {
		click(accountPage(reopenedMethodPage()), "忘记密码");
		Dialog find = waitForDialogWith("下一步");
		edit(find, 0).setText(account);
		click(find, "下一步");
		return find;
	}

	private static void tap(Object page, String iconField) throws Exception {
		((View) field(page, iconField)).performClick();
	}

	private static EditText edit(Dialog dialog, int index) {
		// Picks EditTexts by their order under the decor view.
		return views(dialog.getWindow().getDecorView(), EditText.class).get(index);
	}

	private static TextView textView(Dialog dialog, String text) {
		// Returns the first TextView whose text is exactly the given string, and throws
		// AssertionError when there is none.
		for (TextView v : views(dialog.getWindow().getDecorView(), TextView.class)) {
			if (text.equals(v.getText().toString())) {
				return v;
			}
		}
		throw new AssertionError("no view shows " + text);
	}

	private static int logins() {
		int n = 0;
		// The loop runs over a copy, so messages added while counting do not disturb it.
		for (String s : new ArrayList<String>(Brasaria_Statics.told)) {
			n += s.equals("loginCheck:0335") ? 1 : 0;
		}
		return n;
	}

	private static void waitForLogins(final int n) throws Exception {
		waitUntil(n + " loginCheck", new Callable<Boolean>() {
			public Boolean call() {
				return logins() >= n;
			}
		});
		// After reaching n, this asserts exactly n, so an extra login fails the test.
		assertEquals(n, logins());
	}

	private static String newName() {
		// nanoTime mod 10^8 gives at most 8 digits, so the name is 5 to 12 characters long, within
		// the 4 to 20 rule; for example 123456789 gives acct23456789.
		return "acct" + System.nanoTime() % 100000000L;
	}

	private static String newPhone() {
		// The result is "139" plus 8 zero-padded digits of microseconds, an 11-digit number; 5
		// microseconds gives 13900000005.
		return String.format("139%08d", System.nanoTime() / 1000 % 100000000L);
	}
}
