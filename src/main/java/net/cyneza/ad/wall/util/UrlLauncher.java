/*
 * Starts a VIEW intent for a URL, so the system picks the app that handles its scheme.
 */
package net.cyneza.ad.wall.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a URL outside the wall: the browser, or the market for market: links.
 */
public final class UrlLauncher {

	private Context context;

	public UrlLauncher(Context context) {
		this.context = context;
	}

	public void open(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// This flag is needed when the context is not an activity, since starting an activity from
		// such a context without a new task throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
