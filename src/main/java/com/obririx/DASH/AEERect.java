/*
 * Holds a rectangle as an integer origin (x, y) and extents dx, dy, set by constructor, by copy or
 * by the static setter, with a comma-separated text form.
 */
package com.obririx.DASH;

public class AEERect
{
	public int x;
	public int y;
	public int dx;
	public int dy;

	public AEERect()
	{
		
	}
	
	public AEERect(int x, int y, int dx, int dy)
	{
		this.x = x;
		this.y = y;
		this.dx = dx;
		this.dy = dy;
	}
	
	public AEERect( AEERect copy_rect )
	{
		x = copy_rect.x;
		y = copy_rect.y;
		dx = copy_rect.dx;
		dy = copy_rect.dy;
	}
	
	/**
	 * Overwrites all four fields of an existing rectangle in place instead of allocating a new
	 * one; prect must be non-null.
	 */
	public static void SETAEERECT(AEERect prect, int cx,int cy,int cdx,int cdy)
	{
		prect.x  = (cx);                             	
		prect.y  = (cy);                             	
		prect.dx = (cdx);                             	
		prect.dy = (cdy);
	}
	
	
	public String toString()
	{
		return x+", "+y+", "+dx+", "+dy;
	}
}
