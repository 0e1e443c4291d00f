/*
 * Draws the screen that the static Game.state selects and turns touches on it into state changes
 * or purchase requests through _Project. Every button comes from one grid in 按钮框, so paint and the
 * hit test 点中 agree on where button i lies. setStateAndFadeOn switches the screen and starts a
 * black fade that paint lowers by 51 each frame. While 购买暂停 is set, every touch handler here
 * ignores input, and nothing in this class clears it.
 */
package GJSX.ProjectA16_1.YD_JJFBJSBS;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.android.engine.tools.Render;
import com.android.engine.tools.Util;

/** 各个画面: 封面、菜单、选小关和关卡, 每个按钮是一个填充矩形加一个词 */
public class MyView {

	public static final byte 封面 = 2;
	public static final byte 菜单 = 3;
	public static final byte 选小关 = 22;
	public static final byte 游戏中 = 30;

	static final int 初始生命值 = 10;
	static final int 关卡数 = 6;
	/** 前两关免费, 其余的要付费开通 */
	static final int 免费关卡数 = 2;

	/**
	 * The index matches the hit result in standardEvent: 0 opens 选小关 and 1 sends the 大礼包 notice.
	 */
	private static final String[] 菜单项 = { "开始游戏", "大礼包" };
	/** 关卡里的十个购买, 依次是 _Project.PAY_JHZS 到 PAY_ZS2J */
	private static final String[] 道具 = { "召唤灵力", "多多益善", "魔棒", "全屏杀", "随机建塔",
			"金币", "升满级", "加血", "二倍血量", "超级芯片" };

	private static final int 背景色 = 0xff102030;
	private static final int 可用色 = 0xff2e7d32;
	private static final int 锁定色 = 0xff616161;
	private static final int 暂停色 = 0xffc06000;
	private static final int 文字色 = 0xffffffff;
	private static final int 描边色 = 0xff000000;
	private static final int 居中 = Render.HCENTER | Render.TOP;
	private static final int 左上 = Render.LEFT | Render.TOP;

	/**
	 * Static and shared with SaveStore, which loads it with a default of 初始生命值 and writes it back.
	 */
	public static int 生命值;
	/** 付费进行中: 画面不接受触摸 */
	public boolean 购买暂停;
	public boolean 购买关卡了;
	public int 是否有重复;
	public boolean 功能键_塔BUFF;

	/** 正在玩的关卡, 从 1 起 */
	public int 关卡;
	public boolean 暂停;
	/** 淡入时黑色遮罩的不透明度, 0 表示已完全显示 */
	public int 淡入;

	private final MyCanvas canvas;

	public MyView(MyCanvas canvas) {
		this.canvas = canvas;
	}

	public void setStateAndFadeOn(byte state) {
		Game.state = state;
		淡入 = 255;
	}

	public void paint(Canvas g) {
		// The background is filled first on every frame, so nothing from the previous frame shows
		// through.
		Render.drawFill(g, 0, 0, MyCanvas.SCREEN_WIDTH, MyCanvas.SCREEN_HEIGHT, 背景色);
		switch (Game.state) {
		case 封面:
			画框(g, 216, 180, 400, 120, "点击开始", 可用色);
			break;
		case 菜单:
			for (int i = 0; i < 菜单项.length; i++) {
				画按钮(g, i, 菜单项[i], 可用色);
			}
			break;
		case 选小关:
			for (int i = 0; i < 关卡数; i++) {
				画按钮(g, i, "第" + (i + 1) + "关", 已开通(i) ? 可用色 : 锁定色);
			}
			// The first gift slot is drawn only while isFirst holds, and standard选小关 ignores
			// touches on it otherwise.
			if (_Project.instance.isFirst) {
				画按钮(g, 关卡数, "新手礼包1", 可用色);
			}
			画按钮(g, 关卡数 + 1, "新手礼包2", 可用色);
			break;
		case 游戏中:
			Game game = canvas.game;
			Render.drawStringEffectStroke(g, "第" + 关卡 + "关  生命值 " + 生命值, 26, 20, 文字色, 描边色, 左上);
			Render.drawString(g, "全屏杀 " + game.商品全屏杀 + "  魔棒 " + game.商品魔棒 + "  随机建塔 "
					+ game.商品随机建塔 + "  金币 " + game.商品金币 + "  升满级 " + game.商品升满级
					+ "  加血 " + game.商品加血, 26, 60, 文字色, 左上);
			Render.drawString(g, "已有:" + (game.已付费 ? " 已付费" : "") + (game.召唤灵力 ? " 召唤灵力" : "")
					+ (game.多多益善 ? " 多多益善" : "") + (game.二倍血量 ? " 二倍血量" : "")
					+ (game.超级芯片 ? " 超级芯片" : ""), 26, 100, 文字色, 左上);
			for (int i = 0; i < 道具.length; i++) {
				// While paused the buttons are drawn in 锁定色, and pointerPressed spends the next
				// touch on unpausing instead of on a purchase.
				画按钮(g, i, 道具[i], 暂停 ? 锁定色 : 可用色);
			}
			画按钮(g, 道具.length, "返回", 暂停 ? 锁定色 : 可用色);
			if (暂停) {
				画框(g, 566, 440, 240, 60, "暂停", 暂停色);
			}
			break;
		}
		// The overlay is drawn before 淡入 is lowered, so a switch gives alphas 255, 204, 153, 102
		// and 51 over five frames, then none.
		if (淡入 > 0) {
			Render.drawArgbFill(g, 淡入, 0, 0, 0);
			淡入 = Math.max(0, 淡入 - 51);
		}
	}

