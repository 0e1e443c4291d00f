/*
 * Static helpers draw onto an Android Canvas: outlined and filled shapes, anchored text with a
 * shadow or outline, bitmaps placed by anchor flags, sub-regions cut from a strip of glyphs,
 * bitmaps turned by one of eight rotate/mirror transforms, and whole numbers spelled out as digit
 * glyphs. Every method draws with the single static Paint, so setPaint must run before any other
 * call. Colour, style and alpha changes persist on that Paint between calls. The number methods
 * call drawImageClip once per glyph. The rotate and scale helpers wrap drawImage in a Canvas
 * save/restore so the caller's matrix is unchanged afterwards.
 */
package com.android.engine.tools;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;

/**
 * All members are static. A point (x, y) passed with an anchor names the spot on the drawn box
 * that the anchor selects, for example its centre or its bottom-right corner.
 */
public class Render {

	/**
	 * Single-bit flags. A caller ORs one horizontal flag with one vertical flag to form an anchor.
	 */
	public final static int HCENTER = 1;
	public final static int VCENTER = 1 << 1;
	public final static int LEFT = 1 << 2;
	public final static int RIGHT = 1 << 3;
	public final static int TOP = 1 << 4;
	public final static int BOTTOM = 1 << 5;

	/**
	 * The nine pairs the switches match. Any other value, including a lone flag, matches no case,
	 * so the position is left unchanged and x, y act as the top-left corner.
	 */
	private final static int H_T = HCENTER | TOP;
	private final static int H_V = HCENTER | VCENTER;
	private final static int H_B = HCENTER | BOTTOM;
	private final static int L_T = LEFT | TOP;
	private final static int L_V = LEFT | VCENTER;
	private final static int L_B = LEFT | BOTTOM;
	private final static int R_T = RIGHT | TOP;
	private final static int R_V = RIGHT | VCENTER;
	private final static int R_B = RIGHT | BOTTOM;

	/**
	 * Shared by every method and must be set through setPaint before any draw. Calls leave colour,
	 * style and alpha on it, so each call sees whatever the previous one left. drawImage,
	 * drawImage1 and drawImageNumber1 put alpha back to 255.
	 */
	private static Paint paint;

	/**
	 * 0: no transform
	 */
	public final static byte TRANSFORM_NONE = 0;

	/**
	 * 1: rotate 90 degrees
	 */
	public final static byte TRANSFORM_ROT90 = 1;

	/**
	 * 2: rotate 180 degrees
	 */
	public final static byte TRANSFORM_ROT180 = 2;

	/**
	 * 3: rotate 270 degrees
	 */
	public final static byte TRANSFORM_ROT270 = 3;

	/**
	 * 4: mirror (horizontally)
	 */
	public final static byte TRANSFORM_MIRROR = 4;

	/**
	 * 5: mirror and rotate 90 degrees
	 */
	public final static byte TRANSFORM_MIRROR_ROT90 = 5;

	/**
	 * 6: mirror and rotate 180 degrees
	 */
	public final static byte TRANSFORM_MIRROR_ROT180 = 6;

