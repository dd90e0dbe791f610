/*
 * Stand-in for the Duoku SDK's callback (the channel's SDK, not rebuilt): it gets the SDK's JSON answer.
 */
package com.duoku.platform;

public interface IDKSDKCallBack {
	void onResponse(String response);
}
