/*
 * Launches the app through the package's launcher intent, checks that the splash image shows, and
 * then checks that DrumRoll is started, with the splash finishing, no sooner than three seconds
 * after launch.
 */
package com.branovex.drumroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
	@Test
	public void launcherShowsSplashThenOpensDrumRollAfterThreeSeconds() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.branovex.drumroll");
		long start = System.currentTimeMillis();
		// The class comes from the launcher intent, so the manifest's launcher entry is what gets
		// tested.
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		ImageView image = splash.findViewById(R.id.ImageView01);
		assertEquals(R.drawable.splash, shadowOf(image.getDrawable()).getCreatedFromResId());

		// Polls every 20 ms for up to 10 s; peek leaves the intent queued for the check below.
		while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() - start < 10000) {
			Thread.sleep(20);
		}
		assertTrue(System.currentTimeMillis() - start >= 3000);
		assertTrue(splash.isFinishing());
		assertEquals(DrumRoll.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
