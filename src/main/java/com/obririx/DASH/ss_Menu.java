/*
 * Builds and runs a menu screen as an app state, with one panel of widgets shown at a time and
 * panels sliding sideways when they change. The constructor works out the menu box geometry,
 * builds the first panel with createStateMenu and adds it to a root widget tree. Touches go
 * through HandleTouch into that tree, and every button reports back to HandleEvent with its ID.
 * HandleEvent then asks the handler for another app state, edits saved preferences, or calls
 * changeState. changeState builds the next panel off screen and starts two animators; the end
 * callback of the outgoing one swaps m_state and m_menu, and until then any key or touch just
 * finishes the animations.
 */
package com.obririx.DASH;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.obririx.DASH.DASH_WIDGETS.DWAnimator;
import com.obririx.DASH.DASH_WIDGETS.DashWidget;
import com.obririx.DASH.DASH_WIDGETS.DashWidgetDefines;
import com.obririx.DASH.DASH_WIDGETS.DashWidget_Button;
import com.obririx.DASH.DASH_WIDGETS.DashWidget_EventListener;
import com.obririx.DASH.DASH_WIDGETS.DashWidget_Image;
import com.obririx.DASH.DASH_WIDGETS.DashWidget_Menu;
import com.obririx.DASH.DASH_WIDGETS.DashWidget_Parent;
import com.obririx.DASH.DASH_WIDGETS.DashWidget_ScrollParent;
import com.obririx.DASH.DASH_WIDGETS.DashWidget_StaticText;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.ui.Dashboard;

/**
 * Acts as the event listener for every button and menu it creates, because each one is passed
 * this, so presses come back to HandleEvent keyed by the widget ID.
 */
