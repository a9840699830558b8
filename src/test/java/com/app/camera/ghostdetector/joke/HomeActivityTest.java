/*
 * Checks that HomeActivity's scan and offerwall buttons start CameraActivity and then
 * OfferwallActivity; each assertStarted call consumes the next started intent in order.
 */
package com.app.camera.ghostdetector.joke;

import static com.app.camera.ghostdetector.joke.SplashActivityTest.assertStarted;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void buttonsOpenTheGhostScanAndTheAppWall() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.btn_scan).performClick();
		assertStarted(home, CameraActivity.class);
		home.findViewById(R.id.btn_offerwall).performClick();
		assertStarted(home, OfferwallActivity.class);
	}
}
