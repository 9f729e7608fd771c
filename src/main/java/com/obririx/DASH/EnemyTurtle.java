/*
 * Runs a row of turtles, numTiles wide, that drift along a lane. A tricky turtle loops between a
 * surfaced TPS_SOLID phase and a TPS_DUNK dive; any other turtle stays in TPS_NORMAL and only
 * plays the surface frames. While frames 0 or 1 show, update sets type to ETYPE.TURTLE_DIVE. draw
 * repeats the wake and sprite once per tile.
 */
package com.obririx.DASH;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class EnemyTurtle extends TopDownWorldObj implements SPDefines {
	public static final int ET_DIVE = 0, ET_TURTLE = 1;
	public static final int TPS_NORMAL = 0, TPS_SOLID = 1, TPS_DUNK = 2;


	public static int TILESIZE_W = gs_Frogger.TILESIZE_W, TILESIZE_H = gs_Frogger.TILESIZE_H;
	public static int TURTLE_SOLID_TIME = 3600;
	public static int TURTLE_DUNK_TIME = 2750;
	public static int TURTLE_DUNK_FRAMES = 6, TURTLE_DUNK_FRAME_START = 2;
	long m_animStart, m_stateStart, m_startTime;
	int m_frame, m_startX;
	DashImage m_sprite;
	public DashImage m_wakeImg;
	public int wakeFrame;
	int m_state;
	boolean m_tricky;

	public void InitTurtle(long currTime, int ln, int numTiles, boolean tricky)
	{
		m_stateStart = currTime;
		m_startTime = currTime;
		m_animStart = currTime;
		m_sprite = DashResourceProvider.getImage(IMG_PLATFORM_TURTLE);
		lane = ln;
		m_frame = 3;
		m_tricky = tricky;
		facing = FAC.LEFT;
		this.size.x = TILESIZE_W * numTiles;
		this.size.y = TILESIZE_H;
		type = ETYPE.TURTLE;
		if (m_tricky) {
			m_state = TPS_SOLID;
			m_stateStart = currTime;
		} else {
			m_state = TPS_NORMAL;
		}

		m_wakeImg = DashResourceProvider.getImage(IMG_WAKE);
		wakeFrame = 0;
	}

	@Override
	public void draw(Graphics g, long currTime, int xoff, int yoff) {
		int posx = xoff + pos.x;
		int posy = yoff + pos.y;

		for (int i = 0; i < size.x / TILESIZE_W; i++)
		{
			if (facing == FAC.LEFT) {
				m_wakeImg.draw(g,
					(posx + TILESIZE_W + i * TILESIZE_W) + (-TILESIZE_W / 5),
					posy, wakeFrame,
					5);
				m_sprite.draw(g, posx + i * TILESIZE_W, posy + TILESIZE_H, m_frame,
					6);
			} else if (facing == FAC.RIGHT) {
				m_wakeImg.drawImageFlipped(g,
					(posx + i * TILESIZE_W) + TILESIZE_W / 5, posy,
					wakeFrame, 9);
				m_sprite.drawImageFlipped(g, posx + i * TILESIZE_W, posy + TILESIZE_H,
					m_frame, 6);
			}
		}
	}

	public void eventFroggerLanded(int currTime) {

	}

	@Override
	public void update(long currTime) {
		long dt = currTime - m_stateStart;
		long animDT = currTime - m_animStart;
		pos.x = ((int) (vel.x * dt / gs_Frogger.updateInterval)) + m_startX;

		wakeFrame = (int) (((currTime - m_startTime) / WAKE_ANIM_TIME) % m_wakeImg
			.getNumFrames());

		// Surface animation shows frames 3, 4 and 5 for 500 ms each; the state logic below
		// overrides it during a dive.
		m_frame = 3 + (int) (((animDT % 1500) / 500));

		if (m_state == TPS_SOLID) {
			// After TURTLE_SOLID_TIME on the surface the dive starts, and resetting m_animStart
			// makes animDT measure time into the dive.
			if (animDT > TURTLE_SOLID_TIME) {
				m_state = TPS_DUNK;
				m_frame = TURTLE_DUNK_FRAME_START;
				m_animStart = currTime;
			}
		} else if (m_state == TPS_DUNK) {
			// The dive frame runs from 2 down to 0 and back up. Here 6 * animDT / 2750 gives 0, 1,
			// 2, 3, 4 at 0, 500, 1000, 1500 and 2000 ms, which subtracting from 2 and flipping the
			// sign turn into 2, 1, 0, 1, 2.
			m_frame = (int) (TURTLE_DUNK_FRAMES * animDT / TURTLE_DUNK_TIME);
			m_frame = TURTLE_DUNK_FRAME_START - m_frame;
			if (m_frame < 0)
				m_frame = m_frame * -1;

			// Once the dive time passes, the turtle returns to TPS_SOLID with a fresh m_animStart,
			// so it stays surfaced for another TURTLE_SOLID_TIME before diving again.
			if (animDT > TURTLE_DUNK_TIME) {
				m_state = TPS_SOLID;
				m_frame = TURTLE_DUNK_FRAME_START + 1;
				m_animStart = currTime;
			}
		}

		// Only the dive phase produces frames 0 and 1; surface frames 3 to 5 keep the type TURTLE.
		if (m_frame < 2)
			type = ETYPE.TURTLE_DIVE;
		else
			type = ETYPE.TURTLE;
	}



	public void SerializeData(DataOutputStream bw) {
		super.SerializeData(bw);

		try {
			bw.writeLong(m_stateStart);
			bw.writeLong(m_startTime);
			bw.writeBoolean(m_tricky);
			bw.writeInt(m_state);
		} catch (Exception e) {}
	}

	public void DeserializeData(DataInputStream br) {
		super.DeserializeData(br);

		long stateStart = 0;
		int state = 0;
		try {
			stateStart = br.readLong();
			m_startTime = br.readLong();
			m_tricky = br.readBoolean();
			state = br.readInt();
		} catch (Exception e) {}
		// InitTurtle overwrites m_stateStart and m_state, so the values read are held in locals
		// and restored after it. The tile count comes from size.x as it stands at this point.
		InitTurtle(m_startTime, lane, size.x / TILESIZE_W, m_tricky);
		m_stateStart = stateStart;
		m_state = state;

	}

}
