/*
 * Static helpers that connect a game's native code with Android: they report memory, free storage,
 * app version, manifest meta-data, network state and the clock, and forward calls to the SDKPay
 * and MobclickAgent libraries. Requests that need the UI go through toMessageUI, which posts a
 * code to myHandler; the handler then shows a dialog or calls back into native code. Values a
 * dialog needs (sizes, hint and message text) are stored in static fields just before the code is
 * posted, and read when the handler runs. init must be called first, since almost every method
 * uses context and getTime uses mTime.
 */
package com.lanrodex.comm;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.Vibrator;
import android.text.format.Time;
import android.util.Log;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Locale;

import org.velnelin.SDKPay;

public class GameCommJNI {
	public static boolean isRun = false;

	/**
	 * Set only by init; used for system services, intents and as the parent of every dialog built
	 * here.
	 */
	public static Context context;
	private static String packageName;
	/**
	 * Reused by every getTime call instead of allocating a new Time each time; it is null until
	 * init runs.
	 */
	private static Time mTime;

	/**
	 * Holds the last result of getAvailableSpare, in whole megabytes.
	 */
	public static long availableSpare = 0;

	public static void init(Context _c) {
		context = _c;
		mTime = new Time();
	}

	// -----------------------------------------------------
	// rcv cmd
	public static final int UI_STATE_UPDATE = 1;

	public static final int UI_STATE_EXIT = 2;

	public static final int UI_STATE_SMS = 3;

	public static final int UI_STATE_UPDATERES = 4;

	public static final int UI_STATE_RESNO = 5;

	public static final int UI_STATE_LOGIN = 6;
	public static final int UI_STATE_BACKGAME = 7;
	public static final int UI_STATE_RESTARTLAND = 8;
	public static final int UI_STATE_UPDATEAPK = 9;
	public static final int UI_STATE_SDKEXIT = 10;
	public static final int UI_STATE_EXITGAME = 11;
	public static final int UI_STATE_INNERSWITCHER = 12;
	public static final int UI_STATE_SENDHEART = 13;
	public static final int UI_STATE_INPUTCDK = 14;

	/**
	 * Implemented in a loaded native library; the handler and dialog callbacks below call these so
	 * that native code runs on the handler's thread.
	 */
	public native static void nativeUpdateView(String path);

	public native static void nativeBackGame();

	public native static void nativeRestartLand();

	public native static void nativeLoginGame();

	public native static void nativeGameEnd();

	public native static void nativeInnerSwitcher();

	public native static void nativeSendHeart();

	public native static void nativeCheckCdk(String str);

