/*
 * Decodes the drawable resource drawableId and hands the bitmap to TouchImageView, so the picture
 * can be dragged and pinch-zoomed.
 */
package com.quarara.android.driver.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.quarara.android.driver.TouchImageView;

/**
 * The zoomable image view over a drawable resource.
 */
public class TouchImageViewWeibo extends TouchImageView {
	public TouchImageViewWeibo(Context context, int drawableId) {
		super(context, BitmapFactory.decodeResource(context.getResources(), drawableId));
	}
}
