/*
 * Public per-lane spawn settings. Speed defaults to 1.0, area starts as a new AEERect, and every
 * other field starts at Java's zero, false or null default.
 */
package com.obririx.DASH;

class sLaneData
{
	public AEERect area = new AEERect();
	public TopDownWorldObj.FAC dir;
	
	public float speed = 1.0f;
	public int objectCount;
	public int freq;
	
	public short minDistance;
	
	public byte maxSpawn;
	public boolean platform;
	
	public byte numTiles;

	public boolean snake;
	public byte numSnakes;
	public byte snakePercentChance;
	
	public boolean tricky;
	public boolean otter;
	
	public byte frogPercentChance;
	public boolean purpleFrog;
	
	public int id;
	
	public short distanceBetweenTricky;
	public short distanceBetweenOtter;
	
	public int lastTricky;
	public int lastOtter;
	public int startOffset;
	public int frameIdx;

	public sLaneData()
	{
	}
}
