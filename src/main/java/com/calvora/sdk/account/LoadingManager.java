/*
 * Keeps one shared loading dialog. show creates it for the first activity, then reuses it and only
 * updates its text; dismiss clears it, so the next show builds a new one for whatever activity is
 * passed.
 */
package com.calvora.sdk.account;

import android.app.Activity;

import com.calvora.sdk.login2.SingleButtonPage;

public class LoadingManager {
    private static SingleButtonPage dialog;

    public static void show(Activity activity, String msg) {
        if (dialog == null) {
            dialog = new SingleButtonPage(activity);
        }
        dialog.setButtonText(msg);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
