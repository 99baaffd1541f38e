/*
 * Click listener for WebPage's close button; each click dismisses the WebPage it was constructed
 * with.
 */
package com.calvora.sdk.login2;

import android.view.View;

class CloseClickListener implements View.OnClickListener {


    final WebPage owner;

    CloseClickListener(WebPage page) {
        this.owner = page;
    }

    @Override
    public void onClick(View view) {
        this.owner.dismiss();
    }
}
