/*
 * A floating log that moves along its lane, its x computed as m_startX plus vel.x times the
 * elapsed time over updateInterval. InitLog picks the sprite by length and sets the position,
 * size, uid, type and frog/snake flags. It also stores the given x as m_startX. draw paints the
 * wake first so the log covers it, and mirrors both for the opposite facing. Deserialization reads
 * the start time and tile count, then calls InitLog again with the object's current fields.
 */
package com.obririx.DASH;

import java.io.DataInputStream;
import java.io.DataOutputStream;

///////////////////////////////////////////////////////////////////////
// A log that drifts along its lane.
///////////////////////////////////////////////////////////////////////

public class EnemyLog extends TopDownWorldObj implements SPDefines
{
	public static int TILESIZE_W = gs_Frogger.TILESIZE_W;
	public static int TILESIZE_H = gs_Frogger.TILESIZE_H;
	
	DashImage m_sprite;
	int m_frame;	

	int m_numTiles;
	long m_startTime;
	int m_startX;

	public DashImage m_wakeImg;
	public int wakeFrame;

	public void InitLog(long currTime, int id, int x, int y, int ln, int numTiles, boolean frog, boolean snake)
	{
		m_startTime = currTime;
		m_numTiles = numTiles;
		// Lengths 3 and 2 use their own images; any other count, including 4, uses the four-tile
		// image.
		switch (numTiles)
		{
			case 3:
				m_sprite = DashResourceProvider.getImage(IMG_PLATFORM_LOG3);
				break;
			case 2:
				m_sprite = DashResourceProvider.getImage(IMG_PLATFORM_LOG2);
				break;
			default:
				m_sprite = DashResourceProvider.getImage(IMG_PLATFORM_LOG4);
				break;
		}

		lane = ln;
		m_frame = 0;
		hasFrog = frog;
		hasSnake = snake;
		facing = FAC.RIGHT;

		pos.x = x;
		pos.y = y;
		m_startX = pos.x;
		// The width follows numTiles, not the chosen image.
		size.x = TILESIZE_W * numTiles;
		size.y = TILESIZE_H;
		uid = id;
		type = ETYPE.LOG;
		
		m_wakeImg = DashResourceProvider.getImage(IMG_WAKE);
		wakeFrame = 0;
	}

	@Override
	public void draw(Graphics g, long currTime, int x, int y) 
	{
		x = x + pos.x;
		y = y + pos.y;

		// draw the wake that trails behind us first 
		if (facing == FAC.RIGHT)
		{
			// draw a flipped-wake image:
			m_wakeImg.drawImageFlipped(g, x + TILESIZE_W / 6, y, wakeFrame, 9 );
			// then the log
			m_sprite.draw(g, x, y + TILESIZE_H, m_frame, 6 );
		}
		else if (facing == FAC.LEFT)
		{
			// draw a wake image:		
			m_wakeImg.draw(g, x + size.x - TILESIZE_W / 6, y, wakeFrame, Graphics.TOPLEFT );
			// draw the log
			m_sprite.drawImageFlipped(g, x, y + TILESIZE_H, m_frame, 6 );
		}		
	}

	
		

	@Override
	public void update(long currTime)
	{

		// position is based on speed and time
		long dt = currTime - m_startTime;
		// With vel.x 3, dt 1000 and an interval of 100, the log sits 30 px right of m_startX;
		// integer division truncates toward zero.
		pos.x = (int)(vel.x * dt / gs_Frogger.updateInterval) + m_startX;

		// The wake frame uses the same elapsed time as the movement, so restoring m_startTime also
		// resumes the animation.
		wakeFrame = (int)((dt / WAKE_ANIM_TIME) % m_wakeImg.getNumFrames());
	}
	
	
	@Override
	public void SerializeData(DataOutputStream bw)
	{
		super.SerializeData(bw);
		try {
			bw.writeLong(m_startTime);
			bw.writeInt(m_numTiles);

		} catch( Exception ex ) {
		}

	}
	@Override
public void DeserializeData(DataInputStream br)
	{
		super.DeserializeData(br);
		
		try {
			m_startTime = br.readLong();
			m_numTiles = br.readInt();

		} catch( Exception ex ) {
		}
		// Rebuilds the sprite, size and wake from the restored start time and tile count. lane,
		// uid, the frog/snake flags, pos.y and m_startX are passed as they stand.
		InitLog(m_startTime, uid, m_startX, pos.y, lane, m_numTiles, hasFrog, hasSnake);
	}
};
