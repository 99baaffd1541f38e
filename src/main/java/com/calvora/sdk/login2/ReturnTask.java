/*
 * Runnable that dismisses the WebViewPage owning the given UrlLoadClient.
 */
package com.calvora.sdk.login2;

class ReturnTask implements Runnable {
    final WebViewPage.UrlLoadClient holder;

    ReturnTask(WebViewPage.UrlLoadClient holder) {
        this.holder = holder;
    }

    public void run() {
        this.holder.outer.dismiss();
    }
}
