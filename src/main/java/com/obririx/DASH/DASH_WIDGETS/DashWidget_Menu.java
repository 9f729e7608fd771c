/*
 * Implements a vertical, scrollable list of selectable options with two behaviours: a standard
 * menu with a cursor image and wrapping cursor-key navigation, and a touch variant that shows
 * selection through button highlight states and may have nothing selected. Options are stacked top
 * to bottom inside an inner content widget whose position is the scroll offset, and a scrollbar on
 * the right edge tracks that widget. One of the init methods must run before options are added,
 * because they create the content widget and scrollbar. A touch press starts a drag, drags move
 * the content within clamped bounds, and a release after a long enough drag is consumed so options
 * never receive it. Selection changes go through setSelectedOption, which scrolls the neighbouring
 * option into view.
 */
package com.obririx.DASH.DASH_WIDGETS;

import com.obririx.DASH.AEERect;
import com.obririx.DASH.DashFont;
import com.obririx.DASH.DashImage;
import com.obririx.DASH.DashResourceProvider;
import com.obririx.DASH.Graphics;
import com.obririx.DASH.Vector2D;

import java.util.Vector;

public class DashWidget_Menu extends DashWidget_Parent
{
	protected		Vector2D				m_ptCenter;
	/**
	 * Touch position recorded at the first press of a drag; later presses during the same drag
	 * leave it unchanged.
	 */
	protected		Vector2D				m_touchDragStart;
	protected		DashWidget_EventListener m_pListener;
	
	/**
	 * Reused by every Draw call to hold the caller's clip rectangle so it can be restored after
	 * the menu draws.
	 */
	private AEERect saveClip;

	/**
	 * Chooses the drawing, event and selection behaviour; set by init_Standard or init_WMStandard
	 * and defaulting to the standard menu.
	 */
	protected		DW_Menu_Types		m_menuType;
	/**
	 * Index into the content widget's children; in the touch variant -1 means no option is
	 * selected.
	 */
	protected		int					m_currOption;
	/**
	 * Alignment bit flags read by calc_StandardDXoffset to place each option horizontally.
	 */
	protected		int					m_align;
	protected		DashImage					m_imgArw1, m_imgArw2;
	protected		DashImage					m_imgCursor;
	/**
	 * Holds the options; its position is the scroll offset, kept between zero and minus the
	 * overflow height, and its height is the sum of the option heights.
	 */
	protected		DashWidget_Parent		m_dwContent;
	/**
	 * Extra pixels added to every option's height to enlarge its touch area.
	 */
	protected		int					m_touchPadding;
	protected		boolean					m_isScrolling;
	/**
	 * Running sum of absolute vertical drag deltas since the press, compared with the dead zone on
	 * release.
	 */
	protected		int					m_dragged;
	/**
	 * Animators updated each frame while the menu is active; completed ones are removed.
	 */
	protected		Vector<DWAnimator> m_animators;
	protected		DashWidget_Scrollbar		m_dwScrollbar;
	protected		DashWidget_Parent m_pRoot;
	
	protected 		int 				m_radius;
	
	/**
	 * Only stores settings; the content widget and scrollbar stay null until an init method runs.
	 */
	public DashWidget_Menu(int _id, Vector2D _pos, Vector2D _size, int touchPadding, DashWidget_EventListener listener)
	{
		super(_id, _pos, _size);
		m_pListener = listener;
		
		saveClip = new AEERect(); 
		
		m_menuType = DW_Menu_Types.DW_MENU_STANDARD;
		m_currOption = 0;
		m_align = 0;
		m_imgArw1 = null;
		m_imgArw2 = null;
		m_imgCursor = null;
		m_dwContent = null;
		m_touchPadding = touchPadding;
		m_isScrolling = false;
		m_dragged = 0;
		m_animators = new Vector<DWAnimator>();
		
		m_dwScrollbar = null;
		m_pRoot = null;
		
		m_radius = 0;
	};

