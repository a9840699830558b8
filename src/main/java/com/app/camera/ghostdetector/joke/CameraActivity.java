/*
 * Runs a prank ghost scan over a live camera preview. The camera opens in surfaceCreated, is
 * restarted by refreshCamera and is released in surfaceDestroyed. A tap takes one JPEG, plays a
 * looping sound, vibrates and cycles scan frames every 100 ms. After 5000 ms ScanEndRunnable
 * flashes the preview with a second sound for 2000 ms. Then it either shows an interstitial ad or
 * calls replaceScreen, which opens FinalImageShowActivity; closing the ad also leads to
 * replaceScreen. An ad is built only when more than 100 seconds have passed since the time stored
 * when a user last left the app through one.
 */
package com.app.camera.ghostdetector.joke;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class CameraActivity extends Activity implements 
SurfaceHolder.Callback {
	/**
	 * Holds the most recent photo written by PictureSaveCallback; being static, it is shared by
	 * every instance of the activity.
	 */
	static File pictureFile;
	SurfaceHolder surfaceHolder;
	Camera camera;
	SurfaceView surfaceView;
	SurfaceView sur_camera_Preview;
	Camera.PictureCallback rawCallback;
	Camera.ShutterCallback shutterCallback;
	Camera.PictureCallback jpegCallback;
	ImageView iv_scanning;
	ImageView iv_tap_to_scan;
	Timer myTimer;
	MediaPlayer mediaPlayer;
	/**
	 * Index into scanimgarr of the frame now shown; only ScanImageTickRunnable changes it.
	 */
	int cnt;
	/**
	 * Name of the preferences file that supplies "Full_Ad_Id" and stores "last_interstial_timing".
	 */
	public static final String mypreference = "myprefadmob";
	SharedPreferences  sharedpreferences;
	private InterstitialAd interstitial;
	/**
	 * True from onPause, onStop or onDestroy until onResume; it keeps the interstitial from being
	 * shown while the activity is not in front.
	 */
	boolean isActivityLeft;
	Integer[] scanimgarr =
		 { 
			R.drawable.scan1, R.drawable.scan2,R.drawable.scan3,R.drawable.scan4,R.drawable.scan5,R.drawable.scan6,
			R.drawable.scan7, R.drawable.scan8,R.drawable.scan9,R.drawable.scan10,R.drawable.scan11 
		};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_layout);
		sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
		isActivityLeft=false;
		// Must come after sharedpreferences is set, because the ad gate reads the stored timing
		// from it.
		loadAndDisplayInterstial();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		    // From API 23 the camera permission is asked for at runtime with request code 113,
		    // which onRequestPermissionsResult matches; both branches make the same request.
		    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
		        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
		            ActivityCompat.requestPermissions(this,
		                    new String[]{Manifest.permission.CAMERA},
		                    113);
		        } else {
		            // No explanation needed, we can request the permission.
		            ActivityCompat.requestPermissions(this,
		                    new String[]{Manifest.permission.CAMERA},
		                    113);
		        }
		    }
		}
		
		
		sur_camera_Preview = findViewById(R.id.sur_camera_Preview);
		iv_scanning = findViewById(R.id.iv_scanning);
		iv_tap_to_scan = findViewById(R.id.ic_tap_to_scan);
		
		//get the Surface holder from the View and add a callback to the holder to control the events of the Surface
		
		surfaceHolder = sur_camera_Preview.getHolder();
		// With the activity as callback, the surface events open, refresh and release the camera.
		surfaceHolder.addCallback(this);

		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		jpegCallback = new PictureSaveCallback();
		
		iv_tap_to_scan.setOnClickListener(new TapToScanClickListener());
		// Must exist before a tap, because each ScanTimerTask tick posts this runnable to the UI
		// thread.
		Timer_Tick = new ScanImageTickRunnable();
		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The preview surface was made before the camera could be opened.
		if (requestCode == 113 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			surfaceCreated(surfaceHolder);
		}
	}

	public void onBackPressed() {
	    super.onBackPressed();
	    finish();
	}
	
	
	

	/**
	 * Runs once, 5000 ms after a tap. It stops the thunder sound and the frame timer, flashes the
	 * preview with a looping second sound for 2000 ms, then sets whichActivitytoStart to 1 so that
	 * replaceScreen moves on.
	 */
	class ScanEndRunnable implements Runnable {
		@Override
		public void run() {
			mediaPlayer.stop();
			mediaPlayer.release();
			myTimer.cancel();
			iv_scanning.setVisibility(View.GONE);
			
			final Animation anim = AnimationUtils.loadAnimation(CameraActivity.this, R.anim.flash);
			sur_camera_Preview.startAnimation(anim);
			final MediaPlayer mp = MediaPlayer.create(CameraActivity.this, R.raw.found_ghost);
			mp.setLooping(true);
			mp.start();
			
			
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					mp.stop();
					mp.release();
					sur_camera_Preview.clearAnimation();
					whichActivitytoStart=1;
					// For example, if the ad has not finished loading when the flash ends,
					// replaceScreen runs at once instead of waiting.
					if (interstitial != null && interstitial.isLoaded() &&  !isActivityLeft) {
						interstitial.show();
					} else {
						replaceScreen();
					}
					
				}
			}, 2000);
		}
	}

	/**
	 * Restarts the preview on the current surface. Failures to stop are ignored because the
	 * preview may already be stopped, for instance after takePicture.
	 */
	public void refreshCamera() {
		if (surfaceHolder.getSurface() == null) {
			// preview surface does not exist
			return;
		}
		// stop preview before making changes
		try {
			camera.stopPreview();
		} catch (Exception e) {
		}

		// start preview with new settings
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();

		} catch (Exception e) {
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		refreshCamera();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			
			// Camera.open() with no argument opens the first back-facing camera and throws a
			// RuntimeException when it cannot. The outer catch then leaves camera null, which the
			// tap listener and surfaceDestroyed test for.
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			// Writes the default parameters back unchanged.
			camera.setParameters(parameters);
			try {
				// The Surface has been created, now tell the camera where to
				// draw the preview.
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
			} catch (Exception e) {
				Log.e("err 1", e.getMessage());
			}
		} catch (RuntimeException e) {
			Log.e("err in camera", e.getMessage());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		if (camera == null) {
			return;
		}
		// Releasing lets other apps open the camera; setting the field to null makes the later
		// null checks skip it.
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	/**
	 * Writes the JPEG bytes to a new file in the GhostDetectorPrank folder, named by the current
	 * time in milliseconds, and keeps it in pictureFile.
	 */
	class PictureSaveCallback implements Camera.PictureCallback {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {

			// The app's own folder, which needs no storage permission.
			String SCREENSHOTS_LOCATIONS = getExternalFilesDir(null)
					+ "/GhostDetectorPrank/";

			File sddir = new File(SCREENSHOTS_LOCATIONS);

			if (!sddir.exists()) {
				// mkdirs also creates any missing parent folders.
				sddir.mkdirs();
			}
			// Create a media file name
			try {
				pictureFile = new File(SCREENSHOTS_LOCATIONS
						+ System.currentTimeMillis() + ".jpg");

				// write the bytes in file
				FileOutputStream outStream;
				outStream = new FileOutputStream(pictureFile);
				try {
					outStream.write(data);
					outStream.close();

					Log.e("Log",
							"onPictureTaken - wrote bytes: " + data.length);					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					refreshCamera();
				} catch (IOException e) {
					e.printStackTrace();
					refreshCamera();
				}

			} catch (FileNotFoundException e) {

				e.printStackTrace();
				refreshCamera();
			} catch (IOException e) {
				e.printStackTrace();
				refreshCamera();
			}

			// Runs on every path, because the camera stops its preview after takePicture.
			refreshCamera();
		}
	}

	/**
	 * Advances cnt by one each tick and shows that frame. When cnt reaches the array length of 11
	 * it returns to 0 and shows scan1. For example, cnt 10 shows scan11, and the next tick makes
	 * cnt 11, resets it to 0 and shows scan1.
	 */
	class ScanImageTickRunnable implements Runnable {
		@Override
		public void run() {		
			cnt++;
			if(cnt==scanimgarr.length){
				cnt=0;
				iv_scanning.setImageResource(R.drawable.scan1);
			}else{
				iv_scanning.setImageResource(scanimgarr[cnt]);
			}
			
		}
	}
	/**
	 * The Timer runs on a background thread, and views may only be changed on the UI thread, so
	 * each tick is posted through runOnUiThread.
	 */
	class ScanTimerTask extends TimerTask {
		@Override
		public void run() {
			TimerMethod();
		}

		private void TimerMethod() {
			runOnUiThread(Timer_Tick);
		}
	}

	Runnable Timer_Tick;
	
	
	/**
	 * Builds an ad only when nothing is stored ("0") or more than 100000 ms have passed. For
	 * example, stored 1000000 and now 1050000 gives 50000, which is not over 100000, so no ad is
	 * built and interstitial keeps its old value.
	 */
	private void loadAndDisplayInterstial() {
		int noOfSeconds=100;
		String gettime=sharedpreferences.getString("last_interstial_timing", "0");
		long cget=Long.valueOf(gettime);
		long time= System.currentTimeMillis();
		if((time-cget>noOfSeconds*1000) || cget==0){	
			String Ad_Id=sharedpreferences.getString("Full_Ad_Id", null);
		interstitial = new InterstitialAd(this);
		  interstitial.setAdUnitId(Ad_Id);
		 
		  // Create ad request.
		  AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("").build();
		 
		  // Begin loading your interstitial.
		  interstitial.loadAd(adRequest);
		 
		  // Set the ad listener
		  interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLeftApplication() {				 
				// Storing the current time starts the 100-second wait before another ad is built.
				long time= System.currentTimeMillis();
				String str = Long.toString(time);
				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putString("last_interstial_timing",str);
				editor.commit();
			}
			 @Override
			  public void onAdLoaded() {
			  }
			 
			  @Override
			  public void onAdClosed() {	
				  super.onAdClosed();
				  // Goes on to the result screen once the ad is dismissed, provided
				  // whichActivitytoStart is 1.
				  replaceScreen();			  
				 
			  }  
		  });
		}
	}
	
	/**
	 * Stays 0 until ScanEndRunnable sets it to 1; replaceScreen acts only on 1.
	 */
	int whichActivitytoStart=0;
	private void replaceScreen(){
		
		// The isFinishing check skips the start when the activity is already closing, for example
		// after back was pressed.
		if(whichActivitytoStart==1 && !isFinishing()){  //for final image activity 
			Intent intent = new Intent(CameraActivity.this, FinalImageShowActivity.class);
			startActivity(intent);
			finish();
		}
		
	}
	
	/**
	 * Starts the scan. It takes a photo only if the camera is open, then starts the looping sound,
	 * 5000 ms of vibration and frame ticks every 100 ms from now. It schedules ScanEndRunnable for
	 * 5000 ms later, so the scan ends when the vibration does.
	 */
	class TapToScanClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			iv_tap_to_scan.setVisibility(View.GONE);
			iv_scanning.setVisibility(View.VISIBLE);
			if (camera != null) {
				camera.takePicture(null, null, jpegCallback);
			}
			myTimer = new Timer();
			mediaPlayer = MediaPlayer.create(CameraActivity.this,
					R.raw.thunderstorm);
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
			Vibrator v1 = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			v1.vibrate(5000);
			myTimer.schedule(new ScanTimerTask(), 0, 100);
			
			Handler handler = new Handler();
			handler.postDelayed(new ScanEndRunnable(), 5000);
		}
		
		
		
		
	}

	@Override
	public void onPause() {
		super.onPause();
		
		isActivityLeft=true;	
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		
		isActivityLeft=false;
		 // Tries again when there is no ad or it has not loaded; the same 100-second gate applies.
		 if (interstitial == null) {
	            loadAndDisplayInterstial();
	        } else if (!interstitial.isLoaded()) {
	            loadAndDisplayInterstial();
	        }
	}
	
	@Override
	protected void onStop() {
		super.onStop();		
		isActivityLeft=true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();		
		isActivityLeft=true;
	}
}
