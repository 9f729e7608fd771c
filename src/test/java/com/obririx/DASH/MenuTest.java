/*
 * Plays the menus by tapping screen coordinates and pressing keys, then checks the menu state,
 * saved preferences and activity result that follow. Each coordinate is tied to what it hits only
 * by the wait or assertion after it, so a layout change shows up as a failed waitForMenu.
 * Preferences are read straight from DashEngine.m_savedPrefs, which lets the options test check
 * both the stored value and that it survives a stop and restart. tearDown stops the driver after
 * every test.
 */
package com.obririx.DASH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	GameDriver game = new GameDriver();

	@After
	public void tearDown() {
		game.stop();
	}

	int pref(String key) {
		return DashEngine.m_savedPrefs.getPref(key);
	}

	@Test
	public void mainMenuOpensItsScreensAndBackLeaves() {
		game.start().toMainMenu();
		game.tap(166, 292);
		game.waitForMenu(ss_Menu.EMMS.NEWGAME);
		// On a fresh start the new-game menu has no Phantom option (MMO_GHOSTMODE).
		assertNull("no Phantom before a game has ended", game.menu().m_menu.getChildByID(ss_Menu.MMO_GHOSTMODE));
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitForMenu(ss_Menu.EMMS.MAINMENU);

		game.tap(190, 444);
		game.waitForMenu(ss_Menu.EMMS.HELP);
		// The help screen holds its pages in m_helpAndOptionsParent; the taps at (230, 387) and
		// (370, 387) switch to pages 1 and 2, and showing page 1 hides page 0.
		assertTrue(game.menu().m_helpAndOptionsParent[0].isVisible());
		game.tap(230, 387);
		assertTrue(game.menu().m_helpAndOptionsParent[1].isVisible());
		assertFalse(game.menu().m_helpAndOptionsParent[0].isVisible());
		game.tap(370, 387);
		assertTrue(game.menu().m_helpAndOptionsParent[2].isVisible());
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitForMenu(ss_Menu.EMMS.MAINMENU);

		game.tap(133, 368);
		game.run(800);
		// With OpenFeint offline, the tap at (133, 368) leaves the main menu in place and starts
		// no other activity, even after 800 ms.
		assertEquals("Feint opens nothing offline", ss_Menu.EMMS.MAINMENU, game.menu().m_state);
		assertNull(shadowOf(game.activity).getNextStartedActivity());

		game.key(KeyEvent.KEYCODE_BACK);
		assertTrue(game.waitFor(() -> game.activity.isFinishing(), 2000));
	}

	@Test
	public void optionsToggleSoundAndInputAndPersist() {
		game.start().toMainMenu();
		game.tap(190, 444);
		game.waitForMenu(ss_Menu.EMMS.HELP);
		game.tap(230, 387);
		// The tap at (265, 434) toggles sound: from the default on it goes off, seen both in
		// prefSoundOn of 0 and in the provider's sound mode.
		game.tap(265, 434);
		assertEquals(0, pref("prefSoundOn"));
		assertEquals(DashResourceProvider.SOUNDMODE_OFF, DashResourceProvider.getSoundMode());
		assertEquals("Slide by default", 1, pref("prefInput"));
		// Input mode is saved as 1 for Slide by default; the tap at (285, 486) switches it to 0
		// for Tap.
		game.tap(285, 486);
		assertEquals("Tap", 0, pref("prefInput"));

		game.stop();
		// A new start must apply the saved sound choice before any menu is opened.
		game.start();
		assertEquals("the saved sound choice applies at start", DashResourceProvider.SOUNDMODE_OFF, DashResourceProvider.getSoundMode());
		game.toMainMenu();
		game.tap(190, 444);
		game.waitForMenu(ss_Menu.EMMS.HELP);
		assertEquals(0, pref("prefInput"));
		game.tap(230, 387);
		// The same tap again turns sound back on, showing it toggles rather than sets.
		game.tap(265, 434);
		assertEquals(DashResourceProvider.SOUNDMODE_ON, DashResourceProvider.getSoundMode());
		assertEquals(1, pref("prefSoundOn"));

		game.key(KeyEvent.KEYCODE_BACK);
		game.waitForMenu(ss_Menu.EMMS.MAINMENU);
		gs_Frogger level = game.newGame(240);
		// A new level takes its input mode from the saved preference; in Tap mode the tap at (240,
		// 150) moves the frog up and scores 10.
		assertEquals(gs_Frogger.TAP, level.m_inputMode);
		game.tap(240, 150);
		assertTrue("a tap above the centre moves the frog up", game.waitFor(() -> level.sg.score == 10, 1000));
	}

	@Test
	public void pauseMenuResumesRestartsAndLeaves() {
		gs_Frogger level = game.start().newGame(240);
		game.key(KeyEvent.KEYCODE_BACK);
		// Back during play opens the pause menu, m_menuType 1.
		assertEquals(1, game.menu().m_menuType);
		long clock = DashResourceProvider.getTime(1);
		game.run(300);
		assertEquals("the game clock stops", clock, DashResourceProvider.getTime(1));
		game.tap(150, 281);
		assertTrue(game.waitFor(() -> level.m_pauseState == null, 1000));
		game.run(200);
		assertTrue(DashResourceProvider.getTime(1) > clock);

		// The tap at (440, 780) on the status bar also opens the pause menu.
		game.tap(440, 780);
		assertEquals("a tap on the status bar pauses", 1, game.menu().m_menuType);
		// Restart: (166, 336) asks for confirmation, (126, 400) confirms into the new-game menu
		// and (240, 427) starts a fresh level with m_levelID 0 in a new state object.
		game.tap(166, 336);
		game.waitForMenu(ss_Menu.EMMS.CONFIRMNEW);
		game.tap(126, 400);
		game.waitForMenu(ss_Menu.EMMS.NEWGAME);
		game.tap(240, 427);
		assertTrue(game.waitFor(() -> game.state() != level, 2000));
		gs_Frogger restarted = (gs_Frogger) game.state();
		assertEquals(0, restarted.m_levelID);

		// Waits until the new level has cars, so it is playing before it is paused again.
		assertTrue(game.waitFor(() -> restarted.m_cars.size() > 0, 3000));
		game.run(200);
		game.key(KeyEvent.KEYCODE_BACK);
		// Exit: (170, 501) asks to confirm and (126, 400), the same confirm position, returns the
		// game to gs_MainMenu.
		game.tap(170, 501);
		game.waitForMenu(ss_Menu.EMMS.CONFIRMEXIT);
		game.tap(126, 400);
		assertTrue(game.waitFor(() -> game.state() instanceof gs_MainMenu, 2000));
	}
}
