/*
 * Process-wide facade the game drives: init wires preferences, device info, the floating views,
 * the session, stats and reporters, and reads login settings from the manifest meta-data. The
 * lifecycle methods start and stop the same services. LoginCallbacks reaches the game through the
 * callback stored here. init must run before the other calls, since it is the only place the
 * activity field is set.
 */
package com.calvora.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.calvora.sdk.ISDKCallBack;
import com.calvora.sdk.account.AccountStore;
import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.account.DeviceInfo;
import com.calvora.sdk.account.LogUtil;
import com.calvora.sdk.analytics.StatsHelper;
import com.calvora.sdk.analytics.UmengStats;
import com.calvora.sdk.config.DimensionConfig;
import com.calvora.sdk.config.SdkConfig;
import com.calvora.sdk.config.UserCache;
import com.calvora.sdk.pay.PayOrder;
import com.calvora.sdk.floatwindow.FloatController;
import com.calvora.sdk.floatwindow.FloatManager;
import com.calvora.sdk.floatwindow.SessionManager;
import com.calvora.sdk.login2.PayPage;
import com.calvora.sdk.model.SdkContext;
import com.calvora.sdk.net.AutoLoginManager;
import com.calvora.sdk.net.OnlineTimer;
import com.calvora.sdk.net.SessionReporter;
import com.calvora.sdk.tencent.QQModel;

public class UwanSdk {

	/**
	 * Set only by init; withActivity writes SdkContext.activity instead, so getSession and the
	 * lifecycle methods depend on init having run.
	 */
	private Activity activity;

	/**
	 * Becomes true once login is called, so onResume shows the assistant again only for a game
	 * that has started logging in.
	 */
	private boolean autoLoginPending;

	private FloatManager floatManager;

	private FloatController floatController;

	private boolean debuggable;

	private ISDKCallBack callback;

	public FloatManager getFloatManager() {
		return floatManager;
	}
	
	public FloatController getFloatController() {
		return this.floatController;
	}

	public SessionManager getSession() {
		return SessionManager.getInstance(activity);
	}

	private UwanSdk() {
	}

	private static UwanSdk INSTANCE = new UwanSdk();

	/**
	 * Stores the activity for code that reads SdkContext and returns the shared instance without
	 * initialising anything.
	 */
	public static UwanSdk withActivity(Activity activity) {
		SdkContext.activity = activity;
		return INSTANCE;
	}

	public static UwanSdk getInstance() {
		return INSTANCE;
	}
	
	private PayPage payFlow;

	public void init(Activity activity, String appId, String gameName) {
		Log.i("game.sdk.", "sdk.init.begin");

		this.activity = activity;

		SdkConfig.appId = appId;
		SdkConfig.gameName = gameName;

		ConfigPrefs.setContext(activity);
		DeviceInfo.setContext(activity);
		DimensionConfig.initDimensions(activity);

		AccountStore.init(activity);

		// On a first init the float fields are still null and this only affects existing objects;
		// on a repeated init it resets the previous controller before new views replace it.
		this.resetFloat();
		this.floatManager = new FloatManager(activity);

		// If the FloatController constructor throws, the session start and stats init in this
		// block are skipped, while the later blocks still run.
		try {
			this.floatController = new FloatController(activity);
			Log.i("game.sdk.", "sdk.init.suc");

			SessionManager.getInstance(activity).start();

			UmengStats.getInstance().init(activity);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			SessionReporter.startFirstInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Exceptions here are dropped without logging. debuggable stays false if the
		// check is not reached.
		try {
			SessionReporter.startLaunchTask();
			StatsHelper.initStats(activity);

			this.debuggable = LogUtil.isDebuggable(activity);
		} catch (Exception e) {
		}

		// A missing meta-data bundle or login-type key throws inside the try, so qqLoginEnabled
		// keeps its previous value and the error is only logged.
		try {
			ApplicationInfo ai = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(),
							PackageManager.GET_META_DATA);
			SdkConfig.qqLoginEnabled = ai.metaData.getString("uwan_login_type")
					.equals("qq");
			if (SdkConfig.qqLoginEnabled) {
				String openid = ai.metaData.getString("uwan_qq_open_id");
				if (openid != null) {
					SdkConfig.qqVipAid = ai.metaData
							.getString("uwan_qq_vip_aid");
					// replace removes every occurrence of "qq", so an id of "qq12345" is stored as
					// "12345". qqVipAid may be null if that key is absent.
					SdkConfig.qqAppId = openid.replace("qq", "");
				}

			}
		} catch (Exception e) {
			Log.i("game.sdk.",
					"======== ApplicationInfo Exception ======" + e);
		}
	}

