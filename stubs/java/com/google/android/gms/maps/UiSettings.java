// Play services stand-in: UiSettings (zoom controls only; no map is drawn, so nothing shows them).
package com.google.android.gms.maps;

public class UiSettings {
	public void setZoomControlsEnabled(boolean enabled) {
	}
}
