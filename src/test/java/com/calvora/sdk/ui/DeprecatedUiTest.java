/*
 * Checks that FloatingMenu, ViewFactory's gray label and DrawableTouchListener work when called.
 * The menu's home icon opens a dialog whose WebView loads the user-center page with the saved
 * token, and updatePosition moves the menu's window. The label has to wrap its text. The listener
 * reports a click only for a touch inside the left drawable.
 */
package com.calvora.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

import com.calvora.sdk.SdkTestBase;
import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.account.ViewFactory;
import com.calvora.sdk.config.SdkConfig;

/** Job 24: the deprecated FloatingMenu and DrawableTouchListener still work when called. */
public class DeprecatedUiTest extends SdkTestBase {

	@Test
	public void floatingMenuOpensWebPageWithTokenAndMoves() throws Exception {
		// The menu reads this saved token into the oauth_token query value.
		ConfigPrefs.putString("verifyToken", "tok123");
		FloatingMenu menu = new FloatingMenu(activity);
		((View) field(menu, "homeIcon")).performClick();
		WebView web = views(shownDialog().getWindow().getDecorView(), WebView.class).get(0);
		assertEquals(SdkConfig.BASE_URL + "center/login.php?oauth_token=tok123", shadowOf(web).getLastLoadedUrl());

		// The menu is added to the window manager before updatePosition moves it.
		activity.getWindowManager().addView(menu, menu.getWindowParams());
		menu.updatePosition(500, 40, 300, 20);
		// Worked numbers: updatePosition(500, 40, 300, 20) gives x = 500 - 40 = 460 and y = 300 -
		// 20 = 280.
		assertEquals(460, menu.getWindowParams().x);
		assertEquals(280, menu.getWindowParams().y);
	}

	@Test
	public void grayLabelIsSizedToItsText() {
		TextView label = ViewFactory.createGrayTextView(activity, "客服电话:000-00000000");
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, label.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, label.getLayoutParams().height);
	}

	@Test
	public void drawableTouchListenerFiresOnlyOnTheDrawable() {
		TextView view = new TextView(activity);
		Drawable left = new ColorDrawable(0xFF000000);
		left.setBounds(0, 0, 24, 24);
		view.setCompoundDrawables(left, null, null, null);
		// A 24x24 drawable at the left of a view laid out 300 wide and 40 high.
		view.layout(0, 0, 300, 40);
		final int[] clicks = { 0 };
		DrawableTouchListener listener = new DrawableTouchListener.LeftDrawableListener(view) {
			@Override
			public boolean onDrawableClick() {
				clicks[0]++;
				return true;
			}
		};
		// x = 10 falls inside the 24-pixel drawable, so the touch is handled and counted; x = 200
		// lies beyond it, gives false and is not counted.
		assertTrue(listener.onTouch(view, down(10, 20)));
		assertFalse(listener.onTouch(view, down(200, 20)));
		assertEquals(1, clicks[0]);
	}

	private static MotionEvent down(float x, float y) {
		long now = SystemClock.uptimeMillis();
		// An ACTION_DOWN event at (x, y) with no meta keys pressed.
		return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
	}
}
