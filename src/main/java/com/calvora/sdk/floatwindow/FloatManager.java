/*
 * Shows one account banner as a TextView in the activity's WindowManager, centred at the top and
 * 20 dp down. setAccount creates the banner on its first call and only changes text and visibility
 * afterwards. setVisible(false) removes the banner and clears the field, so the next setAccount
 * builds a new one.
 */
package com.calvora.sdk.floatwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvora.sdk.account.DensityUtil;
import com.calvora.sdk.account.DrawableUtils;
import com.calvora.sdk.account.ViewFactory;

/**
 * 自动登录时的账号横幅:显示正在登录的账号(游客为 uid),登录成功几秒后由 setVisible(false) 移除。
 */
public class FloatManager {
	final Activity context;
	final WindowManager windowManager;
	final WindowManager.LayoutParams params;
	TextView banner;

	public FloatManager(Activity activity) {
		this.context = activity;
		this.windowManager = activity.getWindowManager();
		params = FloatController.createParams();
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		params.y = (int) DensityUtil.dpToPx(activity, 20);
	}

	/**
	 * type 1:name 为游客 uid;type 2:name 为账号名。
	 */
	public void setAccount(int type, String name, boolean visible) {
		Log.i("game.sdk.", "float account " + type);
		// The view is added to the window manager only when no banner exists, so repeated calls
		// reuse it.
		if (banner == null) {
			banner = new TextView(context);
			int padding = (int) DensityUtil.dpToPx(context, 10);
			banner.setPadding(padding, padding, padding, padding);
			banner.setTextColor(Color.BLACK);
			DrawableUtils.setViewBackground(banner,
					ViewFactory.createRoundedDrawable(context, Color.WHITE, Paint.Style.FILL_AND_STROKE));
			windowManager.addView(banner, params);
		}
		banner.setText(name);
		banner.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 登录结果返回时更新横幅上的账号(type 1:uid,type 2:账号名);横幅随后由 setVisible(false) 移除。
	 */
	public void updateLoginStatus(int type, String value, boolean visible) {
		Log.i("game.sdk.", "float login status " + type + " " + visible);
		// Does nothing when no banner exists; the visible argument does not change the banner
		// here.
		if (banner != null) {
			banner.setText(value);
		}
	}

	/**
	 * false 移除横幅;true 重新显示仍存在的横幅。
	 */
	public void setVisible(boolean visible) {
		if (banner == null) {
			return;
		}
		if (visible) {
			banner.setVisibility(View.VISIBLE);
		} else {
			// Clearing the field after removeView makes a second false call return early.
			windowManager.removeView(banner);
			banner = null;
		}
	}
}
