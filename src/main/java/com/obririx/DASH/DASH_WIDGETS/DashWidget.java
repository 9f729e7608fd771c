/*
 * Base widget holding position, size, active and visible flags, alpha, scale, a creation timestamp
 * and a parent link, with Update, Draw and HandleEvent as do-nothing defaults. It also offers an
 * inclusive point hit test and a rectangle for the overlap with another widget. getPos and getSize
 * return the stored objects themselves, and setX/setY change pos in place, so every holder of that
 * reference sees the change.
 */
package com.obririx.DASH.DASH_WIDGETS;

import com.obririx.DASH.AEERect;
import com.obririx.DASH.DashResourceProvider;
import com.obririx.DASH.Graphics;
import com.obririx.DASH.Vector2D;

public class DashWidget
implements DashWidget_EventListener
{
	/**
	 * The given position and size vectors are stored as-is, not copied, so the caller's objects
	 * become the widget's state.
	 */
	public DashWidget(int _id, Vector2D _pos, Vector2D _size)
	{
	    uid = _id;
	    pos = _pos;
	    size = _size;
	    timestamp = DashResourceProvider.getAppTime();
	    active = true;
	    visible = true;
	    m_alphaValue = 1.0f;
	    m_scale = 1.0f;
	    
	    pParent = null;
	}
	
	public void Update() 
	{
	    return;
	}
	
	public void Draw(Graphics g, int xOffset, int yOffset) 
	{
	    return;
	}
	
	/**
	 * Both edges are inclusive, so a widget at x 0 with width 10 accepts x from 0 through 10,
	 * which is 11 columns.
	 */
	public boolean isPointInWidget(Vector2D p)
	{
		if (p.x >= pos.x && p.x <= (pos.x+ size.x) )
		{
			if (p.y >= pos.y && p.y <= (pos.y + size.y) )
				return true;
		}
		     
		return false;
	}
	
	public void setParent(DashWidget_Parent parent)
	{
		pParent = parent;
	}
	
	public DashWidget_Parent getParent()
	{	
	    return pParent;
	}
	
	public int getUID()	{ 
	  return uid; 
	}
	public int getDX()	{ 
	  return size.x; 
	}
	public int getDY()	{ 
	  return size.y; 
	}
	public int getX()	{ 
	  return pos.x; 
	}
	public int getY()	{ 
	  return pos.y; 
	}
	
	public Vector2D getSize() 
	{ 
	    return size; 
	}
	public Vector2D getPos() 
	{ 
	    return pos; 
	}
	public void setPos(Vector2D _pos) 
	{ 
	    pos = _pos; 
	}
	public void setX(int x) 
	{
	    pos.x = x;
	}
	public void setY(int y) 
	{
	    pos.y = y;
	}
	
	public void resize(Vector2D _size) 
	{ 
	    size = _size; 
	}
	
	public void setVisible(boolean vis)
	{ 
	    visible = vis; 
	}
	
	public void setActive(boolean activ) 
	{ 
	    active = activ; 
	}
	
	public boolean isVisible()
	{ 
	    return visible; 
	}
	
	public boolean isActive()
	{ 
	    return active; 
	}
	
	/**
	 * Shows and enables together, or hides and disables together.
	 */
	public void toggle(boolean yesorno)
	{
	    setActive(yesorno);
	    setVisible(yesorno);
	}
	
	public void setAlpha(float alphaValue)
	{
	    m_alphaValue = alphaValue;
	}
	
	public float getAlpha()
	{
	    return m_alphaValue;
	}
	
	/**
	 * A leaf widget matches only its own uid and returns null otherwise.
	 */
	public DashWidget getChildByID(int childID)
	{
	    if (childID == uid)
	        return this;
	    
	    return null;
	}
	
	/**
	 * Builds the overlap of the two rectangles. Start from the larger left edge and take the
	 * smaller remaining width; e.g. this at x 0 width 10 and the other at x 5 width 10 gives x 5,
	 * dx min(10-5, 10) = 5. Disjoint widgets get a width or height clamped to 0.
	 */
	public AEERect getUnion(DashWidget widget)
	{
	    AEERect result = new AEERect(0,0,0,0);
	    
	    if(pos.x < widget.pos.x) 
	    {
	        result.x  = widget.pos.x;
	        result.dx = Math.min( (pos.x + size.x) - result.x, widget.size.x );
	    }
	    else 
	    {
	        result.x = pos.x;
	        result.dx = Math.min( (widget.pos.x + widget.size.x) - result.x, size.x );
	    }
	    
	    if(result.dx < 0) 
	    	result.dx = 0;
	    
	    if(pos.y < widget.pos.y) 
	    {
	        result.y  = widget.pos.y;
	        result.dy = Math.min( pos.y + size.y - result.y, widget.size.y );
	    }
	    else 
	    {
	        result.y  = pos.y;
	        result.dy = Math.min( widget.pos.y + widget.size.y - result.y, size.y );
	    }
	    
	    if(result.dy < 0) 
	    	result.dy = 0;
	    
	    return result;
	}
	
	/**
	 * The base widget consumes nothing and reports no state change.
	 */
	public boolean HandleEvent(DashWidgetDefines.eDWD_Events evt, int uidFrom, int[] params) 
	{
	    return false;
	}
	
	public void setScale(float scale)	
	{
		m_scale = scale;
	}
	
	public float getScale()				
	{
		return m_scale;
	}
	
	protected long timestamp;
    
	protected int uid;
    
	protected Vector2D pos;
    
	protected Vector2D size;
    
	protected boolean active;
	protected boolean visible;
	protected float m_alphaValue;
	protected float m_scale;
	
	protected DashWidget_Parent pParent;
}
