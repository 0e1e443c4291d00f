/*
 * Animates a sprite from shared SpriteData, holding its position, visibility, current action,
 * sequence position, frame and a transform byte. Each paint call draws the current frame's tiles
 * from data.imgSprite through Render and, unless paused, steps the sequence forward or backward
 * every countmax paints. A frameData row holds an 8-value header (index 1 tile count, 2 collide
 * box count, 3 reference point count, 4 to 7 top, bottom, left, right), then 4 values per tile, 4
 * per collide box and 2 per reference point. An actionData row stores its sequence length at index
 * 1 and its frame indices from index 4. Collision and reference lookups read this layout, apply
 * the transform with Util.getRectTransformValue and add the sprite position.
 */
package com.android.tower.spriteBase;

import android.graphics.Canvas;

import com.android.engine.tools.Render;
import com.android.engine.tools.Util;

/**
 * 精灵类<br>
 * 
 */
public class SpriteX {

	/**
	 * Changed only through setFrame, which keeps it within 0 to frameNumber-1; it starts at 0.
	 */
	private int frameIndex;//帧索引
	private int actionIndex;//动作索引
	/**
	 * Position inside the current action's sequence; actionData[actionIndex][4 + sequenceIndex]
	 * gives the frame shown there.
	 */
	private int sequenceIndex;//序列号，该精灵动作所在的序列
	private boolean isVisible;//是否可见
	private int xSprite;//当前精灵x坐标
	private int ySprite;//当前精灵y坐标
	/**
	 * Chooses prevFrame or nextFrame in paint and the start position in setAction, so set it
	 * before calling setAction.
	 */
	private boolean isActionPlayPrevious;//是否前移
	/**
	 * Set when a pass through the sequence wraps and cleared again on the next step, so it stays
	 * true for one step (countmax paints).
	 */
	private boolean isActionPlayOver;//是否动作结束
	private boolean isActionPlayPause;//是否已经停止
	private SpriteData data;//精灵数据对象

	/**
	 * Passed to drawFrame as the frame transform and applied to every collide box and reference
	 * point.
	 */
	private byte transform;//base

	/**
	 * One {x, y, width, height} box per action, relative to the sprite position.
	 */
	private int[][] actionCollides;//碰撞数组

	/**
	 * 构造方法
	 * 
	 * @param sd
	 *            SpriteData对象
	 */

	public SpriteX(SpriteData sd) {
		data = sd;
		isVisible = true;
		// Every action starts with a box of four zeros until setActionCollides replaces it.
		actionCollides = new int[data.actionNumber][4];
	}

	/**
	 * 设置本精灵是否可见。
	 * 
	 * @param visible
	 *            true :可见; false :不可见
	 */

	public void setVisible(boolean visible) {
		this.isVisible = visible;
	}

	/**
	 * 返回本精灵是否可见
	 * 
	 * @return true:可视;false:不可视
	 */
	public boolean getVisible() {
		return this.isVisible;
	}

	/**
	 * 设置精灵的绝对位置坐标
	 * 
	 * @param x
	 *            x绝对位置坐标
	 * @param y
	 *            y绝对位置坐标
	 */
	public void setPosition(int x, int y) {
		this.xSprite = x;
		this.ySprite = y;
	}

	/**
	 * 按偏移量移动精灵
	 * 
	 * @param x
	 *            x轴偏移量
	 * @param y
	 *            y轴偏移量
	 */
	public void move(double x, double y) {
		// Compound assignment narrows the sum to int and drops the fraction: x 10 moved by 0.9
		// stays 10.
		this.xSprite += x;
		this.ySprite += y;
	}

	/**
	 * 获取精灵X轴坐标
	 * 
	 * @return 精灵X轴坐标
	 */
	public int getX() {
		return this.xSprite;
	}

	/**
	 * 获取精灵Y轴坐标
	 * 
	 * @return 精灵Y轴坐标
	 */
	public int getY() {
		return this.ySprite;
	}

