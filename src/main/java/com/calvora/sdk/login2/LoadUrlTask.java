/*
 * Runnable that loads a URL into the pay callback's WebView, posted through runOnUiThread so the
 * WebView is touched on the UI thread.
 */
package com.calvora.sdk.login2;

class LoadUrlTask implements Runnable {
    final PayCallback callback;
    final String url;

    LoadUrlTask(PayCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    public void run() {
        callback.webView.loadUrl(url);
    }
}
