/*
 * Tests QQ login, QQ auto-login, the routing of QQ activity results and the QQ VIP page.
 * beforeInit writes QQ settings into the app's meta-data before the SDK initialises. A login
 * counts as done once Brasaria_Statics.told holds "loginCheck:0335". The account it saved is then
 * read back from ConfigPrefs and mHashMap_Login. The login page is inspected through private
 * fields of AutoLoginManager.loginDialog, read by reflection.
 */
package com.calvora.sdk.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;

import brasaria.android.pay.Brasaria_Statics;
import com.calvora.sdk.GameSdkPlugin;
import com.calvora.sdk.SdkTestBase;
import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.net.AutoLoginManager;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

/** Jobs 11 and 20 and the QQ part of 21: QQ login, QQ auto-login, QQ VIP, QQ results. */
public class QQJobsTest extends SdkTestBase {

	/**
	 * Expected as the aid query value of the VIP page URL.
	 */
	private static final String AID = "vipaid42";

	@Override
	protected void beforeInit() {
		String pkg = activity.getPackageName();
		// Writes straight into the package info kept by Robolectric's package manager, so the SDK
		// reads these values when it initialises after this hook.
		Bundle meta = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.metaData;
		meta.putString("uwan_login_type", "qq");
		meta.putString("uwan_qq_open_id", "qq1105000000");
		meta.putString("uwan_qq_vip_aid", AID);
	}

	/** Login() → login-method page → QQ icon → QQ sign-in, user info, qqconnect → logged in. */
	private void loginFromQQIcon() throws Exception {
		assertTrue(channel.Login());
		waitUntil("login-method page", () -> methodPageShowing());
		// qqLoginIcon is a private field, read by reflection.
		View qqIcon = field(AutoLoginManager.loginDialog, "qqLoginIcon");
		qqIcon.performClick();
		waitUntil("loginCheck", () -> Brasaria_Statics.told.contains("loginCheck:0335"));
	}

	private static boolean methodPageShowing() throws Exception {
		// There is no login page before Login() or after the test clears it, so that counts as not
		// showing.
		if (AutoLoginManager.loginDialog == null) {
			return false;
		}
		Dialog d = field(AutoLoginManager.loginDialog, "dialog");
		return d != null && d.isShowing();
	}

	@Test
	public void qqIconLogsInAsQQAccountNamedByNickname() throws Exception {
		// The QQ flag must be false before the login and true after it.
		assertFalse(GameSdkPlugin.getInstance().isLoginForQQ());
		loginFromQQIcon();
		assertEquals(ConfigPrefs.getString("verifyToken", ""), Brasaria_Statics.mHashMap_Login.get("token"));
		assertEquals(ConfigPrefs.getString("suid", ""), Brasaria_Statics.mHashMap_Login.get("userid"));
		// The QQ login stores accountType 1; the default 0 would make this fail.
		assertEquals(1, ConfigPrefs.getInt("accountType", 0));
		// The user name is the fixed prefix followed by the nickname that UserInfo answers.
		assertEquals("QQ用户 " + UserInfo.NICKNAME, ConfigPrefs.getString("userName", ""));
		assertTrue(GameSdkPlugin.getInstance().isLoginForQQ());
		assertEquals("登录成功", lastToast());
		assertFalse(methodPageShowing());
	}

	@Test
	public void secondLoginLogsInThroughQQAgain() throws Exception {
		loginFromQQIcon();
		String firstToken = Brasaria_Statics.mHashMap_Login.get("token");
		String uid = Brasaria_Statics.mHashMap_Login.get("userid");
		// Clearing told, QQModel's instance and loginDialog lets the wait below see only the new
		// loginCheck, and lets the null check show that no login page was built.
		Brasaria_Statics.told.clear();
		setStatic(QQModel.class, "instance", null); // as after a restart
		AutoLoginManager.loginDialog = null;
		channel.Login();
		waitUntil("loginCheck again", () -> Brasaria_Statics.told.contains("loginCheck:0335"));
		assertNull("no login-method page", AutoLoginManager.loginDialog);
		assertNotNull("QQ created by QQModel", field(QQModel.getInstance(), "mTencent"));
		assertEquals(uid, Brasaria_Statics.mHashMap_Login.get("userid"));
		// The second login keeps the same userid but must bring a new token.
		assertNotEquals(firstToken, Brasaria_Statics.mHashMap_Login.get("token"));
		assertEquals("QQ用户 " + UserInfo.NICKNAME, ConfigPrefs.getString("userName", ""));
	}

	@Test
	public void qqRequestCodesReachTheTencentStandIn() throws Exception {
		loginFromQQIcon();
		Brasaria_Statics.told.clear();
		Intent data = new Intent().putExtra(Tencent.RESPONSE_EXTRA, "{}");
		// A result with request code 4 must tell the game nothing even after 300 ms; only the
		// 11101 result below leads to a loginCheck.
		channel.onActivityResultBrasariaPay(4, Activity.RESULT_OK, data);
		idleFor(300);
		assertTrue(Brasaria_Statics.told.isEmpty());
		channel.onActivityResultBrasariaPay(11101, Activity.RESULT_OK, data);
		waitUntil("loginCheck from the QQ result", () -> Brasaria_Statics.told.contains("loginCheck:0335"));
	}

	@Test
	public void channelSpreadsOpensVipPageWithTypeMonthAndAid() throws Exception {
		// Each case is the type argument and the code expected in the URL: "VIP" gives vip, and
		// every other value, even "", gives svip.
		String[][] cases = { { "VIP", "vip" }, { "sVip", "svip" }, { "gold", "svip" }, { "", "svip" } };
		for (String[] c : cases) {
			channel.Channel_Spreads("UwanBuyQQVip", "3", c[0], "0");
			// Each call starts its own ACTION_VIEW intent, and popping it here keeps the loop's
			// cases apart.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertTrue(started.getDataString(), started.getDataString().contains("code=" + c[1] + "&month=3&aid=" + AID));
		}
	}
}
