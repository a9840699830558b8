/*
 * Starts the app the way the launcher does, offline, and prints each screen's visible texts to
 * standard output. The splash screen is printed first. After 3 s of main-looper time, whichever
 * activity the splash started is built from that same intent and printed too.
 */
package com.app.camera.ghostdetector.joke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The README's start command: the app in its host, Robolectric, offline (it asserts nothing).
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestHost.sign();
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The launch intent is the package's own launcher intent, so the splash starts as it would
		// from the home screen.
		Activity splash = Robolectric.buildActivity(SplashActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		print(splash);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The class is resolved from the started intent, so the screen shown is whichever one the
		// splash chose.
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		print(Robolectric.buildActivity(screen, next).setup().get());
	}

	static void print(Activity activity) {
		System.out.println("== Screen: " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Walks the view tree depth first and prints every TextView that isShown, meaning it and all
	 * its ancestors are visible; buttons are TextViews too, so their labels are printed as well.
	 */
	static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
