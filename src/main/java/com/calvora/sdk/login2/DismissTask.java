/*
 * Runnable posted to the UI thread to dismiss the pay web page that owns the given client.
 */
package com.calvora.sdk.login2;

class DismissTask implements Runnable {
    final PayWebPage.PayWebClient viewClient;

    DismissTask(PayWebPage.PayWebClient viewClient) {
        this.viewClient = viewClient;
    }

    public void run() {
        this.viewClient.outer.dismiss();
    }
}