	/**
	 * 7: mirror and rotate 270 degrees
	 */
	public final static byte TRANSFORM_MIRROR_ROT270 = 7;
	

	
	/**
	 * Result of combining two transforms, indexed by the two transform ids.
	 */
	public final static byte TRANSFORM_TABLE[][] = new byte[][]{
			
			{TRANSFORM_NONE, TRANSFORM_ROT90, TRANSFORM_ROT180,
		    TRANSFORM_ROT270, TRANSFORM_MIRROR, TRANSFORM_MIRROR_ROT90,
		    TRANSFORM_MIRROR_ROT180, TRANSFORM_MIRROR_ROT270},

		    {TRANSFORM_ROT90, TRANSFORM_ROT180, TRANSFORM_ROT270,
		    TRANSFORM_NONE, TRANSFORM_MIRROR_ROT270, TRANSFORM_MIRROR,
		    TRANSFORM_MIRROR_ROT90, TRANSFORM_MIRROR_ROT180},
		    
		    {TRANSFORM_ROT180, TRANSFORM_ROT270, TRANSFORM_NONE,
		    TRANSFORM_ROT90, TRANSFORM_MIRROR_ROT180, TRANSFORM_MIRROR_ROT270,
		    TRANSFORM_MIRROR, TRANSFORM_MIRROR_ROT90},
		   
		    {TRANSFORM_ROT270, TRANSFORM_NONE, TRANSFORM_ROT90,
		    TRANSFORM_ROT180, TRANSFORM_MIRROR_ROT90, TRANSFORM_MIRROR_ROT180,
		    TRANSFORM_MIRROR_ROT270, TRANSFORM_MIRROR},
		    
		    {TRANSFORM_MIRROR, TRANSFORM_MIRROR_ROT90, TRANSFORM_MIRROR_ROT180,
		    TRANSFORM_MIRROR_ROT270, TRANSFORM_NONE, TRANSFORM_ROT90,
		    TRANSFORM_ROT180, TRANSFORM_ROT270},
		    
		    {TRANSFORM_MIRROR_ROT90, TRANSFORM_MIRROR_ROT180, TRANSFORM_MIRROR_ROT270,
		    TRANSFORM_MIRROR, TRANSFORM_ROT270, TRANSFORM_NONE,
		    TRANSFORM_ROT90, TRANSFORM_ROT180},
		    
		    {TRANSFORM_MIRROR_ROT180, TRANSFORM_MIRROR_ROT270, TRANSFORM_MIRROR,
		    TRANSFORM_MIRROR_ROT90, TRANSFORM_ROT180, TRANSFORM_ROT270,
		    TRANSFORM_NONE, TRANSFORM_ROT90},
		    
		    {TRANSFORM_MIRROR_ROT270, TRANSFORM_MIRROR, TRANSFORM_MIRROR_ROT90,
		    TRANSFORM_MIRROR_ROT180, TRANSFORM_ROT90, TRANSFORM_ROT180,
		    TRANSFORM_ROT270, TRANSFORM_NONE}
	};
	

	
	
	/**
	 * Gives the offset from a box's top-left to its anchor point. For example, w=10, h=7 with H_V
	 * gives {5, 3}. L_T and unmatched anchors give {0, 0}.
	 */
	private static int[] getAnchorOffset (int anchor, int w, int h) {
		int[] xy = new int[2];
		switch (anchor) {
		case H_V:
			xy[0] = w >> 1;
			xy[1] = h >> 1;
			break;
		case L_V:
			xy[1] = h >> 1;
			break;
		case R_V:
			xy[0] = w;
			xy[1] = h >> 1;
			break;
		case H_T:
			xy[0] = w >> 1;
			break;
		case R_T:
			xy[0] = w;
			break;
		case H_B:
			xy[0] = w >> 1;
			xy[1] = h;
			break;
		case L_B:
			xy[1] = h;
			break;
		case R_B:
			xy[0] = w;
			xy[1] = h;
			break;
		}
		return xy;
	}

	
	
	
	
	/**
	 * Only sets the colour, so the stroke width and style left on the shared Paint apply.
	 */
	public static void drawLine(Canvas g,int x1, int y1, int x2, int y2, int RGB) {
		paint.setColor(RGB);
		g.drawLine(x1, y1, x2, y2, paint);
	}

	/**
	 * The far edges sit at x+width-1 and y+height-1. For example, x=0, width=10 gives a right edge
	 * at 9.
	 */
	public static void drawRect(Canvas g, int x, int y, int width, int height,
			int RGB) {
		paint.setColor(RGB);
		paint.setStyle(Style.STROKE);
		g.drawRect(x, y, x + width - 1, y + height - 1, paint);
	}

	public static void drawRoundRect(Canvas g, int x, int y, int w, int h,
			int arcWidth, int arcHeight, int RGB) {
		RectF rectF = new RectF(x, y, x + w, y + h);
		paint.setColor(RGB);
		paint.setStyle(Style.STROKE);
		g.drawRoundRect(rectF, arcWidth, arcHeight, paint);
	}

