/*
 * Stand-in for the QQ SDK's token (com.tencent.connect.auth.QQToken): the session that
 * Tencent.getQQToken hands to UserInfo.
 */
package com.tencent.connect.auth;

import org.json.JSONObject;

public class QQToken {

	private final JSONObject session;

	public QQToken(JSONObject session) {
		this.session = session;
	}

	public String getOpenId() {
		return session == null ? null : session.optString("openid", null);
	}
}
