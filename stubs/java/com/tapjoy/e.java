/*
 * Stand-in for the Tapjoy offer-wall SDK (an ad service, which can't be had here). Its wall is the
 * placeholder screen TJCOffersWebView; its balance has no add or spend here, so it stays 0.
 */
package com.tapjoy;

import android.content.Context;
import android.content.Intent;

public class e {
	private static Context context;
	private static int balance;

	/** Connects the app id with its secret key. */
	public static void a(Context ctx, String appId, String secretKey) {
		context = ctx;
	}

	/** Gets the connected instance ready. */
	public static void a() {
	}

	/** Shows the offer wall. */
	public static void b() {
		a((String) null);
	}

	/** Shows the offer wall of a currency. */
	public static void a(String currencyId) {
		context.startActivity(new Intent(context, TJCOffersWebView.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** Asks the balance. */
	public static void a(z listener) {
		listener.a(balance);
	}
}
