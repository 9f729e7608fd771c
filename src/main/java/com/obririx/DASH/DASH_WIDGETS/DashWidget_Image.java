/*
 * Shows one frame of an image looked up by resource ID through DashResourceProvider, sizes the
 * widget to the image whenever a lookup succeeds, and draws only while visible and an image is
 * loaded.
 */
package com.obririx.DASH.DASH_WIDGETS;

import com.obririx.DASH.DashImage;
import com.obririx.DASH.DashResourceProvider;
import com.obririx.DASH.Graphics;
import com.obririx.DASH.Vector2D;

public class DashWidget_Image extends DashWidget {
    protected int m_frameNum = 0;
    protected DashImage m_img;

    public DashWidget_Image(int _id, Vector2D _pos, int resID) {
        super(_id, _pos, new Vector2D());
        this.m_img = DashResourceProvider.getImage(resID);
        if (this.m_img != null) {
            this.size.x = this.m_img.getWidth();
            this.size.y = this.m_img.getHeight();
        }
        this.m_frameNum = 0;
    }

    public DashWidget_Image(int _id, Vector2D _pos, int resID, int frameNum) {
        super(_id, _pos, new Vector2D());
        this.m_img = DashResourceProvider.getImage(resID);
        if (this.m_img != null) {
            this.size.x = this.m_img.getWidth();
            this.size.y = this.m_img.getHeight();
        }
        this.m_frameNum = frameNum;
    }

    /**
     * A frameNum of -1 keeps the current frame. If the lookup fails, m_img becomes null, so Draw
     * paints nothing, while size keeps its previous values.
     */
    public void setImage(int resID, int frameNum) {
        this.m_img = DashResourceProvider.getImage(resID);
        if (this.m_img != null) {
            this.size.x = this.m_img.getWidth();
            this.size.y = this.m_img.getHeight();
        }
        if (frameNum != -1) {
            this.m_frameNum = frameNum;
        }
    }

    public void Draw(Graphics g, int xOffset, int yOffset) {
        if (this.visible && this.m_img != null) {
            // The image is drawn with its top-left corner at pos plus the parent's offsets.
            this.m_img.draw(g, this.pos.x + xOffset, this.pos.y + yOffset, this.m_frameNum, Graphics.TOPLEFT);
        }
    }
}
