/*
 * Plays a drum roll when the drum image is tapped: one tap starts a looping sound and the stick
 * animation, and the next tap stops the loop and plays a second sound. A background thread posts a
 * frame to the UI thread every frameDelay ms, and it swaps images only while the shared rolling
 * flag is set. Lifecycle callbacks stop the sounds on pause, reset the image and flags on resume,
 * and release both players on destroy.
 */
package com.branovex.drumroll;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;

public class DrumRoll extends Activity {
	private ImageView drumImage;
	private MediaPlayer drumSound1;
	private MediaPlayer drumSound2;
	/**
	 * Flipped by taps and read by the roll thread's posted frames, so the animation runs only
	 * while it is true.
	 */
	private boolean rolling = false;
	private boolean sticks = false;
	private int frameDelay = 80;
	private static final boolean DEBUG = false;
	private AdView adView;
	private static String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drumroll);

		drumSound1 = MediaPlayer.create(this, R.raw.drumroll1);
		drumSound2 = MediaPlayer.create(this, R.raw.drumroll2);
		drumSound1.setLooping(true);
		drumImage = findViewById(R.id.drum_image);
		drumImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					roll();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		
		// Started once here, the thread keeps posting frames until onDestroy interrupts it.
		rollThread.start();
		
		// Create the adView
		if (!DEBUG) {
			adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
			RelativeLayout layout = findViewById(R.id.adMob);
			layout.addView(adView);
			AdRequest adRequest = new AdRequest(); // Initiate a generic request to load it with an ad
			adView.loadAd(adRequest);

		}
	}

	// Alternates the drum stick images while rolling
	Thread rollThread = new Thread() {
		@Override
		public void run() {
			try {while(true) { runOnUiThread(new Runnable() {
				public void run() {
					if (rolling) {
						if (sticks) {
							drumImage.setImageResource(R.drawable.drum2);
						} else {
							drumImage.setImageResource(R.drawable.drum3);
						}
						sticks = !sticks;
					} }
				});
				// With a frameDelay of 80 each stick image stays about 80 ms, so one full two-frame cycle
				// takes 160 ms, roughly six per second.
				sleep(frameDelay); } } catch (InterruptedException e) {}
		}
	};

	private void reset() {
		rolling = false;
		sticks = false;
		drumImage.setImageResource(R.drawable.drum1);
	}

	private void roll() throws IllegalStateException, IOException {
		rolling = !rolling;
		if (rolling) {
			// If the second sound is still playing from the last stop, it is cut off before the
			// loop restarts.
			if (drumSound2.isPlaying()) {
				stop2();
			}
			drumSound1.start();
		} else {
			stop1();
			drumSound2.start();
		}
	}

	@Override
	protected void onDestroy() {
		rollThread.interrupt();
		stopSound();
		drumSound1.release();
		drumSound2.release();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		stopSound();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears rolling because onPause stops the sounds but leaves the flag set, which would
		// otherwise restart the animation without sound.
		reset();
	}

	private void stopSound() {
		stop1();
		stop2();
	}

	private void stop1() {
		if (drumSound1.isPlaying() || drumSound1.isLooping()) {
			drumSound1.stop();
			try {
				// After stop, a MediaPlayer must be prepared again before start, so this leaves
				// the player ready for the next tap.
				drumSound1.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void stop2() {
		if (drumSound2.isPlaying() || drumSound2.isLooping()) {
			drumSound2.stop();
			try {
				drumSound2.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
