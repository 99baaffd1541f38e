/*
 * Keeps three overlay windows in the activity's WindowManager: the floating icon (UcenterPanel),
 * with a login panel and a switch panel below it. The public calls post tasks to the UI thread,
 * and those tasks work on the package-private fields. moveTo is the one place that positions
 * windows and keeps the three in a column. Dragging the icon calls moveTo directly, and releasing
 * it animates a snap to the nearer side edge. A tap opens the user center or the login options.
 * The badge state is stored in hasNews so it can be sent again once the icon exists.
 */
package com.calvora.sdk.floatwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.account.DensityUtil;
import com.calvora.sdk.account.DrawableUtils;
import com.calvora.sdk.account.ViewFactory;
import com.calvora.sdk.login2.AccountLoginPage;
import com.calvora.sdk.login2.LoginMethodPage;
import com.calvora.sdk.login2.OptionDialogPage;
import com.calvora.sdk.login2.UserCenterPage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬浮助手:悬浮图标(UcenterPanel)及其旁边的登录、切换账号面板。
 * 各操作通过 runOnUiThread 在界面线程执行。
 */
public class FloatController {
	/**
	 * Package-private so the task classes in this package, which run on the UI thread, can read
	 * and replace them.
	 */
	final Activity context;
	final WindowManager windowManager;
	UcenterPanel ucenterPanel;
	LoginPanel loginPanel;
	SwitchPanel switchPanel;
	/**
	 * moveTo writes positions into these even when the matching view is absent, so a panel added
	 * later appears in its place in the column.
	 */
	final WindowManager.LayoutParams ucenterParams;
	final WindowManager.LayoutParams loginParams;
	final WindowManager.LayoutParams switchParams;
	boolean ucenterVisible;
	boolean loginVisible;
	boolean loggedIn;

	/**
	 * 48 dp in pixels, truncated. It is both the icon side and the vertical step between the
	 * stacked windows.
	 */
	private final int size;
	/**
	 * The running snap animation, or null; a touch down cancels it so a drag starts from a still
	 * window.
	 */
	private ValueAnimator animator;
	/**
	 * The last badge state requested, kept even with no icon so onUcenterShown can replay it.
	 */
	private boolean hasNews;

	public FloatController(Activity activity) {
		this.context = activity;
		this.windowManager = activity.getWindowManager();
		this.size = (int) DensityUtil.dpToPx(activity, 48);
		this.ucenterParams = createParams();
		this.loginParams = createParams();
		this.switchParams = createParams();
		resetPosition();
	}

