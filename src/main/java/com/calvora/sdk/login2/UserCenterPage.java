/*
 * Dialog hosting a WebView with the user center page. Each show() builds a signed URL from the
 * stored verify token, a fresh timestamp, the app id, the device id and the SDK version, loads it
 * with no-cache headers and shows the dialog. CenterWebClient shows a loading message for the
 * signed URL and hides it when loading finishes or fails. It turns custom scheme links into other
 * SDK dialogs and then dismisses this one. Each dismiss starts a CenterRefreshTask thread.
 */
package com.calvora.sdk.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.calvora.sdk.config.SdkConfig;
import com.calvora.sdk.account.AccountStore;
import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.account.DeviceInfo;
import com.calvora.sdk.account.Md5Util;
import com.calvora.sdk.account.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class UserCenterPage extends NamedDialog {
	
	/**
	 * No initializer: createContentView sets it during super(), and the constructor configures it
	 * afterwards.
	 */
	private WebView webView;

	public UserCenterPage(Activity activity) {
		super(UserCenterPage.class.getSimpleName(), activity,false,1,true);
        CenterWebClient webViewClient = new CenterWebClient(this);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);
        webSettings.setAllowFileAccess(false);
        // LOAD_NO_CACHE together with the no-cache headers in show() keeps each visit from reusing
        // a cached page.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        this.webView.setVerticalScrollbarOverlay(true);
        this.webView.setWebViewClient(webViewClient);
	}
	
	@Override
	public void show(){
		// Read on every show, so the URL carries the token stored at that moment.
		String token = ConfigPrefs.getString("verifyToken", "");

		int t=TimeUtils.currentTimeSeconds();
		// The sign is the MD5 of token, timestamp and a fixed suffix, e.g. token "ab" at t=1000
		// signs "ab1000" plus the suffix; the same t goes into the query.
		String data =token+t+"YOUR_SIGN_KEY";
		String sign = Md5Util.md5(data);
		String utdid = DeviceInfo.getUtdid();
		// On failure the raw utdid is used; UTF-8 is always supported in Java, so the catch is not
		// expected to run.
		try {
			utdid = URLEncoder.encode(utdid, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The query begins with "?token", which onPageStarted looks for to show the loading
		// message.
		String url = String.format(SdkConfig.UCENTER_URL + "?token=%s&t=%s&appid=%s&sign=%s&utdid=%s&v=%s", token,t,SdkConfig.appId,sign,utdid,DeviceInfo.getSdkVersion());
	
		Map<String,String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("Cache-Control", "no-cache, no-store, max-age=0, must-revalidate");
		extraHeaders.put("Pragma", "no-cache");
		this.webView.loadUrl(url, extraHeaders);
		Log.i("game.sdk.", "load.h5.center");
		super.show();
	}
	
	@Override
	public void dismiss(){
		super.dismiss();
        // Starts after super.dismiss() on every dismiss, including those triggered by the scheme
        // links below.
        new Thread(new CenterRefreshTask(this)).start();
	}

	@Override
	protected View createContentView() {
        LinearLayout layout = new LinearLayout(activity);
        ViewGroup.LayoutParams lllp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layout.setLayoutParams(lllp);
        this.webView = new WebView(activity);
        this.webView.setLayoutParams(lllp);
        layout.addView(this.webView);
        return layout;
	}

    /**
     * Typed to NamedDialog, so it uses only the page's activity, showLoading, hideLoading and
     * dismiss.
     */
    public static class CenterWebClient extends WebViewClient {

        private NamedDialog page;

        public CenterWebClient(NamedDialog page) {
            this.page = page;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // indexOf > 0 matches the signed URL built in show(); other pages load without the
            // message.
            if (url.indexOf("?token") > 0)
                this.page.showLoading("正在加载...");
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            this.page.hideLoading();
        }

        /**
         * Hides the loading message on errors too, so a failed load does not leave it showing.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            this.page.hideLoading();
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Schemes are prefix-matched in this order, so a URL matching several takes the first
            // branch; each branch shows its target dialog before dismissing this page, which also
            // starts CenterRefreshTask.
            if (url.equals("demosdk://gotogame")) {
                this.page.dismiss();
            } else if (url.startsWith(SdkConfig.SCHEME_JUMP_ERROR)) {
                LoginMethodPage loginMethodPage = new LoginMethodPage(this.page.activity);
                loginMethodPage.show();
                this.page.dismiss();
            } else if (url.startsWith(SdkConfig.SCHEME_USER_CHOOSE)) {
                // At least one saved account leads to the account login page; none leads to the
                // login method chooser.
                if (AccountStore.getAccountsCopy().size() > 0) {
                    AccountLoginPage accountLoginPage = new AccountLoginPage(this.page.activity);
                    accountLoginPage.show();
                } else {
                    LoginMethodPage loginMethodPage = new LoginMethodPage(this.page.activity);
                    loginMethodPage.show();
                }
                this.page.dismiss();
            } else if (url.startsWith(SdkConfig.SCHEME_USER_UPGRADE)) {
                BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(this.page.activity);
                bindPhoneDialog.show();
                this.page.dismiss();
            } else if (url.startsWith(SdkConfig.SCHEME_LOGIN_EXPIRE)) {
                // Marks the stored auth as no longer effective before sending the user back to
                // login.
                ConfigPrefs.putBoolean("AuthEffective", false);
                LoginMethodPage loginMethodPage = new LoginMethodPage(this.page.activity);
                loginMethodPage.show();
                this.page.dismiss();
            } else {
                view.loadUrl(url);
                return false;
            }
            return true;
        }
    }
}
