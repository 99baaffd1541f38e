/*
 * Handles the negative button of the account-delete confirmation. Its onClick does nothing, so the
 * dialog closes and the account stays.
 */
package com.calvora.sdk.adapter;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final AccountAdapter adapter;

    CancelListener(AccountAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
