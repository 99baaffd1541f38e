/*
 * Tests role reporting, the session lifecycle, miscellaneous GameSDK calls, the crypto helpers the
 * accounts use, and the agreement pages. The player and online reports are sent away from the test
 * thread, so waitForRequest polls the test server's last request for a command until its roleid
 * matches. The tests reuse saved(), clickable() and userCentreLink() from AccountJobsTest.
 */
package com.calvora.sdk.account;

import static com.calvora.sdk.account.AccountJobsTest.clickable;
import static com.calvora.sdk.account.AccountJobsTest.saved;
import static com.calvora.sdk.account.AccountJobsTest.userCentreLink;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.Button;

import java.security.KeyPair;
import java.security.interfaces.RSAPublicKey;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_Statics;
import com.calvora.sdk.GameSDK;
import com.calvora.sdk.SdkTestBase;
import com.calvora.sdk.config.SdkConfig;
import com.calvora.sdk.core.UwanSdk;
import com.calvora.sdk.crypto.Base64;
import com.calvora.sdk.crypto.DesCipher;
import com.calvora.sdk.login.LoginInfo;
import com.calvora.sdk.login2.RegisterDialog;
import com.calvora.sdk.login2.RegisterPage;
import com.calvora.sdk.net.AutoLoginManager;

/** Jobs 13, 21, 22 and 24: role report and online, lifecycle, misc calls, crypto helpers, agreement pages. */
public class AccountMiscJobsTest extends SdkTestBase {

	@Test
	public void sendRoleInfoReportsThePlayerThenOnlineWithTheCachedRole() throws Exception {
		// A saved guest gives the reports a uid to carry.
		LoginInfo me = saved("temporary", "", "");
		// The server name and the role levels come from the aggregator's GameInfo, not from
		// sendRoleInfo's arguments, so they are set here first.
		Brasaria_Entry_Model.GameInfo game = Brasaria_Entry_Model.getInstance().mGameInfo;
		game.gameServerName = "lgbServer";
		game.roleLv = "13";
		game.roleVipLv = "2";
		// The arguments are the type, server id, role name and role id; the role id lets
		// waitForRequest pick out this call's requests.
		channel.sendRoleInfo(1, "s13", "lgbRole13", "r13");
		Map<String, String> report = waitForRequest("reportPlayer", "r13");
		assertEquals(me.getSuid(), report.get("uid"));
		assertEquals("1", report.get("type"));
		assertEquals("s13", report.get("serverId"));
		assertEquals("lgbServer", report.get("serverName"));
		assertEquals("lgbRole13", report.get("rolename"));
		assertEquals("13", report.get("rolelv"));
		assertEquals("2", report.get("roleviplv"));
		// The online report follows the player report and carries the same uid, server and role.
		Map<String, String> online = waitForRequest("online", "r13");
		assertEquals(me.getSuid(), online.get("uid"));
		assertEquals("s13", online.get("serverId"));
		assertEquals("lgbRole13", online.get("rolename"));
	}

	@Test
	public void lifecycleStopsAndStartsTheSessionAndOnlineRestartsAfterANewInit() throws Exception {
		// The session status is 1 while running and 0 after onPause or Destroyed.
		assertEquals(1, UwanSdk.getInstance().getSession().getStatus());
		channel.onPause();
		assertEquals(0, UwanSdk.getInstance().getSession().getStatus());
		channel.onResume();
		assertEquals(1, UwanSdk.getInstance().getSession().getStatus());
		saved("temporary", "", "");
		channel.sendRoleInfo(1, "s21", "lgbRole21", "r21a"); // the online timer runs
		// Destroyed stops the session while the online timer started above is running.
		channel.Destroyed();
		assertEquals(0, UwanSdk.getInstance().getSession().getStatus());

		// the game's activity comes back in the same process
		Brasaria_Entry_Model.mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// Init on the new activity must restart the session, and the online report for r21b proves
		// that the online timer runs again.
		channel.Init();
		assertEquals(1, UwanSdk.getInstance().getSession().getStatus());
		channel.sendRoleInfo(1, "s21", "lgbRole21", "r21b");
		waitForRequest("online", "r21b");
	}

