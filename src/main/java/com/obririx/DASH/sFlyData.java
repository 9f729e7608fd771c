/*
 * Record of a location with its time and level, all zeroed.
 */
package com.obririx.DASH;

class sFlyData
{
	public sFlyData()
	{
		super();
		time = 0;
		location = 0;
		level = 0;
	}
	
	public long time;
	public int location;
	public int level;
}
