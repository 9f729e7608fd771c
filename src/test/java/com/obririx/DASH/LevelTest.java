/*
 * Drives real levels through key, slide and touch input and checks their rules from outside:
 * scoring per new row, deaths by car and water, riding a log, and filling five goals to load the
 * next level with its save and interstitial ad. It also checks a log's save round trip and the
 * extra life at a score threshold.
 */
package com.obririx.DASH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
	GameDriver game = new GameDriver();

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void upKeyOrSlideMovesTheFrogOneRowAndScoresTen() {
		gs_Frogger level = game.start().newGame(240);
		assertEquals(0, level.m_levelID);
		assertEquals(12, game.row(level));
		game.key(KeyEvent.KEYCODE_DPAD_UP);
		// Each new row reached scores 10; row 12 to 11 gives 10.
		assertTrue(game.waitFor(() -> level.sg.score == 10, 1000));
		assertEquals(11, game.row(level));
		game.hop(level, KeyEvent.KEYCODE_DPAD_DOWN);
		game.hop(level, KeyEvent.KEYCODE_DPAD_UP);
		// The hop down and the hop back to row 11 add nothing, as row 11 was reached already.
		assertEquals("a row reached before scores nothing", 10, level.sg.score);
		assertEquals("Slide by default", gs_Frogger.SLIDE, level.m_inputMode);
		// A slide from y 500 up to y 380 counts as up, reaching row 10 for 10 more.
		game.slide(240, 500, 240, 380);
		assertTrue("a slide up moves the frog up", game.waitFor(() -> level.sg.score == 20, 1000));
		assertEquals(10, game.row(level));
	}

	@Test
	public void carKillsTheFrogAndALifeIsLost() {
		gs_Frogger level = game.start().newGame(240);
		game.key(KeyEvent.KEYCODE_DPAD_UP);
		// Waits up to 15 seconds for a car to flatten the frog.
		assertTrue("a car comes", game.waitFor(() -> level.m_frogger.m_state == AvatarFrogger.FS_FLAT, 15000));
		// One life goes, 3 to 2, and the next frog starts on row 12.
		assertTrue(game.waitFor(() -> level.sg.numLives == 2, 5000));
		assertEquals(12, game.row(level));
	}

	@Test
	public void waterKillsOffAPlatformAndALogCarriesTheFrog() {
		gs_Frogger level = game.start().newGame(240);
		assertTrue("a query narrower than a tile finds the river", level.m_world.QueryStaticCollision(new AEERect(0, 53, 30, 30), (byte) 4));
		assertTrue("and one ending partway into it", level.m_world.QueryStaticCollision(new AEERect(0, 0, 53, 60), (byte) 4));
		game.drown(level);
		assertEquals(2, level.sg.numLives);
		// The death is read from the second-to-last recorded event, not the last.
		sEventData death = level.m_gd.m_events.elementAt(level.m_gd.m_events.size() - 2);
		assertEquals("it fell in the water", 2, death.fevent);
		assertEquals("the next frog starts at the bottom", 12, game.row(level));

		// m_hax ignores deaths, so eight hops take the frog from row 12 to row 4 unharmed.
		gs_Frogger.m_hax = true;
		for (int i = 0; i < 8; i++)
			game.hop(level, KeyEvent.KEYCODE_DPAD_UP);
		assertTrue("a log comes", game.waitFor(() -> level.m_frogger.onPlatform
			&& level.m_frogger.pPlatform instanceof EnemyLog, 15000));
		TopDownWorldObj log = level.m_frogger.pPlatform;
		int x = level.m_frogger.pos.x, logX = log.pos.x;
		// After 500 ms the log has moved right and the frog with it, within a quarter tile.
		game.run(500);
		assertTrue(log.pos.x > logX);
		assertEquals(log.pos.x - logX, level.m_frogger.pos.x - x, gs_Frogger.TILESIZE_W / 4);
	}

	/** Crosses to the top row, steps sideways into a free goal and, with fire, takes the next frog. */
	void reachAGoal(gs_Frogger level, boolean fire) {
		// Hops to row 1, then up once more; a hop that misses a goal leaves the frog idle on the
		// top row, so it steps toward the nearest goal not yet filled and checks again.
		int goals = level.numGoalsAchieved;
		while (game.row(level) > 1)
			game.hop(level, KeyEvent.KEYCODE_DPAD_UP);
		game.key(KeyEvent.KEYCODE_DPAD_UP);
		while (level.numGoalsAchieved == goals) {
			assertTrue(game.waitFor(() -> level.numGoalsAchieved > goals || level.m_frogger.isIdle(), 2000));
			if (level.numGoalsAchieved > goals)
				break;
			int x = level.m_frogger.pos.x, best = -1;
			// Nearest by goal area x; on a tie the first goal is kept.
			for (int i = 0; i < level.numGoals; i++)
				if (!level.goalsAchieved[i] && (best == -1 || Math.abs(level.m_world.m_goals.elementAt(i).area.x - x)
					< Math.abs(level.m_world.m_goals.elementAt(best).area.x - x)))
					best = i;
			game.key(level.m_world.m_goals.elementAt(best).area.x > x ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
		}
		// Select brings on the next frog; without it the stage waits out its clear delay.
		if (fire)
			game.key(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	@Test
	public void fiveGoalsClearTheStageAndTheNextLevelLoads() throws Exception {
		gs_Frogger level = game.start().newGame(240);
		assertFalse(level.m_world.m_lanes.elementAt(5).tricky);
		// No save exists before the first stage is cleared.
		assertFalse(DashStorage.checkFile("SaveData"));
		gs_Frogger.m_hax = true;
		for (int goal = 1; goal <= 5; goal++) {
			reachAGoal(level, true);
			if (goal < 5)
				assertEquals("the next frog starts at the bottom", 12, game.row(level));
		}
		// The fifth goal moves the same gs_Frogger to level 1, with no goals filled.
		assertTrue(game.waitFor(() -> level.m_levelID == 1, 2000));
		assertEquals(5, level.numGoals);
		assertTrue("MAP_02_BIN: tricky turtles", level.m_world.m_lanes.elementAt(5).tricky);
		assertEquals(0, level.numGoalsAchieved);
		SaveGame saved = new SaveGame(level.sp, DashStorage.loadData("SaveData"));
		assertEquals(1, saved.currLevel);
		assertEquals(level.sg.score, saved.score);

		View interstitial = Frogger.interstitialAd._interstitialLayout;
		assertTrue("the interstitial shows", game.waitFor(() -> interstitial.getVisibility() == View.VISIBLE, 1000));
		assertNotNull("over the paused game", level.m_pauseState);
		// Read by reflection, as the field is private.
		View close = (View) GameDriver.field(Frogger.interstitialAd, Advertisement.class, "_closeView");
		assertEquals("CLOSE AD comes later", View.GONE, close.getVisibility());
		// The close view appears only after a delay; up to 9 seconds is allowed.
		assertTrue(game.waitFor(() -> close.getVisibility() == View.VISIBLE && close.getWidth() > 0, 9000));
		game.tap(240, 123);
		assertEquals("a tap on CLOSE AD closes it", View.GONE, interstitial.getVisibility());
		assertNotNull("the paused game shows again", level.m_pauseState);
		assertSame(level, game.state());
	}

	@Test
	public void aStageClearedWithoutFireSavesTooAndTheBackKeyClosesTheInterstitial() throws Exception {
		gs_Frogger level = game.start().newGame(240);
		gs_Frogger.m_hax = true;
		// Select only after the first four goals, so the last one clears the stage by its delay.
		for (int goal = 1; goal <= 5; goal++)
			reachAGoal(level, goal < 5);
		assertTrue("the stage-clear delay runs out", game.waitFor(() -> level.m_levelID == 1, 15000));
		SaveGame saved = new SaveGame(level.sp, DashStorage.loadData("SaveData"));
		assertEquals(1, saved.currLevel);

		View interstitial = Frogger.interstitialAd._interstitialLayout;
		assertTrue(game.waitFor(() -> interstitial.getVisibility() == View.VISIBLE, 1000));
		game.key(KeyEvent.KEYCODE_BACK);
		assertEquals("the back key closes it", View.GONE, interstitial.getVisibility());
	}

	@Test
	public void aLoadedLogKeepsItsPlaceAndEachFiveThousandGivesALife() {
		game.start();
		EnemyLog log = new EnemyLog();
		log.InitLog(0, 1, 100, 53, 2, 3, false, false);
		log.vel.x = 4;
		long now = 5000;
		// Updating at the same time 5000 after a save and load must leave x where it was.
		log.update(now);
		int x = log.pos.x;
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		log.SerializeData(new DataOutputStream(saved));
		log.DeserializeData(new DataInputStream(new ByteArrayInputStream(saved.toByteArray())));
		log.update(now);
		assertEquals(x, log.pos.x);

		SaveGame sg = new SaveGame(DashEngine.m_savedPrefs);
		sg.score = 4000;
		// 4000 + 1000 lands exactly on 5000, and lives go from 3 to 4.
		sg.IncrementScore(1000);
		assertEquals("a life at exactly 5000", 4, sg.numLives);
	}
}
