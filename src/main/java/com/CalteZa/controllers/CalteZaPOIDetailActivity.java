/*
 * Shows the detail screen for one point of interest. It gathers the item's fields from the launch
 * bundle, embedded JSON arguments, a server request or the local database into the shared
 * detailMap, then builds every section of the screen from that map in onCreateContentView. When
 * online, onCreate starts POIDetailTask: its background step replaces detailMap and productMap,
 * stores the rows and parses comments, ratings and feeds, and its post-execute step calls
 * onCreateContentView. Offline, onCreateContentView is called straight from onCreate.
 * updateRatingView draws the rating widget from the raw rating JSON, and RatingTask runs it again
 * on every resume; a finished upload reloads the whole item.
 */
package com.CalteZa.controllers;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalteZa.R;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.internal.LinkedTreeMap;
import com.makeitapp.framework.components.MIAStyler;
import com.makeitapp.framework.core.AwesomeTextView;
import com.makeitapp.framework.core.BitmapLoader;
import com.makeitapp.framework.core.ClickableLayout;
import com.makeitapp.framework.core.ColorParser;
import com.makeitapp.framework.core.CustomGradientDrawable;
import com.makeitapp.framework.core.EmbededVideoGalleryPagerAdapter;
import com.makeitapp.framework.core.FontManager;
import com.makeitapp.framework.core.FormViewActivity;
import com.makeitapp.framework.core.GPSTracker;
import com.makeitapp.framework.core.HackyViewPager;
import com.makeitapp.framework.core.IPConstants;
import com.makeitapp.framework.core.JSONParser;
import com.makeitapp.framework.core.MIAPhotoGallery;
import com.makeitapp.framework.core.MIAWebView;
import com.makeitapp.framework.core.MapScroller;
import com.makeitapp.framework.core.MultiProductObject;
import com.makeitapp.framework.core.NavigationFactory;
import com.makeitapp.framework.core.PathManager;
import com.makeitapp.framework.core.PayPalPaymentActivity;
import com.makeitapp.framework.core.QueryFactory;
import com.makeitapp.framework.core.SessionProvider;
import com.makeitapp.framework.core.SettingsManager;
import com.makeitapp.framework.core.SkypeHelper;
import com.makeitapp.framework.core.UserCommentsActivity;
import com.makeitapp.framework.core.UserCommentsView;
import com.makeitapp.framework.core.uploader.Uploader;
import com.makeitapp.framework.logger.Channel;
import com.makeitapp.framework.logger.Logger;
import com.makeitapp.framework.objectstore.ObjectStore;
import com.makeitapp.framework.provider.Factory;
import com.makeitapp.framework.provider.factories.Controller;
import com.makeitapp.framework.social.SharePanel;
import com.makeitapp.framework.utils.BitmapUtils;
import com.makeitapp.framework.utils.HashMapUtils;
import com.makeitapp.framework.utils.JSONUtils;
import com.makeitapp.framework.utils.LocaleUtils;
import com.makeitapp.framework.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Uploader.OnUploadListener so that a finished photo upload reloads the item and a
 * failed one shows an error dialog.
 */
