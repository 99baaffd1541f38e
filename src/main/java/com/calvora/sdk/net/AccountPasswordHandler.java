/*
 * Main-thread handler that turns password-login responses into UI and callback actions,
 * dispatching on msg.what. A what of 1 carries the JSON response in msg.obj. On a true status it
 * stores the login through AccountStore, closes the dialog, reports code 300 with the shared busy
 * flag to LoginCallbacks, and schedules a what-100 message to itself that hides the float view.
 * Any other status toasts the parsed server error. What -1 and -2 drive the send-code countdown,
 * so for those the dialog must be a PhoneLoginPage or the cast throws.
 */
package com.calvora.sdk.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.calvora.sdk.account.AccountStore;
import com.calvora.sdk.account.ErrorMessageParser;
import com.calvora.sdk.config.SdkConfig;
import com.calvora.sdk.core.LoginCallbacks;
import com.calvora.sdk.core.UwanSdk;
import com.calvora.sdk.login.LoginInfo;
import com.calvora.sdk.login2.BaseDialog;
import com.calvora.sdk.login2.PhoneLoginPage;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountPasswordHandler extends BaseResultHandler {

    private Activity activity;
    private BaseDialog callback;

    public AccountPasswordHandler(Activity activity, BaseDialog callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void handleMessage(Message msg) {
        // hideLoading runs first for every message kind, so callback must be non-null even for
        // countdown ticks and the delayed what 100.
        callback.hideLoading();
        JSONObject jo = (JSONObject) msg.obj;
        String str = "";
        if (msg.what == 1) {
            try {
                String status = jo.getString("status").toLowerCase();
                Log.i("game.sdk.", "======handleMessage========" + jo.toString());
                if (status.equals("true")) {
                    // Login type 1 and account type 0 are fixed here; the password comes from the
                    // message bundle under pwd, or an empty string when absent.
                    LoginInfo loginInfo = AccountStore.saveLoginInfo(jo, msg.getData().getString("pwd", ""), 1, 0);
                    String verifyToken = loginInfo.getVerifyToken(), suid = loginInfo.getSuid();
                    callback.dismiss();
                    str = "登录成功";
                    LoginCallbacks.getInstance().onLoginResult(300, suid, loginInfo.getUserName(), verifyToken, busy);
                    // The what-100 message comes back to this handler 2000 ms later and lands in
                    // the last branch below.
                    AutoLoginManager.sendDelayedMessage(this, 2000);
                    str = "登录成功";
                } else {
                    str = ErrorMessageParser.getErrorMessage(jo);
                }
            } catch (JSONException e) {
                // 未收到正确响应
                str = SdkConfig.getErrorMessage(SdkConfig.ERR_JSON_PARSE + "");
            }
            // One toast covers all what-1 outcomes: success, server error, or the parse-error text
            // when status is missing.
            Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
        } else if (msg.what == -1) {
            ((PhoneLoginPage) callback).showCountdown(msg.arg1);
        } else if (msg.what == -2) {
            ((PhoneLoginPage) callback).resetSendCodeButton();
        } else if (msg.what == 100) { //登录成功消息处理延时
            UwanSdk.getInstance().setFloatVisible(false);
        }

    }
}
