/*
 * Reads the last known location once, at construction, from GPS first and from the network as a
 * fallback; both getters return 0 when no location was found.
 */
package com.makeitapp.framework.core;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.makeitapp.framework.logger.Channel;
import com.makeitapp.framework.logger.Logger;

public class GPSTracker {
	private Location location;

	public GPSTracker(Activity activity) {
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// Without location permission, getLastKnownLocation throws SecurityException, which is
		// logged and leaves location null.
		try {
			location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			Logger.onChannel(Channel.DEBUG, "# NO LOCATION PERMISSION");
		}
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}
}
