/*
 * Checks SpriteX playback, frame drawing, transforms and collision against a small sprite that
 * setUp rebuilds before each test, so every test starts on action 0, sequence 0. Drawing goes to a
 * 120 by 120 bitmap with anti-aliasing off, so each drawn pixel can be compared with an exact
 * colour. Paint draws the current frame and then advances, which is why positions read after a
 * paint are one step ahead of what was drawn.
 */
package com.android.tower.spriteBase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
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
import android.graphics.PorterDuff;

import com.android.engine.tools.Render;
import com.android.engine.tools.Util;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteXTest {

	private static final int R = Color.RED, G = Color.GREEN, B = Color.BLUE, W = Color.WHITE;
	/**
	 * Same order as the pixels of the source image, so COLOURS[i] is the colour expected at x
	 * offset i of frame 0.
	 */
	private static final int[] COLOURS = { R, G, B, W };

	private Bitmap screen;
	private Canvas g;
	private SpriteData data;
	private SpriteX s;

	/**
	 * Image R G B W; tile 0 is R G, tile 1 is B W. Frame 0: both tiles side by side, one box
	 * {0, 0, 4, 1}, one point (3, 0). Frame 1: tile 0 mirrored, box {-1, -1, 2, 2}. Frame 2:
	 * empty. Action 0 plays frames 0 1 2, action 1 frame 1.
	 */
	@Before
	public void setUp() {
		Paint paint = new Paint();
		// Blended edge pixels would break the exact colour comparisons.
		paint.setAntiAlias(false);
		Render.setPaint(paint);
		screen = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		g = new Canvas(screen);
		Bitmap img = Bitmap.createBitmap(COLOURS, 4, 1, Bitmap.Config.ARGB_8888);
		int[][] tiles = { { 0, 0, 2, 1 }, { 2, 0, 2, 1 } };
		int[][] frames = {
				{ 0, 2, 1, 1, 0, 1, 0, 4, 0, 0, 0, 0, 1, 2, 0, 0, 0, 0, 4, 1, 3, 0 },
				{ 0, 1, 1, 0, 0, 1, 0, 2, 0, 0, 0, 2, -1, -1, 2, 2 },
				{ 0, 0, 0, 0, 0, 0, 0, 0 } };
		int[][] actions = { { 0, 3, 0, 0, 0, 1, 2 }, { 0, 1, 0, 0, 1 } };
		data = new SpriteData(img, tiles, frames, actions);
		s = new SpriteX(data);
	}

	/**
	 * A new ARGB_8888 bitmap starts fully transparent, so 0 means nothing was drawn there.
	 */
	private int at(int x, int y) {
		return screen.getPixel(x, y);
	}

	@Test
	public void anActionPlaysItsFramesDrawnFromTiles() {
		// The first paint draws frame 0 at 10,10 and moves to frame 1; the paint at 30 draws frame
		// 1 and moves to the empty frame 2; the paint at 50 draws nothing and wraps to frame 0.
		s.setPosition(10, 10);
		s.paint(g);
		s.paint(g, 30, 10);
		assertEquals(2, s.getFrame());
		assertEquals(0, s.getFrameWidth());
		s.paint(g, 50, 10);
		assertEquals(0, s.getFrame());
		assertEquals(4, s.getFrameWidth());
		for (int i = 0; i < 4; i++) {
			assertEquals(COLOURS[i], at(10 + i, 10));
		}
		assertEquals(G, at(30, 10));
		assertEquals(R, at(31, 10));
		// Frame 1 is only two pixels wide.
		assertEquals(0, at(32, 10));
		assertEquals(0, at(50, 10));
	}

	/** Paints four steps: the sequence position after each, + where the over flag is set. */
	private String playFourSteps() {
		StringBuilder steps = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			s.paint(g);
			steps.append(' ').append(s.getSequence()).append(s.getActionPlayOver() ? "+" : "");
		}
		return steps.toString().trim();
	}

	@Test
	public void sequencesWrapAndFlagTheirEndForwardAndBackward() {
		// The over flag is set only on the step that wraps back to 0 and is cleared on the next
		// step.
		assertEquals("1 2 0+ 1", playFourSteps());

		s.setActionPlayPrevious(true);
		// With backward play, setting an action starts at its last sequence, here 2.
		s.setAction(0);
		assertEquals(2, s.getSequence());
		assertEquals(2, s.getFrame());
		assertFalse(s.getActionPlayOver());
		assertEquals("1 0 2+ 1", playFourSteps());

		s.setAction(5);
		assertEquals(0, s.getAction());
		s.setAction(1);
		assertEquals(1, s.getFrame());
		// Action 1 has a single frame, so sequence 1 is out of range.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> s.setSequence(1));
	}

	@Test
	public void pauseHoldsTheFrameAndChangeMaxSlowsThePlay() {
		s.setActionPlayPause(true);
		s.paint(g);
		s.paint(g);
		assertEquals(0, s.getSequence());
		s.setActionPlayPause(false);
		// A change max of 3 takes three paints per step: after two paints the sequence is still 0,
		// and the third moves it to 1.
		s.setchangemax(3);
		s.paint(g);
		s.paint(g);
		assertEquals(0, s.getSequence());
		s.paint(g);
		assertEquals(1, s.getSequence());
	}

	@Test
	public void framesTurnWholeWithTheirTilesInPlace() {
		for (int frame = 0; frame < 2; frame++) {
			for (byte t = 0; t < 8; t++) {
				// Clearing between transforms stops pixels left by an earlier draw from passing
				// the check.
				g.drawColor(0, PorterDuff.Mode.CLEAR);
				s.drawFrame(g, 60, 60, frame, t);
				// frame 1 is tile 0 mirrored: G R
				int[] shown = frame == 0 ? COLOURS : new int[] { G, R };
				for (int i = 0; i < shown.length; i++) {
					int[] p = Util.getRectTransformValue(new int[] { i, 0, 1, 1 }, t);
					assertEquals("frame " + frame + " transform " + t + " pixel " + i, shown[i], at(60 + p[0], 60 + p[1]));
				}
			}
		}
	}

	@Test
	public void rectsTurnAboutTheSpriteOrigin() {
		// Worked example for index 1: x becomes -(2 + 4) = -6 and y becomes 1, with width and
		// height swapped to 4 and 3.
		int[][] expected = {
				{ 1, 2, 3, 4 }, { -6, 1, 4, 3 }, { -4, -6, 3, 4 }, { 2, -4, 4, 3 },
				{ -4, 2, 3, 4 }, { -6, -4, 4, 3 }, { 1, -6, 3, 4 }, { 2, 1, 4, 3 } };
		for (int t = 0; t < 8; t++) {
			assertArrayEquals(expected[t], Util.getRectTransformValue(new int[] { 1, 2, 3, 4 }, t));
		}
		// Rects that only share an edge do not intersect.
		assertTrue(Util.isRectIntersectRect(0, 0, 2, 2, 1, 1, 2, 2));
		assertFalse(Util.isRectIntersectRect(0, 0, 2, 2, 2, 0, 2, 2));
		assertFalse(Util.isRectIntersectRect(0, 0, 2, 2, 0, 2, 2, 2));
	}

	@Test
	public void boxesAndPointsFollowTheTransform() {
		s.setPosition(100, 100);
		s.setActionCollides(0, new int[] { 1, 2, 3, 4 });
		s.setTransform(Render.TRANSFORM_ROT90);
		assertEquals(94, s.getActionCollidesSideLeft());
		assertEquals(101, s.getActionCollidesSideTop());
		assertEquals(98, s.getActionCollidesSideRight());
		assertEquals(104, s.getActionCollidesSideBottom());
		// Box {0, 0, 4, 1} turned: x = -(0 + 1) = -1, giving 99; width and height swap to 1 and 4.
		// Point (3, 0) becomes (0, 3), giving 100, 103.
		assertEquals(99, s.getFrameCollidesX(0));
		assertEquals(100, s.getFrameCollidesY(0));
		assertEquals(1, s.getFrameCollidesWidth(0));
		assertEquals(4, s.getFrameCollidesHeight(0));
		assertEquals(100, s.getFrameReferencePointX(0));
		assertEquals(103, s.getFrameReferencePointY(0));
		s.setTransform(Render.TRANSFORM_MIRROR);
		// Mirroring takes point x 3 to -3, giving 97.
		assertEquals(97, s.getFrameReferencePointX(0));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> s.getFrameReferencePointX(1));
	}

	@Test
	public void frameBoxesCollideOnlyWhenTheyOverlapAndBothShow() {
		s.setPosition(100, 100);
		s.setTransform(Render.TRANSFORM_ROT90);
		assertTrue(s.isFrameCollidesWith(99, 103, 1, 1, 0, false));
		// The turned box spans x 99 to 100 and y 100 to 104, so these rects only touch its right
		// or bottom edge.
		assertFalse(s.isFrameCollidesWith(100, 100, 5, 5, 0, false));
		assertFalse(s.isFrameCollidesWith(99, 104, 1, 1, 0, false));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> s.isFrameCollidesWith(99, 103, 1, 1, 1, false));

		SpriteX other = new SpriteX(data);
		other.setPosition(96, 103);
		// Unturned, the other sprite's box spans x 96 to 100 and y 103 to 104, overlapping at x 99
		// to 100; the last argument decides whether the other sprite's visibility counts.
		assertTrue(s.isFrameCollidesWith(other, 0, 0, true));
		other.setVisible(false);
		assertFalse(s.isFrameCollidesWith(other, 0, 0, true));
		assertTrue(s.isFrameCollidesWith(other, 0, 0, false));
	}

	@Test
	public void debugRectsAndPointsAreDrawnWhereTheyAre() {
		s.setPosition(100, 100);
		s.setActionCollides(0, new int[] { 1, 2, 3, 4 });
		s.setTransform(Render.TRANSFORM_ROT90);
		s.drawActionCollideRect(g, R);
		s.drawFrameCollideRect(g, 0, G);
		s.drawFrameCollideRect(g, 1, W);
		s.drawReferencePoint(g, 0, B);
		assertEquals(R, at(94, 101));
		assertEquals(R, at(97, 103));
		// The action box is drawn as an outline, so its inside stays empty.
		assertEquals(0, at(95, 102));
		assertEquals(G, at(99, 101));
		assertEquals(B, at(100, 103));
	}
}
