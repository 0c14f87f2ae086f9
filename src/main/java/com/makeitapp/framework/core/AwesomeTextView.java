/*
 * Draws its text in the FontAwesome typeface from FontManager, so a string passed to setIcon shows
 * as glyphs; the icon setters only forward to text, color and size.
 */
package com.makeitapp.framework.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// A TextView that draws FontAwesome glyphs.
public class AwesomeTextView extends TextView {

	public AwesomeTextView(Context context) {
		this(context, null);
	}

	public AwesomeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(FontManager.getInstance(context).getFont("FontAwesome"));
	}

	public void setIcon(String glyph) {
		setText(glyph);
	}

	public void setIconColor(int color) {
		setTextColor(color);
	}

	public void setIconSize(int sp) {
		// With one argument, setTextSize takes scaled pixels (sp).
		setTextSize(sp);
	}
}
