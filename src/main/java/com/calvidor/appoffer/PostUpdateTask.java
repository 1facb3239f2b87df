/*
 * TimerTask that posts the activity's resumeTask to mainHandler, moving the work off the timer
 * thread.
 */
package com.calvidor.appoffer;

import java.util.TimerTask;

final class PostUpdateTask extends TimerTask {
  private WebViewActivity activity;

  PostUpdateTask(WebViewActivity activity) {
    this.activity = activity;
  }

  public final void run() {
    this.activity.mainHandler.post(this.activity.resumeTask);
  }
}
