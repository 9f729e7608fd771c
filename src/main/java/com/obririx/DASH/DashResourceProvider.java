package com.obririx.DASH;

import android.graphics.Typeface;
import android.os.Build;
import android.view.View;

import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import java.util.Hashtable;
import java.util.List;
import java.util.Random;

public class DashResourceProvider extends FS implements GameDefines {

	/* HashTable to efficiently store fonts. */
	public static Hashtable<String, DashFont> fontTable;
	public static View m_view = null;
	public static boolean loopSound = false;
	public static boolean useSmallValues = false;
	public static boolean res240Build = false;
	public static boolean useXLargeValues = false;
	
	/* Signals that alternative, lower quality code paths should be taken. */
	public static boolean m_isLowQuality = false;
	
	/*
	 * Source of random numbers for getRand.
	 */
	private static Random m_Random = new Random();

	static public float m_drawingAlpha = 1.0f;

	/* ~SECTION SOUND */

	public static final int SOUNDMODE_OFF = 0;
	public static final int SOUNDMODE_ON = 1;

	public static final String[] SOUNDMODE_NAME = { "off", "on", };

	private static int m_soundMode = SOUNDMODE_ON;

	private static SoundPlayer soundPlayer = null;

	private static final int METADATA_SOUND_MIME = 0;

	/* !SECTION SOUND */

	/* ~SECTION TIMERS */

	public static int m_nNumTimers = 0;
	public static long m_timers[]; // The Alarm clocks
	public static long m_timerPauses[]; // Holders for when the pause clock was started.

	/* !SECTION TIMERS */

	protected static float oldAlpha = 1.0f;
	/**
	 * Constructor - Load Header File containing File Data
	 * 
	 * @param header_file_ResId
	 *            - the resource ID of the header file to load
	 * @throws Exception
	 *             - if the file could not be found or read
	 */
	public DashResourceProvider(View handler, int header_file_ResId) throws Exception {
		
		m_view = handler;
		// The screen rectangle is sized from the view before any file data is loaded.
		m_rect = new AEERect(0, 0, DashResourceProvider.getScreenWidth(), DashResourceProvider.getScreenHeight());

		loadFS(header_file_ResId);


		// Initialise the timers
		final long appTime = System.currentTimeMillis();

		m_timers = new long[10];
		m_timerPauses = new long[10];

		// Set first timer to application time 
		m_timers[0] = appTime;
		// A pause stamp of 0 marks a timer as running, so timer 0 starts running at application
		// time.
		m_timerPauses[0] = 0L;
		m_nNumTimers = 1;



		soundPlayer = new SoundPlayer();
	
	}

	DashStorage m_storage = null;

	public static void setSizeValues() {
		// The thresholds use the shorter side, 320 or less and 240 or less, and the longer side,
		// 1000 or more. These flags are only ever set, never cleared, so calling this again after
		// a resize cannot lower them.
		if(Math.min(getScreenWidth(), getScreenHeight()) <= 320) {
			useSmallValues = true;
			if (Math.min(getScreenWidth(), getScreenHeight()) <= 240)
				res240Build = true;
		}
		else {
			if ((Math.max(getScreenWidth(), getScreenHeight()) >= 1000))
				useXLargeValues = true;
		}
	}
	
	
	public static void loadFeintData() {
		downloadAchievements();
		loadLeaderboard();
	}
	
	public static int getScreenWidth() {
		return m_view == null ?
				0 :
					m_view.getWidth();
	}

	public static int getScreenHeight() {
        // When soft keys are drawn, their bar height is excluded from the usable screen. With no
        // view attached, both dimensions are 0.
        return m_view == null ? 0 :
            (DashEngine.drawSoftKeys && DashEngine.softkeyFont != null)
                ? m_view.getHeight() - DashEngine.softkeyFont.getHeight()
                    :  m_view.getHeight();
	}

	public static long getTotalRam() {
		return Runtime.getRuntime().totalMemory();
	}

    public static void setLeftSoftKey(final String left) {
        DashEngine.setLeftSoftKey(left);
	}

    public static void setRightSoftKey(final String right) {
        DashEngine.setRightSoftKey(right);
	}

	private static AEERect m_rect;

	public static void setScreenArea() {
		m_rect.x = 0;
		m_rect.y = 0;
		m_rect.dx = DashResourceProvider.getScreenWidth();
		m_rect.dy = DashResourceProvider.getScreenHeight();
	}

