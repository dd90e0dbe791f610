/*
 * Checks how GameCommJNI and SDKPay drive the channel SDK's screens under Robolectric. Each game
 * call starts an SDK activity; the test takes the started intent, checks its target and builds the
 * screen from it, so screens open as they would for the game. Player actions on those screens come
 * back as native calls logged under "game" and as toasts.
 */
package org.velnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import com.duoku.platform.ui.DKContainerActivity;
import com.duoku.platform.ui.DKPaycenterActivity;
import com.lanrodex.comm.GameCommJNI;
import com.lanrodex.wxgj.baidu.AppCase;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SDKPayTest extends AppCase {
	/** Opens the login screen as the game does. */
	private DKContainerActivity loginScreen() {
		GameCommJNI.channelSdkInit();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(DKContainerActivity.class.getName(), intent.getComponent().getClassName());
		// Function code 1001 marks the login request.
		assertEquals(1001, intent.getIntExtra("function_code", 0));
		return Robolectric.buildActivity(DKContainerActivity.class, intent).setup().get();
	}

	private void signIn(String account) {
		ViewGroup screen = (ViewGroup) shadowOf(loginScreen()).getContentView();
		((EditText) screen.getChildAt(0)).setText(account);
		screen.getChildAt(1).performClick();
		idle();
	}

	@Test
	public void startInitialisesOnceAndDestroyReleases() {
		// AppActivity.onCreate handed itself to GameCommJNI.
		assertEquals(game, GameCommJNI.context);
		loginScreen();
		// Opening login logs init once, with the manifest's app id; destroying the Activity logs
		// destroy through SDKPay.sdkDestroy.
		assertEquals(Collections.singletonList("init YOUR_APP_ID"), said("DkPlatform"));
		app.pause().stop().destroy();
		assertEquals(Arrays.asList("init YOUR_APP_ID", "destroy"), said("DkPlatform"));
	}

	@Test
	public void signInAnswers() {
		signIn("player001");
		assertEquals(Collections.singletonList("nativeLoginGame"), said("game"));
		assertEquals("player001", GameCommJNI.getSDKID());
		// The account typed in becomes the SDK id, and the session id is a random UUID string of
		// 36 characters.
		assertEquals(36, GameCommJNI.getSessionID().length());

		// Clears the log so that only the two failed sign-ins below are counted.
		ShadowLog.reset();
		loginScreen().onBackPressed();
		assertEquals("用户取消登录", ShadowToast.getTextOfLatestToast());
		signIn("");
		assertEquals("请重新登录！", ShadowToast.getTextOfLatestToast());
		// Cancelling with back and signing in with an empty account each send nativeBackGame, and
		// each shows its own toast.
		assertEquals(Arrays.asList("nativeBackGame", "nativeBackGame"), said("game"));
	}

	@Test
	public void floatingWindowLogsOut() {
		ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
		// SDK init adds the logout button as the last child of the content view.
		content.getChildAt(content.getChildCount() - 1).performClick();
		// The toast appears at once, while nativeInnerSwitcher waits for the posted work to run.
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals(Collections.singletonList("nativeInnerSwitcher"), said("game"));
	}

	private Bundle order(String info) {
		GameCommJNI.paymentInfo(info);
		idle();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(DKPaycenterActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getExtras();
	}

	@Test
	public void payOpensThePayCentre() {
		Bundle order = order("6,5,gem");
		assertEquals(2001, order.getInt("function_code"));
		assertEquals("6", order.getString("cp_amount"));
		// The ratio 10 and the currency name are fixed, and the info's third field does not change
		// them.
		assertEquals("10", order.getString("cp_exchange_ratio"));
		assertEquals("元宝", order.getString("cp_gamebi_name"));
		assertTrue(order.getString("cp_order_id").matches("[0-9a-f]{32}"));
		// The description is the second field padded with zeros to three digits, followed by the
		// third: 5 gives 005gem, 12 gives 012gem, 123 gives 123gem.
		assertEquals("005gem", order.getString("cp_pay_desc"));
		assertEquals("012gem", order("6,12,gem").getString("cp_pay_desc"));
		assertEquals("123gem", order("6,123,gem").getString("cp_pay_desc"));

		// A missing field or an amount that is not a number throws only when idle() runs the
		// posted work, not during the call itself.
		for (String info : new String[] { "6,5", "six,5,gem" }) {
			GameCommJNI.paymentInfo(info);
			assertThrows(RuntimeException.class, new ThrowingRunnable() {
				public void run() {
					idle();
				}
			});
		}
	}

	@Test
	public void heartbeatWhilePaused() throws InterruptedException {
		app.pause().resume();
		Thread.sleep(1500);
		// While resumed, no heartbeat is sent, even after 1.5 s.
		assertTrue(said("game").isEmpty());
		app.pause();
		Thread.sleep(1500);
		app.resume();
		// A 1.5 s pause produces exactly one nativeSendHeart by the time the Activity resumes.
		assertEquals(Collections.singletonList("nativeSendHeart"), said("game"));
	}
}
