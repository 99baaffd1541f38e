/*
 * Click handler for the agreement text on the register page; it opens SdkConfig.AGREEMENT_URL in a
 * new WebViewPage built on that page's activity.
 */
package com.calvora.sdk.login2;

import android.view.View;
import android.view.View.OnClickListener;

import com.calvora.sdk.config.SdkConfig;

class AgreementLinkListener implements OnClickListener {

    final RegisterPage page;

    AgreementLinkListener(RegisterPage page) {
        this.page = page;
    }

    public void onClick(View v) {
        WebViewPage webViewPage = new WebViewPage(page.activity);
        webViewPage.openUrl(SdkConfig.AGREEMENT_URL);
    }
}
