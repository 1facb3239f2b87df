/*
 * Turns on DOM storage for a wall WebView and makes UTF-8 the encoding for pages that declare
 * none.
 */
package net.cyneza.ad.wall.task;

import android.webkit.WebView;

public final class WebViewSetup {

	public static void configure(WebView webView) {
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
	}
}
