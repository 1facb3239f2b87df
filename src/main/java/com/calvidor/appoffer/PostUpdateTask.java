package com.calvidor.appoffer;

import java.util.TimerTask;

final class PostUpdateTask extends TimerTask {
  private WebViewActivity activity;

  private PostUpdateTask(WebViewActivity paramWebViewActivity) {
    this.activity = paramWebViewActivity;
  }

  PostUpdateTask(WebViewActivity paramWebViewActivity, byte paramByte) {
    this(paramWebViewActivity);
  }

  public final void run() {
    this.activity.mainHandler.post(this.activity.resumeTask);
  }
}