	/**
	 * Content width is the menu width minus the scrollbar width, and the scrollbar sits in the
	 * freed strip at the right edge, so a 200-wide menu with a 12-wide bar gives 188-wide content
	 * and a bar at x 188. The content starts at height 0 and grows as options are added.
	 */
	public void init_Standard(DashImage arwUp, DashImage arwDwn, DashImage scrollBar, DashImage cursor, int align)
	{
		m_align = align;
		m_menuType = DW_Menu_Types.DW_MENU_STANDARD;
		m_imgArw1 = arwUp;
		m_imgArw2 = arwDwn;
		m_imgCursor = cursor;
		m_dwScrollbar = new DashWidget_Scrollbar(-1, this, true, arwUp, arwDwn, scrollBar);
		m_dwContent = new DashWidget_Parent( -1, new Vector2D(), new Vector2D(size.x-m_dwScrollbar.getDX(), 0) );
		m_dwScrollbar.setTarget(m_dwContent);
		m_dwScrollbar.setPos(new Vector2D(size.x-m_dwScrollbar.getDX(), 0));
	};

	/**
	 * Same layout as init_Standard, but selects the touch variant and starts with no option
	 * selected.
	 */
	public void init_WMStandard(DashImage arwUp, DashImage arwDwn, DashImage scrollBar, DashImage cursor, int align)
	{
		m_align = align;
		m_menuType = DW_Menu_Types.DW_WM_STANDARD;
		m_imgArw1 = arwUp;
		m_imgArw2 = arwDwn;
		m_imgCursor = cursor;
		m_dwScrollbar = new DashWidget_Scrollbar(-1, this, true, arwUp, arwDwn, scrollBar);
		m_dwContent = new DashWidget_Parent( -1, new Vector2D(), new Vector2D(size.x-m_dwScrollbar.getDX(), 0) );
		m_dwScrollbar.setTarget(m_dwContent);
		m_dwScrollbar.setPos(new Vector2D(size.x-m_dwScrollbar.getDX(), 0));
		m_currOption = -1;
	};

	/** shrink dy to encompass options */
	public void shrinkWrap()
	{
		// Scrolls back to the top; the menu height only ever shrinks here, so content taller than
		// the menu still scrolls.
		m_dwContent.setPos( new Vector2D(0,0) );
		if (this.size.y > m_dwContent.getDY())
			this.size.y = m_dwContent.getDY();
	};

	/**
	 * Sizes a single-button option: width comes from the image, or from the label when there is no
	 * image or it has zero width; height is the image height, replaced by font height plus 2 when
	 * the font is taller, then the touch padding is added. With no image, a 12-pixel font and
	 * padding 4 give height 18.
	 */
	public void addOption(int id, int resID, String label, DashFont fnt)
	{
		int defaultW = 0, defaultH = 0;
		DashImage img = DashResourceProvider.getImage(resID);
		if (img != null)
		{
			defaultW = img.getWidth();
			defaultH = img.getHeight();
		};
		if (fnt != null)
		{
			if ( defaultW == 0 )
				defaultW = fnt.stringWidth(label);
			if ( fnt.getHeight() > defaultH )
				defaultH = fnt.getHeight() + 2;
		};
		defaultH += m_touchPadding;
		DashWidget_Button dwOpt = new DashWidget_Button(id, new Vector2D(), new Vector2D(defaultW,defaultH), Graphics.CENTER, resID, label, fnt, m_pListener);
		// Goes through the overridden addChild, which stacks the option below the previous ones.
		addChild(dwOpt);
	};

	/**
	 * Builds a composite option: an image button at the left and a label button starting after the
	 * image plus imgSpacing, both carrying the same id. Width is image width plus spacing plus
	 * label width; height follows the same rule as the simpler overload.
	 */
	public void addOption(int id, String label, DashFont fnt, int resID, int selectedResID, int frameIdx, int imgSpacing)
	{	
		int defaultW = 0, defaultH = 0, stringX = 0, stringWidth = 0;
		
		DashImage img = DashResourceProvider.getImage(resID);
		if (img != null)
		{
			defaultW = img.getWidth()+imgSpacing;
			stringX = defaultW;
			defaultH = img.getHeight();
		};
		if (fnt != null)
		{
			stringWidth = fnt.stringWidth(label);
			defaultW += stringWidth;
			if ( fnt.getHeight() > defaultH )
				defaultH = fnt.getHeight() + 2;
		};
		defaultH += m_touchPadding;
		
		DashWidget_Parent dwParent = new DashWidget_Parent(id, new Vector2D(), new Vector2D(defaultW, defaultH));
		
		if(img != null)
		{
			// Centres the image vertically in the row: a 30-pixel row with a 20-pixel image puts
			// it at y 5.
			DashWidget_Button dwImgBtn = new DashWidget_Button(id, new Vector2D(0, (defaultH-img.getHeight())/2), new Vector2D(), Graphics.CENTER, resID, selectedResID, frameIdx, "", null, m_pListener);
			dwParent.addChild(dwImgBtn);
		}
		
		DashWidget_Button dwOpt = new DashWidget_Button(id, new Vector2D(stringX, 0), new Vector2D(stringWidth, defaultH), 36L, -1, label, fnt, m_pListener);
		dwParent.addChild(dwOpt);
		addChild(dwParent);
	};

