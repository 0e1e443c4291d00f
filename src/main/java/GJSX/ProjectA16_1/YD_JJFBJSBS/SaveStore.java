/*
 * Writes Game's item counts and purchase flags, plus the static MyView.生命值, to a private
 * SharedPreferences file per slot, one key per field name, and reads them back. saveData commits
 * synchronously. loadData falls back to 0, false or 初始生命值 for any missing key, so an empty slot
 * gives a fresh game.
 */
package GJSX.ProjectA16_1.YD_JJFBJSBS;

import android.content.Context;
import android.content.SharedPreferences;

/** 存档: 每个存档位一个 SharedPreferences 文件 */
public class SaveStore {

	private final Context context;

	public SaveStore(Context context) {
		this.context = context;
	}

	private SharedPreferences 存档位(byte slot) {
		// Slot 1 maps to the file "save1"; each slot is a separate file, so slots never share
		// keys.
		return context.getSharedPreferences("save" + slot, Context.MODE_PRIVATE);
	}

	public void saveData(byte slot, Game game) {
		存档位(slot).edit()
				.putInt("商品全屏杀", game.商品全屏杀)
				.putInt("商品魔棒", game.商品魔棒)
				.putInt("商品随机建塔", game.商品随机建塔)
				.putInt("商品金币", game.商品金币)
				.putInt("商品升满级", game.商品升满级)
				.putInt("商品加血", game.商品加血)
				.putBoolean("已付费", game.已付费)
				.putBoolean("召唤灵力", game.召唤灵力)
				.putBoolean("多多益善", game.多多益善)
				.putBoolean("二倍血量", game.二倍血量)
				.putBoolean("超级芯片", game.超级芯片)
				.putInt("生命值", MyView.生命值)
				.commit();
	}

	/** 读出存档位; 没有存档时是新游戏 */
	public void loadData(byte slot, Game game) {
		// Keys must match the ones saveData writes, or a saved value silently falls back to its
		// default.
		SharedPreferences p = 存档位(slot);
		game.商品全屏杀 = p.getInt("商品全屏杀", 0);
		game.商品魔棒 = p.getInt("商品魔棒", 0);
		game.商品随机建塔 = p.getInt("商品随机建塔", 0);
		game.商品金币 = p.getInt("商品金币", 0);
		game.商品升满级 = p.getInt("商品升满级", 0);
		game.商品加血 = p.getInt("商品加血", 0);
		game.已付费 = p.getBoolean("已付费", false);
		game.召唤灵力 = p.getBoolean("召唤灵力", false);
		game.多多益善 = p.getBoolean("多多益善", false);
		game.二倍血量 = p.getBoolean("二倍血量", false);
		game.超级芯片 = p.getBoolean("超级芯片", false);
		// Life defaults to 初始生命值 (10), not to 0 as the counts do.
		MyView.生命值 = p.getInt("生命值", MyView.初始生命值);
	}
}