	/**
	 * 设置精灵动作,也可以说是设置该精灵将与外面显示什么动作。索引不合法时不做任何改变
	 * 
	 * @param indexAction
	 *            动作表索引
	 */
	public void setAction(int indexAction) {
		// An out-of-range index is ignored and the current action keeps playing.
		if ((indexAction < 0) || (indexAction >= data.actionNumber))
			return;

		actionIndex = indexAction;

		// Reverse play starts at the last entry: a sequence of 5 starts at position 4.
		if (isActionPlayPrevious)
			sequenceIndex = getSequenceFrameNumber() - 1;
		else
			sequenceIndex = 0;

		// setFrame ignores an out-of-range frame number, so a bad sequence entry leaves the
		// previous frame showing.
		setFrame(getSequenceFrameIndex(sequenceIndex));

		// Cleared so the new action is not reported finished straight away.
		isActionPlayOver = false;
	}

	/**
	 * 返回当前显示的动作
	 * 
	 * @return 当前显示的动作
	 */
	public int getAction() {
		return actionIndex;
	}

	/**
	 * 返回动作个数
	 * 
	 * @return 动作个数
	 */
	public int getActionNumber() {
		return this.data.actionNumber;
	}

	/**
	 * 设置精灵帧索引
	 * 
	 * @param indexFrame
	 *            帧索引
	 */
	public void setFrame(int indexFrame) {
		if ((indexFrame < 0) || (indexFrame >= data.frameNumber))
			return;
		frameIndex = indexFrame;
	}

	/**
	 * 返回精灵当前帧索引
	 * 
	 * @return 精灵当前帧索引
	 */
	public int getFrame() {
		return frameIndex;
	}

	/**
	 * 返回帧的数量
	 * 
	 * @return 帧的数量
	 */
	public int getFrameNumber() {
		return this.data.frameNumber;
	}

	/**
	 * 返回位图的右边
	 * 
	 * @return 位图的右边
	 */
	public int getFrameRight() {
		// A frame with no tiles reports 0 for every bound; otherwise right comes from header index
		// 7.
		return (data.frameData[frameIndex][1] == 0) ? 0
				: this.data.frameData[frameIndex][7];
	}

	/**
	 * 返回帧宽度
	 * 
	 * @return 帧宽度
	 */
	public int getFrameWidth() {
		// With left -8 and right 24 the width is 32.
		return this.getFrameRight() - this.getFrameLeft();
	}

	/**
	 * 返回帧高度
	 * 
	 * @return 帧高度
	 */
	public int getFrameHeight() {
		return this.getFrameBottom() - this.getFrameTop();
	}

	/**
	 * 设置精灵序列号
	 * 
	 * @param indexSequence
	 *            精灵序列号
	 */
	public void setSequence(int indexSequence) {
		// Unlike setAction and setFrame, an invalid position throws instead of being ignored.
		if ((indexSequence < 0)
				|| (indexSequence >= this.getSequenceFrameNumber()))
			throw new ArrayIndexOutOfBoundsException();
		sequenceIndex = indexSequence;
		setFrame(getSequenceFrameIndex(sequenceIndex));
	}

	/**
	 * 得到当前精灵序列号
	 * 
	 * @return 当前精灵序列号
	 */
	public int getSequence() {
		return sequenceIndex;
	}

	/**
	 * 返回当前动作序列中指定位置的帧索引
	 * 
	 * @param seqFrame
	 *            序列中的位置
	 * @return 当前序列中帧索引
	 */
	public int getSequenceFrameIndex(int seqFrame) {
		// Sequence entries begin at index 4, so position 2 reads index 6; there is no range check.
		return data.actionData[actionIndex][4 + seqFrame];
	}

	/**
	 * 返回当前动作的序列帧的数量
	 * 
	 * @return 当前动作的序列帧的数量
	 */
	public int getSequenceFrameNumber() {
		return data.actionData[actionIndex][1];
	}

	/**
	 * 得到特定动作中帧的数量
	 * 
	 * @param sequence
	 *            动作索引
	 * @return 帧的数量
	 */
	public int getSequenceFrameNumber(int sequence) {
		// The argument is an action index, read from row index 1 of that action.
		return data.actionData[sequence][1];
	}

