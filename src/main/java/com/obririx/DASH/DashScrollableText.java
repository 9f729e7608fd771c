/*
 * Keeps word-wrapped lines and draws them inside a window rectangle, shifted by a scroll offset.
 * setText and addText wrap the text with the font and recompute dy, the total pixel height of the
 * text. Draw paints the background, clips to the window and draws the visible rows through
 * draw_faster. When the text is taller than the window it then adds arrows or a proportional bar.
 * HandleAction, Update and pointer drags move the offset, each clamped to 0..dy minus the window
 * height. The text-and-width constructor leaves m_subWindow null, so Draw, HandleAction and Update
 * return at once and only draw(g, x, y, align) paints.
 */
package com.obririx.DASH;

//////////////////////////////////////////////////////////////////////

public class DashScrollableText
{
	int			dx;
	int			dy;
	DashFont	m_font;
	/**
	 * Pixels per HandleAction step, one line height (font height plus VERTICAL_PADDING); Update
	 * moves half of it per call.
	 */
	public int	scroll_jump;
    public static final int  SCROLLBAR_WIDTH = 10;
    public static final int  VERTICAL_PADDING = 0;
	
private DashMenuStyle m_style = null;

	private int m_scrollCursor = 0;
	/**
	 * Offset of the text top above the window top; a window 100 px high over 400 px of text allows
	 * 0..300.
	 */
	private int scrollPosition;
	String[]	m_text;
	int m_align = 17;
	
/**
 * Set to 1 by HandleAction(101). Draw then reuses it for the drag delta and clears it, so each
 * report is applied once.
 */
private int	m_pointer_scroll = 0;

private AEERect m_subWindow;
private int m_fillColor;
private int m_borderColor;


    public DashScrollableText(AEERect window, int borderColor, int fillColor, DashFont font)
    {
        m_subWindow = window;
        // Leaves room for the bar and a margin: a 120 px window gives dx 106, and setText then
        // wraps at 102.
        init(null, (m_subWindow.dx - SCROLLBAR_WIDTH) - 4, font);

        m_fillColor = fillColor;
        m_borderColor = borderColor;
    }


	public DashScrollableText(AEERect window, DashMenuStyle style)
	{
		m_subWindow = window;
		m_style = style;
		init(null, m_subWindow.dx, style.getFont());
	}

	public DashScrollableText(String text, int width, DashFont font)
	{
		init(text, width, font);
	}

	private void init(String text, int width, DashFont font)
	{
		m_font = font;
		scroll_jump = m_font.getHeight() + VERTICAL_PADDING;
		dx = width;
		if (text != null) {
			setText(text);
		} else {
			m_text = null;
			dy = 0;
		}
	}
	
	public void
	setText(String text) 
	{
		// 5 lines of a 12 px font give dy 60; the scroll limits and the bar size are derived from
		// dy.
		m_text = m_font.wrap(text, dx - 4);
		dy = m_text.length * (m_font.getHeight() + VERTICAL_PADDING);
	}

  /**
   * Appends wrapped text after the lines already held.
   * @param text the text to append
   */
  public void addText(String text)
  {
    String newText[] = m_font.wrap(text, dx - 4);
    if (m_text != null)
    {
      String completeText[] = new String[m_text.length + newText.length];
      int j, k;
      for (j=0;j<m_text.length;j++)
        completeText[j] = m_text[j];
      for (k=0;k<newText.length;k++)
        completeText[j++] = newText[k];
      m_text = completeText;
    }
    else
    {
      m_text = newText;
    }
    dy = m_text.length * (m_font.getHeight() + VERTICAL_PADDING);
  }

