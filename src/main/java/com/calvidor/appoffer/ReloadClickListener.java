/*
 * Click listener that calls the activity's startVideo for every click, whichever view was clicked.
 */
package com.calvidor.appoffer;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
  private WebViewActivity activity;

  ReloadClickListener(WebViewActivity paramWebViewActivity) {
    activity = paramWebViewActivity;
  }

  public final void onClick(View paramView) {
    this.activity.startVideo();
  }
}
