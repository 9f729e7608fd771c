/*
 * Draws a vertical or horizontal scroll bar along the parent's right or bottom edge and turns
 * touches on it into scroll events for the parent. Draw works out the thumb's size and offset from
 * the target content widget's size and position, then stores them in m_lastSBPos and m_lastSBSize.
 * HandleEvent uses those stored values to test whether a press hits the thumb, so a thumb press
 * can only register after at least one Draw. Arrow presses send BEGIN/END events with a direction
 * of -1 or 1, and thumb drags send AMT events carrying the drag distance. Nothing is drawn or
 * handled until setTarget supplies content.
 */
package com.obririx.DASH.DASH_WIDGETS;

import com.obririx.DASH.DashImage;
import com.obririx.DASH.Graphics;
import com.obririx.DASH.Vector2D;

public class DashWidget_Scrollbar extends DashWidget {
    /**
     * Coordinate along the bar's axis where the thumb press began; each drag event reports its
     * distance from this point.
     */
    protected int m_dragStartPos;
    // The pointer to the content of the scroll bar
    protected DashWidget m_pContent = null;

    protected DashImage m_imgArrow1;
    protected DashImage m_imgArrow2;
    protected DashImage m_scrollBar;

    /**
     * Receives every scroll event this bar produces, tagged with this bar's uid.
     */
    protected DashWidget_Parent m_pParent;

    protected boolean m_isVert;

    protected int m_sbColor;
    /**
     * Thumb fill colour used only by the vertical bar when there is no thumb image; the horizontal
     * fallback fills its thumb with m_sbColor.
     */
    protected int m_sbPosColor;

    protected boolean m_pressedArrow1;
    protected boolean m_pressedArrow2;
    protected boolean m_pressedScrollbar;

    /**
     * Thumb offset measured from the end of the first arrow, written by Draw; the starting -1 and
     * zero size mean no press can hit the thumb before the first Draw.
     */
    protected int m_lastSBPos; // The scroll bar position
    protected int m_lastSBSize; // The size of the scroll bar

    public DashWidget_Scrollbar(int _id, DashWidget_Parent parent, boolean vert, DashImage arw1, DashImage arw2, DashImage scrollBar) {
        super(_id, new Vector2D(), new Vector2D());
        
        m_imgArrow1 = arw1;
        m_imgArrow2 = arw2;
        m_scrollBar = scrollBar;
        m_pParent = parent;

        m_isVert = vert;

        m_sbColor = Graphics.MAKE_COLOR(140,140,140);
        m_sbPosColor = Graphics.MAKE_COLOR(210,210,210);

        // The bar's thickness comes from the first arrow image, or 7 (vertical) or 10 (horizontal)
        // without one; its length matches the parent's full height or width.
        if (m_isVert)
        {
            if (arw1 != null)
                size.x = arw1.getWidth();
            else
                size.x = 7;
            // Puts the bar flush against the parent's right edge; pos.y stays 0.
            pos.x = parent.getDX() - size.x;
            size.y = parent.getDY();
        }
        else
        {
            if (arw1 != null)
                size.y = arw1.getHeight();
            else
                size.y = 10;
            pos.y = parent.getDY() - size.y;
            size.x = parent.getDX();
        }

        m_pressedArrow1 = false;
        m_pressedArrow2 = false;
        m_pressedScrollbar = false;

        m_lastSBPos = -1;
        m_lastSBSize = 0;
    }

