/*
 * Runs sign-in, payment and a gift code as a user would, printing the log to the console instead
 * of asserting. channelSdkInit starts the login screen, which is built from the started intent,
 * filled in and submitted. paymentInfo then opens the pay centre the same way, and the gift code
 * goes through the cdkey dialog.
 */
package com.lanrodex.wxgj.baidu;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.duoku.platform.ui.DKContainerActivity;
import com.duoku.platform.ui.DKPaycenterActivity;
import com.lanrodex.comm.GameCommJNI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * The start as a user runs it: Robolectric is the Android host; the game's side is played here.
 * Run with: mvn -q test -Dtest=AppExample
 */
public class AppExample extends AppCase {
	@Test
	public void run() {
		// Sends Robolectric's log to stdout, so each step's native calls and SDK answers can be
		// read.
		ShadowLog.stream = System.out;

		GameCommJNI.channelSdkInit();
		DKContainerActivity login = Robolectric.buildActivity(DKContainerActivity.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		ViewGroup screen = (ViewGroup) shadowOf(login).getContentView();
		((EditText) screen.getChildAt(0)).setText("player001");
		screen.getChildAt(1).performClick();
		idle();
		// Both ids are set only after idle() has run the login answer.
		System.out.println("SDK id: " + GameCommJNI.getSDKID() + ", session id: " + GameCommJNI.getSessionID());

		GameCommJNI.paymentInfo("6,5,元宝");
		idle();
		Robolectric.buildActivity(DKPaycenterActivity.class, shadowOf(game).getNextStartedActivity()).setup();

		GameCommJNI.showCdkeyDialog("请输入兑换码", "领取礼包");
		idle();
		((EditText) shadowOf(dialog()).getView()).setText("GIFT2026");
		click(AlertDialog.BUTTON_POSITIVE);
		idle();
	}
}
