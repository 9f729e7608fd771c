/*
 * Plain record: an area, a type code and two ints dx, dy.
 */
package com.obririx.DASH;

class sEvtTrigger
{
	public AEERect area;
	public int type;
	public int dx;
	public int dy;
}
