/*
 * Runs on a worker thread: downloads url into AppConfig.dataDir under taskId and asks the
 * DownloadManager to install the file when a path comes back, doing nothing on a null path.
 */
package com.calvidor.appoffer;

final class PlainDownloadTask implements Runnable {
	private DownloadManager callback;
	private final String taskId;
	private final String url;

	PlainDownloadTask(DownloadManager dm, String taskId, String url) {
		this.callback = dm;
		this.taskId = taskId;
		this.url = url;
	}

	@Override
	public final void run() {
		String apkPath = Downloader.startDownload(this.taskId, this.url, AppConfig.dataDir);
		if (apkPath != null) {
			this.callback.installApk(apkPath);
		}
	}
}
