/*
 * As a Runnable, holds one role's details captured at construction. When run, it posts a signed
 * reportPlayer request with the stored uid and several device identifiers. The response is
 * ignored, so a failed report is invisible to the caller.
 */
package com.calvora.sdk.net;

import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.account.DeviceInfo;
import com.calvora.sdk.account.DeviceParams;
import com.calvora.sdk.account.HttpUtil;
import com.calvora.sdk.account.Md5Util;
import com.calvora.sdk.account.TimeUtils;
import com.calvora.sdk.config.SdkConfig;

import java.util.HashMap;
import java.util.Map;

final class PlayerReporter implements Runnable {
	final String roleName;
	final String serverId;
	final String serverName;
	final String roleId;
	final String roleLevel;
	final String roleVipLevel;

	final int type;

	/**
	 * The parameter order differs from the field order: serverId comes before serverName and
	 * roleId before roleName, so callers must pass arguments in this order.
	 */
	PlayerReporter(int type, String serverId, String serverName, String roleId,
			String roleName, String roleLevel, String roleVipLevel) {
		this.type = type;
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.roleVipLevel = roleVipLevel;
	}

	@Override
	public void run() {
		// The uid is read when the task runs, not when it is built, and is an empty string if none
		// was ever stored.
		String uid = ConfigPrefs.getString("suid", "");
		int t = TimeUtils.currentTimeSeconds();
		String c = "reportPlayer";
		// Same signing scheme as the other requests: an MD5 of the command, the timestamp sent as
		// "t", and the fixed key.
		String sign = Md5Util.md5(c + t + "YOUR_SIGN_KEY");

		Map<String, String> params = new HashMap<String, String>();
		params.put("c", c);
		params.put("t", t + "");
		params.put("appid", SdkConfig.appId);
		params.put("sign", sign);
		params.put("uid", uid);
		// type travels as its decimal string, for example 3 becomes "3".
		params.put("type", String.valueOf(this.type));
		params.put("serverId", this.serverId);
		params.put("serverName", this.serverName);
		params.put("roleid", this.roleId);
		params.put("rolename", this.roleName);
		params.put("rolelv", this.roleLevel);
		params.put("roleviplv", this.roleVipLevel);
		params.put("deviceId", DeviceInfo.generateUuid());
		params.put("utdid", DeviceInfo.getUtdid());
		params.put("device", DeviceInfo.getDeviceId());
		params.put("stat", DeviceParams.toJson());

		HttpUtil.postJson(SdkConfig.AUTH_URL, params);
	}
}
