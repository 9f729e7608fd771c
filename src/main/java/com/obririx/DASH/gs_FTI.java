/*
 * Timed splash screen. The first Render or Update call records the start time. Render fades a
 * centred logo in on a white background, and Update switches to STATE_MAIN after the splash time
 * (3000 ms). In STATE_MAIN the next Update sets the size values and asks the handler for the
 * "gs_MainMenu" state. The back key calls RequestDestroy and is reported as handled.
 */
package com.obririx.DASH;

class gs_FTI implements AppState, GameDefines, SPDefines
{	

	static public int KONAMI_SPLASH_TIME		= 3000;
	static public int KONAMI_FADEINSPEED		= 1000;	
	public static int STATE_SPLASH				= 0;
	public static int STATE_MAIN				= 1;
	protected AppStateHandler m_handler;
	
	public gs_FTI(AppStateHandler handler)
	{
		m_handler = handler;		
		// Low-quality mode is chosen for SDK version 4 and below.
		DashResourceProvider.m_isLowQuality = DashResourceProvider.getSDKVersion() <= 4;
		m_state = STATE_SPLASH;
		// -1 means no start time yet; whichever of Render or Update runs first fills it in.
		m_startTime = -1;
	}
	int m_state;
	long m_startTime;
	
	@Override
	public void init(AppStateHandler handler){
	
	}
	
	@Override
	public void Render(Graphics g)
	{		
		if(m_startTime == -1)
		{
			m_startTime = DashResourceProvider.getAppTime();
		}
		
		g.setColor( 0xffffffff );
		g.fillRect (0, 0, DashResourceProvider.getScreenWidth(), DashResourceProvider.getScreenHeight() );
		
		long dt = DashResourceProvider.getAppTime() - m_startTime;		
		
		if(m_state == STATE_SPLASH)
		{			
			g.setColor( 255,255,255);
			g.fillRect (0, 0, DashResourceProvider.getScreenWidth(), DashResourceProvider.getScreenHeight() );
			
			// Alpha grows linearly with elapsed time against the 1000 ms fade constant, e.g. 0.5
			// at 500 ms and 1.0 at 1000 ms. It is set back to 1 after the logo is drawn.
			DashResourceProvider.setDrawingAlpha((float)dt/KONAMI_FADEINSPEED);
			if(DashResourceProvider.getScreenWidth() <= 240)
			{
				// On screens 240 pixels wide or less, a 267x56 region of the logo is drawn at 0.7
				// scale.
				DashResourceProvider.getImage(IMG_KONAMI).drawImage(g, DashResourceProvider.getScreenWidth() / 2, DashResourceProvider.getScreenHeight() / 2, 0, 0, 267, 56, Graphics.CENTER, .7f);
			}
			else
			{
				DashResourceProvider.getImage(IMG_KONAMI).draw(g,DashResourceProvider.getScreenWidth() / 2 , DashResourceProvider.getScreenHeight() / 2, 0 , Graphics.CENTER);
			}
			DashResourceProvider.setDrawingAlpha(1.0f);			
		}
	}
			
	@Override
	public void Update() 
	{
		
		if(m_startTime == -1)
		{
			m_startTime = DashResourceProvider.getAppTime();
		}
		
		long dt = DashResourceProvider.getAppTime() - m_startTime;
		
		if(m_state == STATE_SPLASH)
		{			
			if( dt >= KONAMI_SPLASH_TIME)
			{
				m_state = STATE_MAIN;
			}			
		} 
		else if( m_state == STATE_MAIN)
		{
			System.out.println("move to menu");
			DashResourceProvider.setSizeValues();
			m_handler.RequestStateChange("gs_MainMenu");
		}

	}
	
	@Override
	public boolean KeyPressed(int key)
	{
		boolean result=false;
		if (key == DashEngine.KEY_BACK){
			result = true;
			
			m_handler.RequestDestroy();
		}
		
		return result;
	}
	
	@Override
	public boolean KeyReleased(int key)
	{
		return false;
	}

	@Override
	public boolean HandleTouch(AppState.AVK evt, int x, int y) { return false;}
	@Override
	public void Destroy(){}
	@Override
	public void Pause(){}
	@Override
	public void Resume(){}

}
