/*
 * Handles password-recovery responses on the main thread; only what 1 is acted on. A true status
 * toasts success and then opens a fresh LoginPage. Any other status builds an UnboundPhonePage,
 * sets the account name from the message bundle on it, and toasts the parsed server error.
 */
package com.calvora.sdk.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calvora.sdk.account.ErrorMessageParser;
import com.calvora.sdk.config.SdkConfig;
import com.calvora.sdk.login2.BaseDialog;
import com.calvora.sdk.login2.LoginPage;
import com.calvora.sdk.login2.UnboundPhonePage;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordHandler extends Handler {

    private Activity activity;
    private BaseDialog loading;

    public ForgetPasswordHandler(Activity activity, BaseDialog loading) {
        this.activity = activity;
        this.loading = loading;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void handleMessage(Message msg) {
        // The null check covers only hiding the spinner; the what-1 path below dismisses loading
        // without a check.
        if (loading != null) {
            loading.hideLoading();
        }
        if (msg.what == 1) {
            JSONObject jo = (JSONObject) msg.obj;
            try {
                String status = jo.getString("status").toLowerCase();
                String str = "";
                boolean result = false;
                // Callers must pass a non-null loading dialog for what-1 messages, since it is
                // dismissed here before the status is examined.
                loading.dismiss();
                if (status.equals("true")) {
                    result = true;
                    str = "找回密码成功!";
                } else {
                    new UnboundPhonePage(activity).setAccountName(msg.getData().getString("account"));
                    str = ErrorMessageParser.getErrorMessage(jo);
                }
                Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
                // The login page opens only on success, after the toast has been queued.
                if (result) {
                    new LoginPage(activity).show();
                }
            } catch (JSONException e) {
                // 未收到正确响应
                Toast.makeText(activity, SdkConfig.getErrorMessage(SdkConfig.ERR_JSON_PARSE + ""), Toast.LENGTH_LONG).show();
            }
        }

    }
}