public final class CalteZaPOIDetailActivity extends
		PayPalPaymentActivity implements Uploader.OnUploadListener {
	/**
	 * Kept so that onDestroy can cancel the load and RatingTask and onUploadComplete can rebuild
	 * the same request; it stays null when onCreate takes the offline path, and then RatingTask
	 * skips its refresh.
	 */
	private POIDetailTask poiDetailTask;
	/**
	 * Results of getRatings and getFeeds, set in the offline branch of onCreate and in the
	 * background step of POIDetailTask.
	 */
	private HashMap<String, Object> ratings;
	private HashMap<String, Object> social_feeds;
	/**
	 * Id of the item being shown; when no source supplies it, it is null and onCreate neither
	 * loads nor renders any content.
	 */
	private String poi_uniqueid = "";
	/**
	 * Raw JSON text of the rating block, taken from detailMap in onCreateContentView and from the
	 * refreshed row in RatingTask; updateRatingView parses it again on each call.
	 */
	private String rating = "";
	private MIAPhotoGallery userPhotoGallery;
	/**
	 * Holds the social feed and Instagram buttons; the feed click handler hides it when the feed
	 * target cannot be resolved.
	 */
	private LinearLayout feedContainer;
	
	/**
	 * Parsed social_feed JSON of the item; the feed button is added only when this map is
	 * non-empty and has_social_feed_build_params is set.
	 */
	HashMap<String, Object> feed_args = null; 
	/**
	 * Nested configuration read in onCreateContentView: legacy_args holds detail_context, which in
	 * turn holds the rating styles, build parameters and related-content settings declared below.
	 */
	LinkedTreeMap<String, Object> legacy_args = null;
	LinkedTreeMap<String, Object> controller_args = null;
	LinkedTreeMap<String, Object> detail_context = null;
	LinkedTreeMap<String, Object> rating_widget_styles = null;
	LinkedTreeMap<String, Object> rating_control_build_params = null;
	LinkedTreeMap<String, Object> social_feed_build_params = null;
	LinkedTreeMap<String, Object> social_feed_instagram_build_params = null;
	LinkedTreeMap<String, Object> related_contents_params = null; 
	LinkedTreeMap<String, Object> related_contents_params_extra = null; 
	
	/**
	 * Navigation instance ids opened by a tap on the rating row and by a tap on the reviews box;
	 * set from rating_control_build_params or detail_context, otherwise left at their defaults.
	 */
	String rating_container_id = "";
	String rating_listings_container_id = "";
	/**
	 * Screen name of the last social_accounts entry whose channel is instagram; the Instagram
	 * button is added only when this is non-empty.
	 */
	String instagram_account = ""; 
	
	/**
	 * Each flag is true when its key appears either as an intent extra or inside detail_context;
	 * they decide whether the feed, related content and extra related content buttons are built.
	 */
	private boolean has_social_feed_build_params; 
	private boolean has_related_contents_params;
	private boolean has_related_contents_params_extra;
	
	/**
	 * Container for the two related-content buttons; their click handlers hide it when no target
	 * can be opened.
	 */
	private LinearLayout showMenuContainer;

	/**
	 * Root view of the map fragment, shared with the MapScroller scroll container and with the
	 * map-ready callback that hides and shows it.
	 */
	View mapView = null;
	/**
	 * When true, a tap on a form button goes through the session check in switchActivity before
	 * the form opens.
	 */
	boolean formRequiresLogin = false;
	
	/**
	 * Resolves the item id, seeds detailMap, inflates the layout and then either starts the server
	 * load or renders from local data. The order matters: onCreateContentView reads detailMap and
	 * the inflated views, so both must exist before it runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		HashMap<String, Object> values = Utils.getBundleValues(this);
		
		// Starts as an empty map so that the later containsKey test and updateDetailMap call still
		// work when context_args is missing or fails to parse; a parse failure is only logged.
		HashMap<String, Object> context_args = new HashMap<String, Object>();
		try {
				String context_args_string = values.get("context_args").toString();
				context_args = (HashMap<String, Object>) JSONParser.getInstance().parse(context_args_string, HashMap.class);
				HashMapUtils.printObjectMap(context_args);
		} catch (Exception e) {
				e.printStackTrace();
		}
		try {
			// Order of sources for the id: the bundle value, then a string extra, then
			// context_args; with none of them, or when reading throws, the id is null.
			if (values.containsKey("uniqueid")) {
				poi_uniqueid = values.get("uniqueid").toString();
			} else if (getIntent().hasExtra("uniqueid")) {
				poi_uniqueid = getIntent().getStringExtra("uniqueid");
			} else if (context_args != null && context_args.containsKey("uniqueid")) {
				poi_uniqueid = context_args.get("uniqueid").toString();
			} else {
				poi_uniqueid = null;
			}
		} catch (Exception ex) {
			poi_uniqueid = null;
		}
		
		// A controller_args extra that parses and carries uniqueid overrides the id chosen above;
		// any failure here (missing extra, bad JSON, no such key) keeps the earlier id.
		try {
			Object controller_args_obj = Utils.getBundleValue(getActivity().getIntent(), "controller_args");

			String controller_args = controller_args_obj.toString();
			LinkedTreeMap<String, Object> controller_args_map = (LinkedTreeMap<String, Object>) JSONParser
					.getInstance()
					.parse(controller_args, LinkedTreeMap.class);

			poi_uniqueid = controller_args_map.get("uniqueid").toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		Logger.onChannel(Channel.DEBUG, "# POI_UNIQUEID : " + poi_uniqueid);
		// detailMap is reset so that updateDetailMap builds a new map; bundle values go in first
		// and context_args second, so for a key present in both the context_args value wins.
		detailMap = null;
		updateDetailMap(values);
		updateDetailMap(context_args);

		Logger.onChannel(Channel.DEBUG, "# SIZE OF DETAIL MAP : " + detailMap.size());
		if (IPConstants.app_settings.containsKey("app_custom_locations_bg")) {
			bgContainer.loadImage(
					IPConstants.getKeySafely("app_custom_locations_bg"), true,
					null);
		}
		// The detail layout is inflated before any view lookup; detailView keeps its root for the
		// detailView.findViewById calls in onCreateContentView.
		detailView = setContentView(R.layout.location_detail_view_layout2,
				R.id.location_main_scroll_container);
		setScrollView();
		
		// Online path: the content stays hidden behind a progress dialog until the onPostExecute
		// of POIDetailTask builds it; the request URL is also stored under detail_view_url in the
		// preferences.
		if (haveNetConnection() && poi_uniqueid != null) {

			Logger.onChannel(Channel.DEBUG, "# CONNECTED");
			showProgressDialog();
			mScrollView.setVisibility(View.GONE);
			poiDetailTask = new POIDetailTask(poi_uniqueid, true);
			String url = poiDetailTask.setupRequest();
			mAppPreference.putString("detail_view_url", url);
			poiDetailTask.run(url);

		} else {
			Logger.onChannel(Channel.DEBUG, "# NOT CONNECTED");
			if (poi_uniqueid != null) {
				showProgressDialog();
				mScrollView.setVisibility(View.GONE);

				// More than four entries in detailMap is treated as enough data from the launch
				// arguments to render without the database; comments, ratings and feeds are then
				// parsed from the JSON strings in the map.
				if (detailMap != null && detailMap.size() > 4) {
					String comments_json = detailMap.get("comments");
					getComments(comments_json);

					String ratings_json = detailMap.get("rating");
					String social_feeds_json = detailMap.get("social_feed");
					ratings = getRatings(ratings_json);
					social_feeds = getFeeds(social_feeds_json);
				} else {
					Logger.onChannel(Channel.DEBUG, "# I HAVE NOT A DETAIL MAP OBJECT");
					// Otherwise the row is read from the POI table by id: only the first converted
					// row is used and productMap is emptied. When the cursor has no rows,
					// detailMap keeps the values merged from the bundle.
					Cursor c = mDatabaseHelper.getDetailByUniqueId(
							QueryFactory.TABLE_NAME_POI, poi_uniqueid);
					if (c.getCount() > 0) {
						c.moveToFirst();
						CopyOnWriteArrayList<ConcurrentHashMap<String, String>> poiData = converter(c);
						detailMap = new ConcurrentHashMap<String, String>();
						productMap = new ConcurrentHashMap<String, String>();
						if (poiData != null && poiData.size() > 0)
							detailMap = poiData.get(0);
					}
					// The cursor is handed to Utils.manageCursor whether or not a row was found.
					Utils.manageCursor(c);
				}

				mScrollView.setVisibility(View.VISIBLE);
				onCreateContentView();
			}
		}

		// Runs at the end of onCreate on both paths, but only when the layout provides the scroll
		// container; its background comes from the app_std_detail_scrollview_bg_color setting.
		if (findViewById(R.id.location_main_scroll_container) != null) {// if
																		// exist
																		// ID
			findViewById(R.id.location_main_scroll_container)
					.setBackgroundColor(
							ColorParser
									.parseColor(IPConstants
											.getKeySafely("app_std_detail_scrollview_bg_color")));
		}
	}

	/**
	 * Builds every section of the screen from detailMap. It runs once from onCreate when offline
	 * and again each time POIDetailTask completes, including after an upload; the forms and
	 * take-photo containers are emptied before they are filled.
	 */
	@Override
	public void onCreateContentView() {
		final String address = detailMap.get("address");		
		final String alias = detailMap.get("alias");
		final String category = detailMap.get("category");
		final String categoryId = detailMap.get("category_id");
		final String categoryInfo = detailMap.get("category_info");		
		final String city = detailMap.get("city");
		final String color = detailMap.get("color");
		final String coverGallery = detailMap.get("cover_gallery");
		final String defaultLocation = detailMap.get("default_location");		
		final String galleryPreview = detailMap.get("gallerypreview");
		final String icon = detailMap.get("icon");		
		final String email1 = detailMap.get("email1");
		final String email2 = detailMap.get("email2");
		final String image = detailMap.get("image");
		final String imageHeight = detailMap.get("image_height");
		final String imageWidth = detailMap.get("image_width");
		final String lastUpdate = detailMap.get("last_update");
		final String lat = detailMap.get("lat");
		final String lng = detailMap.get("lng");
		final String name = detailMap.get("name");
		final String title = detailMap.get("title");
		final String phone1 = detailMap.get("phone1");
		final String phone2 = detailMap.get("phone2");
		final String phone3 = detailMap.get("phone3");
		rating = detailMap.get("rating");
		final String social_feed = detailMap.get("social_feed");
		final String social_accounts = detailMap.get("social_accounts"); 
		final String suggestions = detailMap.get("suggestions");
		final String text = detailMap.get("text");
		final String uniqueid = detailMap.get("uniqueid");
		final String zip = detailMap.get("zip");
		final String link_name_1 = detailMap.get("link_name_1");
		final String link_name_2 = detailMap.get("link_name_2");
		// Link, url and website fields pass through Utils.urlBuilder; these processed values are
		// what the share, website and link buttons use.
		final String link_url_1 = Utils.urlBuilder(detailMap.get("link_url_1"));
		final String link_url_2 = Utils.urlBuilder(detailMap.get("link_url_2"));
		final String app_link_android = detailMap.get("app_link_android");
		final String url =  Utils.urlBuilder(detailMap.get("url"));
		final String website = Utils.urlBuilder(detailMap.get("website"));
		
		
		// Copies the main fields, and then every detailMap entry, into the intent extras so that
		// later reads of this intent see the loaded item's values; the second loop only logs the
		// resulting extras.
		Utils.copyBundleValue("lat", lat, getIntent());
		Utils.copyBundleValue("lng", lng, getIntent());
	    Utils.copyBundleValue("name", name, getIntent());
		Utils.copyBundleValue("title", title, getIntent());
		Utils.copyBundleValue("image", image, getIntent());
		Utils.copyBundleValue("address", address, getIntent());
		
		
		for(Map.Entry<String, String> entry : detailMap.entrySet()){
			  Logger.onChannel(Channel.DEBUG, "# BASEAPPACTIVITY : FROM DETAIL MAP : " + entry.getKey() + ", " + entry.getValue());
			  Utils.copyBundleValue(entry.getKey(), entry.getValue(), getIntent());
		 } 
		
		for(Map.Entry<String, Object> entry : Utils.getBundleValues(this).entrySet()){
			  Logger.onChannel(Channel.DEBUG, "# BASEAPPACTIVITY : FROM INTENT : " + entry.getKey() + ", " + entry.getValue());
		 } 
		
		// legacy_args is parsed from the legacy_args extra only when not yet set; a parse failure
		// leaves it as an empty map.
		try {
			if (legacy_args == null) {
				legacy_args = (LinkedTreeMap<String, Object>) JSONParser
						.getInstance()
						.parse(getActivity().getIntent().getExtras().getString(
								"legacy_args"), LinkedTreeMap.class);
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
			legacy_args = new LinkedTreeMap<String, Object>();
		}

		try {
			// If legacy_args is still null, it is taken from the legacy_args entry inside the
			// controller_args extra; on failure both maps become empty.
			if (legacy_args == null) {
				controller_args = (LinkedTreeMap<String, Object>) JSONParser
						.getInstance()
						.parse(getActivity().getIntent().getExtras().getString(
								"controller_args"), LinkedTreeMap.class);
				legacy_args = (LinkedTreeMap<String, Object>)controller_args.get("legacy_args");
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
			controller_args = new LinkedTreeMap<String, Object>();
			legacy_args = new LinkedTreeMap<String, Object>();
		}

		// A thrown exception, for example a value that is not a map, resets both maps to empty; a
		// key that is simply missing leaves null, which the defaults further down replace.
		try {
			detail_context = (LinkedTreeMap<String, Object>)legacy_args.get("detail_context");
			rating_widget_styles = (LinkedTreeMap<String, Object>)detail_context.get("rating_widget_styles");
			
		} catch (Exception ex) {
			ex.printStackTrace();
			detail_context = new LinkedTreeMap<String, Object>();
			rating_widget_styles = new LinkedTreeMap<String, Object>();
		}
		
		try {
			has_social_feed_build_params = Utils.hasBundleValue(this.getIntent(), "social_feed_build_params") || detail_context.containsKey("social_feed_build_params");
			has_related_contents_params = Utils.hasBundleValue(this.getIntent(), "related_contents_params") || detail_context.containsKey("related_contents_params");
			has_related_contents_params_extra = Utils.hasBundleValue(this.getIntent(), "related_contents_params_extra") || detail_context.containsKey("related_contents_params_extra");

			if (detail_context.containsKey("social_feed_build_params")) {
				social_feed_build_params = (LinkedTreeMap<String, Object>)detail_context.get("social_feed_build_params");
			}

			if (detail_context.containsKey("social_feed_instagram_build_params")) {
				social_feed_instagram_build_params = (LinkedTreeMap<String, Object>)detail_context.get("social_feed_instagram_build_params");
			}

			if (detail_context.containsKey("related_contents_params")) {
				related_contents_params = (LinkedTreeMap<String, Object>)detail_context.get("related_contents_params");
			}

			if (detail_context.containsKey("related_contents_params_extra")) {
				related_contents_params_extra = (LinkedTreeMap<String, Object>)detail_context.get("related_contents_params_extra");
			}

			if (detail_context.containsKey("rating_control_build_params")) {
				rating_control_build_params = (LinkedTreeMap<String, Object>)detail_context.get("rating_control_build_params");
			}

			// Each rating container id comes from rating_control_build_params when that map has
			// it, and from detail_context otherwise.
			if (rating_control_build_params!=null && rating_control_build_params.containsKey("rating_container_id")) {
				rating_container_id = (String)rating_control_build_params.get("rating_container_id");
			} else if (detail_context.containsKey("rating_container_id")) {
				rating_container_id = (String)detail_context.get("rating_container_id");
			}

			if (rating_control_build_params!=null && rating_control_build_params.containsKey("rating_listings_container_id")) {
				rating_listings_container_id = (String)rating_control_build_params.get("rating_listings_container_id");
			} else if (detail_context.containsKey("rating_listings_container_id")) {
				rating_listings_container_id = (String)detail_context.get("rating_listings_container_id");
			}

			
		} catch (Exception ex) {
			ex.printStackTrace();

			// Any failure in this block, such as a value of the wrong type, resets both container
			// ids and all the build-parameter maps.
			rating_container_id = "";
			rating_listings_container_id = "";
			rating_control_build_params = new LinkedTreeMap<String, Object>();
			social_feed_build_params = new LinkedTreeMap<String, Object>();
			social_feed_instagram_build_params = new LinkedTreeMap<String, Object>();
			related_contents_params = new LinkedTreeMap<String, Object>();
			related_contents_params_extra = new LinkedTreeMap<String, Object>();
		}

		// These defaults leave non-null maps and ids for updateRatingView and the rating click
		// handlers, which call containsKey on them without null checks.
		if (controller_args == null) {
			controller_args = new LinkedTreeMap<String, Object>();
		}

		if (legacy_args == null) {
			legacy_args = new LinkedTreeMap<String, Object>();
		}

		if (detail_context == null) {
			detail_context = new LinkedTreeMap<String, Object>();
		}

		if (rating_widget_styles == null) {
			rating_widget_styles = new LinkedTreeMap<String, Object>();
		}

		if (rating_container_id == null) {
			rating_container_id = "";
		}

		if (rating_listings_container_id == null) {
			rating_listings_container_id = "";
		}

		if (rating_control_build_params == null) {
			rating_control_build_params = new LinkedTreeMap<String, Object>();
		}

		// form-requires-login is read as a number, so 1 or "1.0" gives true and 0 gives false; a
		// value in controller_args wins over one in the controller_args map nested inside
		// detail_context.
		if (controller_args != null && controller_args.containsKey("form-requires-login")) {
			formRequiresLogin = Float.parseFloat(""+controller_args.get("form-requires-login"))>0f;
		} else if (detail_context!=null&&detail_context.containsKey("controller_args")) {
			LinkedTreeMap<String, Object> controller_args = (LinkedTreeMap<String, Object>)detail_context.get("controller_args");	
			
			if (controller_args!=null && controller_args.containsKey("form-requires-login")) {
				formRequiresLogin = Float.parseFloat(""+controller_args.get("form-requires-login"))>0f;
			}
		}

		// Non-empty rating styles and rating build parameters are saved; when this screen receives
		// none, the saved maps are loaded instead, so the rating widget is styled with the values
		// stored by an earlier detail screen.
		ObjectStore objectStore = new ObjectStore(this); 
		
		if (rating_widget_styles!=null && rating_widget_styles.size()>0) {
			objectStore.storeMap("rating_widget_styles", HashMapUtils.linkedTreeMapToHashMap(rating_widget_styles)); 
		} else {
			if (objectStore.getMap("rating_widget_styles", String.class, Object.class)!=null)
				rating_widget_styles = HashMapUtils.hashMapToLinkedTreeMap(objectStore.getMap("rating_widget_styles", String.class, Object.class));
		}
		
		if (rating_control_build_params!=null && rating_control_build_params.size()>0) {
			objectStore.storeMap("rating_control_build_params", HashMapUtils.linkedTreeMapToHashMap(rating_control_build_params)); 
		} else {
			if (objectStore.getMap("rating_control_build_params", String.class, Object.class)!=null)
				rating_control_build_params = HashMapUtils.hashMapToLinkedTreeMap(objectStore.getMap("rating_control_build_params", String.class, Object.class));			
		}

		int navTitleColor = ColorParser
				.parseColor(IPConstants
						.getKeySafely("app_navbar_icons_color"));

		// The item name is shown as the navigation title when app_navbar_uses_logo is absent or
		// equals NO, ignoring case.
		if (!IPConstants.app_settings.containsKey("app_navbar_uses_logo")
				|| IPConstants.getKeySafely("app_navbar_uses_logo")
						.compareToIgnoreCase("NO") == 0) {

			ableNavText(name, navTitleColor);
		}
		
		scrollViewBottomPadResId = R.id.buy_now_view_pad;
		super.onCreateContentView();
		try {
			// take gps location
			gps = new GPSTracker(getActivity());
			// Default box geometry is a margin of 10, a border of 2 and the configured radius;
			// app_std_box_full_width set to yes sets all three to zero.
			int margin = 10;
			int borderWidth = 2;
			int borderRadius = Integer.parseInt(IPConstants.getKeySafely("app_std_border_radius"));
			if (IPConstants.getKeySafely("app_std_box_full_width").equalsIgnoreCase("yes")) {
				margin = 0;
				borderWidth = 0;
				borderRadius = 0;
			}
			// A setting of clear gives color 0, which is fully transparent in ARGB; any other
			// value goes through ColorParser. borderAlpha follows the same rule, 0 for clear and
			// 255 otherwise.
			int titleColor = IPConstants.getKeySafely("app_std_title_color").equalsIgnoreCase("clear") ? 0 : ColorParser.parseColor((String) IPConstants.app_settings.get("app_std_title_color"));
			int subTitleColor = IPConstants.getKeySafely("app_std_subtitle_color").equalsIgnoreCase("clear") ? 0 : ColorParser.parseColor((String) IPConstants.app_settings.get("app_std_subtitle_color"));
			int textColor = IPConstants.getKeySafely("app_std_text_color").equalsIgnoreCase("clear") ? 0 : ColorParser.parseColor((String) IPConstants.app_settings.get("app_std_text_color"));
			int borderColor = IPConstants.getKeySafely("app_std_box_border_color").equalsIgnoreCase("clear") ? 0 : ColorParser.parseColor(IPConstants.getKeySafely("app_std_box_border_color"));
			int borderAlpha = IPConstants.getKeySafely("app_std_box_border_color").equalsIgnoreCase("clear") ? 0 : 255;
			int imgBorderColor = IPConstants.getKeySafely("app_std_img_border_color").equalsIgnoreCase("clear") ? 0 : ColorParser.parseColor(IPConstants.getKeySafely("app_std_img_border_color"));
			int bgColor = IPConstants.getKeySafely("app_std_box_bg_color").equalsIgnoreCase("clear") ? 0 : ColorParser.parseColor((String) IPConstants.app_settings.get("app_std_box_bg_color"));
			int labelColor = IPConstants.getKeySafely("app_std_label_color").equalsIgnoreCase("clear") ? 0 : ColorParser.parseColor((String) IPConstants.app_settings.get("app_std_label_color"));

			// The alpha setting is a fraction scaled to 0..255; for example 0.5 becomes
			// Math.round(127.5) = 128.
			int alpha = Math.round(Float.parseFloat(IPConstants.getKeySafely("app_std_box_bg_alpha")) * 255);

			BitmapDrawable markerIco = ((BitmapDrawable) BitmapLoader
					.getImage(IPConstants.getKeySafely("app_marker_svc_ico"), getActivity()));
			
			// True when either coordinate is empty or both have the same zero spelling ("0", "0.0"
			// or "0.00"); it hides the route button and the map. For example "0.0" with "0.0"
			// counts as empty, while "0" with "12.5" does not.
			boolean latLngEmpty = Utils.isEmpty(lat) || Utils.isEmpty(lng)
					|| (lat.equals("0") && lng.equals("0"))
					|| (lat.equals("0.00") && lng.equals("0.00"))
					|| (lat.equals("0.0") && lng.equals("0.0"));
			RelativeLayout detailContainer = (RelativeLayout) findViewById(R.id.detail_container);
			LinearLayout.LayoutParams detailViewLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			detailContainer.setLayoutParams(detailViewLayout);

			LinearLayout textContainer = (LinearLayout) findViewById(R.id.text_container);
			LinearLayout.LayoutParams textViewLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textContainer.setLayoutParams(textViewLayout);
			// The detail and text containers each get their own drawable, built from the same
			// radius, colors, alphas and border width.
			GradientDrawable lvBg = CustomGradientDrawable.getShapedDrawable(borderRadius,
					bgColor, borderColor, alpha, borderAlpha, borderWidth, null);
			GradientDrawable tcBg = CustomGradientDrawable.getShapedDrawable(borderRadius,
					bgColor, borderColor, alpha, borderAlpha, borderWidth, null);
			detailContainer.setBackgroundDrawable(lvBg);
			textContainer.setBackgroundDrawable(tcBg);

			LinearLayout shareContainer = (LinearLayout) findViewById(R.id.share_button);
			shareContainer.setVisibility(View.VISIBLE);
			shareBtn = new ClickableLayout(getActivity(), "share");
			shareBtn.setTexts(IPConstants.getKeySafely("icon_share"), R.string.std_link_share);
			shareBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The link falls back through url, link_url_1, link_url_2, website and then
					// app_link_android, and the title through name, title, link_name_1 and
					// link_name_2, taking the first non-null one. Only non-null values go into the
					// contents map; sectionId and contentId are always set.
					String urlToShare = (url != null ? url : (link_url_1 != null ? link_url_1 : (link_url_2 != null ? link_url_2 : (website != null ? website : app_link_android))));
					String shareName = (name != null ? name : (title != null ? title : (link_name_1 != null ? link_name_1 : link_name_2)));
					HashMap<String, Object> contents = new HashMap<String, Object>();
					if (uniqueid != null) contents.put("Id", uniqueid);
					if (urlToShare != null) contents.put("Url", urlToShare);
					if (shareName != null) contents.put("Title", shareName);
					if (address != null) contents.put("Description", address);
					if (image != null) contents.put("Image", image);
					if (adMap != null) contents.put("adMap", adMap);
					contents.put("sectionId", "poi");
					contents.put("contentId", uniqueid);
					sharePanel = new SharePanel(CalteZaPOIDetailActivity.this);
					sharePanel.updateContents(contents);
					sharePanel.open();
				}
			});
			shareContainer.addView(shareBtn);
			LinearLayout contactsContainer = (LinearLayout) findViewById(R.id.contacts_button);
			// Each contact button is added only when its field is non-empty; phone1 and phone3
			// start calls, while phone2 is used as the Skype target further down.
			if (!Utils.isEmpty(phone1)) {
				phoneBtn = new ClickableLayout(getActivity(), "call");
				phoneBtn.setTexts(IPConstants.getKeySafely("icon_phone_call_square"), phone1);
				phoneBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Utils.callPhone(CalteZaPOIDetailActivity.this, phone1);
					}
				});
				contactsContainer.addView(phoneBtn);
			}
			if (!Utils.isEmpty(phone3)) {
				phoneBtn3 = new ClickableLayout(getActivity(), "call");
				phoneBtn3.setTexts(IPConstants.getKeySafely("icon_phone_call_square"), phone3);
				phoneBtn3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Utils.callPhone(CalteZaPOIDetailActivity.this, phone3);
					}
				});
				contactsContainer.addView(phoneBtn3);
			}
			if (!Utils.isEmpty(email1)) {
				emailBtn = new ClickableLayout(getActivity(), "email");
				emailBtn.setTexts(IPConstants.getKeySafely("icon_envelope"),
						getString(R.string.std_link_sendmail));
				emailBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Sends a mailto URI with ACTION_SENDTO; when no app can handle it,
							// the ActivityNotFoundException is only logged.
							Intent intent = new Intent(Intent.ACTION_SENDTO,
									Uri.parse("mailto:" + email1));
							Utils.copyBundleValue("isChild", true, intent);
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				});
				contactsContainer.addView(emailBtn);
			}
			if (!Utils.isEmpty(website)) {
				webBtn = new ClickableLayout(getActivity(), "web");
				webBtn.setTexts(IPConstants.getKeySafely("icon_globe"), R.string.std_link_website);
				webBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the in-app web view controller, whose class is resolved by name
						// through the controller factory, with the website as its url extra.
						try {
							Intent intent = new Intent(
									CalteZaPOIDetailActivity.this,
									Factory.of(Controller.class)
											.getControllerClass(
													"MakeItAppWebViewActivity"));
							Utils.copyBundleValue("isChild", true, intent);
							Utils.copyBundleValue("url", website, intent);
							startActivity(intent);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				contactsContainer.addView(webBtn);
			}
			if (!Utils.isEmpty(phone2)) {
				ClickableLayout addSkypeBtn = new ClickableLayout(getActivity(), "skype");
				addSkypeBtn.setTexts(IPConstants.getKeySafely("icon_skype"),
						R.string.std_link_skype);
				addSkypeBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SkypeHelper.initiateSkypeUri(getActivity(), phone2);

					}
				});
				contactsContainer.addView(addSkypeBtn);
			}
			// one button per distinct form (request_section + request_type)
			ClickableLayout sendFormBtn = null;
			LinearLayout addFormsBtnContainer = (LinearLayout) detailView.findViewById(R.id.form_page_button);
			addFormsBtnContainer.removeAllViews();

			LinearLayout.LayoutParams btnLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			btnLayout.setMargins(margin, 0, margin, 5);

			ArrayList<ConcurrentHashMap<String, String>> added = new ArrayList<ConcurrentHashMap<String, String>>();

			
		 
			// Builds one button per distinct pair of request_section and request_type, compared
			// ignoring case. For example, forms (poi, booking) and (POI, Booking) give a single
			// button bound to the first of them. Each listener captures its own formMap.
			for (final ConcurrentHashMap<String, String> formMap : mForms) {
				boolean jump = false;
				for (final ConcurrentHashMap<String, String> addedFormMap : added) {
					if (formMap
							.get("request_section")
							.equalsIgnoreCase(
									addedFormMap
											.get("request_section"))
							&& formMap
									.get("request_type")
									.equalsIgnoreCase(
											addedFormMap
													.get("request_type"))) {
						jump = true;
					}
				}

				if (!jump) {

					// The label is the form's trimmed button_name, or the book_now string when
					// that is empty.
					String buttonName = Utils.isEmpty(formMap
							.get("button_name")) ? getString(R.string.book_now)
							: formMap.get("button_name").trim();
					sendFormBtn = new ClickableLayout(getActivity(), "form");
					sendFormBtn.setTexts(IPConstants.getKeySafely("icon_list_ul"), buttonName);
					addFormsBtnContainer.addView(sendFormBtn);
					sendFormBtn
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									switchActivity(formMap);
								}
							});
					added.add(formMap);

				}

			}
			// The container is shown when any form exists, and only the last button created is
			// shown or hidden here.
			if (mForms != null && mForms.size() > 0) {
				addFormsBtnContainer.setVisibility(View.VISIBLE);
				if (sendFormBtn != null) {
					sendFormBtn.setVisibility(View.VISIBLE);
				}
			} else {
				addFormsBtnContainer.setVisibility(View.GONE);
				if (sendFormBtn != null) {
					sendFormBtn.setVisibility(View.GONE);
				}
			}
			LinearLayout addToFavoritesContainer = (LinearLayout) findViewById(R.id.add_to_favorites_button);
			// The add-to-favorites button appears only when the item is not already a poi favorite
			// and the intent has no from_favorite value; a false result from addFavorites shows
			// the already-existing toast instead of the added one.
			if (!mDatabaseHelper.isFavoriteExist(uniqueid, "poi") && !Utils.hasBundleValue(getIntent(), "from_favorite")) {
				addFavouriteBtn = new ClickableLayout(getActivity(), "favorites");
				addFavouriteBtn.setTexts(IPConstants.getKeySafely("icon_star"), R.string.std_link_add_favorites);
				addFavouriteBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						try {
							if (mDatabaseHelper.addFavorites(uniqueid, "poi"))
								addedToFavToast();
							else
								existedInFavToast();
						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
						}
					}
				});
				addToFavoritesContainer.addView(addFavouriteBtn);
			}

			// The label is looked up as a string resource named by link_name_1 in lower case,
			// trimmed; getIdentifier returns 0 when no such resource exists, getString then
			// throws, and the raw name is shown. The button is placed in the favorites container.
			if (link_name_1 != null && link_url_1 != null) {

				ClickableLayout addlinkNameUrl1Button = new ClickableLayout(
						getActivity(), "favorites");
				String title1 = null;
				try {
					title1 = getContext()
							.getResources()
							.getString(
									getContext().getApplicationContext()
											.getResources()
											.getIdentifier(
													link_name_1
															.toLowerCase()
															.trim(),
													"string",
													getContext()
															.getPackageName()));
				} catch (Exception ex) {
					title1 = link_name_1;
				}

				addlinkNameUrl1Button.setTexts(IPConstants.getKeySafely("icon_globe"), title1);
				addlinkNameUrl1Button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(
								CalteZaPOIDetailActivity.this, Factory
										.of(Controller.class)
										.getControllerClass(
												"MakeItAppWebViewActivity"));
						Utils.copyBundleValue("url", link_url_1, intent);
						Utils.copyBundleValue("isChild", true, intent);
						getContext().startActivity(intent);

					}
				});

				addToFavoritesContainer.addView(addlinkNameUrl1Button);

			}
			// The route button is always created and added; its visibility is decided by
			// latLngEmpty further down.
			ClickableLayout routeButton = new ClickableLayout(getActivity(), "directions");
			routeButton.setTexts(IPConstants.getKeySafely("icon_marker_location"), R.string.std_link_route);
			routeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					boolean myPositionEmpty = false;
					try { 
						
						// take location from gps
						double[] coordinates = getGPS();
						String latitude = String.valueOf(coordinates[0]);
						String longitude = String.valueOf(coordinates[1]);

						// check if empty or both zero
						myPositionEmpty = Utils.isEmpty(latitude)
								|| Utils.isEmpty(longitude)
								|| (latitude.equals("0") && longitude
										.equals("0"))
								|| (latitude.equals("0.00") && longitude
										.equals("0.00"))
								|| (latitude.equals("0.0") && longitude
										.equals("0.0"));
						// The route always targets lat,lng as daddr; the device position from
						// getGPS is added as saddr only when it is not empty or zero.
						// String.valueOf(0.0) yields "0.0", which the check above treats as no
						// position, so the URL then carries only the destination.
						String url = "http://maps.google.com/maps?daddr=" + lat + ","
								+ lng;
						if (!myPositionEmpty) {
							url += "&saddr=" + latitude + "," + longitude;
						}

						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						Utils.copyBundleValue("isChild", true, intent);
						startActivity(intent);
					} catch (Throwable ex) {
						ex.printStackTrace();
					}
				}
			});
			LinearLayout routeContainer = (LinearLayout) findViewById(R.id.route_button);
			routeContainer.addView(routeButton);
			if (!latLngEmpty) {
				routeContainer.setVisibility(View.VISIBLE);
				routeButton.setVisibility(View.VISIBLE);
			} else {
				routeContainer.setVisibility(View.GONE);
				routeButton.setVisibility(View.GONE);
			}
			
			feedContainer = (LinearLayout) findViewById(R.id.feed);
			
			try {
				// A social_feed that is null or not valid JSON leaves an empty map, which keeps
				// the feed button from being built.
				feed_args = (HashMap)JSONParser.getInstance().parse(social_feed, HashMap.class);
			} catch (Exception ex) {
				ex.printStackTrace();
				feed_args = new HashMap<String, Object>();
			}

			try {
				// social_accounts is read as a JSON array of objects with channel and screen_name;
				// a later instagram entry overwrites an earlier one, and a malformed array is only
				// logged.
				if (social_accounts!=null && Utils.isNotEmpty(social_accounts)) {
					try{
						JSONArray jsonArray = new JSONArray(social_accounts);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.optJSONObject(i);
							String channel = jsonObject.optString("channel");
							String screen_name = jsonObject.optString("screen_name");

							if (channel.equalsIgnoreCase("instagram")) {
								instagram_account = screen_name;
							}
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

			// The feed button needs both the flag and a non-empty social_feed map; otherwise the
			// whole feed container, with any Instagram button, is hidden.
			if(has_social_feed_build_params && feed_args!=null && feed_args.size() > 0) {
				ClickableLayout feedButton = new ClickableLayout(getActivity(), "activities");
				feedButton.setTexts(IPConstants.getKeySafely("app_std_last_activities_ico"),R.string.std_link_social_feed);
				feedButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						String feedString  = null;
						String instance = null;
						
						// Opens the screen named by android_segue_instance, else segue_instance,
						// with feed_id and a social feed list URL for this item and locale. A
						// numeric instance is truncated, so "12.0" becomes "12"; text that is not
						// a number is used as is; a missing key makes parseFloat throw on null and
						// leaves instance null. With no instance or no feed_id the feed container
						// is hidden instead.
						if (feed_args.containsKey("feed_id")) {
							feedString = feed_args.get("feed_id").toString();
						}
						
						if (social_feed_build_params.size()>0) {
							String toParse = null;

							if (social_feed_build_params.containsKey("android_segue_instance")) {
								toParse = social_feed_build_params.get("android_segue_instance").toString();
							} else if (social_feed_build_params.containsKey("segue_instance")) {
								toParse = social_feed_build_params.get("segue_instance").toString();
							}

							try {
						        float number = Float.parseFloat( toParse );
						        int integer = (int)number;
						        instance = "" + integer; 
						    } catch (Exception ex) {
						    	ex.printStackTrace();
						    	instance = toParse;
						    }
						} 

						if (feedString!= null  && instance!=null) {
							Intent show_feed_intent = NavigationFactory.getInstance().getIntentByInstance(getContext(), instance);
							Utils.copyBundleValue("feed_id",feedString , show_feed_intent);
							show_feed_intent.putExtra("isChild", true);
							show_feed_intent.putExtra("url","http://appman.appbuilder.example/html/socialfeed/list.php?userid=" + getResources().getString( R.string.user_id) + "&section=poi&contentid=" + poi_uniqueid + "&ccode=" + LocaleUtils.getInstance().getLocale(CalteZaPOIDetailActivity.this).getLanguage() + "&platform=android&client=web");
							Utils.copyBundleValue("isChild", true, show_feed_intent);
							NavigationFactory.getInstance().startActivityAfterPermissionRequests(getActivity(), show_feed_intent);
						} else {
							feedContainer.setVisibility(View.GONE);
						}
					}
				});
				feedContainer.addView(feedButton);

				if (instagram_account!=null && Utils.isNotEmpty(instagram_account)) {
					ClickableLayout instagramButton = new ClickableLayout(getActivity(), "activities_instagram");
					instagramButton.setTexts(IPConstants.getKeySafely("app_std_instagram_ico"),R.string.std_link_instagram);
					instagramButton.setOnClickListener(new View.OnClickListener() {

						public void onClick(View view) {
							String instance = null;
							
							if (social_feed_instagram_build_params.size()>0) {
								String toParse = null;

								if (social_feed_instagram_build_params.containsKey("android_segue_instance")) {
									toParse = social_feed_instagram_build_params.get("android_segue_instance").toString();
								} else if (social_feed_instagram_build_params.containsKey("segue_instance")) {
									toParse = social_feed_instagram_build_params.get("segue_instance").toString();
								}

								try {
							        float number = Float.parseFloat( toParse );
							        int integer = (int)number;
							        instance = "" + integer; 
							    } catch (Exception ex) {
							    	ex.printStackTrace();
							    	instance = toParse;
							    }
							} 

							// Resolves the instance the same way as the feed button, from the
							// Instagram build parameters, and passes the account's Instagram
							// profile URL as url.
							Intent show_instagram_intent = NavigationFactory.getInstance().getIntentByInstance(getContext(), instance);
							show_instagram_intent.putExtra("isChild", true);
							show_instagram_intent.putExtra("url","https://instagram.com/" + instagram_account);
							
							Utils.copyBundleValue("isChild", true, show_instagram_intent);
							NavigationFactory.getInstance().startActivityAfterPermissionRequests(getActivity(), show_instagram_intent);
						}
					});
					feedContainer.addView(instagramButton);
				}

			} else {
				feedContainer.setVisibility(View.GONE);
			}
			
			showMenuContainer = (LinearLayout) findViewById(R.id.showMenu);
			// Opens related content with this item's uniqueid as relation_id and the configured
			// relation_type. instance starts as an empty string, so with no parameters that empty
			// id is passed on; a configured map without either instance key makes it null and
			// hides the container. The related products list URL is added unless call_type is
			// controller, ignoring case.
			if(has_related_contents_params) {
				ClickableLayout showMenu = new ClickableLayout(getActivity(), "related_contents");
				showMenu.setTexts(null,R.string.std_link_show_menu);
				showMenu.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						String productId = uniqueid;
						String instance = "";
						String relationType = "";
						String callType = "";
						
						if (related_contents_params.size()>0) {
							String toParse = null;

							if (related_contents_params.containsKey("android_segue_instance")) {
								toParse = related_contents_params.get("android_segue_instance").toString();
							} else if (related_contents_params.containsKey("segue_instance")) {
								toParse = related_contents_params.get("segue_instance").toString();
							}

							try {
						        float number = Float.parseFloat( toParse );
						        int integer = (int)number;
						        instance = "" + integer; 
						    } catch (Exception ex) {
						    	ex.printStackTrace();
						    	instance = toParse;
						    }
						} 

						if (related_contents_params.size()>0 && related_contents_params.containsKey("relation_type")) {
							relationType = related_contents_params.get("relation_type").toString();
						}

						if (related_contents_params.size()>0 && related_contents_params.containsKey("call_type")) {
							callType = related_contents_params.get("call_type").toString();
						}

						if (productId!= null  && instance!=null) {
							Intent show_menu_intent = NavigationFactory.getInstance().getIntentByInstance(getContext(), instance);
							Utils.copyBundleValue("relation_id",productId, show_menu_intent);
							Utils.copyBundleValue("relation_type", relationType, show_menu_intent);

							show_menu_intent.putExtra("isChild", true);

							if (!callType.equalsIgnoreCase("controller")) { 
								show_menu_intent.putExtra("url","http://appman.appbuilder.example/html/relatedproducts/list.php?userid=" + getResources().getString( R.string.user_id) + "&section=poi&contentid=" + poi_uniqueid + "&ccode=" + LocaleUtils.getInstance().getLocale(CalteZaPOIDetailActivity.this).getLanguage() + "&platform=android&client=web");
							}
							
							Utils.copyBundleValue("isChild", true, show_menu_intent);
							NavigationFactory.getInstance().startActivityAfterPermissionRequests(getActivity(), show_menu_intent);
						} else {
							showMenuContainer.setVisibility(View.GONE);
						}
					}
				});
				showMenuContainer.addView(showMenu);
			}  
			
			// Same flow as the related content button, reading related_contents_params_extra and
			// using a fixed label.
			if(has_related_contents_params_extra) {
				ClickableLayout showMenuExtra = new ClickableLayout(getActivity(), "related_contents_extra");
				showMenuExtra.setTexts(null,"Menù | Listino");
				showMenuExtra.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						String productId = uniqueid;
						String instance = "";
						String relationType = "";
						String callType = "";
						
						if (related_contents_params_extra.size()>0) {
							String toParse = null;

							if (related_contents_params_extra.containsKey("android_segue_instance")) {
								toParse = related_contents_params_extra.get("android_segue_instance").toString();
							} else if (related_contents_params_extra.containsKey("segue_instance")) {
								toParse = related_contents_params_extra.get("segue_instance").toString();
							}

							try {
						        float number = Float.parseFloat( toParse );
						        int integer = (int)number;
						        instance = "" + integer; 
						    } catch (Exception ex) {
						    	ex.printStackTrace();
						    	instance = toParse;
						    }
						} 

						if (related_contents_params_extra.size()>0 && related_contents_params_extra.containsKey("relation_type")) {
							relationType = related_contents_params_extra.get("relation_type").toString();
						}

						if (related_contents_params_extra.size()>0 && related_contents_params_extra.containsKey("call_type")) {
							callType = related_contents_params_extra.get("call_type").toString();
						}

						if (productId!= null  && instance!=null) {
							Intent show_menu_extra_intent = NavigationFactory.getInstance().getIntentByInstance(getContext(), instance);
							Utils.copyBundleValue("relation_id",productId, show_menu_extra_intent);
							Utils.copyBundleValue("relation_type",relationType, show_menu_extra_intent);
	
							show_menu_extra_intent.putExtra("isChild", true);

							if (!callType.equalsIgnoreCase("controller")) {
								show_menu_extra_intent.putExtra("url","http://appman.appbuilder.example/html/relatedproducts/list.php?userid=" + getResources().getString( R.string.user_id) + "&section=poi&contentid=" + poi_uniqueid + "&ccode=" + LocaleUtils.getInstance().getLocale(CalteZaPOIDetailActivity.this).getLanguage() + "&platform=android&client=web");
							}
							
							Utils.copyBundleValue("isChild", true, show_menu_extra_intent);
							NavigationFactory.getInstance().startActivityAfterPermissionRequests(getActivity(), show_menu_extra_intent);
						} else {
							showMenuContainer.setVisibility(View.GONE);
						}
					}
				});
				showMenuContainer.addView(showMenuExtra);
			}

			// Initialize the Google map - start ///////
			// map container
			LinearLayout mapContainer = (LinearLayout) findViewById(R.id.map_container);
			// The map box gets its own drawable with the same styling as the detail and text
			// boxes.
			GradientDrawable mapBg = CustomGradientDrawable.getShapedDrawable(borderRadius, bgColor, borderColor, alpha, borderAlpha, borderWidth, null);
			mapContainer.setBackgroundDrawable(mapBg);
			if(!latLngEmpty){				
				try {			
					// Only runs with usable coordinates; the fragment's view is handed to the
					// MapScroller scroll container when the layout has one.
					SupportMapFragment fm = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView));
					mapView = fm.getView();

					if(findViewById(R.id.location_main_scroll_container) != null){
						((MapScroller) findViewById(R.id.location_main_scroll_container)).setMapView(mapView);
					} 
					
	                // When Google Play services are not available, the map view is hidden and the
	                // services library's error dialog is shown with request code 10.
	                final int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
	    			
	    			if (status != ConnectionResult.SUCCESS) { // Google Play Services are not available
							 
						try {
							
							if(mapView!=null) mapView.setVisibility(View.GONE);
							
						    int requestCode = 10;
						    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, getActivity(), requestCode);
						    dialog.show();
							 
						} catch (Exception e1) {						
							e1.printStackTrace();						
						}
											
	    			} else { // Google Play Services are available
	    				
	    				try {
				            // The map is configured inside the ready callback: the map view is
				            // hidden while the camera, marker, circle and info window are set up
				            // and is shown again at the end.
				            fm.getMapAsync(new OnMapReadyCallback() {
				                public void onMapReady(final GoogleMap gm) {
                                    googleMap = gm;
				                    if(mapView!=null && googleMap!=null){
				                    	
				                    	ImageView transparentImageView = (ImageView) findViewById(R.id.transparent_image);
				                    	
				                    	// Taps on the overlay image above the map are sent to
				                    	// onMapClicked with the item's coordinates.
				                    	transparentImageView.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												onMapClicked(lat,lng);
											}
										});
				                    	
				                    	adjustBanner(mainScrolId);
				                    	mapView.setVisibility(View.GONE);
				                        googleMap.getUiSettings().setZoomControlsEnabled(false);             
                                        // Centers on the item, adds the map_pin drawable scaled to
                                        // 0.75 and tinted with the primary color, draws a 25 m
                                        // circle with a light grey stroke, then animates to zoom
                                        // level 15.
                                        LatLng latLng =  new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
		                                googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
		    							BitmapDrawable bitmapDrawable = (BitmapDrawable) BitmapLoader.getScaledImageDrawable(R.drawable.map_pin, 0.75f, getActivity());
		    							Bitmap colored = BitmapUtils.colorBitmap(BitmapUtils.bitmapDrawableToBitmap(bitmapDrawable), getResources().getColor(R.color.makeitapp_color_primary));
		                                
		                                googleMap.addMarker(new MarkerOptions().position(latLng)
		                                		.icon(BitmapDescriptorFactory.fromBitmap(colored)));
		                                
		                                CircleOptions circleOptions = new CircleOptions()
		                                .center(latLng)
		                                .radius(25); // In meters
		                              
		                              googleMap.addCircle(circleOptions.strokeColor(0xffcccccc));
		    							
		                              googleMap.animateCamera(CameraUpdateFactory.zoomTo(15f));
		                              
		                              // Returning null from getInfoWindow keeps the default window
		                              // frame and fills it with getInfoContents, here the view
		                              // built by inflateMarkerView from address and city.
		                              googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
		        						
		        						@Override
		        						public View getInfoWindow(Marker marker) {
		        		                	return null;
		        		                }

		        		                @Override
		        		                public View getInfoContents(Marker marker) {
		        		                	return (View) inflateMarkerView(address, city, null, marker)[0];
		        		                }
		        					});
		                              
		                               // A tap on the info window builds the same route intent as
		                               // the route button, with the device position as start only
		                               // when it is usable.
		                               googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
		        						
		        						@Override
		        						public void onInfoWindowClick(Marker marker) {
		        							
		        							boolean myPositionEmpty = false;
		        							try { // take location from gps										
		        								double[] coordinates = getGPS();
		        								String latitude = String.valueOf(coordinates[0]);
		        								String longitude = String.valueOf(coordinates[1]);

		        								// check if empty or both zero
		        								myPositionEmpty = Utils.isEmpty(latitude)
		        										|| Utils.isEmpty(longitude)
		        										|| (latitude.equals("0") && longitude
		        												.equals("0"))
		        										|| (latitude.equals("0.00") && longitude
		        												.equals("0.00"))
		        										|| (latitude.equals("0.0") && longitude
		        												.equals("0.0"));
		        								String url = "http://maps.google.com/maps?daddr=" + lat + ","
		        										+ lng;
		        								if (!myPositionEmpty) {
		        									url += "&saddr=" + latitude + "," + longitude;
		        								}

		        								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		        								Utils.copyBundleValue("isChild", true, intent);
		        								startActivity(intent);
		        							} catch (Exception e) {
		        								e.printStackTrace();
		        							}

		        						}
		        					});
		                              
				                      mapView.setVisibility(View.VISIBLE);
				                      
                                  }                               
				                }
				            });
    				    } catch (NumberFormatException e) {
    					    e.printStackTrace();
    				    }
	    			
	    			}
	    			
				} catch (Exception e) {
					e.printStackTrace();
				} //end try map
				
			} else {
				mapContainer.setVisibility(View.GONE);
			}			
			//Initialize the Google map - end ///////			
			TextView tvTitle = (TextView) detailView.findViewById(R.id.name);
			tvTitle.setTextColor(titleColor);
			TextView tvSubTitle = (TextView) findViewById(R.id.subtitle);
			tvSubTitle.setTextColor(subTitleColor);
			TextView tvCityLabel = (TextView) findViewById(R.id.city);
			tvCityLabel.setTextColor(labelColor);
			ImageView icon1 = (ImageView) detailView.findViewById(R.id.detail_icon_1);
			AwesomeTextView tvIcon1 = (AwesomeTextView)detailView.findViewById(R.id.detail_tvicon_1);
			// hasLabelImage chooses between the marker bitmap and the font icon, which is tinted
			// with detailViewLabelColor at size 12; only one of the two is visible.
			if (hasLabelImage) {
				icon1.setImageDrawable(markerIco);
				icon1.setVisibility(View.VISIBLE);
				tvIcon1.setVisibility(View.GONE);
			} else {
				icon1.setVisibility(View.GONE);
				tvIcon1.setVisibility(View.VISIBLE);
				tvIcon1.setIcon(IPConstants.getKeySafely("icon_marker_location"));
				tvIcon1.setIconColor(detailViewLabelColor);
				tvIcon1.setIconSize(12);
			}
			MIAWebView mText = ((MIAWebView) detailView.findViewById(R.id.text));			
			// The item text is rendered as HTML behind a style prefix: a custom font-face from the
			// fonts directory with the configured size when app_std_text_box_font_android is set,
			// plus the FontAwesome asset font in every case.
			final String html = detailMap.get("text") == null ? "" : detailMap
					.get("text");
			String htmlFont = "";
			if (IPConstants.app_settings
					.containsKey("app_std_text_box_font_android")) {
				htmlFont = "<style type='text/css'>"
						+ "@font-face {font-family: MyFont;src: url('file:"
						+ PathManager.getInstance(mContext).getFontsDir()
						+ "/"
						+ IPConstants
								.getKeySafely("app_std_text_box_font_android")
						+ ".ttf')}"
						+ "body {font-family: MyFont;font-size:"
						+ Float.valueOf(IPConstants
								.getKeySafely("app_std_text_box_size"))
						+ "px;}</style>";
			}
			htmlFont += "<style type=\"text/css\">"
					+ "@font-face"
					+ " {font-family: FontAwesome;src: url(\"file:///android_asset/fonts/FontAwesome.otf\")}</style>";
			mText.loadDataWithBaseURL(null, htmlFont + html, "text/html",
					"UTF-8", null);
			TextView tvAddressText = (TextView) findViewById(R.id.address);
			tvAddressText.setTextColor(titleColor);
	
			// Joins the upper-cased address and city with a comma, skipping empty parts; for
			// example "Main St" and "Springfield" give "MAIN ST, SPRINGFIELD", and a city alone
			// gives just the city.
			String injectText = "";
			if (address != null && Utils.isNotEmpty(address)) {
				injectText += address.toUpperCase();
			}
			
			if (city != null && Utils.isNotEmpty(city)) {
				if (injectText.length() > 0) {
					injectText += ", ";
				}
				injectText += city.toUpperCase();
			}
	
			tvAddressText.setText(injectText);
			tvTitle.setText(name);
			tvSubTitle.setText(address != null ? address.toUpperCase() : "");
			tvCityLabel.setText(city != null ? city.toUpperCase() : "");
			// A city of at most one character hides the city label and both icon variants.
			if (city == null || city.length() <= 1) {
				tvCityLabel.setVisibility(View.GONE);
				tvIcon1.setVisibility(View.GONE);
				icon1.setVisibility(View.GONE);
			}
	
			// The title is upper-cased only when app_std_title_table_uppercase is present and
			// equals yes, ignoring case.
			if (IPConstants.app_settings
					.containsKey("app_std_title_table_uppercase")
					&& IPConstants.getKeySafely(
							"app_std_title_table_uppercase")
							.equalsIgnoreCase("yes")) {
				tvTitle.setText(name != null ? name.toUpperCase() : "");
			}
	
			if (IPConstants.app_settings
					.containsKey("app_std_title_box_font_android")) {
				Typeface tvTitleTypeface = FontManager
						.getInstance(mContext)
						.getFont(
								IPConstants
										.getKeySafely("app_std_title_box_font_android"));
				tvTitle.setTypeface(tvTitleTypeface);
				tvAddressText.setTypeface(tvTitleTypeface);
			}
	
			if (IPConstants.app_settings
					.containsKey("app_std_title_box_size")) {
				tvTitle.setTextSize(Float.valueOf(IPConstants
						.getKeySafely("app_std_title_box_size")));
			}
	
			if (IPConstants.app_settings
					.containsKey("app_std_subtitle_box_font_android")) {
				String fontName = IPConstants
						.getKeySafely("app_std_subtitle_box_font_android");
				Typeface tvSubtitleTypeface = FontManager.getInstance(
						mContext).getFont(fontName);
				tvSubTitle.setTypeface(tvSubtitleTypeface);
			}
			if (IPConstants.app_settings
					.containsKey("app_std_subtitle_box_size")) {
				tvSubTitle.setTextSize(Float.valueOf(IPConstants
						.getKeySafely("app_std_subtitle_box_size")));
			}
			
			if (IPConstants.app_settings
					.containsKey("app_std_label_box_font_android")) {
				Typeface tvHeaderTypeface = FontManager
						.getInstance(mContext)
						.getFont(
								IPConstants
										.getKeySafely("app_std_label_box_font_android"));
				tvCityLabel.setTypeface(tvHeaderTypeface);
				
	
			}
	
			if (IPConstants.app_settings
					.containsKey("app_std_text_box_font_android")) {
	
				FontManager.getInstance(mContext)
						.getFont(
								IPConstants
										.getKeySafely("app_std_text_box_font_android"));
			}
	
			if (IPConstants.app_settings
					.containsKey("app_std_text_box_size")) {
				tvAddressText.setTextSize(Float.valueOf(IPConstants
						.getKeySafely("app_std_text_box_size")));
			}
			// The text box is hidden only for an empty string; a null text leaves it visible.
			if (text != null && text.length() == 0)
				textContainer.setVisibility(View.GONE);
			// image gallery
			loadImageGallery(this, image, "");
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception while building the sections above is reported through handleExceptions
			// with nodata; the progress dialog is hidden and the scroll view shown in either case.
			handleExceptions(offlineBody, loadingDialog, "nodata");
		}
		hideProgressDialog();
		mScrollView.setVisibility(View.VISIBLE);
		// IF VIDEO GALLERY EXIST
		try {
			// The video section is shown only when mVideoGallerys has entries, and the pic view is
			// shown with it.
			if (mVideoGallerys != null) {
				if (mVideoGallerys.size() > 0) {
					if (findViewById(R.id.bottom_video_gallery_container) != null) {
						findViewById(R.id.bottom_video_gallery_container)
								.setVisibility(View.VISIBLE);
					}
					if (findViewById(R.id.pic) != null) {
						findViewById(R.id.pic).setVisibility(View.VISIBLE);
					}
					HackyViewPager mPager = (HackyViewPager) findViewById(R.id.bottom_galley_view_pager);
					// The pager adapter is created only on the first run; later runs of this
					// method reuse it and notify it that the list changed.
					if (mPager != null && mPager.getAdapter() == null) {
						EmbededVideoGalleryPagerAdapter mAdapter = new EmbededVideoGalleryPagerAdapter(
								getSupportFragmentManager(), mVideoGallerys);
						mPager.setAdapter(mAdapter);
					} else
						mPager.getAdapter().notifyDataSetChanged();
				} else if (findViewById(R.id.bottom_video_gallery_container) != null) {
					findViewById(R.id.bottom_video_gallery_container)
							.setVisibility(View.GONE);
				}
			} else if (findViewById(R.id.bottom_video_gallery_container) != null) {
				findViewById(R.id.bottom_video_gallery_container).setVisibility(
						View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			// The user photo gallery is filled and shown only when photo holds at least one entry.
			userPhotoGallery = (MIAPhotoGallery) findViewById(R.id.userPhotoGallery);		
			if(photo!=null && photo.length>0){
				userPhotoGallery.loadPhotos(this, photo, true);			
			}
			if(photo == null || photo.length == 0){ 
				userPhotoGallery.setVisibility(View.GONE);
			} else userPhotoGallery.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		
		// The rating widget is drawn before the comments widget is set up.
		updateRatingView();
		hideProgressDialog();
		// The comments widget is bound to section poi, instance 0, this item's id and the app's
		// user id; init() is called after those setters. A tap on the widget or on one comment
		// opens the full comments screen, titled with detailMap's title.
		UserCommentsView comments_view = (UserCommentsView) findViewById(R.id.comments);
		comments_view.setActivity(this);
		comments_view.setContent_id(poi_uniqueid);
		comments_view.setSection_id("poi");
		comments_view.setInstance("0");
		comments_view.setUser_id(getResources().getString(R.string.user_id));
		comments_view.init();

		comments_view
				.setOnViewClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent inte = new Intent(mContext,
								UserCommentsActivity.class);
						inte.putExtra(UserCommentsActivity.SECTION_ID, "poi");
						inte.putExtra(UserCommentsActivity.CONTENT_ID,
								poi_uniqueid);
						inte.putExtra(UserCommentsActivity.THREAD_NAME,
								detailMap.get("title"));
						Utils.copyBundleValue("isChild", true, inte);
						startActivity(inte);
					}
				});

		comments_view
				.setOnCommentClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent inte = new Intent(mContext,
								UserCommentsActivity.class);
						inte.putExtra(UserCommentsActivity.SECTION_ID, "poi");
						inte.putExtra(UserCommentsActivity.CONTENT_ID,
								poi_uniqueid);
						inte.putExtra(UserCommentsActivity.THREAD_NAME,
								detailMap.get("title"));
						Utils.copyBundleValue("isChild", true, inte);
						startActivity(inte);

					}
				});

		// comments is filled by getComments in the offline branch of onCreate or in the background
		// step of POIDetailTask.
		comments_view.setComments(comments);

		try {
			LinearLayout take_photo_container = (LinearLayout) findViewById(R.id.take_photo_button);
			
			if(take_photo_container!=null) {
				take_photo_container.removeAllViews();
			}

			// Taking a photo requires a non-empty session token; without one the login controller
			// opens instead.
			ClickableLayout takePhotoButton = new ClickableLayout(getActivity(), "photos");
			takePhotoButton.setTexts(IPConstants.getKeySafely("icon_photo_camera"),R.string.std_link_take_photo);
			takePhotoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// check if user is logged in
					String token = SessionProvider.getSessionToken(CalteZaPOIDetailActivity.this);

					if (token != null&& token.length() > 0) {
						takePhoto(poi_uniqueid,"poi",CalteZaPOIDetailActivity.this);

					} else {
						Intent intent = new Intent(CalteZaPOIDetailActivity.this,
								Factory.of(Controller.class)
										.getControllerClass(
												"LoginViewController"));
						intent.putExtra("isChild", true);
						startActivity(intent);
					}
				}
			});

			take_photo_container.addView(takePhotoButton);
			take_photo_container.setVisibility(View.VISIBLE);

			// The button is added in every case, but the container is hidden when photo is null.
			if (photo == null) {
				take_photo_container.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// Cancels a detail load that has not finished before the activity is torn down.
		if(poiDetailTask!=null)poiDetailTask.cancel(true);
		super.onDestroy();
	}

	@Override
	protected void onStop() {

		// The analytics session is ended in onStop, paired with the Utils.registerFlurryAgent call
		// in onStart, around the time the screen is visible.
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Utils.registerFlurryAgent(this);
	}

	/////////////// get data from json /////////////////////

	private class POIDetailTask extends
			com.makeitapp.framework.core.AsyncTask {
		/**
		 * Loads one item from the server. A caller builds the URL with setupRequest and passes it
		 * to run; the background step fills the shared detailMap and productMap, and onPostExecute
		 * rebuilds the screen from them.
		 */
		private String locationUniqueId = "";

		POIDetailTask(String poi_uniqueid, boolean showProgressBar) {
			super(CalteZaPOIDetailActivity.this.getActivity(), false);
			locationUniqueId = poi_uniqueid;
		}

		@Override
		protected Void doInBackground(String... urls) {
			Logger.onChannel(Channel.DEBUG, "# DETAIL URL: " + urls[0]);

			MultiProductObject locationData = null;

			try {
				// queryRESTurl fetches the JSON and parseJSONWithMultiProducts splits it into data
				// rows and product rows, of which only the first of each is copied. Both maps are
				// replaced with new ones before copying, so no field from an earlier load remains.
				locationData = parseJSONWithMultiProducts(queryRESTurl(
						CalteZaPOIDetailActivity.this.getActivity(), urls[0], offlineBody, loadingDialog));

				// clear old entries
				detailMap = new ConcurrentHashMap<String, String>();
				productMap = new ConcurrentHashMap<String, String>();
				if (locationData != null && locationData.getDataArray().size() > 0) {
					// put current values
					try {
						detailMap.putAll(locationData.getDataArray().get(0));
						// A missing product row throws here and is only logged; detailMap has
						// already been filled by then.
						productMap.putAll(locationData.getProductsArray().get(0));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// When fetching or parsing throws, detailMap is rebuilt from the launch intent's
				// bundle values, so the screen still has fields to show.
				try {
					// null detail map
					detailMap = null;
					// update with default values from bundle
					updateDetailMap(Utils.getBundleValues(getIntent()));
				} catch (Exception g) {
					g.printStackTrace();
				}
			}

			// get comments
			try {
				// Comments, ratings and feeds are parsed from JSON strings stored in the row. The
				// rows are written to the local database only when they came from the server.
				String comments_json = detailMap.get("comments");
				getComments(comments_json);
				String ratings_json = detailMap.get("rating");
				String social_feeds_json = detailMap.get("social_feed");
				ratings = getRatings(ratings_json);
				social_feeds = getFeeds(social_feeds_json);
				// when load from server
				// save into db
				if (locationData != null) {					
					mDatabaseHelper.createOrUpdate(
							locationData.getDataArray(),
							mGalleryImages,
							"app_points_of_interest",
							"yes");				
				}					
				
			} catch (Exception ex) {
				ex.printStackTrace();
				// Any failure while parsing these parts or saving the rows is reported through
				// handleExceptions with nodata.
				handleExceptions(offlineBody, loadingDialog, "nodata");
			}
			return null;
		}

		@Override
		public void onPrePostExecute(
				CopyOnWriteArrayList<ConcurrentHashMap<String, String>> result) {

		}

		/**
		 * Rebuilds the whole screen from the new detailMap once the background step has finished,
		 * then shows the scroll view.
		 */
		@Override
		protected void onPostExecute(Void unusedresult) {
			super.onPostExecute(unusedresult);
			onCreateContentView();
			mScrollView.setVisibility(View.VISIBLE);
		}
		
		/**
		 * Appends the item id, the default currency and app_version=2 to the getpoi base URL, and
		 * &token= with the session token only when that token is non-empty. RatingTask calls this
		 * too, to fetch the same item again.
		 */
		@Override
		public String setupRequest() {
			return getBaseUrl("getpoi") + "&uniqid="+locationUniqueId+"&currency="+getDefCurrency()+"&app_version=2"
					+ (SessionProvider.getSessionToken(mContext)!=null &&SessionProvider.getSessionToken(mContext).length()>0? "&token="+ SessionProvider.getSessionToken(mContext):"");
		}
	}

	/**
	 * Merges a map of loose values into detailMap as strings, creating detailMap and productMap
	 * when they are null. A null or empty source changes nothing.
	 */
	private void updateDetailMap(HashMap<String, Object> from) {

		if (detailMap == null) {
			detailMap = new ConcurrentHashMap<String, String>();
		}
		if (productMap == null) {
			productMap = new ConcurrentHashMap<String, String>();
		}

		if (from != null && from.size() > 0) {
			for (Map.Entry<String, Object> entry : from.entrySet()) {
				if(detailMap.containsKey(entry.getKey())) {
					detailMap.remove(entry.getKey());
				}

				// A null value is stored as an empty string because ConcurrentHashMap rejects null
				// values; for a repeated key the newest value replaces the old one.
				detailMap.put(entry.getKey(), entry.getValue() != null ? entry.getValue().toString(): "");
				Logger.onChannel(Channel.DEBUG, "# UPDATED DETAIL-MAP WITH: {" + entry.getKey() + ", " + entry.getValue() +"}");
			}
		}
	}

	/**
	 * Binds style maps to views: the key # styles the given view itself, and any other key names a
	 * tag searched for among the view and its descendants. Each value must be a nested map;
	 * entries with a null key or value are skipped.
	 */
	private void applyStylesFromLinkedTreeMap(LinkedTreeMap<String, Object> rules, String templateName, View view) {
		if (rules != null && rules.entrySet() != null && rules.entrySet().size() > 0) { 
			for (Map.Entry<String, Object> entry : rules.entrySet()) {
				if (entry.getKey() != null && entry.getValue() != null) {
					LinkedTreeMap<String, Object> value = (LinkedTreeMap<String, Object>) entry.getValue();

					if (entry.getKey() != null && entry.getKey().compareToIgnoreCase("#") == 0) {
						MIAStyler.bindStyle(this, view, JSONUtils.HashMapToJSONObject(Utils.parseLinkedTreeMapToHashMap(value)));
					} else {
						View view_child = view.findViewWithTag(entry.getKey()); 
						MIAStyler.bindStyle(this, view_child, JSONUtils.HashMapToJSONObject(Utils.parseLinkedTreeMapToHashMap(value)));
					}
				}
			}
		}
	}

	/**
	 * Opens the form for formMap, going through login first when formRequiresLogin is set and no
	 * login token exists. SettingsManager is created first when it has no instance yet.
	 */
	private void switchActivity(final ConcurrentHashMap<String, String> formMap) {
								
		try {			
			if (SettingsManager.getInstance() == null) {
				SettingsManager.createInstance(mContext);
			}
			if (formRequiresLogin && SessionProvider.haveLoginToken(this)==false) {
				loginMap = SessionProvider.sessionManager(CalteZaPOIDetailActivity.this);
				// If the session manager returns more than one entry the form opens directly;
				// otherwise the login controller is started with the request type and section,
				// defaulting to booking_basic and poi, the item id, root_activity and fromParent
				// NO.
				if (loginMap.size() > 1)
					startFormActivity(formMap);
				else {
					// goto login
					try {
						String requestType = formMap.get("request_type");
						String requestSection = formMap.get("request_section");
						
						Intent intent = new Intent(
								CalteZaPOIDetailActivity.this,
								Factory.of(Controller.class)
										.getControllerClass(
												"LoginViewController"));

						// Id and isInternalLink are passed on only when both are present on this
						// screen's intent.
						if (getIntent().hasExtra("Id")&& getIntent().hasExtra("isInternalLink")) {
							intent.putExtra("Id",getIntent().getStringExtra("Id"));
							intent.putExtra("isInternalLink",getIntent().getBooleanExtra("isInternalLink", false));
						}	
						intent.putExtra("fromParent", "NO");
						intent.putExtra("root_activity","POIDetailActivity");
						intent.putExtra("request_type",Utils.isEmpty(requestType) ? "booking_basic" : requestType.trim());
						intent.putExtra("request_section",Utils.isEmpty(requestSection) ? "poi" : requestSection.trim());
						intent.putExtra("request_item_id",poi_uniqueid);
						startActivity(intent);

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} else {
				startFormActivity(formMap);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Starts FormViewActivity only when the item id is non-empty, at least one form exists and
	 * formMap has two or more entries; otherwise nothing happens. A blank request_type or
	 * request_section falls back to booking_basic or poi, and other values are trimmed.
	 */
	private void startFormActivity(final ConcurrentHashMap<String, String> formMap) {
		try {
			Log("location_uniqid : " + poi_uniqueid);
			if (Utils.isNotEmpty(poi_uniqueid)) {
				try {
					Intent intent = new Intent(CalteZaPOIDetailActivity.this,FormViewActivity.class);
					Utils.copyBundleValue("isChild", true, intent);						
					if (mForms != null && mForms.size() > 0&& formMap.size() >= 2) {
						String requestType = formMap.get("request_type");
						String requestSection = formMap.get("request_section");	
						intent.putExtra("request_type",Utils.isEmpty(requestType) ? "booking_basic" : requestType.trim());
						intent.putExtra("request_section",Utils.isEmpty(requestSection) ? "poi" : requestSection.trim());
						intent.putExtra("request_item_id",poi_uniqueid);
						startActivity(intent);
					}
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Rebuilds the rating widget from the rating JSON string. When it parses to a non-empty map
	 * and the layout has the rating container, the old child views are removed and the label,
	 * symbol row and review box are created again, so repeated calls from RatingTask do not stack
	 * views; otherwise the container is hidden.
	 */
	private void updateRatingView() {
		Logger.onChannel(Channel.DEBUG, "# rating : " + rating);
		final LinkedTreeMap<String, Object> rating_map = (LinkedTreeMap<String, Object>) JSONParser.getInstance().parse(rating, LinkedTreeMap.class);
		Logger.onChannel(Channel.DEBUG, "# rating_map : " + rating_map);
		
		LinearLayout ratingCommentsView = (LinearLayout) findViewById(R.id.rating_comments_view);
		
		if (rating_map!=null && rating_map.size()>0 && ratingCommentsView!=null) {
			LinearLayout ratingView = (LinearLayout) ratingCommentsView.findViewById(R.id.rating_view);

			if (ratingView!=null) {
				ratingView.removeAllViews();
			}

			LinearLayout commentsView = (LinearLayout) ratingCommentsView.findViewById(R.id.comments_view);

			if (commentsView!=null) {
				commentsView.removeAllViews();
			}
			
			TextView ratingDescriptionLabel;
			LinearLayout.LayoutParams ratingDescriptionLabelParams;

			ratingDescriptionLabel = new TextView(this);

			ratingDescriptionLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ratingDescriptionLabelParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			ratingDescriptionLabel.setLayoutParams(ratingDescriptionLabelParams);
			ratingDescriptionLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			ratingDescriptionLabel.setSingleLine(true);
			ratingDescriptionLabel.setMaxLines(1);
			ratingDescriptionLabel.setTag("ratingDescriptionLabel"); 

			int ratingCount = 0;
			double ratingAverage = 0f;

			DecimalFormat df = new DecimalFormat("0.0");

			// count and average may arrive as decimal strings; count is truncated, so "12.0"
			// becomes 12, and each stays 0 when absent.
			if (rating_map.containsKey("count") && rating_map.get("count")!=null) {
				ratingCount = (int)Float.parseFloat(rating_map.get("count").toString());
			} 

			if (rating_map.containsKey("average") && rating_map.get("average")!=null) {
				ratingAverage = Double.parseDouble(rating_map.get("average").toString());
			} 

			// The average is formatted with one decimal, and a trailing zero decimal is dropped
			// for both dot and comma separators; 4.0 shows as 4 and 3.7 stays 3.7, giving text
			// such as the rating string followed by "3.7/12".
			String averageString = df.format(ratingAverage);

			if (averageString.endsWith(",0") || averageString.endsWith(".0")) {
				averageString = averageString.substring(0, averageString.length() - 2);
			}

			String ratingText = getResources().getString(R.string.rating) + " " + averageString + "/" + ratingCount;
			ratingDescriptionLabel.setText(ratingText); 
			
			String ratingSymbolFullGlyph = "";
			String ratingSymbolHalfGlyph = "";
			String ratingSymbolEmptyGlyph = "";
			
			Typeface ratingControlFont = null;

			// Defaults are five symbols, no spacing and 20 by 20 per symbol; sizes and spacing are
			// in dp and are multiplied by the display density below.
			int ratingSymbolsCount = 5;
			int ratingSymbolsSpacing = 0;
			int ratingSymbolWidth = 20;
			int ratingSymbolHeight = 20;

			float density = this.getResources().getDisplayMetrics().density;

			if (rating_control_build_params.containsKey("rating_symbol_font") && rating_control_build_params.get("rating_symbol_font")!=null) {
				ratingControlFont = FontManager.getInstance(this).getFont(rating_control_build_params.get("rating_symbol_font").toString());
			}

			if (rating_control_build_params.containsKey("rating_symbol_full_glyph") && rating_control_build_params.get("rating_symbol_full_glyph")!=null) {
				ratingSymbolFullGlyph = rating_control_build_params.get("rating_symbol_full_glyph").toString();
			}

			if (rating_control_build_params.containsKey("rating_symbol_half_glyph") && rating_control_build_params.get("rating_symbol_half_glyph")!=null) {
				ratingSymbolHalfGlyph = rating_control_build_params.get("rating_symbol_half_glyph").toString();
			}

			if (rating_control_build_params.containsKey("rating_symbol_empty_glyph") && rating_control_build_params.get("rating_symbol_empty_glyph")!=null) {
				ratingSymbolEmptyGlyph = rating_control_build_params.get("rating_symbol_empty_glyph").toString();
			}
			
			if (rating_control_build_params.containsKey("rating_symbols_count") && rating_control_build_params.get("rating_symbols_count")!=null) {
				ratingSymbolsCount = (int)Float.parseFloat(rating_control_build_params.get("rating_symbols_count").toString());
			}

			if (rating_control_build_params.containsKey("rating_symbol_spacing") && rating_control_build_params.get("rating_symbol_spacing")!=null) {
				ratingSymbolsSpacing = (int)Float.parseFloat(rating_control_build_params.get("rating_symbol_spacing").toString());
			}

			if (rating_control_build_params.containsKey("rating_symbol_width") && rating_control_build_params.get("rating_symbol_width")!=null) {
				ratingSymbolWidth = (int)Float.parseFloat(rating_control_build_params.get("rating_symbol_width").toString());
			}

			if (rating_control_build_params.containsKey("rating_symbol_height") && rating_control_build_params.get("rating_symbol_height")!=null) {
				ratingSymbolHeight = (int)Float.parseFloat(rating_control_build_params.get("rating_symbol_height").toString());
			}

			LinearLayout ratingControlContainer;
			TextView[] ratingControl;
			LinearLayout.LayoutParams ratingControlContainerParams;
			LinearLayout.LayoutParams ratingControlParams;

			ratingControlContainer = new LinearLayout(this);

			ratingControlContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ratingControlContainerParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			ratingControlContainer.setLayoutParams(ratingControlContainerParams);
			ratingControlContainer.setOrientation(LinearLayout.HORIZONTAL);
			ratingControlContainer.setTag("ratingControl");

			ratingControl = new TextView[ratingSymbolsCount];

			int i;

			for (i=0;i<ratingSymbolsCount;++i) { 
				ratingControl[i] = new TextView(this);

				// With density 2.0, a 20 dp symbol becomes a 40 px box and a spacing of 4 dp
				// becomes an 8 px right margin.
				ratingControlParams = new LinearLayout.LayoutParams((int)(ratingSymbolWidth*density), (int)(ratingSymbolHeight*density));
				ratingControlParams.gravity = Gravity.CENTER;
				ratingControlParams.rightMargin = (int)(ratingSymbolsSpacing*density);
				ratingControl[i].setLayoutParams(ratingControlParams);
				ratingControl[i].setGravity(Gravity.CENTER);
				ratingControl[i].setSingleLine(true);
				ratingControl[i].setMaxLines(1);
				ratingControl[i].setTypeface(ratingControlFont);  
				ratingControlContainer.addView(ratingControl[i]); 
			}

			// rating_message_view_on_top above zero adds the description label before the symbol
			// row, otherwise after it.
			if (rating_control_build_params.containsKey("rating_message_view_on_top") && Float.parseFloat(rating_control_build_params.get("rating_message_view_on_top").toString())>0f) {
				ratingView.addView(ratingDescriptionLabel);
				ratingView.addView(ratingControlContainer);
			} else {
				ratingView.addView(ratingControlContainer);
				ratingView.addView(ratingDescriptionLabel);
			}

			// fullStars is the integer part of the average and halfStars counts a remaining half.
			// For 3.7, fullStars = 3 and (int)(3.7/0.5) = 7 gives halfStars = 1, so five symbols
			// read full, full, full, half, empty; for 4.2 they read four full and one empty.
			int fullStars = (int)ratingAverage;
			int halfStars = ((int)(ratingAverage/0.5f))-fullStars*2;

			for (i=0;i<ratingSymbolsCount;++i) {
				if (i<fullStars) {
					ratingControl[i].setText(ratingSymbolFullGlyph);
				}
				else if (i<fullStars+halfStars) {
					ratingControl[i].setText(ratingSymbolHalfGlyph);
				}
				else {
					ratingControl[i].setText(ratingSymbolEmptyGlyph);
				}
			}

			// Styles are looked up by the tag names set on the views: # for the whole rating box,
			// ratingDescriptionLabel, ratingControl for every symbol, and the review box labels
			// below.
			if (rating_widget_styles.containsKey("#")) {
				MIAStyler.bindStyle(this, ratingCommentsView, JSONUtils.HashMapToJSONObject(Utils.parseLinkedTreeMapToHashMap((LinkedTreeMap<String, Object>)rating_widget_styles.get("#"))));
			}

			if (rating_widget_styles.containsKey("ratingDescriptionLabel")) {
				MIAStyler.bindStyle(this, ratingDescriptionLabel, JSONUtils.HashMapToJSONObject(Utils.parseLinkedTreeMapToHashMap((LinkedTreeMap<String, Object>)rating_widget_styles.get("ratingDescriptionLabel"))));
			}

			if (rating_widget_styles.containsKey("ratingControl")) { 
				LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>)rating_widget_styles.get("ratingControl");
				for (i=0;i<ratingSymbolsCount;++i) {
					MIAStyler.bindStyle(this, ratingControl[i], JSONUtils.HashMapToJSONObject(Utils.parseLinkedTreeMapToHashMap(map)));
				}
			}
			
			if (rating_widget_styles.containsKey("leaveRatingContainer")) {
				LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>)rating_widget_styles.get("leaveRatingContainer");

				// leaveRatingContainer needs both background-color and border-radius; the one
				// color is used for all three color arguments of the drawable, and the box gets 4
				// dp padding on each side.
				int backgroundColor = ColorParser.parseColor(map.get("background-color").toString());
				float borderRadius = Float.parseFloat(map.get("border-radius").toString());

				LayerDrawable buttonDrawable = Utils.getCustomDrawable(this,
						backgroundColor,
						backgroundColor,
						backgroundColor,
						0f,
						borderRadius,
						0f);

				commentsView.setBackgroundDrawable(buttonDrawable);
				commentsView.setPadding((int)(4.0f*density), (int)(4.0f*density), (int)(4.0f*density), (int)(4.0f*density));
			}

			TextView reviewsCountLabel;
			LinearLayout.LayoutParams reviewsCountLabelParams;

			reviewsCountLabel = new TextView(this);

			reviewsCountLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			reviewsCountLabelParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			reviewsCountLabel.setLayoutParams(reviewsCountLabelParams);
			reviewsCountLabel.setGravity(Gravity.CENTER);
			reviewsCountLabel.setSingleLine(true);
			reviewsCountLabel.setMaxLines(1);
			reviewsCountLabel.setTag("reviewsCountLabel");
			reviewsCountLabel.setText(ratingCount+" "+getResources().getString(R.string.rating_count));

			TextView leaveRatingCTALabel;
			LinearLayout.LayoutParams leaveRatingCTALabelParams;

			leaveRatingCTALabel = new TextView(this);

			leaveRatingCTALabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			leaveRatingCTALabelParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			leaveRatingCTALabel.setLayoutParams(leaveRatingCTALabelParams);
			leaveRatingCTALabel.setGravity(Gravity.CENTER);
			leaveRatingCTALabel.setSingleLine(true);
			leaveRatingCTALabel.setMaxLines(1);
			leaveRatingCTALabel.setTag("leaveRatingCTALabel");
			leaveRatingCTALabel.setText(getResources().getString(R.string.leave_your_own));

			commentsView.addView(reviewsCountLabel);
			commentsView.addView(leaveRatingCTALabel);

			if (rating_widget_styles.containsKey("reviewsCountLabel")) {
				MIAStyler.bindStyle(this, reviewsCountLabel, JSONUtils.HashMapToJSONObject(Utils.parseLinkedTreeMapToHashMap((LinkedTreeMap<String, Object>)rating_widget_styles.get("reviewsCountLabel"))));
			} 

			if (rating_widget_styles.containsKey("leaveRatingCTALabel")) {
				MIAStyler.bindStyle(this, leaveRatingCTALabel, JSONUtils.HashMapToJSONObject(Utils.parseLinkedTreeMapToHashMap((LinkedTreeMap<String, Object>)rating_widget_styles.get("leaveRatingCTALabel"))));
			} 

			boolean userHasRated;
			
			// user_has_rated is read as a number, so any value above zero counts as rated; a
			// missing or null value counts as not rated.
			if (rating_map.containsKey("user_has_rated") && rating_map.get("user_has_rated")!=null) {
				userHasRated = Float.parseFloat(rating_map.get("user_has_rated").toString())>0f;
			} else {
				userHasRated = false;
			}

			final boolean hasRated = userHasRated;
			
			// A tap has three outcomes: a user who has already rated sees an informational dialog;
			// a signed-in user opens the rating form instance with content, section and type
			// extras and a form URL carrying the session token; anyone else goes to login. Any
			// exception shows a generic error dialog.
			ratingView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Logger.onChannel(Channel.DEBUG, "# starting instance with id (rating_container_id) : "+rating_container_id);
					Logger.onChannel(Channel.DEBUG, "# user has rated ? "+hasRated);
					try {
						String token = SessionProvider.getSessionToken(CalteZaPOIDetailActivity.this);

						if (hasRated) {
							AlertDialog.Builder deniedDialog = new AlertDialog.Builder(CalteZaPOIDetailActivity.this);
							deniedDialog.setTitle(getResources().getString(R.string.rating_already_left));
							deniedDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});

							deniedDialog.show();
						} else if (token != null && token.length() > 0) { 
							Intent intent = NavigationFactory.getInstance().getIntentByInstance(getContext(), rating_container_id);
							if (rating_map.containsKey("content_id") && rating_map.get("content_id")!=null) {
								intent.putExtra("content_id", rating_map.get("content_id").toString()); 
							}
							if (rating_map.containsKey("section")&& rating_map.get("section")!=null) {
								intent.putExtra("section_id", rating_map.get("section").toString());
							}
							if (rating_map.containsKey("content_type") && rating_map.get("content_type")!=null) {
								intent.putExtra("content_type", rating_map.get("content_type").toString());
							}
							intent.putExtra("isChild", true);
							intent.putExtra("url","https://appman.appbuilder.example/html/ratings/form.php?userid=" + getResources().getString(R.string.user_id) + "&section=" + rating_map.get("section").toString() + "&contentid=" + rating_map.get("content_id").toString() + "&token=" + SessionProvider.getSessionToken(mContext) + "&ccode=" + LocaleUtils.getInstance().getLocale(CalteZaPOIDetailActivity.this).getLanguage() + "&hide_review=" + IPConstants.getKeySafely("hide_review"));
							NavigationFactory.getInstance().startActivityAfterPermissionRequests(getActivity(), intent);
						} else {
							Intent intent = new Intent(CalteZaPOIDetailActivity.this, Factory.of(Controller.class).getControllerClass("LoginViewController"));
							intent.putExtra("isChild", true);
							startActivity(intent);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						AlertDialog.Builder deniedDialog = new AlertDialog.Builder(CalteZaPOIDetailActivity.this);
						deniedDialog.setTitle(getResources().getString(R.string.std_error_title));
						deniedDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

						deniedDialog.show();
					}
				}
			});
			
			// Opens the ratings list instance with content and section extras; the extra names
			// differ from the rating tap, with section and contenttype here against section_id and
			// content_type there.
			commentsView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Logger.onChannel(Channel.DEBUG, "# starting instace with id (rating_listings_container_id) : "+rating_listings_container_id);
					try {
						Intent intent = NavigationFactory.getInstance().getIntentByInstance(getContext(), rating_listings_container_id);
						
						if (rating_map.containsKey("content_id") && rating_map.get("content_id")!=null) {
							intent.putExtra("content_id", rating_map.get("content_id").toString());
						}

						if (rating_map.containsKey("section") && rating_map.get("section")!=null) {
							intent.putExtra("section", rating_map.get("section").toString());
						}

						if (rating_map.containsKey("content_type") && rating_map.get("content_type")!=null) {
							intent.putExtra("contenttype", rating_map.get("content_type").toString());
						}

						intent.putExtra("userid",getResources().getString(R.string.user_id));

						intent.putExtra("isChild", true);
						intent.putExtra("url","http://appman.appbuilder.example/html/ratings/list.php?userid=" + getResources().getString(R.string.user_id) + "&section=" + rating_map.get("section").toString() + "&userid=" + getResources().getString(R.string.user_id) + "&contentid=" + rating_map.get("content_id").toString() + "&ccode=" + LocaleUtils.getInstance().getLocale(CalteZaPOIDetailActivity.this).getLanguage() + "&hide_review=" + IPConstants.getKeySafely("hide_review"));
						NavigationFactory.getInstance().startActivityAfterPermissionRequests(getActivity(), intent);
					} catch (Exception ex) { 
						ex.printStackTrace();
						AlertDialog.Builder deniedDialog = new AlertDialog.Builder(CalteZaPOIDetailActivity.this);
						deniedDialog.setTitle(getResources().getString(R.string.std_error_title));
						deniedDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

						deniedDialog.show();
					}
				}
			});
				
		} else {
			if (ratingCommentsView!=null) {
				ratingCommentsView.setVisibility(View.GONE);
			}
		}
		
		// When opened with fromFavorites set to YES, ignoring case, the rating and reviews box is
		// hidden.
		if(Utils.hasBundleValue(getIntent(), "fromFavorites")){
			if(Utils.getBundleValue(getIntent(), "fromFavorites")!=null){
				if(Utils.getBundleValue(getIntent(), "fromFavorites").toString().equalsIgnoreCase("YES")){ 
					ratingCommentsView.setVisibility(View.GONE);
				}
			}
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts a rating refresh every time the screen resumes, including the first resume that
		// follows onCreate.
		RatingTask ratingTask = new RatingTask();
		ratingTask.execute();
	}

	/**
	 * Fetches the item again with the request of POIDetailTask and redraws only the rating widget
	 * from the first returned row.
	 */
	class RatingTask extends AsyncTask<Void, Void, Void> {
		private MultiProductObject data;

		@Override
		protected Void doInBackground(Void... params) {
			data = null;
			// The fetch runs only when online and after a detail task has been created, which the
			// offline path of onCreate does not do.
			if (haveNetConnection() && poiDetailTask!=null) {
				String url = poiDetailTask.setupRequest();
				data = parseJSONWithMultiProducts(query(url));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (data != null) {
				try {
					// A missing row or any other failure here is logged and the previous rating
					// stays on screen.
					ConcurrentHashMap<String, String> map = data.getDataArray().get(0);
					rating = map.get("rating");
					updateRatingView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private String query(String url) {
			String result = "";
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParams = httpclient.getParams();
			// Sets a 5000 ms connection timeout; any failure in the request or in reading the body
			// leaves the result empty.
			int timeoutConnection = 5000;
			HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
			HttpGet httpget = new HttpGet(url);
			try {
				HttpResponse response = httpclient.execute(httpget);
				if (response != null) {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						try {
							result = EntityUtils.toString(entity, "UTF-8");
						} catch (Exception e) {
						}
					}
				}
			} catch (Exception e) {
			}
			// The connection manager is shut down after every request, whether it succeeded or
			// not.
			httpclient.getConnectionManager().shutdown();
			return result;
		}
	}

	@Override
	public void onUploadComplete() {
		hideProgressDialog();
		// After a successful upload the item is loaded again from the server, and onPostExecute
		// rebuilds the whole screen.
		poiDetailTask = new POIDetailTask(poi_uniqueid, true);
		String url = poiDetailTask.setupRequest();
		poiDetailTask.run(url);
	}

	@Override
	public void onUploadError() {
		hideProgressDialog();
		// On a failed upload only the progress dialog is hidden and the upload error message is
		// shown; the item is not reloaded.
		showErrorDialog(getString(R.string.upload_foto_error_message));
	}
}
