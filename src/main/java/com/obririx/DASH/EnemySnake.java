/*
 * Walks a snake back and forth along a log that starts at m_platformX and spans m_logSize pixels,
 * turning at each end while cycling three animation frames.
 */
package com.obririx.DASH;

public class EnemySnake extends TopDownWorldObj implements SPDefines {
	public static int TILESIZE_W = gs_Frogger.TILESIZE_W, TILESIZE_H = gs_Frogger.TILESIZE_H;
	public static int SNAKE_ANIM_LENGTH = 1200;
	long m_animTime, m_startTime;
	int m_frame, m_platformX, m_logSize;
	DashImage m_sprite;

	public void InitSnake(long currTime, int id, int logSize)
	{
		m_startTime = currTime;
		m_animTime = currTime;
		m_sprite = DashResourceProvider.getImage(IMG_ENEMY_SNAKE);
		m_frame = 0;
		facing = FAC.RIGHT;
		this.size.x = TILESIZE_W * 2;
		this.size.y = TILESIZE_H;
		uid = id;
		m_logSize = logSize;
	}

	@Override
	public void draw(Graphics g, long currTime, int xoff, int yoff) {
		int posx = xoff + pos.x;
		int posy = yoff + pos.y;
		if (facing == FAC.LEFT)
			m_sprite.draw(g, posx, posy + TILESIZE_H, m_frame,
				6);
		else if (facing == FAC.RIGHT)
			m_sprite.drawImageFlipped(g, posx, posy + TILESIZE_H, m_frame,
				6);
	}

	@Override
	public void update(long currTime) {
		long dt = currTime - m_startTime;
		long animDT = currTime - m_animTime;

		// Frames cycle 0, 1, 2 over SNAKE_ANIM_LENGTH, a third each; at animDT 2000 the remainder
		// 800 divided by 400 gives frame 2.
		m_frame = (int) ((animDT % SNAKE_ANIM_LENGTH) / (SNAKE_ANIM_LENGTH / 3));

		int startX = m_platformX;

		// Moving left starts from the log's right end, so the snake's right edge lines up with it;
		// a 96-wide log at x 100 and a 64-wide snake start at 132.
		if (facing == FAC.LEFT)
			startX = m_platformX + m_logSize - size.x;
		pos.x = ((int) (vel.x * dt / gs_Frogger.updateInterval)) + startX;

		// A log no wider than the snake leaves no room to walk, so the snake stays at the log's
		// left edge.
		if (facing == FAC.LEFT && m_logSize <= size.x)
			pos.x = m_platformX;
		else if (facing == FAC.RIGHT && pos.x >= m_platformX + m_logSize - size.x)
		{
			// Turning resets m_startTime so dt restarts from zero at the clamped end position, and
			// negating vel.x reverses the travel.
			facing = FAC.LEFT;
			vel.x *= -1;
			m_startTime = currTime;

			pos.x = m_platformX + m_logSize - size.x;
		}
		else if (facing == FAC.LEFT && pos.x <= m_platformX)
		{
			facing = FAC.RIGHT;
			vel.x *= -1;
			m_startTime = currTime;
			pos.x = m_platformX;
		}
	}
}
