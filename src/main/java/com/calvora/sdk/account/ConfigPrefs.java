/*
 * Wraps one private SharedPreferences file, com_calvora_sdk_config, for typed reads and writes and
 * for storing the last logged-in account. The context comes from setContext or, failing that, from
 * SdkContext.activity on first use. Every write goes through apply, which saves in the background
 * and returns at once.
 */
package com.calvora.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvora.sdk.login.LoginInfo;
import com.calvora.sdk.model.SdkContext;

public class ConfigPrefs {
	
	private static Context context;
	
	public static void setContext(Context context) {
		ConfigPrefs.context = context;
	}
	
	public static SharedPreferences getPrefs() {
		if(context == null){
			// Falls back to the SDK activity when setContext was never called. The fallback is
			// then kept for later calls.
			context = SdkContext.activity;
		}
		return context.getSharedPreferences("com_calvora_sdk_config", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defaultValue) {
		return getPrefs().getString(key, defaultValue);
	}

	public static int getInt(String key, int defaultValue) {
		return getPrefs().getInt(key, defaultValue);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return getPrefs().getBoolean(key, defaultValue);
	}
	
	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putString(key, value);
		editor.apply();
	}
	
	public static void putInt(String key, int value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putBoolean(key, value);
		editor.apply();
	}
	
	/**
	 * Applying an empty edit adds or changes no key.
	 */
	public static void flush() {
		getPrefs().edit().apply();
	}
	
	public static void saveAccount(LoginInfo account) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putString("userName", account.getUserName());
		editor.putInt("loginAccountType", account.getLoginType()); // 登录时的类型
		editor.putString("suid", account.getSuid());
		editor.putString("verifyToken", account.getVerifyToken());
		editor.putInt("timestamp", account.getAuthEffective());
		// This flag is set true on every save. The password is not written to this file.
		editor.putBoolean("AuthEffective", true);
		editor.putInt("accountType", account.getAccountType());
		editor.apply();
	}
}
