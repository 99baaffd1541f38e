/*
 * Static start/stop switch around a java.util.Timer that runs OnlineTimerTask at once and then
 * every INTERVAL_MS on the timer's own background thread; the started flag turns repeated start or
 * stop calls into no-ops.
 */
package com.calvora.sdk.net;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主要用于每30秒触发一次online接口请求
 */
public class OnlineTimer {

    private static final int INTERVAL_MS = 30000;

    private static Timer timer;

    private static TimerTask task;

    private static boolean started;

    public static void start() {
        if (!started) {
            started = true;
            // a cancelled Timer cannot schedule again: each start gets a new one
            timer = new Timer();
            task = new OnlineTimerTask();
            timer.schedule(task, 0, INTERVAL_MS);
            Log.i("game.sdk.online", "start");
        }
    }

    public static void stop() {
        try {
            if (started) {
                task.cancel();
                // Both task and timer are cancelled, and a new pair is built on the next start.
                timer.cancel();
                started = false;
                Log.i("game.sdk.online", "stop");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
