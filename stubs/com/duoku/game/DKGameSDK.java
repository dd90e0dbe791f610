/*
 * Stand-in for the Duoku SDK's game lifecycle hooks (the channel's SDK, not rebuilt): they log.
 */
package com.duoku.game;

import android.content.Context;
import android.util.Log;

public class DKGameSDK {
	public static void onPause(Context context, String appKey) {
		Log.d("DKGameSDK", "onPause " + appKey);
	}

	public static void onResume(Context context, String appKey) {
		Log.d("DKGameSDK", "onResume " + appKey);
	}
}
