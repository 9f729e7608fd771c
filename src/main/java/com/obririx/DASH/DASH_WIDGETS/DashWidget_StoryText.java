package com.obririx.DASH.DASH_WIDGETS;

import com.obririx.DASH.AEERect;
import com.obririx.DASH.DashFont;
import com.obririx.DASH.DashResourceProvider;
import com.obririx.DASH.Graphics;
import com.obririx.DASH.Vector2D;

/**
 * This widget is used to draw some story text and scroll it if
 * it goes over the drawing height
 */
public class DashWidget_StoryText extends DashWidget_StaticText {
    protected int m_drawHeight; // The height we are restricted to printing to
    protected long m_startTime; // When we started displaying the text
    protected long m_lineTime; // How long each line takes to display
    protected int m_maxDrawLines;
    protected boolean m_finished;
    protected boolean m_skipToEnd;

    private AEERect saveClip;

    public DashWidget_StoryText(int _id, Vector2D _pos, Vector2D _size, DashFont fnt, String txt, long lineTime) {
        super(_id, _pos, _size.x, fnt, txt);

        // The object thinks it is taking up the entire height of the text (but it is not)
        m_drawHeight = _size.y;
        m_startTime = 0;
        m_lineTime = lineTime;
        // Counts font height only, not the margin: 50 tall with font 10 gives 5 lines.
        m_maxDrawLines = m_drawHeight / fnt.getHeight();
        m_finished = false;
        m_skipToEnd = false;
        saveClip = new AEERect();
    }

    @Override
    public void Draw(Graphics g, int xOffset, int yOffset) {
        if (!visible) {
            return;
        }

        // The reveal clock starts at the first visible draw, and 0 means not started. Update
        // cannot finish the widget before it has been drawn.
        if (m_startTime == 0) {
            m_startTime = DashResourceProvider.getAppTime();
        }

        long timeDiff = DashResourceProvider.getAppTime() - m_startTime;

        int actualY = pos.y;

        // Centre-align if necessary
        if ((m_align & Graphics.VCENTER) != 0) {
            actualY -= size.y / 2;
        }

        // Lines revealed so far, with the fraction driving the scroll. A line time of 500 at 1250
        // elapsed gives 2.5.
        float lastDrawLine = Math.min(m_dstArr.length, (float) timeDiff / m_lineTime);

        // See if we should show up to the last line
        if (m_skipToEnd) {
            lastDrawLine = m_dstArr.length;
        }

        int startDrawLine = 0;
        int drawYOffset = 0;

        // A scroll is in progress
        if ((int) lastDrawLine >= m_maxDrawLines) {
            startDrawLine = ((int) lastDrawLine) - m_maxDrawLines;

            // We need to do the sub line offset stuff
            double fractional = (lastDrawLine - Math.floor(lastDrawLine));

            // With a step of 11, a fraction of 0.1 gives 5 pixels. From 0.2 on, the offset is
            // clamped to a full step.
            drawYOffset = (int) ((float) fractional * 5 * (m_fnt.getHeight() + m_lineMargin));

            drawYOffset = Math.min(drawYOffset, m_fnt.getHeight() + m_lineMargin);
        }

        // Check to see if we should bother having a clip rect at all
        if (lastDrawLine < m_dstArr.length) {
            saveClip.x = g.getClipX();
            saveClip.y = g.getClipY();
            saveClip.dx = g.getClipWidth();
            saveClip.dy = g.getClipHeight();

            g.setClip(pos.x + xOffset, actualY + yOffset, size.x, m_drawHeight);

            for (int i = startDrawLine; i < lastDrawLine; ++i) {
                m_dstArr[i].draw(g, pos.x + xOffset + m_padding,
                        actualY + yOffset + m_padding + (i - startDrawLine) * (m_lineMargin + m_fnt.getHeight()) - drawYOffset,
                        m_align);
            }

            g.setClip(saveClip.x, saveClip.y, saveClip.dx, saveClip.dy);
        } else // The text is completely visible
        {
            for (int i = startDrawLine; i < m_dstArr.length; ++i) {
                m_dstArr[i].draw(g, pos.x + xOffset + m_padding,
                        actualY + yOffset + m_padding + (i - startDrawLine) * (m_lineMargin + m_fnt.getHeight()), m_align);
            }
        }
    }

    @Override
    public void Update() {
        if (m_startTime != 0) {
            // See when we should finish
            long timeDiff = DashResourceProvider.getAppTime() - m_startTime;
            // Finishes two line times after the last line would have appeared.
            if (timeDiff >= m_lineTime * (m_dstArr.length + 2)) {
                m_finished = true;
            }
        }
    }

    @Override
    public boolean HandleEvent(DashWidgetDefines.eDWD_Events evt, int uidFrom, int[] params) {
        if (!active) return false;

        // The first release reveals all the text, and the second marks the widget finished.
        if (evt == DashWidgetDefines.eDWD_Events.DWD_TOUCH_RELEASE) {
            if (!m_skipToEnd) {
                m_skipToEnd = true;
            } else {
                m_finished = true; // stop displaying
            }

            return true; // message handled
        }

        return false;
    }

    public boolean isFinished() {
        return m_finished;
    }
}
