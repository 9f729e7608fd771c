package com.obririx.DASH;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Vector;
import java.util.function.BooleanSupplier;

/**
 * Runs the real Frogger activity and its real-time engine, handing it input as real events
 * and waiting on the game thread with bounded waits while idling the main looper.
 */
class GameDriver {
	ActivityController<Frogger> controller;
	Frogger activity;
	private long idled;

	GameDriver start() {
		// the host's media player learns the app's sounds, an hour long: its shadow doubles its events each time a looping track wraps
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// The first idle advances the looper only by the time since start.
		idled = System.currentTimeMillis();
		controller = Robolectric.buildActivity(Frogger.class).setup();
		activity = controller.get();
		return this;
	}

	DashEngine engine() {
		return Frogger.ash;
	}

	AppState state() {
		return engine().m_state;
	}

	private static void nap() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the UI work that is due, the main looper's clock moving with the real time that passed. */
	private void idle() {
		long now = System.currentTimeMillis();
		// The main looper's clock only moves here. Advancing it by the real time elapsed runs
		// posted UI work, such as redraws and ad posts, when it is due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - idled));
		idled = now;
	}

	/** Lets the game run for ms milliseconds of real time. */
	void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		// Idles at least once, even for 0 ms.
		do {
			idle();
			nap();
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the game until the condition holds; false if it did not within ms. */
	boolean waitFor(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean())
				return true;
			nap();
		}
		// A final check counts a condition met during the last nap.
		return condition.getAsBoolean();
	}

	/** The menu shown now: the main menu's, or the pause or high-score menu of a level. */
	ss_Menu menu() {
		AppState s = state();
		if (s instanceof gs_MainMenu)
			return ((gs_MainMenu) s).m_subState;
		gs_Frogger level = (gs_Frogger) s;
		// In a level the pause menu takes precedence over the high-score menu.
		return (ss_Menu) (level.m_pauseState != null ? level.m_pauseState : level.m_hsState);
	}

	/** Waits until the menu has moved to this screen. */
	void waitForMenu(ss_Menu.EMMS screen) {
		if (!waitFor(() -> menu() != null && menu().m_state == screen, 3000))
			throw new AssertionError("the menu did not show " + screen);
		// The extra 100 ms lets the new screen run a few frames before the test taps it.
		run(100);
	}

	void toMainMenu() {
		if (!waitFor(() -> state() instanceof gs_MainMenu && ((gs_MainMenu) state()).m_state == gs_MainMenu.EMMS.PLAYING, 8000))
			throw new AssertionError("the main menu did not open");
	}

	/** Main menu, New Game, then the New Game (x 240) or Phantom (x 360) button: the level is running. */
	gs_Frogger newGame(int buttonX) {
		toMainMenu();
		tap(166, 292);
		run(800);
		tap(buttonX, 427);
		// A level counts as running once it has cars.
		if (!waitFor(() -> state() instanceof gs_Frogger && ((gs_Frogger) state()).m_cars.size() > 0, 5000))
			throw new AssertionError("the level did not start");
		run(200);
		return (gs_Frogger) state();
	}

	static final int TILE = gs_Frogger.TILESIZE_H;

	int row(gs_Frogger level) {
		// Rows count down from the top in tiles. A new frog starts on row 12.
		return level.m_frogger.pos.y / TILE;
	}

	/** Presses a direction key and waits until the frog has landed. */
	void hop(gs_Frogger level, int keyCode) {
		Vector2D from = new Vector2D(level.m_frogger.pos.x, level.m_frogger.pos.y);
		key(keyCode);
		// Landed means idle, on a tile row, and moved from where it stood.
		check(waitFor(() -> level.m_frogger.isIdle() && level.m_frogger.pos.y % TILE == 0
			&& (level.m_frogger.pos.y != from.y || level.m_frogger.pos.x != from.x), 2000));
	}

	/**
	 * Waits until no object of this left-moving lane is over the frog's column or comes to it within a hop,
	 * or until the frog has died some other way (the level's clock runs out).
	 * The game thread nulls an object just before it removes it, so a copy may hold a null.
	 */
	void waitForGapAbove(gs_Frogger level, Vector<TopDownWorldObj> objects, int row) {
		check(waitFor(() -> {
			int x = level.m_frogger.pos.x;
			// The loop iterates a copy, so the game thread's removals cannot disturb it.
			for (TopDownWorldObj o : new Vector<TopDownWorldObj>(objects))
				if (o != null && o.pos.y / TILE == row && o.pos.x < x + TILE + 40 && o.pos.x + o.size.x > x)
					return level.m_frogger.isFail();
			return true;
		}, 30000));
	}

	/** With deaths ignored crosses the road, then jumps into the water beside a turtle; the life is lost at once. */
	void drown(gs_Frogger level) {
		// Deaths are ignored only for the road. The jump into the water must kill.
		gs_Frogger.m_hax = true;
		while (row(level) > 6)
			hop(level, KeyEvent.KEYCODE_DPAD_UP);
		gs_Frogger.m_hax = false;
		int lives = level.sg.numLives;
		// At most three jumps, since a jump can land on a turtle instead of in the water.
		for (int tries = 0; !level.m_frogger.isFail(); tries++) {
			check(tries < 3);
			// After landing on a turtle, the frog first steps back down to the median on row 6.
			if (row(level) < 6)
				hop(level, KeyEvent.KEYCODE_DPAD_DOWN);
			waitForGapAbove(level, level.m_turtles, 5);
			key(KeyEvent.KEYCODE_DPAD_UP);
			waitFor(() -> level.m_frogger.isFail(), 1000);
		}
		check(waitFor(() -> level.m_frogger.isDead(), 3000));
		// The centre key brings on the next frog after a death.
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		check(waitFor(() -> level.sg.numLives == lives - 1, 1000));
	}

	private static void check(boolean condition) {
		if (!condition)
			throw new AssertionError("the game did not get there in time");
	}

	void key(int keyCode) {
		long now = SystemClock.uptimeMillis();
		// A press and release with one timestamp, then 150 ms for the loop to handle them.
		activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
		activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
		run(150);
	}

	void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// The 60 ms gap is longer than a 40 ms frame, so the press is normally handled a frame
		// before the release.
		run(60);
		touch(MotionEvent.ACTION_UP, x, y);
		run(150);
	}

	void slide(int x0, int y0, int x1, int y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		run(60);
		// One midway move makes the state see a drag.
		touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		run(60);
		touch(MotionEvent.ACTION_UP, x1, y1);
		run(150);
	}

	/** A private field of the program, read as a test sees it. */
	static Object field(Object owner, Class<?> type, String name) {
		try {
			java.lang.reflect.Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static SoundPlayer_Android sound() {
		return (SoundPlayer_Android) ((SoundPlayer) field(null, DashResourceProvider.class, "soundPlayer")).impl;
	}

	/** The music player that the sound player started, if any. */
	static MediaPlayer music() {
		return (MediaPlayer) field(sound(), SoundPlayer_Android.class, "player");
	}

	/** Saves what the screen shows, the activity's whole window, as a PNG. */
	void screenshot(String path) throws Exception {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	void stop() {
		// m_hax is static, so it is reset here to keep it from carrying into the next test.
		gs_Frogger.m_hax = false;
		// If a test has already destroyed the activity, there is nothing left to stop.
		if (controller != null && !activity.isDestroyed())
			controller.pause().stop().destroy();
	}
}
