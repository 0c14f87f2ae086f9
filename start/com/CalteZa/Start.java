/*
 * intentFor builds the launch intent, and open drives the activity through setup() and then hands
 * it to settle. settle polls the main looper until the scroll container is visible, then idles for
 * another half second. print reads the views, the WebView's last loaded HTML and the markers of
 * the stub map. ScreenTestBase reuses PORT, intentFor and open, and in both places PoiServer is
 * started on PORT before a screen is opened. All waits are sleep-and-idle polling loops, so
 * elapsed time, not a callback, decides when a check runs.
 */
package com.CalteZa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CalteZa.controllers.CalteZaPOIDetailActivity;
import com.CalteZa.stubs.PoiServer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.makeitapp.framework.core.ClickableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

// The start: serves the stubs/ data and opens the POI detail screen in Robolectric for the POI id given as -Dpoi,
// with the extras a list screen hands it, then prints what the screen shows. -Doffline=true opens it once more
// with the server stopped and no network.
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * Shared with signIn in ScreenTestBase, which builds its URL from it. A second server cannot
	 * bind this port while the first still runs, so each test's stopServer matters.
	 */
	public static final int PORT = 8089;
	/**
	 * The legacy_args JSON a list screen would pass. It holds the rating widget styles and glyphs,
	 * segue instances 21 to 24 for the feed, Instagram and the two related-content entries, and
	 * the controller_args flag form-requires-login.
	 */
	public static final String DETAIL_CONTEXT = "{\"detail_context\": {"
			+ "\"rating_widget_styles\": {\"#\": {\"background-color\": \"#FFF8E1\"}, \"ratingControl\": {\"color\": \"#FFB300\", \"font-size\": \"18\"},"
			+ " \"leaveRatingContainer\": {\"background-color\": \"#1565C0\", \"border-radius\": \"6\"}, \"reviewsCountLabel\": {\"color\": \"#FFFFFF\"}},"
			+ "\"rating_control_build_params\": {\"rating_container_id\": \"31\", \"rating_listings_container_id\": \"32\", \"rating_symbol_font\": \"FontAwesome\","
			+ " \"rating_symbol_full_glyph\": \"★\", \"rating_symbol_half_glyph\": \"◐\", \"rating_symbol_empty_glyph\": \"☆\", \"rating_symbols_count\": 5},"
			+ "\"social_feed_build_params\": {\"segue_instance\": 21}, \"social_feed_instagram_build_params\": {\"segue_instance\": 22},"
			+ "\"related_contents_params\": {\"segue_instance\": 23, \"relation_type\": \"poi_menu\"},"
			+ "\"related_contents_params_extra\": {\"segue_instance\": 24, \"relation_type\": \"poi_price_list\", \"call_type\": \"controller\"},"
			+ "\"controller_args\": {\"form-requires-login\": 1}}}";

	public static Intent intentFor(String uniqueid) {
		// Every screen opened this way gets DETAIL_CONTEXT; a caller can override it by putting
		// legacy_args again on the returned intent.
		return new Intent(RuntimeEnvironment.getApplication(), CalteZaPOIDetailActivity.class).putExtra("uniqueid", uniqueid)
				.putExtra("legacy_args", DETAIL_CONTEXT);
	}

	// opens the screen and lets its load (and the rating refresh) finish
	public static CalteZaPOIDetailActivity open(Intent intent) throws InterruptedException {
		// setup() runs create, start, resume and visible, so the screen's load has already begun
		// before settle starts polling.
		CalteZaPOIDetailActivity activity = Robolectric.buildActivity(CalteZaPOIDetailActivity.class, intent).setup().get();
		settle(activity);
		return activity;
	}

	public static void settle(Activity activity) throws InterruptedException {
		View scroll = activity.findViewById(R.id.location_main_scroll_container);
		// If the container never becomes visible, until gives up after five seconds and settle
		// carries on without failing.
		until(() -> scroll.getVisibility() == View.VISIBLE);
		// Ten more rounds of 50 ms sleep and idle, half a second in all, give work posted after
		// the load, such as the rating refresh, time to run.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// runs the main looper until done, for five seconds at most
	public static void until(BooleanSupplier done) throws InterruptedException {
		// At most 100 rounds of 50 ms, which is the five seconds. The condition is tested before
		// each sleep, so one that is already true returns at once without idling.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static void setNetwork(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Setting null as the active network info makes the connectivity manager report no network
		// for the offline pass.
		shadowOf(cm).setActiveNetworkInfo(on ? cm.getActiveNetworkInfo() : null);
	}

	public static GoogleMap map(FragmentActivity activity) {
		// The one-element array lets the anonymous callback hand the map out. This works only
		// because the stub getMapAsync calls back before it returns; otherwise null would be
		// returned.
		final GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapView)).getMapAsync(new OnMapReadyCallback() {
			public void onMapReady(GoogleMap googleMap) {
				map[0] = googleMap;
			}
		});
		return map[0];
	}

	// the texts a person sees in a part of the screen, buttons by their labels
	public static String texts(View view) {
		// Hidden or missing views give an empty string, and their children are not visited either.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// A ClickableLayout gives only its label in brackets and its children are skipped, so the
		// label is not printed twice.
		if (view instanceof ClickableLayout) {
			return "[" + ((ClickableLayout) view).getLabel().getText() + "] ";
		}
		// Each text ends with a space, so concatenated parts read as separate words.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		String texts = "";
		// Views that are neither text nor containers, such as images, contribute nothing.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts += texts(((ViewGroup) view).getChildAt(i));
			}
		}
		return texts;
	}

	@Test
	public void open() throws Exception {
		PoiServer server = PoiServer.start(PORT);
		// -Dpoi picks the POI; without it, p1 is used.
		CalteZaPOIDetailActivity activity = open(intentFor(System.getProperty("poi", "p1")));
		print(activity);
		// Stopped before the offline pass, so the second screen cannot reach the server.
		server.stop();
		// Boolean.getBoolean is true only when the system property equals "true", ignoring case.
		if (Boolean.getBoolean("offline")) {
			setNetwork(false);
			System.out.println("--- again, offline ---");
			print(open(intentFor(System.getProperty("poi", "p1"))));
		}
	}

	private static void print(CalteZaPOIDetailActivity activity) {
		System.out.println("title: " + activity.getTitle());
		System.out.println("shown: " + texts(activity.findViewById(R.id.detail_container)));
		// Robolectric's shadow records the last loadDataWithBaseURL call; it is null when the
		// screen never loaded any HTML.
		ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((android.webkit.WebView) activity.findViewById(R.id.text)).getLastLoadDataWithBaseURL();
		String html = loaded == null ? "" : loaded.data;
		// (?s) lets the dot match newlines, so multi-line style blocks are removed; the lazy *?
		// ends each match at the first closing tag.
		System.out.println("description: " + html.replaceAll("(?s)<style.*?</style>", ""));
		// The order of ids here is the order in which the labels are printed.
		int[] buttons = { R.id.share_button, R.id.contacts_button, R.id.form_page_button, R.id.add_to_favorites_button, R.id.route_button,
				R.id.feed, R.id.showMenu, R.id.take_photo_button };
		String labels = "";
		for (int id : buttons) {
			labels += texts(activity.findViewById(id));
		}
		System.out.println("buttons: " + labels);
		// The map is queried only when its container is visible. A map with no markers prints
		// none; otherwise the first marker's position and the last zoom set are printed.
		GoogleMap map = activity.findViewById(R.id.map_container).getVisibility() == View.VISIBLE ? map(activity) : null;
		System.out.println("map: " + (map == null || map.getMarkers().isEmpty() ? "none" : "pin at " + map.getMarkers().get(0).getPosition().latitude + ","
				+ map.getMarkers().get(0).getPosition().longitude + ", zoom " + map.getCameraZoom()));
		System.out.println("rating: " + texts(activity.findViewById(R.id.rating_comments_view)));
		System.out.println("comments: " + texts(activity.findViewById(R.id.comments)));
		System.out.println("photos: " + ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.userPhotoGallery)).getChildAt(0)).getChildCount()
				+ ", videos: " + (activity.findViewById(R.id.bottom_video_gallery_container).getVisibility() == View.VISIBLE));
		// This relies on the layout keeping the no-data view at index 2 among the scroll
		// container's siblings.
		System.out.println("no data: " + texts(((ViewGroup) activity.findViewById(R.id.location_main_scroll_container).getParent()).getChildAt(2)));
	}
}
