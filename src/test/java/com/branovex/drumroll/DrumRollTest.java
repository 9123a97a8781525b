/*
 * Drives the DrumRoll activity under Robolectric by tapping the drum image, pausing or closing the
 * screen, then checking which MediaPlayer sounds and which drum images appear. Setup registers
 * both sound resources and collects every player the activity creates, which playing() scans for
 * the one that is sounding. framesFor pumps the main looper by hand while real time passes,
 * because the image changes come from the roll thread.
 */
package com.branovex.drumroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DrumRollTest {
	/**
	 * Every MediaPlayer created after the create listener is set lands here, in creation order.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	private ActivityController<DrumRoll> screen;
	private ImageView drum;

	@Before
	public void openDrumScreen() {
		// The host's part: Robolectric's MediaPlayer plays only the media that it is told about.
		for (int sound : new int[] {R.raw.drumroll1, R.raw.drumroll2}) {
			// Each sound is keyed by its android.resource URI, with a 1000 ms duration and zero
			// preparation delay, so prepare completes at once.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.branovex.drumroll/" + sound),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		// Set before setup so that players created while the activity starts are caught too.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// setup takes the activity through create, start and resume, so the drum is on screen
		// before any test taps it.
		screen = Robolectric.buildActivity(DrumRoll.class).setup();
		drum = screen.get().findViewById(R.id.drum_image);
		// Like a device, the players refuse a call that their state does not allow.
		for (MediaPlayer player : players) {
			// Only players that exist after setup get this; a player created later keeps
			// Robolectric's default behavior.
			shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		}
	}

	// A roll thread left running would post into the next test's looper.
	@After
	public void endRollThread() {
		screen.get().rollThread.interrupt();
	}

	// The one sound playing, or null; fails when two play at once.
	private MediaPlayer playing() {
		MediaPlayer found = null;
		for (MediaPlayer player : players) {
			if (player.isPlaying()) {
				assertNull(found);
				found = player;
			}
		}
		return found;
	}

	// Runs what the roll thread posts, one task at a time for the given time, and gathers the images shown.
	private Set<Integer> framesFor(long millis) throws InterruptedException {
		Set<Integer> frames = new HashSet<>();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The loop waits on wall-clock time because the tasks come from a separate thread, and the
		// 5 ms sleep between polls keeps it from spinning while nothing is queued.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(5)) {
			if (!looper.isIdle()) {
				looper.runOneTask();
				// The image is read after every task, and the set drops repeats, so drum2, drum3,
				// drum2 gives {drum2, drum3}.
				frames.add(shadowOf(drum.getDrawable()).getCreatedFromResId());
			}
		}
		return frames;
	}

	@Test
	public void opensIdleWithBannerInAdMob() throws Exception {
		// Over 300 ms of idling, drum1 is the only image ever seen.
		assertEquals(Set.of(R.drawable.drum1), framesFor(300));
		assertTrue(((ViewGroup) screen.get().findViewById(R.id.adMob)).getChildAt(0) instanceof AdView);
		assertNull(playing());
	}

	@Test
	public void firstTapLoopsRollAndAlternatesSticks() throws Exception {
		drum.performClick();
		// Calling playing() again on the next line re-checks that no second sound has started.
		assertEquals(R.raw.drumroll1, shadowOf(playing()).getSourceResId());
		assertTrue(playing().isLooping());
		// Within 400 ms the image alternates between drum2 and drum3 and never goes back to drum1.
		assertEquals(Set.of(R.drawable.drum2, R.drawable.drum3), framesFor(400));
	}

	@Test
	public void nextTapStopsLoopAndPlaysEndingOnce() throws Exception {
		drum.performClick();
		framesFor(200);
		drum.performClick();
		assertEquals(R.raw.drumroll2, shadowOf(playing()).getSourceResId());
		assertFalse(playing().isLooping());
		// Size 1 means at least one task ran and every task left the same image: the sticks stop
		// once the ending plays.
		assertEquals(1, framesFor(400).size());
	}

	@Test
	public void tapDuringEndingCutsItAndRollsAgain() {
		drum.performClick();
		drum.performClick();
		drum.performClick();
		// playing() also asserts that the ending is no longer sounding next to the new loop.
		assertEquals(R.raw.drumroll1, shadowOf(playing()).getSourceResId());
	}

	@Test
	public void pauseStopsEnding() {
		drum.performClick();
		drum.performClick();
		screen.pause();
		assertNull(playing());
	}

	@Test
	public void pauseMidRollResetsDrumSoNextTapRollsAgain() throws Exception {
		drum.performClick();
		framesFor(200);
		// After the round trip nothing sounds and only drum1 shows, yet the next tap starts the
		// loop again rather than the ending.
		screen.pause().resume();
		assertNull(playing());
		assertEquals(Set.of(R.drawable.drum1), framesFor(300));
		drum.performClick();
		assertEquals(R.raw.drumroll1, shadowOf(playing()).getSourceResId());
	}

	@Test
	public void closingEndsRollThread() throws Exception {
		screen.pause().stop().destroy();
		// join waits at most 1000 ms, so a thread that outlives destroy fails the assertion
		// instead of hanging the test.
		screen.get().rollThread.join(1000);
		assertFalse(screen.get().rollThread.isAlive());
	}
}
