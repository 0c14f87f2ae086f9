/*
 * Bitmap helpers: tinting a bitmap with a single color, and taking the bitmap out of a
 * BitmapDrawable.
 */
package com.makeitapp.framework.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;

public class BitmapUtils {
	public static Bitmap colorBitmap(Bitmap bitmap, int color) {
		// The result is a new ARGB_8888 bitmap of the same size, and the input bitmap is left
		// untouched.
		Bitmap colored = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		// SRC_IN keeps each source pixel's alpha and replaces its color. The shape and its edges
		// stay, painted entirely in the given color.
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		new Canvas(colored).drawBitmap(bitmap, 0, 0, paint);
		return colored;
	}

	public static Bitmap bitmapDrawableToBitmap(BitmapDrawable drawable) {
		return drawable.getBitmap();
	}
}