	// Overrides
	public void Update()
	{
		// Animators run only while the menu is active.
		if (active)
		{
			/// do animators
			for (int i=0; i<m_animators.size(); i++)
			{
				DWAnimator anim = m_animators.elementAt(i);
				if (anim != null)
				{
					// Decrementing i after a removal makes the next pass look at the element that
					// shifted into this slot.
					if ( anim.isComplete() ) 
						m_animators.removeElementAt(i--);
					else 
						anim.Update();
				};			
			};
		};
	};

	public void Draw(Graphics g, int xOffset, int yOffset)
	{
		if (visible)
		{
            // Alpha is set for the menu's drawing, and cleared at the end, only when it differs
            // from 1.
            if( m_alphaValue != 1.0f )
            	DashResourceProvider.setDrawingAlpha( m_alphaValue );
            
            float oldScale = g.getScaleX();
            
            int xpos = pos.x + xOffset;
            int ypos = pos.y + yOffset;
            
            // Save the current clip rect.
            saveClip.x = g.getClipX();
            saveClip.y = g.getClipY();
            saveClip.dx = g.getClipWidth();
    		saveClip.dy = g.getClipHeight();

            // When scaled, the canvas is moved to the menu's position and scaled, so the offsets
            // passed on become zero and the draw helpers draw from the origin.
            if( m_scale != 1.0f )
            {       
                g.m_canvas.translate( xpos, ypos );
                g.scale( m_scale );         
                xOffset = 0;
                yOffset = 0;
            }
            
            // Set the clip rect as the drawable area
            DashWidget savedWidget = new DashWidget(0, new Vector2D(saveClip.x, saveClip.y), new Vector2D(saveClip.dx, saveClip.dy));
            DashWidget widgetArea = new DashWidget(0, new Vector2D(xOffset, yOffset).sum(pos), size);
            AEERect unionRect = savedWidget.getUnion(widgetArea);
            
            g.setClip(unionRect.x, unionRect.y, unionRect.dx, unionRect.dy);
			
			switch (m_menuType)
			{
				case DW_MENU_STANDARD:
					DrawStandard(g, xOffset, yOffset);
					break;
				case DW_WM_STANDARD:
					DrawWMStandard(g, xOffset, yOffset);
					break;
				default:
					break;
			};
			
			// Restore the previous clip rect as the drawable area
			g.setClip(saveClip.x, saveClip.y, saveClip.dx, saveClip.dy);
	           
            if( m_scale != 1.0f )
            {       
                // Translating by the negative position undoes the earlier translate once the old
                // scale is back.
                g.setScale( oldScale );
                g.m_canvas.translate( -xpos, -ypos );
            }
            
            if( m_alphaValue != 1.0f )
            	DashResourceProvider.clearDrawingAlpha();
		}
	};

