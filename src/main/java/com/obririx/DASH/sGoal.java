/*
 * Goal slot with id, preallocated area and flags for fly and alligator.
 */
package com.obririx.DASH;

class sGoal
{
	public AEERect area = new AEERect();
	public int id;
	
	public boolean hasFly;
	public boolean hasAlligator;

	public sGoal()
	{
	}
}
