/*
 * Cancelling the dialog dismisses it, resumes the activity's video from seekTime, and clears the
 * dialog-showing state.
 */
package com.calvidor.appoffer;

import android.content.DialogInterface;

final class ResumeVideoCancelListener implements DialogInterface.OnCancelListener {
  private WebViewActivity activity;

  ResumeVideoCancelListener(WebViewActivity paramWebViewActivity) {
    activity = paramWebViewActivity;
  }

  public final void onCancel(DialogInterface paramDialogInterface) {
    paramDialogInterface.dismiss();
    // Seeking before start makes playback continue from the saved position.
    this.activity.videoView.seekTo(this.activity.seekTime);
    this.activity.videoView.start();
    WebViewActivity.resetDialogShowing(this.activity);
  }
}
