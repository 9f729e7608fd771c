/*
 * Checks that a cold start shows the splash state gs_FTI for its timed period and then reaches the
 * main menu without printing any exception. Standard output is captured during the run so the log
 * can be searched, and restored in finally even when an assertion fails.
 */
package com.obririx.DASH;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	GameDriver game = new GameDriver();

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void splashGivesWayToTheMainMenu() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			startToMainMenu();
		} finally {
			System.setOut(out);
		}
		assertFalse(printed.toString(), printed.toString().contains("Exception"));
		// The log must record the move from splash to menu.
		assertTrue(printed.toString().contains("move to menu"));
	}

	void startToMainMenu() {
		game.start();
		assertTrue(game.state() instanceof gs_FTI);
		game.run(2000);
		// Still on the splash after 2000 ms.
		assertTrue("splash shows for 3 s", game.state() instanceof gs_FTI);
		game.toMainMenu();
		// The main menu opens at menu type 0.
		assertTrue(((gs_MainMenu) game.state()).m_subState.m_menuType == 0);
	}
}
