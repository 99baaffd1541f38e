/*
 * Click listener for the agreement link in RegisterDialog; each click opens a new WebViewPage on
 * the dialog's activity and loads SdkConfig.AGREEMENT_URL.
 */
package com.calvora.sdk.login2;

import android.view.View;
import android.view.View.OnClickListener;

import com.calvora.sdk.config.SdkConfig;

/**
 * 打开用户协议页面
 *
 */
class RegisterDialogAgreementListener implements OnClickListener {
	
	final RegisterDialog registerDialog;

	RegisterDialogAgreementListener(RegisterDialog registerDialog) {
		this.registerDialog = registerDialog;
	}

	@Override
	public void onClick(View v) {
		WebViewPage webViewPage = new WebViewPage(registerDialog.activity);
		webViewPage.openUrl(SdkConfig.AGREEMENT_URL);
	}
}
