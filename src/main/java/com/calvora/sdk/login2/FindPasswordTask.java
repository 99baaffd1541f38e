/*
 * Runs the password-recovery request off the UI thread. It posts the account name from
 * FindPasswordPage to SdkConfig.AUTH_URL under the command findpwd. It hands the JSON reply to the
 * page's handler as a what=1 message, with the account name copied into the message data under
 * "account".
 */
package com.calvora.sdk.login2;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.calvora.sdk.account.HttpUtil;
import com.calvora.sdk.account.Md5Util;
import com.calvora.sdk.account.TimeUtils;
import com.calvora.sdk.config.SdkConfig;

class FindPasswordTask implements Runnable {
    final FindPasswordPage page;

    FindPasswordTask(FindPasswordPage page) {
		this.page = page;
    }

	@Override
	public void run() {
		Map<String, String> parameters = new HashMap<String, String>();
		int t = TimeUtils.currentTimeSeconds();
		String sign = Md5Util.md5("findpwd" + t + "YOUR_SIGN_KEY");
		parameters.put("c", "findpwd");
		parameters.put("account", page.getAccountInput().getText().toString());
		parameters.put("t", t + "");
		parameters.put("sign", sign);
		
		JSONObject json = HttpUtil.postJson(SdkConfig.AUTH_URL, parameters);
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = json;
		msg.getData().putString("account", page.getAccountInput().getText().toString());
		page.handler.sendMessage(msg);
	}
}
