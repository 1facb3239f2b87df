package com.calvidor.appoffer;

import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CustomWebChromeClient extends WebChromeClient
{
  private WebViewActivity activity;
  private View loadingView;

  CustomWebChromeClient(WebViewActivity paramWebViewActivity)
  {
    this.activity = paramWebViewActivity;
  }

  public final View getVideoLoadingProgressView() {
    if (this.loadingView == null) {
      this.loadingView = new LoadingView(this.activity);
    }
    return this.loadingView;
  }

  public final void onGeolocationPermissionsShowPrompt(String paramString, GeolocationPermissions.Callback paramCallback) {
    paramCallback.invoke(paramString, true, false);
  }

  public final void onHideCustomView() {
    this.activity.hideCustomView();
  }

  public final void onProgressChanged(WebView paramWebView, int paramInt) {
    this.activity.setProgress(paramInt * 100);
    super.onProgressChanged(paramWebView, paramInt);
  }
  
  public final void onReceivedTitle(WebView paramWebView, String paramString) {
    this.activity.setTitle(paramString);
  }

  public final void onShowCustomView(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback) {
    WebViewActivity.showCustomView(this.activity, paramView, paramCustomViewCallback);
  }
}
