/*
 * Record of an event byte with its time and level, all zeroed.
 */
package com.obririx.DASH;

class sEventData
{
	public sEventData()
	{
		super();
		time = 0;
		fevent = 0;
		level = 0;
	}
	
	public long time;
	public byte fevent;
	public int level;
}