	public boolean HandleEvent(DashWidgetDefines.eDWD_Events evt, int uidFrom, int[] params)
	{
		boolean handled = false;
		// Inactive menus ignore all events and report them unhandled.
		if (!active)
			return handled;
	
		switch (m_menuType)
		{
			case DW_MENU_STANDARD:
				// Cursor down moves to the previous index and cursor up to the next, each wrapping
				// around the ends: down from 0 in a five-option menu goes to 4.
				if (evt == DashWidgetDefines.eDWD_Events.DWD_CURSOR_DOWN)
				{
					int newOpt = m_currOption;
					newOpt--;
					if (newOpt < 0)
						newOpt = m_dwContent.getNumChildren()-1;
					setSelectedOption(newOpt);
					return true;
				}
				else if (evt == DashWidgetDefines.eDWD_Events.DWD_CURSOR_UP)
				{
					int newOpt = m_currOption;
					newOpt++;
					if (newOpt >= m_dwContent.getNumChildren())
						newOpt = 0;
					setSelectedOption(newOpt);
					return true;
				}
				else if (evt == DashWidgetDefines.eDWD_Events.DWD_CURSOR_SELECT)
				{
					// Select is forwarded only to the current option, without parameters.
					DashWidget widget = m_dwContent.getChildByIdx(m_currOption);
					widget.HandleEvent(evt, uidFrom, null);
					return true;
				}
				else if (evt == DashWidgetDefines.eDWD_Events.DWD_TOUCH_PRESS)
				{
					// Only the first press of a drag resets the drag distance and start point.
					if (!m_isScrolling)
					{
						m_isScrolling = true;
						m_dragged = 0;
						m_touchDragStart = new Vector2D(params[0], params[1]);
					};
					// Converts the touch point into content coordinates by removing the menu
					// position and the scroll offset, so hit tests use the options' own positions.
					Vector2D point = new Vector2D(params[0], params[1]);
					point.subtract(pos);
					point.subtract(m_dwContent.getPos());
					for (int i=0; i<m_dwContent.getNumChildren(); i++)
					{
						DashWidget child = m_dwContent.getChildByIdx(i);
						if ( child.isPointInWidget(point) )
						{
							int[] oParams = { point.x, point.y };
							// Inactive options still receive the press but do not become selected.
							if ( child.isActive() )
								setSelectedOption(i);
							handled = child.HandleEvent(evt, uidFrom, oParams);
							return handled;
						};
					};
					// A press outside every option is reported unhandled.
					return false;
				}
				else if (evt == DashWidgetDefines.eDWD_Events.DWD_TOUCH_DRAG)
				{
					if (!m_isScrolling) 
						return false;
					// Content that fits inside the menu cannot scroll, so the drag is consumed
					// without moving anything.
					if (m_dwContent.getDY() < getDY()) 
						return true;
					// Here params are used as a movement delta: only the vertical part is added to
					// the current scroll position and clamped between minus the overflow and zero.
					// With content 300 high in a 100-high menu the range is -200..0, so y -150
					// dragged by -80 stops at -200.
					Vector2D dv = new Vector2D(params[0], params[1]);
					dv.x = 0;
					
					int dy = m_dwContent.getDY() - this.size.y;
					
					// Accumulates the raw drag distance, before clamping, so dragging against an
					// end still counts.
					m_dragged += Math.abs(dv.y);
					dv.y += m_dwContent.getY();
					if (dv.y > 0) 
						dv.y = 0;
					if (dv.y < (dy*-1)) 
						dv.y = (dy*-1);
					m_dwContent.setPos(dv);
					/// pass touch move to any children
					for (int i=0; (m_dwContent != null)&&(i<m_dwContent.getNumChildren()); i++)
					{
						DashWidget child = m_dwContent.getChildByIdx(i);
						child.HandleEvent(evt, uidFrom, params);
					};
					return true;
				}
				else if (evt == DashWidgetDefines.eDWD_Events.DWD_TOUCH_RELEASE)
				{
					if (m_isScrolling)
					{
						m_isScrolling = false;
						// A release after a drag longer than the dead zone is consumed here, so
						// options never receive the end of a scroll.
						if (m_dragged > DRAG_MOVE_DEADZONE)
						{
							m_dragged = 0;
							return true;
						};
					};
				};
				/// pass every other event to the options
				handled = false;
				for (int i=0; (m_dwContent != null)&&(i<m_dwContent.getNumChildren()); i++)
				{
					DashWidget child = m_dwContent.getChildByIdx(i);
					if ( child.HandleEvent(evt, uidFrom, params) )
					{
						handled = true;
						break;
					};
				};
				return handled;
			case DW_WM_STANDARD:
				if (evt == DashWidgetDefines.eDWD_Events.DWD_TOUCH_PRESS)
				{
					// Touch press and drag handling match the standard variant.
					if (!m_isScrolling)
					{
						m_isScrolling = true;
						m_dragged = 0;
						m_touchDragStart = new Vector2D(params[0], params[1]);
					};
					Vector2D point = new Vector2D(params[0], params[1]);
					point.subtract(pos);
					point.subtract(m_dwContent.getPos());
					for (int i=0; i<m_dwContent.getNumChildren(); i++)
					{
						DashWidget child = m_dwContent.getChildByIdx(i);
						if( child.isPointInWidget(point) )
						{
							int[] oparam = {point.x, point.y};
							if ( child.isActive() )
								setSelectedOption(i);
							handled = child.HandleEvent(evt, uidFrom, oparam);
							return handled;
						};
					};
				
					return false;
				}
				else if (evt == DashWidgetDefines.eDWD_Events.DWD_TOUCH_DRAG)
				{
					if (!m_isScrolling) 
						return false;
					if (m_dwContent.getDY() < getDY()) 
						return true;
					Vector2D dv = new Vector2D(params[0], params[1]);
					dv.x = 0;
					
					int dy = m_dwContent.getDY() - this.size.y;
					
					m_dragged += Math.abs(dv.y);
					dv.y += m_dwContent.getY();
					if (dv.y > 0) dv.y = 0;
					if (dv.y < (dy*-1)) dv.y = (dy*-1);
					m_dwContent.setPos(dv);
					/// pass touch move to any children
					for (int i=0; (m_dwContent != null)&&(i<m_dwContent.getNumChildren()); i++)
					{
						DashWidget child = m_dwContent.getChildByIdx(i);
						child.HandleEvent(evt, uidFrom, params);
					};
					// After the children process the drag, the selection is dropped if the
					// selected option's button is back in normal state; for a composite option one
					// normal child button is enough.
					if (m_currOption != -1)
					{
						DashWidget_Parent p = (DashWidget_Parent)m_dwContent.getChildByIdx(m_currOption);
						if (!(p instanceof DashWidget_Button))
						{
							for ( int i=0; i < p.getNumChildren(); i++ )
							{
								DashWidget_Button b = (DashWidget_Button)p.getChildByIdx(i);
								if ( b.getState() == DashWidget_Button.eEBS_NORMAL )
								{
									setSelectedOption(-1);
									break;
								};
							};
						}
						else if ( ((DashWidget_Button)p).getState() == DashWidget_Button.eEBS_NORMAL )
						{
							setSelectedOption(-1);
							break;
						};
					};
					return true;
				};
				
				// Any event other than press or drag clears the selection and highlight before the
				// release and fallback handling below.
				setSelectedOption(-1);
				if (evt == DashWidgetDefines.eDWD_Events.DWD_TOUCH_RELEASE)
				{
					if (m_isScrolling)
					{
						m_isScrolling = false;
						if (m_dragged > DashWidget_Button.DRAG_MOVE_DEADZONE) 
						{
							m_dragged = 0;
							return true;
						};
					};
				};
				/// pass every other event to the options
				handled = false;
				for (int i=0; (m_dwContent != null)&&(i<m_dwContent.getNumChildren()); i++)
				{
					DashWidget child = m_dwContent.getChildByIdx(i);
					if ( child.HandleEvent(evt, uidFrom, params) )
					{
						handled = true;
						break;
					};
				};
				return handled;
			default:
				break;
		};
		return handled;
	};