	/**
	 * The colour is reset to white afterwards, but the style stays FILL for the next call.
	 */
	public static void drawFill(Canvas g, int x, int y, int width, int height,
			int RGB) {
		paint.setColor(RGB);
		paint.setStyle(Style.FILL);
		g.drawRect(x, y, x + width, y + height, paint);
		paint.setColor(Color.WHITE);
	}

	public static void drawFillRoundRect(Canvas g, int x, int y, int w, int h,
			int arcWidth, int arcHeight, int RGB) {
		RectF rectF = new RectF(x, y, x + w, y + h);
		paint.setColor(RGB);
		paint.setStyle(Style.FILL);
		g.drawRoundRect(rectF, arcWidth, arcHeight, paint);
	}

	/**
	 * Text is placed by its baseline. The top anchors move the baseline down a fixed 18 pixels.
	 * The H anchors shift left by half the measured width, for example 41.7 becomes 41 and then
	 * 20. L_B and all VCENTER anchors draw at x, y unchanged.
	 */
	public static void drawString(Canvas g, String message, int x, int y,
			int rgb, int anchor) {
		paint.setColor(rgb);
		switch (anchor) {
		case H_T:
			x -= (int) paint.measureText(message) >> 1;
			y += 18;
			break;
		case L_T:
			y += 18;
			break;
		case R_T:
			x = (int) (x - paint.measureText(message));
			y += 18;
			break;
		case H_B:
			x -= ((int) paint.measureText(message) >> 1);
			break;
		case R_B:
			x = (int) (x - paint.measureText(message));
			break;
		}
		g.drawText(message, x, y, paint);
	}

	/**
	 * Anchoring matches drawString. The background copy is drawn first, offset by (xOff, yOff), so
	 * the foreground copy covers it. Text is measured before the colour changes, so the size and
	 * typeface already on the Paint decide the width.
	 */
	public static void drawStringEffectDouble(Canvas g, String text,int x, int y, int xOff,
			int yOff, int RForeGround, int RBackGround, int anchor) {
		switch (anchor) {
		case H_T:
			x -= (int) paint.measureText(text) >> 1;
			y += 18;
			break;
		case L_T:
			y += 18;
			break;
		case R_T:
			x = (int) (x - paint.measureText(text));
			y += 18;
			break;
		case H_B:
			x -= ((int) paint.measureText(text) >> 1);
			break;
		case R_B:
			x = (int) (x - paint.measureText(text));
			break;
		}
		paint.setColor(RBackGround);
		g.drawText(text, x + xOff, y + yOff, paint);
		paint.setColor(RForeGround);
		g.drawText(text, x, y, paint);
	}

	/**
	 * Four background copies shifted one pixel left, right, up and down form a one-pixel outline.
	 * The foreground text is then drawn on top at the anchored point.
	 */
	public static void drawStringEffectStroke(Canvas g, String text, int x,int y,
			int RForeGround, int RBackGround, int anchor) {
		switch (anchor) {
		case H_T:
			x -= (int) paint.measureText(text) >> 1;
			y += 18;
			break;
		case L_T:
			y += 18;
			break;
		case R_T:
			x = (int) (x - paint.measureText(text));
			y += 18;
			break;
		case H_B:
			x -= ((int) paint.measureText(text) >> 1);
			break;
		case R_B:
			x = (int) (x - paint.measureText(text));
			break;
		}
		paint.setColor(RBackGround);
		g.drawText(text, x + 1, y, paint);
		g.drawText(text, x - 1, y, paint);
		g.drawText(text, x, y + 1, paint);
		g.drawText(text, x, y - 1, paint);
		paint.setColor(RForeGround);
		g.drawText(text, x, y, paint);
	}

	/**
	 * Canvas calls pre-concatenate, so the bitmap is first scaled and then rotated, both about (x,
	 * y). A null bitmap draws nothing and leaves the canvas untouched.
	 */
	public static void Rotating(Canvas g, Bitmap img, int rotation, int x, int y,float scaleX, float scaleY) {
		if (img != null) {
			g.save();
			g.rotate(rotation, x, y);
			g.scale(scaleX, scaleY, x, y);
			// The image is centred on the pivot.
			drawImage(g, img, x, y, H_V);
			g.restore();
		}
	}