	public static AEERect getScreenArea() {
		return m_rect;
	}

	private long m_maxBytes;

	void setMaxBytesAllowed(final long max) {
		m_maxBytes = max;
	}

	long getMaxBytesAllowed() {
		return m_maxBytes;
	}

	/**
	 * Get Random number between two extremes
	 * 
	 * @param min
	 *            - smallest allowed value
	 * @param max
	 *            - largest allowed value
	 * @return integer between min and max inclusive.
	 */
	public static int getRand(int min, int max) {
		// Swapped bounds are accepted, so getRand(7, 3) behaves like getRand(3, 7).
		if (min > max) {
			final int temp = min;
			min = max;
			max = temp;
		}

		// Masking the sign bit keeps the modulo non-negative. For example, min 3 and max 7 give a
		// range of 5, so the result is 3 to 7 inclusive.
		int result = (m_Random.nextInt() & 0x7FFFFFFF) % Math.abs((max - min) + 1);
		result += min;
		return result;
	}



	public static int getSDKVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	public static String getDeviceManufacturer() {
		return android.os.Build.MANUFACTURER;
	}

	public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	public static boolean isTrialMode() {

		return false;
	}

	/* ~SECTION get(X) */

	public static DashImage getImage(final int fileID) {
		return getImage(fileID, false);
	}
	
	public static DashImage getImage(final int fileID, final boolean isLowQuality) {

		final DashImage image;
		final FSNode file = findFile(fileID); // find the node for the required file

		if (file == null)
			image = null;
		else {
			// Every access stamps the node with an increasing tick, recording which file was used
			// most recently.
			file.accessTick = m_accessTick++;
			// The first getter to touch a node fixes its type. A later request for a different
			// kind returns null. isLowQuality only has an effect on the call that creates the
			// image.
			if (file.type == FSNT_VOID) { // if the file type is not set yet
				file.type = FSNT_IMAGE; // set the type to image
				file.dashObject = new DashImage(fileID, isLowQuality); // create the image
				image = (DashImage) file.dashObject;
			} else if (file.type == FSNT_IMAGE)
				image = (DashImage) file.dashObject;
			else {
				System.out.println("getImage could not cast file " + fileID + " to image, already cast as " + file.type);
				image = null;
			}

		}
		return image;
	}

	/**
	 * Returns the font for the given typeface name, creating and caching it on first use.
	 * 
	 * @param typeName
	 *            - "DEFAULT" for the system default typeface, otherwise the asset path of the typeface.
	 * @param size
	 *            - the point size of the requested font, or -1 to keep the size of a cached font.
	 * @return the cached or newly created font
	 */
	public static DashFont getFont(final String typeName, final int size) {

		if (fontTable == null)
			fontTable = new Hashtable<String, DashFont>();

		// A cached font is shared by every caller, so resizing it changes the size for all of
		// them. A size of -1 keeps the cached size.
		DashFont tmpFont = fontTable.get(typeName);
		if (tmpFont != null) {
			if (size != -1)
				tmpFont.resize(size);
		} else {
			Typeface face;
			// True only if this is the default font
			if (typeName.equals("DEFAULT"))
				face = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
			// If we are using one of our own fonts
			else
				face = Typeface.createFromAsset(Frogger.me.getAssets(), typeName);

			tmpFont = new DashFont(face, size);
			fontTable.put(typeName, tmpFont);
		}
		return tmpFont;
	}

	public static DashFont getFont(final int fileID) {
		// -1 selects the system default font without consulting the file table.
		if (fileID == -1)
			return getFont("DEFAULT", -1);
		else {
			final DashFont font;
			final FSNode file = findFile(fileID); // find the node for the required file

			if (file == null)
				font = null;
			else {
				file.accessTick = m_accessTick++;

				if (file.type == FSNT_VOID) { // if the file type is not set yet
					file.type = FSNT_FONT; // set the type to font
					file.dashObject = new DashFont(fileID); // create the font
					font = (DashFont) file.dashObject;
				} else if (file.type == FSNT_FONT)
					font = (DashFont) file.dashObject;
				else {
					System.out.println("getFont could not cast file " + fileID + " to font, already cast as " + file.type);
					font = null;
				}
			}
			return font;
		}
	}

