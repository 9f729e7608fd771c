/*
 * Walks a frog along a log and back, cycling three animation frames. Each update recomputes x from
 * the time since the current leg began, starting at one end of the log; reaching the other end
 * reverses facing and velocity and restarts that timer. InitPurpleFrog must run before draw, which
 * uses the sprite it loads.
 */
package com.obririx.DASH;

public class PurpleFrog extends TopDownWorldObj implements SPDefines
{
    public static int TILESIZE_W = gs_Frogger.TILESIZE_W;
    public static int TILESIZE_H = gs_Frogger.TILESIZE_H;
    
    public static int PURPLE_FROG_ANIM_LENGTH = 1000; //ms
    
    DashImage m_sprite;
    long m_startTime; 
    long m_animTime;
    int m_frame;
    int m_dx;
    
    // platform the frog walks back and forth on
    int m_platformX;	// dest x
    int m_logSize;
    
    public void InitPurpleFrog(long currTime, int id, int logSize)
    {
            m_startTime = currTime;
            
            m_sprite = DashResourceProvider.getImage(IMG_PURPLE_FROG);
            
            m_frame = 0;
            m_dx = 0;
            facing=FAC.RIGHT; 

    		size.x=TILESIZE_W;
    		size.y=TILESIZE_H;
                    
                this.m_logSize = logSize;
                this.uid = id;
    }
    
    @Override
    public void draw(Graphics g, long currTime, int offsetX, int offsetY)
    {
            int i = offsetX + pos.x;
            int j = offsetY + pos.y;
            if (facing==FAC.RIGHT)
                m_sprite.draw(g,i,j+TILESIZE_H,m_frame, Graphics.BOTTOM | Graphics.LEFT);
            else if (facing== FAC.LEFT)
                m_sprite.drawImageFlipped(g, i,j+TILESIZE_H,m_frame, Graphics.BOTTOM | Graphics.LEFT);		
    }
    
    @Override
    public void update(long currTime)
    {		
            long dt = currTime - m_startTime;
            long animDT = currTime - m_animTime;
            // Three frames over 1000 ms, 333 ms each: animDT 700 gives 700 / 333 = frame 2.
            m_frame = (int)(animDT%PURPLE_FROG_ANIM_LENGTH/(PURPLE_FROG_ANIM_LENGTH/3));
        
            // walking left starts from the far end of the log
            int startX = m_platformX;
            if (facing == FAC.LEFT)
                startX = m_platformX + m_logSize - size.x;
            
            // xv per sec.  -> times dt per cycle
            pos.x = ((int)(vel.x*(dt)/gs_Frogger.updateInterval)) + startX;

            if ((facing == FAC.RIGHT) && pos.x >= m_platformX + m_logSize - size.x)
            {
                // Clamps to the far end and restarts the timer, so the next leg starts from zero
                // elapsed time.
                facing = FAC.LEFT;
                vel.x *= -1; 
                // restart the walk from the end of the log
                m_startTime = currTime;
                pos.x = m_platformX + m_logSize - size.x;
            }
            else if ((facing == FAC.LEFT) && pos.x <= m_platformX)
            {
                facing = FAC.RIGHT;
                vel.x *= -1;
                // restart the walk from the start of the log
                m_startTime = currTime;
                pos.x = m_platformX;
            }
    
        
    }
}
