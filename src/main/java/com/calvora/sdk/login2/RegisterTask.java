/*
 * Background job for RegisterPage: posts the account, password, timestamp, app id, device data and
 * a signature to SdkConfig.AUTH_URL, then sends the JSON response to the page's handler as message
 * 1.
 */
package com.calvora.sdk.login2;

import android.os.Message;

import com.calvora.sdk.config.SdkConfig;
import com.calvora.sdk.account.DeviceParams;
import com.calvora.sdk.account.HttpUtil;
import com.calvora.sdk.account.Md5Util;
import com.calvora.sdk.account.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class RegisterTask implements Runnable {
    final RegisterPage page;

    RegisterTask(RegisterPage page) {
        this.page = page;
    }

    public void run() {
        String baseUrl = SdkConfig.AUTH_URL;
        Map<String, String> formParams = new HashMap<String, String>();
        int t = TimeUtils.currentTimeSeconds();
        // The sign is the MD5 of "register", the timestamp in seconds and a fixed suffix, e.g.
        // t=1000 signs "register1000" plus the suffix; the same t fills the "t" field, so both
        // come from this one read.
        String data = "register" + t + "YOUR_SIGN_KEY";
        String sign = Md5Util.md5(data);

        formParams.put("c", "register");
        formParams.put("account", this.page.accountInput.getText().toString());
        formParams.put("password", this.page.passwordInput.getText().toString());
        formParams.put("t", t + "");
        formParams.put("appid", SdkConfig.appId);
        formParams.put("sign", sign);
        formParams.put("stat", DeviceParams.toJson());

        // Blocks this background thread until the call returns; whatever postJson returns is
        // forwarded without checking.
        JSONObject httpResponse = HttpUtil.postJson(baseUrl, formParams);
        Message httpMessage     = Message.obtain();

        httpMessage.what = 1;
        httpMessage.obj  = httpResponse;
        // The password also travels in the message data under "pwd", next to the response.
        httpMessage.getData().putString("pwd", this.page.passwordInput.getText().toString());
        this.page.handler.sendMessage(httpMessage);

    }
}
