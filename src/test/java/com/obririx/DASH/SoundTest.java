/*
 * Checks what the game plays through Android's audio classes as Robolectric records them: music
 * through the MediaPlayer that GameDriver.music() returns, effects through the SoundPool in
 * SoundPlayer_Android's private pool field. One test replaces the pool's shadow with
 * StoppedStreams to see which ids stopAllSound hands to stop. Saved sound off must silence both
 * paths.
 */
package com.obririx.DASH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	/**
	 * The id the pool must report as played after a jump; the stop test separately requires that
	 * 12 alone never reaches stop.
	 */
	static final int JUMP = 0x7f040001 + 12;
	GameDriver game = new GameDriver();

	@After
	public void tearDown() {
		game.stop();
	}

	SoundPool pool() {
		// Reads the private pool field by reflection from the sound player GameDriver.sound()
		// returns.
		return (SoundPool) GameDriver.field(GameDriver.sound(), SoundPlayer_Android.class, "pool");
	}

	@Test
	public void menuMusicLoopsAndAJumpPlaysItsEffect() {
		game.start().toMainMenu();
		assertTrue(game.waitFor(() -> GameDriver.music() != null, 1000));
		ShadowMediaPlayer music = shadowOf(GameDriver.music());
		assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
		assertTrue(GameDriver.music().isLooping());

		gs_Frogger level = game.newGame(240);
		game.key(KeyEvent.KEYCODE_DPAD_UP);
		// Pressing up in a level makes a jump, which plays JUMP through the pool.
		assertTrue(game.waitFor(() -> shadowOf(pool()).wasResourcePlayed(JUMP), 1000));
	}

	/** The host's sound pool, keeping the streams it is told to stop. */
	@Implements(SoundPool.class)
	public static class StoppedStreams extends ShadowSoundPool {
		/**
		 * Static so the test can read it through the class; it outlives each test, so the test
		 * clears it first.
		 */
		static final List<Integer> stopped = new ArrayList<Integer>();

		@Implementation
		protected void stop(int streamID) {
			// Records the id instead of stopping anything.
			stopped.add(streamID);
		}
	}

	@Test
	@Config(shadows = StoppedStreams.class)
	public void stoppingTheEffectsStopsTheStreamsThatPlay() {
		StoppedStreams.stopped.clear();
		game.start().newGame(240);
		game.key(KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(game.waitFor(() -> shadowOf(pool()).wasResourcePlayed(JUMP), 1000));
		DashResourceProvider.stopAllSound();
		// stop takes the stream id that play returned, 1 for the jump here, not the effect number
		// 12.
		assertTrue("the jump's stream, as play gave it", game.waitFor(() -> StoppedStreams.stopped.contains(1), 1000));
		assertFalse("not the effect's number", StoppedStreams.stopped.contains(12));
	}

	@Test
	public void soundOffPlaysNothing() {
		// Written before start, so the game loads sound off from its saved preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("SavePrefs", 0).edit().putInt("prefSoundOn", 0).commit();
		game.start().toMainMenu();
		game.run(300);
		assertNull(GameDriver.music());
		game.newGame(240);
		game.key(KeyEvent.KEYCODE_DPAD_UP);
		game.run(300);
		assertNull(GameDriver.music());
		assertFalse(shadowOf(pool()).wasResourcePlayed(JUMP));
	}
}
