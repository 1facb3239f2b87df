/*
 * Replaces the adapter's items with the manager's current jobs and redraws the list; it reads the
 * activity's adapter at run time, so it runs on the main thread after the adapter exists.
 */
package com.dalravex.xs.activity;

import com.dalravex.xs.download.DownloadManager;

/**
 * Refills the download list from the manager's jobs; posted to the screen's handler.
 */
final class DownloadUpdater implements Runnable {
	final DownloadManagerActivity activity;
	final DownloadManager manager;

	DownloadUpdater(DownloadManagerActivity activity, DownloadManager manager) {
		this.activity = activity;
		this.manager = manager;
	}

	@Override
	public final void run() {
		this.activity.adapter.setItems(this.manager.getJobs());
		this.activity.adapter.notifyDataSetChanged();
	}
}
