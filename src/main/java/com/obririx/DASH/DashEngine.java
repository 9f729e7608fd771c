/*
 * Runs the game as an Android view: a loop thread applies the input that UI-thread callbacks
 * queue, updates the current AppState and renders it into an offscreen bitmap, which onDraw copies
 * to the screen. Key and touch callbacks only add events to a shared Vector, so the state's input
 * handlers are called from the loop thread alone. The bitmap and its Graphics wrapper are shared
 * by both threads under the Graphics object's lock. Pausing the thread pauses the state and
 * silences sound, and a state change destroys the old state before initialising the new one.
 */
package com.obririx.DASH;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

/**
 * The engine: the view that the activity shows, the state manager that owns the current
 * AppState, and the game-loop thread that feeds it input, updates and renders it.
 */
public class DashEngine extends View implements AppStateHandler {

	/**
	 * Target length of one loop iteration in milliseconds, 25 frames a second; run sleeps for what
	 * is left, at least 1 ms, so a 15 ms frame is followed by a 25 ms sleep and a 60 ms frame by 1
	 * ms.
	 */
	public static final int FRAME_TIME = 40;
	public static final int AD_DELAY_TIME = 2000;

	// engine key codes, as the states read them
	public static final int KEY_UP = 0, KEY_DOWN = 1, KEY_LEFT = 2, KEY_RIGHT = 3, KEY_SELECT = 4, KEY_BACK = 7;

	/**
	 * Kinds of queued event; each event is an int[4] of {kind, engine key or touch-type ordinal,
	 * x, y}, with x and y 0 for keys.
	 */
	private static final int EVT_KEY_PRESSED = 0, EVT_KEY_RELEASED = 1, EVT_TOUCH = 2;

	/**
	 * Set by the constructor; being static, they are reachable without an engine reference, and a
	 * second engine would replace them.
	 */
	public static Frogger myMidlet = null;
	public static SavePrefs m_savedPrefs = null;
	public static SaveGame m_savedGame = null;
	public static boolean isHomeKey = false;
	public static boolean drawSoftKeys = false;
	public static DashFont softkeyFont = null;
	private static boolean m_isDemo = false;
	private static boolean m_isAdSupported = false;

	// last pointer event, and pointer y: consumed so far, now
	public static int p_event_x, p_event_y;
	/**
	 * py[0] takes the y of each pointer press and py[1] the y of every touch event, so during a
	 * drag they span its vertical travel.
	 */
	public static int[] py = new int[2];
	/**
	 * Held flags for engine keys 0 to 4 only; KEY_BACK (7) lies outside, which is why presses are
	 * range-checked.
	 */
	private static boolean[] m_keysHeld = new boolean[5];

	public boolean swivelBlock = false;
	/**
	 * Once applyAdDelay is 1 and more than AD_DELAY_TIME ms have passed since adTimeVal, frame
	 * resets it to 0 and shows the ad once; volatile so a value set on another thread is seen by
	 * the loop.
	 */
	public volatile int applyAdDelay = 0;
	public volatile long adTimeVal;

	AppState m_state;
	private final Graphics m_g;
	private Bitmap m_backBuffer = null;
	/**
	 * Filled on the UI thread and drained only by frame on the loop thread; each Vector method is
	 * synchronized, and with one consumer, remove(0) after isEmpty always finds an element.
	 */
	private final Vector<int[]> m_events = new Vector<int[]>();
	private final DashThread m_thread;

	public DashEngine(Frogger activity) {
		super(activity);
		myMidlet = activity;
		setFocusable(true);
		setFocusableInTouchMode(true);

		m_savedPrefs = new SavePrefs();
		m_savedGame = new SaveGame(m_savedPrefs);
		// A fresh SaveGame is made first, so a missing or unreadable SaveData file still leaves a
		// usable one; a read error is only logged.
		if (DashStorage.checkFile("SaveData")) {
			try {
				m_savedGame = new SaveGame(m_savedPrefs, DashStorage.loadData("SaveData"));
			} catch (Exception e) {
				DashError.appendError("error reading SaveData " + e);
			}
		}

		try {
			// Built only for its side effects; the instance is not kept.
			new DashResourceProvider(this, R.raw.header);
		} catch (Exception e) {
			DashError.appendError("error loading resources " + e);
		}
		// Sound is on only when the stored pref is exactly 1.
		DashResourceProvider.setSound(m_savedPrefs.getPref("prefSoundOn", GameDefines.GAME_SOUND_PREF_DEFAULT) == 1);

		m_g = new Graphics();
		// The first state is created and initialised before the thread starts, so the first frame
		// never sees it uninitialised.
		m_state = new gs_FTI(this);
		m_state.init(this);

		m_thread = new DashThread();
		m_thread.start();
	}

