/*
 * Checks the action buttons of the POI detail screen. Each kind of button sits in its own
 * container with one child per button: share, contacts, links with the favorites button, route and
 * forms. Most checks use click with a container id and a child index, then inspect the Intent it
 * returns, so the child order in each container is part of what is tested.
 */
package com.CalteZa.controllers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import com.CalteZa.R;
import com.CalteZa.Start;
import com.makeitapp.framework.core.ClickableLayout;
import com.makeitapp.framework.core.FormViewActivity;
import com.makeitapp.framework.core.LoginViewController;
import com.makeitapp.framework.core.MakeItAppWebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ButtonsTest extends ScreenTestBase {

	@Test
	public void shareHandsTheTitleAddressUrlAndImageToTheChooser() throws Exception {
		// The chooser carries the share intent in EXTRA_INTENT. Its text holds the title, address,
		// website and image URL in that order, one per line.
		Intent chooser = click(open("p1"), R.id.share_button, 0);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Trattoria al Ponte\nVia Roma 12\nhttp://www.example.org/trattoria\nhttp://127.0.0.1:8089/images/p1.png",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void contactsCallMailOpenTheWebsiteAndCallOnSkype() throws Exception {
		CalteZaPOIDetailActivity activity = open("p1");
		// In p1's contacts, children 0 and 1 dial the two phone numbers, 2 writes a mail, 3 opens
		// the website and 4 calls on Skype.
		assertEquals("tel:+39 045 0000001", click(activity, R.id.contacts_button, 0).getDataString());
		assertEquals("tel:+39 045 0000003", click(activity, R.id.contacts_button, 1).getDataString());
		Intent mail = click(activity, R.id.contacts_button, 2);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:info@example.org", mail.getDataString());
		Intent web = click(activity, R.id.contacts_button, 3);
		// The website opens in the app's own web view, with the address passed in the "url" extra.
		assertEquals(MakeItAppWebViewActivity.class.getName(), className(web));
		assertEquals("http://www.example.org", web.getStringExtra("url"));
		// This matches the form SkypeHelper builds, skype:<name>?call.
		assertEquals("skype:trattoria.alponte?call", click(activity, R.id.contacts_button, 4).getDataString());
		// p2 brings no contacts, so its contacts container has no children at all.
		assertEquals(0, ((ViewGroup) open("p2").findViewById(R.id.contacts_button)).getChildCount());
	}

	@Test
	public void linkOneIsTitledByItsStringResourceAndOpensItsUrl() throws Exception {
		CalteZaPOIDetailActivity activity = open("p1");
		// Child 0 of this container is the favorites button, as the favorites test shows, so the
		// first link is child 1.
		ClickableLayout link = (ClickableLayout) ((ViewGroup) activity.findViewById(R.id.add_to_favorites_button)).getChildAt(1);
		assertEquals("Website", link.getLabel().getText().toString());
		// The link hands its URL to the screen it opens through the "url" extra.
		assertEquals("http://www.example.com/menu", click(activity, R.id.add_to_favorites_button, 1).getStringExtra("url"));
	}

	@Test
	public void favoritesAddOnceAndTheButtonIsGoneAfter() throws Exception {
		CalteZaPOIDetailActivity activity = open("p2");
		// The first tap on p2 saves it and confirms with a toast.
		click(activity, R.id.add_to_favorites_button, 0);
		assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
		// A second tap on the same open screen does not save again; it reports that p2 is already
		// saved.
		click(activity, R.id.add_to_favorites_button, 0);
		assertEquals("Already in favorites", ShadowToast.getTextOfLatestToast());
		// Once saved, reopening p2 shows no favorites button.
		assertEquals(0, ((ViewGroup) open("p2").findViewById(R.id.add_to_favorites_button)).getChildCount());
		// Opening with from_favorite "YES" hides the button as well, even for p3, which was never
		// saved.
		assertEquals(0, ((ViewGroup) Start.open(Start.intentFor("p3").putExtra("from_favorite", "YES")).findViewById(R.id.add_to_favorites_button))
				.getChildCount());
	}

	@Test
	public void routeLeadsToThePoiFromTheDevicesPosition() throws Exception {
		// With no known device position, the maps URL holds only the destination as daddr.
		assertEquals("http://maps.google.com/maps?daddr=45.4384,10.9916", click(open("p1"), R.id.route_button, 0).getDataString());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(45.5);
		here.setLongitude(11.0);
		// A last known GPS fix is added as the start, saddr, e.g. 45.5,11.0 after the POI's
		// 45.4384,10.9916.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		assertEquals("http://maps.google.com/maps?daddr=45.4384,10.9916&saddr=45.5,11.0", click(open("p1"), R.id.route_button, 0).getDataString());
		// For p3 the route button is GONE; MapTest shows p3 also has no map.
		assertEquals(View.GONE, open("p3").findViewById(R.id.route_button).getVisibility());
	}

	@Test
	public void aFormThatRequiresLoginOpensTheSignInFirst() throws Exception {
		CalteZaPOIDetailActivity activity = open("p1");
		// p1 brings two form buttons.
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.form_page_button)).getChildCount());
		// Signed out, child 1 leads to the login screen, which receives the form's request type
		// and item id.
		Intent login = click(activity, R.id.form_page_button, 1);
		assertEquals(LoginViewController.class.getName(), className(login));
		assertEquals("info_request", login.getStringExtra("request_type"));
		assertEquals("p1", login.getStringExtra("request_item_id"));
		// After signing in, child 0 opens the form screen with its type, the section "poi" and the
		// item id.
		signIn("anna");
		Intent form = click(activity, R.id.form_page_button, 0);
		assertEquals(FormViewActivity.class.getName(), className(form));
		assertEquals("booking_basic", form.getStringExtra("request_type"));
		assertEquals("poi", form.getStringExtra("request_section"));
		assertEquals("p1", form.getStringExtra("request_item_id"));
	}

	@Test
	public void aFormWithoutLoginOpensDirectly() throws Exception {
		// An empty detail_context in legacy_args changes the result: the info_request form at
		// child 1 opens directly, with no login step.
		Intent intent = Start.intentFor("p1").putExtra("legacy_args", "{\"detail_context\": {}}");
		Intent form = click(Start.open(intent), R.id.form_page_button, 1);
		assertEquals(FormViewActivity.class.getName(), className(form));
		assertEquals("info_request", form.getStringExtra("request_type"));
	}
}
