/*
 * Robolectric tests of Render drawing onto a 120x120 bitmap with native graphics, checking exact
 * pixels for anchors, clips, transforms, alpha and number strips. setUp turns antialiasing off so
 * edges keep exact colours. Each test gets a fresh, fully transparent screen, so 0 means an
 * untouched pixel.
 */
package com.android.engine.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderTest {

	/**
	 * Opaque colour shorthands used in the expected pixel rows.
	 */
	private static final int R = Color.RED, G = Color.GREEN, B = Color.BLUE, W = Color.WHITE;
	private static final int L_T = Render.LEFT | Render.TOP;

	private Bitmap screen;
	private Canvas g;
	private Paint paint;

	@Before
	public void setUp() {
		paint = new Paint();
		paint.setAntiAlias(false);
		paint.setTextSize(20);
		// The paint Render draws with is replaced before each test, so settings changed by another
		// test do not carry over.
		Render.setPaint(paint);
		screen = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		g = new Canvas(screen);
	}

	/** A one-pixel-high image, one pixel of each colour from left to right. */
	static Bitmap row(int... colours) {
		// The array is read as a row of ARGB pixels, colours.length wide and 1 high.
		return Bitmap.createBitmap(colours, colours.length, 1, Bitmap.Config.ARGB_8888);
	}

	private int at(int x, int y) {
		return screen.getPixel(x, y);
	}

	private void assertRow(int x, int y, int... colours) {
		for (int i = 0; i < colours.length; i++) {
			assertEquals("pixel " + (x + i) + "," + y, colours[i], at(x + i, y));
		}
	}

	private void assertColumn(int x, int y, int... colours) {
		for (int i = 0; i < colours.length; i++) {
			assertEquals("pixel " + x + "," + (y + i), colours[i], at(x, y + i));
		}
	}

	@Test
	public void drawsShapesTextImagesAndAlpha() {
		Render.drawFill(g, 10, 10, 20, 10, R);
		Render.drawRect(g, 40, 10, 5, 5, B);
		Render.drawLine(g, 60, 10, 64, 10, G);
		Render.drawFillRoundRect(g, 70, 10, 20, 20, 4, 4, W);
		Render.drawStringEffectStroke(g, "塔", 10, 40, W, B, L_T);
		Render.drawAlphaImage(128, g, row(R), 100, 100, L_T);
		Render.drawImage(g, row(B), 101, 100, L_T);
		Render.drawImage1(128, g, row(G), 102, 100, L_T);
		Render.drawImageNumber1(128, g, row(G), 0, 103, 100, 1, 1, 0, false, L_T);
		// The fill covers x 10..29 and y 10..19, so (29, 19) is its last pixel and x 30 is empty.
		assertRow(29, 19, R, 0);
		// The 5x5 outline spans x 40..44: full on its top row, only the two sides on row 12.
		assertRow(40, 10, B, B, B, B, B, 0);
		assertRow(40, 12, B, 0, 0, 0, B, 0);
		// The line fills x 60..63 and leaves its end point, x 64, empty.
		assertRow(59, 10, 0, G, G, G, G, 0);
		// (80, 20) is the middle of the rounded rect, away from its corners.
		assertEquals(W, at(80, 20));
		int text = 0;
		// Counts white pixels only to prove the glyph was drawn; its shape is not checked.
		for (int y = 40; y < 70; y++) {
			for (int x = 8; x < 40; x++) {
				text += at(x, y) == W ? 1 : 0;
			}
		}
		assertTrue(text > 20);
		// Alpha 128 is allowed to be off by 1 for rounding.
		assertEquals(128, Color.alpha(at(100, 100)), 1);
		assertEquals(B, at(101, 100));
		assertEquals(128, Color.alpha(at(102, 100)), 1);
		assertEquals(128, Color.alpha(at(103, 100)), 1);
		// the alpha draws keep the text settings that setPaint gave
		assertEquals(20, paint.getTextSize(), 0);
		assertEquals(255, paint.getAlpha());
		// At 50 the test expects alpha 255 to become 0x7f and 0x40 to become 0x1f, with the colour
		// kept and a transparent pixel staying 0.
		Bitmap half = Render.setAlpha(row(R, 0x40ffffff, 0), 50);
		assertEquals(0x7fff0000, half.getPixel(0, 0));
		assertEquals(0x1fffffff, half.getPixel(1, 0));
		assertEquals(0, half.getPixel(2, 0));
	}

	@Test
	public void anchorsPlaceImagesAndTextAroundThePoint() {
		Bitmap img = Bitmap.createBitmap(new int[] { R, R, R, R, G, G, G, G }, 4, 2, Bitmap.Config.ARGB_8888);
		// The 4x2 image centred at (20, 20) covers x 18..21 and y 19..20, so x 17 and row 18 stay
		// empty.
		Render.drawImage(g, img, 20, 20, Render.HCENTER | Render.VCENTER);
		// With RIGHT and BOTTOM at (60, 20), it covers x 56..59 and y 18..19, so (59, 19) is in
		// the green bottom row.
		Render.drawImage(g, img, 60, 20, Render.RIGHT | Render.BOTTOM);
		Render.drawImage(g, img, 20, 60, Render.LEFT);
		// With HCENTER and BOTTOM at (60, 60), it covers x 58..61 and y 58..59.
		Render.drawImage(g, img, 60, 60, Render.HCENTER | Render.BOTTOM);
		assertEquals(R, at(18, 19));
		assertEquals(0, at(17, 19));
		assertEquals(0, at(18, 18));
		assertEquals(G, at(59, 19));
		assertEquals(0, at(60, 19));
		// a lone flag is no anchor of its own and draws as LEFT | TOP
		assertEquals(R, at(20, 60));
		assertEquals(R, at(58, 58));
		assertEquals(0, at(58, 60));

		Paint probe = new Paint();
		probe.setTextSize(20);
		int width = (int) probe.measureText("塔塔");
		Render.drawString(g, "塔塔", 100, 80, W, Render.RIGHT | Render.TOP);
		Render.drawString(g, "塔塔", 60, 118, W, Render.HCENTER | Render.BOTTOM);
		int[] right = inkColumns(70, 100);
		// Right-aligned text must end within 4 px left of x 100 and start no further left than its
		// measured width.
		assertTrue(right[1] < 100 && right[1] >= 96 && right[0] >= 100 - width);
		int[] centre = inkColumns(100, 118);
		// The ink of centred text must have its midpoint within 2 px of x 60.
		assertEquals(60, (centre[0] + centre[1]) / 2, 2);
	}

	/** The first and last column with white ink in rows from..to-1. */
	private int[] inkColumns(int from, int to) {
		int[] ink = { -1, -1 };
		for (int x = 0; x < 120; x++) {
			for (int y = from; y < to; y++) {
				if (at(x, y) == W) {
					ink[0] = ink[0] < 0 ? x : ink[0];
					ink[1] = x;
				}
			}
		}
		return ink;
	}

	@Test
	public void transformsTurnClockwiseAndMirrorThenTurnKeepingTheTopLeft() {
		Bitmap img = row(R, G, B);
		// There is one expected colour order per transform 0 to 7; odd ones turn by 90 or 270, so
		// the row becomes a column.
		int[][] expected = {
				{ R, G, B }, { R, G, B }, { B, G, R }, { B, G, R },
				{ B, G, R }, { B, G, R }, { R, G, B }, { R, G, B } };
		for (int t = 0; t < 8; t++) {
			// Cleared between transforms, so each check sees only its own drawing.
			g.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
			Render.drawImageTransform(g, img, 50, 50, t, L_T);
			// The window x 1..3 holds R G B. The zero checks show that neither white end leaks and
			// that the top-left stays at (10, 10).
			Render.drawImageTransformClip(g, row(W, R, G, B, W), 10, 10, 1, 0, 3, 1, t, L_T);
			if (t % 2 == 0) {
				assertRow(50, 50, expected[t]);
				assertRow(10, 10, expected[t]);
				assertEquals(0, at(13, 10));
			} else {
				assertColumn(50, 50, expected[t]);
				assertColumn(10, 10, expected[t]);
				assertEquals(0, at(10, 13));
			}
			assertEquals(0, at(9, 10));
			assertEquals(0, at(10, 9));
		}
	}

	@Test
	public void clipsDrawOnlyTheirWindowAndKeepTheCallersClip() {
		Bitmap img = row(R, G, B);
		// A clip of 0..40 hides the fill at (50, 50), showing that the clip draws restore the
		// caller's clip.
		Render.setClip(g, 0, 0, 40, 40);
		// A 1-wide window holding G is drawn with its left edge at x 10.
		Render.drawImageClip(g, img, 10, 10, 1, 0, 1, 1, L_T);
		Render.drawImageClip(g, img, 20, 10, 0, 0, 4, 1, L_T);
		// With RIGHT, the G B window ends at x 29.
		Render.drawImageClip(g, img, 30, 10, 1, 0, 2, 1, Render.RIGHT | Render.TOP);
		Render.drawFill(g, 50, 50, 2, 2, W);
		assertRow(9, 10, 0, G, 0);
		assertEquals(0, at(20, 10));
		assertRow(27, 10, 0, G, B, 0);
		assertEquals(0, at(50, 50));
	}

	@Test
	public void numbersAreDrawnFromTheDigitStrip() {
		// Twelve distinct opaque colours. By the assertions, index 10 is drawn before a positive
		// signed number and 11 before a negative one.
		int[] glyphs = new int[12];
		for (int i = 0; i < 12; i++) {
			glyphs[i] = 0xff000000 | (i * 20 + 10);
		}
		Bitmap strip = row(glyphs);
		// With width 1 and spacing 1, the glyphs land at x 10, 12 and 14.
		Render.drawImageNumber(g, strip, -12, 10, 10, 1, 1, 1, true, L_T);
		assertRow(10, 10, glyphs[11], 0, glyphs[1], 0, glyphs[2], 0);
		Render.drawImageNumber(g, strip, 7, 10, 20, 1, 1, 1, true, L_T);
		assertRow(10, 20, glyphs[10], 0, glyphs[7], 0);
		Render.drawImageNumber(g, strip, 0, 10, 30, 1, 1, 1, true, L_T);
		// zero shows no sign but keeps its place
		assertRow(10, 30, 0, 0, glyphs[0]);
		// Three digits with two gaps make 5 px, so centring on 50 starts at 48.
		Render.drawImageNumber(g, strip, 345, 50, 40, 1, 1, 1, false, Render.HCENTER | Render.TOP);
		assertRow(48, 40, glyphs[3], 0, glyphs[4], 0, glyphs[5]);
		// Two digits with one gap make 3 px, ending at x 49 when right-aligned to 50.
		Render.drawImageNumber(g, strip, 89, 50, 50, 1, 1, 1, false, Render.RIGHT | Render.TOP);
		assertRow(47, 50, glyphs[8], 0, glyphs[9], 0);
	}
}