	/**
	 * Returns false without removing anything; options are removed all together through
	 * clearChildren.
	 */
	public boolean removeChild(DashWidget child)
	{
		return false;
	};

	/**
	 * Places the child below the existing options, at the current content height, with its x from
	 * the alignment, then grows the content by the child's height. m_dwContent is used directly,
	 * so an init method must have run first.
	 */
	public void addChild(DashWidget child)
	{
		switch (m_menuType)
		{
			case DW_MENU_STANDARD:
			case DW_WM_STANDARD:
				child.setPos(new Vector2D(calc_StandardDXoffset(child), m_dwContent.getDY()));
				m_dwContent.resize(new Vector2D(m_dwContent.getDX(), m_dwContent.getDY()+child.getDY()));
				m_dwContent.addChild(child);
				// Reapplying the current selection reruns the offset logic, so content still
				// shorter than the menu is recentred vertically.
				setSelectedOption(m_currOption);
				break;
			default:
				break;
		}
	};

	/**
	 * Empties the options, resets content height and scroll to zero, and sets the current option
	 * to 0 in both variants.
	 */
	public void clearChildren()
	{
		m_dwContent.clearChildren();
		m_dwContent.resize(new Vector2D(m_dwContent.getDX(), 0));
		m_dwContent.setY(0);
		m_currOption = 0;
	};

