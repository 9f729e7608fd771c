/*
 * Moves an otter enemy along its lane and animates it. InitOtter sets the sprites, the width in
 * tiles and the timing bases. Each tick, update derives the position and both animation frames
 * from elapsed time, and draw renders a wake plus the otter, mirrored by facing. SerializeData
 * writes the timing fields and tile count after the base class data, and DeserializeData reads
 * them back in that order before rerunning InitOtter.
 */
package com.obririx.DASH;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class EnemyOtter extends TopDownWorldObj implements SPDefines {
	public static int TILESIZE_W = gs_Frogger.TILESIZE_W, TILESIZE_H = gs_Frogger.TILESIZE_H;
	public static int OTTER_FRAME_TIME = 1000;
	public static int OTTER_FRAMES = 2, OTTER_FRAME_START = 0;
	long m_animStart, m_stateStart, m_startTime;
	int m_frame, m_startX;
	DashImage m_sprite;
	public DashImage m_wakeImg;
	public int wakeFrame;

	public void InitOtter(long currTime, int ln, int numTiles)
	{
		m_stateStart = currTime;
		m_startTime = currTime;
		m_animStart = currTime;
		m_sprite = DashResourceProvider.getImage(IMG_ENEMY_OTTER);
		lane = ln;
		m_frame = 0;
		facing = FAC.LEFT;
		this.size.x = TILESIZE_W * numTiles;
		this.size.y = TILESIZE_H;
		type = ETYPE.OTTER;
		m_wakeImg = DashResourceProvider.getImage(IMG_WAKE);
		wakeFrame = 0;
	}

	@Override
	public void draw(Graphics g, long currTime, int xoff, int yoff) {
		int posx = xoff + pos.x;
		int posy = yoff + pos.y;
		if (facing == FAC.RIGHT) {
			m_wakeImg.drawImageFlipped(g, posx, posy, wakeFrame, 9);
			m_sprite.draw(g, posx, posy + TILESIZE_H, m_frame,
				6);
		} else if (facing == FAC.LEFT) {
			m_wakeImg
				.draw(g,
					posx + TILESIZE_W + (-TILESIZE_W / 4), posy + TILESIZE_H / 5,
					wakeFrame, Graphics.TOPLEFT);
			m_sprite.drawImageFlipped(g, posx, posy + TILESIZE_H, m_frame,
				6);
		}
	}

	@Override
	public void update(long currTime) {
		// Position is recomputed from the time since m_stateStart rather than accumulated, so a
		// late tick causes no drift; e.g. vel.x of -2, dt 500 and an update interval of 50 give 20
		// pixels left of m_startX.
		long dt = currTime - m_stateStart;
		long animDT = currTime - m_animStart;
		pos.x = ((int) (vel.x * dt / gs_Frogger.updateInterval)) + m_startX;

		// The wake cycles through all of its frames from m_startTime, independent of the body
		// frame.
		wakeFrame = (int) (((currTime - m_startTime) / WAKE_ANIM_TIME) % m_wakeImg
			.getNumFrames());

		// The body frame advances once per OTTER_FRAME_TIME and wraps at OTTER_FRAMES, so it
		// alternates 0, 1, 0.
		if (animDT > OTTER_FRAME_TIME) {
			m_frame++;
			m_frame %= OTTER_FRAMES;
			m_animStart = currTime;
		}
	}


	public void SerializeData(DataOutputStream bw) {
		super.SerializeData(bw);

		try {
			bw.writeLong(m_stateStart);
			bw.writeLong(m_startTime);
			bw.writeInt(size.x / TILESIZE_W);
		} catch (Exception e) {}
	}

	public void DeserializeData(DataInputStream br) {
		super.DeserializeData(br);

		int numTiles = 0;
		try {
			m_stateStart = br.readLong();
			m_startTime = br.readLong();
			numTiles = br.readInt();
		} catch (Exception e) {}
		// If a read failed, numTiles stays 0 and InitOtter gives the otter a width of 0.
		InitOtter(m_startTime, lane, numTiles);
	}



}
