/*
 * Renders text either with an Android system typeface or with a bitmap font whose glyphs sit side
 * by side in one image, a character's glyph being its position in a format string. The format
 * string and an optional force-case mode come from FS metadata for the file ID. The bitmap width
 * divided by the format length gives a fixed cell width, and an ImageSlice from FS, when present,
 * replaces the cells with per-glyph rectangles. Drawing methods measure the text first and shift
 * the start point by the alignment flags. wrap and wrapDST hand the text to WordWrap, passing this
 * font for measuring.
 */
package com.obririx.DASH;

import android.graphics.Bitmap;
import android.graphics.Typeface;

public class DashFont {
    /**
     * Metadata keys passed to FS.getMeta for a font file: key 0 holds the format string, key 1 the
     * force-case mode.
     */
    private static final int META_FONT_FORMAT = 0;
    private static final int META_FONT_FORCECASE = 1;

    /**
     * Reads the format string from the file's metadata; a missing one makes init fall back to a
     * system font.
     */
    public DashFont(int fileID) {
        init(fileID, (String) FS.getMeta(fileID, META_FONT_FORMAT));

    }

    public DashFont(int fileID, String format) {
        init(fileID, format);
    }
    /**
     * When set, glyph advances get one extra pixel, leaving a gap between glyphs.
     */
    public boolean m_spacify = true;
    /**
     * Force-case modes; getIndex and the string methods compare m_forceCase against these, and any
     * other value behaves like none.
     */
    public static int FORCE_CASE_NONE = 0;
    public static int FORCE_CASE_UPPER = 1;
    public static int FORCE_CASE_LOWER = 2;
    Typeface m_typeFace; //android
    DashImage m_sFntImg;
    private String m_format;
    private int m_fntW;
    private int m_fntH;
    boolean m_isSystemFont = false;
    /**
     * Used only for system-font drawing, where drawString swaps it in and then restores the
     * previous Graphics color.
     */
    private int m_sysFontColor = 0xffffff;
    private int m_resID;
    /**
     * Per-glyph rectangles; when null, every glyph is an m_fntW by m_fntH cell starting at its
     * index times m_fntW.
     */
    private ImageSlice m_slice = null;
    private int m_forceCase = FORCE_CASE_NONE;

    public DashFont(Typeface typeFace, int size) {
        m_isSystemFont = true;
        m_typeFace = typeFace;
        // -1 asks for the current Graphics text size instead of a fixed height.
        if (size == -1) {
            m_fntH = (int) Graphics.getTextSize();
        } else {
            m_fntH = size;
        }
    }

    /**
     * With false nothing is set, leaving a font with no format, image or typeface.
     */
    public DashFont(boolean useSystemFont) {
        if (useSystemFont) {
            m_typeFace = Typeface.create(
                    Typeface.DEFAULT, Typeface.BOLD);
            m_isSystemFont = true;
        }
    }

    public void forceCase(int force) {
        m_forceCase = force;
    }

    private void init(int fileID, String format) {
        this.m_resID = fileID;
        this.m_format = format;

        if (m_format == null) { // no format string, fall back to the system font
            m_isSystemFont = true;
            m_typeFace = Typeface.create(Typeface.DEFAULT,
                    Typeface.NORMAL);
        }

        // The glyph image is created even for the system-font fallback; only the measurements
        // below depend on having a format.
        m_sFntImg = new DashImage(fileID);

        // The raw bitmap is loaded here only to measure it; if loading fails, the cell width and
        // height stay 0.
        Bitmap tmp = FS.getImageRaw(m_resID, false);
        if (tmp == null) {
            System.out.println("error allocating DashFont " + fileID);
        } else if (m_format != null) {
            // Cells are equal slices of the image width, with integer division: a 300-pixel image
            // with a 30-character format gives 10-pixel cells, and the image height becomes the
            // font height.
            m_fntW = tmp.getWidth() / m_format.length();
            m_fntH = tmp.getHeight();

            // The force-case mode is read only for bitmap fonts whose image loaded, so a system
            // font keeps FORCE_CASE_NONE unless forceCase is called.
            Integer meta_force_case = (Integer) FS.getMeta(fileID, META_FONT_FORCECASE);
            if (meta_force_case != null) {
                m_forceCase = meta_force_case.intValue();
            }

            m_slice = FS.getImageSlice(fileID);

        }

    }

    public void setColor(int color) {
        m_sysFontColor = color;
    }

    public void resize(int newSize) {
        m_fntH = newSize;
    }

    /**
     * Maps a character to its glyph index after applying the force-case mode, returning -1 for
     * characters not in the format. It calls indexOf on m_format, so it needs a bitmap font with a
     * format string.
     */
    public int getIndex(char ch) {

        if (m_forceCase != FORCE_CASE_NONE) {
            if (m_forceCase == FORCE_CASE_UPPER) {
                if (ch >= 'a' && ch <= 'z') {
                    // Only ASCII letters are shifted: 'q' (113) becomes 'Q' (81), while accented
                    // letters pass through unchanged.
                    ch -= 32; // to its upper case
                }
            }

            if (m_forceCase == FORCE_CASE_LOWER) {
                if (ch >= 'A' && ch <= 'Z') {
                    ch += 32; // to its lower case
                }
            }

        }

        return m_format.indexOf(ch);
    }