	// 播放下一帧
	private void nextFrame() {
		// Wraps by modulo; with 3 entries the positions run 0, 1, 2, 0, and landing on 0 marks the
		// pass finished.
		sequenceIndex = (sequenceIndex + 1) % getSequenceFrameNumber();
		setFrame(getSequenceFrameIndex(sequenceIndex));
		if (!isActionPlayOver) {
			if (sequenceIndex == 0)
				isActionPlayOver = true;
		} else
			isActionPlayOver = false;
	}

	// 播放上一帧
	private void prevFrame() {
		// Mirror of nextFrame: from 0 it jumps to the last entry, and landing there marks the pass
		// finished.
		if (sequenceIndex == 0)
			sequenceIndex = getSequenceFrameNumber() - 1;
		else
			sequenceIndex = sequenceIndex - 1;
		setFrame(getSequenceFrameIndex(sequenceIndex));
		if (!isActionPlayOver) {
			if (sequenceIndex == (getSequenceFrameNumber() - 1))
				isActionPlayOver = true;
		} else
			isActionPlayOver = false;
	}

	/**
	 * 返回动作是否播放完毕
	 * 
	 * @return 是否播放完毕
	 */
	public boolean getActionPlayOver() {
		return isActionPlayOver;
	}

	/**
	 * 设置动作播放方式
	 * 
	 * @param reverseSequence
	 *            true为反向播放,false为顺向播放
	 */
	public void setActionPlayPrevious(boolean reverseSequence) {
		// Affects the next step in paint; the start position is chosen again only by setAction.
		isActionPlayPrevious = reverseSequence;
	}

	/**
	 * 设置精灵动作是否暂停
	 * 
	 * @param isPausePlay
	 *            true为暂停,false为正常播放
	 */
	public void setActionPlayPause(boolean isPausePlay) {
		isActionPlayPause = isPausePlay;
	}

	/**
	 * 返回精灵动作是否暂停
	 * 
	 * @return 精灵动作是否暂停
	 */
	public boolean getActionPlayPause() {
		return isActionPlayPause;
	}

	/**
	 * 返回位图的顶部
	 * 
	 * @return 位图的顶部
	 */
	public int getFrameTop() {
		return (data.frameData[frameIndex][1] == 0) ? 0
				: this.data.frameData[frameIndex][4];
	}

	/**
	 * 返回位图的底部
	 * 
	 * @return 位图的底部
	 */
	public int getFrameBottom() {
		return (data.frameData[frameIndex][1] == 0) ? 0
				: this.data.frameData[frameIndex][5];
	}

	/**
	 * 返回位图的左边
	 * 
	 * @return 位图的左边
	 */
	public int getFrameLeft() {
		return (data.frameData[frameIndex][1] == 0) ? 0
				: this.data.frameData[frameIndex][6];
	}

	/**
	 * 设置相应动作的碰撞区域
	 */
	public void setActionCollides(int actionIndex, int[] collides) {
		// Invalid indices are ignored; the array reference is stored, so later changes by the
		// caller show through.
		if ((actionIndex < 0 || actionIndex >= data.actionNumber))
			return;
		actionCollides[actionIndex] = collides;
	}

	/**
	 * 返回当前动作的范围在x轴上的位置
	 * 
	 * @return 当前动作碰撞区域的x
	 */
	public int getActionCollidesX() {
		// Each of the four getters computes the whole transformed box and keeps one element.
		return Util.getRectTransformValue(actionCollides[actionIndex],
				transform)[0];
	}

	/**
	 * 返回当前动作的范围在y轴上的位置
	 * 
	 * @return 当前动作碰撞区域的y
	 */
	public int getActionCollidesY() {
		return Util.getRectTransformValue(actionCollides[actionIndex],
				transform)[1];
	}

	/**
	 * 返回当前动作碰撞盒的宽度
	 * 
	 * @return 当前动作碰撞盒的宽度
	 */
	public int getActionCollidesWidth() {
		return Util.getRectTransformValue(actionCollides[actionIndex],
				transform)[2];
	}

	/**
	 * 返回当前动作碰撞盒的高度
	 * 
	 * @return 当前动作碰撞盒的高度
	 */
	public int getActionCollidesHeight() {
		return Util.getRectTransformValue(actionCollides[actionIndex],
				transform)[3];
	}

