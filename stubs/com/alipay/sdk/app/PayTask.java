/*
 * Stand-in for Alipay pay (com.alipay.sdk.app.PayTask). A billing stand-in that answers UNPAID.
 * pay() returns "resultStatus={6001};memo={user cancelled};result={}".
 * payInterceptorWithUrl() takes the pay links it recognises, i.e. http(s) URLs containing
 * "alipay_pay"; it answers the callback on a background thread with result code "6001" and a return
 * URL (the link's return_url query parameter, else the link's scheme://host/) and returns true; any
 * other URL gives false so that the web view loads it.
 * TEST-ONLY seam: nextResult, when not null, is the answer of the next pay() call (then cleared);
 * only test code may set it (e.g. to a "resultStatus={9000};..." string).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

	/** Test-only: the answer of the next pay() call; null = the unpaid answer. */
	public static volatile String nextResult;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		String result = nextResult;
		nextResult = null;
		return result != null ? result : "resultStatus={6001};memo={user cancelled};result={}";
	}

	public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading,
			final H5PayCallback callback) {
		if (url == null || !url.startsWith("http") || !url.contains("alipay_pay")) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String returnUrl = uri.getQueryParameter("return_url");
		if (returnUrl == null || returnUrl.length() == 0) {
			returnUrl = uri.getScheme() + "://" + uri.getEncodedAuthority() + "/";
		}
		final H5PayResultModel result = new H5PayResultModel("6001", returnUrl);
		new Thread() {
			public void run() {
				callback.onPayResult(result);
			}
		}.start();
		return true;
	}
}
