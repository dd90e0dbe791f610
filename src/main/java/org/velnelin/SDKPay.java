/*
 * Connects the game's native layer to the Duoku platform SDK for init, login, payment and the
 * heartbeat sent while paused. setContext must run first: it stores the context used for every
 * intent, toast and SDK call, and then starts init. Login and suspend-window results go back to
 * the game through GameCommJNI.toMessageUI as UI state codes. Requests from the game, such as
 * paymentinfo, post a code to payHandler, which runs login or pay on that handler's thread. All
 * state lives in static fields shared by every caller.
 */
package org.velnelin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.duoku.game.DKGameSDK;
import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.IDKSDKCallBack;
import com.duoku.platform.ui.DKContainerActivity;
import com.duoku.platform.ui.DKPaycenterActivity;
import com.lanrodex.comm.GameCommJNI;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKPay {
	public static final int SDK_STATE_PAY = 10;//支付
	public static final int SDK_STATE_LOGIN = 11;//登录
	/**
	 * ucSdkInit casts this to Activity, so setContext must be given an Activity.
	 */
	private static Context context = null;
	public static String sessionid = "";
	public static String sdkid;
	public static String payInfo;
	public static boolean isInit = false;
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that creates it, so login and pay
	 * run on that thread, whichever thread called toMessageUI.
	 */
	static Handler payHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_STATE_LOGIN:
				ucSdkLogin();
				break;
			case SDK_STATE_PAY:
				pay();
				break;
			}
		}
	};
	
	public static void setContext(Context cont){
		context = cont;
		ucSdkInit();
	}
	
	//初始化
	public static void ucSdkInit(){
		// The first call only initializes. Login then needs a later setContext call or an
		// SDK_STATE_LOGIN message.
		if(isInit){
			ucSdkLogin();
		} else {
			DkPlatformSettings globalSettings = new DkPlatformSettings ();
			globalSettings.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
			globalSettings.setAppid("YOUR_APP_ID");
			globalSettings.setAppkey("YOUR_APP_KEY");
	        globalSettings.setOrient(DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT);
	        DkPlatform.init((Activity)context, globalSettings);
	        setDkSuspendWindowCallBack(); 
	        isInit = true;
		}
	}
	
	//登录
	public static void ucSdkLogin(){
		DkPlatform.invokeActivity(context,getLoginIntent(),new IDKSDKCallBack() {
			@Override
			public void onResponse(String response) {
				Log.d("cocos2d-x debug info", "-----CCL--------ucSdkLogin-------onResponse-----");
				// If the JSON can't be parsed, state stays 0 and falls to the last branch. If
				// parsing fails partway, the fields read before the failure keep their new values.
				int state = 0;
	            try{
	         	   JSONObject jObj = new JSONObject(response);
	         	   
	         	   state = jObj.getInt("state_code");
	         	   sdkid = jObj.getString("user_id");
	         	   sessionid = jObj.getString("user_sessionid");
	         	   
	                }catch(JSONException e){
	                e.printStackTrace();
	            }
	           Log.d("cocos2d-x debug info", "-----CCL--------ucSdkLogin-------onResponse----1-");
	           // Only 1021 counts as a login. 1106 and 1004 show a toast first, and every other
	           // code returns to the game silently with UI_STATE_BACKGAME.
	           if(1021 == state){
	        	   GameCommJNI.toMessageUI(GameCommJNI.UI_STATE_LOGIN);
	        	   Log.d("cocos2d-x debug info", "-----CCL--------ucSdkLogin-------OK-----");
	           }else if(1106 == state){
	        	   Toast.makeText(context, "用户取消登录", Toast.LENGTH_LONG).show();
	        	   GameCommJNI.toMessageUI(GameCommJNI.UI_STATE_BACKGAME);
	           }else if(1004 == state){
	        	   Toast.makeText(context, "请重新登录！", Toast.LENGTH_LONG).show();
	        	   GameCommJNI.toMessageUI(GameCommJNI.UI_STATE_BACKGAME);
	           }else{
	        	   GameCommJNI.toMessageUI(GameCommJNI.UI_STATE_BACKGAME);
	           }
			}
		});
	}
	
	public static Intent getLoginIntent(){
		Bundle mBundle = new Bundle();
		mBundle.putInt("function_code", 1001);//打开登录界面
		Intent intent = new Intent(context, DKContainerActivity.class);
		intent.putExtras(mBundle);
		return intent;
	}
	
	public static void ucSdkEnterUserCenter(){}
	
	//当玩家点击Window退出时候返回
	private static void setDkSuspendWindowCallBack(){
	   DkPlatform.setDKSuspendWindowCallBack(new IDKSDKCallBack() {
	       @Override
	       public void onResponse(String response) {
	          // A parse failure leaves state at 0, so the callback does nothing. Only code 2005
	          // triggers the re-login prompt.
	          int state=0;
	          try {
	        	  JSONObject jsonObject = new JSONObject(response);
	        	  state = jsonObject.getInt("state_code");
	          }catch (Exception e) {
		          e.printStackTrace();
	    	  }
	    	  if(state==2005){
	    		  Toast.makeText(context, "请重新登录", Toast.LENGTH_LONG).show();
	    		  GameCommJNI.toMessageUI(GameCommJNI.UI_STATE_INNERSWITCHER);
	    	  }
	       }
	   });
	}
	
	public static String getSDKID(){
		return sdkid;
	}
	
	//获取 session id
	public static String getSessionID(){
		return sessionid;
	}
	
	//支付信息
	public static void paymentinfo(String info){
		payInfo = info;
		toMessageUI(SDK_STATE_PAY);
	}
	
	//支付接口
	public static void pay(){
		Log.d("cocos2d-x debug info", "-----CCL--------SDKPay-------pay-----");
		// payInfo must be "amount,number,suffix". Fewer than three fields throws
		// ArrayIndexOutOfBoundsException, and a non-numeric amount or number throws
		// NumberFormatException.
		String[] splitPayinfo = payInfo.split(",");
		int Amount= Integer.valueOf(splitPayinfo[0]);//字符串形式的金额
		int Exchange = 10;
		String Gamebi = "元宝";
		// The order id is a random UUID with its hyphens removed, which leaves 32 hex characters.
		UUID uuid = UUID.randomUUID();
        String OrderId = uuid.toString();
        OrderId = OrderId.replace("-", "");
        String PayDesc;
		// The number is zero-padded to three digits and the suffix is appended. For example,
		// "30,7,abc" gives PayDesc "007abc", and "30,45,abc" gives "045abc".
		if(Integer.parseInt(splitPayinfo[1]) < 10){
			 PayDesc = "00" + splitPayinfo[1];
		}else if(Integer.parseInt(splitPayinfo[1]) < 100){
			 PayDesc = "0" + splitPayinfo[1];
		}else{
			PayDesc = splitPayinfo[1];
		}
		PayDesc = PayDesc + splitPayinfo[2];
		DkPlatform.invokeActivity(context,getRechargeIntent(Amount, Exchange, Gamebi, OrderId, PayDesc),new IDKSDKCallBack() {
			@Override
			public void onResponse(String response) {
			}
		});
	}
	
	 private static Intent getRechargeIntent(int amount, int exchangeRatio, 
			String strGamebiName, String strOrderId, String strPayDesc){
		Bundle mBundle = new Bundle();
		mBundle.putInt("function_code", 2001);//打开支付中心界面
		// The SDK bundle takes amounts and ratios as strings, so the ints are concatenated with
		// "".
		mBundle.putString("cp_amount", amount+"");
		mBundle.putString("cp_exchange_ratio", exchangeRatio+"");
		mBundle.putString("cp_order_id", strOrderId);
		mBundle.putString("cp_pay_desc", strPayDesc);
		mBundle.putString("cp_gamebi_name", strGamebiName);
		Intent intent = new Intent (context, DKPaycenterActivity.class);
		intent.putExtras(mBundle);
		return intent;
	 }
	
	public static void sdkupdate(){
	}
	
	//心跳
	public static TimerTask sendHeart() {
        // A TimerTask can be scheduled only once, so each call builds a fresh task for the new
        // Timer.
        return new TimerTask() {
            public void run() {
            	GameCommJNI.nativeSendHeart();
            }
        };
    }
	
	//挂起判断设计
	public static Timer timer;
	public static void sdkPause(){
		DKGameSDK.onPause(context, "YOUR_APP_KEY");
		// The old timer is cancelled before a new one is made, so repeated pauses never leave more
		// than one heartbeat running.
		if (timer != null){
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		// The first heartbeat fires after 1 second, then one fires every 30 seconds until
		// sdkResume or the next sdkPause cancels the timer.
		timer.schedule(sendHeart(), 1000, 30 * 1000);
	}
	
	public static void sdkResume(){
		DKGameSDK.onResume(context, "YOUR_APP_KEY");
		// Resuming stops the heartbeats. Setting timer to null lets the next sdkPause start from a
		// clean state.
		if (timer != null){
			timer.cancel();
			timer = null;
		}
	}
	
	public static void sdkDestroy(){
		DkPlatform.destroy(context);
	}
	
	public static void sdkExit() {
	}
	
	public static void submitExtendData(String extendBuffer) {
	}
	
	public static void sdkSystemFunction(String functionCode) {
		Log.d("cocos2d-x debug info", "------CCL----SDKPay---sdkSystemFunction------------"+functionCode);
	}
	
	//传递给UI处理消息
	public static void toMessageUI(int what) {
		payHandler.sendEmptyMessage(what);
	}
}
