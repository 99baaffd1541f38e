/*
 * Tests the floating assistant run by FloatController: the icon panel and its login and switch
 * panels, snapping to an edge after a drag, taps that open the user centre, the news badge,
 * FloatManager's auto-login banner, and view removal on Destroyed. Touches are built as
 * MotionEvents and sent straight to the icon. The main looper is idled after each step so that
 * posted view changes and animations finish before the asserts run.
 */
package com.calvora.sdk.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;

import brasaria.android.pay.Brasaria_Statics;
import com.calvora.sdk.GameSDK;
import com.calvora.sdk.SdkTestBase;
import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.config.SdkConfig;
import com.calvora.sdk.core.UwanSdk;
import com.calvora.sdk.login2.UserCenterPage;
import com.calvora.sdk.net.SessionReporter;

/** Jobs 18, 19 and 21: the floating assistant, the user centre, the auto-login banner and the lifecycle. */
public class FloatJobsTest extends SdkTestBase {

	private FloatController controller() {
		// The controller is fetched through the UwanSdk singleton on each call, so every call sees
		// the current one.
		return UwanSdk.getInstance().getFloatController();
	}

	private View icon() {
		// This is null until the icon exists, which the pause and resume test relies on.
		return controller().ucenterPanel;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean shows(View v) {
		// A view counts as showing only when it is attached to a window and VISIBLE; GONE,
		// INVISIBLE, detached and null views count as hidden.
		return v != null && v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE;
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// This is a single-pointer event with meta state 0, whose down time equals its event time;
		// it is recycled once dispatched.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private static WebView webViewOf(Dialog d) {
		return views(d.getWindow().getDecorView(), WebView.class).get(0);
	}

	@Test
	public void floatWindowsShowsThenHidesTheIcon() throws Exception {
		assertTrue(GameSDK.getInstance(activity).floatWindows(true));
		idle();
		assertTrue(shows(icon()));
		GameSDK.getInstance(activity).floatWindows(false);
		idle();
		// Hiding sets the icon to GONE and keeps it attached.
		assertEquals(View.GONE, icon().getVisibility());
	}

	@Test
	public void pauseHidesIconAndResumeShowsItAgainOnlyAfterLogin() throws Exception {
		channel.onPause();
		channel.onResume();
		idle();
		// Before any login, onResume does not create the icon.
		assertNull(icon());
		channel.Login();
		idle();
		assertTrue(shows(icon()));
		channel.onPause();
		idle();
		assertEquals(View.GONE, icon().getVisibility());
		channel.onResume();
		idle();
		assertTrue(shows(icon()));
	}

	@Test
	public void dragEndsAtTheNearestEdge() throws Exception {
		GameSDK.getInstance(activity).floatWindows(true);
		idle();
		View icon = icon();
		// The drag goes from x=10 to two-thirds of the screen width and is released there, right
		// of the middle, so the icon snaps to the right edge at x = width - icon width; y moves by
		// the drag's 50 pixels (300 to 350).
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int y = controller().ucenterParams.y;
		touch(icon, MotionEvent.ACTION_DOWN, 10, 300);
		touch(icon, MotionEvent.ACTION_MOVE, width * 2 / 3, 350);
		touch(icon, MotionEvent.ACTION_UP, width * 2 / 3, 350);
		// Two seconds of looper time let the snap animation finish before the position is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(icon.getWidth() > 0);
		assertEquals(width - icon.getWidth(), controller().ucenterParams.x);
		assertEquals(y + 50, controller().ucenterParams.y);
	}

	@Test
	public void tapOpensUserCentreWithTheSavedToken() throws Exception {
		loginAsGuest();
		GameSDK.getInstance(activity).floatWindows(true);
		idle();
		// A down and an up at the same point with no move in between count as a tap.
		touch(icon(), MotionEvent.ACTION_DOWN, 10, 10);
		touch(icon(), MotionEvent.ACTION_UP, 10, 10);
		idle();
		String url = shadowOf(webViewOf(shownDialog())).getLastLoadedUrl();
		assertTrue(url, url.startsWith(SdkConfig.UCENTER_URL));
		String token = ConfigPrefs.getString("verifyToken", "");
		assertFalse(token.isEmpty());
		// The trailing & proves the saved token is the whole value of the token parameter, with
		// more parameters after it.
		assertTrue(url, url.contains("token=" + token + "&"));
	}

	@Test
	public void tapBeforeLoginShowsTheLoginPanelsUntilThePromptIsConfirmed() throws Exception {
		GameSDK.getInstance(activity).floatWindows(true);
		idle();
		FloatController c = controller();
		touch(icon(), MotionEvent.ACTION_DOWN, 10, 10);
		touch(icon(), MotionEvent.ACTION_UP, 10, 10);
		idle();
		// Before login, a tap shows both the login and switch panels and a prompt; confirming the
		// prompt hides the panels and sets loggedIn.
		assertTrue(shows(c.loginPanel) && shows(c.switchPanel));
		click(shownDialog(), "确定");
		idle();
		assertEquals(View.GONE, c.loginPanel.getVisibility());
		assertEquals(View.GONE, c.switchPanel.getVisibility());
		assertTrue(c.loggedIn);
	}

	@Test
	public void userCentreLinksOpenTheirPages() throws Exception {
		loginAsGuest();
		String[][] links = { { "userchoose", "使用其他帐号登录>" }, { "userupgrade", "绑定手机号,可以提高帐号安全" },
				{ "loginExpire", "选择登录方式" }, { "jumponerror", "选择登录方式" } };
		for (String[] link : links) {
			new UserCenterPage(activity).show();
			Dialog centre = shownDialog();
			WebView web = webViewOf(centre);
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "gamesdk://" + link[0]));
			idle();
			assertFalse(link[0], centre.isShowing());
			assertTrue(link[0], texts(shownDialog()).contains(link[1]));
		}
		// AuthEffective has been cleared to false by the time all the links have run.
		assertFalse(ConfigPrefs.getBoolean("AuthEffective", true));
	}

	@Test
	public void onlineNewsFlagShowsTheBadge() throws Exception {
		GameSDK.getInstance(activity).floatWindows(true);
		idle();
		final View badge = controller().ucenterPanel.badge;
		assertEquals(View.GONE, badge.getVisibility());
		try {
			// server.news decides whether online replies carry the news flag; reportOnline runs on
			// its own thread, and the badge follows the flag both ways.
			server.news = true;
			new Thread(SessionReporter::reportOnline).start();
			waitUntil("badge shown", () -> badge.getVisibility() == View.VISIBLE);
			server.news = false;
			new Thread(SessionReporter::reportOnline).start();
			waitUntil("badge hidden", () -> badge.getVisibility() == View.GONE);
		} finally {
			// The flag is put back to true so later tests start with it set.
			server.news = true;
		}
	}

	@Test
	public void autoLoginBannerShowsTheAccountAndHidesAfterLogin() throws Exception {
		loginAsGuest();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the first login's banner message
		// Clearing the list lets the wait below see only this login's loginCheck.
		Brasaria_Statics.told.clear();
		channel.Login();
		FloatManager manager = UwanSdk.getInstance().getFloatManager();
		TextView banner = manager.banner;
		// The banner is attached as soon as Login starts, before the auto login finishes.
		assertTrue(banner.getParent() != null && banner.getVisibility() == View.VISIBLE);
		String name = ConfigPrefs.getString("userName", "");
		// The banner shows the saved user name, or the suid when the name is empty.
		assertEquals(name.isEmpty() ? ConfigPrefs.getString("suid", "") : name, banner.getText().toString());
		waitUntil("auto login", () -> Brasaria_Statics.told.contains("loginCheck:0335"));
		assertTrue(shows(banner));
		// About three seconds after the login, the banner is detached and FloatManager's field is
		// set to null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(manager.banner);
		assertFalse(banner.isAttachedToWindow());
	}

	@Test
	public void destroyedRemovesTheViews() throws Exception {
		GameSDK.getInstance(activity).floatWindows(true);
		idle();
		FloatController c = controller();
		// The panels are captured before Destroyed because that call sets the controller's fields
		// to null.
		View[] panels = { c.ucenterPanel, c.loginPanel, c.switchPanel };
		channel.Destroyed();
		idle();
		assertNull(c.ucenterPanel);
		assertNull(c.loginPanel);
		assertNull(c.switchPanel);
		for (View v : panels) {
			assertFalse(v.isAttachedToWindow());
		}
	}
}