	/**
	 * Alpha is forced to 255 first, so the image is opaque whatever alpha an earlier call left on
	 * the Paint.
	 */
	public static void drawxuanzhuan(Canvas g, int angle, int x, int y,
			Bitmap image) {
		g.save();
		g.rotate(angle, x, y);
		paint.setAlpha(255);
		drawImage(g, image, x, y, H_V);
		g.restore();
	}


	/**
	 * The anchor offset is worked out in unscaled units before the scale about (pivotX, pivotY)
	 * applies. For example, scale 2 about (0,0) with L_T at x=10 lands the image at 20.
	 */
	public static void drawImagesuofang(Canvas g, Bitmap img, int x,
			int y, int pivotX, int pivotY, float scaleX, float scaleY,int anchor) {
		g.save();
		g.scale(scaleX, scaleY, pivotX, pivotY);
		drawImage(g, img, x, y, anchor);
		g.restore();
	}

	/**
	 * Follows the same rotate-then-scale steps about (x, y) as Rotating, with the image centred on
	 * that point.
	 */
	public static void 缩放旋转(Canvas g, Bitmap img, int rotation, int x, int y,
			float scaleX, float scaleY) {
		g.save();
		g.rotate(rotation, x, y);
		g.scale(scaleX, scaleY, x, y);
		drawImage(g, img, x, y, H_V);
		g.restore();
	}

	/**
	 * Shifts (x, y) from the anchor point to the top-left corner. For example, a 64x32 image with
	 * R_B at (100,50) is drawn from (36,18). Alpha is put back to 255 afterwards, so an alpha set
	 * by drawAlphaImage affects only this one bitmap.
	 */
	public static void drawImage(Canvas g, Bitmap img, int x, int y, int anchor) {
		if (img != null) {
			switch (anchor) {
			case H_T:
				x -= img.getWidth() >> 1;
				break;
			case H_V:
				x -= img.getWidth() >> 1;
				y -= img.getHeight() >> 1;
				break;
			case H_B:
				x -= img.getWidth() >> 1;
				y -= img.getHeight();
				break;
			case L_T:
				break;
			case L_V:
				y -= img.getHeight() >> 1;
				break;
			case L_B:
				y -= img.getHeight();
				break;
			case R_T:
				x -= img.getWidth();
				break;
			case R_V:
				x -= img.getWidth();
				y -= img.getHeight() >> 1;
				break;
			case R_B:
				x -= img.getWidth();
				y -= img.getHeight();
				break;
			}
			g.drawBitmap(img, x, y, paint);
			paint.setAlpha(255);
		}

	}

	/**
	 * Sets alpha only for the next bitmap; drawImage restores 255 after drawing.
	 */
	public static void drawAlphaImage(int alpha, Canvas g, Bitmap img, int x, int y,int anchor) {
		paint.setAlpha(alpha);
		drawImage(g, img, x, y, anchor);
	}

	/**
	 * postTranslate, then postRotate about the given centre, then postScale about the origin, are
	 * applied to points in that order. Because the scale comes last and has no pivot, it also
	 * scales the translated position and the rotation centre's effect.
	 */
	public static void 圆形运动(Canvas canvas, Bitmap bmp, float 元宽, float 元高,
			float 改变后X, float 改变后Y, float 圆心X, float 圆心Y, float 旋转的角度) {
		Matrix m = new Matrix();
		m.postTranslate(改变后X, 改变后Y);
		m.postRotate(旋转的角度, 圆心X, 圆心Y);
		m.postScale(元宽, 元高);
		canvas.drawBitmap(bmp, m, paint);
	}

	/**
	 * x, y is the bitmap's top-left with no anchor handling. The rotation turns about a separate
	 * pivot point.
	 */
	public static void drawImageRotate(Canvas g, Bitmap img, int x, int y,
			int pivotX, int pivotY, float degrees) {
		g.save();
		g.rotate(degrees, pivotX, pivotY);
		g.drawBitmap(img, x, y, paint);
		g.restore();
	}