	public static byte[] getBinary(final int fileID) {
		final byte[] bs;
		final FSNode file = findFile(fileID); // find the node for the required file

		if (file == null)
			bs = null;
		else {
			file.accessTick = m_accessTick++;

			if (file.type == FSNT_VOID) // if the file type is not set yet
				file.type = FSNT_DATA; // set the type to binary
			if (file.data == null) // if the file has not yet been read from the filesystem
				file.data = FS.getFile(fileID); // read the file from the filesystem


			bs = file.data;
		}
		return bs;
	}

    public static String[] getStringArray(final int fileID) {
		final String[] ss;
		final FSNode file = findFile(fileID); // find the node for the required file

		if (file == null)
			ss = null;
		else {
			file.accessTick = m_accessTick++;

			if (file.type == FSNT_VOID) // if the file type is not set yet
				file.type = FSNT_STRARRAY; // set the type to StringArray

			// The parsed array is cached and the raw bytes are dropped, so the file is read and
			// split only once. The String constructor decodes with the platform default charset.
			if (file.rawObject == null) {
				if (file.data == null) // if the file has not yet been read from the filesystem
					file.data = FS.getFile(fileID); // read the file from the filesystem
				
				file.rawObject = StringSplit(new String (file.data));
				file.data = null;
			}

			ss = (String[]) file.rawObject;
		}
		return ss;
	}


	private static String[] StringSplit(String input) {
		int lineCount = 0;
		char splitChar = '\n';
		
		// Treat lone carriage returns as line breaks when there are no newlines
		if (input.indexOf(splitChar) == -1) {
			input = input.replace('\r',splitChar);
		}
		
		int strPos = 0;
		
		// The line count is the number of separators plus one. For example, "a\nb\n" counts 3
		// lines, and the last one is empty. Empty input gives one empty string.
		do {
			strPos = input.indexOf(splitChar, strPos) + 1; //the +1 is added so we skip the newline character
			lineCount++;
		}
		while (strPos != 0);

		String[] toReturn = new String[lineCount];
		
		strPos = 0;
		int endStrPos;
		
 		for (int i = 0; i < lineCount; ++i) {
			endStrPos = input.indexOf(splitChar, strPos);
			
			if (endStrPos == -1)
				toReturn[i] = input.substring(strPos).trim();
			else
				toReturn[i] = input.substring(strPos, endStrPos).trim();
			
			
			strPos = endStrPos + 1; //the +1 is added so we skip the newline character
        }
 		
		return toReturn;
	}

	
	/**
	 * This reverses the four bytes. For example, 0x11223344 becomes 0x44332211. The mask after ">>
	 * 24" discards the sign extension of negative input.
	 */
	public static int INT_little_endian_TO_big_endian(int i) {
		return (  (0x000000ff & i) << 24 ) 	+ 
						(( 0x0000ff00 & i ) << 8) +
						((0x00ff0000 & i ) >> 8 ) +
						( i >> 24 & 0xff );
	}

	/**
	 * This swaps the two bytes. For example, 0x1234 becomes 0x3412.
	 */
	public static short SHORT_little_endian_TO_big_endian(short i) {
		return (short) (  ((i & 0xff) << 8 ) 
				+  (i >> 8 & 0xff) );
	}

	
	public static String getString(final int fileID) {
		final String s;
		final FSNode file = findFile(fileID); // find the node for the required file

		if (file == null)
			s = null;
		else {
			file.accessTick = m_accessTick++;

			if (file.type == FSNT_VOID) // if the file type is not set yet
				file.type = FSNT_STRING; // set the type to String

			// The decoded String is cached and the raw bytes are released, so later calls return
			// the same instance without reading the file again.
			if (file.rawObject == null) {
				if (file.data == null) // if the file has not yet been read from the filesystem
					file.data = FS.getFile(fileID); // read the file from the filesystem
				
				file.rawObject = new String (file.data);
				file.data = null;
			}

			s = (String) file.rawObject;
		}
		return s;
	}
	/* !SECTION */

	/* ~SECTION preload(X) */

	public static boolean preloadImage(final int fileID) {
		// Preloading succeeds only if both the wrapper object and its raw data can be obtained.
		return (getImage(fileID) != null) && (getImageRaw(fileID, false) != null);
	}

	public static boolean preloadFont(final int fileID) {
		return (getFont(fileID) != null) && (getImageRaw(fileID, false) != null);
	}

	/* !SECTION */

	/* ~SECTION SOUND */

