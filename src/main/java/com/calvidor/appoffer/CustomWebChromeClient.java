/*
 * Chrome client for the offer WebView that passes title, progress and full-screen video events on
 * to WebViewActivity.
 */
package com.calvidor.appoffer;

import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CustomWebChromeClient extends WebChromeClient
{
  private WebViewActivity activity;
  private View loadingView;

  CustomWebChromeClient(WebViewActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Builds the loading view on first request and reuses it after that.
   */
  public final View getVideoLoadingProgressView() {
    if (this.loadingView == null) {
      this.loadingView = new LoadingView(this.activity);
    }
    return this.loadingView;
  }

  public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    // Grants geolocation to every origin that asks. The false argument means the grant is not
    // retained.
    callback.invoke(origin, true, false);
  }

  public final void onHideCustomView() {
    this.activity.hideCustomView();
  }

  public final void onProgressChanged(WebView view, int newProgress) {
    // WebView progress runs from 0 to 100, while the Activity window progress runs from 0 to
    // 10000. For example, 50 becomes 5000.
    this.activity.setProgress(newProgress * 100);
    super.onProgressChanged(view, newProgress);
  }
  
  public final void onReceivedTitle(WebView view, String title) {
    this.activity.setTitle(title);
  }

  public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    WebViewActivity.showCustomView(this.activity, view, callback);
  }
}
