/*
 * Runnable that shows or hides the login and switch panels together and keeps loginVisible in step
 * with them.
 */
package com.calvora.sdk.floatwindow;

import android.view.View;

class ToggleLoginPanelTask implements Runnable {
	final FloatController host;
	final boolean visible;
	ToggleLoginPanelTask(FloatController host, boolean visible){
		this.host = host; this.visible = visible;
	}
	@Override
	public void run() {
		// Does nothing until ShowUcenterTask has created both panels, or when the requested state
		// is already current.
		if (visible != host.loginVisible && host.loginPanel != null
				&& host.switchPanel != null) {
			//需要把两个panel都展示或隐藏
			host.loginPanel.setVisibility(visible? View.VISIBLE: View.GONE);
			host.switchPanel.setVisibility(visible? View.VISIBLE: View.GONE);
			host.loginVisible = visible;
		}
	}
}
