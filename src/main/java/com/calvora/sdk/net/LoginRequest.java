/*
 * Starts login network calls off the main thread and hands each JSON response back to the handler
 * given at construction as a what-1 Message with the JSON in obj. Each start method spawns a new
 * Thread running one inner Runnable that builds a parameter map, signs it with the MD5 of the
 * command name, the current seconds and a fixed secret, and posts it to SdkConfig.AUTH_URL through
 * HttpUtil. The tasks differ in command (temporary, autoLogin, login, bindaccount, qqconnect) and
 * in extra Message fields: arg1 1 for explicit token login, and for account requests the password
 * in the data bundle plus arg2 1 on a bind.
 */
package com.calvora.sdk.net;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.account.DeviceParams;
import com.calvora.sdk.account.HttpUtil;
import com.calvora.sdk.account.Md5Util;
import com.calvora.sdk.account.TimeUtils;
import com.calvora.sdk.config.SdkConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginRequest {

    /**
     * Target of every result message; the handler's own looper decides which thread runs
     * handleMessage.
     */
    private Handler handler = null;

    /**
     * Only the guest and token starts record their thread here; cancelPending checks it.
     */
    private Thread thread;

    public LoginRequest(Handler mHandler) {
        handler = mHandler;
    }

    public void startGuestLogin(int delay) {
        GuestLoginTask task = new GuestLoginTask();
        thread = new Thread(task);
        thread.start();

    }

    public void startTokenLogin(String token) {
        AutoLoginTask task = new AutoLoginTask(token);
        thread = new Thread(task);
        thread.start();
    }

    /**
     * Passes 0 as the task's loginType, which AccountLoginTask uses as the message delay, so the
     * response posts immediately; isBind switches the command to bindaccount.
     */
    public void startAccountLogin(String account, String pwd, int delay, boolean isBind) {
        if (delay == 3) {
            new Thread(new AccountLoginTask(account, pwd, 0, isBind)).start();
        } else {
            new Thread(new AccountLoginTask(account, pwd, 0, isBind)).start();
        }
    }

    public void startQqLogin(String access_token, String openid, String pay_token, String pf_key) {
        new Thread(new QqLoginTask(access_token, openid, pay_token, pf_key, 0)).start();
    }

    /**
     * Removes queued what-1 messages from the handler, but only once a guest or token login has
     * started; a request still running will post its result afterwards.
     */
    public void cancelPending() {
        if (thread != null) {
            handler.removeMessages(1);
            Log.d("LoginUtil", "移除消1");
        }
    }

    class GuestLoginTask implements Runnable {
        @SuppressLint("DefaultLocale")
        @Override
        public void run() {
            try {
                Map<String, String> guestParams = new HashMap<String, String>();
                String ctrlString = "temporary";
                // With a cached verify token the request becomes autoLogin carrying the token;
                // otherwise it is a temporary guest login without one.
                String token = ConfigPrefs.getString("verifyToken", ""); //缓存token
                if (!token.equals("")) {
                    ctrlString = "autoLogin";
                    guestParams.put("token", token);
                }
                int timeSeconds = TimeUtils.currentTimeSeconds();
                // Example: with timeSeconds 1000 and a cached token, the signed string is
                // autoLogin1000 followed by the secret, and t is sent as 1000 from the same read,
                // so sign and t match.
                String sign = Md5Util.md5(ctrlString + timeSeconds + "YOUR_CLIENT_SECRET");
                guestParams.put("c", ctrlString);
                guestParams.put("t", timeSeconds + "");
                guestParams.put("appid", SdkConfig.appId);
                guestParams.put("sign", sign);
                guestParams.put("stat", DeviceParams.toJson());
                Message msg = Message.obtain();
                JSONObject jo = HttpUtil.postJson(SdkConfig.AUTH_URL, guestParams);
                msg.what = 1;
                msg.obj = jo;
                // Any exception while building or posting is printed and no message is sent, so
                // the handler receives nothing for this attempt.
                handler.sendMessageDelayed(msg, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class AutoLoginTask implements Runnable {
        String token;

        public AutoLoginTask(String token) {
            this.token = token;
        }

        @Override
        public void run() {
            try {
                Map<String, String> autoParams = new HashMap<String, String>();
                int timeSeconds = TimeUtils.currentTimeSeconds();
                String sign = Md5Util.md5("autoLogin" + timeSeconds + "YOUR_CLIENT_SECRET");
                autoParams.put("c", "autoLogin");
                autoParams.put("token", token);
                autoParams.put("t", timeSeconds + "");
                autoParams.put("appid", SdkConfig.appId);
                autoParams.put("sign", sign);
                autoParams.put("stat", DeviceParams.toJson());
                Message msg = Message.obtain();
                JSONObject jo = HttpUtil.postJson(SdkConfig.AUTH_URL, autoParams);
                msg.what = 1;
                msg.obj = jo;
                // arg1 1 distinguishes this explicit token login from the guest path, which leaves
                // arg1 at 0.
                msg.arg1 = 1;
                handler.sendMessage(msg);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

    }

    class AccountLoginTask implements Runnable {
        private String account;
        private String password;
        private boolean bindAccount;
        private int loginType;

        public AccountLoginTask(String account, String password, int loginType, boolean bindAccount) {
            this.account = account;
            this.password = password;
            this.loginType = loginType;
            this.bindAccount = bindAccount;
        }

        @Override
        public void run() {
            Map<String, String> accountParams = new HashMap<String, String>();

            String ctrlString = "login";
            // A bind adds the stored suid as uid and switches the command to bindaccount, which
            // also changes the signed string.
            if (bindAccount) {
                ctrlString = "bindaccount";
                String suid = ConfigPrefs.getString("suid", "");
                accountParams.put("uid", suid);
            }

            int timeSeconds = TimeUtils.currentTimeSeconds();
            String sign = Md5Util.md5(ctrlString + timeSeconds + "YOUR_CLIENT_SECRET");
            accountParams.put("c", ctrlString);
            accountParams.put("account", account);
            accountParams.put("password", password);
            accountParams.put("t", timeSeconds + "");
            accountParams.put("appid", SdkConfig.appId);
            accountParams.put("sign", sign);
            accountParams.put("stat", DeviceParams.toJson());
            JSONObject jo = HttpUtil.postJson(SdkConfig.AUTH_URL, accountParams);
            Message msg = Message.obtain();
            // The password travels in the Message bundle under pwd so the handler can pass it on
            // to AccountStore.saveLoginInfo.
            msg.getData().putString("pwd", password);
            msg.what = 1;
            msg.obj = jo;
            if (bindAccount) {
                // LoginHandler reads arg2 1 as the bind flag.
                msg.arg2 = 1;
            }
            handler.sendMessageDelayed(msg, this.loginType);
        }
    }

    class QqLoginTask implements Runnable {
        private int delay;
        private String access_token, openid, pay_token, pf_key;

        public QqLoginTask(String access_token, String openid, String pay_token, String pf_key, int delay) {
            this.access_token = access_token;
            this.openid = openid;
            this.pay_token = pay_token;
            this.pf_key = pf_key;
            this.delay = delay;
        }

        @Override
        public void run() {
            Map<String, String> qqParams = new HashMap<String, String>();
            int timeSeconds = TimeUtils.currentTimeSeconds();
            String sign = Md5Util.md5("qqconnect" + timeSeconds + "YOUR_CLIENT_SECRET");
            qqParams.put("c", "qqconnect");
            qqParams.put("access_token", this.access_token);
            qqParams.put("openid", this.openid);
            qqParams.put("pay_token", this.pay_token);
            qqParams.put("pfkey", this.pf_key);
            qqParams.put("t", timeSeconds + "");
            qqParams.put("appid", SdkConfig.appId);
            qqParams.put("sign", sign);
            qqParams.put("stat", DeviceParams.toJson());
            JSONObject jo = HttpUtil.postJson(SdkConfig.AUTH_URL, qqParams);
            Log.i("game.sdk.", "===============" + jo.toString());
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = jo;
            // startQqLogin always passes 0, so the message posts at once.
            handler.sendMessageDelayed(msg, delay);
        }
    }
}
