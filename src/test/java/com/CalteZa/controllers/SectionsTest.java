/*
 * Checks that the POI detail screen, opened for p1 against the local server, turns its feed and
 * menu buttons into intents that carry the segue instances and relation types from
 * Start.DETAIL_CONTEXT. It also checks that these sections stay hidden or empty when the POI data
 * or the legacy args lack them.
 */
package com.CalteZa.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.CalteZa.R;
import com.CalteZa.Start;
import com.makeitapp.framework.core.MakeItAppWebViewActivity;

import org.junit.Test;

public class SectionsTest extends ScreenTestBase {

	@Test
	public void feedAndInstagramOpenTheirSections() throws Exception {
		CalteZaPOIDetailActivity activity = open("p1");
		Intent feed = click(activity, R.id.feed, 0);
		assertEquals(MakeItAppWebViewActivity.class.getName(), className(feed));
		// 21 is the segue_instance of social_feed_build_params in Start.DETAIL_CONTEXT, and it
		// arrives as a string extra.
		assertEquals("21", feed.getStringExtra("instance"));
		assertEquals("77", feed.getStringExtra("feed_id"));
		assertEquals("http://appman.appbuilder.example/html/socialfeed/list.php?userid=caltheza&section=poi&contentid=p1&ccode=en&platform=android&client=web",
				feed.getStringExtra("url"));
		// Index 1 of the same container is the Instagram button, and its instance 22 comes from
		// social_feed_instagram_build_params.
		Intent instagram = click(activity, R.id.feed, 1);
		assertEquals("22", instagram.getStringExtra("instance"));
		assertEquals("https://instagram.com/caltheza", instagram.getStringExtra("url"));
	}

	@Test
	public void menusOpenTheRelatedContentsOfThePoi() throws Exception {
		CalteZaPOIDetailActivity activity = open("p1");
		Intent menu = click(activity, R.id.showMenu, 0);
		// 23 and poi_menu come from related_contents_params; relation_id is the uniqueid the
		// screen was opened with.
		assertEquals("23", menu.getStringExtra("instance"));
		assertEquals("p1", menu.getStringExtra("relation_id"));
		assertEquals("poi_menu", menu.getStringExtra("relation_type"));
		assertEquals("http://appman.appbuilder.example/html/relatedproducts/list.php?userid=caltheza&section=poi&contentid=p1&ccode=en&platform=android&client=web",
				menu.getStringExtra("url"));
		Intent extra = click(activity, R.id.showMenu, 1);
		assertEquals("24", extra.getStringExtra("instance"));
		assertEquals("poi_price_list", extra.getStringExtra("relation_type"));
		// This entry is the one with call_type controller in DETAIL_CONTEXT, and it is expected to
		// start without a url extra.
		assertFalse(extra.hasExtra("url"));
	}

	@Test
	public void sectionsWithoutTheirDataStayHidden() throws Exception {
		// p2 gets the same legacy args as p1, so only the POI data differs from the feed test
		// above.
		assertEquals(View.GONE, open("p2").findViewById(R.id.feed).getVisibility());
		// putExtra replaces the legacy_args that intentFor set, so p1 is shown with an empty
		// detail_context and no build params.
		CalteZaPOIDetailActivity activity = Start.open(Start.intentFor("p1").putExtra("legacy_args", "{\"detail_context\": {}}"));
		assertEquals(View.GONE, activity.findViewById(R.id.feed).getVisibility());
		// Without related_contents_params, the menu container gets no buttons at all.
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.showMenu)).getChildCount());
	}
}
