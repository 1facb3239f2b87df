/*
 * Stand-in for the Wanpu (WAPS) offer-wall SDK (an ad service, which can't be had here). Its wall
 * shows nothing; it keeps a balance in this process that only its own award and spend change, and
 * answers each balance call through the callback.
 */
package com.waps;

import android.content.Context;
import android.util.Log;

public class b {
	private static b instance;
	private static int balance;
	private String viewClassName;

	/** Initialises the SDK for an app id and a channel. */
	public static void a(String appId, String channel, Context context) {
		instance = new b();
	}

	public static b a(Context context) {
		if (instance == null) {
			instance = new b();
		}
		return instance;
	}

	/** Asks the balance. */
	public static void a(d listener) {
		listener.getUpdatePoints("points", balance);
	}

	/** Names the view class that shows its ads. */
	public void a(String viewClassName) {
		this.viewClassName = viewClassName;
	}

	/** Starts its ad service. */
	public void c() {
	}

	/** Shows the offer wall. */
	public void d(Context context) {
		Log.i("WAPS", "offer wall (stand-in, shows nothing), ad view " + viewClassName);
	}

	/** Awards points. */
	public void a(int points, d listener) {
		balance += points;
		listener.getUpdatePoints("points", balance);
	}

	/** Spends points. */
	public void b(int points, d listener) {
		if (points > balance) {
			listener.getUpdatePointsFailed("balance " + balance + " is below " + points);
			return;
		}
		balance -= points;
		listener.getUpdatePoints("points", balance);
	}
}
