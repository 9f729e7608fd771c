package com.obririx.DASH;

import java.util.Vector;

/**
 * CLASS DashMenuItem: menu options with optional decoration (icon and/or
 * scrollable suboptions).
 */

public class DashMenuItem{
		
	/**
	 * Entry of m_options. Index 0 is the title, and indices from 1 up are the selectable options.
	 */
	private class SubOption{
		DashScrollableText m_dst;
		int m_ID;
		int m_iconIndex;
		
		SubOption(DashScrollableText dst,int id, int iconIndex)
		{
			this.m_dst=dst;
			this.m_ID=id;
			this.m_iconIndex=iconIndex;
		}
	}
	
	private int m_height;
	private DashFont m_font;
	private Vector<SubOption> m_options;
	private int m_width;
	private DashImage m_icons;
	
	/**
	 * 0 while there are no options; otherwise kept in 1..size-1.
	 */
	int currOption;
	
	/**
	 * DashMenuItem constructor (icon and long name version).
	 */
	public DashMenuItem(String name, int iconResID, int id, int width, DashFont font) {
		m_options=new Vector<SubOption>(2,1);
		m_icons=null;
		currOption=0;
		init(name, iconResID, id, width, font);
	}
	
	public DashMenuItem(String name, int id, int width, DashFont font) {
		m_options=new Vector<SubOption>(2,1);
		m_icons=null;
		currOption=0;
		init(name, -1, id, width, font);
	}
	
	private void init(String name, int iconImg, int id, int width, DashFont font)
	{
		m_width=width;
		m_font=font;
		if (iconImg!=-1) {
			this.m_icons=DashResourceProvider.getImage(iconImg);
		}
		SubOption optn;
		DashScrollableText newOption=new DashScrollableText(name,m_width,m_font);
		// Without options the item is twice the title height.
		m_height=newOption.getHeight()*(1+1);
		optn=new SubOption(newOption,id,-1);
		m_options.addElement(optn);
	}
		
	/**
	 * setSelected: sets the currently selected option in the list.
	 */
	public void setSelected(int s){
		// s counts options from 0, while index 0 of m_options is the title. Out-of-range values
		// are ignored.
		s++;
		if(s>=1 && s<m_options.size()) currOption=s;
	}
	
	/**
	 * addOption: adds an option (with an associated ID to the menu item)
	 */
	public void addOption(String opt,int iconIdx,int id) {
		int w = m_width;
		// An icon option needs the item to be built with an icon resource, since m_icons is null
		// otherwise.
		if (iconIdx!=-1) {w-=m_icons.getWidth();}
		
		DashScrollableText newOption = new DashScrollableText(opt, w, m_font);
		int headerH=m_options.elementAt(0).m_dst.getHeight();
		// For example, a 10-high title (item height 20) plus a 12-high option gives max(10,
		// 22)=22.
		m_height=Math.max((this.m_height)/2,(newOption.getHeight())+headerH);
		if (iconIdx!=-1) {
			m_height=Math.max(m_height,(m_icons.getHeight())+headerH);
		}
		// The first option added becomes current instead of the title.
		if(m_options.size()==1){
			currOption=1;
		}
		m_options.addElement(new SubOption(newOption,id,iconIdx));
	}
	
	public void addOption(String opt,int id) {
		addOption(opt,-1,id);
	}
	
	/**
	 * HandleAction: left (2) and right (3) traverse the option list, fire (4)
	 * advances it and returns the current option ID.
	 */
	public int HandleAction(int key) {
		switch(key){
			case 2:
				if (hasOptions()) {
					currOption--;
					// Left and right wrap within 1..size-1 and never land on the title.
					if (currOption<1){currOption=m_options.size()-1;}
					return getCurrOptionID();
				}
				break;
			case 3:
				if (hasOptions()) {
					currOption++;
					if (currOption==m_options.size()) {currOption=1;}
					return getCurrOptionID();
				}
				break;
			case 4:
				if (hasOptions()) {
					currOption++;
					if (currOption==m_options.size()) {currOption=1;}
				}
				// Without options, fire returns the title's ID.
				return getCurrOptionID();
		}
		return -1;
	}

	/**
	 * getCurrOptionID: returns the ID of the current option.
	 */
	public int getCurrOptionID() {
		return m_options.elementAt(currOption).m_ID;
	}
	
	/**
	 * hasOptions: true if the menu item contains at least one option.
	 */
	public boolean hasOptions() {
		return (m_options.size()>1);
	}
		
	/**
	 * draw: draws the menu item in the screen.
	 */
	public void draw(Graphics g,int xoff, int yoff,int align)
	{
		SubOption titleItem = m_options.elementAt(0);
		yoff+=m_height/2;
		titleItem.m_dst.draw(g,xoff,yoff,align);
		yoff+=titleItem.m_dst.getHeight();

		SubOption currentItem = m_options.elementAt(currOption);
		if (hasOptions()){
			if(currentItem.m_iconIndex!=-1){
				int text_y_tweak = 0;
				int icon_y_tweak = 0;
				// The shorter of icon and text is centred against the taller.
				if(m_icons.getHeight()>currentItem.m_dst.getHeight()){
					text_y_tweak = (m_icons.getHeight()-currentItem.m_dst.getHeight())/2;
				}else{
					icon_y_tweak = (currentItem.m_dst.getHeight()-m_icons.getHeight())/2;
				}
				
				m_icons.draw(g, xoff, yoff+icon_y_tweak, currentItem.m_iconIndex,Graphics.TOPLEFT);
				currentItem.m_dst.draw(g, m_icons.getWidth()+xoff, yoff + text_y_tweak, align);
				
			}
			else
			{
				currentItem.m_dst.draw(g, xoff, yoff, align);
			}
		}		
	}
		
	/**
	 * getHeight: returns the height of the menu item.
	 */
	public int getHeight()
	{
		return m_height;
	}
}
