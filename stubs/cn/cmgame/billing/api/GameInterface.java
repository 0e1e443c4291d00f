/*
 * Stand-in for the operator billing SDK (cn.cmgame.billing), which no package registry serves.
 * It is not the SDK: it bills nothing and never answers paid. doBilling always reports result 2
 * (unpaid), and exit asks with a plain confirm dialog. Only the members this game calls are here.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class GameInterface {

	private static final String TAG = "GameInterface";

	/** 计费结果: 1 成功, 2 失败, 3 取消 */
	private static final int 未付费 = 2;

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity) {
		Log.i(TAG, "initializeApp " + activity.getClass().getSimpleName());
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setCancelable(false).setMessage("是否退出游戏?")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}

	public static void doBilling(Activity activity, int 联网, int 软计费, String billingIndex,
			String cpParam, IPayCallback callback) {
		Log.i(TAG, "doBilling " + billingIndex + ": unpaid");
		callback.onResult(未付费, billingIndex, null);
	}
}
