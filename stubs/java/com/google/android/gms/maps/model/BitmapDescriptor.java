// Play services stand-in: BitmapDescriptor, a marker's icon (no map is drawn, so it holds no picture).
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
	BitmapDescriptor() {
	}
}
