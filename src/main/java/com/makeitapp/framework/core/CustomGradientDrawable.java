/*
 * Builds a bordered GradientDrawable with scaled fill and border alphas, using per-corner radii
 * when given and the single radius otherwise.
 */
package com.makeitapp.framework.core;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class CustomGradientDrawable {
	public static GradientDrawable getShapedDrawable(int radius, int bgColor, int borderColor, int alpha, int borderAlpha, int borderWidth, float[] cornerRadii) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(withAlpha(bgColor, alpha));
		drawable.setStroke(borderWidth, withAlpha(borderColor, borderAlpha));
		if (cornerRadii != null) drawable.setCornerRadii(cornerRadii);
		else drawable.setCornerRadius(radius);
		return drawable;
	}

	private static int withAlpha(int color, int alpha) {
		// Keeps the RGB bits and scales the color's own alpha by alpha/255, e.g. opaque 255 with
		// alpha 128 gives 255*128/255 = 128.
		return (color & 0xFFFFFF) | ((Color.alpha(color) * alpha / 255) << 24);
	}
}
