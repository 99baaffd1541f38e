/*
 * Worker that asks for an SMS code for the number in the page's phone field. It builds form
 * parameters with the current time in seconds and an MD5 signature over the command name, that
 * time and a fixed suffix. It adds the device stats as JSON, posts everything, and hands the JSON
 * reply to the page's handler as what 1.
 */
package com.calvora.sdk.login2;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.calvora.sdk.account.DeviceParams;
import com.calvora.sdk.account.HttpUtil;
import com.calvora.sdk.account.Md5Util;
import com.calvora.sdk.account.TimeUtils;
import com.calvora.sdk.config.SdkConfig;

class SmsCodeRequest implements Runnable {

	final PhoneLoginPage page;

	SmsCodeRequest(PhoneLoginPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		// This one reading goes into both t and the signed string, so the two always agree.
		int currentTime = TimeUtils.currentTimeSeconds();
		params.put("c", "smscode");
		params.put("account", page.phoneField.getText().toString());
		params.put("t", currentTime + "");
		params.put("sign",
				Md5Util.md5("smscode" + currentTime + "YOUR_SIGN_KEY"));
		params.put("stat", DeviceParams.toJson());
		Message msg = Message.obtain();
		JSONObject json = HttpUtil.postJson(
				SdkConfig.AUTH_URL, params);
		msg.what = 1;
		msg.obj = json;
		page.handler.sendMessage(msg);
	}
}
