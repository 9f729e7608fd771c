/*
 * Renders a vertical list of menu items inside a fixed rectangle and moves a current-item index
 * through it. Each row is as tall as its item or the selector image, whichever is larger. draw and
 * itemAt derive the same scroll offset from those heights, so the current row stays centred and
 * pointer hits match what was painted. Up and down move the index with wrap-around, skipping items
 * whose current option ID is -2, while left, right and fire are passed to the current item.
 */
package com.obririx.DASH;

import java.util.Vector;

/**
 * CLASS DashMenu: scrollable vertical list of menu items.
 */

public final class DashMenu{
	
	/**
	 * Item index hit by the previous pointer release, or -1; a second release on the same index
	 * fires that item.
	 */
	private int m_last_pointerselect;
	int px,py;				// menu position.
	int dx,dy;				// menu dimensions.
	DashFont font;				// font used for rendering text.
	DashImage selector_image;
	DashMenuStyle m_style;
	/**
	 * When no style is set, the value 0xff00ff makes draw skip the background fill or the border.
	 */
	int	bgColor,				// menu colors
		borderColor,
		selectColor;
	int currItem;
	Vector<DashMenuItem> menuItems;
	
	public DashMenu(AEERect area,int brd,int sel,DashFont fnt,int selImg){
		font=null;
		selector_image=null;
		m_style=null;
		bgColor=0;
		borderColor=0;
		selectColor=0;
		currItem=0;
		menuItems = new Vector<DashMenuItem>(2,1);
		m_last_pointerselect=-1;
		init(area,fnt);
		selector_image=DashResourceProvider.getImage(selImg);
		// The sel argument becomes the background, and brd colours both the border and the
		// selection bar.
		bgColor=sel;
		borderColor=brd;
		selectColor=brd;
	}

	public DashMenu(AEERect area,DashMenuStyle style){
		font=null;
		selector_image=null;
		m_style=null;
		bgColor=0;
		borderColor=0;
		selectColor=0;
		currItem=0;
		menuItems = new Vector<DashMenuItem>(2,1);
		m_last_pointerselect=-1;
		init(area,style.getFont());
		selector_image=style.getSelector();
		m_style = style;
	}
	
	
	private void init(AEERect area,DashFont fnt){
		font=fnt;
		px=area.x;
		py=area.y;
		dx=area.dx;
		dy=area.dy;
	}
	
	public void addMenuItem(DashMenuItem mi){
		menuItems.addElement(mi);
		// sanity checking : is this menu item too big?:
		if (dy<mi.getHeight()){
			DashError.appendError("Menu item too large for menu: "+mi.getHeight()+" > "+dy+"\n");
			// Grows the menu upward so its bottom edge stays put: with dy 40 and a 60-high item,
			// py moves up by 20 and dy becomes 60.
			py-=mi.getHeight()-dy;
			dy=mi.getHeight();
		}
	}

	public void addItem(String text, int id) {
		addMenuItem(new DashMenuItem(text, id,itemWidth(), font));
	}
	
	/**
	 * Out-of-range indices and items marked -2 leave the selection unchanged.
	 */
	public void setSelectedOption(int idx){
		// -2 marks a non-selectable item
		if (idx>=0 &&
			idx<menuItems.size() &&
			menuItems.elementAt(idx).getCurrOptionID()!=-2){
			currItem=idx;
		}
	}
	
	public DashMenuItem getCurrentOption(){
		return menuItems.elementAt(currItem);
	}
	
