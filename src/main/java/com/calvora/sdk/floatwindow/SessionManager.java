/*
 * Process-wide singleton whose synchronized start and stop switch status between 0 and 1. A
 * repeated start keeps the first start time, and stop logs the elapsed milliseconds.
 */
package com.calvora.sdk.floatwindow;

import android.content.Context;
import android.util.Log;

/**
 * 游戏会话:start 标记会话开始(状态与开始时间),stop 标记结束。
 */
public class SessionManager {
	private static SessionManager instance;

	/** 0:未开始或已停止;1:进行中 */
	private int status;
	private long startTime;

	private SessionManager() {
	}

	public static synchronized SessionManager getInstance(Context context) {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	public synchronized void start() {
		if (status != 1) {
			status = 1;
			startTime = System.currentTimeMillis();
			Log.i("game.sdk.", "session start");
		}
	}

	public synchronized void stop() {
		if (status == 1) {
			status = 0;
			Log.i("game.sdk.", "session stop " + (System.currentTimeMillis() - startTime));
		}
	}

	public int getStatus() {
		return status;
	}
}
