/*
 * Drives the player's frog on a tile grid as a small state machine. PlayerCommand starts a
 * one-tile jump from idle, Update moves the jump forward and turns the dying animations into
 * FS_DEATH, and the event methods put the frog into win or failure states. Positions are pixels in
 * multiples of TILESIZE_W and TILESIZE_H, and jump targets are clamped to a world of m_worldSize
 * tiles. When m_record is set, direction commands and events are also passed to the parent's m_gd
 * with the level ID and time. draw picks a sprite frame from m_state and facing, and the serialize
 * pair saves and restores the state fields in one fixed order.
 */
package com.obririx.DASH;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class AvatarFrogger extends TopDownWorldObj implements SPDefines,
															  GameDefines
{
	/**
	 * Holds one of the FS_ constants. m_stateStart is the time the current state began, and the
	 * timed states measure against it.
	 */
	public int m_state;
	public long m_stateStart;
	public gs_Frogger m_parent;
	public boolean m_record;
	
	/**
	 * World size in tiles, used to limit jumps. The constructor does not set it, so it must be
	 * assigned before any direction command, because those commands read it.
	 */
	public Vector2D m_worldSize;
		
	public boolean onPlatform;
	public TopDownWorldObj pPlatform;
	public int platformOffset;
	public int platformWidth;
	public boolean m_hasRider;
	public boolean m_wasOnCroc;
	/**
	 * Scratch box for rectCollision. It is allocated on the first call and overwritten on every
	 * call after that.
	 */
	private Vector2D m_fPos;
	private Vector2D m_fSize;

	int TILESIZE_W = gs_Frogger.TILESIZE_W;
	int TILESIZE_H = gs_Frogger.TILESIZE_H;
	
	public static final int FS_IDLE = 0;
	public static final int FS_JUMP1 = 1;
	public static final int FS_JUMP2 = 2;
	public static final int FS_TONGUE1 = 3;
	public static final int FS_TONGUE2 = 4;
	public static final int FS_FLAT= 5;
	
	public static final int FS_SPLASH = 6;
	public static final int FS_SURPRIZED = 7;
	public static final int FS_DEATH = 8;
	public static final int FS_WIN = 9;
	
	/**
	 * Sprite frame numbers. draw indexes this array by fixed positions, not by the FS_ value:
	 * FS_WIN uses entry 3, FS_FLAT entry 4 and FS_DEATH entry 7.
	 */
	int[] frameIdxs;
		
	public static int FP_LONGJUMP_TIMER = 600;
	public static int FROGGER_WIN_ANIM_FRAMES = 1;
	public static int FROGGER_WIN_ANIM_LEN = 3000;
	
	public static int FROGGER_DEATH_ANIM_FRAMES = 1;
	public static int FROGGER_SPLASH_ANIM_FRAMES = 3;
	public static int FROGGER_SPLASH_ANIM_LEN = 800;
	public static int FROGGER_JUMP_SPEED = 12;
	public static int FROGGER_FLAT_TIME = 800;

	public static int FROGGER_TONGUE1_TIME = 200;
	public static int FROGGER_TONGUE2_TIME = 200;
	
	
	DashImage m_sprite;
	
	public AvatarFrogger(boolean classic, boolean record, gs_Frogger parent)
	{
		frameIdxs = new int[] { 0, 1, 2, 9, 3, 20, 24, 10, 5, 41, 49};
		
		m_sprite = DashResourceProvider.getImage(IMG_FROGGER_NEW);

		// The avatar fills exactly one tile.
		size.x = TILESIZE_W;
		size.y = TILESIZE_H;

		m_state = FS_IDLE;
		m_parent = parent;
		m_record = record;
		
		m_jumpTarget = new Vector2D();
		
	}

	@Override
	public void Init(long currTime) {
		m_state = FS_IDLE;
		m_stateStart = currTime;
		vel = new Vector2D(0,0);
		facing = FAC.UP;
		
		onPlatform = false;
		pPlatform = null;
		m_wasOnCroc = false;
		m_hasRider = false;
	}
	
	@Override
	public void draw(Graphics g, long currTime, int offsetX, int offsetY)
	{
		// Milliseconds spent in the current state: the provider's clock minus both the state start
		// and the parent's level start.
		int dt = (int)(DashResourceProvider.getTime(1) - m_stateStart - m_parent.m_levelStart);
		
		int i = offsetX + pos.x;
		int j = offsetY + pos.y;

		float rotation = 0;
		
		// Angle in degrees passed to drawWithRotation for the upward-drawn sprite.
		switch(facing) {
		case UP:
			rotation = 0;
			break;
		case DOWN:
			rotation = 180;
			break;
		case LEFT:
			rotation = 270;
			break;
		case RIGHT:
			rotation = 90;
			break;
		}
		
		switch(m_state)
		{
			case FS_IDLE:
				m_sprite.drawWithRotation(g,i,j,frameIdxs[0], rotation, Graphics.TOPLEFT);
				break;
			case FS_JUMP1:
				//Crouching
				m_sprite.drawWithRotation(g,i,j,frameIdxs[1], rotation, Graphics.TOPLEFT);
				break;
			case FS_JUMP2:
				//In the Air
				m_sprite.drawWithRotation(g,i,j,frameIdxs[2], rotation, Graphics.TOPLEFT);
				break;
			case FS_WIN:
				m_sprite.draw(g, i,j,frameIdxs[3], Graphics.TOPLEFT);
				break;
				
			case FS_DEATH:
				m_sprite.draw(g,i,j,frameIdxs[7], Graphics.TOPLEFT);
				break;
			case FS_SPLASH:
				// Plays three splash frames over 800 ms. dt from 0 to 266 gives frame 0, 267 to
				// 533 gives frame 1, and 534 to 799 gives frame 2.
				int splashFrame = (FROGGER_SPLASH_ANIM_FRAMES*dt) / FROGGER_SPLASH_ANIM_LEN;
				m_sprite.draw(g,i+(TILESIZE_W/2),j+TILESIZE_H,frameIdxs[8] + splashFrame, 18);
				break;
			case FS_SURPRIZED:
				dt %= (FROGGER_FLAT_TIME / 3);
				if (dt <= ((FROGGER_FLAT_TIME / 3)-300))
				{
					if (facing == FAC.UP)
						m_sprite.draw(g,i-4,j - 8, frameIdxs[10] + 1, Graphics.TOPLEFT);
					else
						m_sprite.draw(g,i-4,j - 8, frameIdxs[10], Graphics.TOPLEFT);
				}
				break;
			case FS_FLAT:
				m_sprite.drawWithRotation(g,i,j,frameIdxs[4], rotation, Graphics.TOPLEFT);
				break;
			default:
				break;
		}
		// The rider is drawn only while the frog is idle or jumping, turned a quarter turn back
		// from the frog. UP at 0 becomes -90 and wraps to 270, and RIGHT at 90 becomes 0.
		if (m_hasRider && (m_state == FS_IDLE || m_state == FS_JUMP1 || m_state == FS_JUMP2))
		{
			float newRotate = rotation - 90;
			if (newRotate < 0)
				newRotate = 270;
			
			DashResourceProvider.getImage(IMG_PURPLE_FROG).drawWithRotation(g,i,j,0,newRotate,Graphics.TOPLEFT);
		}	
	}
	
	public void Update(long currTime)
	{
		// For FS_JUMP2 this still counts from the jump command, because the switch out of FS_JUMP1
		// does not reset m_stateStart.
		long dt = currTime - m_stateStart;
		
		switch(m_state)
		{
			case FS_JUMP1:
				// The crouch lasts exactly one Update call.
				m_state = FS_JUMP2;
				break;	
			case FS_JUMP2:
				switch (facing)
				{
					case UP:
						// Moves from the starting tile toward the target. At dt 0 the position is
						// one tile past the target, which is the start, and vel.y is added once
						// per updateInterval. For example, with 16-pixel tiles, a start of 160, a
						// target of 144 and vel.y of -12: after one interval pos.y is 148, and
						// after two it would be 136, which passes the target and snaps to 144.
						pos.y = m_jumpTarget.y + (int)((vel.y * dt) / gs_Frogger.updateInterval) + TILESIZE_H;
						
						// Passing the target ends the jump. The frog lands exactly on the target,
						// returns to idle and stops.
						if (pos.y < m_jumpTarget.y)
						{
							pos.y = m_jumpTarget.y;
							m_state = FS_IDLE;
							
							m_stateStart = currTime;
							vel.y = vel.x = 0;
						}
						break;
					// DOWN, LEFT and RIGHT follow the same pattern, each along its own axis and
					// direction.
					case DOWN:
						pos.y = m_jumpTarget.y + (int)((vel.y * dt) / gs_Frogger.updateInterval) - TILESIZE_H;						
						
						if (pos.y > m_jumpTarget.y)
						{
							pos.y = m_jumpTarget.y;
							m_state = FS_IDLE;
							m_stateStart = currTime;
							vel.y = vel.x = 0;
						}
						break;
					case LEFT:
						pos.x = m_jumpTarget.x + (int)((vel.x * dt) / gs_Frogger.updateInterval) + TILESIZE_W;						
						
						if (pos.x < m_jumpTarget.x)
						{
							pos.x = m_jumpTarget.x;
							m_state = FS_IDLE;
							m_stateStart = currTime;
							vel.y = vel.x = 0;
						}
						break;
					case RIGHT:
						pos.x = m_jumpTarget.x + (int)((vel.x * dt) / gs_Frogger.updateInterval) - TILESIZE_W;						
						
						if (pos.x > m_jumpTarget.x)
						{
							pos.x = m_jumpTarget.x;
							m_state = FS_IDLE;
							m_stateStart = currTime;
							vel.y = vel.x = 0;
						}
						break;
				}
				break;
			case FS_TONGUE1:
				// The tongue plays in two 200 ms halves and then returns to idle, not to death.
				if (dt > FROGGER_TONGUE1_TIME)
				{
					m_state = FS_TONGUE2;
					m_stateStart = currTime;
				}				
				break;
			case FS_TONGUE2:
				if (dt > FROGGER_TONGUE2_TIME)
				{
					m_state = FS_IDLE;
					m_stateStart = currTime;
				}				
				break;
			// Being flattened or spiked both last FROGGER_FLAT_TIME (800 ms) before turning into
			// FS_DEATH.
			case FS_FLAT:
			case FS_SURPRIZED:
				if (dt > FROGGER_FLAT_TIME)
				{
					m_state = FS_DEATH;
					m_stateStart = currTime;
				}				
				break;
			// The splash turns into FS_DEATH after 800 ms, the same length as its three-frame
			// animation in draw.
			case FS_SPLASH:
				if (dt> FROGGER_SPLASH_ANIM_LEN)
				{
					m_state = FS_DEATH;
					m_stateStart = currTime;
				}
				break;
		}
	}
	
	/**
	 * Tests for overlap with r after shrinking the avatar's box by modX on each side horizontally
	 * and by modY vertically; negative values grow the box instead. For example, pos.x 32, size 16
	 * and modX 2 give a span from 34 to 46. Boxes that only touch at an edge do not count as
	 * colliding.
	 */
	public boolean rectCollision(AEERect r, int modX, int modY)
	{
		if (m_fPos == null)
		{
			m_fPos = new Vector2D();
			m_fSize = new Vector2D();
		}
		
		m_fPos.x = pos.x;
		m_fPos.y = pos.y;
		m_fSize.x = size.x;
		m_fSize.y=  size.y;
		
		m_fPos.x += modX;
		m_fPos.y += modY;
		m_fSize.x -= modX*2;
		m_fSize.y -= modY*2;
		
		if (r.x >= m_fPos.x+m_fSize.x) return false;
		if (r.x+r.dx <= m_fPos.x) return false;

		if (r.y >= m_fPos.y+m_fSize.y) return false;
		if (r.y+r.dy <= m_fPos.y) return false;
		
		return true;
	}
	
    /**
     * Acts only while idle, so input during a jump, a tongue or any end state is ignored.
     */
    public void PlayerCommand(byte action, long currTime)
    {
        switch (m_state)
        {
            case FS_IDLE:
                	// Cleared on every idle command. It is set again below only when the jump
                	// starts from a croc.
                	m_wasOnCroc = false;
                    switch (action)
                    {
                        case FC_UP:
                        	// Only the direction command is recorded. The FC_JUMP_SHORT it
                        	// triggers is not recorded separately.
                        	if (m_record) m_parent.m_gd.AddCommand(action,m_parent.m_levelID,currTime);
                        	
                            facing = FAC.UP;
                            // Jumps only when the frog is not already on the top row. At the edge
                            // the frog just turns to face that way.
                            if (facing == FAC.UP && pos.y > 0)
                            {
                            	// The recursive call works because m_state is still FS_IDLE, so it
                            	// reaches the FC_JUMP_SHORT case with the new facing already set.
                            	PlayerCommand(FC_JUMP_SHORT, currTime);
                            }
							else
								facing = FAC.UP;
                            
                            break;
                        case FC_DOWN:
                        	if (m_record) m_parent.m_gd.AddCommand(action,m_parent.m_levelID,currTime);
                        	
                            facing = FAC.DOWN;
                            // The bottom row starts at (m_worldSize.y - 1) tiles; from there the
                            // frog only turns.
                            if (facing == FAC.DOWN && pos.y < ((m_worldSize.y - 1) * TILESIZE_H))
                            {
                            	PlayerCommand(FC_JUMP_SHORT, currTime);
                            }
							else
								facing = FAC.DOWN;
                            
                            break;
                        case FC_LEFT:
                        	if (m_record) m_parent.m_gd.AddCommand(action,m_parent.m_levelID,currTime);
                        	
                            facing = FAC.LEFT;
                            if (facing == FAC.LEFT && pos.x > 0)
                            {
                            	PlayerCommand(FC_JUMP_SHORT, currTime);
                            }
							else
								facing = FAC.LEFT;

                            
                            
                            break;
                        case FC_RIGHT:
                        	if (m_record) m_parent.m_gd.AddCommand(action,m_parent.m_levelID,currTime);
                        	
                            facing = FAC.RIGHT;
                            if (facing == FAC.RIGHT && pos.x < ((m_worldSize.x - 1) * TILESIZE_W))
                            {
                            	PlayerCommand(FC_JUMP_SHORT, currTime);
                            }
							else
								facing = FAC.RIGHT;
                            
                            
                            break;
                        case FC_JUMP_SHORT:
                            {
                                // Speed in pixels per updateInterval, which Update scales by the
                                // time elapsed.
                                int jumpSpeed = FROGGER_JUMP_SPEED;
                                
                    			if (DashResourceProvider.useSmallValues)
                    			{
                    				jumpSpeed = (20);
                    			}

                                if (facing == FAC.UP)
                                {
                                	vel.x = 0;
                                	vel.y = -jumpSpeed;
                                	m_jumpTarget.x = pos.x;
                                	m_jumpTarget.y = pos.y - TILESIZE_H;
                                }
                                if (facing == FAC.DOWN)
                                {
                                	vel.x = 0;
                                	vel.y = jumpSpeed;
                                	m_jumpTarget.x = pos.x;
                                	m_jumpTarget.y = pos.y + TILESIZE_H;
                                }
                                if (facing == FAC.LEFT)
                                {
                                	vel.y = 0;
                                	vel.x = -jumpSpeed;
                                	m_jumpTarget.x = pos.x - TILESIZE_W;
                                	m_jumpTarget.y = pos.y;
                                }
                                if (facing == FAC.RIGHT)
                                {
                                	vel.y = 0;
                                	vel.x = jumpSpeed;
                                	m_jumpTarget.x = pos.x + TILESIZE_W;
                                	m_jumpTarget.y = pos.y;
                                }
                                // Keeps the target inside the world's pixel range, from 0 to (size
                                // - 1) tiles.
                                if (m_jumpTarget.x < 0)	m_jumpTarget.x = 0;
                                if (m_jumpTarget.x > ((m_worldSize.x - 1) * TILESIZE_W))
                            		m_jumpTarget.x = (m_worldSize.x - 1) * TILESIZE_W;
                                
                                if (m_jumpTarget.y < 0)	m_jumpTarget.y = 0;
                                if (m_jumpTarget.y > ((m_worldSize.y - 1) * TILESIZE_H))
                            		m_jumpTarget.y = (m_worldSize.y - 1) * TILESIZE_H;

                                //carry the platform's movement into the jump
                                if (onPlatform && pPlatform != null)
                                {

                                	// Horizontal jump. The frog gains twice the platform's speed
                                	// only when the platform moves the same way. The target is
                                	// shifted by the platform's movement either way. For example,
                                	// vel.x 12 on a platform with vel.x 3 becomes 18, and the
                                	// target moves on by 6.
                                	if (vel.y == 0)
                                	{
                                	
                                	
                                	if (    ((vel.x > 0) && (pPlatform.vel.x > 0)) ||
                                		    ((vel.x < 0) && (pPlatform.vel.x < 0)))
                                	{
                                		vel.x += pPlatform.vel.x * 2;
	                                	// If the frog stands on the platform's far end in the
	                                	// direction of the jump, both its position and the target
	                                	// move one extra tile.
	                                	if ((vel.x > 0) && (pos.x == (pPlatform.pos.x + pPlatform.size.x - size.x)))
	                                	{
		                            		pos.x += TILESIZE_W;
	    	                            	m_jumpTarget.x += TILESIZE_W;
	                                	}
	                                	else
	            	                    {
	                                		if ((vel.x < 0) && (pos.x == pPlatform.pos.x))
	    	                            	{
	    	                            		pos.x -= TILESIZE_W;
		                            			m_jumpTarget.x -= TILESIZE_W;
	    	                            	}
	            	                    }
                                	}
                                	
                                	if (pPlatform != null)
                                		m_jumpTarget.x += pPlatform.vel.x * 2;
                                	}
                                	else
                                	{
	                                	// Vertical jump: the same rules applied along y.
	                                	if (    ((vel.y > 0) && (pPlatform.vel.y > 0)) ||
                                			    ((vel.y < 0) && (pPlatform.vel.y < 0)))
                                	{
                                		vel.y += pPlatform.vel.y * 2;
	                                	if ((vel.y > 0) && (pos.y == (pPlatform.pos.y + pPlatform.size.y - size.y)))
	                                	{
		                            		pos.y += TILESIZE_H;
		                            		m_jumpTarget.y += TILESIZE_H;
	                                	}
	                                	else
	            	                    {
	                                		if ((vel.y < 0) && (pos.y == pPlatform.pos.y))
	    	                            	{
		                            			pos.y -= TILESIZE_H;
	    	                            		m_jumpTarget.y -= TILESIZE_H;
	    	                            	}
	            	                    }
                                	}
                                	m_jumpTarget.y += pPlatform.vel.y * 2;
                                	}
                                }
                                
                                DashResourceProvider.playSound(SND_JUMP,0,true);
                                
                                // pPlatform is read here before it is cleared below, so the croc
                                // flag describes the platform the jump started from.
                                if (pPlatform != null && pPlatform.type == ETYPE.CROC)
                                	m_wasOnCroc = true;
                                
                                // Update turns FS_JUMP1 into FS_JUMP2 on its next call. Starting a
                                // jump detaches the frog from any platform.
                                m_state = FS_JUMP1;
                                m_stateStart = currTime;
                                
                                onPlatform = false;
                                pPlatform = null;
                            }
                            break;
                        default:
                            //illegal action
                            break;
                    }
                  break;
        }
    }

	/**
	 * Records the event even when m_hax is set, but changes state only when it is not set.
	 * FS_DEATH is entered directly, with no dying animation.
	 */
	public void eventDeath(long currTime)
	{
		if (m_record) m_parent.m_gd.AddEvent(FE_DEATH,m_parent.m_levelID,currTime);
		
		if (!gs_Frogger.m_hax)
		{
			m_state = FS_DEATH;
			m_stateStart = currTime;
			vel.y = vel.x = 0;
			DashResourceProvider.playSound(SND_DIE_LAND,0,true);
		}
	}

	/**
	 * Enters FS_FLAT, which Update turns into FS_DEATH after 800 ms.
	 */
	public void eventHitCar(long currTime)
	{
		if (m_record) m_parent.m_gd.AddEvent(FE_HITCAR,m_parent.m_levelID,currTime);
		
		if (!gs_Frogger.m_hax)
		{
			m_state = FS_FLAT;
			m_stateStart = currTime;
			vel.y = vel.x = 0;
			DashResourceProvider.playSound(SND_DIE_LAND,0,true);
		}
	}

	/**
	 * Enters FS_SPLASH, which Update turns into FS_DEATH after 800 ms.
	 */
	public void eventHitWater(long currTime)
	{
		if (m_record) m_parent.m_gd.AddEvent(FE_HITWATER,m_parent.m_levelID,currTime);
		
		if (!gs_Frogger.m_hax)
		{
			m_state = FS_SPLASH;
			m_stateStart = currTime;
			vel.y = vel.x = 0;
			DashResourceProvider.playSound(SND_SPLASH,0,true);
		}
	}

	/**
	 * Finishes a jump in progress at once by placing the frog on its target. Any other state is
	 * left unchanged.
	 */
	public void FinishPreviousCommand(long currTime)
	{
		switch(m_state)
		{
		case FS_JUMP1:
		case FS_JUMP2:
			pos.x = m_jumpTarget.x;
			pos.y = m_jumpTarget.y;
			m_state = FS_IDLE;
			
			m_stateStart = currTime;
			vel.y = vel.x = 0;
		}
	}

	/**
	 * Unlike the failure events, a win is applied even when m_hax is set, and it plays no sound.
	 */
	public void eventWin(long currTime)
	{
		if (m_record) m_parent.m_gd.AddEvent(FE_WIN,m_parent.m_levelID,currTime);
		
		m_state = FS_WIN;
		m_stateStart = currTime;
		vel.y = vel.x = 0;
	}
	
	/**
	 * Enters FS_SURPRIZED without a sound; Update turns it into FS_DEATH after 800 ms.
	 */
	public void eventSpiked(long currTime)
	{
		if (m_record) m_parent.m_gd.AddEvent(FE_SPIKED,m_parent.m_levelID,currTime);
		
		if (!gs_Frogger.m_hax)
		{
			m_state = FS_SURPRIZED;
			m_stateStart = currTime;
			vel.y = vel.x = 0;
		}
	}
	
	/**
	 * Applied regardless of m_hax. The frog returns to idle and is snapped back onto the tile
	 * grid.
	 */
	public void eventHitWall(int currTime)
	{
		if (m_record) m_parent.m_gd.AddEvent(FE_HITWALL,m_parent.m_levelID,currTime);
		m_state = FS_IDLE;
		m_stateStart = currTime;
		vel.y = vel.x = 0;

		//snap back onto the tile grid
		int dx = (pos.x % TILESIZE_W);
		pos.x -= dx;
		
		int dy = (pos.y % TILESIZE_H);
		pos.y -= dy;
	}

	public boolean isIdle()
	{
		return (m_state == FS_IDLE);
	}
	
	public boolean isDead()
	{
		return (m_state == FS_DEATH);
	}
	
	/**
	 * True for death and for the three animations that lead to it.
	 */
	public boolean isFail()
	{
		return ((m_state == FS_DEATH) || (m_state == FS_FLAT) || (m_state == FS_SPLASH) || (m_state == FS_SURPRIZED));
	}
	
	public boolean isWin()
	{
		return (m_state == FS_WIN);
	}

	public boolean isLicking()
	{
		return (m_state == FS_TONGUE1 || m_state == FS_TONGUE2);
	}
	
	/**
	 * Pixel position where the current jump ends. Update and FinishPreviousCommand both place the
	 * frog exactly on it.
	 */
	Vector2D m_jumpTarget;
	
	@Override
	public void SerializeData(DataOutputStream bw)
	{
		// The base class's data is written first, and DeserializeData reads it back first.
		super.SerializeData(bw);

		try {
		
			// This field order must match DeserializeData exactly: state, start time, target x,
			// target y, platform flag, offset, width.
			bw.writeInt(m_state);
			bw.writeLong(m_stateStart);

			bw.writeInt(m_jumpTarget.x);
			bw.writeInt(m_jumpTarget.y);
			
			bw.writeBoolean(onPlatform);
			bw.writeInt(platformOffset);
			bw.writeInt(platformWidth);
		
		} catch (Exception e) {
			
		}	
	}

	@Override
	public void DeserializeData(DataInputStream br)
	{
		super.DeserializeData(br);

		try {

			m_state = br.readInt();
			m_stateStart = br.readLong();

			// Java evaluates arguments left to right, so x is read before y, matching the write
			// order.
			m_jumpTarget = new Vector2D(br.readInt(),br.readInt());
			
			onPlatform = br.readBoolean();
			platformOffset = br.readInt();
			platformWidth = br.readInt();
			
		} catch (Exception e) {
			
		}
		
	}
	
	
}
