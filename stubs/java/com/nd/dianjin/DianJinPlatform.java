/*
 * Stand-in for the DianJin offer-wall SDK (an ad service, which can't be had here). Its wall is the
 * placeholder screen OfferAppActivity; its balance has no add or spend here, so it stays 0.
 */
package com.nd.dianjin;

import android.content.Context;
import android.content.Intent;

import com.nd.dianjin.activity.OfferAppActivity;
import com.nd.dianjin.webservice.WebServiceListener;

public class DianJinPlatform {
	public enum Oriention {
		SENSOR
	}

	public enum OfferWallStyle {
		BROWN
	}

	private static int balance;

	public static void initialize(Context context, int appId, String appKey) {
	}

	/** Answers the balance (an Integer) to the listener. */
	public static void getBalance(Context context, WebServiceListener listener) {
		listener.onResponse(0, balance);
	}

	public static void showOfferWall(Context context, Oriention oriention, OfferWallStyle style) {
		context.startActivity(new Intent(context, OfferAppActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
