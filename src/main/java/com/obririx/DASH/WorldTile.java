package com.obririx.DASH;

class WorldTile
{
	/**
	 * Holds a combination of the ETC_ flags below; each uses a distinct bit, so they can be OR'ed
	 * together.
	 */
	public byte	collisionFlag;	// Collision type
	public int	imgIndex;		// Use for anim tiles and non collision tiles
	
	
	
	// etc
	public static final byte ETC_GROUND 		= 0x08;
	public static final byte ETC_LADDER 		= 0x04;
	public static final byte ETC_RIGHT 			= 0x02;
	public static final byte ETC_LEFT 			= 0x01;
	public static final byte ETC_IMPASSABLE 	= 0x10;
	public static final byte ETC_STAIRDL 		= 0x20;
	public static final byte ETC_STAIRDR 		= 0x40;
	
	public WorldTile (byte CollisionType)
	{
		collisionFlag = CollisionType;
		imgIndex = 0;		
	}
}
