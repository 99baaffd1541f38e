/*
 * As a Runnable, posts a signed getNews request to the auth endpoint. It stores the parsed notice
 * in SdkContext.notice, where LoginCallbacks picks it up after a normal login.
 */
package com.calvora.sdk.net;

import android.util.Log;

import com.calvora.sdk.account.DeviceParams;
import com.calvora.sdk.account.HttpUtil;
import com.calvora.sdk.account.Md5Util;
import com.calvora.sdk.account.TimeUtils;
import com.calvora.sdk.config.SdkConfig;
import com.calvora.sdk.model.NoticeInfo;
import com.calvora.sdk.model.SdkContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class NoticeLoader implements Runnable {

	@Override
	public void run() {
		String c = "getNews";
		Map<String, String> params = new HashMap<String, String>();
		int t = TimeUtils.currentTimeSeconds();
		// The signature is an MD5 of the command, the seconds timestamp and a fixed key, so the
		// same t must be sent as the "t" parameter.
		String sign = Md5Util.md5(c + t + "YOUR_SIGN_KEY");
		params.put("c", c);
		params.put("t", t + "");
		params.put("appid", SdkConfig.appId);
		params.put("sign", sign);
		params.put("stat", DeviceParams.toJson());
		JSONObject json = HttpUtil.postJson(SdkConfig.AUTH_URL, params);
		try {
			// status is compared as text, ignoring case. Any other value, or no status, leaves
			// SdkContext.notice unchanged.
			if (!json.isNull("status")
					&& json.getString("status").equalsIgnoreCase("true")) {
				JSONObject data = json.getJSONObject("data");
				NoticeInfo info = new NoticeInfo();
				info.title = data.getString("title");
				info.content = data.getString("content");
				info.startTime = data.getInt("startTime");
				info.endTime = data.getInt("endTime");
				info.intercept = data.getInt("intercept");
				info.sureLink = data.getString("sureLink");
				// The default button text is kept unless the response has a non-empty button
				// field.
				if (data.has("button") && data.getString("button").length() > 0) {
					info.buttonText = data.getString("button");
				}
				SdkContext.notice = info;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("game.sdk.", "init sysNotice");
	}

}
