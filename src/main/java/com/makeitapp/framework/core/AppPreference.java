/*
 * Wraps the private preferences file app_preference; putString writes through apply, which updates
 * memory at once and saves to disk in the background.
 */
package com.makeitapp.framework.core;

import android.content.Context;
import android.content.SharedPreferences;

// The app's stored preferences.
public class AppPreference {
	private final SharedPreferences preferences;

	public AppPreference(Context context) {
		preferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}
