/*
 * Wraps a string into lines at a fixed width using a font, then draws the lines top to bottom,
 * each spaced font height plus line margin apart, offset by the padding. The widget's drawing
 * alpha is applied around the drawing and the previous global value restored afterwards.
 */
package com.obririx.DASH.DASH_WIDGETS;

import com.obririx.DASH.DashFont;
import com.obririx.DASH.DashResourceProvider;
import com.obririx.DASH.DashStaticText;
import com.obririx.DASH.Graphics;
import com.obririx.DASH.Vector2D;

public class DashWidget_StaticText extends DashWidget {
    protected DashFont m_fnt;
    protected DashStaticText[] m_dstArr;
    protected int m_lineMargin;
    protected int m_align;
    protected int m_padding;

    public DashWidget_StaticText(int _id, Vector2D _pos, int dx, DashFont fnt, String txt) {
        super(_id, _pos, new Vector2D(dx, 0));
        m_fnt = fnt;
        m_dstArr = m_fnt.wrapDST(txt, dx);
        m_lineMargin = 1;
        // Height allows one line more than the wrapped count: a 12-pixel font, margin 1 and 3
        // lines gives 13*4 = 52.
        size.y = (fnt.getHeight() + m_lineMargin) * (m_dstArr.length + 1);
        m_align = Graphics.TOPLEFT;
        m_padding = 0;

        size.x += m_padding * 2;
        size.y += m_padding * 2;
    }

    @Override
    public void Draw(Graphics g, int xOffset, int yOffset) {
        if (!visible) {
            return;
        }

        // See if we have alpha blending
        float oldAlpha = DashResourceProvider.getDrawingAlpha();
        // The alpha is global state, so it is changed only when needed and restored after drawing
        // so later widgets are not affected.
        if (m_alphaValue != 1.0f) {
            DashResourceProvider.setDrawingAlpha(m_alphaValue);
        }

        for (int i = 0; i < m_dstArr.length; ++i) {
            m_dstArr[i].draw(g, pos.x + xOffset + m_padding, pos.y + yOffset + m_padding +
                    (m_lineMargin + m_fnt.getHeight()) * i, m_align);
        }

        if (m_alphaValue != 1.0f) {
            DashResourceProvider.setDrawingAlpha(oldAlpha);
        }
    }

    public void setPadding(int pad) {
    }

    public void setLineMargin(int margin) {
    }

    public int getPadding() {
        return m_padding;
    }

    public int getLineMargin() {
        return m_lineMargin;
    }

    /**
     * Set the text of the static text object
     */
    public void setText(String text) {
        // Rewraps at the current width and sets height to exactly the line count plus padding: a
        // 12-pixel font, margin 1 and 3 lines gives 39.
        m_dstArr = m_fnt.wrapDST(text, size.x);

        // Make sure we are the correct size
        size.y = (m_fnt.getHeight() + m_lineMargin) * m_dstArr.length
                + m_padding * 2;
    }

    public void setAlign(int align) {
        m_align = align;
    }

    /**
     * Narrows the width to the widest wrapped line, leaving height and wrapping unchanged; with no
     * lines the width becomes 0.
     */
    public void shrinkToFit() {
        int maxWidth = 0;
        for (int i = 0; i < m_dstArr.length; ++i) {
            maxWidth = Math.max(maxWidth, m_dstArr[i].getWidth());
        }

        size.x = maxWidth;
    }

}
