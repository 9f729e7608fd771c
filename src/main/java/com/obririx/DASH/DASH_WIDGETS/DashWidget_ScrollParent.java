/*
 * Turns one content widget into a scrolled view by setting its position to offsets of zero or
 * below inside this widget. BEGIN/END scroll events run a timed scroll that Update speeds up over
 * time. AMT events set an offset measured from a recorded start position. Touch drags move the
 * content along one locked axis, and a release can start a weighted scroll from the average of
 * recent drag deltas. The flags m_isScrollingV/H and m_isSV_Amt/m_isSH_Amt pick which of these
 * HandleEvent and Update act on. The scrollbars stay in the child list after the content.
 */
package com.obririx.DASH.DASH_WIDGETS;

import com.obririx.DASH.AEERect;
import com.obririx.DASH.DashImage;
import com.obririx.DASH.DashResourceProvider;
import com.obririx.DASH.Vector2D;

/**
 * Scrolling Parent functionality class.
 */
public class DashWidget_ScrollParent extends DashWidget_Parent {
    /**
     * True while the vertical axis is in any scroll mode: timed, amount, touch drag or weighted.
     */
    protected boolean m_isScrollingV;

    protected boolean m_isSV_Amt; //scrolling to a set amount?
    /**
     * Content Y when a timed or amount scroll starts; during a touch drag it holds the last screen
     * Y of the touch instead.
     */
    protected int m_svStartPos;

    protected boolean m_isScrollingH;
    protected boolean m_isSH_Amt; //scrolling to a set amount?
    /**
     * Horizontal mirror of the vertical fields: content X at scroll start, or the last screen X of
     * the touch during a drag.
     */
    protected int m_shStartPos;

    /**
     * Null when that axis was turned off in the constructor; both bars are created with id -1 and
     * this widget as owner.
     */
    protected DashWidget_Scrollbar m_dwScrollV;
    protected DashWidget_Scrollbar m_dwScrollH;

    /**
     * The single scrolled widget; while it is null, HandleEvent returns false for every event.
     */
    protected DashWidget m_pContent;
    /**
     * Set from params[0] > 0 of a begin event; when true, Update applies negative offsets, so the
     * content moves up or left.
     */
    protected boolean m_svDirection;
    protected long m_svStartTime;
    protected boolean m_shDirection;
    protected long m_shStartTime;

    /**
     * Running sum of drag deltas since the press, used to choose the drag axis; reset on release.
     */
    protected Vector2D m_dragged;
    /**
     * Ring buffer of recent per-event drag deltas on the locked axis; the start and end indices
     * bound its live entries.
     */
    protected int[] m_scrollWeight;

    protected int m_scrollWeightEnd;
    protected int m_scrollWeightStart;

    /**
     * Set by a release with a nonzero average drag delta; any new touch press clears it.
     */
    protected boolean m_isWeightedScroll;
    protected int m_weightedScrollVelocity;

    public DashWidget_ScrollParent(int _id, Vector2D _pos, Vector2D _size, boolean scrollVert, boolean scrollHoriz, DashImage arwUp, DashImage arwDown, DashImage arwLeft, DashImage arwRight, DashImage imgScrollVert, DashImage imgScrollHoriz) {
        super(_id, _pos, _size);

        m_dwScrollV = null;
        m_dwScrollH = null;

        m_pContent = null;

        // Scrollbars go straight into m_children because this class's addChild treats the first
        // widget it gets as the content.
        if (scrollVert == true) {
            m_dwScrollV = new DashWidget_Scrollbar(-1, this, true, arwUp, arwDown, imgScrollVert);

            m_children.addElement(m_dwScrollV);
        }
        if (scrollHoriz == true) {
            m_dwScrollH = new DashWidget_Scrollbar(-1, this, false, arwLeft, arwRight, imgScrollHoriz);

            m_children.addElement(m_dwScrollH);
        }

        //if both scrollbars on, make room for each other

        if (scrollVert == true && scrollHoriz == true) {
            // Shortens the vertical bar by the horizontal bar's height and the horizontal bar by
            // the vertical bar's width.
            Vector2D sz = m_dwScrollV.getSize();
            sz.y -= m_dwScrollH.getDY();
            m_dwScrollV.resize(sz);

            sz = m_dwScrollH.getSize();
            sz.x -= m_dwScrollV.getDX();
            m_dwScrollH.resize(sz);
        }

        m_isScrollingV = false;
        m_isSV_Amt = false;
        m_svStartTime = 0;

        m_isScrollingH = false;
        m_isSV_Amt = false;
        m_shStartTime = 0;

        // The ring starts empty, with start == end.
        m_scrollWeight = new int[SCROLL_WEIGHT_DEPTH];
        m_dragged = new Vector2D(0, 0);
        m_scrollWeightEnd = 0;
        m_scrollWeightStart = 0;

        m_isWeightedScroll = false;
        m_weightedScrollVelocity = 0;
    }

