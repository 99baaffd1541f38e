package com.calvora.sdk.account;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.calvora.sdk.core.UwanSdk;

public class LogUtil {

    /**
     * Returns false when the context or its application info is null.
     */
    public static boolean isDebuggable(Context context) {
        return context != null &&
                context.getApplicationInfo() != null &&
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Writes only while the SDK reports the app as debuggable. Every tag gets the "game.sdk."
     * prefix.
     */
    public static void logInfo(String tag, String data) {
        if (UwanSdk.getInstance().isDebuggable()) {
            Log.i("game.sdk." + tag, data);
        }
    }

}
