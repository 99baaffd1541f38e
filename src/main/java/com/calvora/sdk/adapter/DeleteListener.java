/*
 * Handles the positive button of AccountAdapter's delete confirmation. It reads the position tag
 * from the delete button it was built with and sends that account to the adapter's handler as a
 * Message with what = 2.
 */
package com.calvora.sdk.adapter;

import android.content.DialogInterface;
import android.os.Message;
import android.view.View;

import com.calvora.sdk.login.LoginInfo;

class DeleteListener implements DialogInterface.OnClickListener {
    final AccountAdapter adapter;
    final View view;

    DeleteListener(AccountAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The tag is the position set in getView, so this picks the account at that index in the
        // adapter's current list.
        LoginInfo account = adapter.accounts.get((Integer) view.getTag());
        Message msg = Message.obtain();
        msg.obj = account;
        msg.what = 2;
        adapter.handler.sendMessage(msg);

    }
}
