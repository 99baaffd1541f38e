/*
 * Static entry points for session network work: the one-time init, the launch notice load and
 * player reports each run on a new thread, while the online heartbeat runs inline on the caller's
 * thread. reportOnline posts a signed request with cached user, server and role fields plus device
 * ids and, on a true status, sets the float controller's news flag from data.news. A static
 * LoginCountdown makes the assistant visible when it finishes.
 */
package com.calvora.sdk.net;

import android.os.CountDownTimer;
import android.util.Log;

import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.account.DeviceInfo;
import com.calvora.sdk.account.HttpUtil;
import com.calvora.sdk.account.Md5Util;
import com.calvora.sdk.account.TimeUtils;
import com.calvora.sdk.config.SdkConfig;
import com.calvora.sdk.config.UserCache;
import com.calvora.sdk.core.UwanSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionReporter {

    /**
     * Cancelled and cleared by cancelCountdown; startFirstInit cancels it but keeps the reference.
     */
    private static LoginCountdown countdown;

    public static void cancelCountdown() {
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
    }

    public static void startFirstInit() {
        // first_init_1 is written by FirstInitTask only after its post returns, so a second call
        // before then can start another init thread.
        if (!ConfigPrefs.getBoolean("first_init_1", false)) {
            new Thread(new FirstInitTask()).start();
        }
        if (countdown != null) {
            countdown.cancel();
        }
    }

    public static void startLaunchTask() {
        new Thread(new NoticeLoader()).start();
    }

    public static void reportPlayer(int type, String serverName, String serverId,
                                    String roleName, String roleId, String roleLevel, String roleVipLevel) {
        // The argument order changes here: serverId and serverName, and roleId and roleName, are
        // swapped into PlayerReporter's order.
        new Thread(new PlayerReporter(type, serverId, serverName, roleId, roleName,
                roleLevel, roleVipLevel)).start();
    }

    /**
     * Blocks the caller for the whole HTTP round trip; OnlineTimerTask calls it from the timer
     * thread.
     */
    public static void reportOnline() {
        Log.i("game.sdk.", "===================");
        Map<String, String> onlineParams = new HashMap<String, String>();
        int timeSeconds = TimeUtils.currentTimeSeconds();
        String sign = Md5Util.md5("online" + timeSeconds + "YOUR_CLIENT_SECRET");
        onlineParams.put("c", "online");
        onlineParams.put("t", timeSeconds + "");
        onlineParams.put("appid", SdkConfig.appId);
        onlineParams.put("sign", sign);
        onlineParams.put("uid", UserCache.getUid());
        onlineParams.put("serverId", UserCache.getServerId());
        onlineParams.put("roleid", UserCache.getRoleId());
        onlineParams.put("rolename", UserCache.getRoleName());
        onlineParams.put("deviceId", DeviceInfo.generateUuid());
        onlineParams.put("utdid", DeviceInfo.getUtdid());
        onlineParams.put("device", DeviceInfo.getDeviceId());
        JSONObject jo = HttpUtil.postJson(SdkConfig.AUTH_URL, onlineParams);
        Log.i("game.sdk.", "=========" + jo.toString());
        try {
            // A false status, or a missing status, data or news field, changes nothing; JSON
            // errors are only logged.
            if (jo.getBoolean("status")) {
                JSONObject data = jo.getJSONObject("data");
                UwanSdk.getInstance().getFloatController().setHasNews(data.getBoolean("news"));
                Log.i("game.sdk.", data.getBoolean("news") + "=====news=online ==" + jo.toString());
            }
        } catch (JSONException e) {
            Log.i("game.sdk.", "======online JSONException==" + e);
        }

    }

    private static class LoginCountdown extends CountDownTimer {

        public LoginCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Finishing the countdown shows the assistant; ticks do nothing.
            UwanSdk.getInstance().setAssistantVisible(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
