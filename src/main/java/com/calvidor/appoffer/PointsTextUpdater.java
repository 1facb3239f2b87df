/*
 * Runnable that writes the activity's remaining seconds into its countdown TextView. It touches a
 * view, so it must run on the UI thread.
 */
package com.calvidor.appoffer;

import android.widget.TextView;

final class PointsTextUpdater implements Runnable {
  private WebViewActivity activity;

  PointsTextUpdater(WebViewActivity paramWebViewActivity) {
    activity = paramWebViewActivity;
  }

  public final void run() {
    TextView localTextView = this.activity.countdownText;
    int i = WebViewActivity.getRemainingSeconds(this.activity);
    localTextView.setText(i + "");
  }
}
