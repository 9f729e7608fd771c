/*
 * Draws one image resource as a strip of frames. Frame n of an unsliced image is the
 * m_frameSize-wide column at n times m_frameSize, while an ImageSlice from FS gives each frame a
 * packed source rectangle and a draw offset. init works out frame count, frame width and height
 * once from FS metadata and the raw bitmap. Each draw call then fetches the bitmap from FS with
 * the quality flag, shifts x and y by the alignment flags and draws through Graphics. draw without
 * a frame asks FS's Animation for the current frame.
 */
package com.obririx.DASH;

import android.graphics.Bitmap;

public class DashImage {
    /**
     * Metadata keys for FS.getMeta: key 1 holds a frame width, key 2 a frame count or an
     * ImageSlice.
     */
    private static final int METADATA_IMAGE_TRANSPARENCY = 0;
    private static final int METADATA_IMAGE_FRAMESIZE = 1;
    private static final int METADATA_IMAGE_NUMFRAMES = 2;
    private int m_resId = -1;
    private int m_frameSize = 0;
    private int m_numFrames = 0;
    private Animation m_anim = null;
    private ImageSlice m_slice = null;
    protected int width = 0;
    protected int height = 0;
    private boolean isLowQuality = false;

    public DashImage(int fileID) {

        m_resId = fileID;

        init();
    }

    /**
     * The quality flag is set before init because init loads the bitmap with it.
     */
    public DashImage(int fileID, boolean IsLowQuality) {
        setLowQuality(IsLowQuality);
        m_resId = fileID;

        init();
    }

    private void init() {

        int frameSize = 0;
        int numFrames = 0;

        Integer tmp = (Integer) (FS.getMeta(m_resId, METADATA_IMAGE_FRAMESIZE));
        if (tmp != null) {
            frameSize = tmp.intValue();
        }

        // The frame-count entry may be a plain Integer or an ImageSlice, in which case the slice's
        // m_numframes is used.
        Object tempObj = FS.getMeta(m_resId, METADATA_IMAGE_NUMFRAMES);
        if (tempObj instanceof Integer) {
            numFrames = ((Integer) tempObj).intValue();

        }
        if (tempObj instanceof ImageSlice) {
            numFrames = ((ImageSlice) tempObj).m_numframes;
        }

        m_frameSize = frameSize;
        m_numFrames = numFrames;

        Bitmap tmpBmp = FS.getImageRaw(m_resId, isLowQuality);

        // If the bitmap fails to load, width and height stay 0 and the metadata values are kept
        // unchanged.
        if (tmpBmp != null) {
            width = tmpBmp.getWidth();
            height = tmpBmp.getHeight();

            // A frame count takes priority over a frame width: a 120-pixel strip with 4 frames
            // gives 30-pixel frames, and with only a frame width of 40 it gives 3 frames.
            if (numFrames > 0) {
                m_frameSize = width / numFrames;
            } else if (frameSize > 0) {
                m_numFrames = width / frameSize;
            } else { // 0 && 0, single frame of size width
                m_numFrames = 1;
                m_frameSize = width;
            }

            m_anim = FS.getAnimation(m_resId);

            m_slice = FS.getImageSlice(m_resId);

            if (m_slice != null) {

                // A sliced bitmap is packed, so height and frame width come from the slice's
                // original size instead: an original width of 200 over 4 frames gives 50.
                height = m_slice.originalheight;

                m_frameSize = m_slice.originalwidth / m_numFrames;
            }

        }

    }

    public void setLowQuality(boolean IsLowQuality) {
        this.isLowQuality = IsLowQuality;

    }

    public boolean getLowQuality() {

        return this.isLowQuality;
    }

    public void drawImage(Graphics g, int sx, int sy, int iox, int ioy, int w, int h, int align) {
        this.drawImage(g, sx, sy, iox, ioy, w, h, align, 1.0f);
    }

