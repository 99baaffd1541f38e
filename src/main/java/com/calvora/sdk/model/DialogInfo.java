/*
 * Holds a dialog's title, message and button labels, with two buttons by default; onCallback only
 * logs the index it is given.
 */
package com.calvora.sdk.model;

import android.util.Log;

public class DialogInfo {
	
	public static final String CANCEL = "取消";
	public static final String CONFIRM = "确定";

	public String title = "提示";
	public String message = "";
	public String[] buttons = new String[] { CANCEL, CONFIRM };

	public void onCallback(int btnIndex) {
		Log.i("game.sdk.", "----callback--------" + btnIndex);
	}
}
