/*
 * Reads the login session from the private "session" shared preferences file. A stored token that
 * is non-empty counts as signed in, and the whole file can be returned as a key-value map.
 */
package com.makeitapp.framework.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.makeitapp.framework.utils.Utils;

import java.util.Map;

public class SessionProvider {
	private static SharedPreferences session(Context context) {
		return context.getSharedPreferences("session", Context.MODE_PRIVATE);
	}

	public static String getSessionToken(Context context) {
		return session(context).getString("token", null);
	}

	public static boolean haveLoginToken(Activity activity) {
		// A token made only of whitespace, or the text "null", counts as absent, by Utils.isEmpty.
		return Utils.isNotEmpty(getSessionToken(activity));
	}

	public static Map<String, ?> sessionManager(Activity activity) {
		return session(activity).getAll();
	}
}