    /**
     * Returns this widget's rectangle minus the thickness of each present scrollbar; timed and
     * amount scrolls clamp against it, while touch drags use the full size.
     */
    public AEERect getVisibleArea() {
        AEERect area = new AEERect(pos.x, pos.y, size.x, size.y);
        if (m_dwScrollV != null) {
            area.dx -= m_dwScrollV.getDX();
        }
        if (m_dwScrollH != null) {
            area.dy -= m_dwScrollH.getDY();
        }

        return area;
    }

    public void addChild(DashWidget widget) {
        // Only the first non-null widget becomes the content; later calls do nothing until
        // clearChildren resets m_pContent.
        if (widget != null && m_pContent == null) {
            m_pContent = widget;
            if (m_dwScrollV != null) {
                m_dwScrollV.setTarget(m_pContent);
            }
            if (m_dwScrollH != null) {
                m_dwScrollH.setTarget(m_pContent);
            }
            // Rebuilds the list with the content first, so Draw paints the scrollbars over it and
            // the parent's last-first event loop offers events to the scrollbars before the
            // content.
            m_children.removeAllElements();
            m_children.addElement(widget);

            if (m_dwScrollV != null) {
                m_children.addElement(m_dwScrollV);
            }
            if (m_dwScrollH != null) {
                m_children.addElement(m_dwScrollH);
            }

            widget.setParent(this);
        }
    }

    public void clearChildren() {
        // Scrollbar targets are detached only when the list is non-empty; content and scroll state
        // are reset either way.
        if (m_children.size() > 0) {
            if (m_dwScrollV != null) {
                m_dwScrollV.setTarget(null);
            }
            if (m_dwScrollH != null) {
                m_dwScrollH.setTarget(null);
            }
        }
        m_pContent = null;
        m_isScrollingV = false;
        m_isScrollingH = false;
        m_children.removeAllElements();

        // Re-adds the scrollbars so they survive clearing, ready for the next addChild.
        if (m_dwScrollV != null) {
            m_children.addElement(m_dwScrollV);
        }
        if (m_dwScrollH != null) {
            m_children.addElement(m_dwScrollH);
        }

    }

