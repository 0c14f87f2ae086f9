// Play services stand-in: GooglePlayServicesUtil, the services are always available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class GooglePlayServicesUtil {
	/**
	 * Always SUCCESS here; the library inspects the device's installed services.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static AlertDialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity).create();
	}
}
