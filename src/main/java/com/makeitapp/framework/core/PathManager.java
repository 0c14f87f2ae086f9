/*
 * Gives one shared instance, whose getFontsDir returns the path of the fonts folder in the app's
 * assets.
 */
package com.makeitapp.framework.core;

import android.content.Context;

public class PathManager {
	private static final PathManager instance = new PathManager();

	public static PathManager getInstance(Context context) {
		return instance;
	}

	public String getFontsDir() {
		return "///android_asset/fonts";
	}
}
