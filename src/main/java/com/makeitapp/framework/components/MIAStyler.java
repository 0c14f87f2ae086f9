/*
 * Applies a JSON style object to a view: a background color, with rounded corners when a border
 * radius is given, and for text views a text color and a font size.
 */
package com.makeitapp.framework.components;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.makeitapp.framework.core.ColorParser;

import org.json.JSONObject;

public class MIAStyler {
	public static void bindStyle(Activity activity, View view, JSONObject style) {
		if (style.has("background-color")) {
			int color = ColorParser.parseColor(style.optString("background-color"));
			// A corner radius needs a GradientDrawable, because setBackgroundColor cannot round
			// corners; the radius is applied in pixels.
			if (style.has("border-radius")) {
				GradientDrawable background = new GradientDrawable();
				background.setColor(color);
				background.setCornerRadius((float) style.optDouble("border-radius"));
				view.setBackground(background);
			} else {
				view.setBackgroundColor(color);
			}
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (style.has("color")) text.setTextColor(ColorParser.parseColor(style.optString("color")));
			// The size is set in sp, so it follows the user's text scale setting.
			if (style.has("font-size")) text.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) style.optDouble("font-size"));
		}
	}
}
