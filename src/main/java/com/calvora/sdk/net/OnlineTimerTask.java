/*
 * TimerTask run on the OnlineTimer thread that performs the blocking online report inline, then
 * logs the cached uid and role id.
 */
package com.calvora.sdk.net;

import android.util.Log;

import com.calvora.sdk.config.UserCache;

import java.util.TimerTask;

/**
 * 定时发送online
 */
final class OnlineTimerTask extends TimerTask {
    @Override
    public void run() {
        SessionReporter.reportOnline();
        Log.i("game.sdk.online====", UserCache.getUid() + "," + UserCache.getRoleId());
    }
}
