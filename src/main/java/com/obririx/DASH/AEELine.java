/*
 * Holds a line segment as an integer start point (sx, sy) and end point (ex, ey), with a
 * comma-separated text form.
 */
package com.obririx.DASH;

public class AEELine
{
	public int sx;
	public int sy;
	public int ex;
	public int ey;

	public AEELine()
	{
		
	}
	
	public AEELine(int x_start, int y_start, int x_end, int y_end)
	{
		sx = x_start;
		sy = y_start;
		ex = x_end;
		ey = y_end;
	}
	
	public AEELine( AEELine copy_line )
	{
		sx = copy_line.sx;
		sy = copy_line.sy;
		ex = copy_line.ex;
		ey = copy_line.ey;
	}
	
	public String toString()
	{
		return sx+", "+sy+", "+ex+", "+ey;
	}
}
