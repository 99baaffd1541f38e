/*
 * Stand-in for Alipay's H5 pay result (com.alipay.sdk.util.H5PayResultModel): result code
 * ("9000" = paid) and the return URL.
 */
package com.alipay.sdk.util;

public class H5PayResultModel {

	private final String resultCode;
	private final String returnUrl;

	public H5PayResultModel(String resultCode, String returnUrl) {
		this.resultCode = resultCode;
		this.returnUrl = returnUrl;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getReturnUrl() {
		return returnUrl;
	}
}
