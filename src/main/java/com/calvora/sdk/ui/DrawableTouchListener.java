/*
 * One compound drawable of a TextView is captured at construction. Each ACTION_DOWN is passed, in
 * view-local coordinates, to a hit test together with the drawable's current bounds and the slop.
 * The four nested classes each supply the hit test for one side but stay abstract, so the user
 * still implements onDrawableClick.
 */
package com.calvora.sdk.ui;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Touch listener that reports a press on one of the compound drawables of a
 * TextView, allowing a tolerance of {@code slop} pixels around it.
 */
@Deprecated
public abstract class DrawableTouchListener implements View.OnTouchListener {
	/**
	 * These indexes follow the left, top, right, bottom order of the array returned by
	 * getCompoundDrawables.
	 */
	public static final int DRAWABLE_LEFT = 0;
	public static final int DRAWABLE_TOP = 1;
	public static final int DRAWABLE_RIGHT = 2;
	public static final int DRAWABLE_BOTTOM = 3;

	public static final int DEFAULT_SLOP = 10;

	public abstract boolean onDrawableClick();

	private final int slop;

	private Drawable drawable = null;

	/**
	 * The drawable is fetched once, so one set later on the view is not seen. An empty slot leaves
	 * it null and the listener never fires. drawableIndex must be 0 to 3.
	 */
	public DrawableTouchListener(TextView view, int drawableIndex, int slop) {
		this.slop = slop;

		final Drawable[] drawables = view.getCompoundDrawables();
		if (drawables != null && drawables.length == 4) {
			this.drawable = drawables[drawableIndex];
		}
	}

	public DrawableTouchListener(TextView view, int drawableIndex) {
		this(view, drawableIndex, DEFAULT_SLOP);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Only ACTION_DOWN is tested; moves, ups and misses return false so the view's own touch
		// handling continues.
		if (event.getAction() == MotionEvent.ACTION_DOWN && drawable != null) {
			final int x = (int) event.getX();
			final int y = (int) event.getY();

			final Rect bounds = drawable.getBounds();

			if (isTouchInDrawable(x, y, view, bounds, this.slop)) {
				// The click handler's return value decides whether the touch is consumed.
				return onDrawableClick();
			}
		}
		return false;
	}

	public abstract boolean isTouchInDrawable(int x, int y, View view,
			Rect bounds, int slop);

	public static abstract class LeftDrawableListener extends
			DrawableTouchListener {
		public LeftDrawableListener(TextView view, int slop) {
			super(view, DRAWABLE_LEFT, slop);
		}

		public LeftDrawableListener(TextView view) {
			super(view, DRAWABLE_LEFT);
		}

		@Override
		public boolean isTouchInDrawable(int x, int y, View view, Rect bounds,
				int slop) {

			// The hit box spans the drawable's width from the left padding and the full content
			// height. With paddingLeft 8, width 40 and slop 10, x is accepted from -2 to 58.
			return (x >= (view.getPaddingLeft() - slop))
					&& (x <= (bounds.width() + view.getPaddingLeft() + slop))
					&& (y >= (view.getPaddingTop() - slop))
					&& (y <= ((view.getHeight() - view.getPaddingBottom()) + slop));

		}
	};

	public static abstract class TopDrawableListener extends
			DrawableTouchListener {
		public TopDrawableListener(TextView view, int slop) {
			super(view, DRAWABLE_TOP, slop);
		}

		public TopDrawableListener(TextView view) {
			super(view, DRAWABLE_TOP);
		}

		@Override
		public boolean isTouchInDrawable(int x, int y, View view, Rect bounds,
				int slop) {

			// Accepts the full content width and the drawable's height below the top padding, each
			// widened by slop.
			return (x >= (view.getPaddingLeft() - slop))
					&& (x <= ((view.getWidth() - view.getPaddingRight()) + slop))
					&& (y >= (view.getPaddingTop() - slop))
					&& (y <= (bounds.height() + view.getPaddingTop() + slop));

		}
	};

	public static abstract class RightDrawableListener extends
			DrawableTouchListener {
		public RightDrawableListener(TextView view, int slop) {
			super(view, DRAWABLE_RIGHT, slop);
		}

		public RightDrawableListener(TextView view) {
			super(view, DRAWABLE_RIGHT);
		}

		@Override
		public boolean isTouchInDrawable(int x, int y, View view, Rect bounds,
				int slop) {

			// The hit box is measured back from the right padding. With view width 300,
			// paddingRight 8, drawable width 40 and slop 10, x is accepted from 242 to 302.
			return (x >= (view.getWidth() - view.getPaddingRight()
					- bounds.width() - slop))
					&& (x <= (view.getWidth() - view.getPaddingRight() + slop))
					&& (y >= (view.getPaddingTop() - slop))
					&& (y <= (view.getHeight() - view.getPaddingBottom() + slop));

		}
	};

	public static abstract class BottomDrawableListener extends
			DrawableTouchListener {
		public BottomDrawableListener(TextView view, int slop) {
			super(view, DRAWABLE_BOTTOM, slop);
		}

		public BottomDrawableListener(TextView view) {
			super(view, DRAWABLE_BOTTOM);
		}

		@Override
		public boolean isTouchInDrawable(int x, int y, View view, Rect bounds,
				int slop) {

			// Mirrors the top case from the bottom edge: with height 100, paddingBottom 5,
			// drawable height 20 and slop 10, y is accepted from 65 to 105.
			return (x >= (view.getPaddingLeft() - slop))
					&& (x <= ((view.getWidth() - view.getPaddingRight()) + slop))
					&& (y >= view.getHeight() - view.getPaddingBottom()
							- bounds.height() - slop)
					&& (y <= view.getHeight() - view.getPaddingBottom() + slop);

		}
	};
}