	/**
	 * 返回当前动作碰撞盒的上边坐标
	 * 
	 * @return 当前动作碰撞盒的上边坐标
	 */

	public int getActionCollidesSideTop() {
		// Absolute edges are the sprite position plus the transformed offset; bottom and right add
		// height and width.
		return this.ySprite + this.getActionCollidesY();

	}

	/**
	 * 返回当前动作碰撞盒的下边坐标
	 * 
	 * @return 当前动作碰撞盒的下边坐标
	 */
	public int getActionCollidesSideBottom() {
		return this.ySprite + this.getActionCollidesY()
				+ getActionCollidesHeight();

	}

	/**
	 * 返回当前动作碰撞盒的左边坐标
	 * 
	 * @return 当前动作碰撞盒的左边坐标
	 */
	public int getActionCollidesSideLeft() {
		return this.xSprite + this.getActionCollidesX();

	}

	/**
	 * 返回当前动作碰撞盒的右边坐标
	 * 
	 * @return 当前动作碰撞盒的右边坐标
	 */
	public int getActionCollidesSideRight() {
		return this.xSprite + this.getActionCollidesX()
				+ getActionCollidesWidth();
	}

	/**
	 * Reads collide box collidesIndex of the current frame in absolute coordinates, for example
	 * box 1 of a frame with 3 tiles starts at 3*4 + 8 + 4 = 24 and reads indices 24 to 27.
	 */
	private int[] getFrameCollidesData(int collidesIndex) {
		int x, y, w, h;
		// 帧数据前8个为帧头,其后每个Tile占4个数据,再往后每个碰撞块占4个数据
		int offset = data.frameData[frameIndex][1] * 4 + 8 + collidesIndex * 4;
		x = data.frameData[frameIndex][offset + 0];
		y = data.frameData[frameIndex][offset + 1];
		w = data.frameData[frameIndex][offset + 2];
		h = data.frameData[frameIndex][offset + 3];
		int[] array = new int[] { x, y, w, h };

		// Offsets are transformed first and the sprite position is added afterwards, so the box
		// turns about the sprite origin.
		int[] newArray = Util.getRectTransformValue(array, transform);
		newArray[0] = newArray[0] + xSprite;
		newArray[1] = newArray[1] + ySprite;
		return newArray;
	}

	/**
	 * These getters do no range check, unlike the rectangle overload of isFrameCollidesWith.
	 */
	public int getFrameCollidesX(int collidesIndex) {
		return this.getFrameCollidesData(collidesIndex)[0];
	}

	public int getFrameCollidesY(int collidesIndex) {
		return this.getFrameCollidesData(collidesIndex)[1];
	}

	public int getFrameCollidesWidth(int collidesIndex) {
		return this.getFrameCollidesData(collidesIndex)[2];
	}

	public int getFrameCollidesHeight(int collidesIndex) {
		return this.getFrameCollidesData(collidesIndex)[3];
	}

	/**
	 * 返回碰撞盒数量
	 * 
	 * @return 碰撞盒数量
	 */
	public int getFrameCollidesNumber() {
		// Header index 2 of the frame at the current sequence position.
		return data.frameData[getSequenceFrameIndex(sequenceIndex)][2];
	}

	/**
	 * 判断目标精灵的碰撞块(targetCollidesIndex)是否与自身的碰撞块(collidesIndex)碰撞
	 * 
	 * @param target
	 *            目标精灵
	 * @param targetCollidesIndex
	 *            目标精灵碰撞块索引
	 * @param collidesIndex
	 *            自身碰撞块索引
	 * @param isCheckVisible
	 *            是否检查可见性
	 * @return 发生碰撞与否
	 */
	public boolean isFrameCollidesWith(SpriteX target, int targetCollidesIndex,
			int collidesIndex, boolean isCheckVisible) {
		// When visibility is checked, a hidden sprite on either side gives no collision; the
		// target box, already absolute, is then passed to the rectangle overload.
		if (isCheckVisible && (!target.isVisible || !isVisible))
			return false;
		int[] newArray = target.getFrameCollidesData(targetCollidesIndex);
		return (isFrameCollidesWith(newArray[0], newArray[1], newArray[2],
				newArray[3], collidesIndex, isCheckVisible));
	}

