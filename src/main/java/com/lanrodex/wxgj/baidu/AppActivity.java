/*
 * Hosts the game: the static block loads the native "game" library when the class loads. onCreate
 * hands this Activity to GameCommJNI and SDKPay, and each of pause, resume and destroy is
 * forwarded to SDKPay.
 */
package com.lanrodex.wxgj.baidu;

import android.app.Activity;
import android.os.Bundle;

import com.lanrodex.comm.GameCommJNI;

import org.velnelin.SDKPay;

public class AppActivity extends Activity {
	static {
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameCommJNI.init(this);
		SDKPay.setContext(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKPay.sdkPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKPay.sdkResume();
	}

	@Override
	protected void onDestroy() {
		SDKPay.sdkDestroy();
		super.onDestroy();
	}
}