	public static void setSound(int soundmode) {
		// Any int is stored. Only SOUNDMODE_OFF stops the playing sounds.
		m_soundMode = soundmode;

		if (m_soundMode == SOUNDMODE_OFF) {
			stopAllSound();
		}

	}

	public static int getSoundMode() {
		return m_soundMode;
	}

	protected static void soundMainLoop() {
		soundPlayer.update();
	}

	public static void playSound(int fileID, int loop, boolean is_sound_effect) {
		// When sound is off, requests are dropped, not queued.
		if (m_soundMode == SOUNDMODE_OFF)
			return;

		// Decide if the file is a sound effect
		if (is_sound_effect) {
			// Only a loop value of -1 requests looping. Any other value plays once.
			soundPlayer.playSound(fileID, (loop == -1));
		} else {
			soundPlayer.playMusic(fileID, (loop == -1));
		}

	}

	public static void loadSFX(int fileID) {
		soundPlayer.loadSFX(fileID);
	}

	/**
	 * Stops all active music sounds.
	 */
	public static void stopMusic() {
		// Make sure that the players are instantiated first.
		if (soundPlayer != null) {
			soundPlayer.stop();
		}
	}

	/**
	 * Stops a single SFX sound specified in parameter.
	 * 
	 * @param sound_id the SFX id to stop.
	 */
	public static void stopSFX(int sound_id) {
		soundPlayer.stopSFX(sound_id);
	}

	/**
	 * Stops all sounds no matter what state they are in.
	 */
	public static void stopAllSound() {

		// Make sure that the players are instantiated first.
		if (soundPlayer != null) {
			soundPlayer.stop();
			soundPlayer.stopSFX(-1);
		}
	}

	/**
	 * Returns true if the sound player is not playing a sound. Can be simple music or even a sound effect.
	 * 
	 * @return true if the player is stopped. False otherwise
	 */

	public static boolean isSoundStop() {
		return soundPlayer.isSoundStop();
	}

	public static void setSound(final boolean on) {
		if (on)
			m_soundMode = SOUNDMODE_ON;
		else {
			m_soundMode = SOUNDMODE_OFF;
			stopAllSound();
		}
	}

	/* !SECTION SOUND */

	/* ~SECTION TIME */

	// Gets the current time
	public static long getAppTime() {
		return getTime(0);
	}

	// Adds a timer to check
	public static int addTimer() {
		
		// There are only 10 slots, set in the constructor, and slot 0 is the application clock.
		// When all are taken this returns -1, which every accessor treats as out of range.
		if (m_nNumTimers == m_timers.length)
			return -1;

		long time = System.currentTimeMillis();
		int idx = m_nNumTimers;
		
		System.out.println(time);
		m_timers[m_nNumTimers] = time;
		m_timerPauses[m_nNumTimers++] = 0L;

		return idx;
	}

	// resets the timer
	public static void resetTimer(final int timerID) {
		if (timerID >= 0 && timerID < m_nNumTimers) {
			m_timers[timerID] = System.currentTimeMillis();
			m_timerPauses[timerID] = 0L;
		}
	}

	// gets how much time has passed on the timer
	public static long getTime(final int timerID) {
		final long system_time = System.currentTimeMillis();

		// An invalid id reads as -1, so callers cannot tell it from an elapsed time unless they
		// check the id first.
		if (timerID < 0 || timerID >= m_nNumTimers)
			return -1L;
		
		// A non-zero pause stamp means the timer is frozen. Adding the time since the pause to the
		// start and subtracting gives pause - start. For example, started at 1000 and paused at
		// 4000, it reads 3000 at any later time.
		if (m_timerPauses[timerID] != 0L) {

			// Get the time in the past we had stopped the timer (how much passed since the application startup when we stopped the timer)
			final long diffSinceStop = system_time - m_timerPauses[timerID];

			// Subtract the time it was stopped to the current time to sync correctly for the new start of the timer
			final long timeSoFar = (m_timers[timerID] + diffSinceStop);

			return (system_time - timeSoFar);
		} else
			return (system_time - m_timers[timerID]);
	}

	/**
	 * Pause the time now for a given timer id. The timer is restarted when resumeTimer is invoked.
	 * 
	 * @param timerID the timer id to pause.
	 */
	public static void pauseTimer(final int timerID) {

		if (timerID >= 0 && timerID < m_nNumTimers)
			m_timerPauses[timerID] = System.currentTimeMillis();

	}