	/**
	 * 判断目标矩形是否与自身的碰撞块(collidesIndex)碰撞
	 * 
	 * @param x
	 *            碰撞盒的左上角X坐标
	 * @param y
	 *            碰撞盒的左上角Y坐标
	 * @param width
	 *            碰撞盒的宽度
	 * @param height
	 *            碰撞盒的高度
	 * @param collidesIndex
	 *            自身碰撞块索引
	 * @param isCheckVisible
	 *            是否检查可见性
	 * @return 是否与自身发生碰撞与否
	 */
	public boolean isFrameCollidesWith(int x, int y, int width, int height,
			int collidesIndex, boolean isCheckVisible) {
		if (isCheckVisible && !isVisible)
			return false;
		// An index outside this frame's collide boxes throws.
		if ((collidesIndex < 0) || (collidesIndex >= this.getFrameCollidesNumber()))
			throw new ArrayIndexOutOfBoundsException();
		int[] newArray = getFrameCollidesData(collidesIndex);
		return (Util.isRectIntersectRect(x, y, width, height, newArray[0],
				newArray[1], newArray[2], newArray[3]));
	}

	// --------------获得参考点---------------
	private int[] getFrameReferencePointData(int referenceIndex) {
		int x, y;
		// 参考点位于Tile数据和碰撞块数据之后,每个参考点占2个数据
		int offset = 8 + data.frameData[frameIndex][1] * 4
				+ data.frameData[frameIndex][2] * 4 + referenceIndex * 2;
		x = data.frameData[frameIndex][offset + 0];
		y = data.frameData[frameIndex][offset + 1];
		// Zero width and height let the rectangle transform move only the point.
		int[] temparray = new int[] { x, y, 0, 0 };
		int[] array = Util.getRectTransformValue(temparray, transform);

		array[0] = array[0] + xSprite;
		array[1] = array[1] + ySprite;
		return array;
	}

	// ----------------------------
	public int getFrameReferencePointX(int referencePointIndex) {
		// Both getters check the index against the reference point count before reading.
		if ((referencePointIndex < 0)
				|| (referencePointIndex >= this.getFrameReferencePointNumber()))
			throw new ArrayIndexOutOfBoundsException();
		return getFrameReferencePointData(referencePointIndex)[0];
	}

	public int getFrameReferencePointY(int referencePointIndex) {
		if ((referencePointIndex < 0)
				|| (referencePointIndex >= this.getFrameReferencePointNumber()))
			throw new ArrayIndexOutOfBoundsException();
		return getFrameReferencePointData(referencePointIndex)[1];
	}

	// ----------------------------
	/**
	 * 返回参考点数量
	 * 
	 * @return 参考点数量
	 */
	public int getFrameReferencePointNumber() {
		// Header index 3 of the frame at the current sequence position.
		return data.frameData[getSequenceFrameIndex(sequenceIndex)][3];
	}

	// 将帧数据中的Tile翻转类型转换为绘制用的变换值
	private byte getTransformValueForTile(int value) {
		byte rv;
		// Maps tile flip codes 1 to 7 to Render transforms; any other code, including 0, gives
		// TRANSFORM_NONE.
		switch (value) {
		case 1:
			rv = Render.TRANSFORM_MIRROR_ROT180;
			break;
		case 2:
			rv = Render.TRANSFORM_MIRROR;
			break;
		case 3:
			rv = Render.TRANSFORM_ROT180;
			break;
		case 4:
			rv = Render.TRANSFORM_MIRROR_ROT270;
			break;
		case 5:
			rv = Render.TRANSFORM_ROT90;
			break;
		case 6:
			rv = Render.TRANSFORM_ROT270;
			break;
		case 7:
			rv = Render.TRANSFORM_MIRROR_ROT90;
			break;
		default:
			rv = Render.TRANSFORM_NONE;
		}
		return rv;
	}

