/*
 * Stand-in for the Youmi offer-wall SDK (an ad service, which can't be had here): the balance,
 * which has no add or spend here, so it stays 0.
 */
package net.youmi.android.appoffers;

import android.content.Context;

public class c {
	private static int balance;

	public static int a(Context context) {
		return balance;
	}
}
