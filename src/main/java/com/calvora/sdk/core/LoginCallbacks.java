/*
 * Singleton that receives login and payment results and passes them to the game's callback held by
 * UwanSdk. On login it also updates the floating window's status and shows the loaded notice once.
 * setCallback on UwanSdk must come first, because both result methods call it without a null
 * check.
 */
package com.calvora.sdk.core;

import android.util.Log;

import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.config.UserCache;
import com.calvora.sdk.login2.NoticePage;
import com.calvora.sdk.model.NoticeInfo;
import com.calvora.sdk.model.SdkContext;
import com.calvora.sdk.net.LoginHandler;

public final class LoginCallbacks {

	private LoginCallbacks() {
	}

	public static LoginCallbacks INSTANCE = new LoginCallbacks();

	public static LoginCallbacks getInstance() {
		return INSTANCE;
	}

	public void onStatusChanged(int opcode, String subcode) {
	}

	public void onLoginResult(int code, String uid, String userName, String token, Boolean switchAccount) {
		// Every login result clears the cancel_autologin flag and caches the uid before any
		// callback runs, so the game's handler already sees the new uid.
		ConfigPrefs.putBoolean("cancel_autologin", false);
		UserCache.setUid(uid);

		// A switch reports switchAccount(true, uid, token) and then clears the stored login state.
		// A normal login instead forwards the result code to loginCallBack.
		if (switchAccount) {
			Log.i("game.sdk.", "switchAccount " + uid);
			UwanSdk.getInstance().getCallback().switchAccount(true,uid, token);
			LoginHandler.clearLoginState();
		} else {
			Log.i("game.sdk.", "loginsuc " + uid);
			UwanSdk.getInstance().getCallback().loginCallBack(code, uid, token);
		}

		// A null or empty user name reports status 1 with the uid; otherwise status 2 with the name.
		if (userName == null || userName.length() == 0) {
			UwanSdk.getInstance().getFloatManager().updateLoginStatus(1, uid, false);
		} else {
			UwanSdk.getInstance().getFloatManager().updateLoginStatus(2, userName, false);
		}

		// The notice appears only after a normal login. notified is set before the page is built,
		// so a later result never shows it again, and NoticePage uses SdkContext.activity, which
		// must already be set.
		if (!switchAccount) {
			NoticeInfo notice = SdkContext.notice;
			if (notice != null && !notice.notified) {
				notice.notified = true;
				NoticePage np = new NoticePage(SdkContext.activity);
				np.show();
			}
		}

	}

	public void onPayDone(boolean success) {
		// The callback gets 0 for a payment made, -1 for one that failed or was cancelled.
		UwanSdk.getInstance().getCallback().paymentCallBack(success ? 0 : -1);
	}

}