    public boolean isValidChar(char ch) {
        return (getIndex(ch) != -1);
    }

    boolean drawIndexedString(Graphics g, int[] textIndices, int x, int y, int align) {
        return this.drawIndexedString(g, textIndices, x, y, align, 1.0f);
    }

    String getFormat() {
        return this.m_format;
    }

    /**
     * Draws already-resolved glyph indices, such as those from getIndex, so no case forcing or
     * format lookup happens here; system fonts return false without drawing.
     */
    boolean drawIndexedString(Graphics g, int[] textIndices, int x, int y, int align, float scale) {

        if (!m_isSystemFont) {
        } else {
            return false;
        }

        // Alignment uses the unscaled measured width, moving x left by all of it for RIGHT or by
        // half of it for HCENTER.
        int stringLength = indexedStringWidth(textIndices);

        if ((align & Graphics.RIGHT) != 0) {
            x -= stringLength;
        } else if ((align & Graphics.HCENTER) != 0) {
            x -= stringLength / 2;
        }

        //the y axis starts from top, thus we must adjust according to target align.
        if ((align & Graphics.BOTTOM) != 0) {
            y -= this.getHeight();
        } else if ((align & Graphics.VCENTER) != 0) {
            y -= this.getHeight() / 2;
        }

        for (int i = 0; i < textIndices.length; ++i) {

            // find rectangle
            int idx = textIndices[i];
            // An index of -1 leaves a gap of one cell width, which is not scaled.
            if (idx == -1) {
                x += m_fntW; // just increment x, drawing nothing
                continue;
            }

            if (m_slice != null) {
                // Entries 4 and 5 are the glyph's source x and y in the image, entries 2 and 3 its
                // width and height, and entry 1 its vertical offset.
                int[] frame = m_slice.frameData(idx);

                m_sFntImg.drawImage(g, x, y + frame[1], frame[4], frame[5],
                        frame[2], frame[3], Graphics.TOPLEFT);

                // The advance is the glyph width plus the optional gap pixel, times scale,
                // truncated to int: width 7 with the gap and scale 1.5 gives 12.
                x = (int) (x + (frame[2] + (m_spacify ? 1f : 0f)) * scale);
            } else {
                // Without a slice, the glyph is frame idx of the DashImage strip, drawn with align
                // 0.
                m_sFntImg.draw(g, x, y, idx, 0);

                x = (int) (x + (m_fntW + (m_spacify ? 1.0f : 0.0f)) * scale);
            }
        }

        return true;
    }

    public void drawString(Graphics g, String str, int x, int y, int align) {
        this.drawString(g, str, x, y, align, 1.0f, 0);
    }

    public void drawString(Graphics g, String str, int x, int y, int align, float scale, int charsToSkip) {
        if (m_isSystemFont) {
            // System fonts draw through Graphics.drawString in m_sysFontColor; scale is not
            // applied on this path.
            int oldColor = g.getColor();
            g.setColor(m_sysFontColor);
            g.drawString(str, x, y, align, this);
            g.setColor(oldColor);
        } else {
            // The bitmap is fetched only to check that it loads; on failure the text falls back to
            // Graphics.drawString and returns before clearDrawingAlpha.
            Bitmap img = FS.getImageRaw(m_resID, false);
            if (img == null) {
                System.out.println("cannot draw font " + m_resID + ", img allocation error.  trying to draw string " + str);

                g.drawString(str, x, y, align, this);

                return;
            }

            // stringWidth applies the same case forcing itself when a slice is used, so it
            // measures the text that is drawn below.
            int stringLength = stringWidth(str);

            // apply align
            if ((align & Graphics.HCENTER) != 0) {
                x -= stringLength / 2;
            } else if ((align & Graphics.RIGHT) != 0) {
                x -= stringLength;
            }
            if ((align & Graphics.VCENTER) != 0) {
                // Vertical alignment uses m_fntH directly, which resize may have changed from the
                // image height.
                y -= m_fntH / 2;
            } else if ((align & Graphics.BOTTOM) != 0) {
                y -= m_fntH;
            }

            if (m_forceCase != FORCE_CASE_NONE) {
                if (m_forceCase == FORCE_CASE_UPPER) {
                    // Unlike getIndex, this uses String case conversion, so non-ASCII letters are
                    // converted too.
                    str = str.toUpperCase();
                }

                if (m_forceCase == FORCE_CASE_LOWER) {
                    str = str.toLowerCase();
                }
            }

            // draw em
            for (int i = 0; i < str.length(); ++i) {

                // Looked up directly in the format, because the string's case has already been
                // forced above.
                int frameTmp = m_format.indexOf(str.charAt(i));

                if (frameTmp == -1) {
                    if (m_slice != null) { // unsliced glyphs are placed by their index
                        x = (int) (x + (m_fntW + (m_spacify ? 1f : 0f)) * scale);
                    }
                } else if (m_slice != null) {
                    int[] frame = m_slice.frameData(frameTmp);

                    m_sFntImg.drawImage(g, x, y + frame[1], frame[4], frame[5],
                            frame[2], frame[3], Graphics.TOPLEFT, scale);

                    x = (int) (x + (frame[2] + (m_spacify ? 1f : 0f)) * scale);
                } else {
                    // Unsliced glyphs are placed by character position i from the aligned x, with
                    // source x at frameTmp times m_fntW: with 10-pixel cells, glyph 3 at position
                    // 2 is drawn at x+20 from source x 30.
                    m_sFntImg.drawImage(g, x + m_fntW * i, y, frameTmp * m_fntW, 0, (int) (m_fntW * scale),
                            (int) (m_fntH * scale), Graphics.TOPLEFT);
                }

            }

        }

        // Runs after every completed drawString, whether the font is a system font or a bitmap
        // font.
        DashResourceProvider.clearDrawingAlpha();
    }

