/*
 * Main menu screen in two phases. While LOADING, each Update runs one preload step and Render
 * shows the logo and a centred "Loading..." text. After the last step, load() builds the drifting
 * clouds and the ss_Menu sub-state, and the state becomes PLAYING. While PLAYING, Update animates
 * clouds and grass and forwards to the sub-state, and Render draws background, grass, clouds, logo
 * and then the sub-state. Touch, key, pause and resume calls go to the sub-state; during loading
 * they are ignored, except the back key, which requests destruction.
 */
package com.obririx.DASH;

import android.graphics.Typeface;

import com.obririx.DASH.DASH_WIDGETS.DashWidgetDefines;
import com.obririx.DASH.DASH_WIDGETS.DashWidget_EventListener;

public class gs_MainMenu implements AppState, DashWidget_EventListener, GameDefines, SPDefines
{	
	public static int NUM_CLOUDS						= 8;
	public static int GRASS_UPDATE						= 120;
	enum EMMS{ LOADING, PLAYING }
	
	/**
	 * Default logo y position when no ad space is reserved.
	 */
	int TILESIZE = 32;
	
	EMMS m_state;
	MenuCloud[] m_menuClouds;
	int         m_menuGrassIndex;
	int         m_menuGrassLastUpdate;
	int         m_menuGrassFrames;
	DashImage    m_menuGrassImage;
	DashImage    m_menuGrassAnimation;
	DashImage    m_menuBGImage;
	
	ss_Menu m_subState;
	
	/**
	 * Step counter for preload(), running 0 to 3.
	 */
	int m_preloadState;
	
	// trial mode
	private boolean isTrialMode = false;	
	protected AppStateHandler m_handler;
	
	
	DashFont m_bigFont;
	DashImage m_froggerLogoImage;
	
	public gs_MainMenu(AppStateHandler handler, boolean IsTrialMode)
	{
		m_handler = handler;
		isTrialMode = IsTrialMode;
		
		// preload !!!
		m_state = EMMS.LOADING;
		m_preloadState = 0;
		
		Typeface typeFace = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		// Size 12 on small-value screens, 18 otherwise; used for the loading text.
		m_bigFont = new DashFont(typeFace, DashResourceProvider.useSmallValues ? 12 : 18);
		
		m_menuBGImage = DashResourceProvider.getImage(IMG_MENU_BG);
		m_froggerLogoImage = DashResourceProvider.getImage(IMG_FROGGER_LOGO);
	}
	
	// return true when we are done.
	public boolean preload()
	{
		// One case per call spreads loading over four Update frames. The counter advances after
		// cases 0 to 2, and case 3 returns true without advancing.
		switch(m_preloadState)
		{
			case 0:
				m_menuGrassImage     			= DashResourceProvider.getImage(IMG_MENU_GRASS);
				m_menuGrassAnimation 			= DashResourceProvider.getImage(IMG_MENU_GRASS_ANIMATION);				
			break;			
			case 1:
				// Return values are not kept; these resources are fetched again through
				// DashResourceProvider when used, e.g. the clouds in getNewCloud.
				DashResourceProvider.getImage(IMG_MENU_CLOUDS);				
				DashResourceProvider.getImage(IMG_MENU_BOX);
				DashResourceProvider.loadSFX(SND_DIE_LAND);				
			break;			
			case 2:
				DashResourceProvider.getImage(IMG_MENU_ICONS);
				DashResourceProvider.getImage(IMG_MENU_ICONS_HIGHLIGHTED);	
				DashResourceProvider.loadSFX(SND_JUMP);
			break;			
			case 3:
				DashResourceProvider.getImage(IMG_MENU_OPTION_IMAGE);
				DashResourceProvider.loadSFX(SND_SPLASH);
				return true;

			default:
			break;
		}
		
		++m_preloadState;
		return false;
	}

