/*
 * Stand-in for the Youmi offer-wall SDK (an ad service, which can't be had here). Its wall is the
 * placeholder screen YoumiOffersActivity; it checks no app status, so the status callback is never
 * called.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.content.Intent;

public class b {
	/** Initialises the SDK for an app id with its secret. */
	public static void a(Context context, String appId, String secret) {
	}

	/** Asks the app's status. */
	public static void a(Context context, a listener) {
	}

	/** Shows the offer wall. */
	public static void a(Context context) {
		context.startActivity(new Intent(context, YoumiOffersActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