	public DashThread getThread() {
		return m_thread;
	}

	/* ~SECTION STATIC ACCESS */

	// a touch screen has no soft keys to label (drawSoftKeys stays off)
	public static void setLeftSoftKey(String left) {
	}

	public static void setRightSoftKey(String right) {
	}

	public static boolean isDemo() {
		return m_isDemo;
	}

	public static void setDemo(boolean demo) {
		m_isDemo = demo;
	}

	public static boolean isAdSupported() {
		return m_isAdSupported;
	}

	public static void setAdSupported(boolean adSupported) {
		m_isAdSupported = adSupported;
	}

	/**
	 * Keys outside 0 to 4, such as KEY_BACK, always read as not held.
	 */
	public static boolean isKeyPressed(int key) {
		return key >= 0 && key < m_keysHeld.length && m_keysHeld[key];
	}

	/* ~SECTION STATE MANAGER */

	public void RequestStateChange(String StateName) {
		// The next state is built before the current one is touched, so a name other than the
		// three handled is only logged and the running state carries on; a known name destroys the
		// old state, then initialises the new one.
		AppState next = null;
		if (StateName.equals("gs_MainMenu")) {
			next = new gs_MainMenu(this, DashResourceProvider.isTrialMode());
		} else if (StateName.equals("nextLevel")) {
			// Both level states start at level 0; the third argument is true only for "ghostmode".
			next = new gs_Frogger(this, 0, false);
		} else if (StateName.equals("ghostmode")) {
			next = new gs_Frogger(this, 0, true);
		}
		if (next == null) {
			System.out.println("unknown state " + StateName);
			return;
		}
		m_state.Destroy();
		m_state = next;
		m_state.init(this);
	}

	public void RequestDestroy() {
		// Runs on the UI thread through the view's message queue, so it can be requested from the
		// loop thread.
		post(new Runnable() {
			public void run() {
				myMidlet.RequestDestroy();
			}
		});
	}

	public Object getAsset(String str) {
		if (str.equals("SaveGame"))
			return m_savedGame;
		if (str.equals("SavePrefs"))
			return m_savedPrefs;
		// Any other name yields null.
		return null;
	}

	/* ~SECTION LIFECYCLE */

	// the engine is hidden (keyboard opened): the loop and the state pause
	public void hideNotify() {
		// Only sets a flag; the loop thread pauses the state itself at the start of its next
		// iteration.
		m_thread.pause();
	}

	// the engine is shown again: the loop and the state resume
	public void showNotify() {
		m_thread.unpause();
		isHomeKey = false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Gaining focus resumes the loop unless swivelBlock is set; losing focus does nothing
		// here.
		if (hasWindowFocus && !swivelBlock)
			showNotify();
	}

	public void terminate() {
		// Stops the loop and waits up to a second for it, during which the loop destroys the
		// state, before sound is stopped.
		m_thread.terminate();
		DashResourceProvider.stopAllSound();
		DashResourceProvider.soundMainLoop();
	}

	/* ~SECTION INPUT (UI thread: queued for the loop) */

	public void onBackPressed() {
		// Back is queued as a press only; no release is queued for it, and handleEvent skips its
		// held flag.
		m_events.add(new int[] { EVT_KEY_PRESSED, KEY_BACK, 0, 0 });
	}

