package com.lanrodex.wxgj.baidu;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.duoku.platform.ui.DKContainerActivity;
import com.duoku.platform.ui.DKPaycenterActivity;
import com.lanrodex.comm.GameCommJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start as a user runs it: Robolectric is the Android host; the game's side is played here.
 * Run with: mvn -q test -Dtest=AppExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();

		GameCommJNI.channelSdkInit();
		DKContainerActivity login = Robolectric.buildActivity(DKContainerActivity.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		ViewGroup screen = (ViewGroup) shadowOf(login).getContentView();
		((EditText) screen.getChildAt(0)).setText("player001");
		screen.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("SDK id: " + GameCommJNI.getSDKID() + ", session id: " + GameCommJNI.getSessionID());

		GameCommJNI.paymentInfo("6,5,元宝");
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildActivity(DKPaycenterActivity.class, shadowOf(game).getNextStartedActivity()).setup();

		GameCommJNI.showCdkeyDialog("请输入兑换码", "领取礼包");
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog cdkey = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(cdkey).getView()).setText("GIFT2026");
		cdkey.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