    public int HandleAction(int key){
    	switch(key){
    		case 0:		// up
    		case 9:		// repeated up
    			currItem--;
    			// Wraps from the first item to the last; the recursive call below keeps stepping
    			// until it reaches an item not marked -2.
    			if (currItem<0) currItem=menuItems.size()-1;
    			if (menuItems.elementAt(currItem).getCurrOptionID()==-2){
    				return HandleAction(0);
    			}
    			return -1;
    		case 1:		// down
    		case 15:	// repeated down
    			currItem++;
    			if (currItem==menuItems.size()) currItem = 0;
    			if (menuItems.elementAt(currItem).getCurrOptionID()==-2){
    				return HandleAction(1);
    			}
    			return -1;
    		case 2:		// left
    		case 11:	// repeated left
    		case 3:		// right
    		case 13:	// repeated right
    		case 4:		// fire
    		case 12:	// repeated fire
    			{
    				DashMenuItem mi = menuItems.elementAt(currItem);
    				// menu items only handle the non-repeated keys
    		    	if (key==11) key=2;
    		    	if (key==13) key=3;
    		    	if (key==12) key=4;
    				return mi.HandleAction(key);
    			}
    		case 102:	// pointer released
    			{
    				int	select = itemAt(DashEngine.p_event_x,DashEngine.p_event_y);
    				// A release on an item marked -2 is treated like a release outside the menu.
    				if (select!=-1 && menuItems.elementAt(select).getCurrOptionID()==-2) select=-1;
    				if (select!=-1 && key==102){
						// The first release on an item selects it; a second release on the same
						// item acts as fire.
						if (m_last_pointerselect == select) return HandleAction(4);
						else setSelectedOption(select);
    				}
    				// After recording the hit, control falls through to default and returns -1.
    				m_last_pointerselect = select;
    			}
    		default:
    			return -1;
    	}
    }
    
	/**
	 * Returns the index of the row that strictly contains (x, y), using the same scroll offset as
	 * draw, or -1 if no row does.
	 */
	private int itemAt(int x,int y){
		int i;
		int i_off=0;
		int i_h=0;
		int d_off=0;
		{
			int i_d;
			for(i=0;i<menuItems.size();i++){
				DashMenuItem mi = menuItems.elementAt(i);
				i_d = mi.getHeight();
				if(selector_image!=null){
					if(i_d<selector_image.getHeight()) i_d = selector_image.getHeight();
				}
				if(i==currItem){
					i_off = d_off;
					i_h = i_d;
				}
				d_off += i_d;
			}
		}
		// The scroll offset is 0 when the current row's centre lies in the top half of the view or
		// all rows fit. It bottom-aligns the content when that centre lies within half a view of
		// the end. Otherwise it centres the row: with ten 20-high rows, dy 60 and currItem 5,
		// i_off 100 becomes 100-(30-10)=80, placing the row at 20..40.
		if(i_h/2+i_off<dy/2 || d_off<dy){
			i_off=0;
		}else{
			if(i_h/2+i_off>d_off-dy/2){
				i_off=d_off-dy;
			}else{
				i_off -= dy/2-i_h/2;
			}
		}
		int yoff =-i_off;
		for (i=0;i<menuItems.size();i++){
			DashMenuItem mi = menuItems.elementAt(i);
			int i_d = mi.getHeight();
			if(selector_image!=null){
				if(i_d<selector_image.getHeight()) i_d = selector_image.getHeight();
			}
			// Rows wholly above the view, or starting below it, are skipped but still advance
			// yoff.
			if (i_d+yoff<0||  yoff>dy)
			{
				yoff+=i_d;
				continue;
			}
			int i_w = dx+px;
			if (px<x
						&&   i_w>x
						&&   py+yoff<y
						&&   py+yoff+i_d>y){return i;}
			yoff+=i_d;
		}
		return -1;
	}

