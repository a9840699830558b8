/*
 * Tests for SplashActivity: the offline start, storing the online configuration, the error dialog
 * and its buttons, refused or malformed answers, and the AESHelper round trip. waitForErrorDialog
 * and assertStarted are static helpers that the other test classes import.
 */
package com.app.camera.ghostdetector.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;

import com.android.volley.Request;

import fc.info.appdata.AESHelper;

import java.security.MessageDigest;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void offlineClearsAdIdsAndOpensHomeAfterThreeSeconds() throws Exception {
		// sign installs a fixed signature for this package and returns its bytes.
		byte[] cert = TestHost.sign();
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

		// The expected value is the NO_WRAP Base64 of the MD5 digest of the signature bytes,
		// stored in the "certificatedata" preferences under "certificatedatakey".
		String key = Base64.encodeToString(MessageDigest.getInstance("MD5").digest(cert), Base64.NO_WRAP);
		assertEquals(key, app.getSharedPreferences("certificatedata", 0).getString("certificatedatakey", null));
		// Nothing may start before 3 s of main-looper time have passed.
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		SharedPreferences prefs = app.getSharedPreferences(SplashActivity.mypreference, 0);
		// Offline, the ad ids are stored as empty strings; a missing key would make getString
		// return the null default instead.
		assertEquals("", prefs.getString("Banner_Ad_Id", null));
		assertEquals("", prefs.getString("Full_Ad_Id", null));
		assertStarted(splash, HomeActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void onlineStoresTheConfigAndTheAppsNotInstalled() throws Exception {
		TestHost.sign();
		TestHost server = TestHost.install();
		// The answer lists two apps, one with this app's own package; only Ghost Radar must be
		// kept, and its App_ID of 4 becomes its sorting index.
		server.answers.put("null", "{status:'true', offerKey:'key7', showOurOffer:'1',"
				+ " data:{data1:'banner-id', data2:'full-id', id:'1', points:'0'}, AppList:["
				+ "{AppName:'Ghost Radar', AppIcon:'http://icons/1.png', AppLink:'market://details?id=ghost.radar', AppPackage:'ghost.radar', App_ID:4},"
				+ "{AppName:'Itself', AppIcon:'http://icons/2.png', AppLink:'market://details?id=self', AppPackage:'com.app.camera.ghostdetector.joke', App_ID:5}]}");
		final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(splash).peekNextStartedActivity() != null;
			}
		});

		assertStarted(splash, HomeActivity.class);
		// The configuration is requested by POST with a JSON body whose app_id is "YOUR_APP_ID".
		assertEquals(Request.Method.POST, server.last.getMethod());
		assertEquals("YOUR_APP_ID", new JSONObject(new String(server.last.getBody())).getString("app_id"));
		SharedPreferences prefs = splash.getSharedPreferences(SplashActivity.mypreference, 0);
		assertEquals("banner-id", prefs.getString("Banner_Ad_Id", null));
		assertEquals("full-id", prefs.getString("Full_Ad_Id", null));
		assertEquals("key7", prefs.getString("offerKey", null));
		assertEquals("1", prefs.getString("showOurOffer", null));
		assertEquals(1, SplashActivity.getdata_a.size());
		assertEquals("Ghost Radar", SplashActivity.getdata_a.get(0).getApp_title());
		assertEquals("market://details?id=ghost.radar", SplashActivity.getdata_a.get(0).getApp_urlApp());
		assertEquals(4, SplashActivity.getdata_a.get(0).getSortingIndex());
	}

	@Test
	public void networkErrorShowsErrorDialogWhoseRetryAsksAgainAndOkCloses() throws Exception {
		TestHost.sign();
		final TestHost server = TestHost.install();
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// With no answers registered, the first request fails and exactly 1 request has been made.
		AlertDialog dialog = waitForErrorDialog(null);
		assertEquals(1, server.requests());

		// Retry sends a second request and opens a new dialog; passing the old one makes the wait
		// skip it.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dialog = waitForErrorDialog(dialog);
		assertEquals(2, server.requests());
		// The negative button closes the dialog and finishes the splash activity.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void refusedOrMalformedAnswerShowsErrorDialog() throws Exception {
		TestHost.sign();
		AlertDialog dialog = null;
		// A status of 'false', and a status of 'true' with no data, must both show the error
		// dialog and start nothing; each pass installs a fresh fake server.
		for (String answer : new String[] { "{status:'false'}", "{status:'true'}" }) {
			TestHost.install().answers.put("null", answer);
			SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
			dialog = waitForErrorDialog(dialog);
			assertEquals(null, shadowOf(splash).peekNextStartedActivity());
		}
	}

	@Test
	public void addressesDecryptOnlyUnderTheirOwnKey() throws Exception {
		String address = "http://config.example/api";
		assertEquals(address, AESHelper.decrypt("key", AESHelper.encrypt("key", address)));
		// Two encryptions of the same text differ because each draws its own salt and IV.
		assertNotEquals(AESHelper.encrypt("key", address), AESHelper.encrypt("key", address));
		try {
			// GetDetailbyRegKey is read from a SplashActivity built with new, without any
			// lifecycle, and must fail to decrypt under a different key.
			AESHelper.decrypt("not the maker's key", new SplashActivity().GetDetailbyRegKey);
			fail();
		} catch (Exception expected) {
		}
	}

	/**
	 * Polls until a showing alert dialog other than previous appears, then requires the title
	 * "Error!! " with its trailing space.
	 */
	static AlertDialog waitForErrorDialog(final AlertDialog previous) throws Exception {
		TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog != previous && dialog.isShowing();
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotEquals(previous, dialog);
		assertEquals("Error!! ", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	static void assertStarted(android.app.Activity from, Class<?> activity) {
		// The intent is consumed, so successive calls check successive starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
	}
}
