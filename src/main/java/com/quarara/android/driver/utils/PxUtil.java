/*
 * Converts between dp and px using the display density.
 */
package com.quarara.android.driver.utils;

import android.content.Context;

public class PxUtil {
	/* dp转px */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 11 dp at density 1.5 gives 16.5 + 0.5, which
		// truncates to 17 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/* px转dp */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