	/** 第 i 个按钮的 {x, y, w, h}, 每行五个 */
	private static int[] 按钮框(int i) {
		// For example, i 7 gives x 26+2*160=346 and y 200+80=280, while i 10 starts a third row at
		// (26, 360). The gaps between 140x60 boxes are 20 px across and 20 px down.
		return new int[] { 26 + i % 5 * 160, 200 + i / 5 * 80, 140, 60 };
	}

	private static void 画按钮(Canvas g, int i, String 字, int 颜色) {
		int[] r = 按钮框(i);
		画框(g, r[0], r[1], r[2], r[3], 字, 颜色);
	}

	private static void 画框(Canvas g, int x, int y, int w, int h, String 字, int 颜色) {
		Render.drawFill(g, x, y, w, h, 颜色);
		// The text's top is placed 10 above the box's vertical centre, and the text is centred
		// horizontally.
		Render.drawString(g, 字, x + w / 2, y + h / 2 - 10, 文字色, 居中);
	}

	/** 屏幕上 (x, y) 处的按钮序号, 前 个数 个里都不是时为 -1 */
	private int 点中(float x, float y, int 个数) {
		int lx = canvas.toLogicX(x);
		int ly = canvas.toLogicY(y);
		for (int i = 0; i < 个数; i++) {
			int[] r = 按钮框(i);
			// The touch is a 1x1 rect, and rects that only share an edge do not overlap, so x 166
			// misses button 0, which covers 26..165.
			if (Util.isRectIntersectRect(lx, ly, 1, 1, r[0], r[1], r[2], r[3])) {
				return i;
			}
		}
		// Returned for a touch in a gap, or on a button at or beyond 个数.
		return -1;
	}

	/** 只处理按下; 付费进行中不接受触摸 */
	private boolean 按下(MotionEvent e) {
		// Only ACTION_DOWN passes, so a tap made of a down and an up acts once.
		return !购买暂停 && e.getAction() == MotionEvent.ACTION_DOWN;
	}

	private boolean 已开通(int i) {
		// Slots 0 and 1 (第1关 and 第2关) are always open; the rest need 已付费.
		return i < 免费关卡数 || canvas.game.已付费;
	}

	private void 购买(int payIndex) {
		// The index goes into _Project's static field before doPay, so doPay is called with it
		// already set.
		_Project.payIndex = payIndex;
		_Project.instance.doPay();
	}

	public void standardCOVER(MotionEvent e) {
		if (按下(e)) {
			setStateAndFadeOn(菜单);
		}
	}

	public void standardEvent(MotionEvent e) {
		if (!按下(e)) {
			return;
		}
		switch (点中(e.getX(), e.getY(), 菜单项.length)) {
		case 0:
			setStateAndFadeOn(选小关);
			break;
		case 1:
			_Project.instance.notify("大礼包");
			break;
		}
	}

	public void standard选小关(MotionEvent e) {
		if (!按下(e)) {
			return;
		}
		// There are 关卡数+2 slots: 0 to 5 are levels, 6 is 新手礼包1 and 7 is 新手礼包2.
		int i = 点中(e.getX(), e.getY(), 关卡数 + 2);
		if (i >= 0 && i < 关卡数) {
			if (已开通(i)) {
				// 关卡 counts from 1, so slot 1 plays 关卡 2.
				关卡 = i + 1;
				// Cleared so a level always starts unpaused, even if the last one was left paused.
				暂停 = false;
				setStateAndFadeOn(游戏中);
			} else {
				// 未开通的关卡: 先暂停, 再弹出付费
				购买暂停 = true;
				购买关卡了 = true;
				_Project.instance.notify("SYSTEM_EXIT");
			}
		} else if (i == 关卡数 && _Project.instance.isFirst) {
			// This branch runs only while isFirst holds, so slot 6 does nothing once the first
			// gift button is hidden.
			购买(_Project.PAY_NEW);
		} else if (i == 关卡数 + 1) {
			购买(_Project.PAY_DLB);
		}
	}

	/** 关卡里的触摸 */
	public void pointerPressed(int x, int y) {
		if (购买暂停) {
			return;
		}
		// A touch while paused only unpauses; it is not also taken as a button press.
		if (暂停) {
			暂停 = false;
			return;
		}
		// There are 11 slots: 0 to 9 are the 道具 entries and 10 is 返回.
		int i = 点中(x, y, 道具.length + 1);
		if (i == 道具.length) {
			setStateAndFadeOn(选小关);
		} else if (i >= 0) {
			// Item i maps to consecutive pay indexes from PAY_JHZS, so the order of 道具 must follow
			// them.
			int payIndex = _Project.PAY_JHZS + i;
			// 只有 payNext 和 payLast 都会解除暂停的购买才先暂停
			if (payIndex <= _Project.PAY_NLHF) {
				购买暂停 = true;
			}
			购买(payIndex);
		}
	}
}