	public void draw(Graphics g, int xoff, int yoff, int align)
	{
		if(m_text == null) {
			System.out.println("drawing a scrollable text without any text, bailing.");
			return;
		}
		
		int clipx = g.getClipX();
		int clipy = g.getClipY();
		int clipw = g.getClipWidth();
		int cliph = g.getClipHeight();
		
		g.clipRect(xoff, yoff, dx, dy);
	    int i, l, yspacing;
		yspacing = m_font.getHeight() + VERTICAL_PADDING;
		
		// get the numbers of lines that can be drawn on the screen size.
		i = (clipy - yoff) / yspacing;
		// i is the first row touching the clip top, and l rounds up past the clip bottom. With 12
		// px lines, clip y 100, clip height 50 and yoff 76, this gives i=2 and l=7.
		l = (clipy + cliph - yoff + yspacing - 1) / yspacing;
	    yoff -= m_scrollCursor;

		if(i < 0) i = 0;
		if(l > m_text.length) l = m_text.length;

		// align inside the text window
		if ( (align & Graphics.HCENTER) != 0 ) {
			xoff += dx/2;
		} else if ( (align & Graphics.RIGHT) != 0 ) {
			xoff += dx;
		}
		
		align &= ~0x22; // incompatible with the rest. 
		
		while (i < l)
		{
			m_font.drawString(g, m_text[i], xoff, yoff + (i * yspacing), align);
			i++;
		}
		g.setClip(clipx, clipy, clipw, cliph);
	}

	
  /**
   * Draws the visible lines; only the first and last visible row
   * reset the clip before drawing.
   * **/
  private void draw_faster(Graphics g,int xoff, int yoff)
  {
    int clipx = g.getClipX();
    int clipy = g.getClipY();
    int clipw = g.getClipWidth();
    int cliph = g.getClipHeight();

    int i, l, yspacing;
    yspacing = m_font.getHeight() + VERTICAL_PADDING;
    // get the numbers of lines that can be drawn on the screen size.
    i = (clipy - yoff) / yspacing;
    // Adds one row for a partly shown line: clip top 40, yoff 10, 12 px lines and a 100 px clip
    // give i=2 and l=2+1+8=11.
    l = 1+i + (cliph / yspacing);
    yoff -= m_scrollCursor;

    if (i < 0) i = 0;
    if (l > m_text.length) l = m_text.length;

    int first = i;
    while (i < l)
    {
      if (i == l - 1 || i == first) 
      {
        // only the top and bottom line will be affected by the
        // in-out of the window by the scrolling.
        g.setClip(clipx, clipy, clipw, cliph);
        m_font.drawString(g, m_text[i], xoff, yoff + (i * yspacing), m_align);
      }
      else 
      {
        m_font.drawString(g, m_text[i], xoff, yoff + (i * yspacing), m_align);
      }
      i++;
    }
    g.setClip(clipx, clipy, clipw, cliph);

  }



	public void Draw(Graphics g)
	{
		Draw(g, 17);
	}