    public void draw(Graphics g,int align){
    	int clipX;
    	int clipY;
    	int clipW;
        int i;
    	int clipH;

    	clipX=g.getClipX();
    	clipY=g.getClipY();
    	clipW=g.getClipWidth();
    	clipH=g.getClipHeight();
    	int oldColor=g.getColor();
    	
    	boolean draw_bottom_scroll_arrow = false;
    	boolean draw_top_scroll_arrow = false;
    	
		int i_off=0;
		int i_h=0;
		int d_off=0;
		{
			int i_d;
			for(i=0;i<menuItems.size();i++){
				DashMenuItem mi = menuItems.elementAt(i);
				i_d = mi.getHeight();
				if(selector_image!=null){
					if(i_d<selector_image.getHeight()) i_d = selector_image.getHeight();
				}
				if(i==currItem){
					i_off = d_off;
					i_h = i_d;
				}
				d_off += i_d;
			}
		}
		// Arrows mark hidden content: a bottom arrow at offset 0 when content is at least dy high,
		// a top arrow when bottom-aligned, and both when centred.
		if(i_h/2+i_off<dy/2 || d_off<dy){
			i_off=0;
			if(d_off>=dy) draw_bottom_scroll_arrow = true; 
		}else{
			
			if(i_h/2+i_off>d_off-dy/2){
				i_off=d_off-dy;
				if(d_off>dy) draw_top_scroll_arrow = true;
			}else{
				i_off -= dy/2-i_h/2;
				if(d_off>dy) {
					draw_bottom_scroll_arrow = true;
					draw_top_scroll_arrow = true;					
				}
			}
		}
		
		if (this.m_style!=null){
			this.m_style.drawWindow(g,px,py,dx,dy);
			if (draw_top_scroll_arrow || draw_bottom_scroll_arrow){				
				this.m_style.drawArrows(g,px,py,dx,dy,draw_top_scroll_arrow,draw_bottom_scroll_arrow);
			}
		}else{
	        if (bgColor!=0xff00ff){
	            g.setColor(bgColor);
	            g.fillRect(px,py,dx,dy);
	        }
	        if (borderColor!=0xff00ff){
	            g.setColor(borderColor);
	            g.drawRect(px-1,py-1,dx+1,dy+1);
	        }
		}
        int xoff=px;
        // Item text starts to the right of the selector column.
        if (selector_image!=null) xoff+=selector_image.getWidth();
        g.clipRect(px,py,dx,dy);
        int yoff = -i_off;
        for (i=0;i<menuItems.size();i++){
            DashMenuItem mi = menuItems.elementAt(i);
            int i_d = mi.getHeight();
			// Centres a short item vertically inside a row stretched to the selector height.
			int y_align_tweak = 0;
            if(selector_image!=null){
                if(i_d<selector_image.getHeight()){
					y_align_tweak = (selector_image.getHeight()-i_d)/2;
					
					i_d = selector_image.getHeight();
				}
            }
            if (i_d+yoff<0
            ||  yoff>dy)
            {
                yoff+=i_d;
                continue;
            }
            
            if (i == currItem) {
				if (m_style != null) {
					// The style's highlight is shifted down by a quarter of the item height.
					m_style.drawHighlight(g, px, py + yoff + (mi.getHeight() / 4), dx, i_d);
				} else {
					// draw the currently selected item.
					g.setColor(borderColor);
					g.fillRect(px, py + yoff, dx, i_d);
				}
            }
            mi.draw(g, xoff, py+yoff+y_align_tweak, align);
            yoff += i_d;
        }
        // reset the clipping area to the original state:
        g.setClip(clipX, clipY, clipW, clipH);
        // reset the color to the original state:
        g.setColor(oldColor);
    }
	
	/**
	 * Width left for an item's text after the selector column; addItem sizes new items with it.
	 */
	public int itemWidth(){
		int retval=dx;
		if (selector_image!=null) retval-=selector_image.getWidth();
		return retval;
	}
	
	public void expandUp(){
		int height=0,i;
		for(i=0;i<menuItems.size();i++){
			DashMenuItem mi = menuItems.elementAt(i);
			int i_d = mi.getHeight();
			if(selector_image!=null){
				if(i_d<selector_image.getHeight()) i_d = selector_image.getHeight();
			}
			height+=i_d;
		}
		if (dy<height){
			// Same upward growth as addMenuItem, but sized to all rows together.
			py-=height-dy;
			dy=height;
		}
	}
	
	public int getYPos(){
		return py;
	}
}
