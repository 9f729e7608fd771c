/*
 * Checks engine pieces under Robolectric with native graphics: Graphics drawing on a real bitmap,
 * empty string-array and vector cases, then, with the game running, cloud motion, font and
 * menu-item layout, and image memory trimming.
 */
package com.obririx.DASH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The engine's drawing, text and resources, as its states use them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {
	GameDriver game = new GameDriver();

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void drawingFlipsAnchorsAndColours() {
		Bitmap screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics();
		g.setCanvas(new Canvas(screen));
		g.setColor(Graphics.MAKE_COLOR(255, 0, 0));
		assertEquals(Color.RED, g.getColor());

		Bitmap sprite = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		sprite.setPixel(0, 0, Color.GREEN);
		// Flipping both ways turns the 10x10 sprite half round, so its pixel at (0,0) lands at
		// (9,9).
		g.drawImage(sprite, 0, 0, 0, 0, 10, 10, 1.0f, true, true);
		assertEquals("both flips turn it half round", Color.GREEN, screen.getPixel(9, 9));
		screen.eraseColor(0);
		// With BOTTOM|RIGHT the point (20,20) is the sprite's bottom-right corner, so it covers 10
		// to 19 and its first pixel lands at (10,10).
		g.drawRegion(sprite, 0, 0, 10, 10, Graphics.TRANS_NONE, 20, 20, Graphics.BOTTOM | Graphics.RIGHT, 1.0f);
		assertEquals("anchored by its bottom right corner", Color.GREEN, screen.getPixel(10, 10));
		screen.eraseColor(0);
		g.fillRect(0, 0, 0, 0, Graphics.MAKE_COLOR(255, 0, 0));
		g.drawArc(20, 20, 10, 10, 0, 360);
		assertEquals("an arc in its own box", Color.RED, screen.getPixel(25, 25));

		DashStringArray strings = new DashStringArray(5);
		// An empty array reports 0 strings and returns "error" for an index it does not hold.
		assertEquals(0, strings.getNumStrings());
		assertEquals("error", strings.getString(0));
		Vector2D still = new Vector2D();
		still.makeUnitized();
		assertEquals(0, still.x);
	}

	@Test
	public void cloudsFontsAndImageMemory() throws Exception {
		game.start();
		MenuCloud cloud = new MenuCloud(new Vector2D(0, 0), new Vector2D(400, 0), null, 0);
		// The sleep lets time pass so the first Update moves the cloud off 0; the second, straight
		// after, may move it at most 2 pixels.
		Thread.sleep(250);
		cloud.Update();
		int x = cloud.m_pos.x;
		cloud.Update();
		assertTrue("a cloud moves at its speed", x > 0 && cloud.m_pos.x - x <= 2);

		assertTrue("no format: the system font", new DashFont(42, null).m_isSystemFont);
		DashFont font = new DashFont(Typeface.DEFAULT, 20);
		String text = "one two three four five six seven eight nine ten eleven twelve";
		DashMenuItem item = new DashMenuItem("Sound", 42, 1, 200, font);
		int header = new DashScrollableText("Sound", 200, font).getHeight();
		// The option text wraps in the item's width less the icon's and ends taller than the icon,
		// so the item has to grow with the text.
		DashScrollableText option = new DashScrollableText(text, 200 - DashResourceProvider.getImage(42).getWidth(), font);
		assertTrue(option.getHeight() > DashResourceProvider.getImage(42).getHeight());
		item.addOption(text, 0, 2);
		assertTrue("room for the header and the option's text", item.getHeight() >= header + option.getHeight());

		game.controller.pause();
		FS.hugeDump();
		// A daemon thread with a bounded join, so a trim that never returns fails the test instead
		// of hanging it.
		Thread trim = new Thread(() -> FS.trimPixelsTo(0));
		trim.setDaemon(true);
		trim.start();
		trim.join(3000);
		assertFalse("trimming ends when nothing is left to free", trim.isAlive());
	}
}
