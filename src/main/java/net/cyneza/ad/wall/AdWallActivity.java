/*
 * Shows the ad wall in a full-screen web view, with behaviour chosen by the activity_triggertype
 * extra. Types 1 and 2 build the same layout: a web view under a centered progress spinner, with a
 * JsBridge attached as androidCallBack, loading the intent's data URL. Type 2 also takes the
 * pending AppsListener from AdWallState and notifies it on show and on destroy. Type 3 hands the
 * URL to UrlLauncher and finishes at once. Back presses walk the page history, and the current URL
 * is saved and reloaded across state restoration.
 */
package net.cyneza.ad.wall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import net.cyneza.ad.wall.task.InstallUtils;
import net.cyneza.ad.wall.task.WebViewSetup;
import net.cyneza.ad.wall.util.AdWallState;
import net.cyneza.ad.wall.util.UrlLauncher;

@SuppressWarnings("deprecation")
public class AdWallActivity extends Activity {
	static final String LOG_TAG = "----->";

	/**
	 * Set once in onCreate and read by onDestroy to decide whether to fire the dismiss callback.
	 */
	private int triggerType;
	private String url;

	private WebView webView;

	private WebViewClient webViewClient = new WallHost(this);

	private WebChromeClient webChromeClient = new WallChromeClient(this);

	private JsBridge jsBridge;

	ProgressBar progressBar = null;

	/**
	 * Listener taken from AdWallState for type 2; it stays null for other types or when none was
	 * registered.
	 */
	private AppsListener appsListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the shared state has no context, it is rebuilt from the values AdWallInitializer
		// stored in the wall_app_data preferences, with test mode defaulting to false.
		if (AdWallState.getInstance().getContext() == null) {
			AdWallState.getInstance().init(
					this,
					getSharedPreferences("wall_app_data", MODE_PRIVATE).getString(
							"appProdId", ""),
					getSharedPreferences("wall_app_data", MODE_PRIVATE).getString(
							"appSecret", ""),
					getSharedPreferences("wall_app_data", MODE_PRIVATE).getBoolean(
							"appTestMode", false));
		}

		// Must run before setContentView, since requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();

		// 1: web page, 2: app wall with listener callbacks, 3: open the url elsewhere
		int type;

		// A missing intent, or a type outside 1 to 3 such as 0 or 7, falls back to 1.
		if (intent == null) {
			type = 1;
		} else {
			type = intent.getIntExtra("activity_triggertype", 1);
			if (type <= 0 || type > 3) {
				type = 1;
			}
		}

		triggerType = type;

		switch (type) {
		case 1: {

			intent = getIntent();

			LayoutParams layoutParams;

			RelativeLayout layout = new RelativeLayout(this);
			layout.setBackgroundColor(Color.WHITE);

			webView = new WebView(this);
			webView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setSupportMultipleWindows(true);

			webView.setWebChromeClient(webChromeClient);
			webView.setWebViewClient(webViewClient);

			layout.addView(webView);

			this.progressBar = new ProgressBar(this, null,
					android.R.attr.progressBarStyleLarge);
			this.progressBar.setId(5000);
			this.progressBar.setMax(100);
			this.progressBar.setProgress(0);
			this.progressBar.setSecondaryProgress(0);
			layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(this.progressBar, layoutParams);

			setContentView(layout);

			// The page URL is the intent's data string, which is null when the intent carries no
			// data.
			url = intent.getDataString();

			jsBridge = new JsBridge(webView);
			webView.addJavascriptInterface(jsBridge,
					"androidCallBack");
			WebViewSetup.configure(webView);

			webView.loadUrl(url);

		}
			break;
		case 2: {

			intent = getIntent();

			// The listener is taken and then cleared in shared state, so each registered listener
			// serves one wall only.
			appsListener = AdWallState.getInstance().appsListener;
			AdWallState.getInstance().appsListener = null;

			if (appsListener != null) {
				appsListener.onShowApps();
			}

			// Only type 2 makes this call, before the web view is built and its page loaded.
			InstallUtils.collectInstalledVersions(this);

			LayoutParams layoutParams;

			RelativeLayout layout = new RelativeLayout(this);
			layout.setBackgroundColor(Color.WHITE);

			webView = new WebView(this);
			webView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setSupportMultipleWindows(true);

			webView.setWebChromeClient(webChromeClient);
			webView.setWebViewClient(webViewClient);

			layout.addView(webView);

			this.progressBar = new ProgressBar(this, null,
					android.R.attr.progressBarStyleLarge);
			this.progressBar.setId(5000);
			this.progressBar.setMax(100);
			this.progressBar.setProgress(0);
			this.progressBar.setSecondaryProgress(0);
			layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(this.progressBar, layoutParams);

			setContentView(layout);

			url = intent.getDataString();

			jsBridge = new JsBridge(webView);
			webView.addJavascriptInterface(jsBridge,
					"androidCallBack");
			WebViewSetup.configure(webView);

			webView.loadUrl(url);

		}
			break;
		case 3:
			intent = getIntent();
			url = intent.getDataString();
			// A null URL skips the launch, but the activity still finishes.
			if (url != null) {
				UrlLauncher launcher = new UrlLauncher(this);
				launcher.open(url);
			}
			finish();
			break;

		// type is clamped to 1 through 3 above, so this branch is not taken.
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the onShowApps call made in onCreate for type 2.
		if (triggerType == 2 && appsListener != null) {
			appsListener.onDismissApps();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first steps through the page history; only when there is none does the default
		// handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView.canGoBack())) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Reloads the URL stored by onSaveInstanceState, replacing the page onCreate loaded from
		// the intent.
		String storedUrl = savedInstanceState.getString("url");
		if (storedUrl != null) {
			webView.loadUrl(storedUrl);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only a non-null URL is stored, so restoring skips the reload when the page had none.
		if (webView.getUrl() != null) {
			outState.putString("url", webView.getUrl());
		}

	}

}
