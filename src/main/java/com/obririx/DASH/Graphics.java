/*
 * Draws through an Android Canvas using integer coordinates, anchor flags and eight image
 * transforms, with one static Paint shared by every instance and by the static text helpers.
 * setCanvas must be called before any draw, because every draw goes to m_canvas. Image draws end
 * in drawRegion, which saves the canvas, translates and concatenates a scale, rotate or mirror
 * matrix, clips to the region size and offsets the bitmap so only the source region shows, then
 * restores. The flipped and rotated variants first read the clip through the clip getters and put
 * it back with setClip afterwards.
 */
package com.obririx.DASH;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;

public class Graphics
{
	/**
	 * Anchor bit flags, combined with OR; a missing horizontal or vertical flag means no offset on
	 * that axis, so the point is the left or top edge.
	 */
	public final static int  G_TOP     = 0x1;
	public final static int  G_LEFT    = 0x4;
	public final static int  G_RIGHT   = 0x8;
	public final static int  G_VCENTER = 0x20;
	public final static int  G_HCENTER = 0x10;
	public final static int  G_BOTTOM  = 0x2;
	public final static int  G_TOPLEFT = G_TOP    |G_LEFT;
	public final static int  G_CENTER  = G_VCENTER|G_HCENTER;
	/**
	 * Aliases with identical values, so either naming style yields the same bits.
	 */
	public final static int  TOP     = G_TOP;
	public final static int  LEFT    = G_LEFT;
	public final static int  RIGHT   = G_RIGHT;
	public final static int  VCENTER = G_VCENTER;
	public final static int  HCENTER = G_HCENTER;
	public final static int  BOTTOM  = G_BOTTOM;
	public final static int  BASELINE= 0x40;
	public final static int  TOPLEFT = G_TOPLEFT;
	public final static int  CENTER  = G_CENTER;

	/**
	 * Transform codes matched by exact value in drawRegion; 4 to 7 are the mirrored variants.
	 */
	public final static int TRANS_NONE              = 0;
	public final static int TRANS_ROT90             = 1;
	public final static int TRANS_ROT180            = 2;
	public final static int TRANS_ROT270            = 3;
	public final static int TRANS_MIRROR            = 4;
	public final static int TRANS_MIRROR_ROT90      = 5;
	public final static int TRANS_MIRROR_ROT180     = 6;
	public final static int TRANS_MIRROR_ROT270     = 7;

	public Canvas m_canvas;
	/**
	 * Static, so shared by all instances; drawRegion overwrites it with its scale argument on
	 * every call, so values built up by scale() last only until the next region draw.
	 */
	private static float m_scaleX=1f;		
	private static float m_scaleY=1f;
	/**
	 * Translation worked out afresh by each transformed draw.
	 */
	private int tx,ty;


	/**
	 * Reused instead of allocated per draw; every user resets it first.
	 */
	private final Matrix matrix = new Matrix(); 
	public static Paint m_paint;

	/**
	 * Replaces the static paint, so building a second Graphics discards colour, alpha and text
	 * settings made through the first; the static helpers below fail with a NullPointerException
	 * until one instance exists.
	 */
	public Graphics()
	{
		m_paint = new Paint();
		m_paint.setAntiAlias(true);
		m_clipBounds = new Rect();
	}

	public void setCanvas(Canvas c)
	{
		m_canvas = c;
	}

	/**
	 * Keeps the current alpha and changes only red, green and blue.
	 */
	public void setColor(int r, int g, int b)
	{
		m_paint.setARGB(m_paint.getAlpha(), r, g, b);
	}
	/**
	 * Forces the alpha byte opaque so a 0xRRGGBB value works, then puts the old alpha back;
	 * 0x00FF00 with alpha 128 ends as 0x8000FF00.
	 */
	public void setColor(int color)
	{
		int alpha = m_paint.getAlpha();
		m_paint.setColor(color | 0xff000000);
		m_paint.setAlpha(alpha);
	}
	public int getColor()
	{
		return m_paint.getColor();
	}

