/*
 * Exposes one JavaScript-callable method to pages in the ad wall web view, which returns the
 * installed app versions held in AdWallState as a JSON object string.
 */
package net.cyneza.ad.wall;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import net.cyneza.ad.wall.util.AdWallState;

import org.json.JSONObject;

/**
 * JavaScript與Android系統互通的接口
 */
public final class JsBridge {

	@SuppressWarnings("unused")
	private Context context;
	
	@SuppressWarnings("unused")
	private WebView webView;

	public JsBridge(WebView webView) {
		this.webView = webView;
		this.context = webView.getContext();
				
	}

	/** The user's installed apps and their versions (package to version), as JSON. */
	@JavascriptInterface
	public String getInstalledApps() {
		// A fresh JSON object is built from the shared map on each call, so the page sees the
		// map's contents at the moment it asks.
		return new JSONObject(AdWallState.getInstance().installedVersions).toString();
	}

}