	public static void pauseTimer(final int timerID, final long delay) {

		if (timerID >= 0 && timerID < m_nNumTimers)
			m_timerPauses[timerID] = (System.currentTimeMillis() - delay);

	}

	/**
	 * Resume a given paused timer id.
	 * 
	 * @param timerID
	 */
	public static void resumeTimer(int timerID) {
		// Moving the start forward by the paused span removes that span from later readings. For
		// example, start 1000, paused at 4000, resumed at 9000: the start becomes 6000, so the
		// timer reads 3000 again.
		if ((timerID >= 0 && timerID < m_nNumTimers) && m_timerPauses[timerID] != 0L) {

			final long timerTime = m_timers[timerID];
			final long delta = System.currentTimeMillis() - m_timerPauses[timerID];
			m_timers[timerID] = timerTime + delta;
			m_timerPauses[timerID] = 0L;

		}

	}

	/**
	 * Pause the time now for all timers. The timers are restarted when resumeAllTimers is invoked.
	 */
	public static void pauseAllTimers() {
		final long pauseTime = System.currentTimeMillis();

		for (int i = 0; i < m_nNumTimers; ++i) {

			// A timer that is already paused keeps its earlier pause stamp, so a second pause
			// cannot shorten its reading.
			if (m_timerPauses[i] == 0L) {
				m_timerPauses[i] = pauseTime;
			}
		}

	}

	public static void pauseAllTimers(final long delay) {
		final long pauseTime = System.currentTimeMillis() - delay;

		for (int i = 0; i < m_nNumTimers; ++i) {

			if (m_timerPauses[i] == 0L) {
				m_timerPauses[i] = pauseTime;
			}
		}

	}

	/**
	 * Resumes all the paused timers.
	 */
	public static void resumeAllTimers() {

		final long resumeTime = System.currentTimeMillis();

		for (int i = 0; i < m_nNumTimers; ++i) {
			if (m_timerPauses[i] != 0L) {

				final long timerTime = m_timers[i];
				final long delta = resumeTime - m_timerPauses[i];
				m_timers[i] = timerTime + delta;
				m_timerPauses[i] = 0L;
			}
		}

	}

	// removes the last timer from the stack
	public static void removeLastTimer() {
		// Timers form a stack, so only the most recently added id becomes invalid. The cleared
		// slot is reused by the next addTimer.
		m_nNumTimers--;

		m_timers[m_nNumTimers] = 0L;
		m_timerPauses[m_nNumTimers] = 0L;
	}

	/* !SECTION */

	// Integer square root, computed bit by bit
	public static int Fsqrt(int v) {

		// This returns floor(sqrt(v)) by trying each result bit from 2^15 down to 2^0. For
		// example, Fsqrt(16) is 4 and Fsqrt(10) is 3. Negative input matches no step and returns
		// 0.
		int g = 0;

		if (v >= (1 << 30)) {
			g = 1 << 15;
			v -= (g << 15);
		}

		int temp = (g << 15) + (1 << 28);
		if (v >= temp) {
			g += (1 << 14);
			v -= temp;
		}

		temp = (g << 15) + (1 << 28);
		if (v >= temp) {
			g += (1 << 14);
			v -= temp;
		}

		temp = (g << 14) + (1 << 26);
		if (v >= temp) {
			g += (1 << 13); v -= temp;
		}

		temp = (g << 13) + (1 << 24);
		if (v >= temp) {
			g += (1 << 12);
			v -= temp;
		}

		temp = (g << 12) + (1 << 22);
		if (v >= temp) {
			g += (1 << 11);
			v -= temp;
		}

		temp = (g << 11) + (1 << 20);
		if (v >= temp) {
			g += (1 << 10);
			v -= temp;
		}

		temp = (g << 10) + (1 << 18);
		if (v >= temp) {
			g += (1 << 9);
			v -= temp;
		}

		temp = (g << 9) + (1 << 16);
		if (v >= temp) {
			g += (1 << 8);
			v -= temp;
		}

		temp = (g << 8) + (1 << 14);
		if (v >= temp) {
			g += (1 << 7);
			v -= temp;
		}
			
		temp = (g << 7) + (1 << 12);
		if (v >= temp) {
			g += (1 << 6);
			v -= temp;
		}

		temp = (g << 6) + (1 << 10);
		if (v >= temp) {
			g += (1 << 5);
			v -= temp;
		}

		temp = (g << 5) + (1 << 8);
		if (v >= temp) {
			g += (1 << 4);
			v -= temp;
		}

		temp = (g << 4) + (1 << 6);
		if (v >= temp) {
			g += (1 << 3);
			v -= temp;
		}

		temp = (g << 3) + (1 << 4);
		if (v >= temp) {
			g += (1 << 2);
			v -= temp;
		}

		temp = (g << 2) + (1 << 2);
		if (v >= temp) {
			g += (1 << 1);
			v -= temp;
		}

		// The last bit needs no subtraction because v is not read again.
		temp = (g << 1) + (1 << 0);
		if (v >= temp) {
			g += (1 << 0);
		}

		return g;
	}

