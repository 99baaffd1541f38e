/*
 * Dialog holding a single WebView. The constructor configures the view made in createContentView,
 * and openUrl loads a page with no-cache headers and then shows the dialog. Every navigation is
 * routed through UrlLoadClient. It reloads ordinary URLs in the same view, but for one fixed
 * custom-scheme URL it posts a ReturnTask to the UI thread instead.
 */
package com.calvora.sdk.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.util.HashMap;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewPage extends NamedDialog {
	private WebView webView;

	public WebViewPage(Activity activity) {
		super(WebViewPage.class.getSimpleName(), activity, false,
				1, true);

		WebSettings webSettings = webView.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 设置渲染的优先级
		webSettings.setSupportMultipleWindows(true); // 设置支持多窗口
		webSettings.setJavaScriptEnabled(true); // 设置可以支持JavaScript脚本
		webSettings.setSavePassword(false); // 关闭保存密码

		// 设置JavaScript可以打开窗口

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// Raises the minimum font size by 8 above the WebView's current setting.
		webSettings
				.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);

		// 关闭文件访问
		webSettings.setAllowFileAccess(false);

		webView.setVerticalScrollbarOverlay(true);
		webView.setWebViewClient(new UrlLoadClient());
	}

	/**
	 * 触发显示一个浏览器控件，并加载url位置
	 */
	public void openUrl(String url) {
		HashMap<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders
				.put("Cache-Control", "no-cache, no-store, max-age=0, must-revalidate");
		extraHeaders.put("Pragma", "no-cache");
		this.webView.loadUrl(url, extraHeaders);
		this.show();
	}

	@Override
	protected View createContentView() {
		LinearLayout ll = new LinearLayout(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(params);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		webView = new WebView(activity);
		webView.setLayoutParams(params);
		ll.addView(webView);

		return ll;
	}

	class UrlLoadClient extends WebViewClient {
		final WebViewPage outer = WebViewPage.this;

		private UrlLoadClient() {
		}

		/**
		 * 用来处理页面加载逻辑
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.equals("examplesdk://gotogame")) {

				activity.runOnUiThread(new ReturnTask(this));
			} else {
				view.loadUrl(url);
			}
			// Returning true tells the WebView not to load the URL itself; ordinary URLs are
			// loaded by the explicit loadUrl call instead.
			return true;
		}
	}
}
