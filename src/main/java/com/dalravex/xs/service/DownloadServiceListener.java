/*
 * Receives download job events and forwards them to DownloadService. A start shows the
 * notification, and a completion marks a successful job in the provider and then ends the job
 * either way. Progress is throttled into messages for the service's handler.
 */
package com.dalravex.xs.service;

import android.os.Message;
import android.util.Log;

import com.dalravex.xs.download.DownloadJob;
import com.dalravex.xs.download.DownloadJobListener;

/**
 * DownloadServiceListener implements DownloadJobListener;
 * the class is designed to send download messages so that the
 * download notification and download progress can be updated.
 */
final class DownloadServiceListener implements DownloadJobListener {
    final DownloadService service;
    float lastProgress;

    DownloadServiceListener(DownloadService service) {
        this.service = service;
        this.lastProgress = 0.0F;
    }

    @Override
    public final void onProgress(float progress) {
        // Progress is truncated to a whole percent, so 99.9 is still a progress update. Reaching
        // 100 sends the done message and drops any pending progress message, so a delayed percent
        // cannot arrive after it.
        int pro=Float.valueOf(progress).intValue();
        if(100==pro){
            service.handler.sendEmptyMessage(1);
            service.handler.removeMessages(0);
        } else if (this.lastProgress != progress && !service.handler.hasMessages(0)) {
            Message message = Message.obtain();
            message.what = 0;
            message.arg1 = pro;
            this.service.handler.sendMessageDelayed(message, 500);
            this.lastProgress = progress;
        }
    }

    @Override
    public final void onStart(DownloadJob job) {
        Log.i("DownloadService", "startDownloadNotification.  startDownloadNotification");
        DownloadService.showNotification(this.service, job);
    }

    @Override
    public final void onComplete(DownloadJob job, Boolean success) {
        if (success) {
            service.downloadProvider.markCompleted(job);
        }
        DownloadService.jobEnded(this.service);
    }


}
