/*
 * Lazily created singleton that fronts QQ login and VIP purchase. The first login or purchase
 * creates the QQ backend by reflection from its class name, gives it SdkContext.activity as
 * context and keeps it for later calls; activity results are forwarded only after that. The stored
 * accountType preference decides whether QQ is the current login type.
 */
package com.calvora.sdk.tencent;

import android.content.Intent;
import android.util.Log;

import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.model.SdkContext;
import com.calvora.sdk.net.LoginHandler;

public class QQModel {
	private static QQModel instance = null;

	public static QQModel getInstance() {
		if (instance == null) {
			instance = new QQModel();
		}
		return instance;
	}

	private IQQ mTencent = null;

	private void installTencent() {
		if (mTencent == null) {
			mTencent = (IQQ) initTencent("com.calvora.sdk.tencent.QQ");
			mTencent.setContext(SdkContext.activity);
		}
	}

	/**
	 * qq SDK版本登录
	 */
	public void qqlogin(LoginHandler loginHandler) {
		qqlogin(loginHandler, false);
	}

	/**
	 * qq SDK版本登录
	 */
	public void qqlogin(LoginHandler loginHandler, boolean autoLogin) {
		installTencent();
		if (mTencent != null)
			mTencent.login(loginHandler, autoLogin);
	}

	public Boolean isLoginForQQ() {
		// True only when the stored accountType is 1; a missing value defaults to 0.
		return checkloginType() == 1;
	}

	public int checkloginType() {
		Log.i("game.sdk.", "LoginInfo.ACCOUNT_TYPE=======" + ConfigPrefs.getInt("accountType", 0));
		return ConfigPrefs.getInt("accountType", 0);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request codes 11101 and 10102 are forwarded; others are ignored.
		if (mTencent != null)
			if (requestCode == 11101
					|| requestCode == 10102)
				mTencent.onActivityResult(requestCode, resultCode, data);
	}

	public void vipBuy(int month) {
		vipBuy(month, "vip");
	}

	public void vipBuy(int month, String vipType) {
		vipBuy(month, vipType, 4);
	}

	public void vipBuy(int month, String vipType, int requestCode) {
		installTencent();
		vipType = vipType.toLowerCase();
		// The type is lower-cased and anything other than vip or svip becomes svip, e.g. VIP gives
		// vip and gold gives svip.
		if (!"vip".equals(vipType) && !"svip".equals(vipType))
			vipType = "svip";
		if (mTencent != null)
			mTencent.buyVip(vipType, month, requestCode);
	}

	/**
	 * 按类名反射创建实例，失败返回null
	 */
	private Object initTencent(String className) {
		Object instance = null;
		try {
			Class clazz = Class.forName(className);
			if (clazz != null) {
				// newInstance needs an accessible no-argument constructor; any failure is logged
				// and null is returned.
				instance = clazz.newInstance();
			}
		} catch (InstantiationException e) {
			Log.i("info", " InstantiationException e = " + e.getMessage());
		} catch (IllegalAccessException e) {
			Log.i("info", " IllegalAccessException e = " + e.getMessage());
		} catch (ClassNotFoundException e) {
			Log.i("info", "  ClassNotFoundException e = " + e.getMessage());
		} catch (Exception e) {
			Log.i("info", "  Exception e = " + e.getMessage());
		}
		return instance;
	}
}