	/**
	 * Draws the region (ClipX, ClipY, ClipWidth, ClipHeight) of the image at the
	 * anchored position. Nothing is drawn if the region is larger than the image.
	 */
	public static void drawImageClip(Canvas canvas, Bitmap img,
			 int x, int y, int ClipX, int ClipY, int ClipWidth,
			int ClipHeight, int anchor) {

		if (img != null) {
			boolean WidthEnought = ClipWidth <= img.getWidth();
			boolean HighEnought = ClipHeight <= img.getHeight();
			// The anchor shift uses the region size rather than the image size, so the anchor
			// refers to the drawn window. For example, a 20x30 region with H_V at (100,100) starts
			// at (90,85).
			switch (anchor) {
			case H_T:
				x -= ClipWidth >> 1;
				break;
			case H_V:
				x -= ClipWidth >> 1;
				y -= ClipHeight >> 1;
				break;
			case H_B:
				x -= ClipWidth >> 1;
				y -= ClipHeight;
				break;
			case L_T:
				break;
			case L_V:
				y -= ClipHeight >> 1;
				break;
			case L_B:
				y -= ClipHeight;
				break;
			case R_T:
				x -= ClipWidth;
				break;
			case R_V:
				x -= ClipWidth;
				y -= ClipHeight >> 1;
				break;
			case R_B:
				x -= ClipWidth;
				y -= ClipHeight;
				break;
			}

			if (WidthEnought && HighEnought) {
				canvas.save();
				canvas.clipRect(x, y, x + ClipWidth, y + ClipHeight);
				// Offsetting by the clip origin puts source pixel (ClipX, ClipY) at (x, y), so
				// only the ClipWidth x ClipHeight window of the image shows.
				canvas.drawBitmap(img, x - ClipX, y - ClipY, paint);
				// restore gives back the clip the caller had before this call.
				canvas.restore();
			}
		}
	}

	/**
	 * The anchor uses the untransformed width and height. The canvas is then turned about that
	 * top-left corner, and (x_src, y_src) pushes the bitmap back so the result starts there. For
	 * ROT90 the canvas turns clockwise about (x, y) and the bitmap is drawn at (x, y-h), so the
	 * rotated image covers h wide by w tall from (x, y).
	 */
	public static void drawImageTransform(Canvas gr, Bitmap src, int x_dest,
			int y_dest, int transform, int Anchor) {

		if (src != null) {
			// Saved before the rotation or mirror so that restore below undoes it.
			gr.save();

			int x_src = 0;
			int y_src = 0;
			int height = src.getHeight();
			int width = src.getWidth();

			switch (Anchor) {
			case H_T:
				x_dest -= width >> 1;
				break;
			case H_V:
				x_dest -= width >> 1;
				y_dest -= height >> 1;
				break;
			case H_B:
				x_dest -= width >> 1;
				y_dest -= height;
				break;
			case L_T:
				break;
			case L_V:
				y_dest -= height >> 1;
				break;
			case L_B:
				y_dest -= height;
				break;
			case R_T:
				x_dest -= width;
				break;
			case R_V:
				x_dest -= width;
				y_dest -= height >> 1;
				break;
			case R_B:
				x_dest -= width;
				y_dest -= height;
				break;
			}

			// Mirrored cases call scale before rotate, so points are rotated first and then
			// flipped horizontally. This is why MIRROR_ROT90 pairs the mirror with a 270-degree
			// turn.
			switch (transform) {
			case TRANSFORM_NONE:
				break;
			case TRANSFORM_ROT90:
				gr.rotate(90, x_dest, y_dest);
				y_src = height;
				break;
			case TRANSFORM_ROT180:
				gr.rotate(180, x_dest, y_dest);
				y_src = height;
				x_src = width;
				break;
			case TRANSFORM_ROT270:
				gr.rotate(270, x_dest, y_dest);
				x_src = width;
				break;
			case TRANSFORM_MIRROR:
				gr.scale(-1f, 1f, x_dest, y_dest);
				x_src = width;
				break;
			case TRANSFORM_MIRROR_ROT90:
				gr.scale(-1f, 1f, x_dest, y_dest);
				gr.rotate(270, x_dest, y_dest);
				x_src = width;
				y_src = height;
				break;
			case TRANSFORM_MIRROR_ROT180:
				gr.scale(-1f, 1f, x_dest, y_dest);
				gr.rotate(180, x_dest, y_dest);
				y_src = height;
				break;
			case TRANSFORM_MIRROR_ROT270:
				gr.scale(-1f, 1f, x_dest, y_dest);
				gr.rotate(90, x_dest, y_dest);
				break;
			}
			gr.drawBitmap(src, x_dest - x_src, y_dest - y_src, paint);
			// 绘制结束后需要重置图片矩阵
			gr.restore();
		}

	}
	
