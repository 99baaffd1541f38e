/*
 * Main-thread handler for login and bind responses from LoginRequest, and for the delayed
 * float-hiding message. A what-1 message is checked for its status: success stores the login via
 * AccountStore and, unless the dialog is a RegisterDialog, reports code 300 to LoginCallbacks and
 * schedules a what-100 message to itself after 3000 ms. Failure toasts the server error, reopens
 * the login method page for loginType 3, and may clear AuthEffective. loginType 3 is the silent
 * auto-login started by AutoLoginManager, which passes no dialog.
 */
package com.calvora.sdk.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.calvora.sdk.account.AccountStore;
import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.account.ErrorMessageParser;
import com.calvora.sdk.account.LoadingManager;
import com.calvora.sdk.config.SdkConfig;
import com.calvora.sdk.core.LoginCallbacks;
import com.calvora.sdk.core.UwanSdk;
import com.calvora.sdk.login.LoginInfo;
import com.calvora.sdk.login2.BaseDialog;
import com.calvora.sdk.login2.LoginMethodPage;
import com.calvora.sdk.login2.RegisterDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录或绑定成功后Handler
 */
public class LoginHandler extends BaseResultHandler {
    private BaseDialog loading;
    private Activity activity;
    private int loginType;
    private int accountType;
    private String accountName;

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public LoginHandler(Activity mainActivity, BaseDialog dialog, int loginType) {
        // For auto-login (3) the account type is read back from preferences and, for type 1, the
        // saved user name is kept for injection into the response; loginType 1 forces account type
        // 1; other types use 0.
        int accountType = 0;
        if (loginType == 3) {
            accountType = ConfigPrefs.getInt("accountType", 0);
            if (accountType == 1) { //qq:1,account:0
                accountName = ConfigPrefs.getString("userName", "");
            }
        } else if (loginType == 1) {
            accountType = 1;
        }
        this.accountType = accountType;
        activity = mainActivity;
        this.loading = dialog;
        this.loginType = loginType;
    }

    /**
     * Sets the account type directly and leaves accountName null unless setAccountName is called.
     */
    public LoginHandler(Activity mainActivity, BaseDialog dialog, int loginType, int accountType) {
        this.accountType = accountType;
        activity = mainActivity;
        this.loading = dialog;
        this.loginType = loginType;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void handleMessage(Message msg) {
        if (loading != null) {
            loading.hideLoading();
        }
        // LoadingManager is dismissed for every message, including the delayed what 100.
        LoadingManager.dismiss();
        if (msg.what == 1) {
            handleLoginMessage(msg);
        } else if (msg.what == 100) { //登录成功消息处理延时
            UwanSdk.getInstance().setFloatVisible(false);
        }
    }

    @SuppressLint("DefaultLocale")
    private void handleLoginMessage(Message msg) {
        JSONObject jo = (JSONObject) msg.obj;
        try {
            String status = jo.getString("status").toLowerCase();
            // arg2 is 1 only for bind requests from AccountLoginTask; it decides later whether
            // AuthEffective is cleared.
            boolean bindPhoneFlag = msg.arg2 == 1;
            if (status.equals("true")) {
                handleLoginSuccess(jo, msg.getData().getString("pwd", ""));
            } else {
                handleLoginFailure(bindPhoneFlag, jo);
            }
        } catch (Exception e) {
            // A missing status or any exception from the success path is logged, toasted as a
            // parse error, then routed to the failure path with true, so AuthEffective stays
            // untouched.
            Log.e("game.sdk.", "login.failed", e);
            Toast.makeText(activity, SdkConfig.getErrorMessage(SdkConfig.ERR_JSON_PARSE + ""), Toast.LENGTH_LONG).show();
            handleLoginFailure(true, jo);
        }
    }

    private void handleLoginSuccess(JSONObject jo, String password) {
        String str = "";
        try {
            if (accountType == 1) {
                // For account type 1 the stored user name overwrites the response's account field
                // before AccountStore reads it.
                jo.put("account", accountName);
            }
        } catch (JSONException e) {
            Log.i("game.sdk.", "======nickname= JSONException==" + e);
        }
        // A null dialog means the silent auto-login path; a RegisterDialog means a bind, which
        // stores the login but sends no login callback or delayed message.
        if (loading == null) {
            LoadingManager.dismiss();
            LoginInfo loginInfo = AccountStore.saveLoginInfo(jo, password, loginType, accountType);
            String verifyToken = loginInfo.getVerifyToken(), suid = loginInfo.getSuid();
            String userName = loginInfo.getUserName();
            LoginCallbacks.getInstance().onLoginResult(300, suid, userName,
                    verifyToken, busy);
            AutoLoginManager.sendDelayedMessage(this, 3000);
            str = "登录成功";
        } else {
            loading.dismiss();
            if (loading instanceof RegisterDialog) { //账号绑定
                str = "绑定成功";
                AccountStore.saveLoginInfo(jo, password, loginType, accountType);
            } else { //登录成功
                LoginInfo loginInfo = AccountStore.saveLoginInfo(jo, password, loginType, accountType);
                String verifyToken = loginInfo.getVerifyToken(), suid = loginInfo.getSuid();
                String userName = loginInfo.getUserName();
                loading.dismiss();
                LoginCallbacks.getInstance().onLoginResult(300, suid, userName, verifyToken, busy);
                AutoLoginManager.sendDelayedMessage(this, 3000);
                str = "登录成功";
            }
        }

        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
    }

    private void handleLoginFailure(boolean bindSuccess, JSONObject jo) {
        try {
            Log.w("game.sdk.login", jo.getString("code"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the auto-login path closes its loading UI and hides the float view here; for other
        // login types the dialog is left open.
        if (loginType == 3) {
            if (loading == null) {
                LoadingManager.dismiss();
                UwanSdk.getInstance().setFloatVisible(false);
            } else {
                loading.dismiss();
            }
        }
        String str = ErrorMessageParser.getErrorMessage(jo);
        Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
        if (loginType == 3) {
            new LoginMethodPage(activity).show();
        }
        // The parameter carries the bind flag: a failed plain login (false) clears AuthEffective,
        // a failed bind keeps it.
        if (!bindSuccess) {//登录失败
            ConfigPrefs.putBoolean("AuthEffective", false);
        }
        UwanSdk.getInstance().setAssistantVisible(true);
    }

    /**
     * 退出:通知游戏玩家已退出
     */
    public static void exit() {
        UwanSdk.getInstance().getCallback().loginOut();
    }

    /**
     * 清除切换帐号标记
     */
    public static void clearLoginState() {
        // Clears the shared busy flag that later onLoginResult calls receive.
        resetBusy();
    }

}
