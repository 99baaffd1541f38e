/*
 * Handler base sharing one static busy flag across all subclasses; the static setters set and
 * clear it.
 */
package com.calvora.sdk.net;

import android.os.Handler;

public abstract class BaseResultHandler extends Handler {

    protected static boolean busy;

    public static void setBusy() {
        busy = true;
    }

    public static void resetBusy() {
        busy = false;
    }
}