	private static int engineKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return KEY_UP;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return KEY_DOWN;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return KEY_LEFT;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return KEY_RIGHT;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return KEY_SELECT;
		default:
			return -1;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int key = engineKey(keyCode);
		// Keys the engine does not map go to the default View handling.
		if (key == -1)
			return super.onKeyDown(keyCode, event);
		// While swivelBlock is set, presses are dropped but releases are still queued, so a key
		// held when blocking began is still cleared.
		if (!swivelBlock)
			m_events.add(new int[] { EVT_KEY_PRESSED, key, 0, 0 });
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int key = engineKey(keyCode);
		if (key == -1)
			return super.onKeyUp(keyCode, event);
		m_events.add(new int[] { EVT_KEY_RELEASED, key, 0, 0 });
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		AppState.AVK type;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			type = AppState.AVK.POINTER_PRESSED;
			break;
		case MotionEvent.ACTION_MOVE:
			type = AppState.AVK.POINTER_DRAGGED;
			break;
		case MotionEvent.ACTION_UP:
			type = AppState.AVK.POINTER_RELEASED;
			break;
		default:
			// Other actions, such as cancel, are not consumed and queue nothing.
			return false;
		}
		if (!swivelBlock)
			m_events.add(new int[] { EVT_TOUCH, type.ordinal(), (int) event.getX(), (int) event.getY() });
		return true;
	}

	private void handleEvent(int[] evt) {
		switch (evt[0]) {
		case EVT_KEY_PRESSED:
			if (evt[1] < m_keysHeld.length)
				m_keysHeld[evt[1]] = true;
			m_state.KeyPressed(evt[1]);
			break;
		case EVT_KEY_RELEASED:
			// Releases come only from onKeyUp, whose keys are 0 to 4, so this index is in range.
			m_keysHeld[evt[1]] = false;
			m_state.KeyReleased(evt[1]);
			break;
		case EVT_TOUCH:
			AppState.AVK type = AppState.AVK.values()[evt[1]];
			p_event_x = evt[2];
			p_event_y = evt[3];
			if (type == AppState.AVK.POINTER_PRESSED)
				py[0] = evt[3];
			py[1] = evt[3];
			m_state.HandleTouch(type, evt[2], evt[3]);
			break;
		}
	}

	/* ~SECTION DRAWING */

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Holding m_g means the loop never renders into, and onDraw never copies, a bitmap while
		// it is being replaced.
		synchronized (m_g) {
			m_backBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			m_g.setCanvas(new Canvas(m_backBuffer));
			DashResourceProvider.setScreenArea();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (m_g) {
			// Before the first size change there is nothing to show.
			if (m_backBuffer != null)
				canvas.drawBitmap(m_backBuffer, 0, 0, null);
		}
	}

	// one frame of the loop: input, sound, update, render
	private void frame() {
		// All input queued since the last frame is applied before Update, in arrival order.
		while (!m_events.isEmpty())
			handleEvent(m_events.remove(0));
		DashResourceProvider.soundMainLoop();
		synchronized (m_g) {
			// Until the view has a size the frame ends here: input and sound still run, but there
			// is no update, render, redraw or ad check.
			if (m_backBuffer == null)
				return;
			m_state.Update();
			// Update runs first, then the buffer is cleared to opaque black and the state draws
			// the whole frame over it.
			m_backBuffer.eraseColor(0xff000000);
			m_state.Render(m_g);
		}
		// Asks the UI thread to call onDraw, which copies the finished buffer.
		postInvalidate();
		// With applyAdDelay 1 and adTimeVal at t, the first frame after t + 2000 ms clears the
		// flag and posts setAdVisible once.
		if (applyAdDelay == 1 && System.currentTimeMillis() - adTimeVal > AD_DELAY_TIME) {
			applyAdDelay = 0;
			post(new Runnable() {
				public void run() {
					Frogger.me.setAdVisible();
				}
			});
		}
	}

	/**
	 * The game-loop thread: runs a frame every FRAME_TIME ms; pausing it pauses the state,
	 * unpausing resumes it.
	 */
	public class DashThread extends Thread {
		/**
		 * m_running and m_pauseRequested are set by other threads under this object's lock;
		 * m_paused is used only by the loop thread.
		 */
		private boolean m_running = true;
		private boolean m_pauseRequested = false;
		private boolean m_paused = false;

		public synchronized void pause() {
			m_pauseRequested = true;
		}

		public synchronized void unpause() {
			m_pauseRequested = false;
			// Wakes the loop if it is waiting in waitWhilePaused.
			notifyAll();
		}

		public void terminate() {
			synchronized (this) {
				m_running = false;
				notifyAll();
			}
			try {
				join(1000);
			} catch (InterruptedException e) {
			}
		}

		@Override
		public void run() {
			while (m_running) {
				long start = System.currentTimeMillis();
				try {
					// False means the thread was terminated, so no frame runs and the loop
					// condition then ends it.
					if (waitWhilePaused())
						frame();
				} catch (Throwable t) {
					// An error in one frame is logged and the loop carries on with the next.
					DashError.appendError("engine error " + t);
					t.printStackTrace();
				}
				long sleep = FRAME_TIME - (System.currentTimeMillis() - start);
				try {
					Thread.sleep(Math.max(sleep, 1));
				} catch (InterruptedException e) {
				}
			}
			// The last state is destroyed on the loop thread after its final frame.
			m_state.Destroy();
		}

		// returns false once terminated
		private boolean waitWhilePaused() throws InterruptedException {
			synchronized (this) {
				// Running case: no lock is held past this point, and the result is false once
				// terminate has run.
				if (!m_pauseRequested && !m_paused)
					return m_running;
			}
			// m_paused makes the pause work, state Pause and silencing, happen once per pause.
			if (!m_paused) {
				m_paused = true;
				m_state.Pause();
				DashResourceProvider.stopAllSound();
				DashResourceProvider.soundMainLoop();
			}
			synchronized (this) {
				// wait releases the lock, so unpause or terminate can change the flags and
				// notifyAll.
				while (m_pauseRequested && m_running)
					wait();
			}
			// Terminated while paused: the state is not resumed.
			if (!m_running)
				return false;
			m_paused = false;
			m_state.Resume();
			return true;
		}
	}
}
