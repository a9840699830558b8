/*
 * Tests for OfferwallActivity. Without an offer key it lists SplashActivity.getdata_a directly.
 * With a key it also fetches offers from the fake server's "offerWallApi" answer and shows them
 * together with the maker's apps. The helpers build Help entries, store the offer preferences and
 * read a row's title through the list's adapter.
 */
package com.app.camera.ghostdetector.joke;

import static com.app.camera.ghostdetector.joke.SplashActivityTest.assertStarted;
import static com.app.camera.ghostdetector.joke.SplashActivityTest.waitForErrorDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.camera.ghostdetector.joke.model.Help;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfferwallActivityTest {

	static Help ownApp(String title, int sortingIndex) {
		Help help = new Help();
		help.setApp_title(title);
		help.setApp_urlImg("http://icons/" + sortingIndex + ".png");
		help.setApp_urlApp("market://details?id=own." + sortingIndex);
		help.setApp_androidPackage("own." + sortingIndex);
		help.setSortingIndex(sortingIndex);
		return help;
	}

	/**
	 * Writes offerKey "key7" and the showOurOffer flag into SplashActivity's preferences, which
	 * the offer wall reads when it starts.
	 */
	static void setOfferKey(String showOurOffer) {
		RuntimeEnvironment.getApplication().getSharedPreferences(SplashActivity.mypreference, 0).edit()
				.putString("offerKey", "key7").putString("showOurOffer", showOurOffer).commit();
	}

	static String title(ListView list, int position) {
		// A null convertView makes AndroidListAdapter inflate a fresh list_row, so the title is
		// read without the list having been laid out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.app_title)).getText().toString();
	}

	@Test
	public void withoutOfferKeyListsTheMakersAppsOrShowsTheEmptyView() throws Exception {
		// The fake server is installed even though no offer key is set, so any request fails as
		// offline instead of reaching the network.
		TestHost.install();
		SplashActivity.getdata_a.clear();
		SplashActivity.getdata_a.add(ownApp("Ghost Radar", 2));
		SplashActivity.getdata_a.add(ownApp("Spirit Box", 3));
		OfferwallActivity wall = Robolectric.setupActivity(OfferwallActivity.class);
		assertEquals(2, wall.list.getCount());
		assertEquals("Spirit Box", title(wall.list, 1));

		SplashActivity.getdata_a.clear();
		wall = Robolectric.setupActivity(OfferwallActivity.class);
		// With getdata_a emptied, the activity must show its emptycontent view.
		assertEquals(View.VISIBLE, wall.findViewById(R.id.emptycontent).getVisibility());
	}

	@Test
	public void withOfferKeyListsTheOffersAndOwnAppsSortedAndOpensTheTappedOne() throws Exception {
		TestHost server = TestHost.install();
		server.answers.put("offerWallApi", "{apps:["
				+ "{title:'Offer A', urlImg:'http://icons/a.png', urlApp:'http://offers/a', androidPackage:'offer.a'},"
				+ "{title:'Installed', urlImg:'http://icons/i.png', urlApp:'http://offers/i', androidPackage:'com.app.camera.ghostdetector.joke'},"
				+ "{title:'Offer B', urlImg:'http://icons/b.png', urlApp:'http://offers/b', androidPackage:'offer.b'}]}");
		// TestHost turns a null request URL into "null", so this key also answers a request whose
		// URL is null.
		server.answers.put("null", "{ip:'127.0.0.1'}");
		SplashActivity.getdata_a.clear();
		SplashActivity.getdata_a.add(ownApp("Ghost Radar", 0));
		setOfferKey("1");
		final OfferwallActivity wall = Robolectric.setupActivity(OfferwallActivity.class);
		TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return wall.list.getAdapter() != null;
			}
		});

		// Three rows: the one own app plus Offer A and Offer B; the offer whose package equals
		// this app's own package is left out.
		assertEquals(3, wall.list.getCount());
		// Ghost Radar, with sorting index 0, comes before the offers, which keep the server's
		// order.
		assertEquals("Ghost Radar", title(wall.list, 0));
		assertEquals("Offer A", title(wall.list, 1));
		assertEquals("Offer B", title(wall.list, 2));
		assertFalse(wall.pDialog.isShowing());
		// The second recorded request carries a cat parameter listing categories, whose end is
		// checked here.
		assertTrue(Uri.parse(server.urls.get(1)).getQueryParameter("cat").endsWith(",Travel & Local,Trivia,Weather,Word"));
		// Tapping row 2 opens that offer's urlApp with ACTION_VIEW.
		shadowOf(wall.list).performItemClick(2);
		Intent open = shadowOf(wall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://offers/b", open.getDataString());
	}

	@Test
	public void errorShowsErrorDialogWhoseRetryGoesBackToTheSplash() throws Exception {
		TestHost.install();
		setOfferKey("1");
		OfferwallActivity wall = Robolectric.setupActivity(OfferwallActivity.class);
		// No answers are registered, so every request fails with NoConnectionError and the error
		// dialog appears; its positive button returns to SplashActivity.
		AlertDialog dialog = waitForErrorDialog(null);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertStarted(wall, SplashActivity.class);
	}

	@Test
	public void offerWallWithoutAppsSaysNoList() throws Exception {
		TestHost server = TestHost.install();
		// An empty apps array with showOurOffer "0" must produce the "no list" toast.
		server.answers.put("offerWallApi", "{apps:[]}");
		server.answers.put("null", "{ip:'127.0.0.1'}");
		setOfferKey("0");
		Robolectric.setupActivity(OfferwallActivity.class);
		TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("no list", ShadowToast.getTextOfLatestToast());
	}
}
