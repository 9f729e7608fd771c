/*
 * A car whose x is recomputed each update from the time elapsed since m_startTime, rather than
 * accumulated. Its position therefore depends only on currTime, vel.x and m_startX. InitCar picks
 * the sprite frame, takes the car width from that frame and sets an exhaust smoke offset per
 * frame; draw mirrors both images when the car faces right. Serialization appends the start time
 * and frame to the base data. Deserialization reruns InitCar, keeping the facing around that call.
 */
package com.obririx.DASH;

import java.io.DataInputStream;
import java.io.DataOutputStream;

///////////////////////////////////////////////////////////////////////
// A Car that starts in a lane at a specified location,
// then travels at a specified speed.
///////////////////////////////////////////////////////////////////////

public class EnemyCar extends TopDownWorldObj implements SPDefines
{
	public static int TILESIZE_W = gs_Frogger.TILESIZE_W;
	public static int TILESIZE_H = gs_Frogger.TILESIZE_H;
	

	DashImage m_sprite;
	int m_frame;
	long m_startTime;
	int m_startX;
	
	public DashImage m_smokeImg;
	public int smokeFrame;
	Vector2D m_smokePos;
	
	
	public void InitCar(long currTime, int frame, int ln)
	{
		m_startTime = currTime;
		m_sprite = DashResourceProvider.getImage(IMG_ENEMY_CARS);
		lane = ln;
		m_frame = frame;
		facing = FAC.LEFT;
		
		// The width follows the chosen frame, so different frames give cars of different lengths.
		size.x = m_sprite.getWidth(frame);
		size.y = TILESIZE_H;

		// smoke offset depends on the car sprite frame
		m_smokePos = new Vector2D();
		m_smokePos.y = 9;
		// When facing left, x is added to the car's right edge (x + size.x), so negative values
		// pull the smoke back over the car.
		switch ( frame )
		{
		case 0:
			m_smokePos.x = -2;
			break;
		case 1:
			m_smokePos.x = -3;
			break;
		case 2:
			m_smokePos.x = -2;
			break;
		case 3:
			m_smokePos.x = -1;
			break;
		case 4:
			m_smokePos.x = 0;
			break;
		case 5:
			if (DashResourceProvider.useSmallValues) {
				m_smokePos.x = -66;
			} else {
				m_smokePos.x = -111;
			}
			m_smokePos.y = 3;
			break;
		default:
			break;
		}
		
		m_smokeImg = DashResourceProvider.getImage(IMG_SMOKE);
		smokeFrame = 0;
	}
	
	
	@Override
	public void draw(Graphics g, long currTime, int x, int y) 
	{
		// to make drawing a bunch easier:
		x = x + pos.x;
		y = y + pos.y;
	
		if (facing == FAC.LEFT)
		{
			m_sprite.draw(g, x, y + TILESIZE_H, m_frame, 6);
			m_smokeImg.draw(g, size.x + x + m_smokePos.x, y + m_smokePos.y, smokeFrame, Graphics.TOPLEFT);
		} 
		else if (facing == FAC.RIGHT) 
		{
			// flip the sprite
			m_sprite.drawImageFlipped(g, x, y + TILESIZE_H, m_frame, 6);
			// flip the smoke image as well
			m_smokeImg.drawImageFlipped(g, x - m_smokePos.x, TILESIZE_H + y - m_smokePos.y, smokeFrame, 10);
		}
	}

	@Override
	public void update(long currTime)
	{
		// position is based on speed and time
		long dt = currTime - m_startTime;
		// For example, vel.x -2, dt 500 and an interval of 50 put the car 20 px left of m_startX.
		pos.x = (int)(vel.x * dt / gs_Frogger.updateInterval) + m_startX;

		// The smoke cycles through its frames once every WAKE_ANIM_TIME per frame, counted from
		// the car's start time.
		smokeFrame = (int)((dt / WAKE_ANIM_TIME) % m_smokeImg.getNumFrames());
	}
	
	@Override
	public void SerializeData(DataOutputStream bw)
	{
		super.SerializeData(bw);
		try {
			bw.writeLong(m_startTime);
			
			bw.writeInt(m_frame);

		} catch( Exception ex ) {
		}

	}
	@Override
public void DeserializeData(DataInputStream br)
	{
		super.DeserializeData(br);
		
		try {
			m_startTime = br.readLong();
			
			m_frame = br.readInt();
			
		} catch( Exception ex ) {
		}
		// safely remember facing
		TopDownWorldObj.FAC tempFacing = facing;
		// InitCar forces facing to LEFT, which is why the saved facing is restored right after.
		InitCar(m_startTime, m_frame, lane);
		facing = tempFacing;
	}
};
