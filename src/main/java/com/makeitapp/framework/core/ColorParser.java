/*
 * Turns a color string into an int: clear gives transparent, a missing # is added, and unparsable
 * text gives black.
 */
package com.makeitapp.framework.core;

import android.graphics.Color;

public class ColorParser {
	public static int parseColor(String color) {
		if ("clear".equalsIgnoreCase(color)) return Color.TRANSPARENT;
		try {
			return Color.parseColor(color.startsWith("#") ? color : "#" + color);
		} catch (RuntimeException e) {
			return Color.BLACK;
		}
	}
}
