package com.obririx.DASH;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game under Robolectric, plays the script given in -Dplay
 * ("wait:MS", "key:up|down|left|right|select|back", "tap:X,Y", "slide:X0,Y0,X1,Y1")
 * and saves what the screen shows as target/frogger.png.
 * Not part of the default test run: mvn -q test -Dtest=PlayFrogger -Dplay="..."
 */
@RunWith(RobolectricTestRunner.class)
public class PlayFrogger {

	@Test
	public void play() throws Exception {
		GameDriver game = new GameDriver().start();
		// 4 s runs past the 3 s splash that StartTest expects, before the script starts.
		game.run(4000);
		// An unset or blank property gives one empty step, which is skipped.
		for (String step : System.getProperty("play", "").trim().split("\\s+")) {
			if (step.isEmpty())
				continue;
			String[] cmd = step.split(":", 2);
			// A step with no colon gets no arguments, so its first args[0] read throws.
			String[] args = cmd.length > 1 ? cmd[1].split(",") : new String[0];
			switch (cmd[0]) {
			case "wait":
				game.run(Long.parseLong(args[0]));
				break;
			case "key":
				if (args[0].equals("back"))
					game.key(KeyEvent.KEYCODE_BACK);
				else
					game.key(KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + (args[0].equals("select") ? "CENTER" : args[0].toUpperCase())));
				break;
			case "tap":
				game.tap(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
				break;
			case "slide":
				game.slide(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
				break;
			default:
				throw new IllegalArgumentException("unknown step " + step);
			}
		}
		// Lets the last step draw before the screenshot.
		game.run(500);
		game.screenshot("target/frogger.png");
		System.out.println("state: " + game.state().getClass().getSimpleName() + ", saved target/frogger.png");
		game.stop();
	}
}
