/*
 * Builds a horizontal, clickable row tagged with the given tag, holding a FontAwesome icon and a
 * text label; setTexts fills both and hides the icon when it has no glyph.
 */
package com.makeitapp.framework.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

// A clickable row: an icon glyph and a label.
public class ClickableLayout extends LinearLayout {

	private AwesomeTextView icon;
	private TextView label;

	public ClickableLayout(Context context, String tag) {
		super(context);
		setTag(tag);
		setClickable(true);
		setGravity(Gravity.CENTER_VERTICAL);
		icon = new AwesomeTextView(context);
		icon.setPadding(0, 0, 12, 0);
		label = new TextView(context);
		addView(icon);
		addView(label);
	}

	public void setTexts(String icon, int resId) {
		setTexts(icon, getContext().getString(resId));
	}

	public void setTexts(String iconText, String text) {
		icon.setIcon(iconText);
		// GONE rather than INVISIBLE, so a null or empty glyph takes no room and the label starts
		// at the row's left edge.
		icon.setVisibility(iconText == null || iconText.isEmpty() ? GONE : VISIBLE);
		label.setText(text);
	}

	public TextView getLabel() {
		return label;
	}
}
