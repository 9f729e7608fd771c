/*
 * Caches a string for repeated drawing. With a system font it keeps the string itself. Otherwise
 * init maps each character once to the font's glyph index, and draw hands that array to
 * drawIndexedString. The width is measured once in init.
 */
package com.obririx.DASH;

//////////////////////////////////////////////////////////////////////

public class DashStaticText
{
	private String m_str;
	private DashFont m_pFont;
	private int[] m_charIdxs = null;
  private int m_width = 0;

  public DashStaticText()
  {
	  // init must run before draw, since this constructor leaves the font null.
	  m_pFont = null;
	  m_charIdxs = null;
	  m_width = 0;
  }
  
	public void init(String str, DashFont pFont)
	{
		m_pFont = pFont;
		if (m_charIdxs != null)
			m_charIdxs = null;
		if (pFont.m_isSystemFont)
		{
			m_str = str.toString();
		}
		else
		{
			m_charIdxs = new int[str.length()];
			for (int i = 0; i < str.length(); ++i)
			{
				m_charIdxs[i] = m_pFont.getIndex(str.charAt(i));
			}
		}
    m_width = pFont.stringWidth(str);
	}

	public DashStaticText(String str, DashFont pFont)
	{
		init(str, pFont);
	}

	public void draw(Graphics g, int x, int y, int align)
	{
		if (m_pFont.m_isSystemFont)
		{
			m_pFont.drawString(g, m_str, x, y, align);
		}
		else
		{
			m_pFont.drawIndexedString(g, m_charIdxs, x, y, align);
		}
	}

	public int getWidth()
	{
    return m_width;
  }
}
