/*
 * Stops intercepting touches that land inside the registered map view, so the map pans while the
 * page still scrolls elsewhere.
 */
package com.makeitapp.framework.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

// A ScrollView that leaves touches on the map to the map.
public class MapScroller extends ScrollView {

	private View mapView;

	public MapScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMapView(View mapView) {
		this.mapView = mapView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mapView != null) {
			int[] xy = new int[2];
			mapView.getLocationOnScreen(xy);
			// Converts screen coordinates to map coordinates, e.g. a touch at 300,500 with the
			// map's origin at 0,400 gives 300,100, which counts as inside when the map is wider
			// than 300 and taller than 100.
			float x = ev.getRawX() - xy[0], y = ev.getRawY() - xy[1];
			if (x >= 0 && y >= 0 && x < mapView.getWidth() && y < mapView.getHeight()) return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
