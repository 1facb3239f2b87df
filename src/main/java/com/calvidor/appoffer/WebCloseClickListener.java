/*
 * Click handler that closes the web activity it was built with by finishing it.
 */
package com.calvidor.appoffer;

import android.view.View;

final class WebCloseClickListener implements View.OnClickListener {
  private WebViewActivity activity;

  WebCloseClickListener(WebViewActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View paramView) {
    this.activity.finish();
  }
}