	public void Draw(Graphics g, int align)
	{
        // Kept for draw_faster, which draws every line with m_align.
        m_align = align;
		
		if (m_subWindow == null)
            return;
		if (m_text == null)
		{
			DashError.appendError(":dst-draw with null text:");
			return;
		}

		// scrolling follows the pointer drag
		if(m_pointer_scroll != 0) {
			// Copying py[1] into py[0] keeps the same movement from being applied again on the
			// next frame.
			m_pointer_scroll = DashEngine.py[0] - DashEngine.py[1];
			DashEngine.py[0] = DashEngine.py[1];
			scrollPosition += m_pointer_scroll;
			m_pointer_scroll = 0;
			if(scrollPosition >= dy - m_subWindow.dy) {
				scrollPosition = dy - m_subWindow.dy;
			}

			if(scrollPosition < 0) scrollPosition = 0;
		}

		int oldC = g.getColor();

		// do this to avoid writing outside our allotted area:
		int clipx = g.getClipX(), clipy = g.getClipY(), clipw = g.getClipWidth(), cliph = g.getClipHeight();

		if (m_style != null){
			m_style.drawWindow(g, m_subWindow.x, m_subWindow.y, m_subWindow.dx, m_subWindow.dy);
		}
		else 
		{
			// A colour of 0xFF00FF means that part is not drawn.
			if (m_fillColor != 0xFF00FF)
			{
				g.setColor(m_fillColor);
				g.fillRect(m_subWindow.x, m_subWindow.y, m_subWindow.dx, m_subWindow.dy);
			}

			if (m_borderColor != 0xFF00FF)
			{
				g.setColor(m_borderColor);
				g.drawRect(m_subWindow.x, m_subWindow.y, m_subWindow.dx-1, m_subWindow.dy-1);
			}
		}
		g.clipRect(m_subWindow.x, m_subWindow.y, m_subWindow.dx, m_subWindow.dy);
		int xoff = m_subWindow.x + ( ( (m_align&Graphics.LEFT)!=0) ? 2 : 4);

		// align inside the text window
		if ( (align & Graphics.HCENTER) != 0 ) {
			xoff += dx/2;
		} 
		if ( (align & Graphics.RIGHT) != 0 ) {
			xoff += dx;
		}
		
    draw_faster(g,xoff, m_subWindow.y - scrollPosition);      

		// restore previous clip area
		g.setClip(clipx, clipy, clipw, cliph);
		
	    // draw scroll arrows or the scroll position indicator
	    {
		    if (m_subWindow.dy < dy)
		    {
				if (m_style != null){
					boolean uparrow = true;
					boolean downarrow = true;
				if(scrollPosition <= 0) uparrow = false;
				if(scrollPosition >= dy - m_subWindow.dy) downarrow = false;
				m_style.drawArrows(g, m_subWindow.x, m_subWindow.y, m_subWindow.dx, m_subWindow.dy, uparrow, downarrow);
				}
				else 
				if (m_borderColor != 0xFF00FF)
				{
  					int dyFill, startY;
					g.setColor(m_borderColor);
					g.drawRect(m_subWindow.x + m_subWindow.dx - SCROLLBAR_WIDTH - 1, m_subWindow.y, SCROLLBAR_WIDTH, m_subWindow.dy-1);
					// Scales by window height over text height: window 100, text 400 and offset
					// 150 give a 25 px thumb starting 37 px down.
					dyFill = m_subWindow.dy * m_subWindow.dy / dy;
					startY = scrollPosition * m_subWindow.dy / dy;
					g.fillRect(m_subWindow.x + m_subWindow.dx - SCROLLBAR_WIDTH - 1, m_subWindow.y + startY, SCROLLBAR_WIDTH, dyFill);
				}
		    }
		}
		g.setColor(oldC);
	}

	public int getHeight()
	{
		return dy;
	}

	public void HandleAction(int action)
	{
		if (m_subWindow == null) {
			return;
		}
		switch(action) {
			default:
				break;
			case 0:
			case 9:
				scrollPosition -= scroll_jump;
				if(scrollPosition < 0) {
					scrollPosition = 0;
				}
				break;
			case 1:
			case 15:
				scrollPosition += scroll_jump;
				// Clamped to the upper bound first and then to 0, so text shorter than the window
				// stays at offset 0.
				if(scrollPosition >= dy - m_subWindow.dy) {
					scrollPosition = dy - m_subWindow.dy;
				}
				if(scrollPosition < 0) scrollPosition = 0;
				break;
			case 101:
				m_pointer_scroll = 1;
				break;
		}
	}
	
	private void scroll(int pixels)
	{
		scrollPosition += pixels;
		if(scrollPosition >= dy - m_subWindow.dy) {
			scrollPosition = dy - m_subWindow.dy;
		}
		if(scrollPosition < 0) scrollPosition = 0;
	}

	public void Update()
	{
		if (m_subWindow == null) {
			return;
		}
		if(DashEngine.isKeyPressed(DashEngine.KEY_UP))
			scroll(-scroll_jump / 2);
		if(DashEngine.isKeyPressed(DashEngine.KEY_DOWN))
			scroll(scroll_jump / 2);
		
	}
}
