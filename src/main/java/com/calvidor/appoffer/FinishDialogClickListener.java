/*
 * Dialog button listener that finishes the WebViewActivity. The button index is ignored, so every
 * button does this.
 */
package com.calvidor.appoffer;

import android.content.DialogInterface;

final class FinishDialogClickListener implements DialogInterface.OnClickListener {
  private WebViewActivity activity;

  FinishDialogClickListener(WebViewActivity paramWebViewActivity) {
    activity = paramWebViewActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.activity.finish();
  }
}
