/*
 * Requests an SMS code for the phone number typed into a BindPhoneDialog. The call is signed the
 * same way as the bind request, using the command smscode, and carries device data from
 * DeviceParams. The JSON reply goes to the dialog's requestHandler as a what=1 message.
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

class SmsCodeTask implements Runnable {
	final BindPhoneDialog page;
	
	SmsCodeTask(BindPhoneDialog page) {
		this.page = page;
	}

	@Override
	public void run() {
		Map<String, String> parameters = new HashMap<String, String>();
		int t = TimeUtils.currentTimeSeconds();
		String sign = Md5Util.md5("smscode" + t + "YOUR_SIGN_KEY");
		parameters.put("c", "smscode");
		parameters.put("account", page.phoneInput.getText().toString());
		parameters.put("t", t + "");
		parameters.put("sign", sign);
		parameters.put("stat", DeviceParams.toJson());
		
		Message msg = Message.obtain();
		JSONObject json = HttpUtil.postJson(SdkConfig.AUTH_URL, parameters);
		msg.what = 1;
		msg.obj = json;
		page.requestHandler.sendMessage(msg);
	}
}