	private void resetFloat() {
		this.setFloatVisible(true);
		if (this.floatController != null) {
			this.floatController.reset();
		}
	}

	public ISDKCallBack getCallback() {
		return callback;
	}

	public void setCallback(ISDKCallBack cb) {
		this.callback = cb;
	}

	public void login() {
		this.autoLoginPending = true;
		this.setAssistantVisible(true);
		AutoLoginManager.autoLogin(activity);
	}

	/**
	 * Each call builds a new PayPage and replaces the reference to the previous one. The result
	 * comes back through LoginCallbacks.onPayDone.
	 */
	public void startPayment(int serverId, String roleId, String roleName,
			String attachData, int amount, String extra) {
		PayOrder order = new PayOrder();
		order.serverId = serverId;
		order.roleId = roleId;
		order.roleName = roleName;
		order.attachData = attachData;
		order.amount = amount;
		order.extra = extra;
		order.channelIndex = 1;
		
		this.payFlow = new PayPage(this.activity);
		this.payFlow.showOrder(order);
	}

	public boolean isAuthEffective() {
		return ConfigPrefs.getBoolean("AuthEffective", false);
	}

	public boolean isExitButtonEnabled() {
		return isAuthEffective();
	}

	/**
	 * Points ConfigPrefs at SdkContext.activity before reading, so this works after withActivity
	 * alone. It returns an empty string when no id is stored.
	 */
	public String getWxAppId() {
		ConfigPrefs.setContext(SdkContext.activity);
		return ConfigPrefs.getString("wx_app_id", "");
	}

	public void setGameInfo(int type, String serverName, String serverId,
			String roleName, String roleId, String roleLevel, String roleVipLevel) {
		SessionReporter.reportPlayer(type, serverName, serverId, roleName,
				roleId, roleLevel, roleVipLevel);

		// Fills the cached uid from the stored suid preference when no login has set it in this
		// process, so saveUser has a uid to go with.
		if (UserCache.getUid() == null) {
			String uid = ConfigPrefs.getString("suid", "");
			UserCache.setUid(uid);
		}
		UserCache.saveUser(serverId, roleId, roleName);
		OnlineTimer.start();
	}

	public void setFloatVisible(boolean v) {
		Log.i("game.sdk.", "removeVisible");
		if (this.floatManager != null) {
			this.floatManager.setVisible(v);
		}
	}

	/**
	 * Returns false when init has not created a controller; otherwise it returns whatever the
	 * controller reports.
	 */
	public boolean setAssistantVisible(boolean v) {
		if (this.floatController != null) {
			return this.floatController.setVisible(v);
		} else {
			return false;
		}
	}

	public void hideFloat() {
		if (this.floatController != null) {
			this.floatController.hide();
		}
	}

	public String getVersion() {
		return "1.1.10";
	}

	/**
	 * Mirrors onPause: restarts the session and stats paused there, and shows the assistant again
	 * only if login was called.
	 */
	public void onResume() {
		Log.i("game.sdk.", "onResume");
		SessionManager.getInstance(activity).start();
		UmengStats.getInstance().onResume(activity);
		if (this.autoLoginPending) {
			this.setAssistantVisible(true);
		}
		StatsHelper.resumeStats(activity);
	}

	public void onPause() {
		Log.i("game.sdk.", "onPause");
		SessionManager.getInstance(activity).stop();
		UmengStats.getInstance().onPause(activity);
		this.setAssistantVisible(false);
		StatsHelper.pauseStats(activity);
	}

	/**
	 * Does the same float reset as resetFloat, then stops every timer and service started
	 * elsewhere. An Exception from any step skips the remaining steps and is only printed.
	 */
	public void onDestroy() {
		try {
			Log.i("game.sdk.", "sdk.destroy");
			this.setFloatVisible(true);
			if (this.floatController != null) {
				this.floatController.reset();
			}
			SessionManager.getInstance(activity).stop();
			UmengStats.getInstance().flush(activity);
			SessionReporter.cancelCountdown();
			OnlineTimer.stop();

			System.gc();
			Log.i("game.sdk.", "sdk.destroy.suc");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only QQModel receives activity results, so the game must forward its own onActivityResult
	 * here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		QQModel.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public boolean isDebuggable() {
		return this.debuggable;
	}

}
