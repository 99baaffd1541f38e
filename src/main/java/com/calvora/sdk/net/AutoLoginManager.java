/*
 * Decides at startup between showing the login method dialog and starting a silent login, keeping
 * the dialog, handler and request in static fields reused across calls for the same activity. With
 * a saved verify token and auto-login not cancelled, it shows a loading indicator and either hands
 * off to QQModel for account type 1, or updates the float account and runs a request through
 * LoginRequest whose result reaches a loginType-3 LoginHandler.
 */
package com.calvora.sdk.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.account.LoadingManager;
import com.calvora.sdk.core.UwanSdk;
import com.calvora.sdk.login2.LoginMethodPage;
import com.calvora.sdk.tencent.QQModel;

public class AutoLoginManager {
    private static LoginRequest loginTask;// 登录
    private static Handler autoLoginHandler;
    public static LoginMethodPage loginDialog = null;
    private static Activity loginActivity;

    public static void autoLogin(Activity activity) {
        if (loginActivity != activity) { // a recreated activity: drop what was built on the old one
            loginActivity = activity;
            loginDialog = null;
            autoLoginHandler = null;
            loginTask = null;
        }
        String verifyToken = ConfigPrefs.getString("verifyToken", "");
        Boolean cancelAutoLogin = ConfigPrefs.getBoolean("cancel_autologin", false);
        // An empty saved token or the cancel flag both fall back to the dialog, which is built
        // once and reused for repeat calls on the same activity.
        if (verifyToken.equals("") || cancelAutoLogin) {
            if (loginDialog == null) {
                loginDialog = new LoginMethodPage(activity);
            }
            loginDialog.show();
        } else {
            LoadingManager.show(activity, "登录中...");
            String accountName = ConfigPrefs.getString("userName", "");
            int accountType = ConfigPrefs.getInt("accountType", 0);
            if (accountType == 1) {
                QQModel.getInstance().qqlogin(new LoginHandler(activity, null, 4, 1));
            } else {
                // A saved user name is shown with type 2; without one the float account falls back
                // to type 1 with the saved suid.
                if (!accountName.equals("")) {
                    UwanSdk.getInstance().getFloatManager().setAccount(2, accountName, true);
                } else {
                    String suid = ConfigPrefs.getString("suid", "");
                    UwanSdk.getInstance().getFloatManager().setAccount(1, suid, true);
                }
                if (autoLoginHandler == null) {
                    autoLoginHandler = new LoginHandler(activity, null, 3);
                }
                if (loginTask == null) {
                    loginTask = new LoginRequest(autoLoginHandler);
                }
                // GuestLoginTask reads the same non-empty token and so sends an autoLogin request
                // carrying it.
                loginTask.startGuestLogin(3);
            }
        }
    }

    /**
     * Posts what 100 to the given handler after milli ms; each handler in this package that calls
     * it treats 100 as hiding the float view.
     */
    public static void sendDelayedMessage(Handler autoLoginHandler, int milli) {
        Message msg = new Message();
        msg.what = 100;
        autoLoginHandler.sendMessageDelayed(msg, milli);
    }
}
