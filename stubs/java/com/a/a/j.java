/*
 * Stand-in for the Weibo SDK's API entry (a sign-in service that can't be had here). It signs
 * nobody in by itself: authorize completes only for the account a run or a test has set (static
 * account, or "account" in the app's SharedPreferences file "weibo_stub"), and is cancelled
 * otherwise. A post keeps its text in posts and refuses a text it already has with error 20019.
 */
package com.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class j {
	private static final j instance = new j();

	public static String account;

	public static final List<String> posts = new ArrayList<String>();

	public static j a() {
		return instance;
	}

	public static void a(String appKey, String appSecret) {
	}

	public void a(String redirectUrl) {
	}

	public void a(Activity activity, n listener) {
		String name = account != null ? account : activity
				.getSharedPreferences("weibo_stub", Context.MODE_PRIVATE).getString("account", null);
		if (name == null) {
			listener.a();
			return;
		}
		Bundle values = new Bundle();
		values.putString("access_token", "token-" + name);
		values.putString("expires_in", "86400");
		listener.a(values);
	}

	public Object a(Context context, String token, String secret, String status) throws o {
		if (posts.contains(status)) {
			throw new o(20019, "repeated content");
		}
		posts.add(status);
		return status;
	}
}