    /**
     * Copies the w by h source region at (iox, ioy) to the aligned point. The current clip is
     * saved, clipRect is applied to the destination rectangle for the draw, and the saved clip is
     * then restored with setClip.
     */
    public void drawImage(Graphics g, int sx, int sy, int iox, int ioy, int w, int h, int align, float scale) {
        Bitmap img = FS.getImageRaw(m_resId, isLowQuality);

        int clipx = g.getClipX();
        int clipy = g.getClipY();
        int clipw = g.getClipWidth();
        int cliph = g.getClipHeight();

        if ((align & Graphics.HCENTER) != 0) {
            sx -= w / 2;
        } else if ((align & Graphics.RIGHT) != 0) {
            sx -= w;
        }
        if ((align & Graphics.VCENTER) != 0) {
            sy -= h / 2;
        } else if ((align & Graphics.BOTTOM) != 0) {
            sy -= h;
        }

        g.clipRect(sx, sy, w, h);

        g.drawImage(img, sx, sy, iox, ioy, w, h, scale);

        g.setClip(clipx, clipy, clipw, cliph);
    }

    public void drawImageFlipped(Graphics g, int x, int y, int frame, int align) {
        this.drawImageFlipped(g, x, y, frame, align, 1.0f);
    }

    public void drawImageFlipped(Graphics g, int x, int y, int frame, int align, float scale) {
        // Out-of-range frames are ignored silently.
        if (frame < 0 || frame >= m_numFrames) {
            return;
        }

        Bitmap img = FS.getImageRaw(m_resId, isLowQuality);

        if (img == null) {
            System.out.println("cannot draw image " + m_resId + ", img allocation error");
            return;
        }

        if ((align & Graphics.HCENTER) != 0) {
            x -= getWidth(frame) / 2;
        } else if ((align & Graphics.RIGHT) != 0) {
            x -= getWidth(frame);
        }
        if ((align & Graphics.VCENTER) != 0) {
            y -= getHeight(frame) / 2;
        } else if ((align & Graphics.BOTTOM) != 0) {
            y -= getHeight(frame);
        }

        // Sliced frames add the slice offsets in entries 0 and 1 and read the source rectangle
        // from entries 4, 5, 2 and 3.
        if (m_slice != null) {
            int[] smoosh = m_slice.m_smoosh_meta[frame];
            g.drawImageFlipped(img, x + smoosh[0], y + smoosh[1], smoosh[4], smoosh[5], smoosh[2], smoosh[3]);

        } else {
            // Strip frames use the whole column: frame 2 of 30-pixel frames starts at source x 60.
            g.drawImageFlipped(img, x, y, frame * m_frameSize, 0, m_frameSize, height);
        }
    }

    /**
     * Uses the same placement rules as drawImageFlipped, but prints a message for an out-of-range
     * frame.
     */
    public void drawWithRotation(Graphics g, int x, int y, int frame, float rotation, int align) {

        Bitmap img = FS.getImageRaw(m_resId, isLowQuality);

        if (frame >= 0 && frame < m_numFrames) {

            if ((align & Graphics.BOTTOM) != 0) {
                y -= getHeight(frame);
            } else if ((align & Graphics.VCENTER) != 0) {
                y -= getHeight(frame) / 2;
            }

            if ((align & Graphics.RIGHT) != 0) {
                x -= getWidth(frame);
            } else if ((align & Graphics.HCENTER) != 0) {
                x -= getWidth(frame) / 2;
            }

            if (m_slice != null) {

                int[] smoosh = m_slice.frameData(frame);
                g.drawImageWithRotation(img, x + smoosh[0], y + smoosh[1], smoosh[4], smoosh[5], smoosh[2], smoosh[3], rotation);

            } else {
                g.drawImageWithRotation(img, x, y, frame * m_frameSize, 0, m_frameSize, height, rotation);
            }
        } else {
            System.out.println("frame idx OOB " + frame);
        }
    }

    /**
     * Replaces the clip with the destination rectangle and draws the whole bitmap shifted by the
     * source offset, so source point (iox, ioy) lands at (sx, sy).
     */
    public void drawImage_faster(Graphics g, int sx, int sy, int iox, int ioy, int w, int h, int align) { // no scale,
        // clip is left set
        Bitmap img = FS.getImageRaw(m_resId, isLowQuality);

        if ((align & Graphics.HCENTER) != 0) {
            sx -= w / 2;
        } else if ((align & Graphics.RIGHT) != 0) {
            sx -= w;
        }
        if ((align & Graphics.VCENTER) != 0) {
            sy -= h / 2;
        } else if ((align & Graphics.BOTTOM) != 0) {
            sy -= h;
        }

        g.setClip(sx, sy, w, h);

        g.drawImage(img, -iox + sx, -ioy + sy, Graphics.TOPLEFT);

    }

