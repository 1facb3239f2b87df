/*
 * Turns messages from DownloadServiceListener into notification updates on the handler's thread.
 * Code 0 carries a whole percent in arg1 for DownloadService.showProgress, code 1 triggers
 * DownloadService.showDone, and other codes are ignored.
 */
package com.dalravex.xs.service;

import android.os.Handler;
import android.os.Message;

/**
 * DownloadHandler is a handler class, which inherits from Handler;
 * the class is designed to handle download notification updates.
 */
final class DownloadHandler extends Handler {
	final DownloadService service;
	
	DownloadHandler(DownloadService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			// progress update
			case 0:
				DownloadService.showProgress(this.service, message.arg1);
				break;
			// download completed
			case 1:
				DownloadService.showDone(this.service);
				break;
			default:
				break;
		}
		super.handleMessage(message);
	}
}
