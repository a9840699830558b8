package com.app.camera.ghostdetector.joke;

import static com.app.camera.ghostdetector.joke.SplashActivityTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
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

	@Test
	public void asksForTheCameraPermission() {
		CameraActivity camera = Robolectric.setupActivity(CameraActivity.class);
		assertEquals(Manifest.permission.CAMERA, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void tapToScanSavesThePhotoScansAndOpensTheGhostPhoto() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		for (int sound : new int[] { R.raw.thunderstorm, R.raw.found_ghost }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		CameraActivity camera = Robolectric.setupActivity(CameraActivity.class);
		camera.surfaceCreated(camera.surfaceHolder);
		camera.findViewById(R.id.ic_tap_to_scan).performClick();

		File photo = CameraActivity.pictureFile;
		assertTrue(photo.exists());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "GhostDetectorPrank"), photo.getParentFile());
		assertTrue(photo.getName().endsWith(".jpg"));
		assertTrue(camera.mediaPlayer.isPlaying());
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(0, camera.cnt);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(null, shadowOf(camera).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertStarted(camera, FinalImageShowActivity.class);
		assertTrue(camera.isFinishing());
	}
}
