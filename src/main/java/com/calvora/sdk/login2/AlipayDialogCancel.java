/*
 * Negative-button listener for PayPage's Alipay prompt; its onClick does nothing, so the dialog
 * simply closes.
 */
package com.calvora.sdk.login2;

import android.content.DialogInterface;

class AlipayDialogCancel implements DialogInterface.OnClickListener {


    final PayPage owner;

    AlipayDialogCancel(PayPage page) {
        this.owner = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
