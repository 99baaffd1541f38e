/*
 * Robolectric tests drive the account features end to end against the test server: saved accounts
 * in the login page's dropdown, switching accounts from the user centre, binding a phone and then
 * upgrading a guest, and the notice that comes with init. Each test first creates accounts with
 * saved(), which posts to the auth URL and stores the reply through AccountStore, so the pages
 * find them as they would after real logins. The tests then click through the pages and idle the
 * main looper so posted work runs before asserting. AccountStore's static accounts cache is
 * cleared by reflection whenever a test must see what reached the database. AccountMiscJobsTest
 * reuses the static helpers here.
 */
package com.calvora.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import brasaria.android.pay.Brasaria_Statics;
import com.calvora.sdk.SdkTestBase;
import com.calvora.sdk.adapter.AccountAdapter;
import com.calvora.sdk.config.SdkConfig;
import com.calvora.sdk.crypto.DesCipher;
import com.calvora.sdk.login.LoginInfo;
import com.calvora.sdk.login2.LoginPage;
import com.calvora.sdk.login2.UserCenterPage;
import com.calvora.sdk.model.SdkContext;
import com.calvora.sdk.net.BaseResultHandler;

/** Jobs 8, 9, 10 and 12: saved accounts, account switch, binding and the notice. */
public class AccountJobsTest extends SdkTestBase {

	@Test
	public void savedAccountsDropdownFillsDecryptedPasswordAndDeletes() throws Exception {
		// Alice is kept so her uid can be looked up after she is deleted; Bob is saved last, and
		// the page prefills him.
		LoginInfo alice = saved("register", "lgbAlice8", "alicePw8");
		saved("register", "lgbBob8", "bobPw8");
		LoginPage page = new LoginPage(activity);
		page.show();
		// The prefilled password is shown in plain text, so the page decrypts the stored one when
		// it shows.
		assertEquals("lgbBob8", page.getAccountField().getText().toString());
		assertEquals("bobPw8", page.getPasswordField().getText().toString());

		((View) field(page, "dropdownIcon")).performClick();
		// Robolectric's application shadow returns the most recent PopupWindow, which is the
		// dropdown the click just opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Child 0 of a row is the name text that row() matches on; clicking it picks that account.
		row(popup, "lgbAlice8").getChildAt(0).performClick();
		assertTrue(((AccountAdapter) views(popup.getContentView(), ListView.class).get(0).getAdapter()).getItemHeight() > 0);
		// Idle so that work the pick posted to the main looper fills the fields and closes the
		// popup before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("lgbAlice8", page.getAccountField().getText().toString());
		assertEquals("alicePw8", page.getPasswordField().getText().toString());
		assertFalse(popup.isShowing());

		((View) field(page, "dropdownIcon")).performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Child 1 of the row is the delete icon, which asks for confirmation in an AlertDialog
		// instead of deleting at once.
		row(popup, "lgbAlice8").getChildAt(1).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The list in the still-open popup drops from two rows to one once the delete is
		// confirmed.
		assertEquals(1, views(popup.getContentView(), ListView.class).get(0).getAdapter().getCount());
		// With the cache cleared, the next AccountStore call reloads, so the two checks below
		// prove the delete reached the database and not just the in-memory list.
		setStatic(AccountStore.class, "accounts", null); // read the DB again
		assertNull(AccountStore.findByUid(alice.getSuid()));
		assertEquals(1, AccountStore.getAccountCount());
	}

