/*
 * Any dialog button dismisses the dialog, resumes the video from seekTime and clears the
 * dialog-showing state.
 */
package com.calvidor.appoffer;

import android.content.DialogInterface;

final class ResumeVideoClickListener implements DialogInterface.OnClickListener {
 private WebViewActivity activity;

 ResumeVideoClickListener(WebViewActivity paramWebViewActivity) {
   activity = paramWebViewActivity;
 }

 public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
   paramDialogInterface.dismiss();
   // The seek comes first so playback resumes at the saved position rather than where it stopped.
   this.activity.videoView.seekTo(this.activity.seekTime);
   this.activity.videoView.start();
   WebViewActivity.resetDialogShowing(this.activity);
 }
}
