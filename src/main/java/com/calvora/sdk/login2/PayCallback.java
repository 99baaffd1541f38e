/*
 * Receives the payment SDK's H5 result for a URL intercepted by PayWebPage.PayWebClient. Both
 * follow-ups go through the activity's runOnUiThread, so WebView and dialog work runs on the UI
 * thread whichever thread delivers the result.
 */
package com.calvora.sdk.login2;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.util.H5PayResultModel;

class PayCallback implements H5PayCallback {

    final PayWebPage.PayWebClient viewClient;
    final WebView webView;

    PayCallback(PayWebPage.PayWebClient viewClient, WebView view){
        this.viewClient = viewClient;
        this.webView    = view;
    }

    public void onPayResult(final H5PayResultModel payResult) {
        final String url = payResult.getReturnUrl();
        // The two checks are independent: a result with both a return URL and a result code queues
        // both tasks, and empty values are skipped.
        if (!TextUtils.isEmpty(url)) {
            viewClient.outer.activity.runOnUiThread(new LoadUrlTask(this, url));
        }
        if (!TextUtils.isEmpty(payResult.getResultCode())) {
            Log.i("game.sdk.alipay", payResult.getResultCode());
            viewClient.outer.activity.runOnUiThread(new PayResultTask(this, payResult));
        }
    }
}
