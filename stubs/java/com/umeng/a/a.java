/*
 * Stand-in for the analytics SDK, which can't be had here. Events do nothing; the online
 * parameters are read from the app's SharedPreferences file "umeng_online_config" (null where
 * unset), so a run or a test can set them.
 */
package com.umeng.a;

import android.content.Context;

public class a {
	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void c(Context context) {
	}

	public static void d(Context context) {
	}

	public static void a(Context context, String event) {
	}

	public static void a(Context context, String event, String label) {
	}

	public static void b(Context context, String event) {
	}

	public static void c(Context context, String event) {
	}

	public static String d(Context context, String key) {
		return context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).getString(key, null);
	}
}
