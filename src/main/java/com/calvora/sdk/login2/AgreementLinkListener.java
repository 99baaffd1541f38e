package com.calvora.sdk.login2;

import android.view.View;
import android.view.View.OnClickListener;

class AgreementLinkListener implements OnClickListener {

    final RegisterPage page;

    AgreementLinkListener(RegisterPage page) {
        this.page = page;
    }

    public void onClick(View v) {
        WebViewPage webViewPage = new WebViewPage(page.activity);
        webViewPage.openUrl("https://www.gameportal.example/xieyi.html");
    }
}
