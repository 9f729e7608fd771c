/*
 * Single-line text field edited only at its last character: left and right events remove or append
 * a character, up and down step that character through the font's valid characters, and Draw
 * paints the text between arrow images. When m_maxChars is at least 1, each path that changes the
 * text avoids leaving it empty, because HandleEvent and Draw read its final character and the
 * substring before it.
 */
package com.obririx.DASH.DASH_WIDGETS;

import com.obririx.DASH.DashFont;
import com.obririx.DASH.DashImage;
import com.obririx.DASH.Graphics;
import com.obririx.DASH.Vector2D;

public class DashWidget_EditBox extends DashWidget {
    protected DashImage m_imgArwU;
    protected DashImage m_imgArwD;
    protected DashImage m_imgArwL;
    protected DashImage m_imgArwR;
    protected int m_maxChars;
    protected String m_txt;
    protected DashFont m_pFont;
    protected boolean m_showArrows;

    public DashWidget_EditBox(int _id, Vector2D _pos, Vector2D _size, DashFont font, int maxChars, DashImage arwU, DashImage arwD, DashImage arwL, DashImage arwR) {
        super(_id, _pos, _size);
        this.m_imgArwU = arwU;
        this.m_imgArwD = arwD;
        this.m_imgArwL = arwL;
        this.m_imgArwR = arwR;
        // Minimum width fits maxChars 'O' glyphs, both side arrows and 2 extra pixels; e.g. 'O'
        // width 8, maxChars 5 and 6-pixel arrows give 40 + 12 + 2 = 54, so a requested width of 50
        // grows to 54 and a width of 60 is kept.
        if (this.size.x < font.getCharVarW('O') * maxChars + this.m_imgArwL.getWidth() + this.m_imgArwR.getWidth() + 2) {
            this.size.x = (font.getCharVarW('O') * maxChars) + this.m_imgArwL.getWidth() + this.m_imgArwR.getWidth() + 2;
        }
        // Minimum height stacks one text line between the up and down arrows, plus 2 pixels.
        if (this.size.y < font.getHeight() + this.m_imgArwU.getHeight() + this.m_imgArwD.getHeight() + 2) {
            this.size.y = font.getHeight() + this.m_imgArwU.getHeight() + this.m_imgArwD.getHeight() + 2;
        }
        this.m_maxChars = maxChars;
        this.m_txt = "A";
        this.m_pFont = font;
        this.m_showArrows = true;
    }

    public void toggleArrows(boolean show) {
        this.m_showArrows = show;
    }

    public String getText() {
        return this.m_txt;
    }

    /**
     * Longer text is cut to its first m_maxChars characters; an empty string becomes "A" so a last
     * character exists to edit.
     */
    public void setText(String txt) {
        if (txt.length() > this.m_maxChars) {
            this.m_txt = txt.substring(0, this.m_maxChars);
        } else if (txt.length() == 0) {
            this.m_txt = "A";
        } else {
            this.m_txt = txt;
        }
    }

    public int getMaxChars() {
        return this.m_maxChars;
    }

    public int getNumChars() {
        return this.m_txt.length();
    }

    public boolean HandleEvent(DashWidgetDefines.eDWD_Events evt, int uidFrom, int[] params) {
        if (!this.active) {
            return false;
        }
        char curChar = this.m_txt.charAt(this.m_txt.length() - 1);
        char[] charArray = this.m_txt.toCharArray();
        switch (evt) {
            case DWD_CURSOR_LEFT:
                // Deletion stops at one character; then the switch breaks and the method returns
                // false.
                if (this.m_txt.length() > 1) {
                    this.m_txt = this.m_txt.substring(0, this.m_txt.length() - 1);
                    return true;
                }
                break;
            case DWD_CURSOR_RIGHT:
                // Appends "A" as the new editable character; at the limit nothing changes, but
                // true is still returned.
                if (this.m_txt.length() < this.m_maxChars) {
                    this.m_txt = this.m_txt + "A";
                }
                return true;
            case DWD_CURSOR_UP:
                // cycle forward through printable characters, wrapping past '~'
                do {
                    curChar = (char) (curChar + 1);
                    if (curChar == 127) {
                        curChar = 1;
                    }
                } while (!this.m_pFont.isValidChar(curChar));
                charArray[this.m_txt.length() - 1] = curChar;
                this.m_txt = new String(charArray);
                return true;
            case DWD_CURSOR_DOWN:
                // Steps backwards, wrapping from 0 to '~', until the font accepts the character.
                do {
                    curChar = (char) (curChar - 1);
                    if (curChar == 0) {
                        curChar = '~';
                    }
                } while (!this.m_pFont.isValidChar(curChar));
                charArray[this.m_txt.length() - 1] = curChar;
                this.m_txt = new String(charArray);
                return true;
        }
        return false;
    }

    public void Draw(Graphics g, int xOffset, int yOffset) {
        int x = this.pos.x + xOffset;
        int y = this.pos.y + yOffset;
        g.fillRect(x, y, this.size.x, this.size.y, Graphics.MAKE_COLOR(255, 0, 0));
        if (this.m_showArrows) {
            this.m_imgArwL.draw(g, x, this.size.y / 2 + y, 36);
            this.m_imgArwR.draw(g, this.size.x + x, this.size.y / 2 + y, 40);
            // The up and down arrows centre over the last character: its left edge is the width of
            // the preceding text plus the left arrow and 1 pixel, and half a 'W' width is added.
            int cursorX = this.m_pFont.stringWidth(this.m_txt.substring(0, this.m_txt.length() - 1)) + this.m_imgArwL.getWidth() + 1;
            int letterW = this.m_pFont.getCharVarW('W');
            this.m_imgArwU.draw(g, x + (cursorX + (letterW / 2)), y, 17);
            this.m_imgArwD.draw(g, x + (cursorX + (letterW / 2)), this.size.y + y, 18);
        }
        this.m_pFont.drawString(g, this.m_txt, this.m_imgArwL.getWidth() + x + 1, y + (this.size.y / 2), 36);
    }
}
