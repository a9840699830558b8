/*
 * Robolectric tests for CameraActivity: it asks for the camera permission, tapping scan works
 * without a camera, and a full scan saves a photo, plays a sound and hands off to
 * FinalImageShowActivity. addSounds registers the two raw sounds with ShadowMediaPlayer, because
 * Robolectric's media player cannot be prepared for a data source that has no registered media
 * info.
 */
package com.app.camera.ghostdetector.joke;

import static com.app.camera.ghostdetector.joke.SplashActivityTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

	static Application addSounds() {
		Application app = RuntimeEnvironment.getApplication();
		// Each sound is keyed by its android.resource URI, package name and resource id;
		// MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay.
		for (int sound : new int[] { R.raw.thunderstorm, R.raw.found_ghost }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		return app;
	}

	@Test
	public void asksForTheCameraPermissionAlsoAfterADenialAndOpensTheCameraOnceGranted() {
		Application app = RuntimeEnvironment.getApplication();
		CameraActivity camera = null;
		// The first pass acts as a first launch and the second as a launch after the user has
		// denied; both passes must request CAMERA.
		for (boolean deniedBefore : new boolean[] { false, true }) {
			shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, deniedBefore);
			camera = Robolectric.setupActivity(CameraActivity.class);
			assertEquals(Manifest.permission.CAMERA, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
		}
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		// The grant result is delivered directly, the way the system would deliver it after the
		// user accepts.
		camera.onRequestPermissionsResult(113, new String[] { Manifest.permission.CAMERA },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertNotEquals(null, camera.camera);
	}

	@Test
	public void withoutCameraTapScansWithoutPhotoAndBackLeavesNoGhostPhoto() {
		addSounds();
		// pictureFile is static, so it is cleared first; the assertion below then sees only what
		// this run sets.
		CameraActivity.pictureFile = null;
		CameraActivity camera = Robolectric.setupActivity(CameraActivity.class);
		camera.findViewById(R.id.ic_tap_to_scan).performClick();
		assertEquals(null, CameraActivity.pictureFile);
		camera.onBackPressed();
		// The 5 s and 2 s match the delays the full-scan test checks below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		shadowOf(camera).getNextStartedActivity(); // the permission request
		assertEquals(null, shadowOf(camera).peekNextStartedActivity());
	}

	@Test
	public void tapToScanSavesThePhotoScansAndOpensTheGhostPhoto() throws Exception {
		Application app = addSounds();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		CameraActivity camera = Robolectric.setupActivity(CameraActivity.class);
		// The surface callback is called by hand so that the activity goes on as if the preview
		// surface existed.
		camera.surfaceCreated(camera.surfaceHolder);
		camera.findViewById(R.id.ic_tap_to_scan).performClick();

		File photo = CameraActivity.pictureFile;
		assertTrue(photo.exists());
		// The photo goes into a GhostDetectorPrank folder inside the app-specific external files
		// directory.
		assertEquals(new File(camera.getExternalFilesDir(null), "GhostDetectorPrank"), photo.getParentFile());
		assertTrue(photo.getName().endsWith(".jpg"));
		assertTrue(camera.mediaPlayer.isPlaying());
		// 300 ms of real time pass before the main looper is idled, after which cnt must no longer
		// be 0.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(0, camera.cnt);

		// Nothing is started at 5 s, but FinalImageShowActivity is started after 2 more seconds,
		// so the hand-off falls between 5 and 7 s after the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(null, shadowOf(camera).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertStarted(camera, FinalImageShowActivity.class);
		assertTrue(camera.isFinishing());
	}
}
