/*
 * Gathers app, channel and device details from SdkConfig and DeviceInfo into a flat string map,
 * keyed by the names sent with requests, and can render that map as a JSON string. toJson builds
 * the map afresh on each call and returns null if building or converting fails.
 */
package com.calvora.sdk.account;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.calvora.sdk.config.SdkConfig;

public class DeviceParams {

	public static String toJson() {
		String json = null;
		try {
			Map<String, String> map = toMap();
			// HashMap order is not fixed, so the key order in the JSON text can differ between
			// calls.
			JSONObject jsonObject = new JSONObject(map);
			json = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * @return map集合
	 */
	public static final Map<String, String> toMap() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientId", SdkConfig.appId);
		params.put("channelId", DeviceInfo.getChannelId());	//渠道id
		params.put("channelName", DeviceInfo.getChannelName());	//渠道名
		params.put("brasariaChannel", DeviceInfo.getBrasariaChannelId());
		params.put("device", DeviceInfo.getDeviceId());
		params.put("did", DeviceInfo.getDeviceUniqueId());
		// Fetched on every toMap call, separately from the device and did entries.
		params.put("deviceId", DeviceInfo.generateUuid());
		params.put("utdid", DeviceInfo.getUtdid());
		params.put("appVersion", DeviceInfo.getAppVersion()); // 版本
		params.put("sdkVersion", DeviceInfo.getSdkVersion()); // 版本
		params.put("osVersion", DeviceInfo.getOsVersion()); // 系统版本
		params.put("nm", DeviceInfo.getNetworkType()); // 联网方式
		params.put("mno", DeviceInfo.getSubscriberId());
		params.put("screen", DeviceInfo.getScreenSize()); // 手机分辨率
		params.put("mac", DeviceInfo.getMacAddress()); // MAC地址
		params.put("ip", DeviceInfo.getIpAddress()); // IP地址
		params.put("model", DeviceInfo.getModel());
		params.put("brand", DeviceInfo.getBrand());
		return params;
	}
}
