/*
 * Runs one play session of a lane-crossing frog game as an app state. Update drives everything.
 * While loading, it calls preload one step per frame and then load. While playing, it first gives
 * control to an open pause or high-score menu, then fires any timed game event whose delay has
 * passed, then moves cars, turtles, logs and hazards, resolves the player's collisions and goal
 * captures, and recycles objects that leave the screen. Death, goal, stage-clear, game-over and
 * high-score events are queued through triggerGameEvent, and touches and keys are funnelled
 * through KeyPressed into player commands. Scores and several events of the live run are recorded
 * into GhostData, and in ghost mode a saved run is read from storage and replayed beside the
 * player. Most tuning values are static and load rescales them for small screens, so they are
 * shared by every instance.
 */
package com.obririx.DASH;

import android.graphics.Typeface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.util.Vector;

/**
 * Acts both as an app state driven by its handler and as the handler for the ss_Menu overlays it
 * creates. Those overlays call back into RequestStateChange and RequestDestroy on this object.
 */
public class gs_Frogger implements AppState, AppStateHandler, GameDefines, SPDefines {

	/**
	 * The ordinal of each constant is the index passed to DashResourceProvider.AwardAchievement,
	 * so reordering the constants changes which achievement each award call grants.
	 * ACHIEVEMENT_NAMES lists display names in the same positions.
	 */
	enum EAN {
		LEVEL3, /*0*/
		LEVEL6, /*1*/
		LEVEL9, /*2*/
		LEVEL12, /*3*/
		LEVEL15, /*4*/
		LADIESMAN, /*5*/
		SQUAREDANCER,/*6*/
		FREQUENTFLYER,/*7*/
		NEVERSAYDIE,/*8*/
		CROCJOCKEY,/*9*/
	}
	// -- UI Mode input states
	public static final byte MAIN = 0;
	public static final byte PAUSE = 1;
	public static final byte HIGHSCORE = 2;
	// -- Player Input Mode enums
	public static final byte TAP = 0;
	public static final byte SLIDE = 1;
	public static final byte ACCEL = 2;
	public static final byte DPAD = 3;
	public static final byte JOYSTICK = 4;
	//stored in the prefs now...
	byte m_inputMode = DashResourceProvider.useXLargeValues ? JOYSTICK : SLIDE;
	// -- Game event types
	public static final byte EGE_NONE = 0;
	/**
	 * Values held by m_gameEventType. Anything other than EGE_NONE means a timed event is pending:
	 * Update centres the joystick knob and acts on the event once m_gameEventDelay milliseconds
	 * have passed since m_gameEventTimer.
	 */
	public static final byte EGE_GOAL = 1;
	public static final byte EGE_STAGE_CLEAR = 2;
	public static final byte EGE_DEATH = 3;
	public static final byte EGE_GAMEOVER = 4;
	public static final byte EGE_HIGHSCORE = 5;
	public static final byte EGE_NUM = 6;
	/**
	 * loadLevel reads level-file number level % NUM_LEVEL_FILES and raises lane speeds by
	 * SPEED_MOD * level / NUM_LEVEL_FILES. For example, level 7 reads file 2 with a modifier of
	 * 0.15 * 1.4 = 0.21, so its speeds are multiplied by 1.21.
	 */
	public static int NUM_LEVEL_FILES = 5;
	public static float SPEED_MOD = .15f;
	/**
	 * Tile size in pixels. load lowers it to 35x32 on small builds, and because it is static the
	 * change remains for every later instance in the process.
	 */
	public static int TILESIZE_W = 53;
	public static int TILESIZE_H = 53;
	/**
	 * Milliseconds allowed per attempt. A player who has not failed or won dies once currTime -
	 * m_timerStart exceeds this. The time bar shows the remaining share, so 12000 ms elapsed
	 * leaves 60 percent.
	 */
	public static int GAME_TIMER_PERIOD = 30000;
	public static int DEATH_DELAY = 3000;
	public static int STAGE_CLEAR_DELAY = 6500;
	/**
	 * Tolerances passed to rectCollision for goal, clone, platform and top-row checks; the CAR
	 * pair is used only for car hits. load lowers all four on small builds.
	 */
	public static int COLLISION_FUDGE_AMT_X = 15;
	public static int COLLISION_FUDGE_AMT_Y = 2;
	public static int COLLISION_CAR_FUDGE_AMT_X = 4;
	public static int COLLISION_CAR_FUDGE_AMT_Y = 2;
	/**
	 * A fly stays in its goal for FLY_ACTIVE_TIME ms. After FLY_INACTIVE_TIME ms without one,
	 * Update rolls for a new fly.
	 */
	public static int FLY_ACTIVE_TIME = 5000;
	public static int FLY_INACTIVE_TIME = 10000;
	/**
	 * An active alligator shows frame dt / (600 / 5) = dt / 120, clamped to 4. Its animation
	 * therefore settles on the last frame after 480 ms, while the alligator itself stays for
	 * ALLIGATOR_ACTIVE_TIME ms.
	 */
	public static int ALLIGATOR_FRAMES = 5;
	public static int ALLIGATOR_ANIM_TIME = 600;
	public static int ALLIGATOR_ACTIVE_TIME = 3000;
	public static int ALLIGATOR_INACTIVE_TIME = 10000;
	/**
	 * Height of the black bottom strip on res240 builds. load subtracts it from the world view,
	 * and DrawHud paints it.
	 */
	public static int XSMALL_BOTTOM_HGT = 32;
	/**
	 * Height of the black ad strip at the top of res240 builds with ads. load pushes the world
	 * view down by this amount.
	 */
	public static int SMALL_AD_HGT = 39;
	/**
	 * Vertical offsets of the two water strips, added to the world's camera offset in Render. load
	 * rescales both on small builds.
	 */
	public static int NEAR_WATER_Y_OFFSET = 291;
	public static int FAR_WATER_Y_OFFSET = 44;
	public static int WATER_ANIM_FRAME_TIME = 300;
	/**
	 * Milliseconds per animation frame for each bush type, indexed by sBushAnim.m_bushType, which
	 * is 0, 1 or 2.
	 */
	public static int[] ANIM_TIME_BUSH = { 200, 500, 300, };
	public static String[] ACHIEVEMENT_NAMES = { "Puddle Jumper", "Pond Hopper",
	"River Skipper", "Lake Leaper", "Ocean Vaulter", "Ladies Man",
	"Square Dancer", "Frequent Flyer", "Never Say Die", "Croc Jockey", };
	//-- Game States
	enum EFGS {
		LOADING, //loading all data to run the game.
		PLAYING //running the actual game.
	}
	/**
	 * Starts at LOADING. Update switches it to PLAYING only after preload reports done and load
	 * has run. Render and HandleTouch check it so that nothing touches unloaded resources.
	 */
	private EFGS m_state = EFGS.LOADING;
	/**
	 * Zero-based level index; the HUD shows it plus one. Stage-clear paths increment it, and the
	 * value -1 selects the SND_CLEAR jingle and is passed as the first flag when clones are built.
	 */
	public int m_levelID;
	protected AppStateHandler m_handler;
	/**
	 * Step counter for preload. Each call runs one case and advances it until it reaches 8, where
	 * it stays.
	 */
	private int m_preloadState = 0;
	////////////////////////////////////////////////////////////////////////
	/// Game Event States. i.e. Special Logic before/during regular game loop
	//////////////////////////////////////////////////////////////////////
	byte m_gameEventType = EGE_NONE;
	/**
	 * Level-relative time, in ms, at which the pending event was queued. Update fires the event
	 * once currTime - m_gameEventTimer exceeds m_gameEventDelay.
	 */
	long m_gameEventTimer;
	long m_gameEventDelay;
	/// Basic State Variables
	boolean m_hudPressed;
	/**
	 * Also used for the goal time bonus and for the "TIME" message. While the player is failing or
	 * winning, Render draws the time bar from this frozen value instead of the running clock.
	 */
	long m_freezeTimerDT; //timer value in ms frozen at death or goal
	public long m_levelStart; //ms when level started
	/**
	 * Reset on every respawn and on every non-final goal capture, so each attempt gets the full
	 * GAME_TIMER_PERIOD.
	 */
	long m_timerStart; //level time in ms when the current timer run started
	boolean m_GameOver; //Game over game state
	boolean m_StageClear; //Clear game state
	/**
	 * Set at the end of initLevel. The next Update resets timer 1 and clears it. Until then Render
	 * draws nothing and HandleTouch ignores input, so no frame runs against the old level's times.
	 */
	public boolean m_restartTimer = false;
	/// -- Special state variables
	boolean m_paused; //hacky, but just for the pause menu,
	/**
	 * While this menu exists, Update, input and rendering are routed to it, and the game world
	 * freezes.
	 */
	AppState m_pauseState = null; //hacky too.
	/**
	 * High-score menu, created by the EGE_HIGHSCORE event once a game ends. While it exists it
	 * receives Update and all input.
	 */
	AppState m_hsState = null; //hacky too.
	/**
	 * Chosen by the caller. When set, load reads the saved ghost run and Update replays it through
	 * UpdateGhostFrogger.
	 */
	boolean m_playGhostMode;
	boolean m_drawGhostFrogger;
	/**
	 * Set by IncrementScore as soon as the score passes the cached high score. It forces the run's
	 * ghost data to be written when the game ends.
	 */
	public boolean m_saveGhostData; //if you recorded a new high score...
	/**
	 * When true, UpdateGhostFrogger returns at once and the replay stops advancing.
	 */
	boolean m_stopGhostUpdates = false;
	/// Reused temporary variables
	Vector2D m_inputSlideStart;
	/**
	 * Scratch rectangle that HandleTouch fills with a button or HUD hit area before testing the
	 * touch point. load makes it refer to the same object as worldView.
	 */
	AEERect view = new AEERect(0, 0, 0, 0);
	/**
	 * Screen rectangle the world is drawn into. load computes it per device class and ad layout
	 * and hands it to FroggerTopDownWorld.
	 */
	private AEERect worldView;
	/**
	 * Reused rectangle for the top-row check, which kills a player who reaches the top row outside
	 * any goal.
	 */
	private AEERect goalArea;
	/// Savegame & Ghost Data
	SaveGame sg;
	/**
	 * Shared preferences: the high score, the input mode and the ghost-available flag.
	 */
	SavePrefs sp;    
	public GhostData m_gd;
	/**
	 * High score shown on the HUD. It is raised as soon as the running score passes it, and the
	 * string form is cached so the HUD does not convert the number every frame.
	 */
	int m_cachedHighScore;
	String m_highScoreString;
	String m_scoreString;
	// Misc Instance Data
	boolean m_middleLaneSnake;
	/**
	 * Running total of the replayed ghost's score, used in the HUD and compared with the player's
	 * score when the game ends.
	 */
	int m_ghostScore;
	// Resources                                    
	DashFont m_messageFont;
	DashFont m_messageFont2;
	DashFont m_smallFont;
	DashFont m_largeFont;
	/**
	 * Bush animation images, indexed by bush type.
	 */
	public DashImage[] m_bushImages;
	DashImage[] m_waterImages;
	DashImage m_olive;
	/**
	 * Key sequence checked in KeyPressed: up, up, down, down, left, right, left, right.
	 * surpriseCursor counts how many keys in a row have matched. Once all have matched,
	 * surpriseActive changes lane 3's frame and the cars spawned in lane 2.
	 */
	public static int[] surpriseDelorean;
	public static boolean surpriseActive;
	public static int surpriseCursor;
	/**
	 * Arcade-cabinet artwork, loaded in preload only on extra-large builds and drawn by DrawHud
	 * there.
	 */
	DashImage m_cabinetBG;
	DashImage m_cabinetCover;
	DashImage m_jsBase;
	DashImage m_jsPeg;
	DashImage m_joyStick;
	DashImage m_cabButton;
	// -- Joystick position and center
	private int jsCenterX;
	private int jsx;
	private int jsCenterY;
	private int jsy;
	// -- Game Struct Data and Objects
	AvatarFrogger m_frogger;
	AvatarFrogger m_ghostFrogger;
	/**
	 * Ten decorative bush animations. load positions them and initLevel gives them random frame
	 * start times.
	 */
	public sBushAnim[] m_bushes;
	/**
	 * Current water frame, advanced every WATER_ANIM_FRAME_TIME ms in Update and drawn for both
	 * water strips.
	 */
	private int m_waterFrame;
	private long m_waterFrameStartTime;
	EnemySnake m_middleSnake;
	/**
	 * Frogs left behind in captured goals. An idle player who touches one dies as if hit by a car.
	 */
	Vector<AvatarFrogger> m_winClones = new Vector<AvatarFrogger>();
	Vector<AvatarFrogger> m_ghostWinClones = new Vector<AvatarFrogger>();
	/**
	 * Moving objects by list. m_cars holds lanes 0 to 4, m_turtles holds turtles and otters, and
	 * m_logs holds logs and crocodiles. Purple frogs and snakes ride logs and are tied to their
	 * log by matching uid.
	 */
	Vector<TopDownWorldObj> m_cars = new Vector<TopDownWorldObj>();
	Vector<TopDownWorldObj> m_turtles = new Vector<TopDownWorldObj>();
	Vector<TopDownWorldObj> m_logs = new Vector<TopDownWorldObj>();
	Vector<PurpleFrog> m_pFrogs = new Vector<PurpleFrog>();
	Vector<EnemySnake> m_snakes = new Vector<EnemySnake>();
	/**
	 * numGoals comes from the world's goal list. numGoalsAchieved counts captures in the current
	 * level and reaching numGoals clears the stage.
	 */
	int numGoals;
	int numGoalsAchieved;
	/**
	 * Id handed to each new log and to any rider spawned with it. Update then matches riders to
	 * logs by uid.
	 */
	int m_logID;
	/**
	 * Highest row reached this attempt, counted from the bottom of the world. Each new maximum
	 * scores 10. It is reset to 1 on respawn.
	 */
	int m_maxHeight;
	FroggerTopDownWorld m_world;
	/**
	 * Per-goal capture flags for the player. Captured goals cannot be taken again and are skipped
	 * when a fly or alligator is placed.
	 */
	boolean goalsAchieved[];
	boolean ghostGoalsAchieved[];
	/// Overhead Flies Data
	DashImage m_flyImages;
	byte m_flyRandom;
	boolean m_flyActive;
	long m_flyTimer;
	/// Alligator data
	DashImage m_gatorImage;
	byte m_alligatorRandom;
	boolean m_alligatorActive;
	long m_alligatorTimer;
	int m_gatorFrame;
	/// Overhead Lives data
	DashImage m_froggerLivesImage;
	/// Top Timer data
	DashImage m_timebarImage;
	/// Achievement Tracker Data
	int m_squareAchievementCursor;
	int m_ladiesAchievementCursor;
	int m_fliesAchievementCursor;
	int m_jockeyAchievementCursor;
	int m_neverDieAchievementCursor;
	//when set, death events are ignored
	static public boolean m_hax = false;
	/**
	 * Set by every constructor to 90 on small builds and 55 otherwise. Because it is static, the
	 * latest instance's value holds for all.
	 */
	public static int updateInterval = 55;
	/**
	 * Read positions into the replay vectors of scores, events and commands.
	 */
	private int nGSCnt;
	private int nGECnt;
	private int nGCCnt;
	/**
	 * After a non-final goal capture, timer 1 is paused. Update counts timeLag up to 10 over
	 * successive frames and resumes the timer on the frame after that.
	 */
	private int timeLag = 0;
	private boolean isTimeLag = false;
	/**
	 * Private copies of the loaded ghost records, walked with the n*Cnt cursors. Some paths set a
	 * copy to null once it is used up.
	 */
	private Vector<sScoreData> m_nextGhostScore;
	private Vector<sEventData> m_nextGhostEvent;
	private Vector<sCommandData> m_nextGhostCommand;
	/**
	 * True between an accepted touch press and its release in SLIDE or JOYSTICK mode. In joystick
	 * mode, Update keeps the knob centred while it is false.
	 */
	boolean m_touchStart = false;

	/**
	 * Only cheap setup happens here: the message font, the rectangles, the update interval and, on
	 * extra-large builds, the joystick centre. Images and level data wait for preload and load.
	 */
	public gs_Frogger(AppStateHandler handler, int lvl, boolean ghostMode) {
		m_handler = handler;
		m_levelID = lvl;
		m_playGhostMode = ghostMode;
		m_state = EFGS.LOADING;
		m_preloadState = 0;
		Typeface typeFace = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);		
		// MESSAGE FONTS
		if (DashResourceProvider.useSmallValues) {
			m_messageFont = new DashFont(typeFace, 24);
		} else {
			m_messageFont = new DashFont(typeFace, 40);
		}

		m_messageFont.setColor(Graphics.MAKE_COLOR(120, 240, 60));

		worldView = new AEERect();
		goalArea = new AEERect();
		if (DashResourceProvider.useSmallValues) {
			updateInterval = 90;
		} else {
			updateInterval = 55;
		}

		// Reuseable Objects:
		m_inputSlideStart = new Vector2D();