	@Test
	public void userCentreSwitchLogsInThePickedAccountAndTellsTheGameSwitch() throws Exception {
		LoginInfo ann = saved("register", "lgbAnn9", "annPw9");
		saved("register", "lgbBen9", "benPw9");
		// Following the userchoose link through the centre's WebView client opens the
		// account-switch page.
		userCentreLink(activity, "gamesdk://userchoose");
		Dialog page = waitForDialogWith("使用其他帐号登录>");
		assertTrue(texts(page).contains("lgbBen9")); // the last account is preselected

		shadowOf(Looper.getMainLooper()).idle();
		// clickable() keeps only ImageViews with click listeners; the first of these is the
		// dropdown icon.
		clickable(page, ImageView.class).get(0).performClick(); // dropdown
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup is placed under the account field: the x of its window's layout params must
		// equal the field's x in the window.
		int[] input = new int[2];
		views(page.getWindow().getDecorView(), EditText.class).get(0).getLocationInWindow(input);
		assertEquals(input[0], ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).x);
		row(popup, "lgbAnn9").getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(page, "登录");
		waitUntil("switch", () -> Brasaria_Statics.told.contains("switchloginCheck:0335"));
		// The aggregator's login map carries the picked account, Ann, and not Ben, who was
		// preselected.
		assertEquals(ann.getSuid(), Brasaria_Statics.mHashMap_Login.get("userid"));
		assertFalse(Brasaria_Statics.told.contains("loginCheck:0335"));
		// The result handler's static busy flag, read by reflection, must be false once the switch
		// has finished.
		assertFalse((Boolean) staticField(BaseResultHandler.class, "busy"));
	}

	@Test
	public void userCentreUpgradeBindsAPhoneThenUpgradesTheGuest() throws Exception {
		// A temporary account with empty name and password is the guest that gets bound and
		// upgraded.
		LoginInfo guest = saved("temporary", "", "");
		String phone = "13900047721";
		userCentreLink(activity, "gamesdk://userupgrade");
		// With no phone bound yet, the upgrade link opens the phone-binding page.
		Dialog bind = waitForDialogWith("绑定手机号,可以提高帐号安全");
		// EditText 0 takes the phone number and EditText 1 the SMS code.
		List<EditText> in = views(bind.getWindow().getDecorView(), EditText.class);
		in.get(0).setText(phone);
		click(bind, "获取验证码");
		waitForToast("成功获取验证码!");
		// server.smsCode gives the code the test server issued for this phone, so the test can
		// type it in as a player would.
		in.get(1).setText(server.smsCode(phone));
		click(bind, "登录");
		waitForToast("绑定成功");
		assertFalse(bind.isShowing());
		// The bindphone request sent the guest's uid as uid and the phone as account.
		assertEquals(guest.getSuid(), server.lastAuth("bindphone").get("uid"));
		assertEquals(phone, server.lastAuth("bindphone").get("account"));

		// Followed a second time, after the binding, the same link opens a page whose button leads
		// to the upgrade form.
		userCentreLink(activity, "gamesdk://userupgrade");
		click(waitForDialogWith("升级为示例帐号"), "升级为示例帐号");
		Dialog upgrade = waitForDialogWith("升级并注册");
		in = views(upgrade.getWindow().getDecorView(), EditText.class);
		in.get(0).setText("lgbUp10");
		in.get(1).setText("upPw10");
		click(upgrade, "升级并注册");
		// The upgrade finishes asynchronously, and it ends by writing the new name to the userName
		// preference, so the test polls for that.
		waitUntil("upgrade saved", () -> "lgbUp10".equals(ConfigPrefs.getString("userName", "")));
		assertEquals("绑定成功", lastToast());
		assertEquals(guest.getSuid(), server.lastAuth("bindaccount").get("uid"));
		setStatic(AccountStore.class, "accounts", null); // read the DB again
		// The upgraded record keeps the guest's uid and stores the new name, with the password
		// DES-encrypted under the default key.
		LoginInfo upgraded = AccountStore.findByUid(guest.getSuid());
		assertEquals("lgbUp10", upgraded.getUserName());
		assertEquals("upPw10", DesCipher.decrypt(DesCipher.DEFAULT_KEY, upgraded.getPwd()));
	}

	@Test
	public void noticeFromInitShowsOnceAfterTheFirstLoginAndOpensItsLink() throws Exception {
		// Wait until init has loaded the notice into SdkContext, so the first login has a notice
		// to show.
		waitUntil("notice loaded", () -> SdkContext.notice != null);
		loginAsGuest();
		Dialog notice = waitForDialogWith("测试服务器公告");
		assertTrue(texts(notice).contains("公告"));
		// Confirming sends an ACTION_VIEW intent for the server's notice.html and closes the
		// dialog.
		click(notice, "确定");
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(server.baseUrl() + "notice.html", open.getDataString());
		assertFalse(notice.isShowing());

		channel.Login(); // auto login with the saved token
		// The second loginCheck marks the end of the auto login.
		waitUntil("second login", () -> Collections.frequency(Brasaria_Statics.told, "loginCheck:0335") == 2);
		// Idle a little longer so a notice that the second login might post has time to appear
		// before the dialogs are counted.
		idleFor(100);
		// Count every dialog ever shown that carries the notice title; a count of exactly one
		// proves the notice appears only after the first login.
		int shown = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			shown += texts(d).contains("测试服务器公告") ? 1 : 0;
		}
		assertEquals(1, shown);
	}

	/** Logs in at the server through the SDK's HTTP call and saves the reply as a login does. */
	static LoginInfo saved(String c, String account, String password) {
		// c is the auth command, such as register or temporary; the request is posted
		// synchronously with HttpUtil.postJson, and its reply is saved together with the plain
		// password.
		Map<String, String> p = new HashMap<String, String>();
		p.put("c", c);
		p.put("account", account);
		p.put("password", password);
		return AccountStore.saveLoginInfo(HttpUtil.postJson(SdkConfig.AUTH_URL, p), password, 1, 0);
	}

	/** Opens the user centre and follows one of its links, as its page does. */
	static void userCentreLink(android.app.Activity activity, String url) throws Exception {
		UserCenterPage centre = new UserCenterPage(activity);
		centre.show();
		WebView web = field(centre, "webView");
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
	}

	/**
	 * Returns the views of the given type under the dialog's decor view that have click listeners,
	 * in view order; the loop runs backwards so that a removal does not shift the next index to be
	 * checked.
	 */
	static <T extends View> List<T> clickable(Dialog dialog, Class<T> type) {
		List<T> out = views(dialog.getWindow().getDecorView(), type);
		for (int i = out.size() - 1; i >= 0; i--) {
			if (!out.get(i).hasOnClickListeners()) {
				out.remove(i);
			}
		}
		return out;
	}

	/** The dropdown row (name, delete icon) of a saved account. */
	private static ViewGroup row(PopupWindow popup, String name) {
		// Rows are built from the adapter with no recycled view and matched on the text of child
		// 0; an AssertionError is thrown when no name matches.
		ListView list = views(popup.getContentView(), ListView.class).get(0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.getChildAt(0)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	static Object staticField(Class<?> type, String name) throws Exception {
		// get(null) works because the field is static; setAccessible lets private fields be read.
		java.lang.reflect.Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}
}
