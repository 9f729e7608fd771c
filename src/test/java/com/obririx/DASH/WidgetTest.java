/*
 * Exercises the engine's widgets directly, outside any game state, passing each touch in screen
 * coordinates. The first test builds widgets with null images to check scrolling, row layout, text
 * fitting and a finished animation without art. The second starts and pauses the game so
 * DashResourceProvider can supply image 42, then draws into the 200 by 300 screen bitmap and reads
 * its pixels back. graphics() wraps that bitmap so every Draw lands in screen.
 */
package com.obririx.DASH;

import static com.obririx.DASH.DASH_WIDGETS.DashWidgetDefines.eDWD_Events.DWD_CURSOR_RIGHT;
import static com.obririx.DASH.DASH_WIDGETS.DashWidgetDefines.eDWD_Events.DWD_TOUCH_DRAG;
import static com.obririx.DASH.DASH_WIDGETS.DashWidgetDefines.eDWD_Events.DWD_TOUCH_PRESS;
import static com.obririx.DASH.DASH_WIDGETS.DashWidgetDefines.eDWD_Events.DWD_TOUCH_RELEASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;

import com.obririx.DASH.DASH_WIDGETS.DWAnimator;
import com.obririx.DASH.DASH_WIDGETS.DashWidget;
import com.obririx.DASH.DASH_WIDGETS.DashWidget_Button;
import com.obririx.DASH.DASH_WIDGETS.DashWidget_EditBox;
import com.obririx.DASH.DASH_WIDGETS.DashWidget_Layout;
import com.obririx.DASH.DASH_WIDGETS.DashWidget_Menu;
import com.obririx.DASH.DASH_WIDGETS.DashWidget_Parent;
import com.obririx.DASH.DASH_WIDGETS.DashWidget_ScrollParent;
import com.obririx.DASH.DASH_WIDGETS.DashWidget_Scrollbar;
import com.obririx.DASH.DASH_WIDGETS.DashWidget_StaticText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The engine's widgets, fed touches as ss_Menu feeds them: screen coordinates for every event. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {
	GameDriver game = new GameDriver();
	/**
	 * ARGB_8888 under native graphics, so getPixel returns what was drawn and 0 where nothing was.
	 */
	Bitmap screen = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);

	@After
	public void tearDown() {
		game.stop();
	}

	Graphics graphics() {
		Graphics g = new Graphics();
		// Each call makes a new Graphics on the same bitmap, so draws from earlier calls stay.
		g.setCanvas(new Canvas(screen));
		return g;
	}

	@Test
	public void scrollingLayoutAndAnimationWithoutArt() {
		Graphics g = graphics();
		DashWidget_Parent root = new DashWidget_Parent(-1, new Vector2D(), new Vector2D(480, 800));
		// The box spans y 300 to 600 and x 20 to 420 on screen, with a scroll area filling it and
		// 900-high content taller than its 300-high view.
		DashWidget_Parent box = new DashWidget_Parent(-1, new Vector2D(20, 300), new Vector2D(400, 300));
		root.addChild(box);
		DashWidget_ScrollParent scroll = new DashWidget_ScrollParent(-1, new Vector2D(), new Vector2D(400, 300),
			true, false, null, null, null, null, null, null);
		box.addChild(scroll);
		DashWidget text = new DashWidget(-1, new Vector2D(), new Vector2D(380, 900));
		scroll.addChild(text);
		// Press at y 500 inside the box, drag to 490: the text moves up 10 to y -10; the drag to
		// 470 takes it to -30, following the finger.
		root.HandleEvent(DWD_TOUCH_PRESS, -1, new int[] {200, 500});
		root.HandleEvent(DWD_TOUCH_DRAG, -1, new int[] {200, 490});
		assertEquals("the first drag moves the text with the finger", -10, text.getY());
		root.HandleEvent(DWD_TOUCH_DRAG, -1, new int[] {200, 470});
		assertEquals(-30, text.getY());
		// The release at x 460 is right of the box's edge at 420; the next press at 600 and drag
		// to 590 add only -10 to reach -40, so the new scroll starts from its own press.
		root.HandleEvent(DWD_TOUCH_RELEASE, -1, new int[] {460, 470});
		root.HandleEvent(DWD_TOUCH_PRESS, -1, new int[] {200, 600});
		root.HandleEvent(DWD_TOUCH_DRAG, -1, new int[] {200, 590});
		assertEquals("a release beside the text ends the scroll: the next one starts afresh", -40, text.getY());

		DashWidget_Scrollbar bar = new DashWidget_Scrollbar(-1, box, false, null, null, null);
		bar.setTarget(new DashWidget(-1, new Vector2D(), new Vector2D(1200, 10)));
		bar.Draw(g, 0, 0);
		// Drawing first gives the bar its layout, so the press at (10, 295) near the bottom of its
		// 300-high parent is taken.
		assertTrue("a bar with no arrow images takes a press on its thumb", bar.HandleEvent(DWD_TOUCH_PRESS, -1, new int[] {10, 295}));

		DashWidget_Layout row = new DashWidget_Layout(-1, new Vector2D(), new Vector2D(100, 40), false, null, null, null);
		row.addChild(new DashWidget(-1, new Vector2D(), new Vector2D(60, 20)));
		row.addChild(new DashWidget(-1, new Vector2D(), new Vector2D(60, 20)));
		DashWidget content = (DashWidget) GameDriver.field(row, DashWidget_Layout.class, "m_dwLayout");
		// Two 60-wide children make the content 120 wide, and it is placed at x -20 (100 - 120) so
		// its end lines up with the 100-wide row.
		assertEquals("a row grows in width", 120, content.getDX());
		assertEquals("and shows its end", -20, content.getX());

		DashWidget_StaticText label = new DashWidget_StaticText(-1, new Vector2D(), 300, new DashFont(Typeface.DEFAULT, 20), "Frogger");
		// shrinkToFit narrows the label from 300 to a positive width that fits the text.
		label.shrinkToFit();
		assertTrue(label.getDX() > 0 && label.getDX() < 300);

		DashWidget target = new DashWidget(-1, new Vector2D(10, 10), new Vector2D(5, 5));
		new DWAnimator(target, false, 500, 0, new Vector2D(30, 0)).Finish();
		// The 30, 0 offset is applied in full when finished without starting, moving x from 10 to
		// 40.
		assertEquals("an animation never started finishes at its end", 40, target.getX());
	}

	@Test
	public void menusButtonsScrollbarsAndEditBoxesWithArt() {
		game.start();
		game.controller.pause();
		Graphics g = graphics();
		DashImage arrow = DashResourceProvider.getImage(42);
		// Arrow height places the pixel probes at the lower arrow.
		int arrowDY = arrow.getHeight();

		DashWidget_Parent parent = new DashWidget_Parent(-1, new Vector2D(), new Vector2D(100, 300));
		DashWidget_Scrollbar oneArrow = new DashWidget_Scrollbar(-1, parent, true, arrow, null, null);
		oneArrow.setTarget(new DashWidget(-1, new Vector2D(), new Vector2D(90, 900)));
		// With only one arrow image, a press at (5, 250) is not taken.
		assertFalse(oneArrow.HandleEvent(DWD_TOUCH_PRESS, -1, new int[] {5, 250}));
		DashWidget_Scrollbar arrows = new DashWidget_Scrollbar(-1, parent, true, arrow, arrow, null);
		arrows.setTarget(new DashWidget(-1, new Vector2D(), new Vector2D(90, 900)));
		arrows.Draw(g, 0, 0);
		// Column getX() + 1 is empty at the lower arrow's mid-height but painted just above the
		// arrow.
		assertEquals("the track stops above the lower arrow", 0, screen.getPixel(arrows.getX() + 1, 300 - arrowDY / 2));
		assertTrue(screen.getPixel(arrows.getX() + 1, 300 - arrowDY - 1) != 0);

		DashWidget_Button twoState = new DashWidget_Button(-1, new Vector2D(), new Vector2D(50, 20), 5L, -1, 42, 0, "", null, null);
		assertTrue("a two-state button with no normal image takes a press", twoState.HandleEvent(DWD_TOUCH_PRESS, -1, new int[] {5, 5}));
		// The press leaves the button highlighted.
		assertEquals(DashWidget_Button.eEBS_HIGHLIGHTED, twoState.getState());

		DashWidget_Menu menu = new DashWidget_Menu(-1, new Vector2D(), new Vector2D(200, 40), 0, null);
		menu.init_WMStandard(null, null, null, null, 0);
		menu.addOption(1, 42, "One", null);
		menu.addOption(2, 42, "Two", null);
		assertTrue("a plain button option is pressed", menu.HandleEvent(DWD_TOUCH_PRESS, -1, new int[] {5, 5}));
		assertEquals(DashWidget_Button.eEBS_HIGHLIGHTED, ((DashWidget_Button) menu.getChildByIdx(0)).getState());
		// A drag above the menu after the press must be handled without throwing.
		menu.HandleEvent(DWD_TOUCH_DRAG, -1, new int[] {0, -5});

		DashWidget_Menu empty = new DashWidget_Menu(-1, new Vector2D(), new Vector2D(200, 100), 0, null);
		empty.init_Standard(null, null, null, arrow, 0);
		// A menu with no options must draw without throwing.
		empty.Draw(g, 0, 0);

		DashWidget_EditBox name = new DashWidget_EditBox(-1, new Vector2D(), new Vector2D(), new DashFont(Typeface.DEFAULT, 20), 8,
			arrow, arrow, arrow, arrow);
		name.setText("");
		assertTrue(name.HandleEvent(DWD_CURSOR_RIGHT, -1, null));
		// Moving the cursor right on empty text is taken and leaves the text "AA".
		assertEquals("AA", name.getText());
		name.Draw(g, 0, 0);
	}
}
