/*
 * Stand-in for Umeng analytics (an outside service; no served version has onEvent with a value):
 * each call logs what it got under the tag "MobclickAgent".
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static void onEvent(Context context, String eventId, String label) {
		Log.d("MobclickAgent", "onEvent " + eventId + " " + label);
	}

	public static void onEvent(Context context, String eventId, String label, int value) {
		Log.d("MobclickAgent", "onEvent " + eventId + " " + label + " " + value);
	}

	public static void onKillProcess(Context context) {
		Log.d("MobclickAgent", "onKillProcess");
	}
}