    public boolean HandleEvent(DashWidgetDefines.eDWD_Events evt, int uidFrom, int[] params) {
        if (m_pContent == null) {
            return false;
        }
        else if (evt == DashWidgetDefines.eDWD_Events.DWD_SCROLL_VERT_BEGIN && m_dwScrollV != null) {
            // A begin is refused while this axis is already scrolling in any mode.
            if (m_isScrollingV == true) {
                return false;
            }
            else {
                m_isScrollingV = true;
                m_isSV_Amt = false;
                m_svDirection = (params[0] > 0);
                m_svStartPos = m_pContent.getY();
                m_svStartTime = DashResourceProvider.getAppTime();
                return true;
            }
        }
        else if (evt == DashWidgetDefines.eDWD_Events.DWD_SCROLL_VERT_END && m_dwScrollV != null) {
            // END stops only a timed scroll; an amount scroll must be ended with AMT_END.
            if (m_isScrollingV == true && m_isSV_Amt == false) {
                m_isScrollingV = false;
                return true;
            }
            else {
                return false;
            }
        }
        else if (evt == DashWidgetDefines.eDWD_Events.DWD_SCROLL_VERT_AMT_START && m_dwScrollV != null) {
            if (m_isScrollingV == true) {
                return false;
            }
            else {
                m_isScrollingV = true;
                m_isSV_Amt = true;
                m_svStartPos = m_pContent.getY();
                return true;
            }
        }
        else if (evt == DashWidgetDefines.eDWD_Events.DWD_SCROLL_VERT_AMT && m_dwScrollV != null) {
            if (m_isScrollingV == true && m_isSV_Amt == true) {
                // params[0] is the total offset from the start position, not an increment; svDY is
                // the lowest allowed Y. Example: visible height 200 and content height 500 give
                // svDY = -300; with start 0, an offset of -350 is cut to -300.
                int offset = params[0];
                int svDY = Math.abs(getVisibleArea().dy - m_pContent.getDY()) * -1;

                if (m_svStartPos + offset > 0) {
                    offset = 0 - m_svStartPos;
                }
                else if (m_svStartPos + offset < svDY) {
                    offset = svDY - m_svStartPos;
                }

                m_pContent.setPos(new Vector2D(m_pContent.getX(), m_svStartPos + offset));
                return true;
            }
            else {
                return false;
            }
        }
        else if (evt == DashWidgetDefines.eDWD_Events.DWD_SCROLL_VERT_AMT_END && m_dwScrollV != null) {
            if (m_isScrollingV == true && m_isSV_Amt == true) {
                m_isScrollingV = false;
                return true;
            }
            else {
                return false;
            }
        }
        else if (evt == DashWidgetDefines.eDWD_Events.DWD_SCROLL_HORIZ_BEGIN && m_dwScrollH != null) {
            if (m_isScrollingH == true) {
                return false;
            }
            else {
                m_isScrollingH = true;
                m_isSH_Amt = false;
                m_shDirection = (params[0] > 0);
                m_shStartPos = m_pContent.getX();
                m_shStartTime = DashResourceProvider.getAppTime();
                return true;
            }
        }
        else if (evt == DashWidgetDefines.eDWD_Events.DWD_SCROLL_HORIZ_END && m_dwScrollH != null) {
            if (m_isScrollingH == true && m_isSH_Amt == false) {
                m_isScrollingH = false;
                return true;
            }
            else {
                return false;
            }
        }
        else if (evt == DashWidgetDefines.eDWD_Events.DWD_SCROLL_HORIZ_AMT_START && m_dwScrollH != null) {
            if (m_isScrollingH == true) {
                return false;
            }
            else {
                m_isScrollingH = true;
                m_isSH_Amt = true;
                m_shStartPos = m_pContent.getX();
                return true;
            }
        }
        else if (evt == DashWidgetDefines.eDWD_Events.DWD_SCROLL_HORIZ_AMT && m_dwScrollH != null) {
            if (m_isScrollingH == true && m_isSH_Amt == true) {
                // Same clamp as the vertical amount scroll, applied to X between shDX and 0.
                int offset = params[0];
                int shDX = Math.abs(getVisibleArea().dx - m_pContent.getDX()) * -1;

                if (m_shStartPos + offset > 0) {
                    offset = 0 - m_shStartPos;
                }
                else if (m_shStartPos + offset < shDX) {
                    offset = shDX - m_shStartPos;
                }

                m_pContent.setPos(new Vector2D(m_shStartPos + offset, m_pContent.getY()));
                return true;
            }
            else {
                return false;
            }
        }
        else if (evt == DashWidgetDefines.eDWD_Events.DWD_SCROLL_HORIZ_AMT_END && m_dwScrollH != null) {
            if (m_isScrollingH == true && m_isSH_Amt == true) {
                m_isScrollingH = false;
                return true;
            }
            else {
                return false;
            }
        }
        else if (evt == DashWidgetDefines.eDWD_Events.DWD_TOUCH_PRESS) {
            // A press that finds no scroll running arms both axes for dragging. Setting the Amt
            // flags stops Update from treating this as a timed scroll.
            if (!m_isScrollingH && !m_isScrollingV) {
                m_isScrollingV = true;
                m_isScrollingH = true;
                m_scrollWeightStart = 0;
                m_scrollWeightEnd = 0;
                // drags come in screen coordinates: start from the press point on the screen
                m_shStartPos = params[0];
                m_svStartPos = params[1];
                // Adds every ancestor's position to turn the press point into screen coordinates.
                for (DashWidget_Parent p = pParent; p != null; p = p.getParent()) {
                    m_shStartPos += p.getX();
                    m_svStartPos += p.getY();
                }
                m_isSV_Amt = true;
                m_isSH_Amt = true;

            }

            // Any press stops a weighted scroll in progress.
            m_isWeightedScroll = false;

            // Point relative to this widget, the space in which the content is tested and receives
            // the event.
            Vector2D point = new Vector2D(params[0], params[1]);
            point.subtract(pos);

            if (m_pContent.isPointInWidget(point) == false) {
                return false;
            }
            else if (m_pContent.isActive() == false) {
                return false;
            }
            else {
                int[] op = { point.x, point.y };
                m_pContent.HandleEvent(evt, uidFrom, op);
            }

            // Returns false even after the content got the press, so the parent's loop keeps
            // offering the press to other siblings.
            return false;
        }

        else if (evt == DashWidgetDefines.eDWD_Events.DWD_TOUCH_DRAG) {
            if (m_isScrollingH == false && m_isScrollingV == false) {
                return false;
            }
            else {
                // Delta since the last touch point; storing the new point makes the next drag
                // event relative to this one.
                Vector2D dv = new Vector2D(params[0] - m_shStartPos, params[1] - m_svStartPos);
                m_shStartPos = params[0];

                m_svStartPos = params[1];

                // How far the content exceeds the full widget size on each axis; zero or less
                // means that axis cannot scroll.
                int dy = m_pContent.getDY() - size.y;
                int dx = m_pContent.getDX() - size.x;

                if ((dx <= 0) && (dy <= 0)) {
                    return false;
                }

                // Drops at most one axis here, since the case where both lack room returned above.
                if (dx <= 0) {
                    m_isScrollingH = false;
                }
                else if (dy <= 0) {
                    m_isScrollingV = false;
                }

                m_dragged.add(dv);

                //find largest direction of drag and turn off other scroll
                if (Math.abs(m_dragged.x) > Math.abs(m_dragged.y) && m_isScrollingH && m_isScrollingV && dx > 0) {
                    // With horizontal movement dominant, the drag is consumed without moving until
                    // |x| reaches DRAG_MOVE_DEADZONE; then vertical is dropped and the drag stays
                    // horizontal.
                    if (Math.abs(m_dragged.x) < DashWidget_Button.DRAG_MOVE_DEADZONE) {
                        return true;
                    }
                    m_isScrollingV = false;
                }
                else if (m_isScrollingV && m_isScrollingH && dy > 0) {
                    // Otherwise, including ties, the same dead-zone wait applies to the vertical
                    // axis before horizontal is dropped.
                    if (Math.abs(m_dragged.y) < DashWidget_Button.DRAG_MOVE_DEADZONE) {
                        return true;
                    }
                    m_isScrollingH = false;
                }

                if (m_isScrollingH) {
                    // Records the delta for the weighted scroll, then sets X to current X plus
                    // delta, clamped to the range -dx to 0.
                    addScrollAmount(dv.x);
                    dv.x += m_pContent.getX();
                    dv.y = m_pContent.getY();
                    if (dv.x > 0) {
                        dv.x = 0;
                    }
                    if (dv.x < (dx * -1)) {
                        dv.x = dx * -1;
                    }
                    m_pContent.setPos(dv);
                }
                else if (m_isScrollingV) {
                    addScrollAmount(dv.y);
                    dv.x = m_pContent.getX();

                    // Caps the vertical step at 30 per event: with Y at -100, a delta of 10 gives
                    // -90 and a delta of 45 gives -70, before clamping to -dy to 0.
                    if (dv.y <= 30 && dv.y >= -30) {
                        dv.y += m_pContent.getY();
                    }
                    else if (dv.y > 0) {
                        dv.y = m_pContent.getY() + 30;
                    }
                    else {
                        dv.y = m_pContent.getY() - 30;
                    }

                    if (dv.y > 0) {
                        dv.y = 0;
                    }
                    if (dv.y < (dy * -1)) {
                        dv.y = dy * -1;
                    }
                    m_pContent.setPos(dv);
                }
                // The drag is forwarded only after the content has moved; true comes back only
                // when the content received it.
                Vector2D point = new Vector2D(params[0], params[1]);
                point.subtract(pos);

                if (m_pContent.isPointInWidget(point) == false) {
                    return false;
                }
                else if (m_pContent.isActive() == false) {
                    return false;
                }
                else {
                    int[] op = { point.x, point.y };
                    m_pContent.HandleEvent(evt, uidFrom, op);
                    return true;
                }
            }

        }
        else if (evt == DashWidgetDefines.eDWD_Events.DWD_TOUCH_RELEASE) {
            Vector2D point = new Vector2D(params[0], params[1]);
            point.subtract(pos);

            // A release outside the content cancels scrolling and returns false, so no weighted
            // scroll starts.
            if (m_pContent.isPointInWidget(point) == false) {
                m_isScrollingV = false;
                m_isScrollingH = false;
                m_dragged = new Vector2D(0, 0);
                return false;
            }
            else if (m_pContent.isActive() == false) {
                // Inactive content returns false and leaves the scroll flags as they were.
                return false;
            }
            else {
                int[] op = { point.x, point.y };
                m_pContent.HandleEvent(evt, uidFrom, op);

                if (m_isScrollingV || m_isScrollingH) {
                    // Averages the recent deltas; integer division can round a small average to
                    // zero, and then scrolling simply stops.
                    int scrollWeight = getScrollWeight();
                    if (Math.abs(scrollWeight) > 0) {
                        m_isWeightedScroll = true;
                        m_weightedScrollVelocity = scrollWeight;
                    }
                    else {
                        m_isScrollingV = false;
                        m_isScrollingH = false;
                    }
                    m_dragged = new Vector2D(0, 0);
                    return true;
                }
            }
            return false;
        }
        // Any other event, or a scroll event for an axis without a scrollbar, goes through
        // DashWidget_Parent's dispatch.
        return super.HandleEvent(evt, uidFrom, params);

    }

