// Play services stand-in: GoogleMap, draws nothing, keeps what it is handed.
package com.google.android.gms.maps;

import android.view.View;
import com.google.android.gms.maps.model.*;
import java.util.*;

public class GoogleMap {
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);
		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<>();
	private final List<CircleOptions> circles = new ArrayList<>();
	private LatLng cameraTarget;
	private float cameraZoom;
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener onInfoWindowClickListener;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) cameraTarget = update.target;
		if (update.zoom != null) cameraZoom = update.zoom;
	}

	/**
	 * Applies the update at once, where the library animates the camera over time.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options.getPosition());
		markers.add(marker);
		return marker;
	}

	public void addCircle(CircleOptions options) {
		circles.add(options);
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	/**
	 * This getter and the ones below exist only in this stub; the library reports the camera
	 * through getCameraPosition.
	 */
	public LatLng getCameraTarget() {
		return cameraTarget;
	}

	public float getCameraZoom() {
		return cameraZoom;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public List<CircleOptions> getCircles() {
		return circles;
	}

	public InfoWindowAdapter getInfoWindowAdapter() {
		return infoWindowAdapter;
	}

	public OnInfoWindowClickListener getOnInfoWindowClickListener() {
		return onInfoWindowClickListener;
	}
}
