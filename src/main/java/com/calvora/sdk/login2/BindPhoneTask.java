/*
 * Sends the bind-phone request for the stored uid, together with the phone number and code typed
 * into a BindPhoneDialog. It posts the JSON reply to that dialog's requestHandler as a what=2
 * message; the same handler also receives the SMS-code reply (1) and the countdown messages (-1,
 * -2).
 */
package com.calvora.sdk.login2;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.account.DeviceParams;
import com.calvora.sdk.account.HttpUtil;
import com.calvora.sdk.account.Md5Util;
import com.calvora.sdk.account.TimeUtils;
import com.calvora.sdk.config.SdkConfig;

class BindPhoneTask implements Runnable {
	final BindPhoneDialog page;
	
	BindPhoneTask(BindPhoneDialog page) {
		this.page = page;
	}

	@Override
	public void run() {
		String suid = ConfigPrefs.getString("suid", "");
		Map<String, String> parameters = new HashMap<String, String>();
		int t = TimeUtils.currentTimeSeconds();
		// The sign is the MD5 of the command name, the seconds value sent as t, and a fixed key.
		// Both must use this single t value for the sent timestamp and the signed one to agree.
		String sign = Md5Util.md5("bindphone" + t + "YOUR_SIGN_KEY");
		parameters.put("c", "bindphone");
		parameters.put("uid", suid);
		parameters.put("account", page.phoneInput.getText().toString());
		parameters.put("code", page.codeInput.getText().toString());
		parameters.put("t", t + "");
		parameters.put("sign", sign);
		parameters.put("stat", DeviceParams.toJson());
		
		Message msg = Message.obtain();
		JSONObject json = HttpUtil.postJson(SdkConfig.AUTH_URL, parameters);
		msg.what = 2;
		msg.obj = json;
		// The code is read again at send time and attached under "pwd" in the message data, next
		// to the reply in obj.
		msg.getData().putString("pwd", page.codeInput.getText().toString());
		page.requestHandler.sendMessage(msg);
	}
}
