/*
 * Holds the item counts and purchase flags, filled from save slot 1 when constructed; the static
 * state field holds the current screen, read and changed by MyCanvas and MyView.
 */
package GJSX.ProjectA16_1.YD_JJFBJSBS;

import android.content.Context;

public class Game {

	/** 当前画面: MyView.封面, 菜单, 选小关 或 游戏中 */
	public static byte state;

	// 道具个数
	public int 商品全屏杀;
	public int 商品魔棒;
	public int 商品随机建塔;
	public int 商品金币;
	public int 商品升满级;
	public int 商品加血;

	// 已购买的项目
	public boolean 已付费;
	public boolean 召唤灵力;
	public boolean 多多益善;
	public boolean 二倍血量;
	public boolean 超级芯片;

	/** 存档 */
	public SaveStore mo;

	public Game(Context context) {
		mo = new SaveStore(context);
		mo.loadData((byte) 1, this);
	}
}
