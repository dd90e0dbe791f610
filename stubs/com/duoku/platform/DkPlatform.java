/*
 * Stand-in for the Duoku SDK's platform (the channel's sign-in and pay services, not rebuilt).
 * invokeActivity keeps the callback and starts the SDK screen, which answers it when the player acts;
 * init puts the floating window's button on the game's Activity, and tapping it logs the player out.
 */
package com.duoku.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class DkPlatform {
	private static IDKSDKCallBack callBack;
	private static IDKSDKCallBack suspendWindowCallBack;
	private static Button suspendWindow;

	public static void init(Activity activity, DkPlatformSettings settings) {
		Log.d("DkPlatform", "init " + settings.appid);
		suspendWindow = new Button(activity);
		suspendWindow.setText("注销");
		suspendWindow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (suspendWindowCallBack != null) {
					suspendWindowCallBack.onResponse("{\"state_code\":2005}");
				}
			}
		});
		activity.addContentView(suspendWindow, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
	}

	public static void setDKSuspendWindowCallBack(IDKSDKCallBack callBack) {
		suspendWindowCallBack = callBack;
	}

	public static void invokeActivity(Context context, Intent intent, IDKSDKCallBack callBack) {
		DkPlatform.callBack = callBack;
		context.startActivity(intent);
	}

	/** Called by the SDK's screens: hands the answer to the kept callback and closes the screen. */
	public static void answer(Activity screen, String response) {
		Log.d("DkPlatform", "answer " + response);
		if (callBack != null) {
			callBack.onResponse(response);
		}
		screen.finish();
	}

	public static void destroy(Context context) {
		Log.d("DkPlatform", "destroy");
		callBack = null;
		suspendWindowCallBack = null;
		if (suspendWindow != null && suspendWindow.getParent() != null) {
			((ViewGroup) suspendWindow.getParent()).removeView(suspendWindow);
		}
		suspendWindow = null;
	}
}
