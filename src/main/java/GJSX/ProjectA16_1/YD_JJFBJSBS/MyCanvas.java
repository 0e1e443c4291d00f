/*
 * A View that draws MyView's screens in a fixed 832x512 logical space, scaled to the View's real
 * size, and asks for a redraw about every 40 ms. The constructor sets the shared Render paint,
 * loads Game from storage, builds MyView and puts Game.state on 封面. toLogicX and toLogicY turn
 * touch coordinates back into logical units for MyView's hit tests. Key releases switch 封面 to 菜单
 * or toggle MyView.暂停.
 */
package GJSX.ProjectA16_1.YD_JJFBJSBS;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;

import com.android.engine.tools.Render;

/** 游戏画布: 把 832x512 的逻辑屏幕缩放到整个 View 上 */
public class MyCanvas extends View {

	/** 逻辑屏幕的大小 */
	public static final int SCREEN_WIDTH = 832;
	public static final int SCREEN_HEIGHT = 512;
	/** 每帧的间隔(毫秒) */
	private static final int FRAME_TIME = 40;

	public Game game;
	public MyView view;
	/** keyPressed 记下的键, 在 keyReleased 时处理 */
	private int pressedKey;

	public MyCanvas(Context context) {
		super(context);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(22);
		Render.setPaint(paint);
		game = new Game(context);
		view = new MyView(this);
		Game.state = MyView.封面;
	}

	@Override
	protected void onDraw(Canvas g) {
		g.save();
		// After this, the paint code works in 832x512 units: on a 1664x1024 View every coordinate
		// is doubled.
		g.scale(getWidth() / (float) SCREEN_WIDTH, getHeight() / (float) SCREEN_HEIGHT);
		view.paint(g);
		g.restore();
		// Posting the next redraw from inside onDraw keeps the frame loop running; without it the
		// screen repaints only when something else invalidates it.
		postInvalidateDelayed(FRAME_TIME);
	}

	/** 屏幕上的 x 换成逻辑屏幕上的 x */
	int toLogicX(float x) {
		// The inverse of the scale in onDraw: on a 1664-wide View, a touch at x 832 maps to
		// logical 416.
		return (int) (x * SCREEN_WIDTH / getWidth());
	}

	int toLogicY(float y) {
		return (int) (y * SCREEN_HEIGHT / getHeight());
	}

	public void keyPressed(int keyCode) {
		pressedKey = keyCode;
	}

	/** 返回键另有退出提示; 其他键在封面上开始游戏, 在关卡里暂停或继续 */
	public void keyReleased(int keyCode) {
		// A release counts only when it matches the last keyPressed, so a release whose press
		// never reached the canvas does nothing.
		if (keyCode == pressedKey && keyCode != KeyEvent.KEYCODE_BACK) {
			if (Game.state == MyView.封面) {
				view.setStateAndFadeOn(MyView.菜单);
			} else if (Game.state == MyView.游戏中) {
				view.暂停 = !view.暂停;
			}
		}
		// Cleared on every release, so a second release with no new press is ignored.
		pressedKey = 0;
	}

	/** 转入后台时暂停正在玩的关卡 */
	public void hideNotify() {
		if (Game.state == MyView.游戏中) {
			view.暂停 = true;
		}
	}
}
