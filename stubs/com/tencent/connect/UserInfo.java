/*
 * Stand-in for the QQ SDK's user info (com.tencent.connect.UserInfo): answers, posted on the main
 * looper, with the local player's profile {"nickname": ...} for a token that has a session.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	public static final String NICKNAME = "LocalPlayer";

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token == null || token.getOpenId() == null) {
					listener.onError(new UiError(100030, "no session", null));
					return;
				}
				JSONObject info = new JSONObject();
				try {
					info.put("nickname", NICKNAME);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				listener.onComplete(info);
			}
		});
	}
}