    @Override
    public boolean HandleEvent(DashWidgetDefines.eDWD_Events evt,int uidFrom,int[] params)
    {
        // Leaves the event unhandled when inactive or without content, so other widgets can take
        // it.
        if (!active || m_pContent == null) return false;

        if (m_isVert)
        {
            if (evt == DashWidgetDefines.eDWD_Events.DWD_TOUCH_RELEASE)
            {
                // Release clears the first set flag, checked in order arrow 1, arrow 2, thumb, and
                // sends the matching END event with the same direction the BEGIN carried.
                if (m_pressedArrow1)
                {
                    m_pressedArrow1 = false;
                    int[] evtParams = new int[]{-1};

                    m_pParent.HandleEvent(DashWidgetDefines.eDWD_Events.DWD_SCROLL_VERT_END, uid, evtParams);
                    return true;
                }
                else if (m_pressedArrow2)
                {
                    m_pressedArrow2 = false;
                    int[] evtParams = new int[]{1};

                    m_pParent.HandleEvent(DashWidgetDefines.eDWD_Events.DWD_SCROLL_VERT_END, uid, evtParams);
                    return true;
                }
                else if (m_pressedScrollbar)
                {
                    m_pressedScrollbar = false;
                    // A new int[1] is zero-filled, so the thumb END and START events carry 0.
                    int[] evtParams = new int[1];

                    m_pParent.HandleEvent(DashWidgetDefines.eDWD_Events.DWD_SCROLL_VERT_AMT_END, uid, evtParams);
                    return true;
                }
            }
            else if (evt == DashWidgetDefines.eDWD_Events.DWD_TOUCH_PRESS)
            {
                // params[1] is read as the y coordinate and compared against this widget's own
                // height, so it is taken to be local to the bar.
                int py = params[1];

                if (m_imgArrow1 != null && py < m_imgArrow1.getHeight())
                {
                    m_pressedArrow1 = true;
                    int[] evtParams = new int[]{-1};

                    m_pParent.HandleEvent(DashWidgetDefines.eDWD_Events.DWD_SCROLL_VERT_BEGIN, uid, evtParams);
                    return true;
                }
                else if (m_imgArrow2 != null && py > size.y - m_imgArrow2.getHeight())
                {
                    m_pressedArrow2 = true;
                    int[] evtParams = new int[]{1};
                    m_pParent.HandleEvent(DashWidgetDefines.eDWD_Events.DWD_SCROLL_VERT_BEGIN, uid, evtParams);
                    return true;
                }
                else if ( (m_imgArrow1 != null && py > m_imgArrow1.getHeight() + m_lastSBPos && py < m_imgArrow1.getHeight() + m_lastSBPos + m_lastSBSize) ||
                          (m_imgArrow1 == null && py > m_lastSBPos && py < m_lastSBPos + m_lastSBSize))
                {
                    m_pressedScrollbar = true;
                    m_dragStartPos = py;
                    int[] evtParams = new int[1];

                    m_pParent.HandleEvent(DashWidgetDefines.eDWD_Events.DWD_SCROLL_VERT_AMT_START, uid, evtParams);
                    return true;
                }
            }
            else if (evt == DashWidgetDefines.eDWD_Events.DWD_TOUCH_DRAG)
            {
                int py = params[1];
                if (m_pressedScrollbar)
                {
                    // Drag distance is start minus current, so pressing at y 50 and dragging to 70
                    // sends -20.
                    int[] evtParams = new int[]{m_dragStartPos - py};

                    m_pParent.HandleEvent(DashWidgetDefines.eDWD_Events.DWD_SCROLL_VERT_AMT, uid, evtParams);
                    return true;
                }
            }
        }
        else
        {
            if (evt == DashWidgetDefines.eDWD_Events.DWD_TOUCH_RELEASE)
            {
                if (m_pressedArrow1)
                {
                    m_pressedArrow1 = false;
                    int[] evtParams = new int[]{-1};

                    m_pParent.HandleEvent(DashWidgetDefines.eDWD_Events.DWD_SCROLL_HORIZ_END, uid, evtParams);
                    return true;
                }
                else if (m_pressedArrow2)
                {
                    m_pressedArrow2 = false;
                    int[] evtParams = new int[]{1};

                    m_pParent.HandleEvent(DashWidgetDefines.eDWD_Events.DWD_SCROLL_HORIZ_END, uid, evtParams);
                    return true;
                }
                else if (m_pressedScrollbar)
                {
                    m_pressedScrollbar = false;
                    int[] evtParams = new int[1];

                    m_pParent.HandleEvent(DashWidgetDefines.eDWD_Events.DWD_SCROLL_HORIZ_AMT_END, uid, evtParams);
                    return true;
                }
            }
            else if(evt == DashWidgetDefines.eDWD_Events.DWD_TOUCH_PRESS)
            {
                int px = params[0];
                // A missing arrow image counts as zero width, so its hit region is empty and the
                // thumb offset needs no shift.
                int arw1DX = m_imgArrow1 != null ? m_imgArrow1.getWidth() : 0;
                int arw2DX = m_imgArrow2 != null ? m_imgArrow2.getWidth() : 0;

                if (px < arw1DX)
                {
                    m_pressedArrow1 = true;
                    int[] evtParams = new int[]{-1};

                    m_pParent.HandleEvent(DashWidgetDefines.eDWD_Events.DWD_SCROLL_HORIZ_BEGIN, uid, evtParams);
                    return true;
                }
                else if (px > size.x - arw2DX)
                {
                    m_pressedArrow2 = true;
                    int[] evtParams = new int[]{1};

                    m_pParent.HandleEvent(DashWidgetDefines.eDWD_Events.DWD_SCROLL_HORIZ_BEGIN, uid, evtParams);
                    return true;
                }
                else if (px > arw1DX + m_lastSBPos && px < arw1DX + m_lastSBPos + m_lastSBSize)
                {
                    m_pressedScrollbar = true;
                    m_dragStartPos = px;
                    int[] evtParams = new int[1];

                    m_pParent.HandleEvent(DashWidgetDefines.eDWD_Events.DWD_SCROLL_HORIZ_AMT_START, uid, evtParams);
                    return true;
                }
            }
            else if(evt == DashWidgetDefines.eDWD_Events.DWD_TOUCH_DRAG)
            {
                int px = params[0];
                if (m_pressedScrollbar)
                {
                    int[] evtParams = new int[]{m_dragStartPos - px};

                    m_pParent.HandleEvent(DashWidgetDefines.eDWD_Events.DWD_SCROLL_HORIZ_AMT, uid, evtParams);
                    return true;
                }
            }
        }

        return false;
    }

