/*
 * Draws a rectangular panel: the interior is filled according to m_fillMode (aligned background
 * image or colour, image only, tiled image, or a colour rectangle with opacity), then a border is
 * drawn from frames of the border image. Border thickness comes from frame 0 (left and top), frame
 * 2 (right) and frame 6 (bottom). Each Draw call recomputes the interior into the scratch
 * rectangle area from the current offsets, saves the caller's clip in saveClip, narrows the clip
 * while filling and tiling edges, and restores it.
 */
package com.obririx.DASH.DASH_WIDGETS;

import com.obririx.DASH.AEERect;
import com.obririx.DASH.DashImage;
import com.obririx.DASH.Graphics;
import com.obririx.DASH.Vector2D;

public class DashWidget_Frame extends DashWidget {
    /**
     * These are the values of m_fillMode that Draw switches on; 0, a colour fill when no
     * background image is set, is the constructor's default.
     */
    public static final byte DW_FRAME_BG_ONLY = 1;
    public static final byte DW_FRAME_BG_TILED = 2;
    public static final byte DW_FRAME_BG_W_FILL = 0;
    public static final byte DW_FRAME_FILL_FRAME = 3;
    protected AEERect m_fillArea;
    protected DashImage m_imgBorder;
    protected DashImage m_imgBackground;
    private AEERect area;
    private AEERect saveClip;
    protected long m_bgAlign;
    protected long m_fillColor;
    protected int m_fillMode;
    protected float m_fillOpacity;

    public DashWidget_Frame(int _id, Vector2D _pos, Vector2D _size, boolean interior, DashImage border, DashImage background, long bgAlign, int colorFill) {
        super(_id, _pos, _size);
        this.m_imgBorder = border;
        this.m_imgBackground = background;
        this.area = new AEERect();
        this.saveClip = new AEERect();
        this.m_fillArea = new AEERect();
        this.m_bgAlign = bgAlign;
        this.m_fillColor = colorFill;
        this.m_fillMode = 0;
        // With interior false the given pos and size mean the inner area, so the bounds grow
        // outward by the border; e.g. 100x50 with a 4-pixel frame 0 and 3-pixel frames 2 and 6
        // becomes 107x57, moved 4 pixels up and left.
        if (!interior && this.m_imgBorder != null) {
            this.pos.x -= this.m_imgBorder.getWidth(0);
            this.size.x += this.m_imgBorder.getWidth(0) + this.m_imgBorder.getWidth(2);
            this.pos.y -= this.m_imgBorder.getHeight(0);
            this.size.y += this.m_imgBorder.getHeight(0) + this.m_imgBorder.getHeight(6);
        }
        this.m_fillOpacity = 1.0f;
        this.m_fillArea.x = this.pos.x;
        this.m_fillArea.y = this.pos.y;
        this.m_fillArea.dx = this.size.x;
        this.m_fillArea.dy = this.size.y;
        // m_fillArea starts as the interior inside the border, stored without draw offsets; only
        // FILL_FRAME uses it.
        if (this.m_imgBorder != null) {
            this.m_fillArea.x += this.m_imgBorder.getWidth(0);
            this.m_fillArea.dx -= this.m_imgBorder.getWidth(0) + this.m_imgBorder.getWidth(2);
            this.m_fillArea.y += this.m_imgBorder.getHeight(0);
            this.m_fillArea.dy -= this.m_imgBorder.getHeight(0) + this.m_imgBorder.getHeight(6);
        }
    }

    public void setFillMode(int mode) {
        this.m_fillMode = mode;
    }

    /**
     * Insets the full widget bounds, border included, by x on the left and right and by y on the
     * top and bottom; e.g. size 100x40 with margins 10, 5 gives an 80x30 area at pos + (10, 5).
     */
    public void setFillMargin(int x, int y) {
        this.m_fillArea.x = this.pos.x + x;
        this.m_fillArea.y = this.pos.y + y;
        this.m_fillArea.dx = this.size.x - (x * 2);
        this.m_fillArea.dy = this.size.y - (y * 2);
    }

    public void setFillOpacity(float opacity) {
        this.m_fillOpacity = opacity;
    }

