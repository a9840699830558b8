/*
 * Shows the last camera photo with a randomly chosen ghost picture painted over it, and lets the
 * user save the composed frame to the gallery and share it. onCreate decodes the file that
 * CameraActivity left in its static pictureFile and scales it. It then draws the ghost onto a copy
 * and shows that inside the frame whose drawing cache share() later snapshots. Banner and
 * interstitial ads are loaded, and stored timestamps in shared preferences decide whether a new
 * interstitial is created. The toolbar arrow, the retake button and the back key all show a loaded
 * interstitial first or go straight to replaceScreen, which returns to HomeActivity.
 * isActivityLeft, kept by the lifecycle callbacks, keeps the interstitial from showing while the
 * screen is not in the foreground.
 */
package com.app.camera.ghostdetector.joke;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.camera.ghostdetector.joke.adapters.CommonUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class FinalImageShowActivity extends AppCompatActivity {
	ImageView  btnretake, btnshare;
	Bitmap sourceBitmap, ghostBitmap, myBitmap, finalBitmap;
	ImageView iv_captureimg;
	String savedImagePath, albam;
	private InterstitialAd interstitial;
	AdView mAdView;
	/**
	 * isActivityLeft is set true in onPause, onStop and onDestroy and false in onCreate and
	 * onResume; the interstitial is shown only while it is false.
	 */
	boolean isActivityLeft, issave;
	FrameLayout mainview, frame;
	/**
	 * Name of the private preferences file that holds the ad unit ids, the last ad-click times and
	 * the album name read in this class.
	 */
	public static final String mypreference = "myprefadmob";
	SharedPreferences sharedpreferences;

	/**
	 * Ghost overlays to pick from; onCreate uses nextInt(ghostarr.length), so each of the nine
	 * indexes 0..8 is equally likely.
	 */
	Integer[] ghostarr = { R.drawable.g1, R.drawable.g2, R.drawable.g3,
			R.drawable.g4, R.drawable.g5, R.drawable.g6, R.drawable.g7,
			R.drawable.g8, R.drawable.ghost_1 };
	int pos;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.final_image_show_layout);

		sharedpreferences = getSharedPreferences(mypreference,
				Context.MODE_PRIVATE);

		frame = (FrameLayout) findViewById(R.id.frame);
		// Enables the frame's drawing cache, which loadBitmapFromView copies when sharing;
		// measuring with UNSPECIFIED specs and laying out at the measured size gives the frame a
		// size before the first cache is built.
		frame.setDrawingCacheEnabled(true);
		frame.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		frame.layout(0, 0, frame.getMeasuredWidth(), frame.getMeasuredHeight());
		frame.buildDrawingCache(true);

		// Setting Toolbar.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting 1 before showing the ad means replaceScreen navigates whether it runs
				// now or later from onAdClosed.
				whichActivitytoStart = 1;
				if (interstitial != null && interstitial.isLoaded()
						&& !isActivityLeft) {
					interstitial.show();
				} else {
					replaceScreen();
				}
			}
		});

		isActivityLeft = false;

		// Ad View.
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.adView);
		mAdView = new AdView(this);
		// Admob Banner
		String Banner_Ad_Id = sharedpreferences.getString("Banner_Ad_Id", null);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId(Banner_Ad_Id);
		adContainer.addView(mAdView);
		loadAndDisplayBanner();
		loadAndDisplayInterstial();

		// Variable Declaration.
		iv_captureimg = (ImageView) findViewById(R.id.iv_captureimg);
		btnretake = (ImageView) findViewById(R.id.btnretake);
		btnshare = (ImageView) findViewById(R.id.btnshare);
		Random rn = new Random();
		int randomNum = rn.nextInt(ghostarr.length);

		// Camera File
		File fimg = CameraActivity.pictureFile;
		if (fimg != null) {

			if (fimg.exists()) {

				// The photo is decoded in full, then scaled to a fixed 1200x1000 whatever its
				// aspect ratio, so the ghost offsets below are in that coordinate space.
				sourceBitmap = BitmapFactory.decodeFile(fimg.getAbsolutePath());
				myBitmap = Bitmap.createScaledBitmap(sourceBitmap, 1200, 1000,
						true);

				if (myBitmap == null) {
					Log.e("bit", "null");
				} else {
					Log.e("bit", "not null");
					Log.e("wi", "" + myBitmap.getWidth() + "-");
					Log.e("hi", "" + myBitmap.getHeight() + "-");
				}
			} else {
				// With no readable file, myBitmap stays null and the composition step below
				// throws, which ends in the alert dialog.
				Toast.makeText(this, "File not Found Try Again !!",
						Toast.LENGTH_SHORT).show();
			}
		}
		// Get Ghost Bitmap.
		ghostBitmap = BitmapFactory.decodeResource(this.getResources(),
				ghostarr[randomNum]);
		try {
			// Set Ghost randomly in captured image.
			// Random Screen Height and Widh.
			Random r1 = new Random();
			// nextInt(941)+10 gives x from 10 to 950 and nextInt(241)+10 gives y from 10 to 250; a
			// draw of 0 gives 10 and a draw of 940 gives 950. The pair is the ghost's top-left
			// corner.
			int xv = r1.nextInt(950 - 9) + 10;
			int yv = r1.nextInt(250 - 9) + 10;
			// The photo is drawn first and the ghost second onto a new bitmap of the same size and
			// config, so the ghost lands on top; the result is displayed and kept in finalBitmap.
			Bitmap bmOverlay = Bitmap.createBitmap(myBitmap.getWidth(),
					myBitmap.getHeight(), myBitmap.getConfig());
			Canvas canvas = new Canvas(bmOverlay);
			canvas.drawBitmap(myBitmap, new Matrix(), null);
			canvas.drawBitmap(ghostBitmap, xv, yv, null);
			iv_captureimg.setImageBitmap(bmOverlay);
			finalBitmap = bmOverlay;
		} catch (Exception e) {
			// Any exception from composing, including a null myBitmap, leads here; the dialog is
			// not cancelable, so the OK button, whose listener is empty, is the way to close it.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					"Your device dose not support high resolution image !")
					.setCancelable(false)
					.setPositiveButton("OK", new OkClickListener());
			AlertDialog alert = builder.create();
			alert.show();
		}

		btnretake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				whichActivitytoStart = 1;
				if (interstitial != null && interstitial.isLoaded()
						&& !isActivityLeft) {
					interstitial.show();
				} else {
					replaceScreen();
				}
			}
		});
		btnshare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				share();
			}
		});
	}

	// Share Capture Image.
	public void share() {

		// Reuses the exit_alert_dialog layout with share wording; saving and sharing start only
		// when the user presses Share Now.
		final Dialog dialog = new Dialog(FinalImageShowActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.exit_alert_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.show();

		// Set dialog background color Trasparent and set Width
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Attributes are copied after show() so the window exists, then widened to full width and
		// centred.
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setAttributes(lp);

		// Initialize dialog component
		TextView title_text = dialog.findViewById(R.id.title_text);
		title_text.setText("Share This Image");
		TextView content_text = dialog
				.findViewById(R.id.content_text);
		content_text
				.setText("Hi, Take a Minute to Share This Image With Your Friends & Family Members.");
		Button confirm_button = dialog
				.findViewById(R.id.confirm_button);
		confirm_button.setText("Share Now");
		final Button cancel_button = dialog
				.findViewById(R.id.cancel_button);
		cancel_button.setText("Remind me later");

		confirm_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Save to Gallary using Async task.

				new AsyncTask<Void, Void, String>() {
					ProgressDialog progressDialog;

					@Override
					protected void onPreExecute() {
						// The progress dialog opens on the UI thread before the background work
						// and is closed in onPostExecute whatever the outcome.
						progressDialog = ProgressDialog
								.show(FinalImageShowActivity.this,
										"Loading...",
										"Saving photo to album...");
					}

					@Override
					protected String doInBackground(Void... params) {

						try {

							sharedpreferences = getSharedPreferences(
									mypreference, Context.MODE_PRIVATE);
							// When the key is absent, the album defaults to the fixed name given
							// here.
							albam = sharedpreferences.getString("albam_name",
									"Camera Ghost Detector Joke");
							String currentdateTime = new SimpleDateFormat(
									"yyyyMMdd_HHmmss").format(new Date());
							// The name is camerafile followed by the date-time in yyyyMMdd_HHmmss
							// form, so saves made in different seconds get distinct names.
							String photoName = "camerafile" + currentdateTime;
							// An empty stored album name selects the saveToGallery overload
							// without an album; otherwise the album is passed. Both save a PNG
							// snapshot of the frame.
							if (albam != null && albam.isEmpty()) {
								savedImagePath = CommonUtils.saveToGallery(
										loadBitmapFromView(frame), photoName,
										getContentResolver(), "png");
							} else {
								savedImagePath = CommonUtils.saveToGallery(
										loadBitmapFromView(frame), albam,
										photoName, getContentResolver(), "png");
							}
							// A non-null path is turned into a file Uri and sent as EXTRA_STREAM
							// in an ACTION_SEND chooser; a null path shows a retry toast instead.
							if (savedImagePath != null) {

								// Share Intent.
								Intent shareIntent = new Intent(
										android.content.Intent.ACTION_SEND);
								shareIntent.setType("image/png");
								shareIntent
										.putExtra(
												android.content.Intent.EXTRA_SUBJECT,
												"Check out "
														+ getResources()
																.getString(
																		R.string.app_name));
								File imageFileToShare = new File(savedImagePath);
								Uri uri = Uri.fromFile(imageFileToShare);
								shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
								startActivity(Intent.createChooser(shareIntent,
										"Share via"));
								dialog.dismiss();

							} else {
								Toast.makeText(FinalImageShowActivity.this,
										"Image Not Save to Gallery Try again!!!",
										Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
						} catch (Exception e) {
							// Any exception while saving or sharing closes this activity.
							e.printStackTrace();
							finish();
						}
						return null;
					}

					@Override
					protected void onPostExecute(String result) {
						progressDialog.dismiss();
					}

				}.execute();
			}
		});

		cancel_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}

		});
	}

	/**
	 * Copies the view's drawing cache into a new bitmap and draws the view onto it again; it needs
	 * the cache enabled and built, as set up in onCreate.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	private void loadAndDisplayBanner() {
		String gettime = sharedpreferences.getString("last_banner_timing", "0");
		long cget = Long.valueOf(gettime);
		long time = System.currentTimeMillis();

		// The time since the last banner click is compared with 100,000 ms; a stored 0 means no
		// click was recorded. A click stored 30,000 ms ago passes true, and an older click or none
		// passes false.
		if ((time - cget) > 1 * 100000 || cget == 0) {

			addBannerLoding(false);
		} else {
			addBannerLoding(true);
		}
	}

	private void loadAndDisplayInterstial() {
		String gettime = sharedpreferences.getString("last_interstial_timing",
				"0");
		long cget = Long.valueOf(gettime);
		long time = System.currentTimeMillis();

		// A new interstitial is created only when the last click-through is over 100,000 ms old or
		// none was stored; otherwise the field is left as it was, null on first call, and
		// navigation skips the ad.
		if ((time - cget) > 1 * 100000 || cget == 0) {
			String Ad_Id = sharedpreferences.getString("Full_Ad_Id", null);
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(Ad_Id);
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("")
					.build();
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(new AdListener() {

				public void onAdLoaded() {

				}

				@Override
				public void onAdClosed() {

					super.onAdClosed();
					// Closing the ad continues the navigation that was waiting behind it.
					replaceScreen();

				}

				@Override
				public void onAdLeftApplication() {
					// Recording this time blocks creation of a new interstitial for the next
					// 100,000 ms in this activity and later ones.
					long time = System.currentTimeMillis();
					String timeText = Long.toString(time);
					SharedPreferences.Editor editor = sharedpreferences
							.edit();
					editor.putString("last_interstial_timing", timeText);
					editor.commit();
				}
			});
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		isActivityLeft = true;
	}

	int whichActivitytoStart = 0;

	private void replaceScreen() {
		// Only the value 1, set by the three navigation handlers, starts HomeActivity and finishes
		// this screen; the initial 0 makes the call do nothing.
		if (whichActivitytoStart == 1) {

			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		isActivityLeft = false;

		// A fresh interstitial is requested when none exists or the previous one has not loaded;
		// the time gate inside may still skip it.
		if (interstitial == null) {

			loadAndDisplayInterstial();
		} else {
			if (!interstitial.isLoaded()) {
				loadAndDisplayInterstial();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isActivityLeft = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActivityLeft = true;
	}

	class OkClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int id) {

		}
	}

	/**
	 * Loads the banner and, when the user leaves the app through it, stores the time under
	 * last_banner_timing, which loadAndDisplayBanner reads on the next creation.
	 */
	public void addBannerLoding(boolean flag) {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("")
				.build();
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener() {

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				long time = System.currentTimeMillis();
				String timeText = Long.toString(time);
				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putString("last_banner_timing", timeText);
				editor.commit();

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				super.onAdFailedToLoad(errorCode);

			}
		});
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key leaves this screen only through replaceScreen,
		// directly or after the ad closes.
		whichActivitytoStart = 1;
		if (interstitial != null && interstitial.isLoaded()
				&& !isActivityLeft) {
			interstitial.show();
		} else {
			replaceScreen();
		}
	}

}