	/**
	 * Works like drawImageTransform but for a ClipWidth x ClipHeight region starting at source
	 * pixel (x_src, y_src). The anchor uses the region size.
	 */
	public static void drawImageTransformClip(Canvas gr, Bitmap src,
			int x_dest, int y_dest, int x_src, int y_src,
			int ClipWidth, int ClipHeight, int transform, int Anchor) {
		
		gr.save();
		
		switch (Anchor) {
			case H_T:
				x_dest -= ClipWidth >> 1;
				break;
			case H_V:
				x_dest -= ClipWidth >> 1;
				y_dest -= ClipHeight >> 1;
				break;
			case H_B:
				x_dest -= ClipWidth>> 1;
				y_dest -= ClipHeight;
				break;
			case L_T:
				break;
			case L_V:
				y_dest -= ClipHeight >> 1;
				break;
			case L_B:
				y_dest -= ClipHeight;
				break;
			case R_T:
				x_dest -= ClipWidth;
				break;
			case R_V:
				x_dest -= ClipWidth;
				y_dest -= ClipHeight >> 1;
				break;
			case R_B:
				x_dest -= ClipWidth;
				y_dest -= ClipHeight;
				break;
		}
		
		int x = 0;
		int y = 0;
		switch (transform) {
		case TRANSFORM_NONE:
			break;
		case TRANSFORM_ROT90:
			gr.rotate(90, x_dest, y_dest);
			y = ClipHeight;
			break;
		case TRANSFORM_ROT180:
			gr.rotate(180, x_dest, y_dest);
			y = ClipHeight;
			x = ClipWidth;
			break;
		case TRANSFORM_ROT270:
			gr.rotate(270, x_dest, y_dest);
			x = ClipWidth;
			break;
		case TRANSFORM_MIRROR:
			gr.scale(-1f, 1f, x_dest, y_dest);
			x = ClipWidth;
			break;
		case TRANSFORM_MIRROR_ROT90:
			gr.scale(-1f, 1f, x_dest, y_dest);
			gr.rotate(270, x_dest, y_dest);
			x = ClipWidth;
			y = ClipHeight;
			break;
		case TRANSFORM_MIRROR_ROT180:
			gr.scale(-1f, 1f, x_dest, y_dest);
			gr.rotate(180, x_dest, y_dest);
			y = ClipHeight;
			break;
		case TRANSFORM_MIRROR_ROT270:
			gr.scale(-1f, 1f, x_dest, y_dest);
			gr.rotate(90, x_dest, y_dest);
			break;
		}
		// The clip is set after the transform, so it lies in the turned frame and lands on the
		// same box the region occupies on screen.
		gr.clipRect(x_dest - x, y_dest - y, x_dest - x + ClipWidth, y_dest - y + ClipHeight);
		// Subtracting the region origin puts source pixel (x_src, y_src) at the box corner, so
		// only the region shows through the clip.
		gr.drawBitmap(src, (x_dest - x) - x_src, (y_dest - y) - y_src, paint);
		gr.restore();
		
	}
	

