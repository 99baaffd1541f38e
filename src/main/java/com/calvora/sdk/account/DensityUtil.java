/*
 * Converts dp to pixels by multiplying by the display density, for example 48 dp at density 2.0
 * gives 96.0.
 */
package com.calvora.sdk.account;

import android.content.Context;

public class DensityUtil {

	/**
	 * dp 转为像素。
	 */
	public static float dpToPx(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

}