	public void drawLine(int x1, int y1, int x2, int y2)
	{
		// The global drawing alpha applies only when strictly between 0 and 1; otherwise the line
		// is fully opaque whatever the paint's alpha was, and that alpha is restored afterwards.
		float curAlpha = 1.0f;
		if (DashResourceProvider.getDrawingAlpha() < 1.0f && DashResourceProvider.getDrawingAlpha() > 0.0f)
		{
			curAlpha = DashResourceProvider.getDrawingAlpha();
		}
		int oldAlpha = m_paint.getAlpha();
		m_paint.setAlpha(DashResourceProvider.alphaFloatToInt(curAlpha));
		m_paint.setStyle(Paint.Style.STROKE);
		m_canvas.drawLine(x1,y1,x2,y2,m_paint);
		m_paint.setAlpha(oldAlpha);
	}

	public void drawRect(int x, int y, int width, int height)
	{
		// Width and height become right and bottom edges; the style stays on the paint for later
		// calls such as drawArc, which sets none.
		m_paint.setStyle(Paint.Style.STROKE);
		m_canvas.drawRect(x,y,x+width,y+height,m_paint);
	}

	public void fillRect(int x, int y, int width, int height)
	{
		m_paint.setStyle(Paint.Style.FILL);
		m_canvas.drawRect(x,y,x+width,y+height,m_paint);
	}

	public void fillRect(int x, int y, int width, int height, int color)
	{
		setColor(color);
		m_paint.setStyle(Paint.Style.FILL);
		m_canvas.drawRect(x,y,x+width,y+height,m_paint);
	}
	
