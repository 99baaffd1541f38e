/*
 * Stand-in for QQ sign-in (com.tencent.tauth.Tencent). No QQ app or network: login completes, posted
 * on the main looper, for a local player of this device with a session JSON {openid, access_token,
 * pay_token, pfkey, expires_in}. The session is kept in SharedPreferences "tencent_stub_session" under
 * the app id, so checkSessionValid / loadSession / initSessionCache / isSessionValid / logout honour
 * it for that app id. onActivityResultData hands a result to the listener: the session JSON in the
 * extra RESPONSE_EXTRA gives onComplete, anything else onCancel.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.connect.auth.QQToken;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	public static final String RESPONSE_EXTRA = "tencent_stub_response";
	static final long EXPIRES_IN = 7776000L;

	private final String appId;
	private final Context context;
	private JSONObject session;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context.getApplicationContext();
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("tencent_stub_session", Context.MODE_PRIVATE);
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		final JSONObject json = new JSONObject();
		try {
			json.put("openid", UUID.nameUUIDFromBytes(("qq" + appId + androidId).getBytes())
					.toString().replace("-", "").toUpperCase());
			json.put("access_token", UUID.randomUUID().toString().replace("-", ""));
			json.put("pay_token", UUID.randomUUID().toString().replace("-", ""));
			json.put("pfkey", UUID.randomUUID().toString().replace("-", ""));
			json.put("expires_in", String.valueOf(EXPIRES_IN));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		initSessionCache(json);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(json);
			}
		});
	}

	public boolean checkSessionValid(String appId) {
		return prefs().getLong(appId + ".expires", 0) > System.currentTimeMillis();
	}

	public JSONObject loadSession(String appId) {
		try {
			return new JSONObject(prefs().getString(appId, null));
		} catch (Exception e) {
			return null;
		}
	}

	public void initSessionCache(JSONObject json) {
		session = json;
		long expires = System.currentTimeMillis() + 1000L * json.optLong("expires_in", EXPIRES_IN);
		prefs().edit().putString(appId, json.toString()).putLong(appId + ".expires", expires).commit();
	}

	public boolean isSessionValid() {
		return session != null && checkSessionValid(appId);
	}

	public void logout(Context context) {
		session = null;
		prefs().edit().remove(appId).remove(appId + ".expires").commit();
	}

	public QQToken getQQToken() {
		return new QQToken(session);
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
			IUiListener listener) {
		String response = data == null ? null : data.getStringExtra(RESPONSE_EXTRA);
		if (response == null) {
			listener.onCancel();
			return true;
		}
		try {
			listener.onComplete(new JSONObject(response));
		} catch (JSONException e) {
			listener.onError(new UiError(-4, e.getMessage(), response));
		}
		return true;
	}
}
