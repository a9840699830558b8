/*
 * Tests for FinalImageShowActivity, the screen that shows the captured photo with a ghost drawn on
 * it. showPhoto writes a 600x500 blue JPEG into the cache directory, points
 * CameraActivity.pictureFile at it and starts the activity. The tests check the scaled image and
 * ad, the messages shown for a missing file, sharing, and the cancel button. shareNow confirms the
 * share dialog, waits for the chooser, checks the share intent and the new MediaStore row, and
 * returns the saved file.
 */
package com.app.camera.ghostdetector.joke;

import static com.app.camera.ghostdetector.joke.SplashActivityTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FinalImageShowActivityTest {

	static FinalImageShowActivity showPhoto() throws Exception {
		Bitmap photo = Bitmap.createBitmap(600, 500, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		// pictureFile is static and is read by the activity when it starts, so it must be set
		// before setupActivity.
		CameraActivity.pictureFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(CameraActivity.pictureFile);
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return Robolectric.setupActivity(FinalImageShowActivity.class);
	}

	@Test
	public void showsThePhotoScaledWithAGhostAndRetakeGoesHome() throws Exception {
		FinalImageShowActivity activity = showPhoto();
		Bitmap shown = ((BitmapDrawable) activity.iv_captureimg.getDrawable()).getBitmap();
		// The 600x500 photo is shown at 1200x1000, twice its size in each direction.
		assertEquals(1200, shown.getWidth());
		assertEquals(1000, shown.getHeight());
		// Robolectric's shadow bitmap records a text description of what was drawn instead of
		// pixels, so the checks look for the scaling of photo.jpg and a drawable whose resource
		// name starts with g.
		String drawn = shadowOf(shown).getDescription();
		assertTrue(drawn.contains("photo.jpg scaled to 1200 x 1000"));
		assertTrue(drawn.contains(":drawable/g"));
		// The ad container's first child must be an AdView added at runtime.
		assertTrue(((ViewGroup) activity.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);

		activity.btnretake.performClick();
		assertStarted(activity, HomeActivity.class);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void photoGoneSaysFileNotFoundAndTheDeviceDoesNotSupportIt() {
		// This file is never written, so the activity must take its not-found path: a toast and a
		// dialog.
		CameraActivity.pictureFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg");
		Robolectric.setupActivity(FinalImageShowActivity.class);
		assertEquals("File not Found Try Again !!", ShadowToast.getTextOfLatestToast());
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals("Your device dose not support high resolution image !", message.getText().toString());
	}

	@Test
	public void shareNowSavesIntoTheAlbumAndOpensTheChooser() throws Exception {
		FinalImageShowActivity activity = showPhoto();
		File album = shareNow(activity).getParentFile();
		assertEquals("Camera Ghost Detector Joke", album.getName());
		assertEquals(Environment.DIRECTORY_PICTURES, album.getParentFile().getName());

		// When the album name preference is empty, the shared picture lands directly in Pictures
		// instead of an album subfolder.
		activity.getSharedPreferences(FinalImageShowActivity.mypreference, 0).edit().putString("albam_name", "").commit();
		assertEquals(Environment.DIRECTORY_PICTURES, shareNow(activity).getParentFile().getName());
	}

	@Test
	public void remindMeLaterClosesTheShareDialog() {
		// Even with no photo at all, the share button must open its dialog.
		CameraActivity.pictureFile = null;
		FinalImageShowActivity activity = Robolectric.setupActivity(FinalImageShowActivity.class);
		activity.btnshare.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.cancel_button).performClick();
		assertFalse(dialog.isShowing());
	}

	static File shareNow(final FinalImageShowActivity activity) throws Exception {
		activity.btnshare.performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Share This Image", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
		assertEquals("Share Now", ((TextView) dialog.findViewById(R.id.confirm_button)).getText().toString());
		dialog.findViewById(R.id.confirm_button).performClick();
		// The chooser may be started only after further main-looper messages or from another
		// thread, so the test polls with TestHost.waitFor, for up to 10 s.
		TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The image is shared as image/png, and its Uri path points at the saved file.
		assertEquals("image/png", share.getType());
		File saved = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(saved.exists());
		Cursor gallery = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// The last row of the query is expected to be the entry just inserted, and its DATA must
		// equal the shared file's path.
		gallery.moveToLast();
		assertEquals(saved.getPath(), gallery.getString(0));
		gallery.close();
		// The dialog closes itself after sharing, possibly later than the chooser starts, so this
		// is polled as well.
		TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !dialog.isShowing();
			}
		});
		assertFalse(dialog.isShowing());
		return saved;
	}
}
