/*
 * Runnable that shows or hides the user-center panel and creates all three floating panels on
 * first use. It acts only when the requested state differs from ucenterVisible, and it calls
 * onUcenterShown whenever the panel ends up visible.
 */
package com.calvora.sdk.floatwindow;

import android.util.Log;
import android.view.View;

class ShowUcenterTask implements Runnable {
	final FloatController host;
	final boolean visible;
	ShowUcenterTask(FloatController host, boolean visible){
		this.host = host;
		this.visible = visible;
	}
	@Override
	public void run() {
		if (visible != host.ucenterVisible) {// 确保两次设置不一致
			Log.i("game.sdk.", "display ucenter "+visible);
			// 已创建时先停止动画并复位,再切换显示状态;否则创建全部悬浮面板
			if (host.ucenterPanel != null){
				host.cancelAnimations();
				host.resetPosition();
				host.ucenterPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
				host.ucenterVisible = visible;
			} else {
				// The login and switch panels are added but hidden, and ToggleLoginPanelTask
				// reveals them later. This path always sets ucenterVisible to true, whatever value
				// visible had.
				host.loginPanel = host.new LoginPanel(host.context);
				host.switchPanel = host.new SwitchPanel(host.context);
				host.windowManager.addView(host.loginPanel, host.loginParams);
				host.switchPanel.setVisibility(View.GONE);
				host.windowManager.addView(host.switchPanel, host.switchParams);
				host.loginPanel.setVisibility(View.GONE);
				
				host.ucenterPanel = host.new UcenterPanel(host.context);
				host.windowManager.addView(host.ucenterPanel, host.ucenterParams);
				host.ucenterVisible = true;
			}
			if (host.ucenterVisible) {
				host.onUcenterShown();
			}				
		}
	}
}
