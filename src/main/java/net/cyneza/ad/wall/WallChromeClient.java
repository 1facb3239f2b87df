/*
 * Forwards the WebView's load progress, 0 to 100, to the activity's progressBar. The bar is
 * visible below 100 and gone at 100.
 */
package net.cyneza.ad.wall;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the page's loading progress on the wall's progress bar, hidden once loaded. */
final class WallChromeClient extends WebChromeClient {

	private AdWallActivity activity;

	WallChromeClient(AdWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Reads activity.progressBar on each call, so it must already exist before the wall page
		// starts loading.
		activity.progressBar.setProgress(newProgress);
		activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