	public void paintRotate(Canvas g, int xPivot, int yPivot, int xOffset,
			int yOffset, float degrees) {
		// save and restore keep the rotation to this one draw; paint also advances the animation.
		g.save();
		g.rotate(degrees, xPivot, yPivot);
		paint(g, xOffset, yOffset);
		g.restore();
	}

	public void paintClip(Canvas g, int xPivot, int yPivot, int xOffset,
			int yOffset, int clipWidth, int clipHeight, float degrees) {
		g.save();
		g.rotate(degrees, xPivot, yPivot);
		// Clip box is clipWidth wide, centred on xOffset, and ends at yOffset: xOffset 100,
		// yOffset 200, width 40, height 50 give left 80, top 150, right 120, bottom 200, in
		// rotated space.
		g.clipRect(xOffset - (clipWidth / 2), yOffset - clipHeight,
				(xOffset - (clipWidth / 2)) + clipWidth, (yOffset - clipHeight)
						+ clipHeight);
		paint(g, xOffset, yOffset);
		g.restore();
	}

	public void setTransform(byte transform) {
		this.transform = transform;
	}

	public int getTransform() {
		return this.transform;
	}

	/**
	 * 绘制精灵。此函数将使用类内设定的开始坐标绘制精灵
	 * 
	 * @param g
	 *            Canvas对象
	 */

	public void paint(Canvas g) {
		// Draws at the stored position and advances the animation like the other overload.
		paint(g, xSprite, ySprite);
	}

	/**
	 * countchange counts paints since the last step; countmax paints make one step, so 3 steps on
	 * the 3rd, 6th and so on.
	 */
	private int countchange;
	private int countmax=1;
	/**
	 * A value of 1 or less makes every paint step the animation.
	 */
	public void setchangemax(int max){
		this.countmax=max;
	}
	/**
	 * 绘制精灵。
	 * 
	 * @param g
	 *            Canvas对象
	 * @param xSprite
	 *            精灵左上角X坐标
	 * @param ySprite
	 *            精灵左上角Y坐标
	 */
	public void paint(Canvas g, int xSprite, int ySprite) {
		// A hidden sprite neither draws nor advances.
		if (!isVisible)
			return;
		// The current frame is drawn before stepping, so the frame chosen by setAction shows on
		// the next paint.
		drawFrame(g, xSprite, ySprite, frameIndex, transform);
		if (!isActionPlayPause) {// 如果是暂停动作,则不改变序列帧
			countchange++;
			if (countchange >= countmax) {
				countchange = 0;
				if (isActionPlayPrevious)
					prevFrame();
				else
					nextFrame();
			}
		}
	}

	/**
	 * 画出一个Tile
	 * 
	 * @param g
	 *            Canvas对象
	 * @param rx
	 *            将Tile画到X坐标
	 * @param ry
	 *            将Tile画到y坐标
	 * @param ti
	 *            Tile的索引号
	 * @param tt
	 *            Tile变换类型
	 */
	public void drawTile(Canvas g, int rx, int ry, int ti, byte tt) {
		// Draws one whole tile from tileData at the given point, with no frame placement.
		int tx, ty, tw, th;
		tx = data.tileData[ti][0];
		ty = data.tileData[ti][1];
		tw = data.tileData[ti][2];
		th = data.tileData[ti][3];
		Render.drawImageTransformClip(g, data.imgSprite, rx, ry, tx, ty, tw, th, tt,
				Render.LEFT | Render.TOP);
	}

