/*
 * Click listener that finishes the WebViewActivity on any click.
 */
package com.calvidor.appoffer;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
 private WebViewActivity activity;

 FinishClickListener(WebViewActivity paramWebViewActivity) {
   activity = paramWebViewActivity;
 }

 public final void onClick(View paramView) {
   this.activity.finish();
 }
}
