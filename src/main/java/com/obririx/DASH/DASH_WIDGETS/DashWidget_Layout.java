/*
 * A scrolling container that stacks its children along one axis, or in two columns, inside an
 * inner parent widget, and scrolls by moving that inner widget. Child lookup, counting, adding and
 * removal all go to the inner widget, not to the scroll parent itself. Whether the vertical scroll
 * widget m_dwScrollV exists decides the axis. Adding a child grows the content and scrolls to its
 * end. Removing one shrinks the content and closes the gap it left.
 */
package com.obririx.DASH.DASH_WIDGETS;

import com.obririx.DASH.DashImage;
import com.obririx.DASH.Graphics;
import com.obririx.DASH.Vector2D;

public class DashWidget_Layout extends DashWidget_ScrollParent
{
	/**
	 * Inner content widget holding every laid-out child; its position is the scroll offset, so it
	 * starts at the origin with zero size and grows as children are added.
	 */
	protected DashWidget_Parent	m_dwLayout = new DashWidget_Parent(0, new Vector2D(), new Vector2D());
	protected eDWLayout_Type	m_layoutType;
	/**
	 * Horizontal gap between the two columns, used only by the two-column layout.
	 */
	protected int 				m_columnMargin;
	
	public DashWidget_Layout(int _id, Vector2D _pos, Vector2D _size, boolean scrollVert, DashImage arwUpLeft, DashImage arwDownRight, DashImage scrollPos)
	{
		// Only one axis gets scroll images: a vertical layout passes the arrows and position image
		// to the vertical slots and nulls to the horizontal ones, and the reverse when scrollVert
		// is false.
		super(	_id, _pos, _size,
				scrollVert,
				!scrollVert,
				scrollVert ? arwUpLeft : null,
				scrollVert ? arwDownRight : null,
				scrollVert ? null : arwUpLeft,
				scrollVert ? null : arwDownRight,
				scrollVert ? scrollPos : null,
				scrollVert ? null : scrollPos);
		// Must call super because the overridden addChild would insert the content widget into
		// itself instead of making it a direct child of the scroll parent.
		super.addChild(m_dwLayout);
		m_layoutType = eDWLayout_Type.EDWL_NORMAL;
		m_columnMargin = 2;
	}
	
	public void setLayoutType(eDWLayout_Type type)
	{
		m_layoutType = type;
	}
	
	public void setColumnMargin(int margin)
	{
		m_columnMargin = margin;
	}
	
	@Override
	public DashWidget getChildByID(int childID)
	{
		return m_dwLayout.getChildByID(childID);
	}

	@Override
	public DashWidget getChildByIdx(int index)
	{
		return m_dwLayout.getChildByIdx(index);
	}

	@Override
	public DashWidget getLastChild()
	{
		return (m_dwLayout.getNumChildren() < 1) ? null : m_dwLayout.getLastChild(); 
	}

	@Override
	public int getNumChildren()
	{
		return m_dwLayout.getNumChildren();
	}

	@Override
	public boolean removeChild(DashWidget child)
	{
		if(child == null)
			return false;
		
		// The shrunken size is computed before the child is detached, while its size can still be
		// read.
		Vector2D	newSize = m_dwLayout.getSize();
		boolean		fromMiddle;
		
		if(m_dwScrollV != null)
			newSize.y -= child.getDY();
		else
			newSize.x -= child.getDX();
		 
		// Children after the removed one have to be moved back to close the gap
		fromMiddle = (child != m_dwLayout.getLastChild());
		
		boolean removed = m_dwLayout.removeChild(child);
		if(!removed)
			return false;
		
		m_dwLayout.resize(newSize);
		
		// Now we have to "compress" all the elements to fill the gap that was left behind
		if(fromMiddle)
		{
			if(m_dwScrollV != null)
			{
				// Each child is pulled back only where a gap follows its predecessor. For example,
				// if a child spanning y 20 to 50 was removed, the next child at y 50 moves to y
				// 20, and later children follow in turn.
				for(int i = 1; i < m_dwLayout.getNumChildren(); i++)
				{
					DashWidget prevDW = m_dwLayout.getChildByIdx(i-1);
					DashWidget dw = m_dwLayout.getChildByIdx(i);
					if(dw.getY() > prevDW.getY() + prevDW.getDY())
						dw.setPos(new Vector2D(dw.getX(), prevDW.getY() + prevDW.getDY()));
				}
			}
			else
			{
				for(int i = 1; i < m_dwLayout.getNumChildren(); i++)
				{
					DashWidget prevDW = m_dwLayout.getChildByIdx(i-1);
					DashWidget dw = m_dwLayout.getChildByIdx(i);
					
					if(dw.getX() > prevDW.getX() + prevDW.getDX())
						dw.setPos(new Vector2D(prevDW.getX() + prevDW.getDX(), dw.getY()));
				}
			}
		}

		
		if(m_dwScrollV != null)
		{
			// Once the content fits inside the viewport, any leftover scroll offset is reset so
			// the content is not left shifted out of view.
			if(m_dwLayout.getDY() < getDY())
				m_dwLayout.setY(0);
		}
		else
		{
			if(m_dwLayout.getDX() < getDX())
				m_dwLayout.setX(0);
		}
		

		return true;
	}