public class ss_Menu implements AppState, GameDefines,
		DashWidget_EventListener, SPDefines {
	/**
	 * These are both indexes into mainMenuOptions and the widget IDs of the main menu entries, so
	 * their order must match that array; MMO_COUNT bounds the option loop in createStateMenu.
	 */
	public static final int MMO_RESUME = 0;
	public static final int MMO_PLAY = 1;
	public static final int MMO_FEINT = 2;
	public static final int MMO_HELP = 3;
	public static final int MMO_MAINMENU = 4;
	public static final int MMO_UNLOCK = 5;
	public static final int MMO_COUNT = 6;

	/**
	 * Widget IDs of the two Options rows; HandleEvent finds the pressed button again with
	 * getChildByID on the Options panel.
	 */
	public static final int OPTION_SOUND = 200;
	public static final int OPTION_INPUT = 201;

	/**
	 * Tab button IDs; HandleEvent subtracts BUTTON_HELP to index the tab strip and
	 * m_helpAndOptionsParent, so these must stay consecutive and in helpAndOptionsOptions order.
	 */
	public static final int BUTTON_HELP = 100;
	public static final int BUTTON_OPTIONS = 101;
	public static final int BUTTON_ABOUT = 102;

	/**
	 * Button IDs for the sub-panels; they share one switch in HandleEvent with the MMO_ options 0
	 * to 5, so they start above that range.
	 */
	public static final int MMO_CONFIRM = 7;
	public static final int MMO_CANCEL = 8;
	public static final int MMO_NEWGAME = 9;
	public static final int MMO_GHOSTMODE = 10;
	public static final int MMO_BUY = 11;
	public static final int MMO_TRIALEXIT = 12;
	/**
	 * Transition phases; of these, the class assigns only ETS_IDLE and ETS_TRANSITIONOUT, and
	 * ETS_TRANSITIONOUT is also the tag given to the outgoing animator and matched on
	 * DWD_ANIM_END.
	 */
	public static final int ETS_IDLE = 0;
	public static final int ETS_TRANSITIONOUT = 1;
	public static final int ETS_TRANSITIONIN = 2;
	public static final int ETS_FINISHED = 3;
	public static final int ETS_COUNT = 4;
	/**
	 * True only for the pause menu; it brings in the Resume and Main Menu entries and makes New
	 * Game ask for confirmation first.
	 */
	boolean m_isInGame;
	int m_menuType;
	SaveGame sg;
	SavePrefs sp;
	/**
	 * Root of the widget tree: the box image, the current panel and, during a slide, the incoming
	 * panel.
	 */
	DashWidget_Parent m_guiRoot;
	/**
	 * The x and y fields are the top-left corner and dx and dy are passed on as width and height;
	 * on a 480x800 screen this gives x=60, dx=420, y=266 (200 in the small-screen pause menu),
	 * dy=534.
	 */
	AEERect m_menuArea;
	/**
	 * Absolute screen y of the divider that Render draws under the Help title; it is set only when
	 * a HELP panel is built.
	 */
	int m_lineYOffset;
	int m_lineColor;
	/**
	 * Filled only when a HELP panel is built; the tab handlers in HandleEvent index into both.
	 */
	DashWidget_Parent m_tabsParent = null;
	DashWidget_Parent[] m_helpAndOptionsParent = null;
	/**
	 * Panel now attached to m_guiRoot; changeState slides it out and it is replaced when the
	 * outgoing animation ends.
	 */
	DashWidget_Parent m_menu;
	DashWidget_Image m_menuBoxImage;
	/**
	 * Assigned in the constructor only after the first panel is built, so that panel uses 0 here;
	 * panels built later through changeState use 4 on res240 builds and 12 otherwise.
	 */
	private int MENU_Y_OFFSET;
	/**
	 * Origin for sub-panels; several cases use dx - x as the panel width.
	 */
	AEERect m_subMenuArea;
	private int m_transitionState;
	/**
	 * Slot 0 animates the outgoing panel and slot 1 the incoming one; it is null before any
	 * transition and after the direct high-score switch.
	 */
	private DWAnimator[] m_dwAnimator = null;
	DashWidget_Parent m_nextMenu;

	/**
	 * Indexed by the MMO_ constants, which also gives the Help panel its title through
	 * mainMenuOptions[MMO_HELP].
	 */
	String[] mainMenuOptions = { "Resume", "New Game", "Feint", "Help & Options", "Main Menu", "Unlock Full Game" };
	String[] helpAndOptionsOptions = { "Help", "Options", "About" };

	/**
	 * Row labels for the Options tab: index 0 labels the sound button and index 1 the input
	 * button.
	 */
	String[] options = {"Sound", "Input"};

	/**
	 * Duration passed to every DWAnimator; because it is static, changing it affects every
	 * instance of this menu.
	 */
	public static int DWANIMATE_PERIOD = 600;

	/**
	 * Shown on the Help tab when useXLargeValues is false, where only Tap and Slide can be chosen.
	 */
	public static String helpText = "Objective:\n\n"
			+ "Guide your frog to its home! Dodge vehicles and navigate your way across the river. After five frogs are brought safely across, the next level will begin.\n\n"
			+ "Phantom Mode:\n\n"
			+ "Try to beat your best score by playing in Phantom Mode which allows you to see what you did to achieve your best score.\n\n"
			+ "Controls:\n\n"
			+ "There are two methods of controlling your frog; Tap and Slide; which can be adjusted from the options menu.\n\n"
			+ "Tap: "
			+ "Tapping an area Up, Down, Left, or Right from the center of the screen will move your frog in that direction. For example tapping the top area of the screen will move your frog Up.\n\n"
			+ "Slide: "
			+ "Sliding your finger across the screen in a direction will move your frog in that direction.  For example, sliding your finger from left to right will move your frog to the right.  Slide controls work from any position on the screen.\n\n"
			+ "The Pause menu can be displayed by tapping any area on the Status Bar, located at the bottom of the screen.\n\n"
			+ "Use the Back key to pause and unpause the during gameplay or to return to previous menu screens.  The Back key also exits from the Main Menu. \n\n"
			+ "Hints:\n\n"
			+ "Pick up your frog friend and successfully make it to your home or capture flies for extra points!\n"
			+ "Avoid alligators, snakes and the otters that live in the river!";
	/**
	 * Shown on the Help tab when useXLargeValues is true, where the Options tab can also pick
	 * Joystick.
	 */
	public static String helpTextXL = "Objective:\n\n"
			+ "Guide your frog to its home! Dodge vehicles and navigate your way across the river. After five frogs are brought safely across, the next level will begin.\n\n"
			+ "Phantom Mode:\n\n"
			+ "Try to beat your best score by playing in Phantom Mode which allows you to see what you did to achieve your best score.\n\n"
			+ "Controls:\n\n"
			+ "There are three methods of controlling your frog; Tap, Slide, and Joystick; which can be adjusted from the options menu.\n\n"
			+ "Tap: "
			+ "Tapping an area Up, Down, Left, or Right from the center of the screen will move your frog in that direction. For example tapping the top area of the screen will move your frog Up.\n\n"
			+ "Slide: "
			+ "Sliding your finger across the screen in a direction will move your frog in that direction.  For example, sliding your finger from left to right will move your frog to the right.  Slide controls work from any position on the screen.\n\n"
			+ "Joystick: Use the Joystick to move your frog Up, Down, Left, or Right.\n\n"
			+ "Use the button on the bottom right of the screen or Back key to pause and unpause during gameplay or to return to previous menu screens.  The Back key also exits from the Main Menu. \n\n"
			+ "Hints:\n\n"
			+ "Pick up your frog friend and successfully make it to your home or capture flies for extra points!\n"
			+ "Avoid alligators, snakes and the otters that live in the river!";

	/**
	 * Fills the About tab inside a scroll parent as wide as that tab.
	 */
	public static String aboutText = "Frogger\u2122\n\n"
			+ "v1.1.4\n\n"
			+ "\u00a92011 Example Games Studio\n\n\n"
			+ "Credits\n\n" + "Chairman\n" + "Alden Marsh\n\n"
			+ "President\n" + "Bryce Calloway\n\n" + "Executive Vice-President\n"
			+ "Corin Vale\n\n" + "Executive Producer\n"
			+ "Dorian Pell Ashby\n\n" + "Production Manager\n"
			+ "Evan Rook\n\n" + "Producer\n" + "Felix Brandt\n\n"
			+ "Associate Producer\n" + "Gavin Orr\n\n"
			+ "Lead Programmers\n" + "Hollis Quade\n" + "Ivor Penn\n\n"
			+ "Programmers\n" + "Jory Fenn\n" + "Kellan Moss\n"
			+ "Lyle Dorsey\n\n" + "Porting Manager\n" + "Milo Stroud\n\n"
			+ "Graphic Artist\n" + "Nora Whitcomb\n\n\n"
			+ "Monitoring Group\n\n" + "Senior Director of Quality Assurance\n"
			+ "Opal Renner\n\n" + "Monitoring Group Supervisor\n"
			+ "Perry Alan Voss\n\n" + "Monitoring Group Coordinator\n"
			+ "Quentin Hale\n\n" + "Mobile Project Lead\n"
			+ "Reid Talbot\n\n" + "Mobile Tester\n" + "Silas Grove\n"
			+ "Tobin Wray\n" + "Ulric Dane\n" + "Vance Ellery\n"
			+ "Wes Lind\n" + "Xavier Holt\n\n" + "MG Mastering Lab Coordinator\n"
			+ "Yuri Calder\n\n" + "MG Mastering Lab Specialist\n"
			+ "Zane Talbot";

	/**
	 * Created on the first createStateMenu call and resized on every call, using the smaller size
	 * set when useSmallValues is on.
	 */
	private DashFont m_buttonFont = null;
	private DashFont m_bigFont = null;
	private DashFont m_fnt = null;
	private DashFont m_textFont = null;

	/**
	 * Target state stored by changeState and copied into m_state on DWD_ANIM_END; COUNT means no
	 * transition has been started yet.
	 */
	private EMMS m_nextState = EMMS.COUNT;

	protected AppStateHandler m_handler;

	/**
	 * Changes only when the outgoing animation ends, or at once on the direct high-score switch,
	 * so during a slide it still names the old panel.
	 */
	public EMMS m_state;

	/**
	 * The handler is stored first because the save assets are fetched from it, and the layout
	 * fields must be set before changeState can run.
	 */
	public ss_Menu(int menuType, AppStateHandler handler) {
		m_handler = handler;
		if (menuType == MenuType_PAUSE)
			m_isInGame = true;
		else
			m_isInGame = false;
		m_menuType = menuType;

		int initialW = DashResourceProvider.getScreenWidth();
		int initialH = DashResourceProvider.getScreenHeight();

		sg = ((SaveGame) m_handler.getAsset("SaveGame"));
		sp = ((SavePrefs) m_handler.getAsset("SavePrefs"));
		m_guiRoot = new DashWidget_Parent(-1, new Vector2D(0, 0), new Vector2D(
				initialW, initialH));

		m_menuArea = new AEERect();
		m_menuArea.x = DashResourceProvider.getScreenWidth() / 8;
		m_menuArea.dx = DashResourceProvider.getScreenWidth() - m_menuArea.x;
		m_menuArea.y = m_isInGame && DashResourceProvider.useSmallValues ? initialH / 4
				: initialH / 3;
		m_menuArea.dy = initialH - m_menuArea.y;
		m_lineColor = Color.LTGRAY;

		// Centers the menu box image horizontally; for example, a 400-pixel box on a 480-pixel
		// screen gives x=40.
		AEERect boxArea = new AEERect();
		boxArea.dx = DashResourceProvider.getImage(IMG_MENU_BOX).getWidth();

		boxArea.x = (DashResourceProvider.getScreenWidth() - boxArea.dx) / 2;
		boxArea.y = m_isInGame && DashResourceProvider.useSmallValues ? initialH / 4
				: initialH / 3;
		// On extra-large layouts the menu area snaps to the box, inset 10 pixels on each side; a
		// box at x=40 and 400 wide gives x=50 and dx=380.
		if (DashResourceProvider.useXLargeValues) {
			final int menu_offsetX = 10;
			m_menuArea.x = boxArea.x + menu_offsetX;
			m_menuArea.y = boxArea.y;
			m_menuArea.dx = boxArea.dx - menu_offsetX * 2;
			m_menuArea.dy = DashResourceProvider.getImage(IMG_MENU_BOX)
					.getHeight();
		}

		// A menu type of 3 opens on the trial panel and any other type opens on the main menu,
		// while m_state is still set to MAINMENU below.
		if (m_menuType == 3) {
			m_menu = createStateMenu(EMMS.TRIALMODE);
		} else {
			m_menu = createStateMenu(EMMS.MAINMENU);
		}

		m_menuBoxImage = new DashWidget_Image(-1, new Vector2D(boxArea.x,
				boxArea.y), IMG_MENU_BOX);

		if (DashResourceProvider.res240Build) {
			MENU_Y_OFFSET = 4;
		} else {
			MENU_Y_OFFSET = 12;
		}
		// Picks the sub-panel area for three layouts: inside the box on extra-large, nearly
		// full-screen with 2-pixel margins on res240, and otherwise 14 pixels in from each side.
		if (DashResourceProvider.useXLargeValues) {
			m_subMenuArea = new AEERect(m_menuArea.x, m_menuBoxImage.getY()
					+ MENU_Y_OFFSET, m_menuArea.dx, DashResourceProvider
					.getImage(IMG_MENU_BOX).getHeight()
					- MENU_Y_OFFSET * 2);
		} else if (DashResourceProvider.res240Build) {
			m_subMenuArea = new AEERect(2, m_menuBoxImage.getY()
					+ MENU_Y_OFFSET, DashResourceProvider.getScreenWidth() - 4,
					DashResourceProvider.getScreenHeight()
							- m_menuBoxImage.getY() - MENU_Y_OFFSET - 2);
		} else {
			// With dx = screen width - 14, cases that use dx - x as their width get 452 on a 480
			// screen, which leaves 14 pixels on both sides.
			m_subMenuArea = new AEERect(14, m_menuBoxImage.getY()
					+ MENU_Y_OFFSET, DashResourceProvider.getScreenWidth() - 14,
					DashResourceProvider.getImage(IMG_MENU_BOX).getHeight()
							- MENU_Y_OFFSET * 2);
		}

		// The box image stays in the tree for the life of the state; only the panel after it is
		// swapped during transitions.
		m_guiRoot.addChild(m_menuBoxImage);
		m_guiRoot.addChild(m_menu);

		// Set to MAINMENU even when the trial panel was built, so the Back key on that panel
		// follows the MAINMENU case.
		m_state = EMMS.MAINMENU;

		// changeState takes its no-animation branch here because m_state is MAINMENU and not
		// NEWGAME, so a high-score menu opens directly on its panel.
		if (m_menuType == MenuType_HIGHSCORE)
			changeState(EMMS.HIGHSCORE);

		// Initialize SavePrefs to defaults
		if (!DashResourceProvider.useXLargeValues)
			sp.setPref("prefInput", sp.getPref("prefInput", InputModes_SLIDE));
		else
			sp.setPref("prefInput", sp.getPref("prefInput", InputModes_JOYSTICK));
		// Reading with a default and writing back stores the key; the Options tab and OPTION_INPUT
		// later read prefInput with no default, so this must run before any HELP panel exists.
		sp.setPref("prefSoundOn", sp.getPref("prefSoundOn", GAME_SOUND_PREF_DEFAULT));
	}

	/**
	 * Left empty; all setup happens in the constructor.
	 */
	@Override
	public void init(AppStateHandler handler) {
	}

	/**
	 * Builds a new, detached panel for the state and returns it; the caller must add it to
	 * m_guiRoot. FEINT, UNLOCK, ABOUT and COUNT get an empty zero-size parent, and the method
	 * never returns null.
	 */
	private DashWidget_Parent createStateMenu(EMMS state) {
		if (m_bigFont == null)
			m_bigFont = new DashFont(true);
		m_bigFont.resize(DashResourceProvider.useSmallValues ? 24 : 40);
		if (m_fnt == null)
			m_fnt = new DashFont(true);
		m_fnt.resize(DashResourceProvider.useSmallValues ? 16 : 26);
		if (m_textFont == null)
			m_textFont = new DashFont(true);
		m_textFont.resize(DashResourceProvider.useSmallValues ? 12 : 18);
		if (m_buttonFont == null)
			m_buttonFont = new DashFont(true);
		m_buttonFont.resize(DashResourceProvider.useSmallValues ? 16 : 26);
		// The button color is set again on every call, together with the font sizes above.
		m_buttonFont.setColor(Color.rgb(180, 255, 180));

		DashWidget_Parent parent = null;
		int i = 0;
		switch (state) {
		case MAINMENU:
			parent = new DashWidget_Parent(-1, new Vector2D(0, 0), new Vector2D(
					DashResourceProvider.getScreenWidth(), DashResourceProvider
							.getScreenHeight()));
			// Gap between entries: the pause menu shows two more entries, so its gap is smaller,
			// and full versions drop the Unlock entry, which gives 8 more pixels; on a non-240
			// build outside a game with the full version the gap is 28 + 8 = 36.
			int spacing;
			if (DashResourceProvider.res240Build) {
				if (m_isInGame)
					spacing = 3;
				else
					spacing = 26;
			} else {
				if (m_isInGame)
					spacing = 7;
				else
					spacing = 28;
			}
			if (!DashResourceProvider.isTrialMode()) {
				spacing += 8;
			}
			DashWidget_Menu menu = new DashWidget_Menu(-1, new Vector2D(
					m_menuArea.x, m_menuArea.y + MENU_Y_OFFSET), new Vector2D(
					m_menuArea.dx, m_menuArea.dy), spacing, this);
			menu.init_WMStandard(null, null, null, null, Graphics.TOPLEFT);
			// Unlock is skipped in the full version, Resume and Main Menu are skipped outside a
			// game, and Feint is dropped in trial mode by the addOption conditions below. A trial
			// outside a game therefore lists New Game, Help & Options and Unlock.
			for (i = 0; i < MMO_COUNT; ++i) {
				{
					if (i == MMO_UNLOCK && !DashResourceProvider.isTrialMode()
							|| (!m_isInGame && (i == MMO_RESUME || i == MMO_MAINMENU)))
						continue;
				}

				// A label wider than the menu minus the icon width and 4 pixels is drawn in the
				// smaller text font instead of m_fnt.
				if (m_fnt.stringWidth(mainMenuOptions[i]) > menu.getDX()
						- DashResourceProvider.getImage(IMG_MENU_ICONS).getWidth()
						- 4) {
					// The index after the two icon images is 4 for Unlock, 5 for Main Menu and the
					// option's own index for the rest.
					if (i == MMO_UNLOCK) {
						menu.addOption(i, mainMenuOptions[i], m_textFont,
								IMG_MENU_ICONS, IMG_MENU_ICONS_HIGHLIGHTED,
								4, 4);
					} else if (i != MMO_FEINT
							|| !DashResourceProvider.isTrialMode()) {
						menu.addOption(i, mainMenuOptions[i], m_textFont,
								IMG_MENU_ICONS, IMG_MENU_ICONS_HIGHLIGHTED,
								(i == MMO_MAINMENU ? i + 1 : i),
								4);
					}
				} else {
					if (i == MMO_UNLOCK) {
						menu.addOption(i, mainMenuOptions[i], m_fnt,
								IMG_MENU_ICONS, IMG_MENU_ICONS_HIGHLIGHTED,
								4, 4);
					} else if (i != MMO_FEINT
							|| !DashResourceProvider.isTrialMode()) {
						menu.addOption(i, mainMenuOptions[i], m_fnt,
								IMG_MENU_ICONS, IMG_MENU_ICONS_HIGHLIGHTED,
								(i == MMO_MAINMENU ? i + 1 : i),
								4);
					}
				}
				if (DashResourceProvider.isTrialMode()) {
				}
			}
			// Done after all options are added, so the shrink uses the final option list.
			menu.shrinkWrap();

			parent.addChild(menu);
			break;
		case NEWGAME:
			parent = new DashWidget_Parent(-1, new Vector2D(m_subMenuArea.x,
					m_subMenuArea.y), new Vector2D(m_subMenuArea.dx
					- m_subMenuArea.x, m_subMenuArea.dy));
			// The Phantom choice is offered only when the ghostAvailable pref is exactly 1 and the
			// engine is not in demo mode.
			boolean ghostAvailable = false;
			if (sp.getPref("ghostAvailable", 0) == 1
				&& !DashEngine.isDemo()) {
				ghostAvailable = true;
			}
			DashWidget_StaticText choiceText;
			if (ghostAvailable) {
				choiceText = new DashWidget_StaticText(-1, new Vector2D(),
						parent.getDX(), m_fnt,
						"Start a new game or play against your best score in phantom Frogger mode?");
			} else {
				choiceText = new DashWidget_StaticText(-1, new Vector2D(),
						parent.getDX(), m_fnt,
						"Play a game to unlock phantom Frogger mode and compete against your best score!");
			}
			parent.addChild(choiceText);

			// Buttons sit one font line below the bottom of the wrapped prompt text.
			int ypos = choiceText.getY() + choiceText.getDY()
					+ m_fnt.getHeight();

			String buttonText = "New Game";
			int buttonW = m_buttonFont.stringWidth(buttonText);
			int totalButtonWidth = 0;
			// The quarter-width position is provisional; both branches below overwrite x.
			DashWidget_Button dwb = new DashWidget_Button(MMO_NEWGAME,
					new Vector2D(parent.getDX() / 4 - buttonW / 2, ypos),
					new Vector2D(buttonW, m_buttonFont.getHeight()),
					Graphics.TOPLEFT, -1, buttonText, m_buttonFont, this);
			totalButtonWidth += dwb.getDX();
			parent.addChild(dwb);
			if (ghostAvailable) {
				buttonText = "Phantom";
				buttonW = m_buttonFont.stringWidth(buttonText);
				DashWidget_Button dwb2 = new DashWidget_Button(MMO_GHOSTMODE,
						new Vector2D(parent.getDX() * 3 / 4 - buttonW / 2, ypos),
						new Vector2D(buttonW, m_buttonFont.getHeight()),
						Graphics.TOPLEFT, -1, buttonText, m_buttonFont, this);
				totalButtonWidth += dwb2.getDX();
				// Splits the free width into three equal gaps: a 452-wide panel with 100- and
				// 80-wide buttons gives (452-180)/3 = 90, placing them at x=90 and x=280.
				int buttonBuffer = (parent.getDX() - totalButtonWidth) / 3;
				dwb.setX(buttonBuffer);
				dwb2.setX(dwb.getX() + dwb.getDX() + buttonBuffer);
				parent.addChild(dwb2);
			} else {
				// With only one button it is centered, for example (452-100)/2 = 176.
				dwb.setX((parent.getDX() - buttonW) / 2);
			}

			break;
		case HELP:
			if (DashResourceProvider.useXLargeValues) {
				parent = new DashWidget_Parent(-1, new Vector2D(m_subMenuArea.x, m_subMenuArea.y),
						new Vector2D(m_subMenuArea.dx, m_subMenuArea.dy));
			} else {
				parent = new DashWidget_Parent(-1, new Vector2D(m_subMenuArea.x, m_subMenuArea.y),
						new Vector2D(m_subMenuArea.dx - m_subMenuArea.x, m_subMenuArea.dy));
			}

			// Uses icon index 3, the same index MMO_HELP has in the main menu, and is later
			// centered vertically on the title text.
			DashWidget_Image titleImg = new DashWidget_Image(-1, new Vector2D(
					0, 0), IMG_MENU_ICONS_HIGHLIGHTED, 3);
			parent.addChild(titleImg);

			Vector2D titlePos;
			if (DashResourceProvider.res240Build) {
				titlePos = new Vector2D(
					titleImg.getX() + (titleImg.getDX())+2 , 0);
			} else {
				titlePos = new Vector2D(
						titleImg.getX() + (titleImg.getDX())+8 , 0);
			}
			DashWidget_StaticText title = new DashWidget_StaticText(-1,
						titlePos, parent.getDX()
						- (titlePos.x ), m_bigFont, mainMenuOptions[MMO_HELP]);

			title.setAlpha(0.7f);
			parent.addChild(title);
			// Align Title Image to Title Text
			titleImg.setY(title.getY()
						+ ((title.getDY() - titleImg.getDY()) / 2));
	
			// Horizontal line to partition menu.
			if (DashResourceProvider.res240Build) {
				// Adds m_subMenuArea.y because Render draws the divider in screen coordinates,
				// while title positions are relative to the panel.
				m_lineYOffset = m_subMenuArea.y + title.getY()
						+ title.getDY() + 4;
			} else {
				m_lineYOffset = m_subMenuArea.y + title.getY()
						+ title.getDY() + 10;
			}

			// The tab strip starts MENU_Y_OFFSET below the title and is one font height plus one
			// pixel tall, while each button is two font heights tall.
			m_tabsParent = new DashWidget_Parent(-1, new Vector2D(0,
					title.getY() + title.getDY() + MENU_Y_OFFSET),
					new Vector2D(m_subMenuArea.dx, m_buttonFont.getHeight() + 1));

			// The first pass centers each tab in an equal column and sums the widths, and the
			// second pass replaces x with equal gaps; a 452-wide panel with 300 pixels of buttons
			// gets gaps of (452-300)/4 = 38.
			final int optionWidth = m_tabsParent.getDX()
					/ helpAndOptionsOptions.length;
			int totalButtonSize;
			for (i = 0, totalButtonSize = 0; i < helpAndOptionsOptions.length; ++i) {
				DashWidget_Button button = new DashWidget_Button(BUTTON_HELP	+ i, 
						new Vector2D(i * optionWidth, 0), new Vector2D(
							m_buttonFont.stringWidth(helpAndOptionsOptions[i]),
							m_buttonFont.getHeight() * 2),
							Graphics.TOPLEFT, -1, helpAndOptionsOptions[i],
							m_buttonFont, this);
				button.setX(i * optionWidth + (optionWidth - button.getDX()) / 2);
				// The Help tab starts fully opaque and the others at 0.7, which matches the panel
				// shown first; the tab handler keeps this pairing.
				if (i != 0) {
					button.setAlpha(0.7f);
				}
				m_tabsParent.addChild(button);
				totalButtonSize += (button.getDX());
			}

			final int buttonBuffer = (parent.getDX() - totalButtonSize)
						/ (helpAndOptionsOptions.length + 1);
			int buttonPos = buttonBuffer;
			for (i = 0; i < helpAndOptionsOptions.length; ++i) {
				// Assumes getChildByIdx returns the tabs in the order they were added, as the tab
				// handler in HandleEvent also assumes.
				DashWidget widget = m_tabsParent.getChildByIdx(i);
				widget.setX(buttonPos);
				buttonPos += (widget.getDX() + buttonBuffer);
			}
			parent.addChild(m_tabsParent);

			// The three content panels overlap at the same position under the tabs, and tab
			// presses toggle which one is visible; only Help starts visible.
			m_helpAndOptionsParent = new DashWidget_Parent[helpAndOptionsOptions.length];

			Vector2D subParentPos = new Vector2D(0, m_tabsParent.getY()
					+ m_tabsParent.getDY() + MENU_Y_OFFSET);
			for (i = 0; i < m_helpAndOptionsParent.length; ++i) {
				m_helpAndOptionsParent[i] = new DashWidget_Parent(-1,
						subParentPos, new Vector2D(parent.getDX(),
								parent.getDY() - subParentPos.y));
				parent.addChild(m_helpAndOptionsParent[i]);
				if (i != 0) {
					m_helpAndOptionsParent[i].setVisible(false);
				}
			}

			// The scroll area matches the Help panel, while the text is 15 pixels narrower than
			// the panel.
			DashWidget_ScrollParent dwHelpScroll = new DashWidget_ScrollParent(
					-1, new Vector2D(),
					m_helpAndOptionsParent[0].getSize(), true,
					false, null, null, null, null, null, null);

			DashWidget_StaticText dwHelpText;
			if (DashResourceProvider.useXLargeValues) {
				dwHelpText = new DashWidget_StaticText(-1, new Vector2D(),
						m_helpAndOptionsParent[0].getDX() - 15, m_textFont,
						helpTextXL);
			} else {
				dwHelpText = new DashWidget_StaticText(-1, new Vector2D(),
						m_helpAndOptionsParent[0].getDX() - 15, m_textFont,
						helpText);
			}

			dwHelpScroll.addChild(dwHelpText);
			m_helpAndOptionsParent[0].addChild(dwHelpScroll);

			// Each Options row puts its label in the left half and its button in the right half,
			// with rows MENU_Y_OFFSET apart.
			int yoffset = 0;
			final int optionwidth = m_helpAndOptionsParent[1].getDX() / 2;
				
			// scale is only compared with 1: if the wider of "On" and "Off" in the big font
			// exceeds the half width (say 120 against 100), the sound button falls back to m_fnt.
			int maxStringWidth = m_bigFont.stringWidth("On");
			maxStringWidth = Math.max(maxStringWidth, m_bigFont.stringWidth("Off"));
				
			float scale = 1.0f;
			if (maxStringWidth > optionwidth) {
				scale = (float)optionwidth/maxStringWidth;
			}

			DashWidget_StaticText optionName = new DashWidget_StaticText(-1,
					new Vector2D(0, yoffset), m_helpAndOptionsParent[1].getDX() - optionwidth,
					m_bigFont, options[0]);

			// The label follows the stored pref, where 1 means sound on; OPTION_SOUND in
			// HandleEvent flips both together.
			DashWidget_Button optionButton = new DashWidget_Button(OPTION_SOUND, 
					new Vector2D(optionName.getDX() , yoffset), new Vector2D(optionwidth, m_bigFont.getHeight()),
					Graphics.TOPLEFT, IMG_MENU_OPTION_IMAGE, sp.getPref("prefSoundOn", GAME_SOUND_PREF_DEFAULT) == 1 ? "On" : "Off",
					scale < 1.0f ? m_fnt : m_bigFont, this);

			m_helpAndOptionsParent[1].addChild(optionName);
			m_helpAndOptionsParent[1].addChild(optionButton);
			
			yoffset += (optionButton.getDY() + MENU_Y_OFFSET);

			optionName = new DashWidget_StaticText(-1, 
					new Vector2D(0, yoffset), m_helpAndOptionsParent[1].getDX() - optionwidth,
					m_bigFont, options[1]);

			// An input value outside the three known modes is shown as Joystick on extra-large and
			// Slide otherwise, the same split as the constructor's defaults.
			if (sp.getPref("prefInput") == InputModes_SLIDE) {
				optionButton = new DashWidget_Button(OPTION_INPUT,
						new Vector2D(optionName.getDX() , yoffset), new Vector2D(optionwidth, m_bigFont.getHeight()),
						Graphics.TOPLEFT, IMG_MENU_OPTION_IMAGE, "Slide", m_bigFont, this);
			} else if (sp.getPref("prefInput") == InputModes_TAP) {
				optionButton = new DashWidget_Button(OPTION_INPUT,
						new Vector2D(optionName.getDX() , yoffset), new Vector2D(optionwidth, m_bigFont.getHeight()),
						Graphics.TOPLEFT, IMG_MENU_OPTION_IMAGE, "Tap", m_bigFont, this);
			} else if (sp.getPref("prefInput") == InputModes_JOYSTICK) {
				optionButton = new DashWidget_Button(OPTION_INPUT,
						new Vector2D(optionName.getDX() , yoffset), new Vector2D(optionwidth, m_bigFont.getHeight()),
						Graphics.TOPLEFT, IMG_MENU_OPTION_IMAGE, "Joystick", m_bigFont, this);
			} else {
				if (DashResourceProvider.useXLargeValues)
				{
					optionButton = new DashWidget_Button(OPTION_INPUT,
						new Vector2D(optionName.getDX() , yoffset), new Vector2D(optionwidth, m_bigFont.getHeight()),
						Graphics.TOPLEFT, IMG_MENU_OPTION_IMAGE, "Joystick", m_bigFont, this);
				}
				else
				{
					optionButton = new DashWidget_Button(OPTION_INPUT,
						new Vector2D(optionName.getDX() , yoffset), new Vector2D(optionwidth, m_bigFont.getHeight()),
						Graphics.TOPLEFT, IMG_MENU_OPTION_IMAGE, "Slide", m_bigFont, this);
				}
					
			}
			m_helpAndOptionsParent[1].addChild(optionName);
			m_helpAndOptionsParent[1].addChild(optionButton);

			yoffset += (optionButton.getDY() + MENU_Y_OFFSET);

			DashWidget_ScrollParent dwAboutScroll = new DashWidget_ScrollParent(
					-1, new Vector2D(),
					m_helpAndOptionsParent[2].getSize(), true,
					false, null, null, null, null, null, null);

			DashWidget_StaticText dwAboutText = new DashWidget_StaticText(-1,
					new Vector2D(), m_helpAndOptionsParent[2].getDX(), m_textFont,
					aboutText);

			dwAboutScroll.addChild(dwAboutText);
			m_helpAndOptionsParent[2].addChild(dwAboutScroll);
			break;
		// Both confirmations share one layout and the MMO_CONFIRM and MMO_CANCEL IDs; HandleEvent
		// tells them apart through m_state.
		case CONFIRMNEW:
		case CONFIRMEXIT:
			parent = new DashWidget_Parent(-1, new Vector2D(m_subMenuArea.x,
					m_subMenuArea.y), new Vector2D(m_subMenuArea.dx
					- m_subMenuArea.x, m_subMenuArea.dy));

			DashWidget_StaticText confirmText;
			if (state == EMMS.CONFIRMEXIT) {
				confirmText = new DashWidget_StaticText(-1, new Vector2D(0, 0),
						parent.getDX(), m_fnt,
						"Exiting will cause you to lose your current progress.  Continue?");
			} else {
				confirmText = new DashWidget_StaticText(-1, new Vector2D(0, 0),
						parent.getDX(), m_fnt,
						"Starting a new game will cause you to lose your current progress.  Continue?");
			}
			parent.addChild(confirmText);

			// ypos, buttonText, buttonW and dwb were declared in an earlier case of the same
			// switch block, so they are only reassigned here.
			ypos = confirmText.getY() + confirmText.getDY() + m_fnt.getHeight();

			buttonText = "Confirm";
			buttonW = m_buttonFont.stringWidth(buttonText);
			dwb = new DashWidget_Button(MMO_CONFIRM, new Vector2D(
					parent.getDX() / 4 - buttonW / 2, ypos), new Vector2D(
					buttonW, m_buttonFont.getHeight()), Graphics.TOPLEFT, -1,
					buttonText, m_buttonFont, this);
			parent.addChild(dwb);

			buttonText = "Cancel";
			buttonW = m_buttonFont.stringWidth(buttonText);
			DashWidget_Button dwb2 = new DashWidget_Button(MMO_CANCEL,
					new Vector2D(parent.getDX() * 3 / 4 - buttonW / 2, ypos),
					new Vector2D(buttonW, m_buttonFont.getHeight()),
					Graphics.TOPLEFT, -1, buttonText, m_buttonFont, this);
			parent.addChild(dwb2);
			break;
		// Retry sends MMO_CONFIRM, which starts a new game from HIGHSCORE, and Main Menu sends
		// MMO_CANCEL, which requests ss_ConfirmExit.
		case HIGHSCORE:
			parent = new DashWidget_Parent(-1, new Vector2D(m_subMenuArea.x,
					m_subMenuArea.y), new Vector2D(m_subMenuArea.dx
					- m_subMenuArea.x, m_subMenuArea.dy));

			int xpos = 0;
			ypos = 0;
			DashWidget_StaticText retryText = new DashWidget_StaticText(-1,
					new Vector2D(xpos, ypos), parent.getDX(), m_fnt,
					"Play again to try and beat your high score.");
			parent.addChild(retryText);

			ypos = retryText.getY() + retryText.getDY() + m_fnt.getHeight();

			buttonText = "Retry";
			buttonW = m_buttonFont.stringWidth(buttonText);
			dwb = new DashWidget_Button(MMO_CONFIRM, new Vector2D(
					parent.getDX() / 4 - buttonW / 2, ypos), new Vector2D(
					buttonW, m_buttonFont.getHeight() * 2), Graphics.TOPLEFT,
					-1, buttonText, m_buttonFont, this);
			parent.addChild(dwb);

			buttonText = "Main Menu";
			buttonW = m_buttonFont.stringWidth(buttonText);
			dwb2 = new DashWidget_Button(MMO_CANCEL, new Vector2D(
					parent.getDX() * 3 / 4 - buttonW / 2, ypos),
					new Vector2D(buttonW, m_buttonFont.getHeight() * 2),
					Graphics.TOPLEFT, -1, buttonText, m_buttonFont, this);
			parent.addChild(dwb2);
			break;

		// Full-screen panel: the texts are anchored at the horizontal screen center and the buy
		// button is centered with setX after it is sized from its image.
		case TRIALMODE:
			parent = new DashWidget_Parent(-1, new Vector2D(), new Vector2D(
					DashResourceProvider.getScreenWidth(),
					DashResourceProvider.getScreenHeight()));

			DashWidget_StaticText headerText = new DashWidget_StaticText(-1, new Vector2D(
					DashResourceProvider.getScreenWidth() / 2,
					DashResourceProvider.getScreenHeight() * 3 / 8),
			DashResourceProvider.getScreenWidth() - 4, m_bigFont,
					"Thank You for trying Frogger!");
			headerText.setAlign(17);
			parent.addChild(headerText);

			DashWidget_StaticText bodyText = new DashWidget_StaticText(-1, new Vector2D(
					DashResourceProvider.getScreenWidth() / 2,
					headerText.getY() + headerText.getDY() + 14),
			DashResourceProvider.getScreenWidth() - 4, m_fnt,
					"To unlock all the awesome features and epic goodness purchase the full version!");
			bodyText.setAlign(17);
			parent.addChild(bodyText);

			DashImage buyimage = DashResourceProvider.getImage(56);
			DashWidget_Button button = new DashWidget_Button(MMO_BUY, new Vector2D(
					0, bodyText.getY() + bodyText.getDY() + 30), new Vector2D(
					buyimage.getWidth(), buyimage.getHeight()),
					17L, 55, 56, 0, "", m_fnt, this);
			button.setX((DashResourceProvider.getScreenWidth() - button
					.getSize().x) / 2);
			parent.addChild(button);
			break;
		default:
			parent = new DashWidget_Parent(-1, new Vector2D(), new Vector2D());
			break;
		}
		return parent;
	}

	/*********************************************************************************************
	 * Render() - Renders
	 *********************************************************************************************/
	@Override
	public void Render(Graphics g) {
		// The divider is 2 pixels tall and centered on m_lineYOffset; it is drawn only on the Help
		// panel while idle, because it does not move with a sliding panel.
		m_guiRoot.Draw(g, 0, 0);
		if (m_state == EMMS.HELP && m_transitionState == ETS_IDLE) {
			// On extra-large the divider spans only the centered box width instead of the whole
			// screen.
			if (DashResourceProvider.useXLargeValues) {
				g.fillRect((DashResourceProvider.getScreenWidth() - DashResourceProvider.getImage(IMG_MENU_BOX).getWidth())
						/2, m_lineYOffset - 1, DashResourceProvider.getImage(IMG_MENU_BOX).getWidth(),
						2, m_lineColor);
			} else {
				g.fillRect(0, m_lineYOffset - 1, DashResourceProvider.getScreenWidth(),
						2, m_lineColor);
			}
		}
	}

	/*********************************************************************************************
	 * Update() - Updates all GUI menus.
	 *********************************************************************************************/
	@Override
	public void Update() {
		// Animators are advanced before the widget tree each frame; the null check covers the
		// state before any transition and the direct high-score switch.
		if (m_dwAnimator != null) {
			for (int i = 0; i < m_dwAnimator.length; ++i) {
				m_dwAnimator[i].Update();
			}
		}
		m_guiRoot.Update();
		switch (m_state) {
		case TRIALMODE:
			break;
		default:
			break;
		}
	}

	/*********************************************************************************************
	 * HandleEvent()
	 *********************************************************************************************/
	@Override
	public boolean HandleEvent(DashWidgetDefines.eDWD_Events evt, int uidFrom, int[] param) {
		// A press with an unknown ID returns false, while every other event type returns true.
		boolean handled = true;
		switch (evt) {
		case DWD_BUTTON_PRESSED:
			switch (uidFrom) {
			// Removes this menu state through the handler, which leaves the pause menu.
			case MMO_RESUME:
				m_handler.RequestDestroy();
				break;
			case MMO_PLAY:
				if (m_isInGame) {
					changeState(EMMS.CONFIRMNEW);
				} else {
					changeState(EMMS.NEWGAME);
				}
				break;
			// Without a network connection the Feint entry does nothing.
			case MMO_FEINT:
				if (OpenFeint.isNetworkConnected()) {
					Dashboard.open();
				}
				break;
			case MMO_HELP:
				changeState(EMMS.HELP);
				break;
			case MMO_MAINMENU:
				changeState(EMMS.CONFIRMEXIT);
				break;
			// First tries a store-specific view intent; if no activity can handle it, the catch
			// opens the web store page for this app's package name instead.
			case MMO_UNLOCK:
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					int idNumber = 0;
					intent.setData(Uri.parse("vzw://id/" + idNumber));
					DashEngine.myMidlet.startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://market.android.com/details?id="
									+ DashEngine.myMidlet.getPackageName()));
					DashEngine.myMidlet.startActivity(myIntent);
				}
				break;
			// Confirm means exit on the exit prompt and a new game on the new-game prompt or the
			// high-score panel; in any other state it is ignored.
			case MMO_CONFIRM:
				if (m_state == EMMS.CONFIRMEXIT) {
					m_handler.RequestStateChange("ss_ConfirmExit");
				} else if (m_state == EMMS.CONFIRMNEW
						|| m_state == EMMS.HIGHSCORE) {
					changeState(EMMS.NEWGAME);
				}
				break;
			case MMO_CANCEL:
				if (m_state == EMMS.HIGHSCORE) {
					m_handler.RequestStateChange("ss_ConfirmExit");
				} else {
					changeState(EMMS.MAINMENU);
				}
				break;
			// Lives and score are reset on the engine's saved game, not on the sg field, before
			// the next level is requested.
			case MMO_NEWGAME:
				SaveGame sg = DashEngine.m_savedGame;
				sg.numLives = 3;
				sg.score = 0;
				m_handler.RequestStateChange("nextLevel");
				break;
			// sg here is the local declared in the MMO_NEWGAME case, which is still in scope in
			// the shared switch block.
			case MMO_GHOSTMODE:
				sg = DashEngine.m_savedGame;
				sg.numLives = 3;
				sg.score = 0;
				m_handler.RequestStateChange("ghostmode");
				break;
			case MMO_BUY:
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					int idNumber = 0;
					intent.setData(Uri.parse("vzw://id/" + idNumber));
					DashEngine.myMidlet.startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://market.android.com/details?id="
									+ DashEngine.myMidlet.getPackageName()));
					DashEngine.myMidlet.startActivity(myIntent);
				}
				break;
			case MMO_TRIALEXIT:
				m_handler.RequestDestroy();
				break;
			// The tab index is uidFrom - BUTTON_HELP, so Options (101) shows panel 1 and hides the
			// others; this needs a HELP panel to have been built.
			case BUTTON_HELP:
			case BUTTON_OPTIONS:
			case BUTTON_ABOUT:
				for (int i = 0; i < m_helpAndOptionsParent.length; i++) {
					if (i == uidFrom - BUTTON_HELP) {
						m_helpAndOptionsParent[i].setVisible(true);
						m_tabsParent.getChildByIdx(i).setAlpha(1.0f);
					} else {
						m_helpAndOptionsParent[i].setVisible(false);
						m_tabsParent.getChildByIdx(i).setAlpha(0.7f);
					}
				}
				break;
			// Flips the pref and the label together. Turning sound on restarts the level music in
			// a game, which requires the handler to be a gs_Frogger, and otherwise plays SND_0.
			case OPTION_SOUND:
				DashWidget_Button btn = ((DashWidget_Button)m_helpAndOptionsParent[1].getChildByID(OPTION_SOUND));
				if (sp.getPref("prefSoundOn", GAME_SOUND_PREF_DEFAULT) == 1) {
					btn.setText("Off");
					DashResourceProvider.setSound(false);
					sp.setPref("prefSoundOn", 0);
				} else {
					btn.setText("On");
					DashResourceProvider.setSound(true);
					sp.setPref("prefSoundOn", 1);
					if (m_isInGame) {
						gs_Frogger game = (gs_Frogger) m_handler;
						game.playBGM(game.m_levelID);
					} else {
						DashResourceProvider.playSound(SND_0, -1, false);
					}
				}
				break;
			// Cycles Slide to Tap to Slide, or Slide to Tap to Joystick to Slide on extra-large; a
			// stored value outside the cycle, such as Joystick on a smaller screen, leaves both
			// pref and label unchanged.
			case OPTION_INPUT:
				btn = ((DashWidget_Button)m_helpAndOptionsParent[1].getChildByID(OPTION_INPUT));
				if (!DashResourceProvider.useXLargeValues) {
					if (sp.getPref("prefInput") == InputModes_SLIDE) {
						btn.setText("Tap");
						sp.setPref("prefInput", InputModes_TAP);
					} else if (sp.getPref("prefInput") == InputModes_TAP) {
						btn.setText("Slide");
						sp.setPref("prefInput", InputModes_SLIDE);
					}
				} else {
					if (sp.getPref("prefInput") == InputModes_SLIDE) {
						btn.setText("Tap");
						sp.setPref("prefInput", InputModes_TAP);
					} else if (sp.getPref("prefInput") == InputModes_TAP) {
						btn.setText("Joystick");
						sp.setPref("prefInput", InputModes_JOYSTICK);
					} else if (sp.getPref("prefInput") == InputModes_JOYSTICK) {
						btn.setText("Slide");
						sp.setPref("prefInput", InputModes_SLIDE);
					}
				}
				break;
			default:
				handled = false;
				break;
			}
			break;
		// Only the outgoing animator has an end listener, so this is where the transition is
		// committed: the old panel leaves the tree and the incoming one becomes current.
		case DWD_ANIM_END:
			switch (uidFrom) {
			case ETS_TRANSITIONOUT:
				m_state = m_nextState;
				m_guiRoot.removeChild(m_menu);
				m_menu = m_nextMenu;
				m_nextMenu = null;
				m_transitionState = ETS_IDLE;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		return handled;
	}

	/*********************************************************************************************
	 * KeyPressed()
	 *********************************************************************************************/
	@Override
	public boolean KeyPressed(int wParam) {
		// During a transition any key finishes the animators from the last to the first, so the
		// outgoing one at index 0 finishes last, and the key itself is reported unhandled.
		boolean handled = false;
		if (m_transitionState != ETS_IDLE) {
			if (m_dwAnimator != null) {
				for (int i = m_dwAnimator.length - 1; i >= 0; --i) {
					if (m_dwAnimator[i] != null) {
						m_dwAnimator[i].Finish();
					}
				}
			}
		} else if (wParam == DashEngine.KEY_BACK) {
			// On the main menu, Back leaves the pause menu in a game and otherwise asks
			// Frogger.ash to destroy; the break ends that case for both branches.
			switch (m_state) {
			case MAINMENU:
				if (m_isInGame)
					m_handler.RequestDestroy();
				else
					Frogger.ash.RequestDestroy();
					break;
			case CONFIRMEXIT:
				changeState(EMMS.MAINMENU);
				break;
			// On the high-score panel, Back requests ss_ConfirmExit unless DashEngine.isHomeKey is
			// set.
			case HIGHSCORE:
				if (!DashEngine.isHomeKey) {
					m_handler.RequestStateChange("ss_ConfirmExit");
				}
				break;
			// Every other panel returns to the high-score panel in a high-score menu and to the
			// main menu otherwise.
			default:
				if (m_menuType == MenuType_HIGHSCORE) {
					changeState(EMMS.HIGHSCORE);
				} else {
					changeState(EMMS.MAINMENU);
				}
				break;
			}
			handled = true;
		}
		return handled;
	}

	/*********************************************************************************************
	 * KeyReleased()
	 *********************************************************************************************/
	@Override
	public boolean KeyReleased(int wParam) {
		// Every key release is reported as handled.
		return true;
	}

	/*********************************************************************************************
	 * HandleTouch() - Handles touch input for dashboard.
	 *********************************************************************************************/
	@Override
	public boolean HandleTouch(AVK evt, int x, int y) {
		// During a transition a touch only finishes the animators and returns false; otherwise it
		// is forwarded to the tree as a touch event with {x, y}, and true is returned even for
		// event kinds that are not mapped.
		boolean handled = false;
		if (m_transitionState != ETS_IDLE) {
			if (m_dwAnimator != null) {
				for (int i = m_dwAnimator.length - 1; i >= 0; --i) {
					if (m_dwAnimator[i] != null) {
						m_dwAnimator[i].Finish();
					}
				}
			}
		} else {
			handled = true;
			int[] intParams = {x, y};
			switch (evt) {
			case POINTER_PRESSED:
				m_guiRoot.HandleEvent(DashWidgetDefines.eDWD_Events.DWD_TOUCH_PRESS, -1,
						intParams);
				break;
			case POINTER_DRAGGED:
				m_guiRoot.HandleEvent(DashWidgetDefines.eDWD_Events.DWD_TOUCH_DRAG, -1,
						intParams);
				break;
			case POINTER_RELEASED:
				m_guiRoot.HandleEvent(DashWidgetDefines.eDWD_Events.DWD_TOUCH_RELEASE, -1,
						intParams);
				break;
			default:
				break;
			}
		}
		return handled;
	}

	/*********************************************************************************************
	 * changeState() - Changes menu state.
	 *********************************************************************************************/
	private void changeState(EMMS newState) {
		// Panels slide left when leaving the main menu for anything but the exit prompt, when
		// going back from the exit prompt, and when going from New Game to the high-score panel;
		// every other change slides right.
		boolean moveLeft = false;
		if (m_state == EMMS.MAINMENU && newState != EMMS.CONFIRMEXIT
				|| (newState == EMMS.MAINMENU && m_state == EMMS.CONFIRMEXIT)
				|| (newState == EMMS.HIGHSCORE && m_state == EMMS.NEWGAME)) {
			moveLeft = true;
		} else {
			moveLeft = false;
		}

		// The next panel is built before any animator exists and is attached to the root right
		// away, so it is updated and drawn during the slide.
		m_nextMenu = createStateMenu(newState);

		m_dwAnimator = new DWAnimator[2];

		// On a 480-wide screen, moving left gives shift x = -480, and the next panel starts at its
		// built x + 480; both animators get the same shift.
		Vector2D shift = new Vector2D((moveLeft ? -1 : 1)
				* DashResourceProvider.getScreenWidth(), 0);

		if (m_nextMenu != null) {
			m_guiRoot.addChild(m_nextMenu);
			// A high-score menu going to HIGHSCORE from anything but NEWGAME swaps panels at once
			// without animation, which is the path the constructor takes.
			if (m_menuType == MenuType_HIGHSCORE
					&& newState == EMMS.HIGHSCORE
					&& m_state != EMMS.NEWGAME) {
				m_dwAnimator = null;
				m_state = newState;
				m_guiRoot.removeChild(m_menu);
				m_menu = m_nextMenu;
				m_nextMenu = null;
				m_transitionState = ETS_IDLE;
				return;
			}
			m_nextMenu.setX(m_nextMenu.getX() - shift.x);
		}
		// Only the outgoing animator reports its end, tagged ETS_TRANSITIONOUT, which HandleEvent
		// uses to commit the swap.
		m_dwAnimator[0] = new DWAnimator(m_menu, true, DWANIMATE_PERIOD, 0,
				shift);
		m_dwAnimator[0].setAnimEndListener(this, ETS_TRANSITIONOUT);
		m_dwAnimator[1] = new DWAnimator(m_nextMenu, true, DWANIMATE_PERIOD, 0,
				shift);
		// m_state keeps the old value until that end event, which copies m_nextState into it.
		m_transitionState = ETS_TRANSITIONOUT;
		m_nextState = newState;
	}

	@Override
	public void Destroy() {
	}

	/**
	 * Trial status captured in Pause, so Resume can tell whether trial mode ended while the app
	 * was paused.
	 */
	private boolean m_wasTrial;
	@Override
	public void Pause() {
		m_wasTrial = DashResourceProvider.isTrialMode(); 
	}

	@Override
	public void Resume() {
		// If trial mode ended during the pause while the main menu is showing, the menu is rebuilt
		// by sliding to the same state, which drops Unlock and adds Feint.
		if (m_state == EMMS.MAINMENU && m_wasTrial && !DashResourceProvider.isTrialMode()) {
			changeState(m_state);
		}
	}

	/**
	 * One value per panel; FEINT, UNLOCK, ABOUT and COUNT get an empty panel from createStateMenu,
	 * and COUNT also means no pending transition in m_nextState.
	 */
	enum EMMS {
		MAINMENU, NEWGAME, FEINT, HELP, UNLOCK, ABOUT, CONFIRMEXIT, CONFIRMNEW, HIGHSCORE, TRIALMODE, COUNT
	};
}