		// On extra-large builds, screens taller than 1024 put the joystick horizontally centred at
		// y 1080. Others use the fixed point (300, 938).
		if (DashResourceProvider.useXLargeValues) {
			if(DashResourceProvider.getScreenHeight() > 1024) {
				jsCenterX = DashResourceProvider.getScreenWidth()/2;
				jsCenterY = 1080;
				jsx = jsCenterX;
				jsy = jsCenterY;
			} else {
				jsCenterX = 300;
				jsx = jsCenterX;
				jsCenterY = 938;
				jsy = jsCenterY;
			}
		}
	}

	/**
	 * Runs one loading step per call (procLimit is 1) so that Render can show "Loading..." between
	 * steps. It returns true on the ninth call, when m_preloadState reaches 8, and keeps returning
	 * true after that because case 8 returns before incrementing.
	 */
	public boolean preload() {
		int procLimit = 1;
		int procCtr = 0;
		while (procCtr < procLimit) {
			switch (m_preloadState) {
			case 0:
				//Load All Bush Images
				m_bushImages = new DashImage[3];
				for (int i = 0; i < 3; ++i) {
					m_bushImages[i] = DashResourceProvider.getImage(BUSH_ANIM_LARGE + i);
					m_bushImages[i].setLowQuality(true);
				}
				break;
			case 1:
				//Load All Water Images
				m_waterImages = new DashImage[2];
				m_waterImages[0] = DashResourceProvider.getImage(WATER_ANIM_NEAR);
				m_waterImages[0].setLowQuality(true);
				m_waterImages[1] = DashResourceProvider.getImage(WATER_ANIM_FAR);
				m_waterImages[1].setLowQuality(true);
				break;
			case 2:
				m_flyImages = DashResourceProvider.getImage(IMG_FLY);
				m_flyImages.setLowQuality(true);
				m_gatorImage = DashResourceProvider.getImage(IMG_ENEMY_GATOR);
				m_gatorImage.setLowQuality(true);
				m_froggerLivesImage = DashResourceProvider.getImage(IMG_FROGGER_LIVES);
				m_froggerLivesImage.setLowQuality(true);
				break;
			case 3:
				m_timebarImage = DashResourceProvider.getImage(IMG_TIMEBAR);
				m_timebarImage.setLowQuality(true);
				m_olive = DashResourceProvider.getImage(IMG_LEVEL_OLIVE);
				m_olive.setLowQuality(true);
				// Calls whose result is not kept are made only to load the resource during
				// preload. Entity code looks these images up later by id.
				DashResourceProvider.getImage(IMG_PLATFORM_TURTLE, true);
				break;
			case 4:
				DashResourceProvider.getImage(IMG_ENEMY_SNAKE, true);
				DashResourceProvider.getImage(IMG_ENEMY_CROC, true);
				DashResourceProvider.getImage(IMG_ENEMY_CARS, true);
				break;
			case 5:
				DashResourceProvider.getImage(IMG_ENEMY_OTTER, true);
				DashResourceProvider.getImage(IMG_FROGGER_NEW, true);
				DashResourceProvider.getImage(IMG_PURPLE_FROG, true);
				break;
			case 6:
				DashResourceProvider.getImage(IMG_WAKE, true);
				DashResourceProvider.getImage(IMG_SMOKE, true);
				DashResourceProvider.getImage(IMG_PLATFORM_LOG2, true);
				break;
			case 7:
				DashResourceProvider.getImage(IMG_PLATFORM_LOG3, true);
				DashResourceProvider.getImage(IMG_PLATFORM_LOG4, true);
				DashResourceProvider.getImage(MAP_01_IMG, true);
				// Cabinet artwork is loaded only on extra-large builds. DrawHud and HandleTouch
				// read these fields only on those builds.
				if(DashResourceProvider.useXLargeValues) {
					m_cabinetBG = DashResourceProvider.getImage(IMG_CABINET_BG, true);
					m_cabinetCover = DashResourceProvider.getImage(IMG_CABINET_COVER, true);
					m_jsBase = DashResourceProvider.getImage(IMG_JOYSTICK_BASE, true);
					m_jsPeg = DashResourceProvider.getImage(IMG_PEG, true);
					m_joyStick = DashResourceProvider.getImage(IMG_JOYSTICK, true);
					m_cabButton = DashResourceProvider.getImage(IMG_CABINET_BUTTON, true);
				}
				break;
			case 8:
				return true;
			}
			m_preloadState++;
			procCtr++;
		}
		return false;
	}

	/**
	 * Prepares a level for play in this order: rescale the static sizes, read the save data and
	 * prefs, build the fonts, fit worldView to the device and ad layout, build the world and the
	 * player, read the ghost file, lay out the bushes, start the music, then initLevel. The world
	 * must be built after the rescale because LoadLevel takes TILESIZE_W and TILESIZE_H.
	 */
	public void load() {
		//Init temporary embedded scaling for load data
		if (DashResourceProvider.useSmallValues) {
			TILESIZE_W = 35;
			TILESIZE_H = 32;
			COLLISION_FUDGE_AMT_X = 9;
			COLLISION_FUDGE_AMT_Y = 1;
			COLLISION_CAR_FUDGE_AMT_X = 2;
			COLLISION_CAR_FUDGE_AMT_Y = 1;
			NEAR_WATER_Y_OFFSET = 176;
			FAR_WATER_Y_OFFSET = 25;
		}
		// Load Save Data
		m_saveGhostData = false;
		sg = DashEngine.m_savedGame;
		sp = DashEngine.m_savedPrefs;
		// A missing "highScore" pref falls back to 0.
		m_cachedHighScore = sp.getPref("highScore", 0);
		m_highScoreString = Integer.toString(m_cachedHighScore);
		m_scoreString = "0";
		surpriseDelorean = new int[]{DashEngine.KEY_UP, DashEngine.KEY_UP, DashEngine.KEY_DOWN, DashEngine.KEY_DOWN,
			DashEngine.KEY_LEFT, DashEngine.KEY_RIGHT, DashEngine.KEY_LEFT, DashEngine.KEY_RIGHT};
		surpriseActive = false;
		// Basic UI Resources:
		m_hudPressed = false;
		m_paused = false;
		Typeface typeFace = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		int fontSize = DashResourceProvider.useSmallValues ? 12 : 18;
		m_smallFont = new DashFont(typeFace, fontSize);
		fontSize = DashResourceProvider.useSmallValues ? 16 : 26;
		m_largeFont = new DashFont(typeFace, fontSize);
		fontSize = DashResourceProvider.useSmallValues ? 24 : 40;
		m_messageFont2 = new DashFont(typeFace, fontSize);
		m_messageFont2.setColor(0);
		int mapNo = m_levelID;
		m_neverDieAchievementCursor = 0;
		// The background map image sets the world's size and is used to centre it on screen.
		DashImage bgIMG = DashResourceProvider.getImage(MAP_01_IMG);
		//Set view area (adjusted for device fit below)
		worldView.x = DashResourceProvider.getScreenArea().x;
		worldView.y = DashResourceProvider.getScreenArea().y;
		worldView.dx = DashResourceProvider.getScreenArea().dx;
		worldView.dy = DashResourceProvider.getScreenArea().dy;

		// On res240 builds the world fills the screen minus the bottom strip. Otherwise it is
		// centred vertically: on an 800 px screen with a 700 px map, y = (800 - 700) / 2 = 50 and
		// dy = 800 - 50 = 750.
		if(DashResourceProvider.res240Build) {
			worldView.dx = DashResourceProvider.getScreenWidth();
			worldView.dy = DashResourceProvider.getScreenHeight();
			worldView.dy -= XSMALL_BOTTOM_HGT;
		} else {
			worldView.y = (worldView.dy - bgIMG.getHeight())/2;
			worldView.dy = worldView.dy - worldView.y;
		}
		// Vertical room above the world for the HUD. The branches below may replace it.
		m_hudYOffset = worldView.y;
		// With ads, res240 builds move the world below the ad strip. Other builds pin the world at
		// x 0, at y 48 on small builds or 80 otherwise, with exactly the map's size and no HUD
		// offset.
		if(DashEngine.isAdSupported()) {
			if(DashResourceProvider.res240Build) {
				worldView.y = SMALL_AD_HGT;
				worldView.dy -= SMALL_AD_HGT;
				m_hudYOffset = worldView.y;
			} else {
				worldView.x = 0;
				worldView.y = DashResourceProvider.useSmallValues ? 48 : 80;
				worldView.dx = bgIMG.getWidth();
				worldView.dy = bgIMG.getHeight();
				m_hudYOffset = 0;
			}
		}

		// Extra-large builds centre the map horizontally, for example (1280 - 480) >> 1 = 400, and
		// put its top at y 100, or 200 on screens taller than 1024. This overrides the layouts
		// above.
		if(DashResourceProvider.useXLargeValues) {
			AEERect screen = DashResourceProvider.getScreenArea();
			worldView.x = (screen.dx - bgIMG.getWidth())>>1;
			worldView.y = 100;
			if(DashResourceProvider.getScreenHeight() > 1024) {
				worldView.y += 100;
			}
			worldView.dx = bgIMG.getWidth();
			worldView.dy = bgIMG.getHeight();
			m_hudYOffset = 80;
		}
		view = worldView;
		//World Data
		m_frogger = new AvatarFrogger(false,true,this);
		m_world = new FroggerTopDownWorld(worldView);
		m_world.LoadLevel(MAP_01_IMG, TILESIZE_W, TILESIZE_H, 9, 13, 2, 0, MAP_01_DAT);
		// The goal flag arrays are sized from the loaded world's goal list. initLevel and Update
		// index them by goal position.
		numGoals = m_world.m_goals.size();
		numGoalsAchieved = 0;
		goalsAchieved = new boolean[numGoals];
		m_frogger.m_worldSize = new Vector2D(m_world.getWidth(), m_world.getHeight());
		m_gd = new GhostData();
		//Load recorded ghost data
		if (m_playGhostMode) {
			m_ghostFrogger = new AvatarFrogger(false,false,this);
			m_ghostFrogger.m_worldSize = new Vector2D(m_world.getWidth(), m_world.getHeight());
			String filename = "SaveGhostData";
			try {
				sGhostData playbackGhostData = new sGhostData();
				FileInputStream fis = DashStorage.loadData(filename);
				DataInputStream dis = new DataInputStream(fis);

				/** Read Playback Data **/
				int size = dis.readInt();
				playbackGhostData.m_commands = new Vector<sCommandData>(size);
				for (int i = 0; i < size; i++) {
					sCommandData newCommand = new sCommandData();
					newCommand.time = dis.readLong();
					newCommand.command = dis.readByte();
					newCommand.level = dis.readInt();
					playbackGhostData.m_commands.addElement(newCommand);
				}
				size = dis.readInt();
				playbackGhostData.m_flies = new Vector<sFlyData>(size);
				for (int i = 0; i < size; i++) {
					sFlyData newFly = new sFlyData();
					newFly.time = dis.readLong();
					newFly.location = dis.readInt();
					newFly.level = dis.readInt();
					playbackGhostData.m_flies.addElement(newFly);
				}
				size = dis.readInt();
				playbackGhostData.m_events = new Vector<sEventData>(size);
				for (int i = 0; i < size; i++) {
					sEventData newEvent = new sEventData();
					newEvent.time = dis.readLong();
					newEvent.fevent = dis.readByte();
					newEvent.level = dis.readInt();
					playbackGhostData.m_events.addElement(newEvent);
				}
				size = dis.readInt();
				playbackGhostData.m_scores = new Vector<sScoreData>(size);
				for (int i = 0; i < size; i++) {
					sScoreData newScore = new sScoreData();
					newScore.time = dis.readLong();
					newScore.score = dis.readInt();
					newScore.level = dis.readInt();
					playbackGhostData.m_scores.addElement(newScore);
				}
				fis.close();
				dis.close();
				m_gd.deserializeData(playbackGhostData);
			} catch (Exception e) {
			}
			// Copying the loaded lists lets replay advance its own cursors and null its copies
			// without touching m_gd.
			m_nextGhostCommand = new Vector<sCommandData>(m_gd.m_loadedCommands);
			nGCCnt = 0;
			m_nextGhostEvent = new Vector<sEventData>(m_gd.m_loadedEvents);
			nGECnt = 0;
			m_nextGhostScore = new Vector<sScoreData>(m_gd.m_loadedScores);
			nGSCnt = 0;
			ghostGoalsAchieved = new boolean[numGoals];
			m_ghostScore = 0;
		}
		sg = DashEngine.m_savedGame;
		// The stored input preference replaces the default chosen at field initialisation.
		m_inputMode = (byte)sp.getPref("prefInput");
		// Drops the last timer if more than one exists, then adds one. All game timing below reads
		// the clock as timer 1.
		if (DashResourceProvider.m_nNumTimers > 1) {
			DashResourceProvider.removeLastTimer();
		}
		DashResourceProvider.addTimer();
		//Load Bush Data
		m_bushes = new sBushAnim[10];
		for (int i = 0; i < m_bushes.length; ++i) {
			m_bushes[i] = new sBushAnim();
			m_bushes[i].m_currFrame = 0;
			m_bushes[i].m_rotation = 0;
		}
		m_bushes[0].m_bushType = 2;
		m_bushes[0].m_frameStartTime = DashResourceProvider.getTime(1);
		m_bushes[0].m_pos = new Vector2D(0, TILESIZE_H * 6);
		m_bushes[1].m_bushType = 1;
		m_bushes[1].m_frameStartTime = DashResourceProvider.getTime(1);
		m_bushes[1].m_pos = new Vector2D(0, TILESIZE_H * 6);
		m_bushes[2].m_bushType = 0;
		m_bushes[2].m_frameStartTime = DashResourceProvider.getTime(1)+50;
		m_bushes[2].m_pos = new Vector2D((TILESIZE_W * (m_world.getWidth() - 1)) - (TILESIZE_W/2), TILESIZE_H * 6 + 6);
		m_bushes[3].m_bushType = 2;
		m_bushes[3].m_frameStartTime = DashResourceProvider.getTime(1)-50;
		m_bushes[3].m_pos = new Vector2D((TILESIZE_W * (m_world.getWidth() - 1)) + 4, TILESIZE_H * 6 - 3);
		m_bushes[3].m_rotation = (float) (Math.PI / 2);
		m_bushes[4].m_bushType = 1;
		m_bushes[4].m_frameStartTime = DashResourceProvider.getTime(1)-80;
		m_bushes[4].m_pos = new Vector2D((TILESIZE_W * (m_world.getWidth() - 1)) + 2, TILESIZE_H * 6 - 3);
		m_bushes[4].m_rotation = (float) Math.PI;
		m_bushes[5].m_bushType = 2;
		m_bushes[5].m_frameStartTime = DashResourceProvider.getTime(1);
		m_bushes[5].m_pos = new Vector2D(0, TILESIZE_H * 12 + 3);
		m_bushes[6].m_bushType = 1;
		m_bushes[6].m_frameStartTime = DashResourceProvider.getTime(1);
		m_bushes[6].m_pos = new Vector2D(TILESIZE_W * 2 / 3, TILESIZE_H * 12 + 3);
		m_bushes[7].m_bushType = 0;
		m_bushes[7].m_frameStartTime = DashResourceProvider.getTime(1);
		m_bushes[7].m_pos = new Vector2D(TILESIZE_W / 3, TILESIZE_H * 12 - 3);
		m_bushes[8].m_bushType = 2;
		m_bushes[8].m_frameStartTime = DashResourceProvider.getTime(1);
		m_bushes[8].m_pos = new Vector2D(TILESIZE_W * (m_world.getWidth() - 1), TILESIZE_H * 12);
		m_bushes[9].m_bushType = 0;
		m_bushes[9].m_frameStartTime = DashResourceProvider.getTime(1);
		m_bushes[9].m_pos = new Vector2D(TILESIZE_W * (m_world.getWidth() - 1), TILESIZE_H * 12);
		// Music starts and timer 1 is reset before initLevel, which stamps m_levelStart from that
		// timer.
		playBGM(m_levelID);
		DashResourceProvider.resetTimer(1);
		initLevel(mapNo);
	}

	public void init(AppStateHandler handler) {
	}

	public Object getAsset(String asset_name) {
		return m_handler.getAsset(asset_name);
	}

	/**
	 * Resets all per-level state and spawns each lane's opening population. It is called from load
	 * and from both stage-clear paths, so it must leave the level playable from the spawn point.
	 */
	private void initLevel(int mapNo) {
		// These cursors restart each level. The never-die cursor is not reset here; it carries
		// across levels and is cleared only by a death.
		m_squareAchievementCursor = 0;
		m_ladiesAchievementCursor = 0;
		m_fliesAchievementCursor = 0;
		m_jockeyAchievementCursor = 0;
		///Reset all level objects
		m_world.ResetLevel();
		m_frogger.Init(0);
		numGoalsAchieved = 0;
		m_middleSnake = null;
		m_winClones.removeAllElements();
		m_cars.removeAllElements();
		m_turtles.removeAllElements();
		m_logs.removeAllElements();
		m_pFrogs.removeAllElements();
		m_snakes.removeAllElements();
		// The ghost restarts at the spawn point with its goal clones cleared, while its read
		// cursors keep their positions across levels.
		if (m_playGhostMode) {
			m_ghostFrogger.Init(0);
			m_ghostWinClones.removeAllElements();
		}
		m_waterFrame = 0;
		// A level change breaks any partly entered key sequence.
		surpriseCursor = 0;
		for (int i = 0; i < numGoals; ++i) {
			goalsAchieved[i] = false;
		}
		///Move the player to the spawn point
		m_frogger.setPos(m_world.m_playerSpawn.area.x, m_world.m_playerSpawn.area.y);
		///level should always follow player
		m_world.SetCamTarget(m_frogger);
		if (m_playGhostMode) {
			for (int i = 0; i < numGoals; ++i) {
				ghostGoalsAchieved[i] = false;
			}
			m_ghostFrogger.setPos(m_world.m_playerSpawn.area.x, m_world.m_playerSpawn.area.y);
			// An exhausted event list is dropped. The ghost is drawn only when its next event
			// belongs to this level or an earlier one, so a ghost whose run ended in an earlier
			// level stays hidden.
			if (m_nextGhostEvent != null && nGECnt >= m_nextGhostEvent.size()) {
				m_nextGhostEvent = null;
			}
			if (m_nextGhostEvent == null || m_nextGhostEvent.elementAt(nGECnt).level > m_levelID) {
				//Set to no draw if no events, or none for this level
				m_drawGhostFrogger = false;
			} else {
				m_drawGhostFrogger = true;
			}
		}
		////////////////
		/// -- Reset Events
		///////////////
		m_gameEventTimer = 0;
		m_gameEventType = EGE_NONE;
		////////////////////
		/// Overall State Data
		///////////////////
		m_GameOver = false;
		m_StageClear = false;
		//Flies
		m_flyActive = false;
		//Alligators
		m_alligatorActive = false;
		/////// Level Data
		m_logID = 0;
		// Starting at 1 means the first step up, onto the third row from the bottom, scores 10.
		m_maxHeight = 1; //start on second row.
		// loadLevel must come before the spawn loops because it fills the lane records they read.
		loadLevel(mapNo);
		// The middle-lane snake runs right at speed 4 from x 0, one tile below lane 5's top edge,
		// and spans the full world width as its platform.
		if (m_middleLaneSnake) {
			m_middleSnake = new EnemySnake();
			m_middleSnake.InitSnake(0, -1, (m_world.getWidth() * TILESIZE_W));
			m_middleSnake.facing = TopDownWorldObj.FAC.RIGHT;
			m_middleSnake.vel.x = 4;
			m_middleSnake.pos.x = 0;
			m_middleSnake.m_platformX = 0;
			m_middleSnake.pos.y = m_world.m_lanes.elementAt(5).area.y + TILESIZE_H;
		}
		// Lanes 0 to 4 are roads, lanes 5 and 8 carry turtles or otters, and lanes 6, 7 and 9
		// carry logs or crocodiles.
		final int numLanes = 10;
		final int numCarLanes = 5;
		for (int i = 0; i < numLanes; ++i) {
			sLaneData s = m_world.m_lanes.elementAt(i);
			if (i < numCarLanes) {
				// Cars are staggered beyond the edge by objectCount * minDistance, with lane 4
				// adding a tile per gap. With minDistance 132 the third car starts 264 px out, or
				// 2 * (132 + 53) = 370 px in lane 4.
				while (s.objectCount < s.maxSpawn) {
					if (i == 4) {
						spawnCar(i, 0, s.speed, s.objectCount * (s.minDistance + TILESIZE_W));
					} else {
						spawnCar(i, 0, s.speed, s.objectCount * s.minDistance);
					}
					s.objectCount++;
					m_world.m_lanes.setElementAt(s, i);
				}
				continue;
			}
			// Each spawn advances lastOtter and lastTricky. When one passes its distance setting
			// it resets and that spawn becomes an otter or a tricky turtle; with
			// distanceBetweenTricky 2, the third spawn is tricky. Objects are spaced by
			// minDistance plus their own length.
			if (i == 5 || i == 8) {
				//Turtle lanes
				boolean tricky = false;
				boolean otter = false;
				while (s.objectCount < s.maxSpawn) {
					if (s.otter) {
						s.lastOtter++;
						if (s.lastOtter > s.distanceBetweenOtter) {
							otter = true;
							s.lastOtter = 0;
						}
					}
					if (s.tricky && !otter) {
						s.lastTricky++;
						if (s.lastTricky > s.distanceBetweenTricky) {
							s.lastTricky = 0;
							tricky = true;
						}
					}
					if (!otter) {
						spawnTurtle(i, 0, s.speed, s.numTiles, tricky, s.objectCount * (s.minDistance + (TILESIZE_W * s.numTiles)));
					} else {
						spawnOtter(i, 0, s.speed, s.numTiles, s.objectCount * (s.minDistance + (TILESIZE_W * s.numTiles)));
					}
					s.objectCount++;
					m_world.m_lanes.setElementAt(s, i);
				}
				continue;
			}
			// A tricky spawn becomes a crocodile. Otherwise a purple frog may ride the log (roll 1
			// to 100 below frogPercentChance, none alive and the player has no rider), or else a
			// snake may (its own roll, none alive). At most one of each is created through these
			// checks.
			if (i == 6 || i == 7 || i == 9) {
				//Log Lanes
				boolean tricky = false;
				boolean frog = false;
				boolean snake = false;
				while (s.objectCount < s.maxSpawn) {
					if (s.tricky) {
						s.lastTricky++;
						if (s.lastTricky > s.distanceBetweenTricky) {
							tricky = true;
							s.lastTricky = 0;
						}
					}
					//If theres no rider yet
					if (s.purpleFrog && !tricky && !m_frogger.m_hasRider) {
						//Check for purple frog spawn rate for this level
						if (DashResourceProvider.getRand(1, 100) < s.frogPercentChance && m_pFrogs.size() < 1) {
							frog = true;
						} else {
							frog = false;
						}
					}
					if (s.snake && !tricky && !frog) {
						//Check for snake spawn rate for this level
						if (DashResourceProvider.getRand(1, 100) < s.snakePercentChance && m_snakes.size() < 1) {
							snake = true;
						} else {
							snake = false;
						}
					}
					if (tricky) {
						spawnCroc(i, 0, s.speed, s.numTiles, s.objectCount * (s.minDistance + (TILESIZE_W * s.numTiles)));
					} else {
						spawnLog(i, 0, s.speed, s.numTiles, frog, snake, s.objectCount * (s.minDistance + (TILESIZE_W * s.numTiles)));
					}
					s.objectCount++;
					m_world.m_lanes.setElementAt(s, i);
				}
			}
		}
		// m_levelStart is an absolute timer-1 reading, and the per-frame currTime values are
		// measured from it. The fly and alligator timers also start from it, although Update
		// compares them with absolute readings.
		m_levelStart = DashResourceProvider.getTime(1);
		m_frogger.m_stateStart = m_levelStart;
		if (m_ghostFrogger != null) {
			m_ghostFrogger.m_stateStart = m_levelStart;
		}
		m_waterFrameStartTime = m_levelStart;
		//Randomly offset the bush animations
		if (m_bushes != null) {
			for (int i = 0; i < m_bushes.length; ++i) {
				m_bushes[i].m_frameStartTime = (int) (DashResourceProvider.getTime(1)
					+ DashResourceProvider.getRand(-100, 100));
			}
		}
		m_timerStart = 0;
		m_flyTimer = m_levelStart;
		m_alligatorTimer = m_levelStart;
		m_restartTimer = true;
	}

	/**
	 * Builds a float from four little-endian bytes starting at start: byte 0 supplies the lowest 8
	 * bits. For example, 00 00 80 3F becomes 0x3F800000, which is 1.0f.
	 */
	public static float arr2float(byte[] arr, int start) {
		int i = 0;
		int len = 4;
		int cnt = 0;
		byte[] tmp = new byte[len];
		for (i = start; i < (start + len); i++) {
			tmp[cnt] = arr[i];
			cnt++;
		}
		int accum = 0;
		i = 0;
		for (int shiftBy = 0; shiftBy < 32; shiftBy += 8) {
			accum |= (tmp[i] & 0xff) << shiftBy;
			i++;
		}
		return Float.intBitsToFloat(accum);
	}

	/**
	 * Reads ten lane records and three trailing level settings from a binary level file. Each
	 * record holds a maxSpawn byte, a little-endian short distance, a little-endian float speed
	 * and a numTiles byte, followed by flags for tricky, otter, snake and purple frog. Each flag
	 * is followed by its extra fields only when it is true, so the read order must match the file
	 * exactly.
	 */
	public void loadLevel(int level) {
		int baseLevel = level % NUM_LEVEL_FILES;
		ByteArrayInputStream levelInputStream = new ByteArrayInputStream(DashResourceProvider.getBinary(baseLevel + MAP_01_BIN));
		DataInputStream srcBuffer = new DataInputStream(levelInputStream);
		//Load all lane data in
		try {
			// The division is done in floating point, so the speed grows a little with every level
			// and not only when the files wrap.
			float speedMod = SPEED_MOD * ((float) level / NUM_LEVEL_FILES);
			for (int i = 0; i < 10; ++i) {
				//Load individual data bits
				sLaneData s = m_world.m_lanes.elementAt(i);
				byte maxSpawn = srcBuffer.readByte();
				// DataInputStream reads big-endian, but the file stores shorts little-endian, so
				// every short is swapped after reading.
				short minDistance = DashResourceProvider.SHORT_little_endian_TO_big_endian(srcBuffer.readShort());
				byte[] buf = new byte[4]; //we're reading a float, so 4 bytes
				buf[0] = srcBuffer.readByte();
				buf[1] = srcBuffer.readByte();
				buf[2] = srcBuffer.readByte();
				buf[3] = srcBuffer.readByte();
				float speed = arr2float(buf, 0);
				speed *= 1.0f + speedMod;
				byte numTiles = srcBuffer.readByte();
				boolean tricky = false;
				short distanceBetweenTricky = 0;
				boolean otter = false;
				short distanceBetweenOtter = 0;
				boolean snake = false;
				byte numSnakes = 0;
				byte snakePercentChance = 0;
				boolean purpleFrog = false;
				byte frogPercentChance = 0;
				//-- set member values
				s.maxSpawn = maxSpawn;
				// The stored distance is converted to half a tile plus one whole tile per 30
				// units, with integer division. A stored 60 at 53 px tiles gives 26 + 2 * 53 = 132
				// px.
				s.minDistance = (short) ((TILESIZE_W / 2) + ((minDistance / 30) * TILESIZE_W));
				s.speed = speed;
				s.numTiles = numTiles;
				s.objectCount = 0;
				s.tricky = tricky = srcBuffer.readBoolean();
				if (tricky) {
					distanceBetweenTricky = DashResourceProvider.SHORT_little_endian_TO_big_endian(srcBuffer.readShort());
				}
				s.distanceBetweenTricky = distanceBetweenTricky;
				s.lastTricky = 0;
				s.otter = otter = srcBuffer.readBoolean();
				if (otter) {
					distanceBetweenOtter = DashResourceProvider.SHORT_little_endian_TO_big_endian(srcBuffer.readShort());
				}
				s.distanceBetweenOtter = distanceBetweenOtter;
				s.lastOtter = 0;
				s.snake = snake = srcBuffer.readBoolean();
				if (snake) {
					numSnakes = srcBuffer.readByte();
					snakePercentChance = srcBuffer.readByte();
				}
				s.numSnakes = numSnakes;
				s.snakePercentChance = snakePercentChance;
				s.purpleFrog = purpleFrog = srcBuffer.readBoolean();
				if (purpleFrog) {
					frogPercentChance = srcBuffer.readByte();
				}
				s.frogPercentChance = frogPercentChance;
				m_world.m_lanes.setElementAt(s, i);
			}
			// The trailing bytes set the middle-lane snake and the fly and alligator chances for
			// the whole level.
			m_middleLaneSnake = srcBuffer.readBoolean();
			m_flyRandom = srcBuffer.readByte();
			m_alligatorRandom = srcBuffer.readByte();
			srcBuffer.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Music cycles through a nine-entry table, so level 9 plays the same track as level 0. The -1
	 * argument is passed through to playSound.
	 */
	public void playBGM(int level) {
		int BGMIDs[] = {
			SND_3, SND_4, SND_5, SND_6, SND_7, SND_6,
			SND_4, SND_5, SND_BGM1
		};
		DashResourceProvider.playSound(BGMIDs[level % BGMIDs.length], -1, false);
	}

	/**
	 * Draws in layers: background and water, bushes, clipped entities beneath the player, goal fly
	 * or alligator, ghost and player, cars drawn above the player, dead ghost and dead player on
	 * top, and then the HUD, centre messages and any menu overlay.
	 */
	public void Render(Graphics g) {
		if (m_state == EFGS.LOADING) {
			String msg = "Loading...";
			int width = m_messageFont.stringWidth(msg);
			g.setColor(0);
			g.fillRect(0, 0, DashResourceProvider.getScreenWidth(), DashResourceProvider.getScreenHeight());
			m_messageFont.drawString(g, "Loading...", (DashResourceProvider.getScreenWidth() - width) / 2, DashResourceProvider.getScreenHeight() / 2, 36);
		} else {
			// Skips the frame initLevel has just set up, before Update has reset the timer.
			if (m_restartTimer) return;
			long currTime = DashResourceProvider.getTime(1) - m_levelStart;
			g.fillRect(0, 0, DashResourceProvider.getScreenWidth(), DashResourceProvider.getScreenHeight(), Graphics.MAKE_COLOR(0, 0, 0));
			m_world.drawWorld(g);
			//for small drawSize
			if (DashResourceProvider.useSmallValues) {
				if(!DashResourceProvider.res240Build) {
					//water is in center of map (twice)
					m_waterImages[0].draw(g, 0, NEAR_WATER_Y_OFFSET + m_world.m_offsetY, m_waterFrame, Graphics.TOPLEFT);
					m_waterImages[1].draw(g, 0, FAR_WATER_Y_OFFSET + m_world.m_offsetY, m_waterFrame, Graphics.TOPLEFT);
				}
			} else { //for full drawSize
				//water is in center of map (twice)
				m_waterImages[0].draw(g, m_world.m_offsetX, NEAR_WATER_Y_OFFSET + m_world.m_offsetY, m_waterFrame, Graphics.TOPLEFT);
				m_waterImages[1].draw(g, m_world.m_offsetX, FAR_WATER_Y_OFFSET + m_world.m_offsetY, m_waterFrame, Graphics.TOPLEFT);
			}
			//Draw Bushes
			for (int i = 0; i < m_bushes.length; ++i) {
				Vector2D pos = m_bushes[i].m_pos;
				if (m_bushes[i].m_rotation != 0.0f) {
					m_bushImages[m_bushes[i].m_bushType].drawWithRotation(g, m_world.m_offsetX + pos.x,
						m_world.m_offsetY + pos.y, m_bushes[i].m_currFrame, m_bushes[i].m_rotation, Graphics.TOPLEFT);
				} else {
					m_bushImages[m_bushes[i].m_bushType].draw(g, m_world.m_offsetX + pos.x,
						m_world.m_offsetY + pos.y, m_bushes[i].m_currFrame, Graphics.TOPLEFT);
				}
			}
			// Entities are clipped to the world view so objects entering from beyond the edge stay
			// hidden.
			m_world.setClip(g);
			//draw middle snakes here
			if (m_middleSnake != null) {
				m_world.drawEntity(g, currTime, m_middleSnake, true);
			}
			//draw cars that go under the player
			for (int i = 0; i < m_cars.size(); ++i) {
				// Cars flagged drawUnder are drawn before the player and the rest after, so some
				// vehicles pass over the frog.
				if (m_cars.elementAt(i).drawUnder) {
					m_world.drawEntity(g, currTime, m_cars.elementAt(i), true);
				}
			}
			//then draw enemies in water here
			for (int i = 0; i < m_turtles.size(); ++i) {
				m_world.drawEntity(g, currTime, m_turtles.elementAt(i), true);
			}
			for (int i = 0; i < m_logs.size(); ++i) {
				m_world.drawEntity(g, currTime, m_logs.elementAt(i), true);
			}
			for (int i = 0; i < m_pFrogs.size(); ++i) {
				m_world.drawEntity(g, currTime, m_pFrogs.elementAt(i), true);
			}
			for (int i = 0; i < m_snakes.size(); ++i) {
				m_world.drawEntity(g, currTime, m_snakes.elementAt(i), true);
			}
			//ghost win clones at half alpha
			for (int i = 0; i < m_ghostWinClones.size(); ++i) {
				DashResourceProvider.setDrawingAlpha(0.5f);
				m_world.drawEntity(g, currTime, m_ghostWinClones.elementAt(i), true);
				DashResourceProvider.clearDrawingAlpha();
			}
			for (int i = 0; i < m_winClones.size(); ++i) {
				m_world.drawEntity(g, currTime, m_winClones.elementAt(i), true);
			}
			//for goal extras (fly/gator)
			if (m_flyActive) {
				for (int i = 0; i < m_world.m_goals.size(); ++i) {
					if (m_world.m_goals.elementAt(i).hasFly) {
						m_world.drawImage(g, m_world.m_goals.elementAt(i).area.x, m_world.m_goals.elementAt(i).area.y, m_flyImages, 0, true, false);
						break;
					}
				}
			}
			if (m_alligatorActive) {
				for (int i = 0; i < m_world.m_goals.size(); ++i) {
					if (m_world.m_goals.elementAt(i).hasAlligator) {
						m_world.drawImage(g, m_world.m_goals.elementAt(i).area.x, m_world.m_goals.elementAt(i).area.y, m_gatorImage, m_gatorFrame, true, false);
						break;
					}
				}
			}
			m_world.restoreClip(g);
			//draw ghost under player if alive
			if (m_playGhostMode && !m_ghostFrogger.isDead() && m_drawGhostFrogger) {
				DashResourceProvider.setDrawingAlpha(0.5f);
				m_world.drawEntity(g, currTime, m_ghostFrogger, true);
				DashResourceProvider.clearDrawingAlpha();
			}
			//draw player if player is alive
			if (!m_frogger.isDead()) {
				m_world.drawEntity(g, currTime, m_frogger, true);
			}
			m_world.setClip(g);
			//draw over player
			for (int i = 0; i < m_cars.size(); ++i) {
				if (!m_cars.elementAt(i).drawUnder) {
					m_world.drawEntity(g, currTime, m_cars.elementAt(i), true);
				}
			}
			m_world.restoreClip(g);
			//draw ghost over cars if dead
			if (m_playGhostMode && m_ghostFrogger.isDead() && m_drawGhostFrogger) {
				DashResourceProvider.setDrawingAlpha(0.5f);
				m_world.drawEntity(g, currTime, m_ghostFrogger, true);
				DashResourceProvider.clearDrawingAlpha();
			}
			//draw over player if dead
			if (m_frogger.isDead()) {
				m_world.drawEntity(g, currTime, m_frogger, true);
			}
			//clip the drawing back to rest of game after world is done.
			g.setClip(0, 0, DashResourceProvider.getScreenWidth(), DashResourceProvider.getScreenHeight());
			// Remaining time as a percentage. For example, 12000 ms of 30000 gives 40 used and 60
			// shown. The value is frozen at m_freezeTimerDT while failing or winning and clamped
			// at 0.
			long timePct = ((currTime - m_timerStart) * 100) / GAME_TIMER_PERIOD;
			if (m_frogger.isFail() || m_frogger.isWin()) {
				timePct = (m_freezeTimerDT * 100) / GAME_TIMER_PERIOD;
			}
			timePct = 100 - timePct;
			if (timePct < 0) timePct = 0;
			DrawHud(g, sg.numLives, timePct, sg.score);
			//
			if (!m_paused) {
				// While the high-score menu is pending it replaces the centre messages. Each
				// message is drawn twice, offset by 1 px in the second font, to give a shadow.
				if (m_gameEventType == EGE_HIGHSCORE) {
					//draw highscore
					if (m_hsState != null) {
						m_hsState.Render(g);
					}
				} else {
					if (m_GameOver) {
						m_messageFont2.drawString(g, "Game Over",
							m_world.m_viewArea.x + (m_world.m_viewArea.dx / 2) + 1, m_world.m_viewArea.y + (m_world.m_viewArea.dy / 2) + 1, Graphics.CENTER);
						m_messageFont.drawString(g, "Game Over",
							m_world.m_viewArea.x + (m_world.m_viewArea.dx / 2), m_world.m_viewArea.y + (m_world.m_viewArea.dy / 2), Graphics.CENTER);
					}
					if (m_StageClear) {
						m_messageFont2.drawString(g, "Stage Clear",
							m_world.m_viewArea.x + (m_world.m_viewArea.dx / 2) + 1, m_world.m_viewArea.y + (m_world.m_viewArea.dy / 2) + 1, Graphics.CENTER);
						m_messageFont.drawString(g, "Stage Clear",
							m_world.m_viewArea.x + (m_world.m_viewArea.dx / 2), m_world.m_viewArea.y + (m_world.m_viewArea.dy / 2), Graphics.CENTER);
					}
				}
			}
			// After a non-final goal the remaining seconds are shown. With 12000 ms frozen, 100 -
			// 40 = 60 percent of 30 s gives "TIME 18".
			if (m_gameEventType == EGE_GOAL && !m_paused) {
				timePct = (m_freezeTimerDT * 100) / GAME_TIMER_PERIOD;
				timePct = 100 - timePct;
				long secs = (((GAME_TIMER_PERIOD / 1000)) * timePct) / 100;
				String t = "TIME " + Long.toString(secs);
				m_messageFont2.drawString(g, t,
					m_world.m_viewArea.x + (m_world.m_viewArea.dx / 2) + 1, m_world.m_viewArea.y + (m_world.m_viewArea.dy / 2) + 1, Graphics.CENTER);
				m_messageFont.drawString(g, t,
					m_world.m_viewArea.x + (m_world.m_viewArea.dx / 2), m_world.m_viewArea.y + (m_world.m_viewArea.dy / 2), Graphics.CENTER);
			}
			//
			if (m_pauseState != null) {
				m_pauseState.Render(g);
			}
		}
	}

	/**
	 * Per frame while playing: open overlays first, then the timer lag after a goal, then the
	 * pending event, then the time-out check, and finally the full world and player step.
	 */
	public void Update() {
		if (m_state == EFGS.LOADING) {
			if (preload()) {
				load();
				m_state = EFGS.PLAYING;
			}
		} else {
			if (m_restartTimer) {
				//reset timers prior to first update
				DashResourceProvider.resetTimer(1);
				m_restartTimer = false;
			}
			// Open menus are modal: the world does not advance while either one exists.
			if (m_pauseState != null) {
				m_pauseState.Update();
				return;
			} else if (m_hsState != null) {
				m_hsState.Update();
				return;
			}

			// This counts frames, not time: the timer resumes on the eleventh Update after a goal
			// capture.
			if (isTimeLag) {
				if (timeLag < 10)
					timeLag++;
				else {
					isTimeLag = false;
					timeLag = 0;
					DashResourceProvider.resumeTimer(1);
				}
			}

			// Level-relative time in ms. All entity updates and event stamps use this same base.
			long currTime = DashResourceProvider.getTime(1) - m_levelStart;
			//
			// -- GAME EVENT TRIGGER HANDLING
			//
			if (m_gameEventType != EGE_NONE) {
				jsx = jsCenterX;
				jsy = jsCenterY;
				if (currTime - m_gameEventTimer > m_gameEventDelay) {
					switch (m_gameEventType) {
						// A goal event runs the same path as a select press. For a frog in its win
						// state with goals remaining, that leaves a clone in the goal and respawns
						// the player.
						case EGE_GOAL:
							KeyPressed(DashEngine.KEY_SELECT);
							break;
						// Awards the clear bonus, then either sends demo builds to the trial
						// splash or advances the saved level, unlocking the next one when needed,
						// and saves. currLevel -1 skips the save. With ads, the pause menu is
						// opened after initLevel so play waits behind it.
						case EGE_STAGE_CLEAR:
							IncrementScore(1000, currTime);
							if (DashEngine.isDemo()) {
								RequestStateChange("gs_TrialSplash");
								return;
							}
							if(sg.currLevel != -1) {
								++sg.currLevel;
								if(sg.unlockedLevels <= sg.currLevel) {
									++sg.unlockedLevels;
								}
								try {
									byte[] saveBytes = sg.serialize();
									DashStorage.storeData("SaveData", saveBytes);
								} catch(Exception e) {
								}
							}
							m_levelID++;
							playBGM(m_levelID);
							if (DashEngine.isAdSupported() && Frogger.interstitialAd.isAdLaunchable()) {
								Frogger.interstitialAd.launchInterstitialAD();
								initLevel(m_levelID);
								Pause();
								return;
							}
							initLevel(m_levelID);
							return;
						// A death either respawns the player, which clears the event, or queues
						// EGE_GAMEOVER. In the second case the event must not be overwritten with
						// NONE.
						case EGE_DEATH:
							GameLogicEvent_FroggerDied(currTime);
							if (m_gameEventType != EGE_GAMEOVER) {
								m_gameEventType = EGE_NONE;
							}
							break;
						// After saving, the type becomes EGE_HIGHSCORE without restamping the
						// timer. The delay has already passed, so the next Update creates the
						// high-score menu at once.
						case EGE_GAMEOVER:
							try {
								DashStorage.storeData("SaveData", sg.serialize());
							} catch (Exception e) {
								System.out.println("Couldn't store savegames");
							}
							m_gameEventType = EGE_HIGHSCORE;
							return;
						case EGE_HIGHSCORE:
							m_hsState = new ss_Menu(MenuType_HIGHSCORE, this);
							return;
					}
				}
			} else {
				// With no event pending, the joystick knob springs back to centre whenever no
				// touch is held.
				if (m_inputMode == JOYSTICK && !m_touchStart) {
					jsx = jsCenterX;
					jsy = jsCenterY;
				}
			}
			//
			// -- MAIN STATE GAME UPDATE
			//
			long timeElapsed = currTime - m_timerStart;
			if (timeElapsed > GAME_TIMER_PERIOD && !(m_frogger.isFail() || m_frogger.isWin())) {
				//Out of time
				m_frogger.eventDeath(currTime);
				triggerGameEvent(EGE_DEATH, DEATH_DELAY);
				m_freezeTimerDT = currTime - m_timerStart;
			} else {
				//-- MIDDLE SNAKE
				if (m_middleSnake != null) {
					m_middleSnake.update(currTime);
				}
				//--GHOST FROGGER UPDATES
				if (m_playGhostMode) {
					UpdateGhostFrogger(currTime);
				}
				//-- CARS
				for (int i = 0; i < m_cars.size(); ++i) {
					m_cars.elementAt(i).update(currTime);
					sLaneData s = m_world.m_lanes.elementAt(m_cars.elementAt(i).lane);
					if (m_cars.elementAt(i).facing == TopDownWorldObj.FAC.LEFT) {
						if (m_cars.elementAt(i).pos.x + m_cars.elementAt(i).size.x <= TILESIZE_W * -1) {
							//delete this car, spawn new
							int lane = m_cars.elementAt(i).lane;
							m_cars.setElementAt(null, i);
							m_cars.removeElementAt(i--);
							s.objectCount--;
							if (s.objectCount < s.maxSpawn) {
								spawnCar(lane, currTime, s.speed, s.objectCount * TILESIZE_W);
								s.objectCount++;
							}
							m_world.m_lanes.setElementAt(s, lane);
						}
					} else {
						if (m_cars.elementAt(i).facing == TopDownWorldObj.FAC.RIGHT) {
							if (m_cars.elementAt(i).pos.x >= (m_world.getWidth() * TILESIZE_W)) {
								//delete this car, spawn new
								int lane = m_cars.elementAt(i).lane;
								m_cars.setElementAt(null, i);
								m_cars.removeElementAt(i--);
								s.objectCount--;
								if (s.objectCount < s.maxSpawn) {
									spawnCar(lane, currTime, s.speed, s.objectCount * TILESIZE_W);
									s.objectCount++;
								}
								m_world.m_lanes.setElementAt(s, lane);
							}
						}
					}
				}
				//-- TURTLES
				for (int i = 0; i < m_turtles.size(); ++i) {
					m_turtles.elementAt(i).update(currTime);
					sLaneData s = m_world.m_lanes.elementAt(m_turtles.elementAt(i).lane);
					boolean tricky = false;
					boolean otter = false;
					if (m_turtles.elementAt(i).pos.x + m_turtles.elementAt(i).size.x < TILESIZE_W * -1) {
						//delete this turtle, spawn new
						int lane = m_turtles.elementAt(i).lane;
						m_turtles.setElementAt(null, i);
						m_turtles.removeElementAt(i--);
						s.objectCount--;
						if (s.objectCount < s.maxSpawn) {
							if (s.otter) {
								s.lastOtter++;
								if (s.lastOtter > s.distanceBetweenOtter) {
									otter = true;
									s.lastOtter = 0;
								}
							}
							if (s.tricky && !otter) {
								s.lastTricky++;
								if (s.lastTricky > s.distanceBetweenTricky) {
									s.lastTricky = 0;
									tricky = true;
								}
							}
							if (!otter) {
								spawnTurtle(lane, currTime, s.speed, s.numTiles, tricky, s.objectCount * TILESIZE_W);
							} else {
								spawnOtter(lane, currTime, s.speed, s.numTiles, s.objectCount * TILESIZE_W);
							}
							s.objectCount++;
						}
						m_world.m_lanes.setElementAt(s, lane);
					}
				}
				//-- LOGS
				for (int i = 0; i < m_logs.size(); ++i) {
					m_logs.elementAt(i).update(currTime);
					if (m_logs.elementAt(i).hasFrog) {
						for (int pf = 0; pf < m_pFrogs.size(); ++pf) {
							if (m_pFrogs.elementAt(pf).uid == m_logs.elementAt(i).uid) {
								m_pFrogs.elementAt(pf).m_platformX = m_logs.elementAt(i).pos.x;
								m_pFrogs.elementAt(pf).update(currTime);
							}
						}
					} else {
						//otherwise it may have a snake
						if (m_logs.elementAt(i).hasSnake) {
							for (int sn = 0; sn < m_snakes.size(); ++sn) {
								if (m_snakes.elementAt(sn).uid == m_logs.elementAt(i).uid) {
									m_snakes.elementAt(sn).m_platformX = m_logs.elementAt(i).pos.x;
									m_snakes.elementAt(sn).update(currTime);
								}
							}
						}
					}
					sLaneData s = m_world.m_lanes.elementAt(m_logs.elementAt(i).lane);
					boolean tricky = false;
					boolean frog = false;
					boolean snake = false;
					// Logs and crocodiles move right and are recycled once past one tile beyond
					// the world width. Any rider is removed with its log, and the replacement
					// rolls for a crocodile, frog or snake as in initLevel.
					if (m_logs.elementAt(i).pos.x > ((m_world.getWidth() + 1) * TILESIZE_W)) {
						//delete this log, spawn new
						int lane = m_logs.elementAt(i).lane;
						if (m_logs.elementAt(i).hasFrog) {
							for (int pf = 0; pf < m_pFrogs.size(); ++pf) {
								if (m_pFrogs.elementAt(pf).uid == m_logs.elementAt(i).uid) {
									m_pFrogs.setElementAt(null, pf);
									m_pFrogs.removeElementAt(pf);
									m_logs.elementAt(i).hasFrog = false;
								}
							}
						}
						if (m_logs.elementAt(i).hasSnake) {
							for (int sn = 0; sn < m_snakes.size(); ++sn) {
								if (m_snakes.elementAt(sn).uid == m_logs.elementAt(i).uid) {
									m_snakes.setElementAt(null, sn);
									m_snakes.removeElementAt(sn);
									m_logs.elementAt(i).hasSnake = false;
								}
								}
							}
						m_logs.setElementAt(null, i);
						m_logs.removeElementAt(i--);
						s.objectCount--;
						if (s.objectCount < s.maxSpawn) {
							if (s.tricky) {
								s.lastTricky++;
								if (s.lastTricky > s.distanceBetweenTricky) {
									tricky = true;
									s.lastTricky = 0;
								}
							}
							//If theres no rider yet
							if (s.purpleFrog && !tricky && !m_frogger.m_hasRider) {
								//Check for purple frog spawn rate for this level
								if (DashResourceProvider.getRand(1, 100) < s.frogPercentChance && m_pFrogs.size() < 1) {
									frog = true;
								} else {
									frog = false;
								}
							}
							if (s.snake && !tricky && !frog) {
								//Check for snake spawn rate for this level
								if (DashResourceProvider.getRand(1, 100) < s.snakePercentChance && m_snakes.size() < 1) {
									snake = true;
								} else {
									snake = false;
								}
							}
							if (tricky) {
								spawnCroc(lane, currTime, s.speed, s.numTiles, s.objectCount * s.numTiles * TILESIZE_W);
							} else {
								spawnLog(lane, currTime, s.speed, s.numTiles, frog, snake, s.objectCount * s.numTiles * TILESIZE_W);
							}
							s.objectCount++;
						}
						m_world.m_lanes.setElementAt(s, lane);
						}
					}
				//-- FLIES
				if (m_flyActive) {
					long flyTime = DashResourceProvider.getTime(1);
					if (flyTime - m_flyTimer > FLY_ACTIVE_TIME) {
						for (int i = 0; i < m_world.m_goals.size(); ++i) {
							if (m_world.m_goals.elementAt(i).hasFly) {
								sGoal goal = m_world.m_goals.elementAt(i);
								goal.hasFly = false;
								m_world.m_goals.setElementAt(goal, i);
								break;
							}
							m_flyTimer = flyTime;
						}
						m_flyActive = false;
					}
				} else {
					// With every goal taken, Update returns here and skips the rest of the frame.
					// The do-while below depends on this to find an uncaptured goal.
					if (numGoalsAchieved == m_world.m_goals.size()) {
						return;
					}
					long flyTime = DashResourceProvider.getTime(1);
					if (flyTime - m_flyTimer > FLY_INACTIVE_TIME) {
						m_flyTimer = flyTime;
						int loc;
						do {
							loc = DashResourceProvider.getRand(0, m_world.m_goals.size() - 1);
						} while (goalsAchieved[loc] == true);
						if (DashResourceProvider.getRand(0, 100) < m_flyRandom * 2 &&
							!m_world.m_goals.elementAt(loc).hasAlligator) {
							sGoal goal = m_world.m_goals.elementAt(loc);
							goal.hasFly = true;
							m_world.m_goals.setElementAt(goal, loc);
							m_gd.AddFly(loc, m_levelID, m_flyTimer);
							m_flyActive = true;
						}
					}
				}
				//-- ALLIGATORS
				long alligatorTime = DashResourceProvider.getTime(1);
				if (m_alligatorActive) {
					long dt = alligatorTime - m_alligatorTimer;
					for (int i = 0; i < m_world.m_goals.size(); ++i) {
						if (m_world.m_goals.elementAt(i).hasAlligator &&
							dt > ALLIGATOR_ACTIVE_TIME) {
							m_alligatorActive = false;
							sGoal goal = m_world.m_goals.elementAt(i);
							goal.hasAlligator = false;
							m_world.m_goals.setElementAt(goal, i);
						}
					}
					if (m_alligatorActive) {
						m_gatorFrame = (int) (dt / (ALLIGATOR_ANIM_TIME / ALLIGATOR_FRAMES));
						if (m_gatorFrame > ALLIGATOR_FRAMES - 1) {
							m_gatorFrame = ALLIGATOR_FRAMES - 1;
						}
					}
				} else {
					if (numGoalsAchieved == m_world.m_goals.size()) {
						return;
					}
					if (alligatorTime - m_alligatorTimer > ALLIGATOR_INACTIVE_TIME) {
						m_alligatorTimer = alligatorTime;
						int loc;
						do {
							loc = DashResourceProvider.getRand(0, m_world.m_goals.size() - 1);
						} while (goalsAchieved[loc] == true);
						if (DashResourceProvider.getRand(0, 100) < m_alligatorRandom * 2 &&
							!m_world.m_goals.elementAt(loc).hasFly) {
							m_world.m_goals.elementAt(loc).hasAlligator = true;
							m_alligatorActive = true;
							m_gatorFrame = 0;
						}
					}
				}
				//////////////////
				/// -- ANIM EVENTS 
				/////////////////
				if (currTime - m_waterFrameStartTime >= WATER_ANIM_FRAME_TIME) {
					m_waterFrame = (m_waterFrame + 1) % m_waterImages[0].getNumFrames();
					m_waterFrameStartTime = currTime;
				}
				////////////////
				/// -- PLAYER EVENTS
				/////////////////
				boolean wasOnAlligator = m_frogger.m_wasOnCroc;
				m_world.ResolveStaticCollision(m_frogger, false, currTime);
				m_frogger.Update(currTime);
				//Add score for reaching a new row
				if (m_frogger.isIdle()) {
					int fh = m_frogger.pos.y / TILESIZE_H;
					fh = m_world.getHeight() - fh;
					if (fh > m_maxHeight) {
						m_maxHeight = fh;
						IncrementScore(10, currTime);
					}
				}
				// Only idle frogs are tested here and below, so a frog already dying or winning is
				// not hit twice.
				if (m_middleLaneSnake && m_frogger.isIdle() && (m_frogger.rectCollision(m_middleSnake.getArea(), 0, 0))) {
					m_frogger.eventDeath(currTime);
					triggerGameEvent(EGE_DEATH, DEATH_DELAY);
					m_freezeTimerDT = currTime - m_timerStart;
				}
				//death by car
				for (int i = 0; i < m_cars.size(); ++i) {
					if (m_frogger.isIdle() && m_frogger.rectCollision(m_cars.elementAt(i).getArea(), COLLISION_CAR_FUDGE_AMT_X, COLLISION_CAR_FUDGE_AMT_Y)) {
						m_frogger.eventHitCar(currTime);
						triggerGameEvent(EGE_DEATH, DEATH_DELAY);
						m_freezeTimerDT = currTime - m_timerStart;
					}
				}
				//pick up purple frog rider
				for (int i = 0; i < m_pFrogs.size(); ++i) {
					if (m_frogger.isIdle() && (m_frogger.rectCollision(m_pFrogs.elementAt(i).getArea(), 0, 0))) {
						m_frogger.m_hasRider = true;
						m_pFrogs.setElementAt(null, i);
						m_pFrogs.removeElementAt(i--);
					}
				}
				//death by snake
				for (int i = 0; i < m_snakes.size(); ++i) {
					if (m_frogger.isIdle() && m_frogger.rectCollision(m_snakes.elementAt(i).getArea(), 0, 0)) {
						m_frogger.eventDeath(currTime);
						triggerGameEvent(EGE_DEATH, DEATH_DELAY);
						m_freezeTimerDT = currTime - m_timerStart;
					}
				}
				// -- Death by goal clone
				if (m_frogger.isIdle()) {
					for (int i = 0; i < m_winClones.size(); ++i) {
						AEERect area = m_winClones.elementAt(i).getArea();
						if (m_frogger.rectCollision(area, COLLISION_FUDGE_AMT_X, COLLISION_FUDGE_AMT_Y)) {
							m_frogger.eventHitCar(currTime);
							triggerGameEvent(EGE_DEATH, DEATH_DELAY);
							m_freezeTimerDT = currTime - m_timerStart;
						}
					}
					// -- goal reached
					boolean bGoal = false;
					// A goal holding an alligator kills the player and removes the alligator.
					// Otherwise the capture snaps the frog into the goal and awards 10 points per
					// percent of time left, so 12000 ms used gives 60 * 10 = 600. Extra points and
					// achievement progress follow for a fly, a rider, a crocodile ride and the
					// streak.
					for (int i = 0; i < m_world.m_goals.size(); ++i) {
						if (goalsAchieved[i] == false && m_frogger.rectCollision(m_world.m_goals.elementAt(i).area, COLLISION_FUDGE_AMT_X, COLLISION_FUDGE_AMT_Y)) {
							if (m_world.m_goals.elementAt(i).hasAlligator) {
								m_alligatorActive = false;
								sGoal goal = m_world.m_goals.elementAt(i);
								goal.hasAlligator = false;
								m_world.m_goals.setElementAt(goal, i);
								m_frogger.eventDeath(currTime);
								triggerGameEvent(EGE_DEATH, DEATH_DELAY);
								m_freezeTimerDT = currTime - m_timerStart;
								break;
							} else { //Handle a successful goal capture
								goalsAchieved[i] = true;
								numGoalsAchieved++;
								m_frogger.pos.x = m_world.m_goals.elementAt(i).area.x;
								m_frogger.pos.y = m_world.m_goals.elementAt(i).area.y;
								m_frogger.eventWin(currTime);

								//Check if level complete or single goal.
								if (numGoalsAchieved < m_world.m_goals.size()) {
									DashResourceProvider.playSound(SND_START, 0, false);
									DashResourceProvider.pauseTimer(1);
									timeLag = 0;
									isTimeLag = true;
								}
								//Calculate + award time bonus (up to 1000 each)
								m_freezeTimerDT = currTime - m_timerStart;
								int pct = (int) ((m_freezeTimerDT * 100) / GAME_TIMER_PERIOD);
								pct = 100 - pct;
								IncrementScore(((pct * 10) * 100) / 100, currTime);
								//Check for fly pickup, add 200 and remove the fly
								if (m_world.m_goals.elementAt(i).hasFly) {
									m_fliesAchievementCursor++;
									if (m_fliesAchievementCursor == 3)
										DashResourceProvider.AwardAchievement(EAN.FREQUENTFLYER.ordinal());
									m_flyActive = false;
									sGoal goal = m_world.m_goals.elementAt(i);
									goal.hasFly = false;
									m_world.m_goals.setElementAt(goal, i);
									IncrementScore(200, currTime);
								}
								//Update + Check Square Dancer
								if (i == m_squareAchievementCursor) {
									m_squareAchievementCursor++;
								}
								//Update + Check Ladies
								if (m_frogger.m_hasRider) {
									IncrementScore(200, currTime);
									m_ladiesAchievementCursor++;
									if (m_ladiesAchievementCursor == 3)
										DashResourceProvider.AwardAchievement(EAN.LADIESMAN.ordinal());
								}
								//Update + Check Croc Jockey
								if (wasOnAlligator) {
									m_jockeyAchievementCursor++;
									if (m_jockeyAchievementCursor == 3)
										DashResourceProvider.AwardAchievement(EAN.CROCJOCKEY.ordinal());
								}
								//Update Never Say Die.
								m_neverDieAchievementCursor++;
								if (m_neverDieAchievementCursor == 15)
									DashResourceProvider.AwardAchievement(EAN.NEVERSAYDIE.ordinal());
								//was complete
								if (numGoalsAchieved == m_world.m_goals.size()) {
									if (m_squareAchievementCursor == 5)
										DashResourceProvider.AwardAchievement(EAN.SQUAREDANCER.ordinal());
									m_gd.AddEvent(FE_CLONE, m_levelID, currTime);
									fullGoals();
									return;
								}
								bGoal = true;
								triggerGameEvent(EGE_GOAL, 3000);
							}
						}
					}
					// With no capture this frame, a frog in the top tile row is outside any goal
					// and dies. The strip spans the view's width at world y 0.
					if (!bGoal) {
						//death in the top row outside the goals
						goalArea.x = m_world.getViewArea().x;
						goalArea.y = m_world.getViewArea().y;
						goalArea.dx = m_world.getViewArea().dx;
						goalArea.dy = m_world.getViewArea().dy;
						goalArea.y = 0;
						goalArea.dy = TILESIZE_H;
						if (m_frogger.rectCollision(goalArea, COLLISION_FUDGE_AMT_X, COLLISION_FUDGE_AMT_Y)) {
							m_frogger.eventDeath(currTime);
							triggerGameEvent(EGE_DEATH, DEATH_DELAY);
							m_freezeTimerDT = currTime - m_timerStart;
						}
					}
				}
				// -- Player died in water...unless on a platform
				if (m_frogger.isIdle() && m_world.QueryStaticCollision(new AEERect(m_frogger.getArea()), (byte) 4)) {
					boolean safe = false;
					for (int i = 0; i < m_turtles.size(); ++i) {
						AEERect area = m_turtles.elementAt(i).getArea();
						if (m_frogger.rectCollision(area, COLLISION_FUDGE_AMT_X, COLLISION_FUDGE_AMT_Y)) {
							//snap to the platform
							if (!m_frogger.onPlatform) {
								int dy = m_frogger.pos.y - area.y;
								dy -= dy % TILESIZE_H;
								m_frogger.pos.y = area.y + (dy);
								m_frogger.platformOffset = m_frogger.pos.x > area.x ? m_frogger.pos.x - area.x : (area.x - m_frogger.pos.x) * -1;
								m_frogger.platformWidth = area.dx;
							} else {
								//Update platform
								m_frogger.pos.x = area.x + (m_frogger.platformOffset);
							}
							// Being carried more than half the frog's width past either world edge
							// kills it, and Update returns at once.
							if (m_frogger.pos.x < -m_frogger.size.x / 2 ||
								m_frogger.pos.x + m_frogger.size.x / 2 > (m_world.getWidth() * m_world.GetTileSizeW())) {
								//carried off screen
								m_frogger.eventDeath(currTime);
								triggerGameEvent(EGE_DEATH, DEATH_DELAY);
								m_freezeTimerDT = currTime - m_timerStart;
								return;
							}
							// Diving turtles and otters still carry the frog but never make it
							// safe, so the frog drowns on them.
							if (m_turtles.elementAt(i).type != TopDownWorldObj.ETYPE.TURTLE_DIVE &&
								m_turtles.elementAt(i).type != TopDownWorldObj.ETYPE.OTTER) {
								m_frogger.onPlatform = true;
								m_frogger.pPlatform = m_turtles.elementAt(i);
								safe = true;
							}
							break;
						}
					}
					for (int i = 0; i < m_logs.size() && !safe; ++i) {
							AEERect area = m_logs.elementAt(i).getArea();
							//croc head
							AEERect crocHeadArea = new AEERect(m_logs.elementAt(i).getArea());
							crocHeadArea.x += TILESIZE_W * 2;
							if (m_frogger.rectCollision(area, COLLISION_FUDGE_AMT_X, COLLISION_FUDGE_AMT_Y)) {
								//snap to the platform
								if (!m_frogger.onPlatform) {
									int dy = m_frogger.pos.y - area.y;
									dy -= dy % TILESIZE_H;
									m_frogger.pos.y = area.y + (dy);
									m_frogger.platformOffset = m_frogger.pos.x > area.x ? m_frogger.pos.x - area.x : (area.x - m_frogger.pos.x) * -1;
									m_frogger.platformWidth = area.dx;
								} else {
									//Update platform
									m_frogger.pos.x = area.x + (m_frogger.platformOffset);
								}
								if (m_frogger.pos.x < -m_frogger.size.x / 2 || m_frogger.pos.x + m_frogger.size.x / 2 > (m_world.getWidth() * m_world.GetTileSizeW())) {
									m_frogger.eventDeath(currTime);
									triggerGameEvent(EGE_DEATH, DEATH_DELAY);
									m_freezeTimerDT = currTime - m_timerStart;
									return;
								}
								//check if the croc is eating you
								if (m_logs.elementAt(i).type == TopDownWorldObj.ETYPE.CROC && m_frogger.rectCollision(crocHeadArea, COLLISION_FUDGE_AMT_X, COLLISION_FUDGE_AMT_Y)) {
									m_frogger.eventDeath(currTime);
									triggerGameEvent(EGE_DEATH, DEATH_DELAY);
									m_freezeTimerDT = currTime - m_timerStart;
									return;
								}
								m_frogger.onPlatform = true;
								m_frogger.pPlatform = m_logs.elementAt(i);
								safe = true;
								break;
							}
						}
					if (!safe) {
						m_frogger.onPlatform = false;
						m_frogger.pPlatform = null;
					}
					if (!m_frogger.onPlatform) {
						m_frogger.eventHitWater(currTime);
						triggerGameEvent(EGE_DEATH, DEATH_DELAY);
						m_freezeTimerDT = currTime - m_timerStart;
					}
					}
				//-- Projectiles
				if (m_frogger.isIdle()) {
					for (int i = 0; i < m_world.m_projectiles.size(); ++i) {
						sGenericEntity p = m_world.m_projectiles.elementAt(i);
						if (m_frogger.rectCollision(p.area, 0, 0)) {
							m_frogger.eventHitCar(currTime);
							triggerGameEvent(EGE_DEATH, DEATH_DELAY);
							m_freezeTimerDT = currTime - m_timerStart;
							break;
						}
					}
				}
				//-- Bushes
				for (int i = 0; i < m_bushes.length; ++i) {
					if (currTime >= (m_bushes[i].m_frameStartTime +
						ANIM_TIME_BUSH[m_bushes[i].m_bushType])) {
						m_bushes[i].m_frameStartTime = currTime;
						m_bushes[i].m_currFrame = (m_bushes[i].m_currFrame + 1) % m_bushImages[m_bushes[i].m_bushType].getNumFrames();
					}
				}
				// The camera follows the player every frame.
				m_world.SetCamTarget(m_frogger);
			}
		}
	}

	// Replays the recorded ghost scores, events and commands up to the current time.
	public void UpdateGhostFrogger(long currTime) {
		// Replay also stops while the stage-clear delay runs.
		if (m_stopGhostUpdates) return;
		if (m_StageClear) return; ///Do not update during delayed win state.
		/// Scores
		sScoreData sd;
		// Entries from earlier levels are added at once. After that, at most one entry for this
		// level is applied per frame once its time is reached: entries at 4000 and 4100 with
		// currTime 5000 apply on two successive frames.
		if (m_nextGhostScore != null && nGSCnt < m_nextGhostScore.size()) {
			sd = m_nextGhostScore.elementAt(nGSCnt);
			//Add up scores recorded in earlier levels
			while (sd.level < m_levelID) {
				m_ghostScore += sd.score;
				nGSCnt++;
				if (m_nextGhostScore == null || nGSCnt >= m_nextGhostScore.size()) break;
				sd = m_nextGhostScore.elementAt(nGSCnt);
			}
			if (m_nextGhostScore != null && sd.level == m_levelID && sd.time <= currTime) {
				m_ghostScore += sd.score;
				nGSCnt++;
			}
		}
		///Events Update
		sEventData ed;
		// Events follow the same cursor rules. Each one first finishes the ghost's previous
		// command, then applies the recorded outcome, so the ghost copies the original run's
		// deaths and wins without its own collision checks.
		if (m_nextGhostEvent != null && nGECnt < m_nextGhostEvent.size()) {
			ed = m_nextGhostEvent.elementAt(nGECnt);
			while (ed.level < m_levelID) {
				nGECnt++;
				if (m_nextGhostEvent == null || nGECnt >= m_nextGhostEvent.size()) break;
				ed = m_nextGhostEvent.elementAt(nGECnt);
			}
			if (m_nextGhostEvent != null && ed.level == m_levelID && ed.time <= currTime) {
				m_ghostFrogger.FinishPreviousCommand(currTime);
				switch (ed.fevent) {
					case FE_DEATH:
						m_ghostFrogger.eventDeath(currTime);
						break;
					case FE_HITCAR:
						m_ghostFrogger.eventHitCar(currTime);
						break;
					case FE_HITWATER:
						m_ghostFrogger.eventHitWater(currTime);
						break;
					case FE_WIN:
						// A recorded win snaps the ghost onto whichever goal it overlaps before
						// playing the win.
						for (int i = 0; i < m_world.m_goals.size(); ++i) {
							if (m_ghostFrogger.rectCollision(m_world.m_goals.elementAt(i).area, COLLISION_FUDGE_AMT_X, COLLISION_FUDGE_AMT_Y)) {
								m_ghostFrogger.pos.x = m_world.m_goals.elementAt(i).area.x;
								m_ghostFrogger.pos.y = m_world.m_goals.elementAt(i).area.y;
							}
						}
						m_ghostFrogger.eventWin(currTime);
						break;
					case FE_SPIKED:
						m_ghostFrogger.eventSpiked(currTime);
						break;
					case FE_HITWALL:
						m_ghostFrogger.eventHitWall(currTime);
						break;
					case FE_RESET: //respawn
						m_ghostFrogger.Init(currTime);
						m_ghostFrogger.setPos(m_world.m_playerSpawn.area.x, m_world.m_playerSpawn.area.y);
						break;
					// A clone event leaves a half-alpha ghost clone at the ghost's position with
					// the same state.
					case FE_CLONE: //goal reached, leave a clone behind
						AvatarFrogger winClone = new AvatarFrogger(m_levelID == -1, false, this);
						winClone.Init(currTime);
						winClone.pos = new Vector2D(m_ghostFrogger.pos.x, m_ghostFrogger.pos.y);
						winClone.m_state = m_ghostFrogger.m_state;
						m_ghostWinClones.addElement(winClone);
						break;
					case FE_ENDGAME: //game over
						m_drawGhostFrogger = false;
						break;
				}
				nGECnt++;
			}
		}
		//
		//Command Update
		//
		if (m_nextGhostCommand != null && nGCCnt < m_nextGhostCommand.size()) {
			sCommandData cd = m_nextGhostCommand.elementAt(nGCCnt);
			while (cd.level < m_levelID) {
				nGCCnt++;
				if (m_nextGhostCommand == null || nGCCnt >= m_nextGhostCommand.size())
					break;
				cd = m_nextGhostCommand.elementAt(nGCCnt);
			}
			if (m_nextGhostCommand != null && cd.level == m_levelID && cd.time <= currTime) {
				m_ghostFrogger.FinishPreviousCommand(currTime);
				m_ghostFrogger.PlayerCommand(cd.command, cd.time);
				nGCCnt++;
			}
		}
		m_world.ResolveStaticCollision(m_ghostFrogger, false, currTime);
		m_ghostFrogger.Update(currTime);
		// The ghost is hidden once no events remain or the next event belongs to a later level.
		if ((m_nextGhostEvent == null) ||
			(nGECnt < m_nextGhostEvent.size() && m_nextGhostEvent.elementAt(nGECnt).level > m_levelID)) {
			//HIDE FROGGER FROM GRAPHICS
			m_drawGhostFrogger = false;
		}
		// -- Goal Reaching
		if (m_ghostFrogger.isIdle()) {
			for (int i = 0; i < m_world.m_goals.size(); ++i) {
				if (ghostGoalsAchieved[i] == false && m_ghostFrogger.rectCollision(m_world.m_goals.elementAt(i).area, COLLISION_FUDGE_AMT_X, COLLISION_FUDGE_AMT_Y)) {
					ghostGoalsAchieved[i] = true;
					m_ghostFrogger.pos.x = m_world.m_goals.elementAt(i).area.x;
					m_ghostFrogger.pos.y = m_world.m_goals.elementAt(i).area.y;
				}
			}
		}
		// Uses the same platform snapping as the player. Where the player would die, replay
		// returns instead and leaves the ghost's death to its recorded events.
		if (m_ghostFrogger.isIdle() && m_world.QueryStaticCollision(new AEERect(m_ghostFrogger.getArea()), (byte) 4)) {
			boolean safe = false;
			for (int i = 0; i < m_turtles.size(); ++i) {
				AEERect area = m_turtles.elementAt(i).getArea();
				if (m_ghostFrogger.rectCollision(area, COLLISION_FUDGE_AMT_X, COLLISION_FUDGE_AMT_Y)) {
					//snap to the platform
					if (!m_ghostFrogger.onPlatform) {
						int dy = m_ghostFrogger.pos.y - area.y;
						dy -= dy % TILESIZE_H;
						m_ghostFrogger.pos.y = area.y + (dy);
						m_ghostFrogger.platformOffset = m_ghostFrogger.pos.x > area.x ? m_ghostFrogger.pos.x - area.x : (area.x - m_ghostFrogger.pos.x) * -1;
						m_ghostFrogger.platformWidth = area.dx;
					} else {
						//Update platform
						m_ghostFrogger.pos.x = area.x + (m_ghostFrogger.platformOffset);
					}
					if (m_ghostFrogger.pos.x < -m_ghostFrogger.size.x / 2 ||
						m_ghostFrogger.pos.x + m_ghostFrogger.size.x / 2 > (m_world.getWidth() * m_world.GetTileSizeW())) {
						return;
					}
					if (m_turtles.elementAt(i).type != TopDownWorldObj.ETYPE.TURTLE_DIVE &&
						m_turtles.elementAt(i).type != TopDownWorldObj.ETYPE.OTTER) {
						m_ghostFrogger.onPlatform = true;
						m_ghostFrogger.pPlatform = m_turtles.elementAt(i);
						safe = true;
					}
					break;
				}
			}
			for (int i = 0; i < m_logs.size() && !safe; ++i) {
					AEERect area = m_logs.elementAt(i).getArea();
					//croc head
					AEERect crocHeadArea = new AEERect(m_logs.elementAt(i).getArea());
					crocHeadArea.x += TILESIZE_W * 2;
					if (m_ghostFrogger.rectCollision(area, COLLISION_FUDGE_AMT_X, COLLISION_FUDGE_AMT_Y)) {
						//snap to the platform
						if (!m_ghostFrogger.onPlatform) {
							int dy = m_ghostFrogger.pos.y - area.y;
							dy -= dy % TILESIZE_H;
							m_ghostFrogger.pos.y = area.y + (dy);
							m_ghostFrogger.platformOffset = m_ghostFrogger.pos.x > area.x ? m_ghostFrogger.pos.x - area.x : (area.x - m_ghostFrogger.pos.x) * -1;
							m_ghostFrogger.platformWidth = area.dx;
						} else {
							//Update platform
							m_ghostFrogger.pos.x = area.x + (m_ghostFrogger.platformOffset);
						}
						if (m_ghostFrogger.pos.x < -m_ghostFrogger.size.x / 2 ||
							m_ghostFrogger.pos.x + m_ghostFrogger.size.x / 2 > (m_world.getWidth() * m_world.GetTileSizeW())) {
							return;
						}
						//check if the croc is eating you
						if (m_logs.elementAt(i).type == TopDownWorldObj.ETYPE.CROC && m_ghostFrogger.rectCollision(crocHeadArea, COLLISION_FUDGE_AMT_X, COLLISION_FUDGE_AMT_Y)) {
							return;
						}
						m_ghostFrogger.onPlatform = true;
						m_ghostFrogger.pPlatform = m_logs.elementAt(i);
						safe = true;
						break;
					}
				}
			if (!safe) {
				m_ghostFrogger.onPlatform = false;
				m_ghostFrogger.pPlatform = null;
			}
			}
		}

	/**
	 * Records the points into the ghost data, then compares before adding. With a high score of
	 * 5000, a score of 4950 and 100 added, the high score becomes 5050 and the run's ghost data
	 * will be saved.
	 */
	public void IncrementScore(int addToScore, long currTime) {
		m_gd.AddScore(addToScore, m_levelID, currTime);
		if (sg.score + addToScore > m_cachedHighScore) {
			m_saveGhostData = true;
			m_cachedHighScore = sg.score + addToScore;
			m_highScoreString = Integer.toString(m_cachedHighScore);
		}
		sg.IncrementScore(addToScore);
		m_scoreString = Integer.toString(sg.score);
	}

	/**
	 * When not paused, this opens the pause menu through the back key; when paused, the menu
	 * itself is paused.
	 */
	public void Pause() {
		if(!m_paused)
			KeyPressed(DashEngine.KEY_BACK);
		else
			m_pauseState.Pause();
	}

	/**
	 * Music restarts only if the game is not over. The pause menu then handles resuming.
	 */
	public void Resume() {
		if(m_paused) {
			if(!m_GameOver)
				playBGM(m_levelID);
			m_pauseState.Resume();
		}
	}

	/**
	 * Space reserved above the world for HUD text, set in load. 0 in the ad layout and 80 on
	 * extra-large builds.
	 */
	int m_hudYOffset;

	/**
	 * Draws the HUD in one of two layouts, ad-supported or regular, each with res240, extra-large
	 * and default variants. time is the remaining percentage and sets the filled bar's width: 60
	 * on a 300 px bar gives 180 px.
	 */
	void DrawHud(Graphics g, int numLives, long time, int score) {
		int yOffset;
		if (DashEngine.isAdSupported()) { //Ad Hud
			int labelOffsetY = m_smallFont.getHeight();
			int fixedYOffset = 3;
			int hudLine1_Y = m_world.m_viewArea.y + m_world.m_viewArea.dy;
			int hudSpacing_X = 2;
			//placeholders for text spacing.
			String textSpacing = "x";
			String textLivesSpacing = "x000";
			String textScoreSpacing = "x000000";
			// On res240 builds the HUD sits on one line under the world, and black bars are
			// painted over the ad area and the bottom strip.
			if(DashResourceProvider.res240Build) { //shift time up and cull bottom screen for ad.
				hudLine1_Y += m_olive.getHeight()/2 + 1;
				//Draw HUD bar
				g.fillRect(0, DashResourceProvider.getScreenHeight() - XSMALL_BOTTOM_HGT,
					DashResourceProvider.getScreenWidth(), XSMALL_BOTTOM_HGT,
					Graphics.MAKE_COLOR(0,0,0));
				//Draw Ad Bar
				g.fillRect(0, 0,
					DashResourceProvider.getScreenWidth(), SMALL_AD_HGT,
					Graphics.MAKE_COLOR(0,0,0));
			}
			// The bar is half the view wide on extra-large builds, centred below the world;
			// elsewhere it is a third wide at the bottom-left of the screen.
			int timeWidth = DashResourceProvider.useXLargeValues ? m_world.m_viewArea.dx / 2 : m_world.m_viewArea.dx * 1 / 3;
			int timeHeight = DashResourceProvider.useSmallValues ? 10 : 20;
			int nTimerX = DashResourceProvider.useXLargeValues ? m_world.m_viewArea.x + ((m_world.m_viewArea.dx - timeWidth) / 2) : m_world.m_viewArea.x + fixedYOffset;
			int nTimerY = DashResourceProvider.useXLargeValues ? (m_world.m_viewArea.y + m_world.m_viewArea.dy) + fixedYOffset : DashResourceProvider.getScreenHeight() + fixedYOffset - timeHeight;
			if(DashResourceProvider.res240Build) {
				nTimerY = hudLine1_Y;
			}
			//Draw Time Bar
			int w = (int) (timeWidth * time / 100);
			int barAlign = DashResourceProvider.useXLargeValues ? Graphics.TOPLEFT : 52;
			if(DashResourceProvider.res240Build) {
				m_timebarImage.drawInRect(g, nTimerX, nTimerY, timeWidth, timeHeight, 0, 36);
				m_timebarImage.drawInRect(g, nTimerX, nTimerY, w, timeHeight, 2, 36);
			} else {
				m_timebarImage.drawInRect(g, nTimerX, nTimerY, timeWidth, timeHeight, 0, barAlign);
				m_timebarImage.drawInRect(g, nTimerX, nTimerY, w, timeHeight, 2, barAlign);
			}
			int froggerLivesImage_WIDTH = m_froggerLivesImage.getWidth(0);
			int froggerLivesImage_HEIGHT = m_froggerLivesImage.getHeight(0);
			int labelOffsetX = m_smallFont.stringWidth(textSpacing);
			int xOffset;
			if(DashResourceProvider.res240Build) {
				xOffset = nTimerX + timeWidth + hudSpacing_X;
			} else if(DashResourceProvider.useXLargeValues) {
				xOffset = m_world.m_viewArea.x + froggerLivesImage_WIDTH;
			} else {
				xOffset = timeWidth/2 + labelOffsetX;
			}
			if(DashResourceProvider.useXLargeValues) {
				yOffset = nTimerY + timeHeight + froggerLivesImage_HEIGHT / 2 + fixedYOffset;
			} else {
				yOffset = DashResourceProvider.getScreenHeight() + fixedYOffset - froggerLivesImage_HEIGHT;
			}
			// Screens taller than 1024 put the lives above the world instead.
			if (DashResourceProvider.getScreenHeight() > 1024) {
				yOffset = m_world.m_viewArea.y - froggerLivesImage_HEIGHT*3/2 - fixedYOffset;
			}
			//draw lives
			if (numLives > 0) {
				if(DashResourceProvider.res240Build) {
					m_froggerLivesImage.draw(g, xOffset, hudLine1_Y, 0, 36);
					xOffset += m_froggerLivesImage.getWidth() + hudSpacing_X;
					m_smallFont.drawString(g, Integer.toString(numLives),
						xOffset, hudLine1_Y - (m_smallFont.getHeight()/2), 36);
				} else if(DashResourceProvider.useXLargeValues) {
					if (numLives <= 4) {
						for (int i = 0; i < numLives; i++) {
							m_froggerLivesImage.draw(g, xOffset + (froggerLivesImage_WIDTH * i), yOffset, 0, 36);
						}
					} else {
						m_froggerLivesImage.draw(g, xOffset, yOffset, 0, 36);
						m_smallFont.drawString(g, Integer.toString(numLives),
							xOffset + froggerLivesImage_WIDTH, yOffset - 8, Graphics.TOPLEFT);
					}
				} else {
					m_froggerLivesImage.draw(g, xOffset, yOffset, 0, Graphics.TOPLEFT);
					m_smallFont.drawString(g, Integer.toString(numLives),
						xOffset + m_smallFont.stringWidth(Integer.toString(numLives))/2,
						yOffset - fixedYOffset + (labelOffsetY/2), 49);
				}
			}
			//draw olive (level)
			int oliveX_WIDTH = m_olive.getWidth();
			int oliveX_HEIGHT = m_olive.getHeight();
			labelOffsetX = m_smallFont.stringWidth(textLivesSpacing);
			if(DashResourceProvider.res240Build) {
				xOffset += labelOffsetX + hudSpacing_X;
			} else {
				xOffset += labelOffsetX;
			}
			// On extra-large builds the level olives sit at the right of the view. Levels 0 to 3
			// show one olive per level, and later levels show one olive and the number.
			if(DashResourceProvider.useXLargeValues) {
				xOffset = m_world.m_viewArea.x + m_world.m_viewArea.dx - oliveX_WIDTH * 2;
			}
			if(!DashResourceProvider.useXLargeValues) {
				yOffset = DashResourceProvider.getScreenHeight() + fixedYOffset - oliveX_HEIGHT;
			}
			if(DashResourceProvider.res240Build) {
				m_olive.draw(g, xOffset, hudLine1_Y, 36);
				xOffset += m_olive.getWidth() + hudSpacing_X;
				yOffset = hudLine1_Y - (m_smallFont.getHeight()/2);
				m_smallFont.drawString(g, Integer.toString((m_levelID + 1)), xOffset, yOffset, 36);
			} else if(DashResourceProvider.useXLargeValues) {
				if (m_levelID > 3) {
					m_olive.draw(g, xOffset - oliveX_WIDTH*2, yOffset, 36);
					yOffset -= 8;
					m_smallFont.drawString(g, Integer.toString((m_levelID+1)),
						xOffset - oliveX_WIDTH, yOffset, Graphics.TOPLEFT);
				} else {
					for (int i = 0; i < m_levelID + 1; i++) {
						m_olive.draw(g, xOffset - i*oliveX_WIDTH, yOffset, 36);
					}
				}
			} else {
				m_olive.draw(g, xOffset, yOffset, Graphics.TOPLEFT);
				int levelX = xOffset + m_smallFont.stringWidth(Integer.toString(numLives))/2;
				yOffset = yOffset - fixedYOffset + (labelOffsetY/2);
				m_smallFont.drawString(g, Integer.toString((m_levelID+1)), levelX, yOffset, 49);
			}
			xOffset += labelOffsetX;
			labelOffsetX = m_smallFont.stringWidth(textSpacing);
			xOffset += labelOffsetX;
			if(DashResourceProvider.res240Build) {
				xOffset = hudSpacing_X;
			}
			if(DashResourceProvider.useXLargeValues) {
				xOffset = m_world.m_viewArea.x;
			}
			// Score rows sit above the view on extra-large builds and at the bottom of the screen
			// otherwise.
			int scoreY;
			if(DashResourceProvider.useXLargeValues) {
				scoreY = m_world.m_viewArea.y - oliveX_HEIGHT;
			} else {
				scoreY = DashResourceProvider.getScreenHeight() - labelOffsetY;
			}
			DashResourceProvider.setDrawingAlpha(0.5f);
			if(DashResourceProvider.useXLargeValues) {
				labelOffsetX = m_smallFont.stringWidth(" Hi Score  ");
				m_smallFont.drawString(g, " Hi Score  ", xOffset, scoreY, Graphics.TOPLEFT);
			} else {
				labelOffsetX = m_smallFont.stringWidth("HI: ");
				m_smallFont.drawString(g, "HI: ", xOffset, scoreY, Graphics.TOPLEFT);
			}
			xOffset += labelOffsetX;
			m_smallFont.drawString(g, m_highScoreString, xOffset, scoreY, Graphics.TOPLEFT);
			labelOffsetX = m_smallFont.stringWidth(textScoreSpacing);
			xOffset += labelOffsetX;
			if(DashResourceProvider.useXLargeValues) {
				xOffset = m_world.m_viewArea.x + m_world.m_viewArea.dx/2;
			}
			if(!DashResourceProvider.useXLargeValues) {
				scoreY = DashResourceProvider.getScreenHeight() - labelOffsetY;
			}
			DashResourceProvider.setDrawingAlpha(0.5f);
			if(DashResourceProvider.useXLargeValues) {
				labelOffsetX = m_smallFont.stringWidth("1 UP  ");
				m_smallFont.drawString(g, "1 UP  ", xOffset, scoreY, Graphics.TOPLEFT);
			} else {
				m_smallFont.drawString(g, "1UP: ", xOffset, scoreY, Graphics.TOPLEFT);
				labelOffsetX = m_smallFont.stringWidth("1UP: ");
			}
			xOffset += labelOffsetX;
			m_smallFont.drawString(g, m_scoreString, xOffset, scoreY, Graphics.TOPLEFT);
			// The phantom score appears in this layout only on medium builds in ghost mode, one
			// text line above the player's score.
			if (!DashResourceProvider.useSmallValues && !DashResourceProvider.useXLargeValues && m_playGhostMode) {
				int phantomLabelX = xOffset - labelOffsetX;
				String phantomScore = Integer.toString(m_ghostScore);
				int phantomLabelWidth = m_smallFont.stringWidth("Phantom: ");
				DashResourceProvider.setDrawingAlpha(0.5f);
				m_smallFont.drawString(g, "Phantom: ", phantomLabelX, scoreY - m_smallFont.getHeight(), Graphics.TOPLEFT);
				phantomLabelX += phantomLabelWidth;
				m_smallFont.drawString(g, phantomScore, phantomLabelX, scoreY - m_smallFont.getHeight(), Graphics.TOPLEFT);
			}
			//Draw XL Cabinet
			if (DashResourceProvider.useXLargeValues) {
				int wallThickness = 25;
				g.fillRect(m_world.m_viewArea.x - wallThickness, m_world.m_viewArea.y - m_hudYOffset - wallThickness,
					m_world.m_viewArea.dx + 50, wallThickness, 0);
				g.fillRect(m_world.m_viewArea.x - wallThickness, m_world.m_viewArea.y + m_world.m_viewArea.dy + 60,
					m_world.m_viewArea.dx + 50, wallThickness, 0);
				g.fillRect(m_world.m_viewArea.x - wallThickness, m_world.m_viewArea.y - m_hudYOffset - wallThickness,
					wallThickness, m_world.m_viewArea.dy + m_hudYOffset + 30 + 50, 0);
				g.fillRect(m_world.m_viewArea.x + m_world.m_viewArea.dx, m_world.m_viewArea.y - m_hudYOffset - wallThickness,
					wallThickness, m_world.m_viewArea.dy + m_hudYOffset + 30 + 50, 0);
				if(DashResourceProvider.getScreenHeight() > 1024) {
					DashImage xlBG = DashResourceProvider.getImage(IMG_CABINET_BG_XOOM, true);
					xlBG.draw(g, (DashResourceProvider.getScreenWidth() - xlBG.getWidth())/ 2, 0, Graphics.TOPLEFT);
				} else {
					m_cabinetBG.draw(g, 0, 0, Graphics.TOPLEFT);
				}

				int nSizeW = m_cabButton.getWidth()+38;
				int nSizeH = m_cabButton.getHeight()+30;
				m_cabButton.draw(g,DashResourceProvider.getScreenWidth()-nSizeW,DashResourceProvider.getScreenHeight()-nSizeH,Graphics.TOPLEFT);

				m_smallFont.setColor(0x7BF806);
				m_smallFont.resize(16);
				// The cabinet button's label follows the open menu: PAUSE with no menu, BACK,
				// CANCEL or RESUME by pause-menu page, and BACK or a two-line MAIN MENU while the
				// high-score menu is open.
				if(m_hsState == null) {
				if (m_pauseState == null) {
					m_smallFont.drawString(g,"PAUSE",
						DashResourceProvider.getScreenWidth()-nSizeW+m_cabButton.getWidth()/2,
						DashResourceProvider.getScreenHeight()-nSizeH+m_cabButton.getHeight()/2 - m_smallFont.getHeight()/2,
						48);
				} else if (((ss_Menu)m_pauseState).m_state==ss_Menu.EMMS.HELP ||
					((ss_Menu)m_pauseState).m_state==ss_Menu.EMMS.NEWGAME) {
					m_smallFont.drawString(g,"BACK",
						DashResourceProvider.getScreenWidth()-nSizeW+m_cabButton.getWidth()/2,
						DashResourceProvider.getScreenHeight()-nSizeH+m_cabButton.getHeight()/2 - m_smallFont.getHeight()/2,
						48);
				} else if (((ss_Menu)m_pauseState).m_state==ss_Menu.EMMS.CONFIRMEXIT ||
					((ss_Menu)m_pauseState).m_state==ss_Menu.EMMS.CONFIRMNEW) {
					m_smallFont.drawString(g,"CANCEL",
						DashResourceProvider.getScreenWidth()-nSizeW+m_cabButton.getWidth()/2,
						DashResourceProvider.getScreenHeight()-nSizeH+m_cabButton.getHeight()/2 - m_smallFont.getHeight()/2,
						48);
				} else if (((ss_Menu)m_pauseState).m_state==ss_Menu.EMMS.MAINMENU) {
					m_smallFont.drawString(g,"RESUME",
						DashResourceProvider.getScreenWidth()-nSizeW+m_cabButton.getWidth()/2,
						DashResourceProvider.getScreenHeight()-nSizeH+m_cabButton.getHeight()/2 - m_smallFont.getHeight()/2,
						48);
				}
				} else {
					if(((ss_Menu)m_hsState).m_state==ss_Menu.EMMS.NEWGAME) {
						m_smallFont.drawString(g,"BACK",
							DashResourceProvider.getScreenWidth()-nSizeW+m_cabButton.getWidth()/2,
							DashResourceProvider.getScreenHeight()-nSizeH+m_cabButton.getHeight()/2 - m_smallFont.getHeight()/2,
							48);
					} else {
					m_smallFont.drawString(g,"MAIN",
						DashResourceProvider.getScreenWidth()-nSizeW+m_cabButton.getWidth()/2,
						DashResourceProvider.getScreenHeight()-nSizeH+m_cabButton.getHeight()/2 - m_smallFont.getHeight(),
						48);
					m_smallFont.drawString(g,"MENU",
						DashResourceProvider.getScreenWidth()-nSizeW+m_cabButton.getWidth()/2,
						DashResourceProvider.getScreenHeight()-nSizeH+m_cabButton.getHeight()/2,
						48);
					}
				}
				// The small font's colour and size are restored after the cabinet labels, because
				// the same font draws the rest of the HUD.
				m_smallFont.setColor(0xffffff);
				m_smallFont.resize(18);

				if (m_inputMode == JOYSTICK) {
					m_jsBase.draw(g,jsCenterX,jsCenterY,Graphics.CENTER);

					int pegX = m_jsPeg.getWidth();
					int pegY = m_jsPeg.getHeight();
					int cornerTopY=pegY-6;
					// The peg is rotated toward the knob's displacement. Vertical displacement is
					// checked first, and a centred knob draws no peg.
					if (jsy < jsCenterY) {
						m_jsPeg.drawWithRotation(g,jsCenterX-pegX/2,jsCenterY-cornerTopY,0,0.f,Graphics.TOPLEFT);
					} else if (jsy > jsCenterY) {
						m_jsPeg.drawWithRotation(g,jsCenterX-pegX/2,jsCenterY-pegY+cornerTopY,0,180.f,Graphics.TOPLEFT);
					} else if (jsx < jsCenterX) {
						m_jsPeg.drawWithRotation(g,jsCenterX-cornerTopY,jsCenterY-pegX/2,0,270.f,Graphics.TOPLEFT);
					} else if (jsx > jsCenterX) {
						m_jsPeg.drawWithRotation(g,jsCenterX-pegY+cornerTopY,jsCenterY-pegX/2,0,90.f,Graphics.TOPLEFT);
					}
					m_joyStick.draw(g,jsx,jsy,Graphics.CENTER);
				} else {
					// Without the joystick, a cover is drawn over its spot, but only on screens up
					// to 1024 tall.
					int coverY=m_cabinetCover.getHeight();
					int coverX = m_cabinetCover.getWidth();
					if(DashResourceProvider.getScreenHeight() <= 1024) {
					m_cabinetCover.draw(g,jsCenterX-coverX/2,DashResourceProvider.getScreenHeight()-coverY,Graphics.TOPLEFT);
					}
				}
			}

			/// -- DRAW FRONT END HUD OVERLAY
			if (!m_paused && m_gameEventType != EGE_HIGHSCORE && !DashResourceProvider.useXLargeValues) {
				if (DashResourceProvider.useXLargeValues) {
					scoreY = m_world.m_viewArea.y + m_world.m_viewArea.dy + fixedYOffset;
				} else {
					scoreY = DashResourceProvider.getScreenHeight() - labelOffsetY;
				}
				DashResourceProvider.setDrawingAlpha(0.7f);
				m_smallFont.drawString(g, "PAUSE",
					DashResourceProvider.getScreenWidth() - m_smallFont.stringWidth("PAUSE") - 4,
					scoreY, 6);
				DashResourceProvider.clearDrawingAlpha();
			}
		} else { //Regular Hud
			// The regular layout puts a two-thirds-width time bar at the bottom, lives at the top
			// left, and scores and level at the top right. res240 builds use one bottom line with
			// a third-width bar 10 px tall.
			int froggerLivesImage_WIDTH = m_froggerLivesImage.getWidth(0);
			int timeWidth = m_world.m_viewArea.dx * 2 / 3;
			int timeHeight = 20;
			int nTimerX = m_world.m_viewArea.x + 6;
			int nTimerY;
			if (DashResourceProvider.useXLargeValues) {
				nTimerY = m_world.m_viewArea.y + m_world.m_viewArea.dy + 6;
			} else {
				nTimerY = DashResourceProvider.getScreenHeight() + 6 - timeHeight;
			}
			int w = (int) (timeWidth * time / 100);
			int hudSpacing = 2;
			int hudLine1_X = 0;
			int hudLine1_Y = m_world.m_viewArea.y + m_world.m_viewArea.dy;
			if (DashResourceProvider.res240Build) {
				hudLine1_Y += m_olive.getHeight() / 2 + 1;
				//Draw HUD bar
				g.fillRect(0, DashResourceProvider.getScreenHeight() - XSMALL_BOTTOM_HGT,
					DashResourceProvider.getScreenWidth(), XSMALL_BOTTOM_HGT,
					Graphics.MAKE_COLOR(0, 0, 0));
				timeWidth = m_world.m_viewArea.dx * 1 / 3;
				timeHeight = 10;
				nTimerX = m_world.m_viewArea.x + 2;
				nTimerY = hudLine1_Y;
				w = (int) (timeWidth * time / 100);
			}
			//Draw Time Bar
			if (DashResourceProvider.res240Build) {
				m_timebarImage.drawInRect(g, nTimerX, nTimerY, timeWidth, timeHeight, 0, 36);
				m_timebarImage.drawInRect(g, nTimerX, nTimerY, w, timeHeight, 2, 36);
			} else {
				m_timebarImage.drawInRect(g, nTimerX, nTimerY, timeWidth, timeHeight, 0, Graphics.TOPLEFT);
				m_timebarImage.drawInRect(g, nTimerX, nTimerY, w, timeHeight, 2, Graphics.TOPLEFT);
			}
			int xOffset;
			if (DashResourceProvider.useXLargeValues) {
				xOffset = m_world.m_viewArea.x + 2;
			} else {
				xOffset = 2;
			}
			if (DashResourceProvider.useXLargeValues) {
				yOffset = m_world.m_viewArea.y - m_hudYOffset + 2;
			} else {
				yOffset = 2;
			}
			//draw lives
			if (DashResourceProvider.res240Build) {
				xOffset = nTimerX + timeWidth + hudSpacing;
				m_froggerLivesImage.draw(g, xOffset, hudLine1_Y, 0, 36);
				xOffset += m_froggerLivesImage.getWidth() + hudSpacing;
				m_smallFont.drawString(g, Integer.toString(numLives), xOffset,
					hudLine1_Y - m_smallFont.getHeight() / 2, 36);
				hudLine1_X = xOffset;
			} else if (numLives <= 4) {
				for (int i = 0; i < numLives; i++) {
					m_froggerLivesImage.draw(g, xOffset + i * froggerLivesImage_WIDTH, yOffset, 0, Graphics.TOPLEFT);
				}
			} else {
				m_froggerLivesImage.draw(g, xOffset, yOffset, 0, Graphics.TOPLEFT);
				xOffset += m_froggerLivesImage.getWidth(0) + 2;
				m_smallFont.drawString(g, "x" + numLives, xOffset, yOffset, Graphics.TOPLEFT);
			}
			// Scores are laid out against the width of six digits plus 30 px, measured from the
			// right edge of the view.
			int labelOffset = m_smallFont.stringWidth("000000");
			xOffset = m_world.m_viewArea.x + m_world.m_viewArea.dx - 2 - m_smallFont.stringWidth("000000") - 30;
			if (DashResourceProvider.useXLargeValues) {
				yOffset = m_world.m_viewArea.y - m_hudYOffset + 2;
			} else {
				yOffset = 2;
			}
			int scoreLabelY;
			if (DashResourceProvider.useXLargeValues) {
				scoreLabelY = m_world.m_viewArea.y - m_smallFont.getHeight() - m_smallFont.getHeight() / 3 - 4
					- yOffset;
			} else {
				scoreLabelY = m_world.m_viewArea.y - m_smallFont.getHeight() - m_smallFont.getHeight() / 3 - 4;
			}
			DashResourceProvider.setDrawingAlpha(0.5f);
			// If "Hi Score" is wider than the space left, the canvas is scaled to fit and then
			// scaled back. 80 px of room for 100 px of text gives 0.8.
			int scoreWidth = m_smallFont.stringWidth("Hi Score");
			float scale = 1.0f;
			if (scoreWidth > DashResourceProvider.getScreenWidth() - xOffset) {
				scale = (float) (DashResourceProvider.getScreenWidth() - xOffset) / scoreWidth;
			}
			if (scale != 1.0f) {
				g.scale(scale);
				m_smallFont.drawString(g, "Hi Score", xOffset, yOffset, Graphics.TOPLEFT, scale, 0);
				g.scale(1 / scale);
			} else {
				m_smallFont.drawString(g, "Hi Score", xOffset, yOffset, Graphics.TOPLEFT);
			}
			DashResourceProvider.setDrawingAlpha(0.5f);
			if (DashResourceProvider.useSmallValues) {
				m_smallFont.drawString(g, "1 UP", xOffset, yOffset + m_smallFont.getHeight(), Graphics.TOPLEFT);
			} else {
				m_smallFont.drawString(g, "1 UP", xOffset, yOffset + scoreLabelY, Graphics.TOPLEFT);
			}
			//draw olive (level)
			int gxOffset = xOffset - (labelOffset << 1) - 30;
			int oliveWidth = m_olive.getWidth();
			if (DashResourceProvider.res240Build) {
				int oliveX = hudLine1_X + labelOffset;
				m_olive.draw(g, oliveX, hudLine1_Y, 36);
				oliveX += m_olive.getWidth() + hudSpacing;
				m_smallFont.drawString(g, Integer.toString(m_levelID + 1), oliveX,
					hudLine1_Y - m_smallFont.getHeight() / 2, 36);
			} else if (m_levelID <= 3) {
				for (int i = 0; i < m_levelID + 1; i++) {
					m_olive.draw(g, gxOffset - i * oliveWidth, yOffset, Graphics.TOPLEFT);
				}
			} else {
				m_olive.draw(g, gxOffset, yOffset, Graphics.TOPLEFT);
				m_smallFont.drawString(g, "x" + (m_levelID + 1), gxOffset + oliveWidth, yOffset, Graphics.TOPLEFT);
			}
			if (m_playGhostMode) {
				DashResourceProvider.setDrawingAlpha(0.5f);
				if (DashResourceProvider.useSmallValues) {
					m_smallFont.drawString(g, "Phantom", gxOffset + labelOffset,
						yOffset + m_smallFont.getHeight(), Graphics.TOPLEFT);
				} else {
					m_smallFont.drawString(g, "Phantom", gxOffset, yOffset + scoreLabelY, Graphics.TOPLEFT);
				}
			}
			DashResourceProvider.clearDrawingAlpha();
			// The numbers are drawn a third of a line lower than their labels, from the right edge
			// of the view.
			yOffset += m_smallFont.getHeight() / 3;
			xOffset = m_world.m_viewArea.x + m_world.m_viewArea.dx - 2;
			m_smallFont.drawString(g, m_highScoreString, xOffset, yOffset, 9);
			if (DashResourceProvider.useSmallValues) {
				m_smallFont.drawString(g, m_scoreString, xOffset, yOffset + m_smallFont.getHeight(), 9);
			} else {
				m_smallFont.drawString(g, m_scoreString, xOffset, yOffset + scoreLabelY, 9);
			}
			if (m_playGhostMode) {
				String ghostScore = Integer.toString(m_ghostScore);
				if (DashResourceProvider.useSmallValues) {
					m_smallFont.drawString(g, ghostScore,
						gxOffset + labelOffset + m_smallFont.stringWidth("Phantom"),
						yOffset + m_smallFont.getHeight(), 9);
				} else {
					m_smallFont.drawString(g, ghostScore, gxOffset + 30 + labelOffset, yOffset + scoreLabelY, 9);
				}
			}
			//Draw XL Cabinet
			if (DashResourceProvider.useXLargeValues) {
				int wallThickness = 25;
				g.fillRect(m_world.m_viewArea.x - wallThickness, m_world.m_viewArea.y - m_hudYOffset - wallThickness,
					m_world.m_viewArea.dx + 50, wallThickness, 0);
				g.fillRect(m_world.m_viewArea.x - wallThickness, m_world.m_viewArea.y + m_world.m_viewArea.dy + 30,
					m_world.m_viewArea.dx + 50, wallThickness, 0);
				g.fillRect(m_world.m_viewArea.x - wallThickness, m_world.m_viewArea.y - m_hudYOffset - wallThickness,
					wallThickness, m_world.m_viewArea.dy + m_hudYOffset + 30 + 50, 0);
				g.fillRect(m_world.m_viewArea.x + m_world.m_viewArea.dx, m_world.m_viewArea.y - m_hudYOffset - wallThickness,
					wallThickness, m_world.m_viewArea.dy + m_hudYOffset + 30 + 50, 0);
				if(DashResourceProvider.getScreenHeight() > 1024) {
					DashImage xlBG = DashResourceProvider.getImage(IMG_CABINET_BG_XOOM, true);
					xlBG.draw(g, (DashResourceProvider.getScreenWidth() - xlBG.getWidth())/ 2, 0, Graphics.TOPLEFT);
				} else {
					m_cabinetBG.draw(g, 0, 0, Graphics.TOPLEFT);
				}

				int nSizeW = m_cabButton.getWidth()+38;
				int nSizeH = m_cabButton.getHeight()+30;
				m_cabButton.draw(g,DashResourceProvider.getScreenWidth()-nSizeW,DashResourceProvider.getScreenHeight()-nSizeH,Graphics.TOPLEFT);

				m_smallFont.setColor(0x7BF806);
				m_smallFont.resize(16);
				if(m_hsState == null) {
				if (m_pauseState == null) {
					m_smallFont.drawString(g,"PAUSE",
						DashResourceProvider.getScreenWidth()-nSizeW+m_cabButton.getWidth()/2,
						DashResourceProvider.getScreenHeight()-nSizeH+m_cabButton.getHeight()/2 - m_smallFont.getHeight()/2,
						48);
				} else if (((ss_Menu)m_pauseState).m_state==ss_Menu.EMMS.HELP ||
					((ss_Menu)m_pauseState).m_state==ss_Menu.EMMS.NEWGAME) {
					m_smallFont.drawString(g,"BACK",
						DashResourceProvider.getScreenWidth()-nSizeW+m_cabButton.getWidth()/2,
						DashResourceProvider.getScreenHeight()-nSizeH+m_cabButton.getHeight()/2 - m_smallFont.getHeight()/2,
						48);
				} else if (((ss_Menu)m_pauseState).m_state==ss_Menu.EMMS.CONFIRMEXIT ||
					((ss_Menu)m_pauseState).m_state==ss_Menu.EMMS.CONFIRMNEW) {
					m_smallFont.drawString(g,"CANCEL",
						DashResourceProvider.getScreenWidth()-nSizeW+m_cabButton.getWidth()/2,
						DashResourceProvider.getScreenHeight()-nSizeH+m_cabButton.getHeight()/2 - m_smallFont.getHeight()/2,
						48);
				} else if (((ss_Menu)m_pauseState).m_state==ss_Menu.EMMS.MAINMENU) {
					m_smallFont.drawString(g,"RESUME",
						DashResourceProvider.getScreenWidth()-nSizeW+m_cabButton.getWidth()/2,
						DashResourceProvider.getScreenHeight()-nSizeH+m_cabButton.getHeight()/2 - m_smallFont.getHeight()/2,
						48);
				}
				} else {
					if(((ss_Menu)m_hsState).m_state==ss_Menu.EMMS.NEWGAME) {
						m_smallFont.drawString(g,"BACK",
							DashResourceProvider.getScreenWidth()-nSizeW+m_cabButton.getWidth()/2,
							DashResourceProvider.getScreenHeight()-nSizeH+m_cabButton.getHeight()/2 - m_smallFont.getHeight()/2,
							48);
					} else {
					m_smallFont.drawString(g,"MAIN",
						DashResourceProvider.getScreenWidth()-nSizeW+m_cabButton.getWidth()/2,
						DashResourceProvider.getScreenHeight()-nSizeH+m_cabButton.getHeight()/2 - m_smallFont.getHeight(),
						48);
					m_smallFont.drawString(g,"MENU",
						DashResourceProvider.getScreenWidth()-nSizeW+m_cabButton.getWidth()/2,
						DashResourceProvider.getScreenHeight()-nSizeH+m_cabButton.getHeight()/2,
						48);
					}
				}
				m_smallFont.setColor(0xffffff);
				m_smallFont.resize(18);

				if (m_inputMode == JOYSTICK) {
					m_jsBase.draw(g,jsCenterX,jsCenterY,Graphics.CENTER);

					int pegX = m_jsPeg.getWidth();
					int pegY = m_jsPeg.getHeight();
					int cornerTopY=pegY-6;
					if (jsy < jsCenterY) {
						m_jsPeg.drawWithRotation(g,jsCenterX-pegX/2,jsCenterY-cornerTopY,0,0.f,Graphics.TOPLEFT);
					} else if (jsy > jsCenterY) {
						m_jsPeg.drawWithRotation(g,jsCenterX-pegX/2,jsCenterY-pegY+cornerTopY,0,180.f,Graphics.TOPLEFT);
					} else if (jsx < jsCenterX) {
						m_jsPeg.drawWithRotation(g,jsCenterX-cornerTopY,jsCenterY-pegX/2,0,270.f,Graphics.TOPLEFT);
					} else if (jsx > jsCenterX) {
						m_jsPeg.drawWithRotation(g,jsCenterX-pegY+cornerTopY,jsCenterY-pegX/2,0,90.f,Graphics.TOPLEFT);
					}
					m_joyStick.draw(g,jsx,jsy,Graphics.CENTER);
				} else {
					int coverY=m_cabinetCover.getHeight();
					int coverX = m_cabinetCover.getWidth();
					if(DashResourceProvider.getScreenHeight() <= 1024) {
					m_cabinetCover.draw(g,jsCenterX-coverX/2,DashResourceProvider.getScreenHeight()-coverY,Graphics.TOPLEFT);
					}
				}
			}

			/// -- DRAW FRONT END HUD OVERLAY
			if (!m_paused && m_gameEventType != EGE_HIGHSCORE && !DashResourceProvider.useXLargeValues) {
				DashResourceProvider.setDrawingAlpha(0.7f);
				m_smallFont.drawString(g, "PAUSE",
					DashResourceProvider.getScreenWidth() - m_smallFont.stringWidth("PAUSE") - 4,
					DashResourceProvider.getScreenHeight() - 6 - timeHeight, 6);
				DashResourceProvider.clearDrawingAlpha();
			}
		}
	}

	/**
	 * Handles one lost life. Zero lives left means this death ends the game. On game over the high
	 * score is submitted, the ghost file may be written and the game-over event is queued.
	 * Otherwise the player respawns with a full timer and a reset event is recorded.
	 */
	void GameLogicEvent_FroggerDied(long currTime) {
		surpriseCursor = 0;
		sg.numLives--;
		if (sg.numLives < 0) {
			m_GameOver = true;
			DashResourceProvider.stopAllSound();
			DashResourceProvider.playSound(SND_OVER,0,false);
			m_gd.AddEvent(FE_ENDGAME, m_levelID, currTime);
			// The remaining ghost scores are all added, whatever their level or time, so the
			// phantom's final total can be compared with the player's.
			if (m_nextGhostScore != null && nGSCnt < m_nextGhostScore.size()) {
				sScoreData sd = m_nextGhostScore.elementAt(nGSCnt);
				while (true) {
					m_ghostScore += sd.score;
					nGSCnt++;
					if (nGSCnt < m_nextGhostScore.size())
						sd = m_nextGhostScore.elementAt(nGSCnt);
					else {
						m_nextGhostScore = null;
						break;
					}
				}
			}
			// Trial builds do not submit the score.
			if (!DashResourceProvider.isTrialMode()) {
				DashResourceProvider.EarnHighScore(sg.score);
			}
			//Write new ghost data if this run beat the previous one: a new high score, or the phantom's whole run
			if (m_saveGhostData || (m_playGhostMode && sg.score > m_ghostScore)) {
				sGhostData sgd = m_gd.getSerializableData();
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);

					// Writes the same four-section layout that load reads: commands, flies, events
					// and scores, each section an int count followed by its records. The
					// ghost-available pref is set only after the data is stored.
					dos.writeInt(sgd.m_commands.size());
					for (int i = 0; i < sgd.m_commands.size(); i++) {
						dos.writeLong(sgd.m_commands.elementAt(i).time);
						dos.writeByte(sgd.m_commands.elementAt(i).command);
						dos.writeInt(sgd.m_commands.elementAt(i).level);
					}
					dos.writeInt(sgd.m_flies.size());
					for (int i = 0; i < sgd.m_flies.size(); i++) {
						dos.writeLong(sgd.m_flies.elementAt(i).time);
						dos.writeInt(sgd.m_flies.elementAt(i).location);
						dos.writeInt(sgd.m_flies.elementAt(i).level);
					}
					dos.writeInt(sgd.m_events.size());
					for (int i = 0; i < sgd.m_events.size(); i++) {
						dos.writeLong(sgd.m_events.elementAt(i).time);
						dos.writeByte(sgd.m_events.elementAt(i).fevent);
						dos.writeInt(sgd.m_events.elementAt(i).level);
					}
					dos.writeInt(sgd.m_scores.size());
					for (int i = 0; i < sgd.m_scores.size(); i++) {
						dos.writeLong(sgd.m_scores.elementAt(i).time);
						dos.writeInt(sgd.m_scores.elementAt(i).score);
						dos.writeInt(sgd.m_scores.elementAt(i).level);
					}
					dos.flush();
					byte[] ghost = baos.toByteArray();
					DashStorage.storeData("SaveGhostData",ghost);
					sp.setPref("ghostAvailable", 1);
					dos.close();
					baos.close();
				} catch (Exception e) {
				}
			}

			triggerGameEvent(EGE_GAMEOVER, 3000);
		} else {
			// The timer restarts from now, the height score from the bottom rows, and any pending
			// event is cleared so normal play resumes.
			m_timerStart = (int) (DashResourceProvider.getTime(1) - m_levelStart); //reset timer on respawn
			m_maxHeight = 1;
			m_gameEventType = EGE_NONE;
			m_frogger.Init(currTime);
			m_frogger.setPos(m_world.m_playerSpawn.area.x, m_world.m_playerSpawn.area.y);
			m_gd.AddEvent(FE_RESET, m_levelID, currTime);
		}
	}

	/**
	 * Queues a timed event for Update. A death is dropped entirely when m_hax is set; otherwise it
	 * breaks the never-say-die streak. A death never replaces a pending game over, but any other
	 * pending event can be replaced.
	 */
	void triggerGameEvent(byte evt, int delay) {
		if (evt == EGE_DEATH) {
			if (m_hax) return;
			m_neverDieAchievementCursor = 0; //reset the never-say-die streak.
		}
		if (m_gameEventType != EGE_GAMEOVER || evt != EGE_DEATH) {
			// A stage clear at levels 2, 5, 8, 11 or 14 awards the matching level achievement. It
			// also stops all sound and plays the clear jingle, SND_CLEAR for level -1 and SND_1
			// otherwise.
			if (evt == EGE_STAGE_CLEAR) {
				if(m_levelID == 2) {
					DashResourceProvider.AwardAchievement(EAN.LEVEL3.ordinal());
				} else if(m_levelID == 5) {
					DashResourceProvider.AwardAchievement(EAN.LEVEL6.ordinal());
				} else if(m_levelID == 8) {
					DashResourceProvider.AwardAchievement(EAN.LEVEL9.ordinal());
				} else if(m_levelID == 11) {
					DashResourceProvider.AwardAchievement(EAN.LEVEL12.ordinal());
				} else if(m_levelID == 14) {
					DashResourceProvider.AwardAchievement(EAN.LEVEL15.ordinal());
				}
				if(m_levelID == -1) {
					DashResourceProvider.stopAllSound();
					DashResourceProvider.playSound(SND_CLEAR,0,false);
				} else {
					DashResourceProvider.stopAllSound();
					DashResourceProvider.playSound(SND_1,0,false);
				}
			}
			m_gameEventType = evt;
			// Stamped on the same level-relative base as currTime in Update.
			m_gameEventTimer = (int) (DashResourceProvider.getTime(1) - m_levelStart);
			m_gameEventDelay = delay;
		}
	}

	/**
	 * Hides the ghost, and raises m_StageClear, which shows the message, stops replay and makes
	 * select skip the wait. It then queues the stage-clear event with STAGE_CLEAR_DELAY.
	 */
	void fullGoals() {
		m_drawGhostFrogger = false;
		m_StageClear = true;
		triggerGameEvent(EGE_STAGE_CLEAR, STAGE_CLEAR_DELAY);
	}

	/**
	 * Touch order: the cabinet button on extra-large builds, then any open menu, then the pause
	 * area, then movement by input mode. The pause area needs a press and a release both on it.
	 * The function returns true only when a touch is taken as a press or release of a pause
	 * button.
	 */
	public boolean HandleTouch(AppState.AVK evt, int x, int y) {
		if(m_state == EFGS.LOADING) return false;
		if(m_restartTimer) return false;
		if(DashResourceProvider.useXLargeValues) {
			AEERect hud = view;
			int nSizeW = m_cabButton.getWidth()+38;
			int nSizeH = m_cabButton.getHeight()+30;
			hud.x = DashResourceProvider.getScreenWidth()-nSizeW;
			hud.dx = m_cabButton.getWidth();
			hud.y = DashResourceProvider.getScreenHeight()-nSizeH;
			hud.dy = m_cabButton.getHeight();
			if (isPointInRect(x, y, hud)) {
				if (evt == AppState.AVK.POINTER_PRESSED) {
					m_hudPressed = true;
					return true;
				} else if (evt == AppState.AVK.POINTER_RELEASED && m_hudPressed) {
					return KeyPressed(DashEngine.KEY_BACK);
				}
			}
		}
		if (m_pauseState != null) {
			return m_pauseState.HandleTouch(evt, x, y);
		} else if (m_hsState != null) {
			return m_hsState.HandleTouch(evt, x, y);
		}
			//Check if tapped HUD
			AEERect hud = view;
			hud.x = DashResourceProvider.getScreenWidth() - TILESIZE_W * 6;
			hud.dx = TILESIZE_W * 6;
			hud.y = DashResourceProvider.getScreenHeight() - TILESIZE_H;
			hud.dy = DashResourceProvider.getScreenHeight() - hud.y;
			if (isPointInRect(x, y, hud)) {
				if(!DashResourceProvider.useXLargeValues) {
					if (evt == AppState.AVK.POINTER_PRESSED) {
						m_hudPressed = true;
						return true;
					} else if (evt == AppState.AVK.POINTER_RELEASED && m_hudPressed) {
						return KeyPressed(DashEngine.KEY_BACK);
					}
				}
			}
			// Any other press or release clears the flag, so a press on the button only counts if
			// the release also lands there.
			if (evt != AppState.AVK.POINTER_DRAGGED)
				m_hudPressed = false;
			// Tap mode moves toward the touch along its dominant axis from the view centre, with
			// ties going horizontal. A tap 100 px right and 40 px up moves right.
			if (m_inputMode == TAP)
			{
				if (evt == AppState.AVK.POINTER_PRESSED) {
					int centerX = m_world.m_viewArea.x + m_world.m_viewArea.dx / 2;
					int centerY = m_world.m_viewArea.y + m_world.m_viewArea.dy / 2;
					int dX = x - centerX;
					int dY = y - centerY;
					if (Math.abs(dX) >= Math.abs(dY)) {
						if (dX > 0) {
							KeyPressed(DashEngine.KEY_RIGHT);
						} else {
							KeyPressed(DashEngine.KEY_LEFT);
						}
					} else {
						if (dY > 0) {
							KeyPressed(DashEngine.KEY_DOWN);
						} else {
							KeyPressed(DashEngine.KEY_UP);
						}
					}
				}
			} else if (m_inputMode == SLIDE) {
				if (evt == AppState.AVK.POINTER_PRESSED) {
					m_touchStart = true;
					m_inputSlideStart.x = x;
					m_inputSlideStart.y = y;
				} else if (evt == AppState.AVK.POINTER_RELEASED && m_touchStart == true) {
					m_touchStart = false;
					int slideEpsilon = TILESIZE_H / 2;
					int dX = x - m_inputSlideStart.x;
					int dY = y - m_inputSlideStart.y;
					if (Math.abs(dY) > slideEpsilon && Math.abs(dY) > Math.abs(dX)) {
						if (dY > 0) {
							KeyPressed(DashEngine.KEY_DOWN);
						} else {
							KeyPressed(DashEngine.KEY_UP);
						}
					} else {
						if (Math.abs(dX) > slideEpsilon) {
							if (dX > 0) {
								KeyPressed(DashEngine.KEY_RIGHT);
							} else {
								KeyPressed(DashEngine.KEY_LEFT);
							}
						}
					}
					m_inputSlideStart.x = x;
					m_inputSlideStart.y = y;
				}
			} else if(m_inputMode == JOYSTICK) {
				if (evt == AppState.AVK.POINTER_PRESSED) {
					if(x < (jsCenterX - m_cabinetCover.getWidth()/2)
					|| x > (jsCenterX + m_cabinetCover.getWidth()/2)
					|| y < (jsCenterY - m_cabinetCover.getHeight()/2)) {
						return false;
					}
					System.out.println("pass!");
					m_touchStart = true;
				} else if (evt == AppState.AVK.POINTER_RELEASED && m_touchStart == true) {
					int slideEpsilon = TILESIZE_H / 3;
					int dX = x - jsCenterX;
					int dY = y - jsCenterY;
					if (Math.abs(dY) > slideEpsilon && Math.abs(dY) > Math.abs(dX)) {
						jsx = jsCenterX;
						jsy = jsCenterY + (dY > 0 ? m_joyStick.getHeight()/2 : -(m_joyStick.getHeight()/2));
						if (dY > 0) {
							KeyPressed(DashEngine.KEY_DOWN);
						} else {
							KeyPressed(DashEngine.KEY_UP);
						}
					} else {
						if (Math.abs(dX) > slideEpsilon) {
							jsx = jsCenterX + (dX > 0 ? m_joyStick.getWidth()/2 : -(m_joyStick.getWidth()/2));
							jsy = jsCenterY;
							if (dX > 0) {
								KeyPressed(DashEngine.KEY_RIGHT);
							} else {
								KeyPressed(DashEngine.KEY_LEFT);
							}
						}
					}
					m_touchStart = false;
				} else if (evt == AppState.AVK.POINTER_DRAGGED && m_touchStart == true) {
					int slideEpsilon = TILESIZE_H / 3;
					int dX = x - jsCenterX;
					int dY = y - jsCenterY;
					if (Math.abs(dY) > slideEpsilon && Math.abs(dY) > Math.abs(dX)) {
						jsx = jsCenterX;
						jsy = jsCenterY + (dY > 0 ? m_joyStick.getHeight()/2 : -(m_joyStick.getHeight()/2));
					} else if (Math.abs(dX) > slideEpsilon) {
						jsx = jsCenterX + (dX > 0 ? m_joyStick.getWidth()/2 : -(m_joyStick.getWidth()/2));
						jsy = jsCenterY;
					}
				}
			}
		
		return false;
	}

	/**
	 * Key releases matter only to an open menu.
	 */
	public boolean KeyReleased(int wParam) {
		if (m_pauseState != null) {
			return m_pauseState.KeyReleased(wParam);
		} else if (m_hsState != null) {
			return m_hsState.KeyReleased(wParam);
		}
		return false;
	}

	/**
	 * Open menus take all keys, and back opens the pause menu. Otherwise game over and stage clear
	 * handle select only, and any other key produces a move command stamped with level-relative
	 * time, while select also resolves a pending death or a win.
	 */
	public boolean KeyPressed(int wParam) {
		//Overlaying menu
		if (m_pauseState != null) {
			return m_pauseState.KeyPressed(wParam);
		} else if (m_hsState != null) {
			return m_hsState.KeyPressed(wParam);
		} else if (wParam == DashEngine.KEY_BACK) { //menu key
			RequestStateChange("ss_Menu");
			return true;
		} else {
			int currTime = (int) (DashResourceProvider.getTime(1) - m_levelStart);
			if (m_GameOver) {
				if (wParam == DashEngine.KEY_SELECT) {
					m_gameEventType = EGE_NONE;
					m_handler.RequestStateChange("gs_MainMenu");
				}
				return true;
			} else if (m_StageClear) {
				if (wParam == DashEngine.KEY_SELECT) {
					IncrementScore(1000, currTime);
					if(sg.currLevel != -1) {
						++sg.currLevel;
						if(sg.unlockedLevels <= sg.currLevel) {
							++sg.unlockedLevels;
						}
						try {
							byte[] saveBytes = sg.serialize();
							DashStorage.storeData("SaveData", saveBytes);
						} catch(Exception e) {
						}
					}
					m_levelID++;
					Frogger.interstitialAd.launchInterstitialAD();
					initLevel(m_levelID);
					Pause();
				}
				return true;
			} else if (!m_frogger.isDead()) {
				//secret key sequence
				if (surpriseActive == false && surpriseDelorean[surpriseCursor] == wParam) {
					surpriseCursor++;
					if (surpriseCursor == surpriseDelorean.length) {
						surpriseActive = true;
						sLaneData s = m_world.m_lanes.elementAt(3);
						s.frameIdx = 4;
						m_world.m_lanes.setElementAt(s, 3);
					}
				} else {
					surpriseCursor = 0;
				}
			}
			if (wParam == DashEngine.KEY_UP) {
				m_frogger.PlayerCommand(FC_UP, currTime);
			}
			if (wParam == DashEngine.KEY_DOWN) {
				m_frogger.PlayerCommand(FC_DOWN, currTime);
			}
			if (wParam == DashEngine.KEY_LEFT) {
				m_frogger.PlayerCommand(FC_LEFT, currTime);
			}
			if (wParam == DashEngine.KEY_RIGHT) {
				m_frogger.PlayerCommand(FC_RIGHT, currTime);
			}
			if (wParam == DashEngine.KEY_SELECT) { //Fire
				// Select on a dead frog skips the remaining death delay and applies the death
				// immediately.
				if (m_frogger.isDead()) {
					m_gameEventType = EGE_NONE; //override any death events
					GameLogicEvent_FroggerDied(currTime);
				} else if (m_frogger.isWin()) {
					// With goals still open, a win leaves a clone in the goal, records the clone
					// and reset events, restarts the attempt timer and height score, respawns the
					// player and resumes the clock and music. The last goal clears the stage
					// instead.
					if (numGoalsAchieved < m_world.m_goals.size()) {
						//Leave a clone in the goal and respawn the player
						AvatarFrogger winClone = new AvatarFrogger(m_levelID == -1,true,this);
						winClone.Init(currTime);
						winClone.pos = new Vector2D(m_frogger.pos.x, m_frogger.pos.y);
						winClone.eventWin(currTime);
						m_winClones.addElement(winClone);
						m_gd.AddEvent(FE_CLONE, m_levelID, currTime);
						m_maxHeight = 1;
						m_timerStart = (int) (DashResourceProvider.getTime(1) - m_levelStart);
						m_frogger.Init(currTime);
						m_frogger.setPos(m_world.m_playerSpawn.area.x, m_world.m_playerSpawn.area.y);
						//Add spawn event.
						m_gd.AddEvent(FE_RESET, m_levelID, currTime);
						m_gameEventType = EGE_NONE;
						DashResourceProvider.resumeTimer(1);
						playBGM(m_levelID);
					} else {
						m_gd.AddEvent(FE_CLONE, m_levelID, currTime);
						fullGoals();
					}
				}
			}
		}
		return false;
	}

	/**
	 * Lane 4 uses car type 5, lanes 0 to 3 use their own number, and after the key sequence lane 2
	 * uses type 4. Even lanes drive left from beyond the right edge and odd lanes right from
	 * beyond the left, at speed * 2.5 truncated: speed 2.0 gives 5 px.
	 */
	public void spawnCar(int lane, long currTime, float speed, int xOffset) {
		EnemyCar enemy = new EnemyCar();
		if (lane == 4) {
			enemy.InitCar(currTime, 5, lane);
		} else {
			enemy.InitCar(currTime, lane % 5, lane);
		}
		if (surpriseActive && lane == 2) {
			enemy.InitCar(currTime, 4, lane);
		}
		if (lane % 2 == 0) {
			enemy.facing = TopDownWorldObj.FAC.LEFT;
		} else {
			enemy.facing = TopDownWorldObj.FAC.RIGHT;
		}
		if (enemy.facing == TopDownWorldObj.FAC.LEFT) {
			enemy.vel.x = (int) (speed * 2.5) * (-1);
			enemy.pos.x = (m_world.getWidth() * TILESIZE_W) + xOffset;
			enemy.m_startX = enemy.pos.x;
		} else {
			enemy.vel.x = (int) (speed * 2.5);
			enemy.pos.x = (TILESIZE_W * (-1)) - xOffset;
			enemy.m_startX = enemy.pos.x;
		}
		enemy.pos.y = m_world.m_lanes.elementAt(lane).area.y;
		m_cars.addElement(enemy);
	}

	/**
	 * Turtles always move left at speed * 3.5 truncated: speed 2.0 gives -7. They start xOffset
	 * beyond the right edge of the world.
	 */
	public void spawnTurtle(int lane, long currTime, float speed, int numTiles, boolean tricky, int xOffset) {
		EnemyTurtle turtle = new EnemyTurtle();
		turtle.InitTurtle(currTime, lane, numTiles, tricky);
		turtle.facing = TopDownWorldObj.FAC.LEFT;
		turtle.vel.x = (int) (3.5 * speed) * (-1);
		turtle.pos.x = (m_world.getWidth() * TILESIZE_W) + xOffset;
		turtle.m_startX = turtle.pos.x;
		turtle.pos.y = m_world.m_lanes.elementAt(lane).area.y;
		m_turtles.addElement(turtle);
	}

	/**
	 * The log starts entirely off the left edge: 3 tiles of 53 px with offset 0 give x -159. Any
	 * rider starts at the log's position, shares its m_logID and spans its length. m_logID
	 * advances only after both are made.
	 */
	public void spawnLog(int lane, long currTime, float speed, int numTiles, boolean bFrog, boolean bSnake, int xOffset) {
		EnemyLog log = new EnemyLog();
		int x = ((numTiles * -1) * TILESIZE_W) - xOffset;
		int y = m_world.m_lanes.elementAt(lane).area.y;
		log.InitLog(currTime, m_logID, x, y, lane, numTiles, bFrog, bSnake);
		log.facing = TopDownWorldObj.FAC.RIGHT;
		log.vel.x = (int) (3.5 * speed);
		if (bFrog) {
			PurpleFrog pFrog = new PurpleFrog();
			pFrog.InitPurpleFrog(currTime, m_logID, TILESIZE_W * numTiles);
			pFrog.facing = TopDownWorldObj.FAC.RIGHT;
			pFrog.vel.x = 3;
			pFrog.pos.x = log.pos.x;
			pFrog.pos.y = log.pos.y;
			pFrog.m_platformX = log.pos.x;
			m_pFrogs.addElement(pFrog);
		}
		if (bSnake) {
			EnemySnake snake = new EnemySnake();
			snake.InitSnake(currTime, m_logID, TILESIZE_W * numTiles);
			snake.vel.x = 3;
			snake.pos.x = log.pos.x;
			snake.pos.y = log.pos.y;
			snake.m_platformX = log.pos.x;
			m_snakes.addElement(snake);
		}
		m_logID++;
		m_logs.addElement(log);
	}

	/**
	 * Crocodiles go into m_logs, so they move and recycle as logs and can carry the player. They
	 * take no log id and never carry a rider.
	 */
	public void spawnCroc(int lane, long currTime, float speed, int numTiles, int xOffset) {
		EnemyCroc croc = new EnemyCroc();
		croc.InitCroc(currTime, lane);
		croc.facing = TopDownWorldObj.FAC.RIGHT;
		croc.vel.x = (int) (3.5 * speed);
		croc.pos.x = ((numTiles * -1) * TILESIZE_W) - xOffset;
		croc.pos.y = m_world.m_lanes.elementAt(lane).area.y;
		croc.m_startX = croc.pos.x;
		m_logs.addElement(croc);
	}

	/**
	 * Otters go into m_turtles. The water check treats them as platforms that never make the frog
	 * safe.
	 */
	public void spawnOtter(int lane, long currTime, float speed, int numTiles, int xOffset) {
		EnemyOtter otter = new EnemyOtter();
		otter.InitOtter(currTime, lane, numTiles);
		otter.facing = TopDownWorldObj.FAC.LEFT;
		otter.vel.x = (int) (3.5 * speed) * (-1);
		otter.pos.x = (m_world.getWidth() * TILESIZE_W) + xOffset;
		otter.m_startX = otter.pos.x;
		otter.pos.y = m_world.m_lanes.elementAt(lane).area.y;
		m_turtles.addElement(otter);
	}

	/**
	 * Clears any pause menu and pauses timer 1 for every request. "ss_Menu" opens a new pause
	 * menu; the other names are passed to the handler, with "ss_ConfirmExit" becoming
	 * "gs_MainMenu".
	 */
	public void RequestStateChange(String newStateName) {
		if (m_pauseState != null) {
			m_pauseState = null;
		}
		DashResourceProvider.pauseTimer(1);
		if (newStateName == "ss_Menu") {
			m_paused = true;
			m_pauseState = new ss_Menu(MenuType_PAUSE, this);
		} else if (newStateName == "gs_TrialSplash") {
			m_handler.RequestStateChange("gs_TrialSplash");
		} else if (newStateName == "ss_ConfirmExit") {
			m_handler.RequestStateChange("gs_MainMenu");
		} else if (newStateName == "nextLevel") {
			m_handler.RequestStateChange("nextLevel");
		} else if (newStateName == "ghostmode") {
			m_handler.RequestStateChange("ghostmode");
		}
	}

	/**
	 * Menus call this when they close. Closing the pause menu unpauses, rereads the input
	 * preference it may have changed and resumes the clock. Closing the high-score menu just drops
	 * it. With neither open, the handler destroys this state.
	 */
	public void RequestDestroy() {
		if (m_pauseState != null) {
			m_pauseState = null;
			m_paused = false;
			m_inputMode = (byte)sp.getPref("prefInput");
			DashResourceProvider.resumeTimer(1);
		} else if (m_hsState != null) {
			m_hsState = null;
		} else {
			m_handler.RequestDestroy();
		}
	}

	public void SerializeState() {
	}

	public boolean DeserializeState() {
		return true;
	}

	/**
	 * Edges are inclusive, so a rectangle with x 10 and dx 20 accepts x from 10 to 30.
	 */
	public static boolean isPointInRect(int x, int y, AEERect r) {
		if (x >= r.x && x <= r.x + r.dx) {
			if (y >= r.y && y <= r.y + r.dy) {
				return true;
			}
		}
		return false;
	}

	public void Destroy() {
	}
}