	/// draw helper functions
	protected void DrawStandard(Graphics g, int xOffset, int yOffset)
	{
		// x and y stay 0 when scaled because Draw has already translated the canvas to the menu
		// position.
		int x = 0, y = 0;
		
		if (m_scale == 1.0f)
		{
			x = pos.x+xOffset;
			y = pos.y+yOffset;
		}
		// An out-of-range index, including -1, leaves no option to draw the cursor at.
		DashWidget dwCurrOpt = m_currOption >= 0 && m_currOption < m_dwContent.getNumChildren() ? m_dwContent.getChildByIdx(m_currOption) : null;
	
		Vector2D scrollOffset = m_dwContent.getPos();
		
		if (m_imgCursor != null && dwCurrOpt != null)
		{
			// arrows or highlight bar, depending on if 1 or 2 frames
            boolean bracket = (m_imgCursor.getNumFrames() > 1);
			// With several frames, frame 0 is drawn right-aligned at the option's left edge and
			// frame 1 at its right edge; with one frame the image is drawn left-aligned at the
			// menu's left x. cY is the option's vertical centre after scrolling.
			int cX = x;
			if (bracket) cX += scrollOffset.x + dwCurrOpt.getX();
            
			int cY = dwCurrOpt.getY() + y + scrollOffset.y + dwCurrOpt.getDY()/2;
			
			m_imgCursor.draw(g, cX, cY, 0, (bracket?Graphics.RIGHT:Graphics.LEFT) | Graphics.VCENTER);
			
			if (bracket) 
			    m_imgCursor.draw(g, cX+dwCurrOpt.getDX(), cY, 1, 36);
		};
		
		// draws menu without scroll bars
		m_dwContent.Draw(g, x, y);
		
        // draw scroll bar last
        if( m_dwContent.getDY() > this.size.y )
        {
    		// The scrollbar appears only when the options overflow the menu height.
    		m_dwScrollbar.Draw( g, x, y );
        };
	};
	
	/**
	 * No cursor image is drawn in this variant; selection shows through the button states set in
	 * setSelectedOption.
	 */
	void DrawWMStandard(Graphics g, int xOffset, int yOffset) {
		
		int x = 0, y = 0;
		
		if (m_scale == 1.0f) {
			x = pos.x+xOffset;
			y = pos.y+yOffset;
		}
		
		// draws menu without scroll bars
		m_dwContent.Draw(g, x, y);
		
        // draw scroll bar last
        if( m_dwContent.getDY() > this.size.y )
        {
    		m_dwScrollbar.Draw( g, x, y );
        };
	}
	
	/**
	 * The VCENTER flag centres and RIGHT right-aligns: a 120-wide option in a 200-wide menu gets x
	 * 40 centred or 80 right-aligned, otherwise 0.
	 */
	protected int calc_StandardDXoffset(DashWidget child)
	{
		int itemDX = child.getDX();
	
		if ((m_align & Graphics.VCENTER) != 0)
			return (size.x - itemDX) / 2;
		else if ((m_align & Graphics.RIGHT) != 0)
			return size.x - itemDX;
		return 0;
	};
	
