package com.calvidor.appoffer;

import android.content.Context;

final class DownloadTask2 implements Runnable {
	private DownloadManager callback;
	private final String taskId;
	private final String url;

	DownloadTask2(DownloadManager dm, String taskId, String url) {
		this.callback = dm;
		this.taskId = taskId;
		this.url = url;
	}

	@Override
	public final void run() {
		Context ctx = this.callback.context;
		String apkPath = Downloader.startDownload(this.taskId, this.url, AppConfig.dataDir);
		if (apkPath != null) {
			this.callback.installApk(apkPath);
		}
	}
}
