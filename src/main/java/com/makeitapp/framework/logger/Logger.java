/*
 * Logs under one tag, at error priority for ERROR, otherwise at debug.
 */
package com.makeitapp.framework.logger;

import android.util.Log;

public class Logger {
	public static void onChannel(Channel channel, String message) {
		Log.println(channel == Channel.ERROR ? Log.ERROR : Log.DEBUG, "MakeItApp", message);
	}
}