	public void fillRect(int x, int y, int width, int height, int color, float a)
	{
		setColor(color);
		// The argument is the alpha unless the global drawing alpha lies strictly between 0 and 1,
		// which overrides it; afterwards alpha is set to 255 rather than to its earlier value.
		float curAlpha = a;
		if (DashResourceProvider.getDrawingAlpha() < 1.0f && DashResourceProvider.getDrawingAlpha() > 0.0f)
		{
			curAlpha = DashResourceProvider.getDrawingAlpha();
		}
		m_paint.setAlpha(DashResourceProvider.alphaFloatToInt(curAlpha));
		m_paint.setStyle(Paint.Style.FILL);
		m_canvas.drawRect(x,y,x+width,y+height,m_paint);
		m_paint.setAlpha(255);
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
	{
		// Uses whatever style the previous call left on the paint; angles are in degrees,
		// clockwise from the positive x axis.
		m_canvas.drawArc(new RectF(x,y,x+width,y+height),  startAngle, arcAngle,  false, m_paint);
	}

	public void resetClip()
	{
		// REPLACE discards the current clip and uses the full screen rectangle.
		m_canvas.clipRect(0, 0, DashResourceProvider.getScreenWidth(), DashResourceProvider.getScreenHeight(), Region.Op.REPLACE);	
	}

	public void setClip(int x, int y, int w, int h)
	{
		m_canvas.clipRect(x,y,x+w,y+h,Region.Op.REPLACE);
	}
	
	public void clipRect(int x, int y, int w, int h)
	{
		// INTERSECT only narrows the existing clip, unlike setClip.
		m_canvas.clipRect(x,y,x+w,y+h,Region.Op.INTERSECT);
	}

	// scratch rect reused by the clip getters below
	Rect m_clipBounds;
	/**
	 * Turns the canvas clip edges into left, top, width and height.
	 */
	public AEERect getClipBounds() 
	{
	 m_canvas.getClipBounds(m_clipBounds); 
	 return new AEERect(m_clipBounds.left, m_clipBounds.top, m_clipBounds.right - m_clipBounds.left, m_clipBounds.bottom - m_clipBounds.top); 
	}
	/**
	 * Each getter queries the canvas again into the shared scratch rect.
	 */
	public int getClipX()      { m_canvas.getClipBounds(m_clipBounds); return m_clipBounds.left; }
	public int getClipY()      { m_canvas.getClipBounds(m_clipBounds); return m_clipBounds.top; }
	public int getClipWidth()  { m_canvas.getClipBounds(m_clipBounds); return m_clipBounds.right - m_clipBounds.left; }
	public int getClipHeight() { m_canvas.getClipBounds(m_clipBounds); return m_clipBounds.bottom - m_clipBounds.top; }


	public void drawString(String str, int x, int y, int anchor, DashFont font)
	{
		// A font without a typeface gets default bold, cached on the font itself so later calls
		// reuse it.
		if (font.m_typeFace==null)
			font.m_typeFace = Typeface.create( Typeface.DEFAULT, Typeface.BOLD);

		m_paint.setTypeface(font.m_typeFace);
		m_paint.setTextSize(font.getHeight());
		int w = (int)m_paint.measureText(str);
	
		// Only horizontal anchors apply; HCENTER is tested first, so a 40-pixel-wide string
		// centred at x = 100 starts at 80.
		if ((anchor & HCENTER) == HCENTER)
			x -= w>>1;
		else if ((anchor & RIGHT) == RIGHT)
			x -= w;
		
		// ascent() is negative, so subtracting it moves the baseline down and the text top sits at
		// y.
		m_canvas.drawText(str, x, y - m_paint.ascent(), m_paint);
	}

	public static float getTextSize()
	{
		return m_paint.getTextSize();
	}

	public static void setTextSize(float size)
	{
		m_paint.setTextSize(size);
	}

	/**
	 * Measures with the font's typeface and size, then restores the paint's previous typeface and
	 * size so drawing state is unchanged.
	 */
	public static float stringWidth(String str, DashFont fnt)
	{
		Typeface oldType = m_paint.getTypeface();
		float oldSize = m_paint.getTextSize();
		m_paint.setTypeface(fnt.m_typeFace);
		m_paint.setTextSize(fnt.getHeight());
		
		float retVal = m_paint.measureText(str);
		m_paint.setTypeface(oldType);
		m_paint.setTextSize(oldSize);
		return retVal;
	}

	public static float stringWidth(String str)
	{
		// Uses whatever typeface and size were last set, for example by drawString.
		return m_paint.measureText(str);
	}

	
	public void drawImage(DashImage img, int x, int y, int anchor)
	{
		// Loads the bitmap through FS by resource id and quality flag, then anchors it like a raw
		// bitmap.
		Bitmap bImg = FS.getImageRaw(img.getResId(), img.getLowQuality());
		drawImage(bImg, x, y, anchor);
	}
		
	public void drawImage(Bitmap image, int x, int y, int anchor)
	{				
		//TODO: account draw with scaling
		if ((anchor & HCENTER) == HCENTER)
		{
			x -= image.getWidth() >> 1;
		}
		else if ((anchor & RIGHT) == RIGHT)
		{
			x -= image.getWidth();
		}

		if ((anchor & VCENTER) == VCENTER)
		{
			y -= image.getHeight() >> 1;
		}
		else if ((anchor & BOTTOM) == BOTTOM)
		{
			y -= image.getHeight();
		}

		m_canvas.drawBitmap(image, x, y, m_paint);		
	}

	

	public void scale(float scale)
	{		
		// Multiplies the current scale, while setScale replaces it.
		m_scaleX *= scale;		
		m_scaleY *= scale;		
	}

	public void setScale(float scale)
	{		
		m_scaleX = scale;
		m_scaleY = scale;
	}

	public float getScaleX()
	{
		return m_scaleX;
	}

	public float getScaleY()
	{
		return m_scaleY;
	}

	
	public void drawImage(Bitmap img, int destX, int destY,int srcX, int srcY, int w, int h, float scale)	
	{		
		drawImage(img, destX, destY, srcX, srcY, w, h, scale, false, false);
	}
	
	public void drawImage(Bitmap img, int destX, int destY,int srcX, int srcY, int w, int h, float scale, boolean hFlip, boolean vFlip)
	{	
		// save the current clip, draw inside the destination rect, then restore it
		int clipx= getClipX();
		int clipy= getClipY();
		int clipw= getClipWidth();
		int cliph= getClipHeight();
		
		int transform_flag = TRANS_NONE;
		// hFlip alone gives TRANS_MIRROR and vFlip alone the vertical flip; both together equal a
		// half turn, so TRANS_ROT180 replaces the mirror.
		if (hFlip) 
			transform_flag |= TRANS_MIRROR;
		if (vFlip) 
			transform_flag = hFlip ? TRANS_ROT180 : TRANS_MIRROR_ROT180;
					
		clipRect( destX, destY, w, h);
		drawRegion(img,srcX,srcY,w,h,transform_flag,destX,destY,(TOPLEFT),scale);
		setClip(clipx,clipy,clipw,cliph);
	}

	public void drawImageWithRotation(Bitmap src, int x_dest, int y_dest, int x_src, int y_src, int width, int height, float rotation)
	{
		// Uses the shared static scale, not a parameter, and adds offsets only for exact 90, 180
		// and 270 degree turns.
		int clipx = getClipX();
		int clipy = getClipY();
		int clipw = getClipWidth();
		int cliph = getClipHeight();

		clipRect( x_dest, y_dest, width, height);
		matrix.reset();
		m_canvas.save();
		tx = x_dest;
		ty = y_dest;
		if(m_scaleX != 1.0f){
			matrix.preScale(m_scaleX, m_scaleX); 

			// keep the scaled image centered on the destination rect
			int fHeight = (int) (height * m_scaleX);
			int fWidth = (int) (width * m_scaleX);

			tx -= (fWidth - width)/2;
			ty -= (fHeight - height)/2;

		}				

		//rotate once
		if(rotation == 90.0f ){
			// Android maps a 90 degree turn (x,y) to (-y,x), so the region spans negative x by its
			// height; shifting right by height brings it back into the rect.
			tx += height;
		}

		//rotate twice
		if(rotation == 180.0f ){
			tx += width;
			ty += height;
		}
		//rotate three times
		if(rotation == 270.0f ){
			ty += width;
		}

		matrix.preRotate(rotation);

		// Translation and matrix are applied together only when the offset is non-zero; the draw
		// then uses local coordinates with the destination at 0,0.
		if (tx != 0 || ty != 0){
			m_canvas.translate(tx, ty);
			m_canvas.concat(matrix);
			x_dest = 0;
			y_dest = 0;
		}

		// Offsetting the bitmap by minus the source origin puts the source region inside this
		// clip: with x_src 32 the bitmap starts at -32, so column 32 shows at 0.
		m_canvas.clipRect(x_dest, y_dest, x_dest+width, y_dest+height, Region.Op.REPLACE);

		m_canvas.drawBitmap(src, x_dest-x_src, y_dest-y_src,  m_paint);
		// Undoes the translate, matrix and REPLACE clip made after save.
		m_canvas.restore(); 

		setClip(clipx,clipy,clipw,cliph);
	}

	// dx, dy destination; srcX, srcY source region origin
	public void drawImageFlipped(Bitmap img, int dx, int dy, int srcX, int srcY, int w, int h)
	{
		drawRegion(img,srcX,srcY,w,h,TRANS_MIRROR,dx,dy,0,1.0f);
	}
	
	/**
	 * Anchor offsets use unscaled width and height, and here RIGHT is tested before HCENTER, the
	 * reverse of drawImage.
	 */
	public void drawRegion(Bitmap src, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor, float scale)
	{
		matrix.reset(); 
		m_canvas.save();
		
		boolean matrixAlter = false;
				
		//Anchor compensation only
		if((anchor & RIGHT) != 0)
		{
			x_dest -= width;
		}else if((anchor & HCENTER) != 0)
		{
			x_dest -= width >> 1;
		}
		if((anchor & VCENTER) != 0)
		{
			y_dest -= height >> 1;
		} else if((anchor & BOTTOM) != 0)
		{
			y_dest -= height;
		}

		tx = x_dest;
		ty = y_dest;
		
		// Writes the argument into the shared static scale, which drawImageWithRotation also
		// reads.
		setScale(scale);
		if(m_scaleX != 1.0f){
			matrixAlter = true;
			matrix.preScale(m_scaleX, m_scaleX); 

			// keep the scaled image centered on the destination rect
			int fHeight = (int) (height * m_scaleX);
			int fWidth = (int) (width * m_scaleX);

			tx -= (fWidth - width)/ 2;
			ty -= (fHeight - height)/ 2;
		}				
		
	
		
		
		
		// transformation compensation
		if (transform != TRANS_NONE)
		{
			switch (transform)
			{
			case TRANS_ROT90: //rotate once
			{
				tx += height;
				matrix.preRotate(90);
				matrixAlter = true;
				break;
			}
			case TRANS_ROT180: // rotate twice
			{
				tx += width;
				ty += height;
				matrix.preRotate(180);
				matrixAlter = true;
				break;
			}
			case TRANS_ROT270: //rotate three times
			{
				ty += width;
				matrix.preRotate(270);
				matrixAlter = true;
				break;
			}
			case TRANS_MIRROR: //flip horizontal
			{
				tx += width;
				matrix.preScale( -1, 1 ); 
				matrixAlter = true;
				break;
			}			
			// preScale after preRotate mirrors first and then turns: (x,y) becomes (-y,-x), so
			// both axes need shifting by height and width.
			case TRANS_MIRROR_ROT90: //inverseTranspose 
			{
				tx += height;
				ty += width;						
				matrix.preRotate(90);
				matrix.preScale( -1, 1 ); 
				matrixAlter = true;
				break;
			}
			case TRANS_MIRROR_ROT180: //flip vertical
			{
				ty += height;						
				matrix.preScale( 1, -1 ); 
				matrixAlter = true;
				break;						
			}
			case TRANS_MIRROR_ROT270: //transpose
			{
				// Mirror and then a 270 degree turn map (x,y) to (y,x), already in positive
				// coordinates, so no shift is needed.
				matrix.preRotate(270);
				matrix.preScale( -1, 1 ); 
				matrixAlter = true;
				break;
			}
			}			
		}

		
		if (tx != 0 || ty != 0)
		{
			m_canvas.translate(tx, ty);
			// matrixAlter skips concatenating an identity matrix when neither scale nor transform
			// changed it.
			if (matrixAlter)
				m_canvas.concat(matrix); 
			x_dest = 0;
			y_dest = 0;
		}

		m_canvas.clipRect(x_dest, y_dest, x_dest+width, y_dest+height, Region.Op.REPLACE);
		m_canvas.drawBitmap(src, x_dest-x_src, y_dest-y_src, m_paint);
		m_canvas.restore(); 

	}

	public void drawImageInRect(Bitmap img, int dx, int dy, int dw, int dh, int srcX, int srcY, int srcW, int srcH)
	{
		// Tiles horizontally with whole copies only: dw 100 and srcW 30 give 3 tiles at dx, dx+30
		// and dx+60; srcW must be non-zero, or the division throws.
		for (int i = 0; i < dw/srcW; i++)
			drawRegion(img, srcX, srcY, srcW, srcH, TRANS_NONE, dx + srcW*i, dy, (LEFT|TOP),1.0f);
	}

	// HELPER
	public static int MAKE_COLOR(int R, int G, int B)
	{
		// Packs 0xRRGGBB with a zero alpha byte, which setColor(int) turns opaque; (255,128,0)
		// gives 0xFF8000.
		return ((R & 0xFF) << 16) | 
		((G & 0xFF) << 8) | 
		(B & 0xFF);
	}

}