	@Override
	public void addChild(DashWidget widget)
	{
		Vector2D nextPos = new Vector2D();
		
		if(m_layoutType == eDWLayout_Type.EDWL_NORMAL)
		{
			if(m_dwScrollV != null)
			{
				// The content's cross-axis size only ever grows to the widest (or tallest) child.
				if(widget.getDX() > m_dwLayout.getDX())
					m_dwLayout.resize(new Vector2D(widget.getDX(), m_dwLayout.getDY()));
			}
			else
			{
				if(widget.getDY() > m_dwLayout.getDY())
					m_dwLayout.resize(new Vector2D(m_dwLayout.getDX(), widget.getDY()));
			}

			DashWidget lastchild = m_dwLayout.getLastChild();
			if(lastchild != null)
			{
				if(m_dwScrollV != null)
					nextPos.y = lastchild.getY() + lastchild.getDY();
				else
					nextPos.x = lastchild.getX() + lastchild.getDX();
			}
			
			// update layout dimensions
			if(m_dwScrollV != null)
				m_dwLayout.resize(new Vector2D(0, widget.getDY()).sum(m_dwLayout.getSize()));
			else
				m_dwLayout.resize(new Vector2D(widget.getDX(), 0).sum(m_dwLayout.getSize()));
		}
		else if(m_layoutType == eDWLayout_Type.EDWL_TWOCOLUMN)
		{
			int childCount = m_dwLayout.getNumChildren();
			DashWidget lastChild = m_dwLayout.getLastChild();
			
			// An even child count starts a new row at x 0; an odd one goes to the right of the
			// last child. With margin 2 and a first child 50 wide, the second lands at x 52.
			boolean neednewline = (childCount%2 == 0);
			
			if(!neednewline)
				nextPos.x = lastChild.getDX() + m_columnMargin;
			
			// remember that here the "Y" pos doesn't matter
			// resize if we need
			if(nextPos.x + widget.getDX() > m_dwLayout.getDX())
				m_dwLayout.resize(new Vector2D(nextPos.x + widget.getDX(), m_dwLayout.getDY()));
			
			// last child Y pos + delta Y
			if(lastChild != null)
			{
				nextPos.y = lastChild.getY();
				
				// A new row is placed below the previous row's right-hand child, using that
				// child's height.
				if(neednewline)
					nextPos.y += lastChild.getDY();
			}
			
			if(neednewline)
			{
				// update layout dimensions
				m_dwLayout.resize(new Vector2D(0, widget.getDY()).sum(m_dwLayout.getSize()));
			}
		}

		widget.setPos(nextPos);
		m_dwLayout.addChild(widget);
		widget.setParent(this);
		
		if(m_dwScrollV != null)
		{
			int parentDY = getDY();
			int contentDY = m_dwLayout.getDY();
			// align content to the top if it fits, otherwise scroll to its end
			if(parentDY >= contentDY)
				m_dwLayout.setPos(new Vector2D(m_dwLayout.getX(), 0));
			else
			{
				// Content taller than the viewport is shifted up to show its end. For a viewport
				// 100 high and content 160 high, y becomes -60.
				int deltaY = parentDY - contentDY;
				m_dwLayout.setPos(new Vector2D(m_dwLayout.getX(), deltaY));
			}
		}
		else
		{
			int parentDX = getDX();
			int contentDX = m_dwLayout.getDX();
			// align content to the left if it fits, otherwise scroll to its end
			if(parentDX >= contentDX)
				m_dwLayout.setPos(new Vector2D(0, m_dwLayout.getY()));
			else
			{
				int deltaX = parentDX - contentDX;
				m_dwLayout.setPos(new Vector2D(deltaX, m_dwLayout.getY()));
			}
		}
	}
	
	public void clearChildren(boolean withDelete){}

	@Override
	public void clearChildren()
	{
		clearChildren(true);
	}
	
	public void recalculateContentSize()
	{
		// The content size becomes the furthest right and bottom edges of all children, measured
		// from the origin, and scrolling resets to the start.
		Vector2D childrenSize = new Vector2D();
		
		for(int i = 0; i < m_dwLayout.getNumChildren(); i++)
		{
			DashWidget child = m_dwLayout.getChildByIdx(i);
			
			if(child.getDX() + child.getX() > childrenSize.x)
				childrenSize.x = child.getDX() + child.getX();
				
			if(child.getDY() + child.getY() > childrenSize.y)
				childrenSize.y = child.getDY() + child.getY();
		}
		
		m_dwLayout.resize(childrenSize);
		m_dwLayout.setPos(new Vector2D());
	}
	
	@Override
	public void Draw(Graphics g, int xOffset, int yOffset)
	{
		super.Draw(g, xOffset, yOffset);
	}

	public void setScrollBarOffset(Vector2D offset)
	{
		m_dwScrollV.setPos(offset);
	}

	public void setScrollBarSize(Vector2D size)
	{
		m_dwScrollV.resize(size);
	}
	public void setScrollBarVisible(boolean visible)
	{
		m_dwScrollV.setVisible(visible);
	}

}
