/*
 * Checks how the POI screen loads and shows its data: from the local PoiServer, from the local
 * database when offline, with an unknown id, and with the id given in context arguments. One test
 * calls DatabaseHelper.createOrUpdate directly. It checks that saving a POI again replaces its row
 * by unique id, and that a column brought by another row stays null for it.
 */
package com.CalteZa.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.CalteZa.R;
import com.CalteZa.Start;
import com.makeitapp.framework.core.DatabaseHelper;
import com.makeitapp.framework.core.QueryFactory;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OpenPoiTest extends ScreenTestBase {

	@Test
	public void showsThePoiFromTheServerInTheAppsStyle() throws Exception {
		CalteZaPOIDetailActivity activity = open("p1");
		// The activity title is set to the POI name as well as the name field.
		assertEquals("Trattoria al Ponte", activity.getTitle().toString());
		TextView name = (TextView) activity.findViewById(R.id.name);
		assertEquals("Trattoria al Ponte", name.getText().toString());
		assertEquals(Color.parseColor("#212121"), name.getCurrentTextColor());
		// The address is shown upper-cased and joined to the city by a comma.
		assertEquals("VIA ROMA 12, VERONA", ((TextView) activity.findViewById(R.id.address)).getText().toString());
		// The description HTML is loaded into the WebView after a style block, so only the end of
		// the loaded data is compared.
		assertTrue(shadowOf((WebView) activity.findViewById(R.id.text)).getLastLoadDataWithBaseURL().data.endsWith("</style><p>Cucina <b>veronese</b> dal 1950.</p>"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.gallery_image).getVisibility());
	}

	@Test
	public void reopensAPoiSeenBeforeFromTheDatabaseWithNoNetwork() throws Exception {
		open("p1");
		// Stop the server and turn the network off, so the second open can only use what the first
		// open saved.
		server.stop();
		Start.setNetwork(false);
		CalteZaPOIDetailActivity activity = open("p1");
		assertEquals("Trattoria al Ponte", activity.getTitle().toString());
		assertEquals("VIA ROMA 12, VERONA", ((TextView) activity.findViewById(R.id.address)).getText().toString());
		// The two form buttons also come back from the saved data.
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.form_page_button)).getChildCount());
		// Restart the PoiServer on the same port, so the tests that follow find it again.
		server = com.CalteZa.stubs.PoiServer.start(Start.PORT);
	}

	@Test
	public void anUnknownIdShowsTheNoDataState() throws Exception {
		CalteZaPOIDetailActivity activity = open("nowhere");
		// The no-data label is the third child of the scroll container's parent.
		View noData = ((ViewGroup) activity.findViewById(R.id.location_main_scroll_container).getParent()).getChildAt(2);
		assertEquals(View.VISIBLE, noData.getVisibility());
		assertEquals("No data", ((TextView) noData).getText().toString());
	}

	@Test
	public void theIdCanComeInTheContextArguments() throws Exception {
		// The uniqueid extra is removed below, so the id can only come from the JSON in
		// context_args, which names p2.
		Intent intent = Start.intentFor("p1").putExtra("context_args", "{\"uniqueid\": \"p2\"}");
		intent.removeExtra("uniqueid");
		CalteZaPOIDetailActivity activity = Start.open(intent);
		assertEquals("Museo Civico", activity.getTitle().toString());
	}

	@Test
	public void savingAgainReplacesThePoiAndAddsTheColumnsItBrings() {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// The first save creates p9 with only a name.
		db.createOrUpdate(Arrays.asList(row("uniqueid", "p9", "name", "Old")), null, QueryFactory.TABLE_NAME_POI, "yes");
		// The second save brings p9 again, plus a new p8 row that has a zip column.
		db.createOrUpdate(Arrays.asList(row("uniqueid", "p9", "name", "New"), row("uniqueid", "p8", "zip", "37121")),
				new CopyOnWriteArrayList<ConcurrentHashMap<String, String>>(), QueryFactory.TABLE_NAME_POI, "yes");
		Cursor c = db.getDetailByUniqueId(QueryFactory.TABLE_NAME_POI, "p9");
		c.moveToFirst();
		// p9 is replaced, not duplicated. It has the new name, and its zip is null because its own
		// row had none.
		assertEquals(1, c.getCount());
		assertEquals("New", c.getString(c.getColumnIndex("name")));
		assertTrue(c.isNull(c.getColumnIndex("zip")));
		c.close();
	}

	/**
	 * Builds a row from alternating keys and values, e.g. ("uniqueid", "p9", "name", "Old") gives
	 * {uniqueid=p9, name=Old}. An odd argument count throws ArrayIndexOutOfBoundsException at the
	 * last key.
	 */
	static ConcurrentHashMap<String, String> row(String... keysAndValues) {
		ConcurrentHashMap<String, String> row = new ConcurrentHashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			row.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return row;
	}
}