    public void Update() {
        //if currently scrolling, update the scroll
        if (m_isScrollingV == true && m_isSV_Amt == false) {
            // Offset is 1 + dt/30, plus (dt-1000)/20 after one second, plus (dt-2500)/10 after 2.5
            // seconds. For dt = 3000 this gives 1 + 100 + 100 + 50 = 251. The position is computed
            // from the start position, so it depends only on elapsed time.
            long dt = DashResourceProvider.getAppTime() - m_svStartTime;
            int svDY = Math.abs(getVisibleArea().dy - m_pContent.getDY()) * -1;

            //magic scroll math
            int offset = 1;
            offset += (int) (dt / 30);
            if (dt > 1000) {
                offset += (int) ((dt - 1000) / 20);
            }
            if (dt > 2500) {
                offset += (int) ((dt - 2500) / 10);
            }

            if (m_svDirection == true) {
                offset *= -1;
            }

            // Clamps as in the amount scroll, so Y stays between svDY and 0.
            if (m_svStartPos + offset > 0) {
                offset = 0 - m_svStartPos;
            }
            else if (m_svStartPos + offset < svDY) {
                offset = svDY - m_svStartPos;
            }

            m_pContent.setPos(new Vector2D(m_pContent.getX(), m_svStartPos + offset));
        }

        if (m_isScrollingH == true && m_isSH_Amt == false) {
            long dt = DashResourceProvider.getAppTime() - m_shStartTime;
            // Same time-based offset as the vertical timed scroll, applied to X and clamped
            // between shDX and 0.
            int shDX = Math.abs(getVisibleArea().dx - m_pContent.getDX()) * -1;

            //magic scroll math
            int offset = 1;
            offset += (int) (dt / 30);
            if (dt > 1000) {
                offset += (int) ((dt - 1000) / 20);
            }
            if (dt > 2500) {
                offset += (int) ((dt - 2500) / 10);
            }

            if (m_shDirection == true) {
                offset *= -1;
            }

            if (m_shStartPos + offset > 0) {
                offset = 0 - m_shStartPos;
            }
            else if (m_shStartPos + offset < shDX) {
                offset = shDX - m_shStartPos;
            }

            m_pContent.setPos(new Vector2D(m_shStartPos + offset, m_pContent.getY()));
        }
        if (m_isWeightedScroll) {
            //calculate weighted scrolling
            int offset = m_weightedScrollVelocity;

            if (m_weightedScrollVelocity > 0) {
                m_weightedScrollVelocity = 0;
            }
            else {
                m_weightedScrollVelocity = 0;
            }
            if ((offset <= 0 && m_weightedScrollVelocity >= 0) || (offset >= 0 && m_weightedScrollVelocity <= 0)) {
                m_weightedScrollVelocity = 0;
                m_isWeightedScroll = false;
                m_isScrollingV = false;
                m_isScrollingH = false;
            }
            else {
                if (m_isScrollingH) {
                    // The clamp uses the full widget size, as touch dragging does.
                    int dx = m_pContent.getDX() - size.x;
                    int hPos = m_pContent.getX() + offset;
                    if (hPos > 0) {
                        hPos = 0;
                    }
                    if (hPos < (dx * -1)) {
                        hPos = dx * -1;
                    }
                    m_pContent.setPos(new Vector2D(hPos, m_pContent.getY()));
                }
                else if (m_isScrollingV) {
                    int dy = m_pContent.getDY() - size.y;
                    int vPos = m_pContent.getY() + offset;
                    if (vPos > 0) {
                        vPos = 0;
                    }
                    if (vPos < (dy * -1)) {
                        vPos = dy * -1;
                    }
                    m_pContent.setPos(new Vector2D(m_pContent.getX(), vPos));
                }
                else {
                    m_isWeightedScroll = false;
                    m_isScrollingV = false;
                    m_isScrollingH = false;
                }
            }
        }
    }

