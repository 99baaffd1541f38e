/*
 * Main-thread handler shared by the phone login page and the bind-phone dialog, branching on
 * msg.what and on the dialog's runtime type. What 1 is the send-code response: the toast reflects
 * the status, and the dialog's countdown or phone check runs either way. What 2 is the phone login
 * or bind response; a login stores the session as type 2, reports code 300 to LoginCallbacks and
 * schedules the float-hiding what 100, while a bind only stores and closes. What -1 and -2 update
 * the send-code button, with arg1 as the remaining seconds.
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
import com.calvora.sdk.login2.BindPhoneDialog;
import com.calvora.sdk.login2.PhoneLoginPage;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeHandler extends BaseResultHandler {

    private Activity activity;
    private BaseDialog callback;

    public SmsCodeHandler(Activity activity, BaseDialog callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void handleMessage(Message msg) {
        // Runs for every message kind, so the dialog must be non-null.
        callback.hideLoading();
        JSONObject jo = (JSONObject) msg.obj;
        String message = "";
        if (msg.what == 1) {
            try {
                String status = jo.getString("status").toLowerCase();
                if (status.equals("true")) {
                    message = "成功获取验证码!";
                } else {
                    message = ErrorMessageParser.getErrorMessage(jo);
                }
                // Runs after either status, so a rejected request still starts the countdown on
                // PhoneLoginPage or the phone check on BindPhoneDialog.
                if (callback instanceof PhoneLoginPage) {
                    ((PhoneLoginPage) callback).startCountdown();
                } else if (callback instanceof BindPhoneDialog) {
                    ((BindPhoneDialog) callback).checkPhone();
                }
            } catch (JSONException e) {
                // 未收到正确响应
                message = SdkConfig.getErrorMessage(SdkConfig.ERR_JSON_PARSE + "");
            }
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        } else if (msg.what == 2) {
            try {
                String status = jo.getString("status").toLowerCase();
                Log.i("game.sdk.", "======phonelogin========" + jo.toString());
                if (status.equals("true")) {
                    if (callback instanceof PhoneLoginPage) { //手机号登录
                        // Login type 2 and account type 0 are fixed for phone logins; the bundle
                        // password defaults to an empty string.
                        LoginInfo loginInfo = AccountStore.saveLoginInfo(jo, msg.getData().getString("pwd", ""), 2, 0);
                        String verifyToken = loginInfo.getVerifyToken(), suid = loginInfo.getSuid();
                        callback.dismiss();
                        message = "登录成功";
                        LoginCallbacks.getInstance().onLoginResult(300, suid, loginInfo.getUserName(), verifyToken, busy);
                        // what 100 returns to this handler after 2000 ms and hides the float view.
                        AutoLoginManager.sendDelayedMessage(this, 2000);
                        message = "登录成功";
                    } else if (callback instanceof BindPhoneDialog) { //手机号绑定
                        message = "绑定成功";
                        // A bind stores the new login info but sends no login callback and no
                        // what-100 message.
                        AccountStore.saveLoginInfo(jo, msg.getData().getString("pwd", ""), 2, 0);
                        callback.dismiss();
                        message = "绑定成功";
                    } else {
                        // Any other dialog type gets an empty toast and no stored login.
                        message = "";
                    }
                } else {
                    message = ErrorMessageParser.getErrorMessage(jo);
                }
            } catch (JSONException e) {
                // 未收到正确响应
                message = SdkConfig.getErrorMessage(SdkConfig.ERR_JSON_PARSE + "");
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        } else if (msg.what == -1) {
            // msg.arg1 为剩余秒数
            if (callback instanceof PhoneLoginPage) {
                ((PhoneLoginPage) callback).showCountdown(msg.arg1);
            } else if (callback instanceof BindPhoneDialog) {
                ((BindPhoneDialog) callback).startCountdown(msg.arg1);
            }
        } else if (msg.what == -2) {
            // A dialog of any other type leaves the button unchanged.
            if (callback instanceof PhoneLoginPage) {
                ((PhoneLoginPage) callback).resetSendCodeButton();
            } else if (callback instanceof BindPhoneDialog) {
                ((BindPhoneDialog) callback).resetSendCodeButton();
            }
        } else if (msg.what == 100) { //登录成功消息处理延时
            UwanSdk.getInstance().setFloatVisible(false);
        }

    }
}
