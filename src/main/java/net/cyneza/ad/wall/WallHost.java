/*
 * Intercepts the wall page's links. A link that carries a pkg query parameter is treated as an app
 * download. Its adid and reportkey are recorded as pending against the package, an install
 * receiver is registered for it, and the link is handed to UrlLauncher instead of being loaded in
 * the WebView. Links without pkg load in the WebView as usual.
 */
package net.cyneza.ad.wall;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.cyneza.ad.wall.model.AdInfo;
import net.cyneza.ad.wall.model.InstallRecord;
import net.cyneza.ad.wall.task.InstallUtils;
import net.cyneza.ad.wall.util.AdWallState;
import net.cyneza.ad.wall.util.UrlLauncher;

/**
 * The wall's WebViewClient. A download link of the wall names the app's package and ad
 * (pkg, adid, reportkey): its install is awaited, and the link opens outside the wall.
 */
final class WallHost extends WebViewClient {

	private AdWallActivity activity;

	WallHost(AdWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		// Opaque uris such as mailto: have no query to read, so they count as having no pkg.
		String pkg = uri.isHierarchical() ? uri.getQueryParameter("pkg") : null;
		if (pkg == null) {
			return false;
		}
		AdInfo ad = new AdInfo(uri.getQueryParameter("adid"), uri.getQueryParameter("reportkey"));
		// Stored before the receiver is registered, so an install event arriving right away can
		// already find the record.
		AdWallState.getInstance().pendingInstalls.put(pkg, new InstallRecord(ad));
		InstallUtils.registerInstallReceiver(activity.getApplicationContext(), pkg);
		new UrlLauncher(activity).open(url);
		// True stops the WebView from also loading the link.
		return true;
	}
}
