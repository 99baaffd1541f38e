/*
 * Negative-button listener for PayPage's WeChat prompt; its onClick does nothing, so the dialog
 * simply closes.
 */
package com.calvora.sdk.login2;

import android.content.DialogInterface;

class WeChatDialogCancel implements DialogInterface.OnClickListener {

    final PayPage owner;

    WeChatDialogCancel(PayPage page) {
        this.owner = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
