/*
 * Subclasses WebView with the constructor for code and the one for XML layouts, and adds no
 * behavior.
 */
package com.makeitapp.framework.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MIAWebView extends WebView {

	public MIAWebView(Context context) {
		super(context);
	}

	public MIAWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
