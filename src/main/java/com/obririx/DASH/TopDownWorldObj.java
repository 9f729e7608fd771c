/*
 * Base game object whose pos, offset, size and vel are read and changed by TopDownWorld's
 * collision and drawing code. TopDownWorld calls draw and eventHitWall on it; the remaining hooks
 * and the serialize methods have empty bodies here.
 */
package com.obririx.DASH;

import java.io.DataInputStream;
import java.io.DataOutputStream;

class TopDownWorldObj
{
	public enum ETYPE
	{
	NONE, CAR, TURTLE, TURTLE_DIVE, OTTER, LOG, CROC, PFROG, SNAKE
	}
	 
	public enum FAC
	{
	DOWN, UP, LEFT, RIGHT, COUNT
	}
	
	public static int WAKE_ANIM_TIME = 200;
		
	public int uid = -1;
	public FAC facing = FAC.UP;
	public int lane = 0;
	
	public boolean hasFrog = false;
	public boolean hasSnake = false;
	public boolean drawUnder = false;
	
	public ETYPE type = ETYPE.NONE;
		
	public Vector2D pos = new Vector2D();
	public Vector2D offset = new Vector2D();
	public Vector2D size = new Vector2D();
	public Vector2D vel = new Vector2D();
	
	private AEERect m_area;
		
	public TopDownWorldObj()
	{
		m_area = new AEERect();
	}


	public void Init(long currTime) {}
	public void draw(Graphics g, long currTime, int offsetX, int offsetY){}

	public void update(long currTime){}
	public void eventHitWall(long currTime){}
	
	public void eventTriggered(int currTime, int triggerID){}
	
	public void setPos(int x, int y)
	{
		pos.x = x;
		pos.y = y;
	}
	
	/**
	 * Builds the box pos+offset with extent size in one reused rectangle, so the next call
	 * overwrites it; callers that keep it must copy it.
	 */
	public AEERect getArea()
	{
		m_area.x = pos.x + offset.x;
		m_area.y = pos.y + offset.y;
		m_area.dx = size.x;
		m_area.dy = size.y;
		return m_area;
	}
	
	/**
	 * Checks are made in the order down, left, right, up, so (1,1) gives DOWN. A zero vector
	 * leaves facing unchanged.
	 */
	public void updateFacing(Vector2D dir)
	{
		if(dir.y > 0)
			facing = FAC.DOWN;
		else if(dir.x < 0)
			facing = FAC.LEFT;
		else if(dir.x > 0)
			facing = FAC.RIGHT;
		else if(dir.y < 0)
			facing = FAC.UP;
	}

	/**
	 * Maps 0 to 4 to the constants in declaration order and returns null for any other value.
	 */
	public static FAC getFAC(int sel) {
		FAC fac;
		switch(sel)
		{
		case 0:		fac = FAC.DOWN;	break;
		case 1:		fac = FAC.UP;	break;
		case 2:		fac = FAC.LEFT;	break;
		case 3:		fac = FAC.RIGHT;	break;
		case 4:		fac = FAC.COUNT;	break;
		default:
			fac = null;
			break;
		}
		return fac;
	}
	
	public void SerializeData(DataOutputStream bw) {}	
	public void DeserializeData(DataInputStream br) {}
}
