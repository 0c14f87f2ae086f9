/*
 * Starts a Skype call by opening a URI of the form skype:<number>?call, e.g. "trattoria.alponte"
 * gives "skype:trattoria.alponte?call".
 */
package com.makeitapp.framework.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.makeitapp.framework.logger.Channel;
import com.makeitapp.framework.logger.Logger;

public class SkypeHelper {
	public static void initiateSkypeUri(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("skype:" + number + "?call"));
		// NEW_TASK lets a plain non-activity Context start the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// With no app for the skype: scheme, nothing starts and the failure is only logged.
			Logger.onChannel(Channel.DEBUG, "# NO SKYPE : " + e);
		}
	}
}
