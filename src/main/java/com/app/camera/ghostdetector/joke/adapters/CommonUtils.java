/*
 * Saves a bitmap as a picture in the device's shared gallery and returns the file path the
 * MediaStore reports, or null if any step fails. The shorter overload passes a null album, which
 * puts the picture straight into the Pictures folder. The path built at the start only supplies
 * the display name and, before Android Q, the requested location.
 */
package com.app.camera.ghostdetector.joke.adapters;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.OutputStream;

public class CommonUtils {

	public static String saveToGallery(Bitmap bitmap, String photoName,
			ContentResolver contentResolver, String ext) {
		return saveToGallery(bitmap, null, photoName, contentResolver, ext);
	}

	// Registers the picture with the MediaStore, so that galleries see it, in the public
	// Pictures folder (the album's subfolder when there is one), then writes it through the MediaStore.
	public static String saveToGallery(Bitmap bitmap, String album,
			String photoName, ContentResolver contentResolver, String ext) {
		// Album "Camera Ghost Detector Joke" gives "Pictures/Camera Ghost Detector Joke"; a null
		// album gives just "Pictures".
		String folder = Environment.DIRECTORY_PICTURES
				+ (album != null ? "/" + album : "");
		File file = new File(Environment.getExternalStorageDirectory(), folder
				+ "/" + photoName + "." + ext);
		// Only the exact string "jpg" selects JPEG; any other ext, "JPG" or "jpeg" included, is
		// written and labelled as PNG.
		boolean jpg = ext.equals("jpg");

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, photoName);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
		values.put(MediaStore.Images.Media.MIME_TYPE, jpg ? "image/jpeg" : "image/png");
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		// Since Android Q the MediaStore chooses the file's path itself.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
		} else {
			values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		}
		try {
			Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			// The DATA column is read back so that the returned path is the one the MediaStore
			// chose, which on Q and later may differ from the path built above.
			Cursor cursor = contentResolver.query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			cursor.moveToFirst();
			file = new File(cursor.getString(0));
			cursor.close();
			OutputStream outStream = contentResolver.openOutputStream(uri);
			// Quality 100 applies to JPEG; PNG is lossless and ignores it.
			bitmap.compress(jpg ? Bitmap.CompressFormat.JPEG
					: Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}
}
