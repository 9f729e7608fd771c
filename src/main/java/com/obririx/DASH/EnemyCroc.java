package com.obririx.DASH;

import java.io.DataInputStream;
import java.io.DataOutputStream;

//////////////////////////////////////////////////////////////////////
// A crocodile that swims straight along its lane.
//////////////////////////////////////////////////////////////////////

public class EnemyCroc extends TopDownWorldObj implements SPDefines
{
	public static int TILESIZE_W = gs_Frogger.TILESIZE_W;
	public static int TILESIZE_H = gs_Frogger.TILESIZE_H;
	public static int CROC_FRAME_TIME = 480;
	public static int CROC_FRAMES = 2;
	public static int CROC_FRAME_START = 0;


	DashImage m_sprite;
	int m_frame;	
	long m_startTime;		// base time for the wake animation
	long m_stateStart;		// base time for movement
	long m_animStart;		// when did the last frame change
	
	int m_startX;
	
	public DashImage m_wakeImg;
	public int wakeFrame;

	/**
	 * All three clocks start together. The croc is three tiles wide and starts facing right.
	 */
	public void InitCroc(long currTime, int ln)
	{
		m_stateStart = currTime;
		m_startTime = currTime;
		m_animStart = currTime;
		m_sprite = DashResourceProvider.getImage(IMG_ENEMY_CROC);
		lane = ln;
		m_frame = CROC_FRAME_START;
		facing = FAC.RIGHT;
		
		size.x = TILESIZE_W * 3;
		size.y = TILESIZE_H;
		
		type = ETYPE.CROC;
		
		m_wakeImg = DashResourceProvider.getImage(IMG_WAKE);
		wakeFrame = 0;
	}

	@Override
	public void draw(Graphics g, long currTime, int x, int y) 
	{
		// to make drawing a bunch easier:
		x = x + pos.x;
		y = y + pos.y;
		
		// draw the wake that trails behind us first 
		if (facing == FAC.RIGHT)
		{
			// draw a flipped-wake image:
			m_wakeImg.drawImageFlipped(g, x, y, wakeFrame, Graphics.TOPLEFT );
			// then the croc
			m_sprite.draw(g, x, y + TILESIZE_H, m_frame, 6 );
		}
		else if (facing == FAC.LEFT)
		{
			// draw a wake image:		
			m_wakeImg.draw(g, x + size.x - TILESIZE_W, y, wakeFrame, Graphics.TOPLEFT );
			// draw the croc
			m_sprite.drawImageFlipped(g, x, y + TILESIZE_H, m_frame, 6 );
		}
	}
	
	@Override
	public void update(long currTime)
	{
		// we always are defining positions by speed and time
		long dt = currTime - m_stateStart;
		long animDT = currTime - m_animStart;
		
		// Recomputed from m_stateStart each call, so movement depends only on elapsed time: vel.x
		// 3, dt 200 and interval 50 give 12 px.
		pos.x = (int)(vel.x * dt / gs_Frogger.updateInterval) + m_startX;

		// wake animation runs from m_startTime
		wakeFrame = (int)(((currTime-m_startTime) / WAKE_ANIM_TIME) % m_wakeImg.getNumFrames());
		

		// The frame changes only after CROC_FRAME_TIME has passed. Resetting m_animStart drops any
		// overshoot instead of carrying it.
		if (animDT > CROC_FRAME_TIME)
		{
			m_frame++;
			// With 2 frames this alternates 0, 1, 0.
			m_frame %= CROC_FRAMES;
			m_animStart = currTime;
		}
		
		
	}


	@Override
	public void SerializeData(DataOutputStream bw)
	{
		super.SerializeData(bw);
		try {
			// DeserializeData reads these in the same order: state start, then start time.
			bw.writeLong(m_stateStart);
			bw.writeLong(m_startTime);
		} catch( Exception ex ) {
		}

	}
	@Override
public void DeserializeData(DataInputStream br)
	{
		super.DeserializeData(br);
		
		try {
			long stateStart = br.readLong();
			long sTime = br.readLong();
			// InitCroc sets all clocks to sTime, so the saved movement clock is restored after it.
			// The animation frame restarts at CROC_FRAME_START.
			InitCroc(sTime, lane);
			m_stateStart = stateStart;
		} catch( Exception ex ) {
		}
	}
};