	public static int alphaFloatToInt(float input) {
		// The conversion truncates. For example, 0.5 gives 127 and 1.0 gives 255.
		return (int) ((input * 255));
	}
	
	public static float alphaIntToFloat(int input)
	{
		return input / 255.0f;
	}
	
	/*!
     * \brief Set the alpha transparency of drawing code
     * Note this function will overwrite the alpha of what is being set;
     * the previous alpha is kept so that clearDrawingAlpha can restore it
     *
     * \param in the alpha value to write from 0 to 1.f (0%-100%)
     *
     */
	public static void setDrawingAlpha(final float in) {
		// Alpha is clamped to 0 through 1. Only one previous value is kept, so nested calls to set
		// and clear do not restore the outer alpha.
		final float alpha = Math.max(Math.min(in, 1.f), 0.f);

		oldAlpha = m_drawingAlpha;
		m_drawingAlpha = alpha;
		
		Graphics.m_paint.setAlpha(alphaFloatToInt(alpha));
	}
	
	public static void clearDrawingAlpha()
	{
		m_drawingAlpha = oldAlpha;
		
		Graphics.m_paint.setAlpha(alphaFloatToInt(m_drawingAlpha));
	}
	
	public static float getDrawingAlpha() {
		return m_drawingAlpha;
	}

	private static Leaderboard lb = null;
	public static Leaderboard getLeaderboard() {
		return isTrialMode() ? null : lb;
	}
	private static void loadLeaderboard() {
			Leaderboard.list(new Leaderboard.ListCB() {
	            @Override
	            public void onSuccess(final List<Leaderboard> objects) {
	            	if (objects == null)
	            		return;
	            	
	            	// If several leaderboards share this name, the last one in the list wins.
	            	for (int i = 0; i < objects.size(); i++) {
	            		if (objects.get(i).name.equals("High Score")) {
	            			lb = objects.get(i);
	            		}
	            	}
	            }

	            @Override
	            public void onFailure(final String s) {
	            	lb = null;
	            }
	        });
	}
	
	public static void EarnHighScore(long score) {
		// Scores are dropped until the leaderboard list has loaded successfully.
		if (!isTrialMode() && lb != null) {
	        Score s = new Score(score);
	        s.submitTo(lb, new Score.SubmitToCB() {
	            @Override
	            public void onSuccess(final boolean newHighScore) {
	            }

	            @Override
	            public void onFailure(final String s) {
	            }
	        });
			
		}
	}
	
	private static List<Achievement> m_achievements = null;
	public static Achievement getAchievement(final int id) {
		// id is an index into the downloaded achievement list.
		return isTrialMode() ? null : m_achievements.get(id);
	}

	private static void downloadAchievements() {
		Achievement.list(new Achievement.ListCB() {
            @Override
            public void onSuccess(final List<Achievement> objects) {
            	m_achievements = objects;
            }

            @Override
            public void onFailure(final String s) {
            	m_achievements = null;
            }
        });
	}
	
	public static void AwardAchievement(final int id) {
		if (!isTrialMode()) {
			if (m_achievements == null) {
				downloadAchievements();
			}
			
			// If the list is still unset after requesting it, the award is dropped rather than
			// retried.
			if (m_achievements == null)
				return;
			
			final Achievement achievement = getAchievement(id);
			
			if (achievement != null && !achievement.isUnlocked) {
				achievement.unlock(new Achievement.UnlockCB() {
		            @Override
		            public void onSuccess(boolean newUnlock) {
		            }

		            @Override
		            public void onFailure(String s) {
		            }
		        });
			}
		}
	}
}
