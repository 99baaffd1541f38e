/*
 * Stand-in for the QQ SDK's web helper (com.tencent.connect.webview.WebViewHelper): setTencent only
 * chains; openUrl opens the URL it is given with an ACTION_VIEW intent, for a result with the
 * given request code.
 */
package com.tencent.connect.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.tauth.Tencent;

public class WebViewHelper {

	private static final WebViewHelper instance = new WebViewHelper();

	public static WebViewHelper getInstance() {
		return instance;
	}

	public WebViewHelper setTencent(Tencent tencent) {
		return this;
	}

	public void openUrl(Activity activity, String url, int requestCode) {
		activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode);
	}
}
