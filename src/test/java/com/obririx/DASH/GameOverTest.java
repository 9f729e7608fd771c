/*
 * Plays whole games to game over through GameDriver and checks what is kept: the high score,
 * SaveData, the replay file and the ghostAvailable pref. It then checks whether New Game offers
 * Phantom, and how a Phantom game replays and totals the recorded run.
 */
package com.obririx.DASH;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {
	GameDriver game = new GameDriver();
	/**
	 * GAME_TIMER_PERIOD is static, so tests that shorten it put it back in tearDown for the next
	 * test.
	 */
	final int levelClock = gs_Frogger.GAME_TIMER_PERIOD;

	@After
	public void tearDown() {
		gs_Frogger.GAME_TIMER_PERIOD = levelClock;
		game.stop();
	}

	@Test
	public void aGameOverWithNoPointsRecordsNoRunAndOffersNoPhantom() {
		// A 1000 ms clock lets each life run out with no input.
		gs_Frogger.GAME_TIMER_PERIOD = 1000;
		gs_Frogger level = game.start().newGame(240);
		// Four deaths take lives from 3 through 2, 1 and 0 to -1, which ends the game; the select
		// key brings on the next frog after each.
		for (int life = 0; life < 4; life++) {
			assertTrue("the level clock runs out", game.waitFor(() -> level.m_frogger.isDead(), 4000));
			game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
		assertTrue(game.waitFor(() -> level.m_hsState != null, 8000));
		assertEquals(0, level.sg.score);
		// With no points no replay is written and Phantom is not made available.
		assertFalse(DashStorage.checkFile("SaveGhostData"));
		assertNotEquals(1, level.sp.getPref("ghostAvailable"));

		game.waitForMenu(ss_Menu.EMMS.HIGHSCORE);
		// Leaves the high-score menu; the tap at (166, 292) then opens New Game.
		game.tap(353, 400);
		game.toMainMenu();
		game.tap(166, 292);
		game.waitForMenu(ss_Menu.EMMS.NEWGAME);
		assertNull("no Phantom without a recorded run", game.menu().m_menu.getChildByID(ss_Menu.MMO_GHOSTMODE));
	}

	@Test
	public void losingEveryLifeEndsTheGameAndPhantomReplaysIt() throws Exception {
		gs_Frogger level = game.start().newGame(240);
		// Each drowning first crosses the road, which scores, so this game ends with points.
		for (int life = 0; life < 4; life++)
			game.drown(level);
		assertEquals(-1, level.sg.numLives);
		assertTrue(level.m_GameOver);
		assertTrue("the high-score menu", game.waitFor(() -> level.m_hsState != null, 8000));
		game.waitForMenu(ss_Menu.EMMS.HIGHSCORE);
		assertEquals(2, game.menu().m_menuType);

		int score = level.sg.score;
		assertTrue(score > 0);
		assertEquals(score, level.sp.getPref("highScore"));
		assertEquals(1, level.sp.getPref("ghostAvailable"));
		SaveGame saved = new SaveGame(level.sp, DashStorage.loadData("SaveData"));
		assertEquals(score, saved.score);
		assertTrue(DashStorage.checkFile("SaveGhostData"));

		game.tap(353, 400);
		assertTrue(game.waitFor(() -> game.state() instanceof gs_MainMenu, 2000));
		game.toMainMenu();
		game.tap(166, 292);
		game.waitForMenu(ss_Menu.EMMS.NEWGAME);
		assertNotNull("Phantom is offered", game.menu().m_menu.getChildByID(ss_Menu.MMO_GHOSTMODE));

		game.tap(337, 400);
		assertTrue(game.waitFor(() -> game.state() instanceof gs_Frogger && ((gs_Frogger) game.state()).m_cars.size() > 0, 3000));
		gs_Frogger phantom = (gs_Frogger) game.state();
		assertTrue(phantom.m_playGhostMode);
		assertTrue("the ghost file is read back", phantom.m_gd.m_loadedCommands.size() >= 24);
		// The ghost replays the recorded hops up to row 6 while the player's frog stays on its
		// starting row 12.
		assertTrue("the ghost climbs to the median as the recorded run did",
			game.waitFor(() -> phantom.m_ghostFrogger.pos.y == 6 * GameDriver.TILE, 8000));
		assertEquals("the player has not moved", 12, game.row(phantom));
		assertTrue(phantom.m_drawGhostFrogger);
		assertTrue("its score is shown", phantom.m_ghostScore >= 50);

		// Sum of every loaded score entry; the phantom's total at game over must equal it exactly.
		int recorded = 0;
		for (sScoreData sd : phantom.m_gd.m_loadedScores)
			recorded += sd.score;
		// With no lives left and a short clock, the next timeout ends the Phantom game.
		phantom.sg.numLives = 0;
		gs_Frogger.GAME_TIMER_PERIOD = 1000;
		assertTrue(game.waitFor(() -> phantom.m_frogger.isDead(), 4000));
		game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(game.waitFor(() -> phantom.m_GameOver, 2000));
		assertEquals("at game over the phantom's whole run counts once", recorded, phantom.m_ghostScore);
	}

	@Test
	public void aWorseRunKeepsTheSavedReplay() throws Exception {
		// A 3-byte replay and a high score of 1000 are stored before the game; one hop up scores
		// 10, so the run stays below the high score and the file must come back byte for byte.
		byte[] replay = {1, 2, 3};
		try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("SaveGhostData", 0)) {
			out.write(replay);
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("SavePrefs", 0).edit().putInt("highScore", 1000).commit();
		gs_Frogger.GAME_TIMER_PERIOD = 1000;
		gs_Frogger level = game.start().newGame(240);
		game.key(KeyEvent.KEYCODE_DPAD_UP);
		for (int life = 0; life < 4; life++) {
			assertTrue(game.waitFor(() -> level.m_frogger.isDead(), 4000));
			game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
		assertTrue(game.waitFor(() -> level.m_hsState != null, 8000));
		assertTrue(level.sg.score > 0);
		try (FileInputStream in = RuntimeEnvironment.getApplication().openFileInput("SaveGhostData")) {
			assertArrayEquals("a run below the high score leaves the saved replay", replay, in.readAllBytes());
		}
	}
}
