/*
 * Checks the media blocks of the POI screen: the video gallery, the user photo gallery and the
 * take-photo button. It then follows a camera result through the upload to the gallery, covering a
 * successful upload, one that the server refuses, and the signed-out case. takePhoto plays the
 * camera's part by answering the capture request itself.
 */
package com.CalteZa.controllers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CalteZa.R;
import com.CalteZa.Start;
import com.makeitapp.framework.core.HackyViewPager;
import com.makeitapp.framework.core.LoginViewController;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MediaTest extends ScreenTestBase {

	@Test
	public void videosAndUserPhotosShowWhenThePoiHasThem() throws Exception {
		CalteZaPOIDetailActivity activity = open("p1");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_video_gallery_container).getVisibility());
		// p1 carries one video, so the pager has one page.
		assertEquals(1, ((HackyViewPager) activity.findViewById(R.id.bottom_galley_view_pager)).getAdapter().getCount());
		// Each photo view carries its image URL as its tag.
		assertEquals("http://127.0.0.1:8089/images/ph1.png", photos(activity).getChildAt(0).getTag());
		// p3 has no videos and no photos, so the three blocks below are all GONE.
		activity = open("p3");
		assertEquals(View.GONE, activity.findViewById(R.id.bottom_video_gallery_container).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.userPhotoGallery).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.take_photo_button).getVisibility());
	}

	@Test
	public void aPhotoTakenIsUploadedAndShownInTheGallery() throws Exception {
		// Signing in first matters: signed out, the photo button opens the login screen instead.
		signIn("anna");
		CalteZaPOIDetailActivity activity = open("p1");
		takePhoto(activity);
		// The upload finishes asynchronously, so wait until a second photo view appears next to
		// the existing one.
		Start.until(() -> photos(activity).getChildCount() >= 2);
		assertEquals(2, photos(activity).getChildCount());
	}

	@Test
	public void aRefusedUploadSaysSo() throws Exception {
		// The token "expired" is non-empty, so SessionProvider counts the user as signed in. The
		// upload that follows ends in the error dialog checked below.
		RuntimeEnvironment.getApplication().getSharedPreferences("session", 0).edit().putString("token", "expired").commit();
		CalteZaPOIDetailActivity activity = open("p2");
		takePhoto(activity);
		// Wait for the error dialog, because it shows only after the failed upload comes back.
		Start.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals("The photo could not be uploaded",
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void takingAPhotoSignedOutOpensTheSignIn() throws Exception {
		// Signed out, the photo button starts the login screen rather than the camera.
		assertEquals(LoginViewController.class.getName(), className(click(open("p2"), R.id.take_photo_button, 0)));
	}

	/**
	 * The gallery's first child is the row holding one view per photo.
	 */
	static ViewGroup photos(Activity activity) {
		return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.userPhotoGallery)).getChildAt(0);
	}

	// the camera app answers with the picture in "data"
	static void takePhoto(Activity activity) {
		((ViewGroup) activity.findViewById(R.id.take_photo_button)).getChildAt(0).performClick();
		// The click starts the camera for a result, and that pending request is answered next.
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The reply is RESULT_OK with an 8x8 ARGB bitmap in the "data" extra.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}
}
