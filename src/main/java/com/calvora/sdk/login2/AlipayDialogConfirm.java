/*
 * On the dialog's confirm button, sends a VIEW intent for a market: URI for the Alipay app,
 * started from the owning PayPage's activity.
 */
package com.calvora.sdk.login2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class AlipayDialogConfirm implements DialogInterface.OnClickListener {


    final PayPage owner;

    AlipayDialogConfirm(PayPage page) {
        this.owner = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.eg.android.AlipayGphone"));
        owner.activity.startActivity(intent);
    }
}