	/**
	 * TOP|LEFT gravity makes x and y offsets from the top-left corner, which moveTo and snapToEdge
	 * rely on. FLAG_NOT_FOCUSABLE leaves key input to the window behind.
	 */
	static WindowManager.LayoutParams createParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.format = PixelFormat.RGBA_8888;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.TOP | Gravity.LEFT;
		return params;
	}

	/**
	 * Returns true as soon as the task is posted, whether or not it has run.
	 */
	public boolean setVisible(boolean visible) {
		context.runOnUiThread(new ShowUcenterTask(this, visible));
		return true;
	}

	/**
	 * Both tasks post to the same UI thread, so the panels are handled before the icon.
	 */
	public void hide() {
		showLoginPanel(false);
		setVisible(false);
	}

	public void reset() {
		context.runOnUiThread(new RemoveViewsTask(this));
	}

	/**
	 * 可在任意线程调用,经 ResultHandler 在界面线程显示或隐藏角标。
	 */
	public void setHasNews(boolean hasNews) {
		this.hasNews = hasNews;
		// Reads the field once so the null check and the send use the same panel. The message is
		// what 1 with a JSON object like {"new":true}.
		UcenterPanel panel = ucenterPanel;
		if (panel != null) {
			try {
				JSONObject news = new JSONObject();
				news.put("new", hasNews);
				panel.handler.obtainMessage(1, news).sendToTarget();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	void showLoginPanel(boolean visible) {
		context.runOnUiThread(new ToggleLoginPanelTask(this, visible));
	}

	void cancelAnimations() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	void resetPosition() {
		// For example at density 3.0 the icon goes to (0, 300).
		moveTo(0, (int) DensityUtil.dpToPx(context, 100));
	}

	/**
	 * 移动悬浮图标,登录、切换面板依次排在图标下方。
	 */
	void moveTo(int x, int y) {
		// With y 300 and size 144, the login panel goes to y 444 and the switch panel to y 588,
		// all at the same x.
		ucenterParams.x = x;
		ucenterParams.y = y;
		loginParams.x = x;
		loginParams.y = y + size;
		switchParams.x = x;
		switchParams.y = y + size * 2;
		// Only views already added are updated, since updateViewLayout needs a view attached to
		// the window manager.
		if (ucenterPanel != null) {
			windowManager.updateViewLayout(ucenterPanel, ucenterParams);
		}
		if (loginPanel != null) {
			windowManager.updateViewLayout(loginPanel, loginParams);
		}
		if (switchPanel != null) {
			windowManager.updateViewLayout(switchPanel, switchParams);
		}
	}

	private void addIcon(FrameLayout panel, String name) {
		ImageView icon = new ImageView(context);
		icon.setImageDrawable(DrawableUtils.loadDrawable(context, name));
		panel.addView(icon, new FrameLayout.LayoutParams(size, size));
	}

	void onUcenterShown() {
		// 图标创建前收到的消息角标状态
		setHasNews(hasNews);
	}

	/**
	 * 悬浮图标:拖动时跟随手指,松开后吸附到最近的左右屏幕边缘;点击打开用户中心。
	 */
	class UcenterPanel extends FrameLayout {
		final FloatController floatController;
		final View badge;
		final ResultHandler handler;
		/**
		 * Distance in pixels a finger must move before the gesture counts as a drag rather than a
		 * tap.
		 */
		private final int touchSlop;
		private float downX, downY;
		private int startX, startY;
		private boolean dragging;

		UcenterPanel(Context context) {
			super(context);
			this.floatController = FloatController.this;
			this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

			addIcon(this, "game_ico_s");

			int badgeSize = (int) DensityUtil.dpToPx(context, 10);
			badge = new View(context);
			DrawableUtils.setViewBackground(badge,
					ViewFactory.createRoundedDrawable(context, 0xFFFC5934, Paint.Style.FILL));
			badge.setVisibility(View.GONE);
			addView(badge, new FrameLayout.LayoutParams(badgeSize, badgeSize, Gravity.TOP | Gravity.RIGHT));

			handler = new ResultHandler(this);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				cancelAnimations();
				// Offsets are taken from the down point and the window origin, not summed per
				// event, so rounding does not build up during a drag.
				downX = event.getRawX();
				downY = event.getRawY();
				startX = ucenterParams.x;
				startY = ucenterParams.y;
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int dx = (int) (event.getRawX() - downX);
				int dy = (int) (event.getRawY() - downY);
				// Once dragging is set it stays set until the next down. For example, with a slop
				// of 24, dx 10 and dy 30 start the drag, and a later return inside the slop still
				// moves the window.
				if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
					dragging = true;
					moveTo(startX + dx, startY + dy);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					snapToEdge();
				} else {
					performClick();
				}
				break;
			}
			// Consuming every event, including down, is what makes the later move and up events
			// arrive here.
			return true;
		}

		private void snapToEdge() {
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			// The icon goes to the edge nearer its centre. On a 1080 px screen with a 144 px icon,
			// x 400 gives centre 472, below 540, so the target is 0; x 500 gives centre 572, so
			// the target is 936.
			int targetX = ucenterParams.x + getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - getWidth();
			animator = ValueAnimator.ofInt(ucenterParams.x, targetX);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Each frame moves all three windows, keeping y fixed.
					moveTo((Integer) animation.getAnimatedValue(), ucenterParams.y);
				}
			});
			animator.addListener(new AnimEndListener(FloatController.this, targetX, ucenterParams.y));
			animator.start();
		}

		/**
		 * 已登录(有保存的 token)时打开用户中心;否则弹出登录、切换面板和提示框,
		 * 提示框确定后(LoginResultCallback)收起面板,之后点击直接打开用户中心。
		 */
		@Override
		public boolean performClick() {
			super.performClick();
			// A non-empty saved verifyToken counts as logged in, just as loggedIn does.
			String token = ConfigPrefs.getString("verifyToken", "");
			if (loggedIn || !token.equals("")) {
				Log.i("game.sdk.", "open ucenter");
				new UserCenterPage(FloatController.this.context).show();
			} else if (!OptionDialogPage.isShown) {
				showLoginPanel(true);
				// The static callback is set before show so the page can find it when it opens.
				OptionDialogPage.dialogConfig = new LoginResultCallback(this);
				new OptionDialogPage(FloatController.this.context).show();
			}
			return true;
		}
	}

	/**
	 * 登录面板:点击打开登录方式页。
	 */
	class LoginPanel extends FrameLayout implements View.OnClickListener {
		LoginPanel(Context context) {
			super(context);
			addIcon(this, "assi_menu_user");
			setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The panels are hidden before the next page opens, in each panel's click handler.
			showLoginPanel(false);
			new LoginMethodPage(FloatController.this.context).show();
		}
	}

	/**
	 * 切换账号面板:点击打开账号登录页(已保存账号)。
	 */
	class SwitchPanel extends FrameLayout implements View.OnClickListener {
		SwitchPanel(Context context) {
			super(context);
			addIcon(this, "assi_menu_home");
			setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			showLoginPanel(false);
			new AccountLoginPage(FloatController.this.context).show();
		}
	}
}
