/*
 * Shows a web page inside a dialog: a grey title bar with a close button sits above a WebView with
 * JavaScript enabled. openUrl shows the dialog and then loads the address. The close button
 * dismisses the dialog through CloseClickListener, and PageWebViewClient dismisses it when a
 * navigation URL equals the string it compares against.
 */
package com.calvora.sdk.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
        // The constructor body relies on webView having been built during super(...). The field
        // has no initializer, so that value is kept.
        super(WebPage.class.getSimpleName(), activity, false, 1, false);

        PageWebViewClient webViewClient = new PageWebViewClient(this);
        this.webView.setWebViewClient(webViewClient);
        // JavaScript is switched on for every page this dialog loads.
        this.webView.getSettings().setJavaScriptEnabled(true);
    }

    public void openUrl(String url) {
        // show() comes first so the dialog is on screen before the load starts.
        show();
        webView.loadUrl(url);
    }

    @Override
    protected View createContentView() {
        LinearLayout contentView = new LinearLayout(activity);
        // This same params object is later given to the WebView, so both fill their parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        contentView.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout titleBarLayout = ViewFactory.createPaddedRelativeLayout(activity, 0);
        RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBarLayout.setLayoutParams(titleBarParams);
        titleBarLayout.setBackgroundColor(0xFFD0D0D0);

        TextView titleText = new TextView(activity);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        int padding = ((int) DensityUtil.dpToPx(activity, 10));
        titleText.setLayoutParams(titleParams);
        titleText.setText("");
        titleText.setTextColor(0xFF007BC7);
        titleText.getPaint().setFakeBoldText(true);
        titleText.setTextSize(DimensionConfig.buttonTextSize);
        titleText.setPadding(0, padding, 0, 0);
        titleText.setGravity(Gravity.CENTER);
        titleBarLayout.addView(titleText);

        closeButton = ViewFactory.createTextButton(activity, "", 0xFFF8B500);
        // titleBarParams is the object already set on titleBarLayout. The right-align rule added
        // here is therefore also part of the title bar's params.
        titleBarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleBarLayout.addView(closeButton, titleBarParams);
        closeButton.setOnClickListener(new CloseClickListener(this));
        contentView.addView(titleBarLayout);

        webView = new WebView(activity);
        webView.setLayoutParams(params);
        contentView.addView(webView);

        return contentView;
    }

    /**
     * Decides per navigation whether the WebView loads a URL itself or the page closes instead.
     */
    public static class PageWebViewClient extends WebViewClient {
        private NamedDialog page;

        public PageWebViewClient(NamedDialog page) {
            this.page = page;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            // A matching URL closes the page and returns true, so the WebView does not load it.
            // Any other URL returns false, and the WebView loads it normally.
            if (url.equals("")) {
                this.page.dismiss();
                result = true;
            }
            return result;
        }
    }
}
