/*
 * Wraps an Android Dialog that is fully built inside the constructor. beforeCreate runs first,
 * then createContentView supplies the view, and only after that is the Dialog created, given that
 * view, stripped of its title bar and centred. show and dismiss act only while the host activity
 * is not finishing. showLoading keeps at most one loading page per instance.
 */
package com.calvora.sdk.login2;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

public abstract class BaseDialog {

	protected final Activity activity;

	protected Dialog dialog;

	protected View contentView;

	private SingleButtonPage loadingDialog;

	protected final int windowFlag;

	protected BaseDialog(Activity activity, boolean transparent, int themeStyle, boolean cancelable,int windowFlag) {
		this.activity = activity;
		this.windowFlag = windowFlag;
		beforeCreate();
		contentView = createContentView();
		// Only 1 selects the full-screen no-title theme; any other value uses the default dialog
		// theme.
		if (themeStyle == 1) {
			dialog = new Dialog(activity,
					android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		} else {
			dialog = new Dialog(activity);
		}
		// 去标题,设置内容,设置是否可取消
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView);
		dialog.setCancelable(cancelable);
		Window dialogWindow = dialog.getWindow();
		// 设置背景透明
		if (transparent) {
			dialogWindow
					.setBackgroundDrawableResource(android.R.color.transparent);
		}
		// 对话框居中显示
		dialogWindow.setGravity(Gravity.CENTER);

	}

	protected abstract View createContentView();

	protected void beforeCreate() {

	}

	public void show() {
		if (dialog != null) {
			if (activity != null && !activity.isFinishing()) {
				dialog.show();
			}
		}
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			if (activity != null && !activity.isFinishing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Replaces rather than stacks: the old page is dismissed before a new one shows msg as its
	 * button text.
	 */
	public void showLoading(String msg) {
		hideLoading();
		loadingDialog = new SingleButtonPage(activity);
		loadingDialog.setButtonText(msg);
		loadingDialog.show();
	}

	public void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

}
