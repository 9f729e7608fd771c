/*
 * Style callbacks a DashMenu uses to paint its window, highlight and scroll arrows, and to supply
 * its font and selector.
 */
package com.obririx.DASH;

public interface DashMenuStyle {
	public void drawWindow(Graphics g,int x, int y, int dx, int dy);	
	public void drawHighlight(Graphics g,int x, int y, int dx, int dy);
	public void drawArrows(Graphics g, int x, int y, int dx, int dy, boolean up, boolean down);
	public DashFont getFont();
	public DashImage getSelector();
}