    /**
     * Sets the content position directly with no clamping; the arguments are positions, normally
     * zero or below, not deltas. Does nothing when there is no content.
     */
    public void setScrollPosition(int dx, int dy) {
        if (m_pContent != null) {
            m_pContent.setPos(new Vector2D(dx, dy));
        }
    }

    /**
     * Writes at end and advances it; when end catches start, start advances, dropping the oldest
     * entry, so at most SCROLL_WEIGHT_DEPTH - 1 entries lie between them.
     */
    protected void addScrollAmount(int amount) {
        m_scrollWeight[m_scrollWeightEnd] = amount;

        m_scrollWeightEnd = (m_scrollWeightEnd + 1) % SCROLL_WEIGHT_DEPTH;

        if (m_scrollWeightEnd == m_scrollWeightStart) {
            m_scrollWeightStart = (m_scrollWeightStart + 1) % SCROLL_WEIGHT_DEPTH;
        }
    }

    protected int getScrollWeight() {
        int i, weightedAmount;
        weightedAmount = 0;

        // Once wrapped, averages every slot of the array; otherwise averages slots start to end-1
        // and returns 0 when empty. Example: deltas 10, 20, 31 give 61 / 3 = 20.
        if (m_scrollWeightEnd < m_scrollWeightStart) {
            for (i = 0; i < SCROLL_WEIGHT_DEPTH; i++) {
                weightedAmount += m_scrollWeight[i];
            }
            weightedAmount /= SCROLL_WEIGHT_DEPTH;

            return weightedAmount;
        }
        else {
            for (i = m_scrollWeightStart; i < m_scrollWeightEnd; i++) {
                weightedAmount += m_scrollWeight[i];
            }
            if ((m_scrollWeightEnd - m_scrollWeightStart) != 0) {
                weightedAmount /= (m_scrollWeightEnd - m_scrollWeightStart);
            }

            return weightedAmount;
        }
    }

    /**
     * Needs content to have been added; with m_pContent null this call throws
     * NullPointerException.
     */
    public int getScrollPositionV() {
        return m_pContent.getY();
    }

    public int getScrollPositionH() {
        return m_pContent.getX();
    }
}