	/**
	 * 画出一个帧
	 * 
	 * @param g
	 *            Canvas对象
	 * @param xb
	 *            将帧画到X坐标
	 * @param yb
	 *            将帧画到y坐标
	 * @param fi
	 *            帧的索引号
	 * @param ft
	 *            帧变换类型
	 */
	public void drawFrame(Canvas g, int xb, int yb, int fi, byte ft) {
		int ti, tx, ty, tr;
		int tx2, ty2, tw2, th2;
		int tw, th;
		byte tt;

		// 画Tile
		// 帧数据的第1项为Tile个数,Tile数据从第8项开始
		// 每一个Tile数据有4个信息
		int offset = 8;
		// Tile records start at index 8 and take 4 values each; header index 1 gives their count.
		for (int i = 0; i < data.frameData[fi][1]; i++) {
			ti = data.frameData[fi][offset + 0];

			tx = data.frameData[fi][offset + 1];// 该Tile在帧上Xy
			ty = data.frameData[fi][offset + 2];
			tr = data.frameData[fi][offset + 3];// 该Tile的翻转类型

			tt = getTransformValueForTile(tr);// 该TileBase变换

			tx2 = data.tileData[ti][0];// tx2,ty2,tw2,th2 该Tile在图片cell的坐标
			ty2 = data.tileData[ti][1];
			tw2 = data.tileData[ti][2];
			th2 = data.tileData[ti][3];

			// Without a sprite transform the tile keeps its own offset in the frame.
			if (ft == Render.TRANSFORM_NONE) {
				tw = tx;
				th = ty;
			} else {
				// Rotated tiles swap width and height in the frame: a 16x32 tile turned 90 degrees
				// fills 32x16, and that footprint is what gets transformed.
				tw = tw2;
				th = th2;
				switch (tt) {
				case Render.TRANSFORM_ROT90:
				case Render.TRANSFORM_ROT270:
				case Render.TRANSFORM_MIRROR_ROT90:
				case Render.TRANSFORM_MIRROR_ROT270:
					tw = th2;
					th = tw2;
					break;
				}
				// Combines the tile's own transform with the sprite transform, indexed
				// [tile][sprite].
				tt = Render.TRANSFORM_TABLE[tt][ft];// 将精灵BaseTile变换叠加

				// 变换后的Tile位置
				int[] array = new int[] { tx, ty, tw, th };
				// Transforms the tile's box within the frame and keeps only its new top-left
				// corner.
				int[] newArray = Util.getRectTransformValue(array, ft);
				tx = newArray[0];
				ty = newArray[1];
			}
			// The source is always the untransformed tile box in the image; tt supplies the
			// orientation.
			Render.drawImageTransformClip(g, data.imgSprite, xb + tx, yb + ty, tx2, ty2, tw2,
					th2, tt, Render.LEFT | Render.TOP);
			// 每个Tile有四个相关数据
			offset = offset + 4;
		}

	}

	/**
	 * 绘制当前动作碰撞矩形。<br>
	 * 
	 * 碰撞区域经过精灵变换后，以精灵的x,y坐标为基准绘制成直线矩形。
	 * 
	 * @param g
	 *            Canvas对象
	 * @param color
	 *            碰撞盒的颜色
	 */
	public void drawActionCollideRect(Canvas g, int color) {
		// The action box is offset from the sprite position after the sprite transform.
		int[] array = Util.getRectTransformValue(actionCollides[actionIndex],
				transform);
		Render.drawRect(g, xSprite + array[0], ySprite + array[1], array[2], array[3],
				color);
	}

	/**
	 * 绘制当前帧碰撞矩形。<br>
	 * 提供一个索引值，将对应的碰撞盒显示为实际矩形。
	 * 
	 * @param g
	 *            g Canvas对象
	 * @param indexCollidesRect
	 *            碰撞盒的索引值
	 * @param color
	 *            碰撞盒的颜色
	 */
	public void drawFrameCollideRect(Canvas g, int indexCollidesRect, int color) {
		// Indices at or past the box count draw nothing.
		if (indexCollidesRect < this.getFrameCollidesNumber()) {
			int[] newArray = this.getFrameCollidesData(indexCollidesRect);
			Render.drawRect(g, newArray[0], newArray[1], newArray[2], newArray[3],
					color);
		}
	}

	/**
	 * 绘制参考点
	 * 
	 * 
	 * @param g
	 * @param indexreference
	 *            参考点的索引值
	 * @param color
	 */
	public void drawReferencePoint(Canvas g, int indexreference, int color) {
		// Indices at or past the reference point count draw nothing.
		if (indexreference < this.getFrameReferencePointNumber()) {
			int[] xyArray = this.getFrameReferencePointData(indexreference);
			// A one-pixel line marks the point; a zero-length line draws nothing on Android.
			Render.drawLine(g, xyArray[0], xyArray[1], xyArray[0] + 1, xyArray[1],
					color);
		}
	}
}
