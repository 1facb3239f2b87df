/*
 * Connects a finished DownloadTask to DownloadService.installApk, passing it the owning service
 * and the completed entry.
 */
package com.dalravex.xs.service;

import com.dalravex.xs.model.MediaEntry;

/**
 * DownloadCompleteListenerImpl is used to get the download complete
 * callback.
 */
final class DownloadCompleteListenerImpl implements
        DownloadCompleteListener {
    final DownloadService service;

    DownloadCompleteListenerImpl(DownloadService service) {
        this.service = service;
    }

    @Override
    public final void onDownloadComplete(MediaEntry track) {
        DownloadService.installApk(this.service, track);
    }
}
