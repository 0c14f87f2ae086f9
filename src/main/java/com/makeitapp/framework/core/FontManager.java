/*
 * Loads typefaces from the app's assets by name, trying fonts/<name>.ttf, then .otf, then the
 * default face, and caches each result in one shared instance.
 */
package com.makeitapp.framework.core;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontManager {
	private static FontManager instance;
	private final Context context;
	private final Map<String, Typeface> fonts = new HashMap<>();

	private FontManager(Context context) {
		// Keeps the application context, so the shared instance does not hold on to an activity.
		this.context = context.getApplicationContext();
	}

	public static FontManager getInstance(Context context) {
		if (instance == null) instance = new FontManager(context);
		return instance;
	}

	public Typeface getFont(String name) {
		Typeface font = fonts.get(name);
		if (font == null) {
			font = load("fonts/" + name + ".ttf");
			if (font == null) font = load("fonts/" + name + ".otf");
			if (font == null) font = Typeface.DEFAULT;
			// The default face is cached as well, so a missing font is not looked up again.
			fonts.put(name, font);
		}
		return font;
	}

	private Typeface load(String path) {
		try {
			return Typeface.createFromAsset(context.getAssets(), path);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
