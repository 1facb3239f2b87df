package com.calvidor.appoffer;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
  private WebViewActivity activity;

  CloseClickListener2(WebViewActivity paramWebViewActivity) {
    activity = paramWebViewActivity;
  }

  public final void onClick(View paramView) {
    this.activity.finish();
  }
}
