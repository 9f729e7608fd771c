/*
 * Drives the game through Android lifecycle events under Robolectric and checks how it reacts to
 * pausing, the Home key, a hardware keyboard opening and teardown. Each test owns one GameDriver
 * whose controller delivers lifecycle calls to the activity, and tearDown stops it so one test's
 * game thread and music do not carry into the next. Timing checks sample the game clock with
 * DashResourceProvider.getTime(1), and each condition that can lag a call is awaited with waitFor
 * under a time limit in milliseconds.
 */
package com.obririx.DASH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
	GameDriver game = new GameDriver();

	@After
	public void tearDown() {
		// Runs after every test, failing ones included, so the loop thread and music have ended
		// before the next test starts.
		game.stop();
	}

	@Test
	public void pausedActivityPausesTheGameAndItComesBackInThePauseMenu() {
		gs_Frogger level = game.start().newGame(240);
		game.controller.pause();
		// m_pauseState becomes non-null once the level drops into its pause menu, which can come
		// after pause() returns, hence the wait.
		assertTrue("the level pauses into its menu", game.waitFor(() -> level.m_pauseState != null, 1000));
		long clock = DashResourceProvider.getTime(1);
		game.run(300);
		// 300 ms run while paused must leave the sampled clock unchanged.
		assertEquals("the game clock stops", clock, DashResourceProvider.getTime(1));
		assertNull("the music stops", GameDriver.music());

		// Resume is followed by a window focus gain, the order a device delivers them in.
		game.controller.resume().windowFocusChanged(true);
		assertTrue("the level resumes its music", game.waitFor(() -> GameDriver.music() != null, 1000));
		// Music comes back, but the player stays in the pause menu instead of returning straight
		// to play.
		assertNotNull("still in the pause menu", level.m_pauseState);
		// The tap at (150, 281) leaves the pause menu, as the wait for m_pauseState to clear
		// requires.
		game.tap(150, 281);
		assertTrue(game.waitFor(() -> level.m_pauseState == null, 1000));
		game.run(200);
		assertTrue(DashResourceProvider.getTime(1) > clock);
	}

	@Test
	public void homeKeyHidesTheBannerUntilTheDelayAfterResume() {
		game.start().toMainMenu();
		View banner = Frogger.bannerAd._adWhirlLayout;
		assertEquals(View.VISIBLE, banner.getVisibility());
		// userLeaving before pause is what marks the pause as a Home key press, setting
		// DashEngine.isHomeKey and hiding the banner.
		game.controller.userLeaving().pause();
		assertTrue(DashEngine.isHomeKey);
		assertEquals(View.INVISIBLE, banner.getVisibility());

		game.controller.resume().windowFocusChanged(true);
		// applyAdDelay of 1 holds the banner hidden for AD_DELAY_TIME after resume: still hidden
		// at half that time, visible within the rest, after which the delay flag is 0 and
		// isHomeKey is cleared.
		assertEquals(1, game.engine().applyAdDelay);
		game.run(DashEngine.AD_DELAY_TIME / 2);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertTrue(game.waitFor(() -> banner.getVisibility() == View.VISIBLE, DashEngine.AD_DELAY_TIME));
		assertEquals(0, game.engine().applyAdDelay);
		assertFalse(DashEngine.isHomeKey);
	}

	@Test
	public void openKeyboardBlocksTheGameUntilClosed() {
		game.start().toMainMenu();
		// A copy of the current configuration with only hardKeyboardHidden changed, so the change
		// delivered is exactly a keyboard opening.
		Configuration open = new Configuration(game.activity.getResources().getConfiguration());
		open.hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_NO;
		game.controller.configurationChange(open);
		// While swivelBlock is set, back does not finish the activity even after 300 ms.
		assertTrue(game.engine().swivelBlock);
		game.activity.onBackPressed();
		game.run(300);
		assertFalse("back is ignored", game.activity.isFinishing());

		Configuration closed = new Configuration(open);
		closed.hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_YES;
		game.controller.configurationChange(closed);
		assertFalse(game.engine().swivelBlock);
		game.activity.onBackPressed();
		assertTrue(game.waitFor(() -> game.activity.isFinishing(), 1000));
	}

	@Test
	public void destroyEndsTheLoopAndTheSound() {
		game.start().toMainMenu();
		// Captured before stop so the thread can still be checked once the engine is gone.
		Thread loop = game.engine().getThread();
		assertTrue(loop.isAlive());
		assertTrue(game.waitFor(() -> GameDriver.music() != null, 1000));
		// stop returns only after the loop thread has ended and the music player is released,
		// since both are checked immediately after.
		game.stop();
		assertFalse(loop.isAlive());
		assertNull(GameDriver.music());
	}
}