    public void setTarget(DashWidget target)
    {
        m_pContent = target;
    }

    @Override
    public void Draw(Graphics g, int xOffset, int yOffset) {
        // Without content there is nothing to size the thumb from, and the cached thumb values are
        // left as they were.
        if (!visible || m_pContent == null) {
            return;
        }

        if (m_isVert)
        {
            if (m_imgArrow1 != null)
            {
                m_imgArrow1.draw(g, pos.x+xOffset, pos.y+yOffset, Graphics.TOPLEFT);
            }
            if (m_imgArrow2 != null)
            {
                m_imgArrow2.draw(g, pos.x + xOffset, pos.y + yOffset + size.y, 6);
            }

            int yArwOffset = 0;
            if(m_imgArrow1 != null)
                yArwOffset = m_imgArrow1.getHeight();

            // The track is the bar's length minus two arrow lengths, both taken from arrow 1's
            // height.
            int sDY = size.y - yArwOffset*2;
            int vDY = size.y;
            int cDY = m_pContent.getDY();

            int sbiDY = 0;
            // Thumb length is the track scaled by view over content: with size.y 100, arrows 10
            // high and content 400 tall, sDY is 80 and the thumb is 100*80/400 = 20; zero content
            // height leaves it at 0.
            if(cDY != 0)
                sbiDY = vDY*sDY/cDY;               // scroll bar height

            // limit the scrollbar size
            if(sbiDY > sDY)
                sbiDY = sDY;

            // override the sbiDY if we have a scroll bar image
            if (m_scrollBar != null)
                sbiDY = m_scrollBar.getHeight();

            // Continuing the example, the thumb can travel 80-20 = 60 while the content can travel
            // 400-100 = 300.
            int sposDY = sDY - sbiDY;      // scroll bar position range
            // Math.abs keeps the range positive when the content is shorter than the view.
            int cposDY = Math.abs(cDY - vDY); // content position range
            // Content scrolled down the page sits at a negative y, so negating gives the scrolled
            // distance.
            int cY = m_pContent.getY()*-1;     // content y pos

            int sY = 0;
            // Maps scrolled distance onto thumb travel: content at y -150 gives 150*60/300 = 30; a
            // zero range leaves the thumb at 0.
            if(cposDY != 0)
                sY = cY*sposDY/cposDY;       // scroll bar y

            if (m_scrollBar != null)
                m_scrollBar.draw(g, pos.x + xOffset + (size.x/2), pos.y + yOffset + yArwOffset + sY, 17);
            else
            {
                // The track and thumb rectangles are drawn only when the content is taller than
                // the view, whereas a thumb image is drawn in every case.
                if(cDY > vDY)
                {
                    g.fillRect(pos.x+xOffset, pos.y+yOffset+yArwOffset, size.x, sDY, m_sbColor);

                    g.fillRect(pos.x + xOffset, pos.y + yOffset + yArwOffset + sY, size.x, sbiDY, m_sbPosColor);
                }
            }

            // Cached for the next press's hit test, in track-relative coordinates that do not
            // include the arrow offset.
            m_lastSBPos = sY;
            m_lastSBSize = sbiDY;
        }
        else
        {
            int arw1DX = 0, arw2DX = 0;
            if (m_imgArrow1 != null)
            {
                m_imgArrow1.draw(g,pos.x+xOffset,pos.y+yOffset,Graphics.TOPLEFT);
                arw1DX = m_imgArrow1.getWidth();
            }
            if (m_imgArrow2 != null)
            {
                m_imgArrow2.draw(g,pos.x+xOffset+size.x,pos.y+yOffset,9);
                arw2DX = m_imgArrow2.getWidth();
            }

            // Unlike the vertical bar, the track subtracts each arrow's own width and the thumb
            // width is not capped to the track.
            int sDX = size.x - (arw1DX+arw2DX);
            int vDX = size.x;
            int cDX = m_pContent.getDX();

            int sbiDX = 0;
            if(cDX != 0)
                sbiDX = vDX*sDX/cDX;               // scroll bar width
            if (m_scrollBar != null)
                sbiDX = m_scrollBar.getWidth();

            int sposDX = sDX - sbiDX;      // scroll bar position range
            int cposDX = Math.abs(cDX - vDX); // content position range
            int cX = m_pContent.getX()*-1;     // content x pos

            int sX = 0;
            if(cposDX != 0)
                sX = cX*sposDX/cposDX;       // scroll bar x

            if (m_scrollBar != null)
                m_scrollBar.draw(g, pos.x + xOffset + arw1DX + sX, pos.y + yOffset + size.y / 2, 36);
            else
            {
                // The horizontal fallback draws only the thumb, with no track behind it.
                g.fillRect(pos.x + xOffset + arw1DX + sX, pos.y + yOffset, sbiDX, size.y, m_sbColor);
            }

            m_lastSBPos = sX;
            m_lastSBSize = sbiDX;
        }
    }
}
