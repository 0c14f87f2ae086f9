// Play services stand-in: MarkerOptions (position; the icon is taken and not drawn).
package com.google.android.gms.maps.model;

public class MarkerOptions {
	private LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
