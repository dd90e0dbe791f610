package com.lanrodex.wxgj.baidu;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.velnelin.SDKPay;

/** Launches the app as the launcher does; helpers to see what reached the game and the log. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected ActivityController<AppActivity> app;
	protected AppActivity game;

	@Before
	public void launch() {
		// SDKPay's static state outlives a test in the sandbox: start each one as a new process would.
		SDKPay.isInit = false;
		app = Robolectric.buildActivity(AppActivity.class).setup();
		game = app.get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages logged under tag, such as "game" for what reached the game. */
	protected static List<String> said(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	protected static void click(int button) {
		dialog().getButton(button).performClick();
	}

	/** Clicks a button of the latest dialog; true when that ended the process. */
	protected static boolean clickExits(final int button) {
		return exits(new Runnable() {
			public void run() {
				click(button);
			}
		});
	}

	/** Runs step and the main looper with System.exit caught; true when the process was ended. */
	protected static boolean exits(Runnable step) {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			step.run();
			idle();
			return false;
		} catch (SecurityException e) {
			return true;
		} finally {
			System.setSecurityManager(null);
		}
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