	@Test
	public void miscCallsAndTheMethodPageExitButtonAfterALogin() throws Exception {
		GameSDK sdk = GameSDK.getInstance(activity);
		assertEquals("1.1.10", sdk.getVersion());
		assertEquals("", sdk.getwxappid());
		assertNotNull(sdk.getSDKCallBack());
		// All three optional interfaces are reported as disabled.
		assertEquals("{\"SwitchAccount\":false,\"Goto_UserCenter\":false,\"logout\":false}",
				channel.GetEnableInterface());

		channel.Login();
		assertEquals(0, clickable(waitForDialogWith("选择登录方式"), Button.class).size()); // no exit yet
		((android.view.View) field(AutoLoginManager.loginDialog, "quickPlayIcon")).performClick();
		waitUntil("login", () -> Brasaria_Statics.told.contains("loginCheck:0335"));
		// Once someone is logged in, jumponerror reopens the method page, and this time it has a
		// clickable Button.
		userCentreLink(activity, "gamesdk://jumponerror");
		Dialog again = waitForDialogWith("选择登录方式");
		clickable(again, Button.class).get(0).performClick();
		// Clicking that button logs out: LogoutSuccess is the last message told to the aggregator,
		// and the page closes.
		assertEquals("LogoutSuccess", Brasaria_Statics.told.get(Brasaria_Statics.told.size() - 1));
		assertFalse(again.isShowing());
	}

	@Test
	public void cryptoHelpersTheAccountsRestOn() throws Exception {
		String sealed = DesCipher.encrypt(DesCipher.DEFAULT_KEY, "pw-123456");
		assertEquals("pw-123456", DesCipher.decrypt(DesCipher.DEFAULT_KEY, sealed));

		// Standard padding: 3 bytes give 4 characters, 2 bytes end in one '=', and 1 byte ends in
		// two.
		assertEquals("TWFu", Base64.encode("Man".getBytes()));
		assertEquals("TWE=", Base64.encode("Ma".getBytes()));
		assertEquals("TQ==", Base64.encode("M".getBytes()));
		// i*37 is cut to a byte, so values wrap and include negatives; for example i=7 gives 259,
		// which is stored as 3.
		byte[] data = new byte[100];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i * 37);
		}
		String text = Base64.encode(data); // a space after every 60 characters
		// Once the spaces are removed, the text must equal the JDK encoder's output, and decode
		// must accept the spaced form.
		assertEquals(java.util.Base64.getEncoder().encodeToString(data), text.replace(" ", ""));
		assertArrayEquals(data, Base64.decode(text));

		// Both keys go through Base64 text of their encoded forms before use, and the round trip
		// must give back the plaintext; the generated modulus is 2048 bits.
		KeyPair keys = RsaUtils.generateKeyPair();
		byte[] secret = RsaUtils.encrypt("secret".getBytes(),
				RsaUtils.publicKeyFromString(Base64.encode(keys.getPublic().getEncoded())));
		assertEquals("secret", new String(RsaUtils.decrypt(secret,
				RsaUtils.privateKeyFromString(Base64.encode(keys.getPrivate().getEncoded())))));
		assertEquals(2048, ((RSAPublicKey) keys.getPublic()).getModulus().bitLength());

		// Each byte becomes two lowercase hex digits with a leading zero: -1 gives ff, 10 gives
		// 0a, and 'A' (65) gives 41.
		assertEquals("ff0a41", HexUtil.bytesToHex(new byte[] { -1, 10, 'A' }));
		assertArrayEquals(new byte[] { -1, 10, 'A' }, HexUtil.hexToBytes("ff0a41"));
		assertEquals("Hi", HexUtil.hexToString(HexUtil.stringToHex("Hi")));
	}

	@Test
	public void agreementLinksOpenTheAgreementPage() throws Exception {
		// The agreement link on each of the two register pages opens a page whose WebView loads
		// AGREEMENT_URL.
		new RegisterDialog(activity).show();
		click(shownDialog(), "示例游戏用户服务协议");
		assertEquals(SdkConfig.AGREEMENT_URL, loadedUrl(shownDialog()));
		new RegisterPage(activity).show();
		click(shownDialog(), "乐享游戏用户服务协议");
		assertEquals(SdkConfig.AGREEMENT_URL, loadedUrl(shownDialog()));
	}

	private static String loadedUrl(Dialog page) {
		// Returns the last URL loaded by the first WebView in the dialog.
		return shadowOf(views(page.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl();
	}

	/** Waits for the server stand-in to receive that command for the role id. */
	private static Map<String, String> waitForRequest(final String c, final String roleId) throws Exception {
		// lastAuth is null before the first request for c, and the roleid check skips an earlier
		// request for the same command; the map is read again after the wait.
		waitUntil(c + " for " + roleId, () -> server.lastAuth(c) != null && roleId.equals(server.lastAuth(c).get("roleid")));
		return server.lastAuth(c);
	}
}
