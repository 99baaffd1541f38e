/*
 * Turns a server JSON reply into a user-facing error message. A codeMsg field wins; otherwise the
 * code is looked up in SdkConfig.
 */
package com.calvora.sdk.account;

import org.json.JSONObject;

import com.calvora.sdk.config.SdkConfig;

public class ErrorMessageParser {
	
	/**
	 * 从服务器返回的Json中解析出错误的提示语
	 * @param jsonObject
	 * @return 错误提示语
	 */
	public static String getErrorMessage(JSONObject jsonObject){
		String message = null;
		try {
			if(jsonObject.has("codeMsg")){ //有codeMsg字段，那么提示为该内容
				message = jsonObject.getString("codeMsg");
			}else{ //否则按code（错误码）取提示语
				message = SdkConfig.getErrorMessage(jsonObject
						.getString("code"));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a null reply or a missing code, yields the ERR_SYSTEM
			// message.
			message = SdkConfig.getErrorMessage(SdkConfig.ERR_SYSTEM + "");
		}
		return message;
	}
}
