/*
 * Stand-in for the analytics SDK (com.umeng.analytics), which no package registry serves.
 * It sends nothing: each call is only written to the log under the tag UMGameAgent.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {

	private static final String TAG = "UMGameAgent";

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public static void onEvent(Context context, String event) {
		Log.i(TAG, "onEvent " + event);
	}
}
