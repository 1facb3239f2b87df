/*
 * Stand-in for the YiJiFen offer-wall SDK (an ad service, which can't be had here). Its wall shows
 * nothing; its balance has no add or spend here, so it stays 0, and each query answers it through
 * the callback.
 */
package com.yjfsdk.sdk;

import android.content.Context;
import android.util.Log;

import com.yjfsdk.sdk.wall.widget.UpdateScordNotifier;

public class YjfSDK {
	private static YjfSDK instance;
	private int balance;

	public static YjfSDK getInstance(Context context) {
		if (instance == null) {
			instance = new YjfSDK();
		}
		return instance;
	}

	public void initInstance(UpdateScordNotifier notifier) {
	}

	public void showAdWall(Context context) {
		Log.i("YjfSDK", "offer wall (stand-in, shows nothing)");
	}

	public void querryBalance(UpdateScordNotifier notifier) {
		notifier.updateScoreSuccess(0, balance, 0, "");
	}

	/** Records that the app closed. */
	public void recordAppClose() {
	}
}
