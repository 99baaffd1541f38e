package com.calvora.sdk.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvora.sdk.account.DensityUtil;
import com.calvora.sdk.account.ViewFactory;
import com.calvora.sdk.config.DimensionConfig;

public class WebPage
        extends NamedDialog {

    private Button closeButton;
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public WebPage(Activity activity) {
        super(WebPage.class.getSimpleName(), activity, false, 1, false);

        PageWebViewClient webViewClient = new PageWebViewClient(this);
        this.webView.setWebViewClient(webViewClient);
        this.webView.getSettings().setJavaScriptEnabled(true);
    }

    public void openUrl(String url) {
        show();
        webView.loadUrl(url);
    }

    @Override
    protected View createContentView() {
        LinearLayout contentView = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        contentView.setLayoutParams(params);
        contentView.setOrientation(1);

        RelativeLayout titleBarLayout = ViewFactory.createPaddedRelativeLayout(activity, 0);
        RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(-2, -2);
        titleBarLayout.setLayoutParams(titleBarParams);
        titleBarLayout.setBackgroundColor(-3092272);

        TextView titleText = new TextView(activity);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
        titleParams.gravity = 17;
        int padding = ((int) DensityUtil.dpToPx(activity, 10));
        titleText.setLayoutParams(titleParams);
        titleText.setText("");
        titleText.setTextColor(-16745529);
        titleText.getPaint().setFakeBoldText(true);
        titleText.setTextSize(DimensionConfig.buttonTextSize);
        titleText.setPadding(0, padding, 0, 0);
        titleText.setGravity(17);
        titleBarLayout.addView(titleText);

        closeButton = ViewFactory.createTextButton(activity, "", -477952);
        titleBarParams.addRule(11);
        titleBarLayout.addView(closeButton, titleBarParams);
        closeButton.setOnClickListener(new CloseClickListener(this));
        contentView.addView(titleBarLayout);

        webView = new WebView(activity);
        webView.setLayoutParams(params);
        contentView.addView(webView);

        return contentView;
    }

    public static class PageWebViewClient extends WebViewClient {
        private NamedDialog page;

        public PageWebViewClient(NamedDialog page) {
            this.page = page;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            if (url.equals("")) {
                this.page.dismiss();
                result = true;
            }
            return result;
        }
    }
}
