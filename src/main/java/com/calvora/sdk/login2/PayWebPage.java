/*
 * Dialog hosting a WebView for H5 payment pages. The superclass constructor builds the WebView
 * through createContentView; the constructor then configures it and installs PayWebClient. loadUrl
 * loads a page with no-cache headers and shows the dialog, and PayWebClient decides every
 * navigation: the return-to-game scheme closes the dialog, and http(s) URLs go to the Alipay SDK
 * interceptor first.
 */
package com.calvora.sdk.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;

import java.util.HashMap;
import java.util.Map;

public class PayWebPage extends NamedDialog {

	/**
	 * No initializer: it is set while super() runs, and an initializer would reset it afterwards.
	 */
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	public PayWebPage(Activity activity) {
		super(PayWebPage.class.getSimpleName(), activity,false,1,true);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Raises the minimum font size by 8 over the current setting, e.g. 8 becomes 16.
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);
        webSettings.setAllowFileAccess(false);

        this.webView.setVerticalScrollbarOverlay(true);
        this.webView.setWebViewClient(new PayWebClient());
	}
	
	public void loadUrl(String url){
		Map<String,String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("Cache-Control", "no-cache, no-store, max-age=0, must-revalidate");
		extraHeaders.put("Pragma", "no-cache");
		this.webView.loadUrl(url, extraHeaders);
		// The request starts before show(), so the page is already loading when the dialog
		// appears.
		show();
	}
	
	@Override
	protected View createContentView() {
        LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layout.setLayoutParams(lllp);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        this.webView = new WebView(activity);
        this.webView.setLayoutParams(lllp);
        layout.addView(this.webView);
        return layout;
	}

    class PayWebClient extends WebViewClient {

        // Enclosing page, used by the tasks and callbacks started from this client
        final PayWebPage outer = PayWebPage.this;

        private PayWebClient() {}
    	
        @Override
        public void onPageFinished(WebView view, String url) {
        	hideLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so the WebView never navigates by itself; URLs with any other
            // scheme are neither loaded nor handled.
            if (url.equals("demosdk://gotogame")) {
                activity.runOnUiThread(new DismissTask(this));
            } else {
                if (url.startsWith("http") || url.startsWith("https")) {
                	PayTask payTask = new PayTask(activity);
    				// If the interceptor returns false, the URL is loaded here as a normal page;
    				// otherwise the outcome arrives through PayCallback.
    				boolean payResult = payTask.payInterceptorWithUrl(url, true, new PayCallback(this,view));
    				if(!payResult){
    					view.loadUrl(url);
    				}
                }
            }
            return true;
        }
    }

}