	// load !!!
	public void load()
	{
		m_menuGrassIndex = 0;
		// Grass timing starts at load time, so the first frame change comes 120 ms later.
		m_menuGrassLastUpdate = (int)DashResourceProvider.getAppTime();
		m_menuGrassFrames = DashResourceProvider.getImage(IMG_MENU_GRASS_ANIMATION).getNumFrames();
		m_menuClouds = new MenuCloud[NUM_CLOUDS];
		for (int i = 0 ; i < NUM_CLOUDS ; ++i)
		{
			m_menuClouds[i] = getNewCloud(false);
		}
		
		// Demo builds in trial mode open menu type 3 instead of the main menu type.
		if(DashEngine.isDemo() && isTrialMode) 
			m_subState = new ss_Menu(3, m_handler);
		else
			m_subState = new ss_Menu(MenuType_MAIN, m_handler);
		
		DashResourceProvider.playSound(SND_0, -1, false);
	}
	
	
	@Override
	public void init(AppStateHandler handler)
	{
		System.out.println("6");	
	}

	
	@Override
	public boolean HandleEvent (DashWidgetDefines.eDWD_Events evt, int uidFrom, int[] param)
	{		
		// pass the event on to the sub state
		return m_subState.HandleEvent (evt, uidFrom, param);
	}

	public MenuCloud getNewCloud(boolean offscreen)
	{
    	DashImage cloudImage = DashResourceProvider.getImage(IMG_MENU_CLOUDS);
    	
    	int cloudWidth  = cloudImage.getWidth();
    	int cloudHeight = cloudImage.getHeight();
		
    	// Offscreen clouds start one cloud width left of the screen; others start anywhere from
    	// there to the screen width. Y lies between -height/2 and (screenHeight-height)/2; e.g. a
    	// 480 high screen and 64 high cloud give -32 to 208.
    	Vector2D pos = new Vector2D(offscreen ? -cloudWidth : DashResourceProvider.getRand(-cloudWidth, DashResourceProvider.getScreenWidth()), DashResourceProvider.getRand(-cloudHeight / 2, (DashResourceProvider.getScreenHeight() - cloudHeight) / 2));
    	// Horizontal speed comes from getRand(1, 2); vertical speed is zero.
    	Vector2D vel = new Vector2D(DashResourceProvider.getRand(1, 2), 0);
    	
    	// Each cloud starts on a random frame of the cloud image.
    	return new MenuCloud( pos, vel, cloudImage, DashResourceProvider.getRand( 0, cloudImage.getNumFrames()));
	}
	
	
	@Override
	public void Update()
	{
		// if loading, handle preload...
		if(m_state != EMMS.LOADING)
		{
		
			for (int i = 0 ; i < NUM_CLOUDS ; ++i)
			{
				m_menuClouds[i].Update ();
			
				// A finished cloud is replaced by one entering from the left, keeping NUM_CLOUDS
				// clouds.
				if (m_menuClouds[i].IsFinished() )
				{
					m_menuClouds[i] = getNewCloud ( true);
				}
			}
		
		    int currTime = (int)DashResourceProvider.getAppTime ();
		
		    if(currTime - m_menuGrassLastUpdate>= GRASS_UPDATE)
		    {
		    	// The modulo wraps the frame: with 4 frames the index runs 0, 1, 2, 3, 0.
		    	m_menuGrassIndex = (m_menuGrassIndex + 1) % m_menuGrassFrames;
		    	m_menuGrassLastUpdate = currTime;
		    }
		    
		    m_subState.Update ();
		}
		else
		{
			// do preload here !!!
			if(preload())
			{
				// transitioned : <load here !!!>
				this.load();
				
				// The state changes only after load() has created clouds and sub-state, which the
				// PLAYING code uses.
				m_state = EMMS.PLAYING;
			}
		}
	     
	}
	
