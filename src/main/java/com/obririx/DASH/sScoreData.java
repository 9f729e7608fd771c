/*
 * Record of a score with its time and level, all zeroed.
 */
package com.obririx.DASH;

class sScoreData
{
	public sScoreData()
	{
		super();
		time = 0;
		score = 0;
		level = 0;
	}	
	
	public long time;
	public int score;
	public int level;
	
}
