/*
 * Singleton returning the first, highest-priority locale of the context's current configuration.
 * getLocales needs API level 24.
 */
package com.makeitapp.framework.utils;

import android.content.Context;

import java.util.Locale;

public class LocaleUtils {
	private static final LocaleUtils instance = new LocaleUtils();

	public static LocaleUtils getInstance() {
		return instance;
	}

	public Locale getLocale(Context context) {
		return context.getResources().getConfiguration().getLocales().get(0);
	}
}