	@Override
	public void Render(Graphics g)
	{
		// Logo y is 32 by default, or 50/100 when ads are supported.
		int yOffset = TILESIZE;
		if (DashEngine.isAdSupported ())
		    yOffset = DashResourceProvider.useSmallValues ? 50 : 100;
		
		// Extra-large screens tile the background: the image at top-left, a 180-degree rotated
		// copy below it, and, when the screen is wider than the image, a mirrored copy and a
		// rotated copy to the right.
		if (DashResourceProvider.useXLargeValues)
	    {
	    	int h = m_menuBGImage.getHeight ();
	    	int w = m_menuBGImage.getWidth ();
	    	
	    	m_menuBGImage.draw (g, 0, 0, Graphics.TOPLEFT);
	    	m_menuBGImage.drawWithRotation (g, 0, h, 0, 180.0f, Graphics.TOPLEFT);
	    	   
	    	if (DashResourceProvider.getScreenWidth() > w)
			{
				m_menuBGImage.drawImageFlipped(g, w, 0, 0, Graphics.TOPLEFT);
				m_menuBGImage.drawWithRotation(g, w, h, 0, 180.0f, Graphics.TOPLEFT);
			}
	    	
		}
		else
		{
			m_menuBGImage.draw (g, DashResourceProvider.getScreenWidth() / 2, DashResourceProvider.getScreenHeight() / 2, Graphics.CENTER);
		}
		
		
		if(m_state != EMMS.LOADING)
		{			
			if (!DashResourceProvider.res240Build)
				m_menuGrassImage.draw (g, 0, DashResourceProvider.getScreenHeight(), 6);
			
			if (DashResourceProvider.useXLargeValues)
				m_menuGrassImage.drawImageFlipped(g, (m_menuGrassImage.getWidth() - 7), DashResourceProvider.getScreenHeight(), 0, 6);
			
			m_menuGrassAnimation.draw (g, 0, DashResourceProvider.getScreenHeight(), m_menuGrassIndex, 6);
			
			if (DashResourceProvider.useXLargeValues)
				m_menuGrassAnimation.drawImageFlipped(g, (m_menuGrassAnimation.getWidth(0) - 6), DashResourceProvider.getScreenHeight(), m_menuGrassIndex, 6);
			
			for (int i = 0 ; i < NUM_CLOUDS ; ++i)
			{
				m_menuClouds[i].Render (g);
			}
			
			// On 240 builds the logo is shown only for the main menu type, at 0.75 scale and 20
			// pixels higher.
			if (DashResourceProvider.res240Build)
			{
				// draw the frogger logo differently on 240 targets
				if(m_subState.m_menuType == MenuType_MAIN)
				{
					m_froggerLogoImage.drawImage( g, 
												  DashResourceProvider.getScreenWidth() / 2, 
												  yOffset - 20, 
												  0,
												  0, 
												  m_froggerLogoImage.getWidth(),
												  m_froggerLogoImage.getHeight(), 
												  17,
												  .75f);
				}
			}
			else
			{
				m_froggerLogoImage.draw (g, DashResourceProvider.getScreenWidth() / 2, yOffset, 17);
			}
			
			m_subState.Render (g);

		}
			
		else
		{	
			int width = m_bigFont.stringWidth("Loading...");
			if(DashResourceProvider.res240Build)
			{
				// draw the frogger logo differently on 240 targets
				m_froggerLogoImage.drawImage( g, 
										  DashResourceProvider.getScreenWidth() / 2, 
										  yOffset - 20, 
										  0,
										  0, 
										  m_froggerLogoImage.getWidth(),
										  m_froggerLogoImage.getHeight(), 
										  17,
										  .75f);
			}
			else
			{
				m_froggerLogoImage.draw (g,DashResourceProvider.getScreenWidth() / 2, yOffset, 17);	
			}
			// X centres the text using its measured width.
			m_bigFont.drawString(g, "Loading...", (DashResourceProvider.getScreenWidth() - width) / 2, DashResourceProvider.getScreenHeight() / 2, 36);
		}		
	}

	
	@Override
	public boolean HandleTouch(AppState.AVK evt, int x, int y)
	{
		if(m_state == EMMS.LOADING)
			return false;
		
		return m_subState.HandleTouch (evt, x, y);
	}


	@Override
	public void Destroy()
	{
	}

	@Override
	public void Pause()
	{
		// The sub-state exists only after load(), so it is paused only when not loading.
		if(m_state != EMMS.LOADING)
			m_subState.Pause();
	}
	
	@Override
	public void Resume()
	{
		if(m_state != EMMS.LOADING)
		{	
			// Resuming restarts the menu sound before resuming the sub-state.
			DashResourceProvider.playSound(SND_0, -1, false);
			m_subState.Resume();
		}
	}
	
	@Override
	public boolean KeyPressed(int wParam)
	{
		boolean result=false;
		// During loading only the back key is handled; it requests destruction and reports the key
		// as consumed.
		if (wParam == DashEngine.KEY_BACK && m_state == EMMS.LOADING)
		{
			result = true;
			m_handler.RequestDestroy();
		}
		else if(m_state == EMMS.LOADING)
			return false;
		else 
			result = m_subState.KeyPressed(wParam);
		
		return result;
	}
	
	@Override
	public boolean KeyReleased(int wParam)
	{
		if (m_state == EMMS.LOADING)
			return false;
		
		return m_subState.KeyReleased(wParam);
	}
}