    public void draw(Graphics g, int x, int y, int frame, int align) {
        if (frame < 0 || frame > m_numFrames) {
            System.out.println("frame " + frame + " out of bounds for image " + m_resId + ", max " + m_numFrames);

            return;
        }

        Bitmap img = FS.getImageRaw(m_resId, isLowQuality);
        if (img == null) {
            System.out.println("cannot draw image " + m_resId + ", img allocation error");
            return;
        }

        // A single unsliced frame is the whole bitmap, so Graphics applies the alignment itself.
        if (m_numFrames == 1 && m_slice == null) {
            g.drawImage(img, x, y, align);
        } else {
            if (m_slice != null) {

                // Sliced frames are aligned here on their own trimmed size, so align 0 is passed
                // on to drawImage to avoid a second shift.
                if ((align & Graphics.HCENTER) != 0) {
                    x -= getWidth(frame) / 2;
                } else if ((align & Graphics.RIGHT) != 0) {
                    x -= getWidth(frame);
                }
                if ((align & Graphics.VCENTER) != 0) {
                    y -= getHeight(frame) / 2;
                } else if ((align & Graphics.BOTTOM) != 0) {
                    y -= getHeight(frame);
                }

                int[] smoosh = m_slice.m_smoosh_meta[frame];

                drawImage(g, x + smoosh[0], y + smoosh[1], smoosh[4], smoosh[5], smoosh[2], smoosh[3], 0);

            } else {

                // Strip frames pass align through, and drawImage aligns them on m_frameSize by
                // height.
                drawImage(g, x, y, frame * m_frameSize, 0, m_frameSize, height, align);
            }
        }
    }

    public void draw(Graphics g, int x, int y, int align) {

        // Without an Animation from FS, frame 0 is drawn.
        if (m_anim == null) {
            draw(g, x, y, 0, align);
        } else {
            draw(g, x, y, m_anim.getFrame(), align);
        }

    }

    public int getNumFrames() {
        return m_numFrames;
    }

    /**
     * Frame width of the strip; for a sliced image, it is the original width divided by the frame
     * count.
     */
    public int getWidth() {
        return m_frameSize;
    }

    /**
     * Sliced frames report their trimmed width from entry 2; otherwise every frame is m_frameSize
     * wide.
     */
    public int getWidth(int frame) {

        if (m_slice != null) {
            int[] frameData = m_slice.frameData(frame);
            return frameData[2];
        }

        return m_frameSize;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Sliced frames report their trimmed height from entry 3; otherwise every frame is the full
     * image height.
     */
    public int getHeight(int frame) {
        if (m_slice != null) {
            int[] frameData = m_slice.frameData(frame);
            return frameData[3];
        }

        return height;
    }

    public int getResId() {

        return m_resId;
    }

    /**
     * Stretches one frame into a dw by dh rectangle aligned on that rectangle; out-of-range frames
     * draw nothing.
     */
    public void drawInRect(Graphics g, int x, int y, int dw, int dh, int frame, int align) {

        Bitmap img = FS.getImageRaw(m_resId, isLowQuality);

        if ((frame >= 0 && frame < m_numFrames)) {
            if ((align & Graphics.BOTTOM) != 0) {
                y -= dh;
            } else if ((align & Graphics.VCENTER) != 0) {
                y -= dh / 2;
            }
            if ((align & Graphics.RIGHT) != 0) {
                x -= dw;
            } else if ((align & Graphics.HCENTER) != 0) {
                x -= dw / 2;
            }
            if (m_slice != null) {
                int[] smoosh = m_slice.frameData(frame);

                // The slice offset is rescaled by frame size over target size with integer
                // division: offset 4 in a 20-wide frame drawn 40 wide gives 4*20/40 = 2, and the
                // target shrinks by the same amount. A dw or dh of 0 throws ArithmeticException.
                int xsmooshoffset = smoosh[0] * smoosh[2] / dw;
                int ysmooshoffset = smoosh[1] * smoosh[3] / dh;

                g.drawImageInRect(img, x + xsmooshoffset, y + ysmooshoffset, dw - xsmooshoffset, dh - ysmooshoffset, smoosh[4], smoosh[5],
                        smoosh[2], smoosh[3]);
            } else {
                g.drawImageInRect(img, x, y, dw, dh, frame * m_frameSize, 0, m_frameSize, height);
            }
        }

    }

}