	/**
	 * The sheet holds digit 0 to 9 in columns 0 to 9, each charW wide. Column 10 holds a plus sign
	 * and column 11 a minus sign. For example, -305 with charW 20, gap 2 and H_T draws the minus
	 * at x, then x advances 22 and moves back 22. The digits are drawn centred at x, x+22 and
	 * x+44.
	 */
	public static void drawImageNumber(Canvas gx, Bitmap img, int iNumber,
			int x, int y, int charW, int charH, int gap, boolean isShowSign,
			int Anchor) {
		if (img != null) {

			// Digits come from the absolute value, and the sign is handled separately by the
			// columns chosen below.
			int num = Math.abs(iNumber);
			String buff = Integer.toString(num);

			// The sign slot always takes one step, even for zero, where no sign glyph is drawn.
			if (isShowSign) {
				if (iNumber < 0) {
					drawImageClip(gx, img, x, y, charW * 11, 0, charW, charH,
							Anchor);
				} else if (iNumber > 0) {
					drawImageClip(gx, img, x, y, charW * 10, 0, charW, charH,
							Anchor);
				}
				x += charW + gap;
			}

			// Each glyph is itself anchored by drawImageClip, so only the spread of the row is
			// subtracted here. Centred anchors shift by half of (length-1) steps, right anchors by
			// the whole spread. Left anchors need no shift.
			switch (Anchor) {
			case H_T:
				x -= (buff.length() - 1) * (charW + gap) >> 1;
				break;
			case H_V:
				x -= (buff.length() - 1) * (charW + gap) >> 1;
				break;
			case H_B:
				x -= (buff.length() - 1) * (charW + gap) >> 1;
				break;
			case R_T:
				x -= (buff.length() - 1) * (charW + gap);
				break;
			case R_V:
				x -= (buff.length() - 1) * (charW + gap);
				break;
			case R_B:
				x -= (buff.length() - 1) * (charW + gap);
				break;
			}

			for (int i = 0; i < buff.length(); i++) {
				// Subtracting 48 turns the ASCII digit character into its value, which selects its
				// column in the sheet.
				drawImageClip(gx, img, x, y, (buff.charAt(i) - 48) * charW, 0,
						charW, charH, Anchor);
				x += charW + gap;
			}
		}
	}

	/**
	 * Anchoring matches drawImage, but the alpha is set here and put back to 255 after the single
	 * draw.
	 */
	public static void drawImage1(int alpha, Canvas gx, Bitmap img, int x,
			int y, int anchor) {
		if (img != null) {
			switch (anchor) {
			case H_T:
				x -= img.getWidth() >> 1;
				break;
			case H_V:
				x -= img.getWidth() >> 1;
				y -= img.getHeight() >> 1;
				break;
			case H_B:
				x -= img.getWidth() >> 1;
				y -= img.getHeight();
				break;
			case L_T:
				break;
			case L_V:
				y -= img.getHeight() >> 1;
				break;
			case L_B:
				y -= img.getHeight();
				break;
			case R_T:
				x -= img.getWidth();
				break;
			case R_V:
				x -= img.getWidth();
				y -= img.getHeight() >> 1;
				break;
			case R_B:
				x -= img.getWidth();
				y -= img.getHeight();
				break;
			}
			paint.setAlpha(alpha);
			gx.drawBitmap(img, x, y, paint);
			paint.setAlpha(255);
		}
	}

	/**
	 * Lays out digits like drawImageNumber but inside a save/restore, with a scale about (pivotX,
	 * pivotY). x, y, cw and gap are all in unscaled units.
	 */
	public static void drawImageNumber2(Canvas gr, Bitmap bit, int number,
			int x, int y, int cw, int ch, float scaleX, float scaleY,
			float pivotX, float pivotY, int gap, boolean showSign, int align) {

		gr.save();

		int num = Math.abs(number);
		gr.scale(scaleX, scaleY, pivotX, pivotY);

		String buff = Integer.toString(num);

		if (showSign) {
			if (number < 0) {
				drawImageClip(gr, bit, x, y, cw * 11, 0, cw, ch, align);
			} else if (number > 0) {
				drawImageClip(gr, bit, x, y, cw * 10, 0, cw, ch, align);
			}
			x += cw + gap;

		}

		switch (align) {
		case H_T:
			x -= (buff.length() - 1) * (cw + gap) >> 1;
			break;
		case H_V:
			x -= (buff.length() - 1) * (cw + gap) >> 1;
			break;
		case H_B:
			x -= (buff.length() - 1) * (cw + gap) >> 1;
			break;
		case R_T:
			x -= (buff.length() - 1) * (cw + gap);
			break;
		case R_V:
			x -= (buff.length() - 1) * (cw + gap);
			break;
		case R_B:
			x -= (buff.length() - 1) * (cw + gap);
			break;
		}

		for (int i = 0; i < buff.length(); i++) {
			drawImageClip(gr, bit, x, y, (buff.charAt(i) - 48) * cw, 0, cw, ch,
					align);
			x += cw + gap;
		}

		gr.restore();
	}

