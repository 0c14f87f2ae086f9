/*
 * Sets up what content screens share: onCreate prepares the settings, database, preferences and
 * background view, and setContentView stacks a layout over that background with a hidden no-data
 * text. After detailMap is set, onCreateContentView splits its JSON fields into forms, videos and
 * photos. Server text comes from queryRESTurl and becomes rows through parseJSONWithMultiProducts
 * and rows; a failed request closes the loading dialog and shows the no-data text. takePhoto
 * stores the target id, section and listener, and onActivityResult compresses the camera bitmap
 * and uploads it with the session token.
 */
package com.makeitapp.framework.core;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalteZa.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.makeitapp.framework.core.uploader.Uploader;
import com.makeitapp.framework.logger.Channel;
import com.makeitapp.framework.logger.Logger;
import com.makeitapp.framework.social.SharePanel;
import com.makeitapp.framework.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// The base of the content screens: app settings, the screen's frame, the server, the content parsed from it.
public class PayPalPaymentActivity extends AppCompatActivity {
	/**
	 * Request code that ties the camera result in onActivityResult back to takePhoto.
	 */
	private static final int TAKE_PHOTO_REQUEST = 7;

	/**
	 * Fields of the item shown; its forms, videos and photos entries are read as JSON text by
	 * onCreateContentView, so it must be set before that call.
	 */
	protected ConcurrentHashMap<String, String> detailMap;
	/**
	 * When this is null or empty, onCreateContentView hides the bottom padding view.
	 */
	protected ConcurrentHashMap<String, String> productMap;
	protected View detailView;
	protected View mScrollView;
	protected BackgroundContainer bgContainer;
	protected AppPreference mAppPreference;
	protected DatabaseHelper mDatabaseHelper;
	protected Context mContext;
	protected GPSTracker gps;
	protected GoogleMap googleMap;
	/**
	 * Layout id of the scroll view, stored by setContentView and read by setScrollView, so
	 * setContentView must run first.
	 */
	protected int mainScrolId;
	/**
	 * Must be set before onCreateContentView, which looks up the view by this id.
	 */
	protected int scrollViewBottomPadResId;
	protected boolean hasLabelImage;
	protected int detailViewLabelColor;
	protected ClickableLayout shareBtn, phoneBtn, phoneBtn3, emailBtn, webBtn, addFavouriteBtn;
	protected SharePanel sharePanel;
	protected HashMap<String, Object> adMap;
	protected CopyOnWriteArrayList<ConcurrentHashMap<String, String>> mForms, mVideoGallerys;
	/**
	 * Starts empty and is replaced with the gallery rows each time parseJSONWithMultiProducts
	 * parses an answer as a JSON object.
	 */
	protected CopyOnWriteArrayList<ConcurrentHashMap<String, String>> mGalleryImages = new CopyOnWriteArrayList<ConcurrentHashMap<String, String>>();
	protected UserPhotoModel[] photo;
	protected List<Map<String, Object>> comments;
	protected Map<String, ?> loginMap;
	protected TextView offlineBody;
	protected Dialog loadingDialog;
	/**
	 * Stored by takePhoto for the upload that follows the camera result.
	 */
	private String uploadId, uploadSection;
	private Uploader.OnUploadListener uploadListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Creates the settings manager only when none exists yet, so later screens reuse the
		// existing one.
		if (SettingsManager.getInstance() == null) {
			SettingsManager.createInstance(this);
		}
		mDatabaseHelper = new DatabaseHelper(this);
		mAppPreference = new AppPreference(this);
		bgContainer = new BackgroundContainer(this);
		// A missing setting comes back as an empty string, so hasLabelImage is false and the label
		// color falls back to black through ColorParser.
		hasLabelImage = Utils.isNotEmpty(IPConstants.getKeySafely("app_marker_svc_ico"));
		detailViewLabelColor = ColorParser.parseColor(IPConstants.getKeySafely("app_std_label_color"));
	}

	// the layout over the background picture, with the no-data message above both
	public View setContentView(int layoutResId, int scrollId) {
		// The layout is inflated with root only for its layout params, then added by hand, so the
		// background view goes in first and stays behind it.
		FrameLayout root = new FrameLayout(this);
		View content = getLayoutInflater().inflate(layoutResId, root, false);
		offlineBody = new TextView(this);
		offlineBody.setVisibility(View.GONE);
		root.addView(bgContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(content);
		root.addView(offlineBody);
		setContentView(root);
		// Only the id is kept here; setScrollView looks up the view later.
		mainScrolId = scrollId;
		return content;
	}

	public void setScrollView() {
		mScrollView = findViewById(mainScrolId);
	}

	public void onCreateContentView() {
		// forms and videos hold JSON array text; rows returns an empty list for a missing or
		// malformed value instead of failing.
		mForms = rows(detailMap.get("forms"));
		mVideoGallerys = rows(detailMap.get("videos"));
		// Gson maps the photos JSON array onto an array of UserPhotoModel objects.
		photo = (UserPhotoModel[]) JSONParser.getInstance().parse(detailMap.get("photos"), UserPhotoModel[].class);
		// A null productMap counts as empty, so the bottom padding shows only when there are
		// product fields.
		findViewById(scrollViewBottomPadResId).setVisibility(productMap == null || productMap.isEmpty() ? View.GONE : View.VISIBLE);
	}

	public boolean haveNetConnection() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		return info != null && info.isConnected();
	}

	public void showProgressDialog() {
		// The dialog is built once and reused, so repeated calls show the same dialog.
		if (loadingDialog == null) {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.loading));
			loadingDialog = dialog;
		}
		loadingDialog.show();
	}

	public void hideProgressDialog() {
		// Does nothing when no dialog exists or it is already hidden.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public CopyOnWriteArrayList<ConcurrentHashMap<String, String>> converter(Cursor c) {
		CopyOnWriteArrayList<ConcurrentHashMap<String, String>> rows = new CopyOnWriteArrayList<ConcurrentHashMap<String, String>>();
		// moveToFirst is false for an empty cursor, which gives an empty list; the cursor is not
		// closed here, so the caller closes it.
		if (c.moveToFirst()) {
			do {
				ConcurrentHashMap<String, String> row = new ConcurrentHashMap<String, String>();
				for (int i = 0; i < c.getColumnCount(); i++) {
					// SQL NULL columns are left out of the row, because ConcurrentHashMap does not
					// accept null values.
					if (!c.isNull(i)) {
						row.put(c.getColumnName(i), c.getString(i));
					}
				}
				rows.add(row);
			} while (c.moveToNext());
		}
		return rows;
	}

	public HashMap<String, Object> getComments(String json) {
		// Also stores the parsed comments list in the comments field; when parsing gives no map,
		// comments becomes null.
		HashMap<String, Object> map = (HashMap<String, Object>) JSONParser.getInstance().parse(json, HashMap.class);
		comments = map == null ? null : (List<Map<String, Object>>) map.get("comments");
		return map;
	}

	public HashMap<String, Object> getRatings(String json) {
		return (HashMap<String, Object>) JSONParser.getInstance().parse(json, HashMap.class);
	}

	public HashMap<String, Object> getFeeds(String json) {
		return (HashMap<String, Object>) JSONParser.getInstance().parse(json, HashMap.class);
	}

	public Activity getActivity() {
		return this;
	}

	public Context getContext() {
		return this;
	}

	public void ableNavText(String title, int color) {
		// A null title becomes empty text, and the span tints the whole title with the given
		// color.
		SpannableString text = new SpannableString(title == null ? "" : title);
		text.setSpan(new ForegroundColorSpan(color), 0, text.length(), 0);
		setTitle(text);
	}

	public double[] getGPS() {
		// Needs gps to be assigned before the call; with no known location both values are 0.
		return new double[] { gps.getLatitude(), gps.getLongitude() };
	}

	public void addedToFavToast() {
		Toast.makeText(this, R.string.added_to_favorites, Toast.LENGTH_SHORT).show();
	}

	public void existedInFavToast() {
		Toast.makeText(this, R.string.existed_in_favorites, Toast.LENGTH_SHORT).show();
	}

	public void onMapClicked(String lat, String lng) {
		try {
			// The geo URI uses the point as both the center and the query, so a maps app marks it;
			// when no app handles it, the error is only printed.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void adjustBanner(int scrollId) {
		// Only asks the view with this id for a new layout pass.
		findViewById(scrollId).requestLayout();
	}

	public Object[] inflateMarkerView(String address, String city, String phone, Marker marker) {
		LinearLayout info = new LinearLayout(this);
		info.setOrientation(LinearLayout.VERTICAL);
		// Lines that Utils.isNotEmpty rejects are skipped, so the view holds up to three text
		// lines.
		for (String line : new String[] { address, city, phone }) {
			if (Utils.isNotEmpty(line)) {
				TextView text = new TextView(this);
				text.setText(line);
				info.addView(text);
			}
		}
		// The view is returned as the only element of the array.
		return new Object[] { info };
	}

	public void handleExceptions(final View offlineBody, final Dialog loadingDialog, final String type) {
		Logger.onChannel(Channel.DEBUG, "# NO CONTENT : " + type);
		// queryRESTurl does network work and so runs off the main thread, which is why the dialog
		// and text changes are posted to the main thread; offlineBody must be a TextView, such as
		// the one setContentView creates.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				((TextView) offlineBody).setText(R.string.no_data);
				offlineBody.setVisibility(View.VISIBLE);
			}
		});
	}

	public void takePhoto(String id, String section, Uploader.OnUploadListener listener) {
		uploadId = id;
		uploadSection = section;
		uploadListener = listener;
		// With no output file given, the camera app returns a small bitmap in the data extra,
		// which onActivityResult reads.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled captures and other request codes are ignored.
		if (requestCode == TAKE_PHOTO_REQUEST && resultCode == RESULT_OK) {
			// The bitmap is re-encoded in memory as JPEG at quality 90 for the upload.
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
			showProgressDialog();
			// The upload URL adds the session token and the id and section stored by takePhoto to
			// the uploadphoto action, e.g. base b gives
			// b?action=uploadphoto&token=…&id=…&section=….
			Uploader.upload(this, getBaseUrl("uploadphoto") + "&token=" + SessionProvider.getSessionToken(this) + "&id=" + uploadId
					+ "&section=" + uploadSection, jpeg.toByteArray(), uploadListener);
		}
	}

	public void loadImageGallery(Activity activity, String image, String title) {
		ImageView gallery = (ImageView) activity.findViewById(R.id.gallery_image);
		// With no image, the gallery view keeps its current visibility.
		if (Utils.isNotEmpty(image)) {
			gallery.setContentDescription(title);
			gallery.setVisibility(View.VISIBLE);
			BitmapLoader.loadImage(image, gallery);
		}
	}

	public void Log(String message) {
		Logger.onChannel(Channel.DEBUG, "# " + message);
	}

	// {"data": [rows], "products": [rows], "gallery": [rows]}; null when it is no such answer
	public MultiProductObject parseJSONWithMultiProducts(String json) {
		try {
			// Gallery rows are read before data, so mGalleryImages changes even when a missing
			// data array then makes the method return null.
			JSONObject answer = new JSONObject(json);
			mGalleryImages = rows(answer.optJSONArray("gallery"));
			// data is required, since getJSONArray throws when it is absent; products and gallery
			// may be missing and then become empty lists.
			return new MultiProductObject(rows(answer.getJSONArray("data")), rows(answer.optJSONArray("products")));
		} catch (Exception e) {
			Log("no content in answer: " + e);
			return null;
		}
	}

	// each object of a JSON array as a row of strings; nested values stay JSON text
	private CopyOnWriteArrayList<ConcurrentHashMap<String, String>> rows(Object json) {
		CopyOnWriteArrayList<ConcurrentHashMap<String, String>> rows = new CopyOnWriteArrayList<ConcurrentHashMap<String, String>>();
		try {
			// Takes either a parsed JSONArray or its text; any other input fails the cast or the
			// parse, and a failure part way through keeps the rows already built.
			JSONArray array = json instanceof JSONArray ? (JSONArray) json : new JSONArray((String) json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				ConcurrentHashMap<String, String> row = new ConcurrentHashMap<String, String>();
				for (Iterator<String> keys = object.keys(); keys.hasNext();) {
					String key = keys.next();
					if (!object.isNull(key)) {
						// JSON null values are skipped, because isNull is true for them; numbers
						// and booleans become their text, e.g. 3.5 becomes "3.5".
						row.put(key, object.get(key).toString());
					}
				}
				rows.add(row);
			}
		} catch (Exception e) {
			Log("no rows: " + e);
		}
		return rows;
	}

	public String queryRESTurl(Activity activity, String url, View offlineBody, Dialog loadingDialog) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Connecting may take up to 5000 ms before it fails.
			connection.setConnectTimeout(5000);
			InputStream in = connection.getInputStream();
			try {
				// The \A delimiter matches only at the start of the input, so next returns the
				// whole body as one token; an empty body makes next throw, which also ends in the
				// catch.
				return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log("request failed: " + url + " : " + e);
			// On any failure the loading dialog closes, the no-data text shows, and the caller
			// gets null.
			handleExceptions(offlineBody, loadingDialog, "nodata");
			return null;
		}
	}

	public String getBaseUrl(String action) {
		// A missing base URL setting leaves only ?action=…; e.g. base b and action list give
		// b?action=list.
		return IPConstants.getKeySafely("app_base_url") + "?action=" + action;
	}

	public String getDefCurrency() {
		return IPConstants.getKeySafely("app_default_currency");
	}

	public void showErrorDialog(String message) {
		new AlertDialog.Builder(this).setTitle(R.string.std_error_title).setMessage(message).setPositiveButton(R.string.ok, null).show();
	}
}
