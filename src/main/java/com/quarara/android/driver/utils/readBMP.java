/*
 * Decodes an image file scaled down toward a requested height.
 */
package com.quarara.android.driver.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class readBMP {
	/* 按接近height的高度缩小读取图片，读不了返回null */
	public static Bitmap createImageThumbnail(String path, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// The first pass reads only the size; outHeight stays 0 or below when the file cannot be
		// decoded.
		BitmapFactory.decodeFile(path, opts);
		if (opts.outHeight <= 0) {
			return null;
		}
		// For example, a height of 1000 and a target of 300 give 3; the decoder rounds down to a
		// power of two, so the result is 500 px tall.
		opts.inSampleSize = Math.max(1, opts.outHeight / height);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}
}
