package com.android.engine.tools;

public class Util {

	/**
	 * Returns a new {x, y, w, h}: the rect, relative to the sprite origin, turned about that origin
	 * by one of Render.TRANSFORM_* the way Render.drawImageTransform turns an image (clockwise on
	 * screen, mirror horizontal, MIRROR_ROTn is mirror then rotate n). w and h swap for 90 and 270.
	 */
	public static int[] getRectTransformValue(int[] rect, int transform) {
		int[] a = getPointTransformValue(rect[0], rect[1], transform);
		int[] b = getPointTransformValue(rect[0] + rect[2], rect[1] + rect[3], transform);
		return new int[] { Math.min(a[0], b[0]), Math.min(a[1], b[1]),
				Math.abs(a[0] - b[0]), Math.abs(a[1] - b[1]) };
	}

	private static int[] getPointTransformValue(int x, int y, int transform) {
		switch (transform) {
		case Render.TRANSFORM_ROT90:
			return new int[] { -y, x };
		case Render.TRANSFORM_ROT180:
			return new int[] { -x, -y };
		case Render.TRANSFORM_ROT270:
			return new int[] { y, -x };
		case Render.TRANSFORM_MIRROR:
			return new int[] { -x, y };
		case Render.TRANSFORM_MIRROR_ROT90:
			return new int[] { -y, -x };
		case Render.TRANSFORM_MIRROR_ROT180:
			return new int[] { x, -y };
		case Render.TRANSFORM_MIRROR_ROT270:
			return new int[] { y, x };
		default:
			return new int[] { x, y };
		}
	}

	/** Whether the two rects overlap; rects that only share an edge do not. */
	public static boolean isRectIntersectRect(int x1, int y1, int w1, int h1,
			int x2, int y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}
}
