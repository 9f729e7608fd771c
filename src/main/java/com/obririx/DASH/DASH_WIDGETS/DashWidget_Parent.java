package com.obririx.DASH.DASH_WIDGETS;

import com.obririx.DASH.AEERect;
import com.obririx.DASH.DashResourceProvider;
import com.obririx.DASH.Graphics;
import com.obririx.DASH.Vector2D;

import java.util.Vector;

/**
 * DASH Parent widget class. Allows its children to
 * get drawn, updated, etc.
 */
public class DashWidget_Parent extends DashWidget {
    /**
     * Children in add order: drawn first to last, so later ones paint on top, while events go to
     * them last to first.
     */
    protected Vector<DashWidget> m_children;

    /**
    DashWidget_Parent(uID, pos, size)
    Creates a parent widget with the given uid, at the indicated position and size
  */
    public DashWidget_Parent(int _id, Vector2D _pos, Vector2D _size) {
        super(_id, _pos, _size);
        m_children = new Vector<DashWidget>();
    }

    /**
      Updates its children while active.
    */
    public void Update() {
        if (active) {
            for (int i = 0; i < m_children.size(); i++)
                m_children.elementAt(i).Update();
        }
    }

    /**
     * Reused on every Draw so the clip can be put back after the children without allocating; each
     * parent has its own copy.
     */
    private AEERect saveClip = new AEERect();

    /**
      Draw children
    */
    public void Draw(Graphics g, int xOffset, int yOffset) {
        if (visible) {

            // Alpha is set only when this widget is not fully opaque and cleared only under the
            // same check, so both checks must stay paired.
            if (m_alphaValue != 1.0f) {
                DashResourceProvider.setDrawingAlpha(m_alphaValue);
            }
            // Read before scaling so the exact previous scale is put back, not undone by dividing.
            float oldScale = g.getScaleX();
            if (m_scale != 1.0f) {
                g.scale(m_scale);
            }
            //get current clip
            saveClip.x = g.getClipX();
            saveClip.y = g.getClipY();
            saveClip.dx = g.getClipWidth();
            saveClip.dy = g.getClipHeight();
            //union current clip with parent size
            DashWidget savedWidget = new DashWidget(0, new Vector2D(saveClip.x, saveClip.y),
                    new Vector2D(saveClip.dx, saveClip.dy));

            // pos is relative to the offset the parent passes in, so this is the widget's area in
            // drawing coordinates.
            DashWidget widgetArea = new DashWidget(0, pos.sum(new Vector2D(xOffset, yOffset)), size);

            AEERect unionRect = savedWidget.getUnion(widgetArea);
            // Children draw inside this clip, offset by this widget's drawing position so their
            // own positions are relative to it; the saved clip is restored once they are done.
            g.setClip(unionRect.x, unionRect.y, unionRect.dx, unionRect.dy);
            //draw children
            for (int i = 0; i < m_children.size(); i++)
                m_children.elementAt(i).Draw(g, pos.x + xOffset, pos.y + yOffset);
            //reset clipping
            g.setClip(saveClip.x, saveClip.y, saveClip.dx, saveClip.dy);
            if (m_scale != 1.0f) {
                g.setScale(oldScale);
            }
            if (m_alphaValue != 1.0f) {
                DashResourceProvider.clearDrawingAlpha();
            }
        }

    }

    /**
    Passes events to the children, last added first, while active and visible.
    Touch press coordinates are made relative to this widget.
  */
    public boolean HandleEvent(DashWidgetDefines.eDWD_Events evt, int uidFrom, int[] params) {
        if (active && visible) {
            int i;
            DashWidget child;
            int[] oParams;

            // Starts at the last added child, which is drawn on top, so it sees events first.
            for (i = m_children.size() - 1; i >= 0; i--) //pass all events to all widgets
            {
                child = m_children.elementAt(i);
                //special case of adjusting touchscreen event coords
                if (evt == DashWidgetDefines.eDWD_Events.DWD_TOUCH_PRESS) {
                    // Coordinates arrive relative to the parent; subtracting pos makes them
                    // relative to this widget. Only a child containing the point gets the press,
                    // and the first one to accept it ends the walk.
                    Vector2D point = new Vector2D(params[0], params[1]);
                    point.subtract(pos);

                    if (child.isPointInWidget(point)) {
                        oParams = new int[] { point.x, point.y };
                        if (child.HandleEvent(evt, uidFrom, oParams))
                            return true;
                    }
                }
                else if (child.HandleEvent(evt, uidFrom, params))
                {
                    // Release and drag keep going to every child even after one handles them, so
                    // each child that tracked a press can finish; the method then returns false
                    // for them.
                    if (evt != DashWidgetDefines.eDWD_Events.DWD_TOUCH_RELEASE && evt != DashWidgetDefines.eDWD_Events.DWD_TOUCH_DRAG) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
    Add child to parent's list of children
  */
    public void addChild(DashWidget widget) {
        // Order of addition decides drawing and event order.
        m_children.addElement(widget);
        widget.setParent(this);

    }

    /**
    Remove the given child
  */
    public boolean removeChild(DashWidget child) {
        if (child != null) {
            int i;
            for (i = 0; i < m_children.size(); i++) {
                DashWidget dw = m_children.elementAt(i);
                // Matches by reference and removes only the first occurrence; a null or absent
                // child returns false.
                if (dw == child) {
                    m_children.removeElementAt(i);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
    Clears all children from the parent's list
  */
    public void clearChildren() {
        m_children.removeAllElements();
    }

    /**
    Gets child that matches ID
  */
    public DashWidget getChildByID(int childID) {

        DashWidget c;
        // Depth-first search: this widget first, then each child's subtree in add order; the first
        // match wins and null entries are skipped.
        if (childID != uid) {
            for (int i = 0; i < m_children.size(); i++) {
                DashWidget dw = m_children.elementAt(i);
                if (dw != null) {
                    c = dw.getChildByID(childID);
                    if (c != null) {
                        return c;
                    }
                }
            }
        }
        else
        {
            return this;
        }
        return null;

    }

    /**
    Get Child by Index
  */
    public DashWidget getChildByIdx(int index) {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0..size-1.
        return m_children.elementAt(index);
    }

    /**
    Get last child
  */
    public DashWidget getLastChild() {
        DashWidget dw;
        // An empty list yields null rather than an exception.
        if (m_children.size() < 1) {
            dw = null;
        }
        else {
            dw = m_children.elementAt(m_children.size() - 1);
        }
        return dw;
    }

    /**
    Gets the number of children in widget
  */
    public int getNumChildren() {
        return m_children.size();
    }

}
