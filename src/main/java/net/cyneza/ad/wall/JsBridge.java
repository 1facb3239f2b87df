package net.cyneza.ad.wall;

import android.content.Context;
import android.webkit.WebView;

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

}
