/*
 * Record of a command byte with its time and level, all zeroed.
 */
package com.obririx.DASH;

class sCommandData
{	
	public sCommandData()
	{
		super();
			
		time = 0;
		command = 0;
		level = 0;
	}
	
	public long time;
	public byte command;
	public int level;
}
