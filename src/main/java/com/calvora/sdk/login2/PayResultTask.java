/*
 * Runs on the UI thread to report the outcome to LoginCallbacks, true only when the result code
 * equals "9000", then dismisses the pay page.
 */
package com.calvora.sdk.login2;

import com.alipay.sdk.util.H5PayResultModel;
import com.calvora.sdk.core.LoginCallbacks;

class PayResultTask implements Runnable {
    final PayCallback callback;
    final H5PayResultModel result;

    PayResultTask(PayCallback callback, H5PayResultModel result) {
        this.callback = callback;
        this.result = result;
    }

    public void run() {
    	LoginCallbacks.getInstance().onPayDone(result.getResultCode().equals("9000"));
        callback.viewClient.outer.dismiss();
    }
}