    public void Draw(Graphics g, int xOffset, int yOffset) {
        int hLen;
        int tx;
        int vLen;
        int ty;
        if (this.visible) {
            this.area.x = this.pos.x + xOffset;
            this.area.y = this.pos.y + yOffset;
            this.area.dx = this.size.x;
            this.area.dy = this.size.y;
            if (this.m_imgBorder != null) {
                this.area.x += this.m_imgBorder.getWidth(0);
                this.area.dx -= this.m_imgBorder.getWidth(0) + this.m_imgBorder.getWidth(2);
                this.area.y += this.m_imgBorder.getHeight(0);
                this.area.dy -= this.m_imgBorder.getHeight(0) + this.m_imgBorder.getHeight(6);
            }
            this.saveClip.x = g.getClipX();
            this.saveClip.y = g.getClipY();
            this.saveClip.dx = g.getClipWidth();
            this.saveClip.dy = g.getClipHeight();
            // FILL_FRAME keeps the caller's clip, so a margin set by setFillMargin can cover the
            // border area.
            if (this.m_fillMode != DW_FRAME_FILL_FRAME) {
                g.setClip(this.area.x, this.area.y, this.area.dx, this.area.dy);
            }
            Vector2D bgImgPos = new Vector2D(this.area.x, this.area.y);
            // The align flags pick the interior point the background is anchored at; RIGHT is
            // tested after HCENTER and BOTTOM after VCENTER, so they win when both are set.
            if ((this.m_bgAlign & Graphics.HCENTER) != 0) {
                bgImgPos.x = this.area.x + (this.area.dx / 2);
            }
            if ((this.m_bgAlign & Graphics.RIGHT) != 0) {
                bgImgPos.x = this.area.x + this.area.dx;
            }
            if ((this.m_bgAlign & Graphics.VCENTER) != 0) {
                bgImgPos.y = this.area.y + (this.area.dy / 2);
            }
            if ((this.m_bgAlign & Graphics.BOTTOM) != 0) {
                bgImgPos.y = this.area.y + this.area.dy;
            }
            switch (this.m_fillMode) {
                case DW_FRAME_BG_W_FILL:
                    if (this.m_imgBackground != null) {
                        this.m_imgBackground.draw(g, bgImgPos.x, bgImgPos.y, (int) this.m_bgAlign);
                        break;
                    }
                    g.fillRect(this.area.x, this.area.y, this.area.dx, this.area.dy, (int) this.m_fillColor);
                    break;
                case DW_FRAME_BG_ONLY:
                    if (this.m_imgBackground != null) {
                        this.m_imgBackground.draw(g, bgImgPos.x, bgImgPos.y, (int) this.m_bgAlign);
                        break;
                    }
                    break;
                case DW_FRAME_BG_TILED:
                    if (this.m_imgBackground != null) {
                        ty = 0;
                        // Tiles from the interior's top-left corner and runs up to one tile past
                        // each edge; the interior clip cuts off the overhang.
                        while (ty < this.area.dy + this.m_imgBackground.getHeight()) {
                            tx = 0;
                            while (tx < this.area.dx + this.m_imgBackground.getWidth()) {
                                this.m_imgBackground.draw(g, this.area.x + tx, this.area.y + ty, Graphics.TOPLEFT);
                                tx += this.m_imgBackground.getWidth();
                            }
                            ty += this.m_imgBackground.getHeight();
                        }
                        break;
                    }
                    break;
                case DW_FRAME_FILL_FRAME:
                    // Only this mode uses m_fillOpacity; the offsets are added here because
                    // m_fillArea is stored without them.
                    g.fillRect(this.m_fillArea.x + xOffset, this.m_fillArea.y + yOffset, this.m_fillArea.dx, this.m_fillArea.dy, (int) this.m_fillColor, this.m_fillOpacity);
                    break;
            }
            g.setClip(this.saveClip.x, this.saveClip.y, this.saveClip.dx, this.saveClip.dy);
            if (this.m_imgBorder != null) {
                // A saved clip wider than the widget is kept; otherwise the border is clipped to
                // the widget's size at the saved clip origin shifted by pos.
                if (this.saveClip.dx > this.size.x) {
                    g.setClip(this.saveClip.x, this.saveClip.y, this.saveClip.dx, this.saveClip.dy);
                } else {
                    g.setClip(this.saveClip.x + this.pos.x, this.saveClip.y + this.pos.y, this.size.x, this.size.y);
                }
                // Corner frames 0, 2, 6 and 8 go at the interior's four corners.
                this.m_imgBorder.draw(g, this.area.x, this.area.y, 0, 10);
                this.m_imgBorder.draw(g, this.area.dx + this.area.x, this.area.y, 2, 6);
                this.m_imgBorder.draw(g, this.area.x, this.area.dy + this.area.y, 6, 9);
                this.m_imgBorder.draw(g, this.area.x + this.area.dx, this.area.dy + this.area.y, 8, Graphics.TOPLEFT);
                hLen = this.area.dx;
                // Top and bottom edges tile frames 1 and 7 across the interior width; the clip
                // spans that width plus the edge heights, so the last tile cannot run past the
                // interior's ends.
                g.setClip(this.area.x, this.area.y - this.m_imgBorder.getHeight(1), this.area.dx, (this.area.dy + this.m_imgBorder.getHeight(1)) + this.m_imgBorder.getHeight(7));
                tx = 0;
                while (tx < hLen) {
                    this.m_imgBorder.draw(g, this.area.x + tx, this.area.y, 1, 6);
                    this.m_imgBorder.draw(g, this.area.x + tx, this.area.y + this.area.dy, 7, Graphics.TOPLEFT);
                    tx += this.m_imgBorder.getWidth(1);
                }
                vLen = this.area.dy;
                // Side edges tile frames 3 and 5, stepping by frame 3's height, and are clipped to
                // the interior height in the same way.
                g.setClip(this.area.x - this.m_imgBorder.getWidth(3), this.area.y, (this.area.dx + this.m_imgBorder.getWidth(3)) + this.m_imgBorder.getWidth(5), this.area.dy);
                ty = 0;
                while (ty < vLen) {
                    this.m_imgBorder.draw(g, this.area.x, this.area.y + ty, 3, 9);
                    this.m_imgBorder.draw(g, this.area.x + this.area.dx, this.area.y + ty, 5, Graphics.TOPLEFT);
                    ty += this.m_imgBorder.getHeight(3);
                }
                g.setClip(this.saveClip.x, this.saveClip.y, this.saveClip.dx, this.saveClip.dy);
            }
        }
    }
}