	// 安装apk
	public static void installApk(String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse("file://" + filePath);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK lets startActivity work even when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static long getTotalMemory() {
		String path = "/proc/meminfo";// 系统内存信息文件
		String line = null;
		long totalMemory = 0;

		BufferedReader reader = null;
		try {
			// Only the first line of /proc/meminfo is needed, so the reader gets a small buffer of
			// 8 characters.
			reader = new BufferedReader(new FileReader(path), 8);
			line = reader.readLine();// 读取meminfo第一行，系统总内存大小
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// For a first line "MemTotal:  2048000 kB", the text between ':' and the first 'k' is
		// "2048000", and 2048000 / 1024 gives 2000 MB.
		int start = line.indexOf(':');
		int end = line.indexOf('k');
		line = line.substring(start + 1, end).trim();
		totalMemory = Integer.parseInt(line) / 1024;// 单位MB
		Log.d("cocos2d-x debug info","全部内存："+totalMemory);
		return totalMemory;
	}

	public static long getAvailableMemory() {// 获取android当前可用内存大小

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// mi.availMem; 当前系统的可用内存
		long temp = (mi.availMem / 1024) / 1024;
		Log.d("cocos2d-x debug info","可用内存："+temp+"MB");
		return temp;
	}

	// /////////////////////空闲存储//////////////////////////////
	public static int getAvailableSpare(boolean isSDcard) {

		if (isSDcard) // 获取SD卡的可用空间
		{
			String sdcard = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(sdcard);
			long blockSize = statFs.getBlockSize();
			long blocks = statFs.getAvailableBlocks();
			// Available bytes are blocks times block size, then truncated to MB; 262144 blocks of
			// 4096 bytes give 1024.
			availableSpare = (blocks * blockSize) / 1024 / 1024;
		} else // 获取系统的可用空间
		{
			String dataDir = Environment.getDataDirectory().getPath();
			StatFs statFs = new StatFs(dataDir);
			long blockSize = statFs.getBlockSize();
			long blocks = statFs.getAvailableBlocks();
			availableSpare = (blocks * blockSize) / 1024 / 1024;
		}
		return (int) availableSpare;
	}

	// //////////////////版本//////////////////////////
	public static String getVersionName() {
		try {
			PackageManager packageManager = context.getPackageManager();

			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

			if (packInfo != null) {
				return packInfo.versionName;
			}
		} catch (Exception e) {
		}
		// Returned when the package lookup throws or gives no info.
		return "1.0.0";
	}

	public static int getVersionCode() {
		try {
			PackageManager packageManager = context.getPackageManager();

			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

			if (packInfo != null) {
				Log.d("cocos2d-x debug info",""+packInfo.versionCode);
				return packInfo.versionCode;
			}
		} catch (Exception e) {
		}
		// Fallback code when the package lookup fails.
		return 1;
	}

	/**
	 * sdk进入用户中心
	 */
	public static void ucSdkEnterUserCenter() {
		SDKPay.ucSdkEnterUserCenter();
	}

	// //////////////////////////////////////
	public static String getTime() {

		// Each field below 10 gets a leading zero, so 9:05:30 becomes "09:05:30".
		mTime.setToNow();

		int hour = mTime.hour;
		int minute = mTime.minute;
		int second = mTime.second;

		String time = (hour > 9 ? hour : ("0" + hour)) + ":" + (minute > 9 ? minute : ("0" + minute)) + ":"
				+ (second > 9 ? second : ("0" + second));

		return time;
	}

	public static String getManifestInfo(String tag, String def) {
		try {

			PackageManager packageManager = context.getPackageManager();

			// 读取manifest中的meta-data
			ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);

			if (appInfo != null) {
				// getString returns null for a missing key or a non-string value, so the caller's
				// default is used; any exception, including a null metaData bundle, also falls
				// through to def.
				String temp = appInfo.metaData.getString(tag);
				if (temp != null)
					return temp.trim();
			}
		} catch (Exception e) {
		}
		return def;
	}

	public static String getCurrentLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static boolean isConnect()
	{
		boolean bisConnFlag = false;
		try {
			ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conManager != null) {
				NetworkInfo network = conManager.getActiveNetworkInfo();
				// A connection counts only when the active network reports both isConnected and
				// the CONNECTED state; any exception leaves the result false.
				if (network != null && network.isConnected()
						&& network.getState() == NetworkInfo.State.CONNECTED) {
					bisConnFlag = true;
				}
			}
		} catch (Exception e) {
			Log.v("error", e.toString());
		}
		return bisConnFlag;

	}