	/**
	 * Lays out digits like drawImageNumber, with every glyph drawn at the given alpha.
	 */
	public static void drawImageNumber1(int alpha, Canvas gx, Bitmap img,
			int iNumber, int x, int y, int charW, int charH, int gap,
			boolean isShowSign, int Anchor) {

		int num = Math.abs(iNumber);
		String buff = Integer.toString(num);

		// The alpha stays in effect for all glyphs until it is put back to 255 below.
		paint.setAlpha(alpha);

		if (isShowSign) {
			if (iNumber < 0) {
				drawImageClip(gx, img, x, y, charW * 11, 0, charW, charH,
						Anchor);
			} else if (iNumber > 0) {
				drawImageClip(gx, img, x, y, charW * 10, 0, charW, charH,
						Anchor);
			}
			x += charW + gap;

		}

		switch (Anchor) {
		case H_T:
			x -= (buff.length() - 1) * (charW + gap) >> 1;
			break;
		case H_V:
			x -= (buff.length() - 1) * (charW + gap) >> 1;
			break;
		case H_B:
			x -= (buff.length() - 1) * (charW + gap) >> 1;
			break;
		case R_T:
			x -= (buff.length() - 1) * (charW + gap);
			break;
		case R_V:
			x -= (buff.length() - 1) * (charW + gap);
			break;
		case R_B:
			x -= (buff.length() - 1) * (charW + gap);
			break;
		}

		for (int i = 0; i < buff.length(); i++) {
			drawImageClip(gx, img, x, y, (buff.charAt(i) - 48) * charW, 0,
					charW, charH, Anchor);
			x += charW + gap;
		}

		paint.setAlpha(255);
	}

	/**
	 * number is read as a percentage. It is converted by integer maths, number*255/100, so 50
	 * becomes 127. A pixel alpha of 200 then becomes 200*127/255, which is 99.
	 */
	public static Bitmap setAlpha(Bitmap sourceImg, int number) {
		int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
		sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0,
				sourceImg.getWidth(), sourceImg.getHeight());
		number = number * 255 / 100;
		for (int i = 0; i < argb.length; i++) {
			// Each pixel's own alpha is scaled, so transparent pixels stay transparent. A new
			// bitmap is returned and the source bitmap is not recycled.
			argb[i] = ((argb[i] >>> 24) * number / 255 << 24) | (argb[i] & 0xFFFFFF);
		}
		sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(),
				sourceImg.getHeight(), Config.ARGB_8888);
		return sourceImg;
	}

	/**
	 * Fills the whole current clip with the colour and does not use the shared Paint.
	 */
	public static void drawArgbFill(Canvas gg, int a, int r, int g, int b) {
		gg.drawARGB(a, r, g, b);
	}

	/**
	 * No save is made here, so the clip stays narrowed until the caller restores a state it saved
	 * earlier.
	 */
	public static void setClip(Canvas canvas, int clipX, int clipY, int clipW,
			int clipH) {
		canvas.clipRect(clipX, clipY, clipX + clipW, clipY + clipH);
	}

	/**
	 * Stores the reference, not a copy. Every later draw changes colour, style and alpha on the
	 * caller's Paint.
	 */
	public static void setPaint(Paint p) {
		paint = p;
	}

	/**
	 * Skips null and already-recycled bitmaps, so it can be called more than once on the same
	 * bitmap.
	 */
	public static void recycle(Bitmap bit) {
		if (bit != null && !bit.isRecycled()) {
			bit.recycle();
		}
	}
}
