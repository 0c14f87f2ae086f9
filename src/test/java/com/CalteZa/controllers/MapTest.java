/*
 * Checks the map on the POI screen: the pin, camera and circle all sit on the POI's coordinates.
 * Taps on the info window and on the image over the map start directions and place intents. A POI
 * without a map has its container hidden.
 */
package com.CalteZa.controllers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.CalteZa.R;
import com.CalteZa.Start;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;

public class MapTest extends ScreenTestBase {

	@Test
	public void theMapHoldsAPinAndACircleAtThePoi() throws Exception {
		GoogleMap map = Start.map(open("p1"));
		Marker pin = map.getMarkers().get(0);
		assertEquals(45.4384, pin.getPosition().latitude, 0);
		assertEquals(10.9916, pin.getPosition().longitude, 0);
		assertEquals(45.4384, map.getCameraTarget().latitude, 0);
		// Zoom 15 is the expected camera zoom on the POI.
		assertEquals(15f, map.getCameraZoom(), 0);
		// Circle radii in Google Maps are in meters, so this is 25 m around the POI.
		assertEquals(25, map.getCircles().get(0).getRadius(), 0);
		assertEquals(10.9916, map.getCircles().get(0).getCenter().longitude, 0);
		// The info window shows the street and then the city, read here as one string with a space
		// after each text.
		assertEquals("Via Roma 12 Verona ", Start.texts(map.getInfoWindowAdapter().getInfoContents(pin)));
	}

	@Test
	public void tapsOpenDirectionsAndThePlace() throws Exception {
		CalteZaPOIDetailActivity activity = open("p1");
		GoogleMap map = Start.map(activity);
		map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(0));
		// Tapping the info window asks for directions with only the destination.
		assertEquals("http://maps.google.com/maps?daddr=45.4384,10.9916", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.transparent_image).performClick();
		// The image over the map opens a geo: URI that gives the point both as the center and as
		// the query.
		assertEquals("geo:45.4384,10.9916?q=45.4384,10.9916", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void aPoiWithoutCoordinatesHasNoMap() throws Exception {
		assertEquals(View.GONE, open("p3").findViewById(R.id.map_container).getVisibility());
	}
}
