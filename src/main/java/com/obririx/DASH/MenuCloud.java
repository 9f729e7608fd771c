/*
 * Moves a menu cloud sprite in a straight line, deriving position from app time elapsed since
 * construction rather than per-frame steps, and reports once it has left the screen.
 */
package com.obririx.DASH;

class MenuCloud {

	Vector2D m_pos;	
	Vector2D m_startPos;
	Vector2D m_vel;	
	
	int m_startTime;	
	
	int m_frame;
	
	DashImage m_image;	
	
	public MenuCloud(Vector2D pos, Vector2D vel, DashImage spr, int f)
	{
		// The caller's vector is stored and changed in place by Update, while m_startPos is a
		// fresh copy.
		m_pos = pos;
		m_startPos = new Vector2D(pos.x, pos.y);
		m_vel = vel;
		m_image = spr;
		m_frame = f;
	
		m_startTime = (int)DashResourceProvider.getAppTime();
	}
	
	public void Render(Graphics g)
	{
		m_image.draw(g, m_pos.x, m_pos.y, (Graphics.TOPLEFT));
	}
	
	
	public void Update()
	{
		int timeSinceStart = (int) (DashResourceProvider.getAppTime() - m_startTime);		
		
		// Velocity is in units per 2000 ms: vel.x 100 after 1000 ms has moved 50.
		m_pos.x = m_startPos.x + m_vel.x*timeSinceStart/2000;
		m_pos.y = m_startPos.y + m_vel.y*timeSinceStart/2000;

	}
	
	
	public boolean IsFinished()
	{

		// Horizontal velocity decides first; vertical movement is checked only when vel.x is zero,
		// and zero velocity never finishes.
		if (m_vel.x > 0)
		{
			// going right
			if ((m_pos.x > DashResourceProvider.getScreenWidth()))
				return true;			
		}
		else if (m_vel.x < 0)
		{
			// going left
			if ((m_pos.x < (0-m_image.getWidth())))
				return true;			
		}
		else if (m_vel.y > 0)
		{
			// going down
			if (m_pos.y > DashResourceProvider.getScreenHeight())
				return true;			
		}
		else if (m_vel.y < 0)
		{
			// going up
			if (m_pos.y < (0-m_image.getHeight()))
				return true;			
		}
		return false;
		
	}

}
