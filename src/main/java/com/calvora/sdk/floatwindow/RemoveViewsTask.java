/*
 * Runnable that detaches the user-center, login and switch panels from the window manager and
 * clears each field so the panels can be rebuilt.
 */
package com.calvora.sdk.floatwindow;

import android.util.Log;

class RemoveViewsTask implements Runnable {
    final FloatController host;

    RemoveViewsTask(FloatController host){
        this.host = host;
    }

    @Override
    public void run() {
        // One try covers all three panels, so an exception on one removal skips the rest and
        // leaves their fields set. ucenterVisible is not changed here.
        try {
            if (host.ucenterPanel != null) {
                host.cancelAnimations();
                host.windowManager.removeView(host.ucenterPanel);
                host.windowManager.removeViewImmediate(host.ucenterPanel);
                host.ucenterPanel = null;
                Log.i("game.sdk.", "remove ucenter");
            }
            if (host.loginPanel != null) {
                host.windowManager.removeView(host.loginPanel);
                host.windowManager.removeViewImmediate(host.loginPanel);
                host.loginPanel = null;
            }
            if (host.switchPanel != null) {
                host.windowManager.removeView(host.switchPanel);
                host.windowManager.removeViewImmediate(host.switchPanel);
                host.switchPanel = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
