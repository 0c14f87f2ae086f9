/*
 * Checks the rating and comments block of the POI screen. It covers the star line and review
 * count, and what a tap opens depending on sign-in and on an earlier rating by that user. It also
 * covers hiding the block, refreshing after a new rating on resume, reusing styles given once, and
 * the comment rows with their thread screen. The user signed in through signIn decides whether the
 * rating form opens or the already-rated dialog shows.
 */
package com.CalteZa.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CalteZa.R;
import com.CalteZa.Start;
import com.makeitapp.framework.core.LoginViewController;
import com.makeitapp.framework.core.UserCommentsActivity;

import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class RatingTest extends ScreenTestBase {

	@Test
	@Config(qualifiers = "xhdpi")
	public void theRatingLineShowsTheAverageCountAndSymbols() throws Exception {
		CalteZaPOIDetailActivity activity = open("p1");
		// An average of 3.5 shows as three full stars, a half and an empty one, followed by the
		// average and the count, 3.5/2.
		assertEquals("★ ★ ★ ◐ ☆ Rating 3.5/2 ", Start.texts(activity.findViewById(R.id.rating_view)));
		View symbol = ((ViewGroup) activity.findViewById(R.id.rating_view).findViewWithTag("ratingControl")).getChildAt(0);
		// At xhdpi the density is 2, so each symbol is 40 px wide, which is 20 dp.
		assertEquals(40, symbol.getLayoutParams().width);
		// The review count and the invitation are a separate view, which opens the list.
		assertEquals("2 reviews Leave your own ", Start.texts(activity.findViewById(R.id.comments_view)));
	}

	@Test
	public void tappingTheRatingAsksForSignInThenOpensTheFormUnlessRatedAlready() throws Exception {
		CalteZaPOIDetailActivity activity = open("p1");
		activity.findViewById(R.id.rating_view).performClick();
		// Signed out, the first tap opens the login screen.
		assertEquals(LoginViewController.class.getName(), className(shadowOf(activity).getNextStartedActivity()));
		String token = signIn("anna");
		activity.findViewById(R.id.rating_view).performClick();
		Intent form = shadowOf(activity).getNextStartedActivity();
		// Signed in, the tap opens the rating form. It gets instance 31, the content and section
		// ids, and an https form URL that includes the session token.
		assertEquals("31", form.getStringExtra("instance"));
		assertEquals("p1", form.getStringExtra("content_id"));
		assertEquals("poi", form.getStringExtra("section_id"));
		assertTrue(form.getStringExtra("url").startsWith("https://appman.appbuilder.example/html/ratings/form.php?userid=caltheza&section=poi&contentid=p1&token=" + token));
		// Signed in as carla and reopened, the same tap shows an already-rated dialog instead of
		// the form.
		signIn("carla");
		activity = open("p1");
		activity.findViewById(R.id.rating_view).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("You have already rated this",
				((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
	}

	@Test
	public void tappingTheReviewsOpensTheRatingsList() throws Exception {
		CalteZaPOIDetailActivity activity = open("p1");
		activity.findViewById(R.id.comments_view).performClick();
		Intent list = shadowOf(activity).getNextStartedActivity();
		// The ratings list uses instance 32 and a plain http URL, unlike the form's https one.
		assertEquals("32", list.getStringExtra("instance"));
		assertEquals("poi", list.getStringExtra("contenttype"));
		assertTrue(list.getStringExtra("url").startsWith("http://appman.appbuilder.example/html/ratings/list.php?userid=caltheza&section=poi"));
	}

	@Test
	public void noRatingOrOpenedFromFavoritesHidesTheBlock() throws Exception {
		assertEquals(View.GONE, open("p2").findViewById(R.id.rating_comments_view).getVisibility());
		// fromFavorites "YES" hides the block even for p1, which has ratings.
		assertEquals(View.GONE, Start.open(Start.intentFor("p1").putExtra("fromFavorites", "YES")).findViewById(R.id.rating_comments_view).getVisibility());
	}

	@Test
	public void aRatingLeftSinceShowsOnResume() throws Exception {
		String token = signIn("anna");
		ActivityController<CalteZaPOIDetailActivity> controller = Robolectric.buildActivity(CalteZaPOIDetailActivity.class, Start.intentFor("p1")).setup();
		Start.settle(controller.get());
		// Rate 5 straight on the PoiServer while the screen stays open.
		new URL("http://127.0.0.1:" + Start.PORT + "/api?action=rate&uniqid=p1&value=5&token=" + token).openStream().close();
		// Pausing and resuming reads the rating again: 3.5 over 2 plus a 5 gives (7 + 5) / 3 = 4
		// over 3, shown as four full stars.
		controller.pause().resume();
		Start.settle(controller.get());
		assertEquals("★ ★ ★ ★ ☆ Rating 4/3 ", Start.texts(controller.get().findViewById(R.id.rating_view)));
	}

	@Test
	public void stylesAndSymbolsGivenOnceServeALaterScreen() throws Exception {
		open("p1");
		// This open brings an empty detail_context, yet still shows the same stars. The styles and
		// symbols received by the first open serve this screen too.
		CalteZaPOIDetailActivity activity = Start.open(Start.intentFor("p1").putExtra("legacy_args", "{\"detail_context\": {}}"));
		assertEquals("★ ★ ★ ◐ ☆ Rating 3.5/2 ", Start.texts(activity.findViewById(R.id.rating_view)));
	}

	@Test
	public void commentsShowAndOpenTheirThread() throws Exception {
		CalteZaPOIDetailActivity activity = open("p1");
		// The header comes first, then one row per comment as author: text, as UserCommentsView
		// builds them.
		assertEquals("Comments Anna: Ottimo risotto. Bruno: Servizio gentile. ", Start.texts(activity.findViewById(R.id.comments)));
		// Child 1, a comment row, opens the thread with the section, the content id and the POI
		// name as thread name.
		Intent thread = click(activity, R.id.comments, 1);
		assertEquals(UserCommentsActivity.class.getName(), className(thread));
		assertEquals("poi", thread.getStringExtra(UserCommentsActivity.SECTION_ID));
		assertEquals("p1", thread.getStringExtra(UserCommentsActivity.CONTENT_ID));
		assertEquals("Trattoria al Ponte", thread.getStringExtra(UserCommentsActivity.THREAD_NAME));
		// Child 0, the header, opens the same thread screen.
		assertEquals(UserCommentsActivity.class.getName(), className(click(activity, R.id.comments, 0)));
	}
}
