/*
 * Checks what GameCommJNI returns to the game and what it starts, against the AppActivity that
 * AppCase launches under Robolectric. Robolectric shadows set the device state before each call.
 * idle() runs work that was posted to the main looper, so dialogs and native calls become visible.
 * said(tag) reads the log to see which native calls reached the game ("game") or the analytics
 * ("MobclickAgent"). exits and clickExits catch System.exit, so a process end can be checked
 * without stopping the test run.
 */
package com.lanrodex.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.widget.EditText;

import com.lanrodex.wxgj.baidu.AppCase;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

public class GameCommJNITest extends AppCase {
	/**
	 * Sets the Wi-Fi network entry, not the active network; the update tests switch it to get the
	 * dialog text with or without the WLAN warning.
	 */
	private void wifi(boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, connected));
	}

	/**
	 * The detailed state and the state both follow connected; the subtype 0 and available true
	 * stay fixed for every network built here.
	 */
	private static NetworkInfo network(int type, boolean connected) {
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void memoryAndStorageInMegabytes() throws Exception {
		// The first line of /proc/meminfo holds the total in kB; stripping the non-digits leaves
		// the number, and integer division by 1024 gives truncated megabytes.
		BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"));
		long kilobytes = Long.parseLong(meminfo.readLine().replaceAll("\\D", ""));
		meminfo.close();
		assertEquals(kilobytes / 1024, GameCommJNI.getTotalMemory());

		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 300 MB plus 5 bytes must come back as 300, so the extra bytes are dropped and the value
		// is not rounded up.
		memory.availMem = 300L * 1024 * 1024 + 5;
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals(300, GameCommJNI.getAvailableMemory());

		// 4096-byte blocks: 1000 give 3.9 MB, truncated to 3; 3000 give 11.7 MB
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4000, 1000, 1000);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 4000, 3000, 3000);
		// true reads external storage and false reads the data directory; the external result is
		// also kept in the static availableSpare.
		assertEquals(3, GameCommJNI.getAvailableSpare(true));
		assertEquals(3, GameCommJNI.availableSpare);
		assertEquals(11, GameCommJNI.getAvailableSpare(false));
	}

	@Test
	public void appFactsFromTheManifest() {
		// These values come from the test manifest; a meta-data tag that is not there returns the
		// given default instead of null.
		assertEquals("1.0.3", GameCommJNI.getVersionName());
		assertEquals(3, GameCommJNI.getVersionCode());
		assertEquals("baidu", GameCommJNI.getManifestInfo("UMENG_CHANNEL", "def"));
		assertEquals("def", GameCommJNI.getManifestInfo("NO_SUCH_TAG", "def"));
	}

	@Test
	public void timeAndLanguage() {
		Calendar at = Calendar.getInstance();
		// Calendar months count from zero, so the constant is used; the single-digit hour, minute
		// and second check zero padding, and 23 checks the 24-hour clock.
		at.set(2026, Calendar.DECEMBER, 17, 7, 5, 3);
		SystemClock.setCurrentTimeMillis(at.getTimeInMillis());
		assertEquals("07:05:03", GameCommJNI.getTime());
		at.set(2026, Calendar.DECEMBER, 17, 23, 45, 10);
		SystemClock.setCurrentTimeMillis(at.getTimeInMillis());
		assertEquals("23:45:10", GameCommJNI.getTime());

		// Only the language part of the default Locale is returned, so Locale.CHINA gives "zh"
		// without the country.
		Locale.setDefault(Locale.CHINA);
		assertEquals("zh", GameCommJNI.getCurrentLanguage());
	}

	@Test
	public void connectedOnlyWithAConnectedActiveNetwork() {
		ConnectivityManager manager = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the active network counts: a connected one gives true, a disconnected one gives
		// false, and no active network gives false rather than an error.
		shadowOf(manager).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, true));
		assertTrue(GameCommJNI.isConnect());
		shadowOf(manager).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, false));
		assertFalse(GameCommJNI.isConnect());
		shadowOf(manager).setActiveNetworkInfo(null);
		assertFalse(GameCommJNI.isConnect());
	}

	@Test
	public void opensALinkInTheBrowser() {
		// By default Robolectric does not check that an activity exists, so the first call keeps
		// the explicit component of the stock browser.
		GameCommJNI.contenturl("http://example.com/news");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://example.com/news", intent.getDataString());
		assertEquals("com.android.browser/.BrowserActivity", intent.getComponent().flattenToShortString());

		// without the stock browser the link goes to the browser that is there
		shadowOf(game.getApplication()).checkActivities(true);
		// With checks on, the explicit component cannot start; this resolve info lets the plain
		// VIEW intent resolve, and the expected fallback has no component.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.example.browser";
		browser.activityInfo.name = "org.example.browser.Main";
		shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/news")), browser);
		GameCommJNI.contenturl("http://example.com/news");
		intent = shadowOf(game).getNextStartedActivity();
		assertEquals("http://example.com/news", intent.getDataString());
		assertNull(intent.getComponent());
	}

	@Test
	public void installsAnApk() {
		// The path must become a file URI with the package-archive MIME type, and
		// FLAG_ACTIVITY_NEW_TASK must be set.
		GameCommJNI.installApk("/sdcard/game.apk");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("file:///sdcard/game.apk", intent.getDataString());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void exitAsksFirst() {
		GameCommJNI.toExitDialog();
		// The dialog is posted to the main looper, so dialog() finds it only after idle().
		idle();
		assertEquals("退出", shadowOf(dialog()).getTitle());
		assertEquals("是否退出游戏？", shadowOf(dialog()).getMessage());
		// The negative button only dismisses, so the process goes on; the positive button reports
		// onKillProcess to the analytics, then ends the process.
		assertFalse(clickExits(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(dialog().isShowing());

		GameCommJNI.toExitDialog();
		idle();
		assertTrue(clickExits(AlertDialog.BUTTON_POSITIVE));
		assertEquals(Collections.singletonList("onKillProcess"), said("MobclickAgent"));

		// totalExitGame ends the process directly, with no dialog.
		assertTrue(exits(new Runnable() {
			public void run() {
				GameCommJNI.totalExitGame();
			}
		}));
	}

	@Test
	public void resourceUpdate() {
		wifi(false);
		// The size arrives in bytes as a string: 1500000 / 1048576 = 1.43 MB, shown with two
		// decimals.
		GameCommJNI.toUpdateRes("1500000");
		idle();
		assertEquals("有内容需要更新", shadowOf(dialog()).getTitle());
		assertEquals("更新资源(1.43MB),推荐使用WLAN下载，检测到您当前WLAN还未打开或连接，是否继续下载？", shadowOf(dialog()).getMessage());
		// Back does not close the update dialog, so the player must pick a button.
		dialog().onBackPressed();
		assertTrue(dialog().isShowing());
		// The positive button starts the download through nativeBeginUpdate, which shows up only
		// after idle().
		click(AlertDialog.BUTTON_POSITIVE);
		idle();
		assertEquals(Collections.singletonList("nativeBeginUpdate"), said("game"));

		wifi(true);
		GameCommJNI.toUpdateRes("1500000");
		idle();
		// With Wi-Fi connected the warning is dropped, and the negative button ends the process
		// instead of going on.
		assertEquals("更新资源(1.43MB)", shadowOf(dialog()).getMessage());
		assertTrue(clickExits(AlertDialog.BUTTON_NEGATIVE));
	}

	@Test
	public void apkUpdate() {
		wifi(true);
		GameCommJNI.toUpdateApk("1500000");
		idle();
		assertEquals("有新游戏包需要更新", shadowOf(dialog()).getTitle());
		assertEquals("更新游戏包(1.43MB)", shadowOf(dialog()).getMessage());
		dialog().onBackPressed();
		assertTrue(dialog().isShowing());
		click(AlertDialog.BUTTON_POSITIVE);
		idle();
		assertEquals(Collections.singletonList("nativeBeginUpdateApk"), said("game"));

		GameCommJNI.toUpdateApk("524288");
		idle();
		// 524288 bytes is exactly 0.5 MB; values below one show no leading zero, so it reads
		// ".50MB".
		assertEquals("更新游戏包(.50MB)", shadowOf(dialog()).getMessage());
		assertTrue(clickExits(AlertDialog.BUTTON_NEGATIVE));
	}

	/**
	 * Opens the gift-code dialog, whose view is its EditText, types code and presses the given
	 * button, with idle() after each step so posted work runs.
	 */
	private static void enterCdkey(String code, int button) {
		GameCommJNI.showCdkeyDialog("请输入兑换码", "领取礼包");
		idle();
		((EditText) shadowOf(dialog()).getView()).setText(code);
		click(button);
		idle();
	}

	@Test
	public void giftCodeReachesTheGame() {
		enterCdkey("GIFT2026", AlertDialog.BUTTON_POSITIVE);
		// The first argument becomes the field's hint and the second the dialog's message.
		assertEquals("请输入兑换码", ((EditText) shadowOf(dialog()).getView()).getHint().toString());
		assertEquals("领取礼包", shadowOf(dialog()).getMessage());
		enterCdkey("", AlertDialog.BUTTON_POSITIVE);
		enterCdkey("LOST", AlertDialog.BUTTON_NEGATIVE);
		// Three entries give two calls, and neither the empty text nor LOST appears: one of them
		// sends 00000000 and the other sends nothing.
		assertEquals(Arrays.asList("nativeCheckCdk GIFT2026", "nativeCheckCdk 00000000"), said("game"));
	}

	@Test
	public void messagesReachTheGameOnTheUiThread() {
		for (int message : new int[] { 1, 3, 5, 6, 7, 8, 11, 12, 13 }) {
			// Nine codes yield six native calls in the listed order, so some codes send nothing.
			GameCommJNI.toMessageUI(message);
		}
		// Nothing is logged until the looper runs, which shows that each call is posted to the UI
		// thread rather than made at once.
		assertTrue(said("game").isEmpty());
		idle();
		assertEquals(Arrays.asList("nativeLoginGame", "nativeBackGame", "nativeLoginGame", "nativeGameEnd",
				"nativeInnerSwitcher", "nativeSendHeart"), said("game"));
	}

	@Test
	public void analyticsEvents() {
		GameCommJNI.clickAgentOnEvent("buy", "gem");
		GameCommJNI.clickAgentOnEvent("open", "shop", 2);
		GameCommJNI.clickAgentOnEvent("none", "shop", 0);
		GameCommJNI.clickAgentOnEventTest("level", "up", 7);
		// The expected log holds open_test twice and no event named none; only
		// clickAgentOnEventTest passes its value on.
		assertEquals(Arrays.asList("onEvent buy gem", "onEvent open_test shop", "onEvent open_test shop", "onEvent level up 7"),
				said("MobclickAgent"));
	}

	@Test
	public void vibratesForTheFirstField() {
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		// Only the first comma-separated field, 200 ms, becomes the duration.
		GameCommJNI.Vibrate("200,100");
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
		GameCommJNI.cancelVibrate();
		assertFalse(shadowOf(vibrator).isVibrating());
	}
}