    // draws the characters one by one at top-left, without alignment or scaling
    protected void drawString_faster(Graphics g, String str, int x, int y) {
        if (m_isSystemFont) {
            int oldColor = g.getColor();
            g.setColor(m_sysFontColor);
            g.drawString(str, x, y, Graphics.TOPLEFT, this);
            g.setColor(oldColor);
        } else {
            Bitmap img = FS.getImageRaw(m_resID, false);

            // draw em
            for (int i = 0; i < str.length(); ++i) {
                // Only unsliced glyphs found in the format are drawn; skipped characters do not
                // move later glyphs, which stay at x plus i cells.
                int frameTmp = m_format.indexOf(str.charAt(i));

                if (frameTmp == -1) {
                } else if (m_slice != null) {
                } else {
                    int sx = x + m_fntW * i;

                    // The clip is replaced with the glyph cell and not restored, and the whole
                    // bitmap is drawn shifted left so that cell lands at sx.
                    g.setClip(sx, y, m_fntW, m_fntH);
                    g.drawImage(img, -(frameTmp * m_fntW) + sx, y, Graphics.TOPLEFT);
                }

            }

        }
    }

    /**
     * Returns the sliced glyph's own width without the gap pixel, or the fixed cell width when
     * there is no slice or the character is not in the format.
     */
    public int getCharVarW(char letter) {
        if (m_slice == null || !isValidChar(letter)) {
            return m_fntW;
        }
        int[] frame = m_slice.frameData(getIndex(letter));
        return frame[2];
    }

    /**
     * Sums glyph advances: each sliced glyph adds its width plus the gap pixel when m_spacify is
     * set, each -1 entry adds a bare cell width, and without a slice the result is the count times
     * m_fntW. For example, widths 6 and 8 with a -1 between them, 10-pixel cells and spacing on
     * give 7 + 10 + 9 = 26.
     */
    int indexedStringWidth(int[] idxs) {
        if (m_slice != null) {
            int retval = 0;
            for (int i = 0; i < idxs.length; ++i) {
                int frameTmp = idxs[i];
                if (frameTmp == -1) {
                    retval += m_fntW;
                } else {
                    int[] frame = m_slice.frameData(frameTmp);
                    retval += frame[2];
                    if (m_spacify) {
                        retval++;
                    }
                }
            }
            return retval;
        } else {
            return idxs.length * m_fntW;
        }

    }

    /**
     * System fonts are measured by Graphics. Bitmap fonts sum per-character advances the way
     * indexedStringWidth does, after forcing case, with characters missing from the format
     * counting one cell.
     */
    public int stringWidth(String str) {

        if (m_isSystemFont) {
            return (int) Graphics.stringWidth(str, this);
        }
        if (m_slice != null) {
            int retval = 0;
            if (m_forceCase != FORCE_CASE_NONE) {
                if (m_forceCase == FORCE_CASE_UPPER) {
                    str = str.toUpperCase();
                }
                if (m_forceCase == FORCE_CASE_LOWER) {
                    str = str.toLowerCase();
                }
            }
            for (int i = 0; i < str.length(); ++i) {
                int frameTmp = m_format.indexOf(str.charAt(i));
                if (frameTmp == -1) {
                    retval += m_fntW;
                } else {
                    int[] frame = m_slice.frameData(frameTmp);
                    retval += frame[2];
                    if (m_spacify) {
                        retval++;
                    }
                }
            }
            return retval;
        } else {
            // Unsliced width is the character count times the cell width, with no gap pixels.
            return str.length() * m_fntW;
        }
    }

    public int getHeight() {
        return m_fntH;
    }

    /**
     * Forces case before wrapping, so WordWrap receives the converted text.
     */
    public String[] wrap(String text, int width) {
        if (m_forceCase != FORCE_CASE_NONE) {
            if (m_forceCase == FORCE_CASE_UPPER) {
                text = text.toUpperCase();
            }
            if (m_forceCase == FORCE_CASE_LOWER) {
                text = text.toLowerCase();
            }
        }
        return WordWrap.WrapString(width, text, this);
    }

    /**
     * Passes the text through unchanged; no case forcing happens here.
     */
    public DashStaticText[] wrapDST(String text, int width) {
        return WordWrap.WrapStringDST(width, text, this);
    }
}
