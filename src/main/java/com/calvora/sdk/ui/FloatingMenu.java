/*
 * Builds a rounded dark panel with one table row of four image buttons, meant to float in its own
 * window. A single click listener tells the icons apart by reference and opens a web page for
 * three of them, adding the stored token. getLayoutParams is overridden to return the window
 * params, so the window manager and updatePosition work on the same object. shareApp launches a
 * system share chooser.
 */
package com.calvora.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.account.DrawableUtils;
import com.calvora.sdk.account.ViewFactory;
import com.calvora.sdk.config.SdkConfig;
import com.calvora.sdk.login2.WebPage;

@Deprecated
@SuppressLint("NewApi")
public class FloatingMenu extends TableLayout {
	private final Activity activity;
	/**
	 * The icon sizes are raw pixels, not density-scaled, so the icons look smaller on dense
	 * screens.
	 */
	private final int iconWidth = 150;
	private final int iconHeight = 150;
	private final ImageView userIcon;
	private final ImageView homeIcon;
	private final ImageView ocsIcon;
	private final ImageView hideIcon;

	@SuppressWarnings("deprecation")
	public FloatingMenu(Activity activity) {
		super(activity);
		this.activity = activity;

		TableRow.LayoutParams cellParams = null;
		// The same rounded background is applied with setBackground on API 16 and later, and with
		// the deprecated setBackgroundDrawable below that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			this.setBackground(ViewFactory.createRoundedDrawable(this.activity,
					0xFF1F1D1F, Paint.Style.FILL_AND_STROKE));
		} else {
			this.setBackgroundDrawable(ViewFactory.createRoundedDrawable(
					this.activity, 0xFF1F1D1F, Paint.Style.FILL_AND_STROKE));
		}

		TableRow tr = new TableRow(activity);
		LayoutParams trp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		tr.setLayoutParams(trp);

		// One listener instance serves all four icons; onClick compares the clicked view against
		// the final icon fields.
		MenuClickListener clickListener = new MenuClickListener();
		this.userIcon = new ImageView(activity);
		cellParams = new TableRow.LayoutParams(iconWidth, iconHeight);// 150,
																		// 150
		this.userIcon.setLayoutParams(cellParams);
		Drawable userD = DrawableUtils.loadDrawable(this.activity,
				"assi_menu_user");
		this.userIcon.setImageDrawable(userD);
		this.userIcon.setOnClickListener(clickListener);
		tr.addView(this.userIcon);

		this.homeIcon = new ImageView(activity);
		cellParams = new TableRow.LayoutParams(iconWidth, iconHeight); // 150,
																		// 150
		this.homeIcon.setLayoutParams(cellParams);
		Drawable homeD = DrawableUtils.loadDrawable(this.activity,
				"assi_menu_home");
		this.homeIcon.setImageDrawable(homeD);
		this.homeIcon.setOnClickListener(clickListener);
		tr.addView(this.homeIcon);

		this.ocsIcon = new ImageView(activity);
		cellParams = new TableRow.LayoutParams(iconWidth, iconHeight);// 150,
																		// 150
		this.ocsIcon.setLayoutParams(cellParams);
		Drawable ocsD = DrawableUtils.loadDrawable(this.activity,
				"assi_menu_ocs");
		this.ocsIcon.setImageDrawable(ocsD);
		this.ocsIcon.setOnClickListener(clickListener);
		tr.addView(this.ocsIcon);

		this.hideIcon = new ImageView(activity);
		cellParams = new TableRow.LayoutParams(iconWidth, iconHeight);// 150,
																		// 150
		this.hideIcon.setLayoutParams(cellParams);
		Drawable hideD = DrawableUtils.loadDrawable(this.activity,
				"assi_menu_hide");
		this.hideIcon.setImageDrawable(hideD);
		this.hideIcon.setOnClickListener(clickListener);
		tr.addView(this.hideIcon);

		this.addView(tr);
	}

	@Override
	public ViewGroup.LayoutParams getLayoutParams() {
		// Returning the WindowManager params here means any code that reads this view's layout
		// params gets the object that updatePosition moves.
		return this.getWindowParams();
	}

	/**
	 * Field initializers run right after the TableLayout constructor, so getContext is already set
	 * here. Using the application context keeps the window manager from holding the activity.
	 */
	private WindowManager windowManager = (WindowManager) getContext()
			.getApplicationContext().getSystemService(
					Context.WINDOW_SERVICE);

	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

	public WindowManager.LayoutParams getWindowParams() {
		return this.layoutParams;
	}

	/**
	 * Adds the token as a query parameter; when no token is stored the parameter is sent empty.
	 */
	private void openWebPage(String url) {
		String token = ConfigPrefs.getString("verifyToken", "");

		WebPage wp = new WebPage(this.activity);
		url = url + "?" + "oauth_token=" + token;
		wp.openUrl(url);
	}

	void shareApp() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, "终于可以了!!!");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The chooser is started from the activity with FLAG_ACTIVITY_NEW_TASK set. If no activity
		// can handle it, a short toast is shown instead of throwing.
		Intent chooser = Intent.createChooser(intent, "分亨到");
		if (chooser != null) {
			try {
				this.activity.startActivity(chooser);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this.activity, "找不到分亨的应用", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Places the window so the touch point keeps its offset inside the menu. A raw x of 500 with
	 * an in-view x of 30 puts the window at 470. The view must already be added to the window
	 * manager, or updateViewLayout throws.
	 */
	public void updatePosition(float rawX, float rx, float rawY, float ry) {
		layoutParams.x = (int) (rawX - rx);
		layoutParams.y = (int) (rawY - ry);
		windowManager.updateViewLayout(this, layoutParams);
	}
	
	class MenuClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == hideIcon) {
				// the hide icon triggers no action here
			} else if (v == userIcon) {
				openWebPage("https://login.vendor.example/mobile/UserCenter/index.php");
			} else if (v == ocsIcon) {
				openWebPage("https://login.vendor.example/mobile/openAuth/service.php");
			} else if (v == homeIcon) {
				// The home page is built from SdkConfig.BASE_URL; the other two pages use fixed
				// addresses.
				openWebPage(SdkConfig.BASE_URL + "center/login.php");
			}
		}
	}
}
