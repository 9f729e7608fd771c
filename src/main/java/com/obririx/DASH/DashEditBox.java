/*
 * Edits a short single-line text in which only the last character can change. Key codes delete
 * that character, append a new 'a', or step it backwards or forwards through the characters the
 * font can draw. Through HandleEvent the text keeps between one and m_numChars characters. draw
 * lays the characters out in fixed-width cells, with arrow images showing which changes are
 * possible.
 */
package com.obririx.DASH;

/*-
 * !
 * !	DASH - EDITBOX CONTROL
 * !	(Provides a Textbox for quick editing)
 * !
 */
class DashEditBox {
	protected AEERect m_rect;
	protected int m_numChars;

	protected DashImage m_imgArrows;
	protected DashFont m_pFont;

	protected StringBuffer m_text;

	public DashEditBox(	AEERect area,
						int numChars,
						int fontID,
						int imgArrowsID)
	{
		m_rect = new AEERect(area);
		m_numChars = numChars;
		// At least one character is required, because HandleEvent always edits the last one.
		if (m_numChars < 1)
			m_numChars = 1;
		m_pFont = DashResourceProvider.getFont(fontID);
		m_imgArrows = DashResourceProvider.getImage(imgArrowsID);
		m_text = new StringBuffer(numChars);
		m_text.append('a');
	}

	public boolean HandleEvent(int wParam)
	{
		boolean b = false;
		// The text must not be empty here, or charAt(-1) throws.
		char c = m_text.charAt(m_text.length()-1);

		switch (wParam) {
		case 2:
		case 11:
			// remove the last character
			if (m_text.length()>1)
			{
				m_text = m_text.deleteCharAt(m_text.length()-1);
				b = true;
			}
			break;
		case 15:
		case 1:
			// step the last character backwards through the valid set
			do
			{
				// Stepping backwards wraps 0 around to '~' and jumps from '[' past the capital
				// letters to '@'. Any other capital letter reached becomes lowercase, and
				// characters the font rejects are skipped.
				c--;
				if (c == 0)
					c = '~';
				if (c == 'Z')
					c = '@';
				if ( (c>='A') && (c<='Z') )
					c += 32;
			} while (!m_pFont.isValidChar(c));

			m_text.setCharAt(m_text.length()-1,c);

			b = true;
			break;
		case 13:
		case 3:
			// add a new character
			if (m_text.length()<m_numChars)
			{
				m_text.append('a');
			}
			// Reports the key as handled even when the text is already full.
			b = true;
			break;
		case 9:
		case 0:
			// step the last character forwards through the valid set
			do
			{
				// Stepping forwards wraps 127 to a space and jumps from '@' past 'A' to '['. For
				// example, '@' becomes '[' rather than 'A'.
				c++;
				if (c == 127)
					c = ' ';
				if (c == 'A')
					c = '[';
				if ( (c>'A') && (c<='Z') )
					c += 32;
			} while (!m_pFont.isValidChar(c));

			m_text.setCharAt(m_text.length()-1,c);
			b = true;
			break;
		default:
			break;
		}

		return b;
	}

	public void draw(Graphics g)
	{
		// The width of '@' is used as a fixed cell width for every character.
		int x = m_pFont.stringWidth("@");

		if (m_text.length()>1)
			m_imgArrows.draw(g,
							m_rect.x - m_imgArrows.getWidth()-x,
							m_rect.y + m_rect.dy/2,
							2,
							36);

		if (m_text.length()<m_numChars)
			m_imgArrows.draw(g,
							m_rect.x + m_rect.dx,
							m_rect.y + m_rect.dy/2,
							3,
							36);

		for (int i=0; i<(m_text.length()); i++)
		{
			m_pFont.drawString(g,
										"" + m_text.charAt(i),
										m_rect.x + (x*i)+(x/2),
										m_rect.y + m_rect.dy/2,
										48);
		}

		// Centre of the last character's cell. The two edit arrows are drawn there, at the top and
		// bottom edges of the box.
		x = m_rect.x + (x*(m_text.length()-1))+(x/2);
		m_imgArrows.draw(g,x,m_rect.y,0, 18);
		m_imgArrows.draw(g,x,m_rect.y+m_rect.dy,1, 17);
	}

	public String getText()
	{
		return m_text.toString();
	}

	public void setText(String txt)
	{
		// The capacity is only a starting size, so text longer than m_numChars is kept as given.
		m_text = new StringBuffer(m_numChars);
		m_text.append(txt);
	}

	public int getMaxChars()
	{
		return m_numChars;
	}

	public int getNumChars()
	{
		return m_text.length();
	}
};
