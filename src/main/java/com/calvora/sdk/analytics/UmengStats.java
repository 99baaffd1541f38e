/*
 * Eager singleton created when the class loads; init, onResume, onPause and flush all have empty
 * bodies, so calling them through getInstance does nothing.
 */
package com.calvora.sdk.analytics;

import android.content.Context;

public class UmengStats {

    static final String UMENG_KEY = "uwan.sdk.umeng";

    private static UmengStats INSTANCE = new UmengStats();

    private UmengStats() {
    }

    public static UmengStats getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void flush(Context context) {
    }
}
