/*
 * Plain record: facing direction, three type codes and an area.
 */
package com.obririx.DASH;

class sEnemyData
{
	public TopDownWorldObj.FAC dir;
	public int type;
	public int subType;
	public int projType;
	public AEERect area;
}