	public void setSelectedOption(int idx)
	{	
		// Standard mode ignores negative indexes; both modes ignore indexes at or past the option
		// count.
		if (m_menuType == DW_Menu_Types.DW_WM_STANDARD || idx >= 0)
		{
			switch (m_menuType)
			{
				case DW_MENU_STANDARD:
				 {
					if (idx < m_dwContent.getNumChildren())
					{
						Vector2D offset = new Vector2D();
						// Content shorter than the menu is centred vertically: 60 of content in a
						// 100-high menu gives offset 20.
						if (this.m_dwContent.getDY() < this.size.y)
						{
							int dy = size.y - m_dwContent.getDY();
							offset .y = dy / 2;
						}
						else if (idx < m_currOption)
						{
							// Moving up keeps the option above the new one visible: if its top
							// lies above the visible top, scroll so it sits at y 0. With scroll y
							// -60 and that option at 40, the offset becomes -40.
							int visibleIdx = idx;
							if (idx > 0) visibleIdx = idx - 1;
							DashWidget opt = m_dwContent.getChildByIdx(visibleIdx);
							if ( opt.getY() < (m_dwContent.getY())*-1 )
								offset .y = -opt.getY();
							else
								offset = m_dwContent.getPos();
						}
						else if (idx > m_currOption)
						{
							// Moving down keeps the option below visible: if its bottom passes the
							// menu bottom, scroll so the two align. With height 100, an option at
							// 120 of height 20 and scroll 0, the offset becomes -40.
							int visibleIdx = idx;
							if (idx < m_dwContent.getNumChildren()-1)
								visibleIdx = idx + 1;
							DashWidget opt = m_dwContent.getChildByIdx(visibleIdx);
							if ( opt.getY()+opt.getDY()+m_dwContent.getY() > this.size.y )
								offset .y = size.y - (opt.getY() + opt.getDY());
							else
								offset = m_dwContent.getPos();
						}
						else if (idx == m_currOption)
							offset = m_dwContent.getPos();
						m_dwContent.setPos(offset);
						m_currOption = idx;
					};
					break;
				}
				case DW_WM_STANDARD:
				 {
					if (idx < m_dwContent.getNumChildren())
					{
						// -1 clears the selection without scrolling.
						if(idx > -1)
						{
							Vector2D offset = new Vector2D();
							if (this.m_dwContent.getDY() < this.size.y)
							{
								int dy = size.y - m_dwContent.getDY();
								offset .y = dy / 2;
							}
							else if (idx < m_currOption)
							{
								int visibleIdx = idx;
								if (idx > 0) visibleIdx = idx - 1;
								DashWidget opt = m_dwContent.getChildByIdx(visibleIdx);
								if ( opt.getY() < (m_dwContent.getY())*-1 )
									offset .y = -opt.getY();
								else
									offset = m_dwContent.getPos();
							}
							else if (idx > m_currOption)
							{
								int visibleIdx = idx;
								if (idx < m_dwContent.getNumChildren()-1)
									visibleIdx = idx + 1;
								DashWidget opt = m_dwContent.getChildByIdx(visibleIdx);
								if ( opt.getY()+opt.getDY()+m_dwContent.getY() > this.size.y )
									offset .y = size.y - (opt.getY() + opt.getDY());
								else
									offset = m_dwContent.getPos();
							}
							else if (idx == m_currOption)
								offset = m_dwContent.getPos();
							m_dwContent.setPos(offset);
						}
						DashWidget_Parent p;
						// The previous option's buttons return to normal before the new one is
						// highlighted; for a composite option every child button changes state.
						if (m_currOption != -1 && m_currOption < this.m_dwContent.getNumChildren())
						{
							p= (DashWidget_Parent)m_dwContent.getChildByIdx(m_currOption);
							if (!(p instanceof DashWidget_Button))
							{
								for ( int i=0; i < p.getNumChildren(); i++ )
								{
									DashWidget_Button b = (DashWidget_Button)p.getChildByIdx(i);
									b.setState(DashWidget_Button.eEBS_NORMAL);
								};
							}
							else
								((DashWidget_Button)p).setState(DashWidget_Button.eEBS_NORMAL);
						}
						if (idx != -1)
						{
							p= (DashWidget_Parent)m_dwContent.getChildByIdx(idx);
							if (!(p instanceof DashWidget_Button))
							{
								for ( int i=0; i < p.getNumChildren(); i++ )
								{
									DashWidget_Button b = (DashWidget_Button)p.getChildByIdx(i);
									b.setState(DashWidget_Button.eEBS_HIGHLIGHTED);
								};
							}
							else
								((DashWidget_Button)p).setState(DashWidget_Button.eEBS_HIGHLIGHTED);
						};
						m_currOption = idx;
					};
					break;
				}
				default:
					break;
			};
		};
	};
	
	/**
	 * Returns the selected option widget itself, not its index.
	 */
	public DashWidget getCurrentOptionIndex()
	{
		return m_dwContent.getChildByIdx( m_currOption );
	};
	
	/**
	 * The menu's own uid matches first; other ids are looked up among the options.
	 */
	public DashWidget getChildByID(int childID)
	{
		DashWidget dw = null;
		if (childID == this.uid)
			dw = this;
		else
			dw = m_dwContent.getChildByID(childID);
		return dw;
	};
	
	/**
	 * Indexes count options only; the scrollbar is not among them.
	 */
	public DashWidget getChildByIdx(int index)
	{
		return m_dwContent.getChildByIdx(index);
	};
};
