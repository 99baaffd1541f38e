/*
 * Runnable that sends the phone-code login. It reads the phone and code fields of PhoneLoginPage,
 * builds the signed parameters, and posts them with HttpUtil.postJson. It then hands the JSON
 * reply to the page's handler as a what 2 message.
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

class PhoneLoginTask implements Runnable {

	final PhoneLoginPage page;

	PhoneLoginTask(PhoneLoginPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		int currentTime = TimeUtils.currentTimeSeconds();
		// The signature covers only the command name and the seconds value, so "t" must carry the
		// same currentTime.
		String sign = Md5Util.md5("phoneLogin" + currentTime
				+ "YOUR_SIGN_KEY");
		params.put("c", "phoneLogin");
		params.put("account", page.phoneField.getText().toString());
		params.put("code", page.codeField.getText().toString());
		params.put("t", currentTime + "");
		params.put("appid", SdkConfig.appId);
		params.put("sign", sign);
		params.put("stat", DeviceParams.toJson());
		Message msg = Message.obtain();
		JSONObject json = HttpUtil.postJson(
				SdkConfig.AUTH_URL, params);
		msg.what = 2;
		msg.obj = json;
		// The entered code travels with the reply under the key "pwd".
		msg.getData().putString("pwd", page.codeField.getText().toString());
		page.handler.sendMessage(msg);
	}
}