	// 用系统浏览器打开链接
	public static void contenturl(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		// The intent is pinned to the stock browser package; where that package is absent, the
		// link goes to whichever browser is there.
		intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent.setComponent(null);
			context.startActivity(intent);
		}
	}

	// 发送到UI线程处理
	public static void toMessageUI(int msg) {
		// Callers may be on any thread; the work happens later on the looper that myHandler is
		// bound to.
		myHandler.sendEmptyMessage(msg);
	}

	public static void toUpdateDialog() {
		toMessageUI(UI_STATE_UPDATE);
	}

	/**
	 * Written by showCdkeyDialog and read by showCdkeyInput once the posted UI_STATE_INPUTCDK
	 * message is handled.
	 */
	public static String cdk_placeHolder = "";
	public static String cdk_desc = "";
	
	//显示cdk对话框
	public static void showCdkeyDialog(String placeHolder,String desc){
		cdk_placeHolder = placeHolder;
		cdk_desc = desc;
		toMessageUI(UI_STATE_INPUTCDK);
	}

	/**
	 * Created during static initialisation with the no-argument constructor, so it is bound to the
	 * looper of the thread that first loads this class. LOGIN and RESTARTLAND both lead to
	 * nativeLoginGame, and the UPDATE and SMS cases do nothing.
	 */
	static Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UI_STATE_UPDATE:
				break;
			case UI_STATE_EXIT:
				exitMessage();
				break;
			case UI_STATE_SMS:
				break;
			case UI_STATE_UPDATERES:
				updateResMessage();
				break;
			case UI_STATE_LOGIN:
			{
				Log.d("cocos2d-x debug info","-------GameCommJNI----nativeLoginGame------------");
				nativeLoginGame();
				break;
			}
			case UI_STATE_BACKGAME:
			{
				Log.d("cocos2d-x debug info","-------GameCommJNI----nativeBackGame------------");
				nativeBackGame();
				break;
			}
			case UI_STATE_RESTARTLAND:
				nativeLoginGame();
				break;
			case UI_STATE_UPDATEAPK:
				updateApkMessage();
				break;
			case UI_STATE_SDKEXIT:
				sdkExit();
				break;
			case UI_STATE_EXITGAME:
				nativeGameEnd();
				break;
			case UI_STATE_INNERSWITCHER:
				nativeInnerSwitcher();
				break;
			case UI_STATE_SENDHEART:
				nativeSendHeart();
				break;
			case UI_STATE_INPUTCDK:
				showCdkeyInput();
				break;
			default:
				break;
			}
		}
	};

	public static String resPath = "";
	/**
	 * Sizes arrive as byte counts in text form and are parsed when the matching dialog is built.
	 */
	public static String updateSize = "";
	public static String updateApkSize = "";
	public static boolean isUpdateApk = false;

	// 更新资源
	public static void toUpdateRes(String size) {

		updateSize = size;
		toMessageUI(UI_STATE_UPDATERES);
	}

	// 更新apk
	public static void toUpdateApk(String size) {
		updateApkSize = size;
		toMessageUI(UI_STATE_UPDATEAPK);
	}

	// 无需更新
	public static void toResNoDialog() {
		toMessageUI(UI_STATE_RESNO);
	}

	// 是否退出
	public static void toExitDialog() {
		toMessageUI(UI_STATE_EXIT);
	}

	// sdk退出
	public static void toSdkExit() {
		toMessageUI(UI_STATE_SDKEXIT);
	}

	// sdk退出
	public static void sdkExit() {
		SDKPay.sdkExit();
	}

	// sdk系统相关功能
	public static void systemFunction(String code) {
		SDKPay.sdkSystemFunction(code);
	}

	private native static void nativeBeginUpdate();
	private native static void nativeBeginUpdateApk();

	private static void updateResMessage() {
		// The size must be a plain integer within int range, or parseInt throws. For example,
		// 1234567 bytes is 1.1773 MB, which becomes 117 after scaling and truncation, and then
		// 1.17.
		float bytes = Integer.parseInt(updateSize);

		float megabytes = bytes / 1024f / 1024f;
		// 保留两位小数
		megabytes = (int) (100 * megabytes);
		megabytes = megabytes / 100;
		String message = "更新资源(" + megabytes + "MB),建议使用wifi进行更新";
		// The message is chosen by Wi-Fi state; the first value assigned is always replaced.
		if (isWifiConnect()) {
			message = "更新资源(" + megabytes + "MB)";
		} else {
			message = "更新资源(" + megabytes + "MB),推荐使用WLAN下载，检测到您当前WLAN还未打开或连接，是否继续下载？";
		}

		Dialog dialog = new AlertDialog.Builder(context).setTitle("有内容需要更新")
				.setMessage(message).setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						nativeBeginUpdate();
					}
				}).setNegativeButton("不更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Declining the resource update ends the whole process.
						terminateProcess();
					}
				}).create();
		// Neither the back key nor an outside touch closes it: the player must update or exit.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	private static void updateApkMessage() {
		
		// The size is parsed as a double. DecimalFormat "#.00" always prints two decimals and
		// drops a leading zero, so 3145728 bytes gives "3.00" and 524288 gives ".50".
		double size = Double.parseDouble(updateApkSize);
		
		double megabytes = size / 1024.0 / 1024.0;
		
		megabytes = megabytes * 100;
		megabytes = megabytes / 100;
		
		DecimalFormat df=new DecimalFormat("#.00");
		
		String sftemp =  df.format(megabytes);
		
		
		// Cleared before the dialog appears and again if the player declines.
		isUpdateApk = false;
		String message = "更新游戏包(" + sftemp + "MB),建议使用wifi进行更新";
		if (isWifiConnect()) {
			message = "更新游戏包(" + sftemp + "MB)";
		} else {
			message = "更新游戏包(" + sftemp + "MB),推荐使用WLAN下载，检测到您当前WLAN还未打开或连接，是否继续下载？";
		}

		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle("有新游戏包需要更新")
				.setMessage(message)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						nativeBeginUpdateApk();
					}
				}).setNegativeButton("不更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						isUpdateApk = false;
						terminateProcess();
					}
				}).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	// 判断wifi是否连接
	public static boolean isWifiConnect()
	{
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// When no Wi-Fi NetworkInfo exists, the state is treated as UNKNOWN, so the result is
		// false.
		NetworkInfo.State state = wifi == null ? NetworkInfo.State.UNKNOWN : wifi.getState();
		if (NetworkInfo.State.CONNECTED == state)
			return true;
		return false;

	}

	public static void exitMessage() {
		// Unlike the update dialogs, the back key can still close this one; "取消" only closes it
		// and the game keeps running.
		Dialog dialog = new AlertDialog.Builder(context).setTitle("退出").setMessage("是否退出游戏？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						terminateProcess();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void showCdkeyInput() {
		// The EditText is final so the positive-button listener can read its text after the player
		// taps.
		final EditText cdkInput = new EditText(context);
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		cdkInput.setFocusable(true);
		cdkInput.setHint(cdk_placeHolder);
		builder.setMessage(cdk_desc);
		builder.setView(cdkInput);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						String str = cdkInput.getText().toString();
						Log.d("cocos2d-x debug info","-------GameCommJNI----showCdkeyInput---------str---"+str);
						// An empty entry is replaced with a fixed string, so nativeCheckCdk always
						// gets a non-empty value.
						if(str == null || str.isEmpty()){
							str = "00000000";
						}
						nativeCheckCdk(str);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// Only the two buttons close this dialog.
		builder.setCancelable(false);
		builder.create().show();
	}

	public static void totalExitGame() {
		terminateProcess();
	}

	public static void terminateProcess() {
		// Analytics are told about the shutdown first, because nothing after killProcess is sure
		// to run; System.exit runs only if the kill has not yet taken effect.
		MobclickAgent.onKillProcess(context);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	public static String getSDKID() {
		return SDKPay.getSDKID();
	}

	public static String getSessionID() {
		return SDKPay.getSessionID();
	}

	/**
	 * 渠道sdk初始化
	 */
	public static void channelSdkInit() {
		Log.d("cocos2d-x debug info","-------GameCommJNI----channelSdkInit------------");
		SDKPay.ucSdkInit();
	}

	/**
	 * sdk充值
	 */
	public static void paymentInfo(String infostring) {
		SDKPay.paymentinfo(infostring);
	}

	// umeng test
	public static void clickAgentOnEvent(String event_id, String label) {
		MobclickAgent.onEvent(context, event_id, label);
	}

	/**
	 * Sends num separate events, each with "_test" added to the id; a num of zero or less sends
	 * none.
	 */
	public static void clickAgentOnEvent(String event_id, String label, int num) {
		for (int i = 0; i < num; i++)
			MobclickAgent.onEvent(context, event_id + "_test", label);
	}

	public static void clickAgentOnEventTest(String event_id, String label, int num) {
		// Passes num to the event call as its numeric value instead of repeating the event.
		MobclickAgent.onEvent(context, event_id, label, num);
	}

	// sdk提交扩展数据
	public static void submitExtendData(String info) {
		SDKPay.submitExtendData(info);
	}

	// 震动
	public static void Vibrate(String vibratorTime) {

		Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Only the first comma-separated field is used, as milliseconds: "200,100" vibrates for
		// 200 ms. A non-numeric first field makes parseInt throw.
		String[] arrays = vibratorTime.split(",");
		int tempTime = Integer.parseInt(arrays[0]);// 毫秒

		vib.vibrate(tempTime);
	}

	// 停止震动
	public static void cancelVibrate() {
		// Stops any vibration started by Vibrate.
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		v.cancel();
	}
}
