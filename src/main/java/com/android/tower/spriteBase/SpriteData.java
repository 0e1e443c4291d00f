package com.android.tower.spriteBase;

import android.graphics.Bitmap;

/**
 * 精灵数据: the tables SpriteX reads, handed in by whoever builds the sprite.
 * <br>
 * tileData rows: {x, y, w, h} of the tile in imgSprite.
 * <br>
 * frameData rows: [1] tile count, [2] box count, [3] point count, [4..7] top, bottom, left, right,
 * then 4 ints a tile (tile index, x, y, flip), 4 a box (x, y, w, h), 2 a point (x, y).
 * <br>
 * actionData rows: [1] sequence length, the frame indexes from [4] on.
 */
public class SpriteData {

	public Bitmap imgSprite;
	public int[][] tileData;
	public int[][] frameData;
	public int[][] actionData;
	public int actionNumber;
	public int frameNumber;

	public SpriteData(Bitmap imgSprite, int[][] tileData, int[][] frameData, int[][] actionData) {
		this.imgSprite = imgSprite;
		this.tileData = tileData;
		this.frameData = frameData;
		this.actionData = actionData;
		this.actionNumber = actionData.length;
		this.frameNumber = frameData.length;
	}
}
