/*
 * Passes debug and error messages to android.util.Log under the caller's tag.
 */
package net.cyneza.ad.wall.util;

import android.util.Log;

public final class Logger {

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}
}
