/*
 * Bound to one download job; the tapped index picks the manager call, so the dialog's items must
 * be start then delete in that order. Any other index does nothing.
 */
package com.dalravex.xs.activity;

import android.content.DialogInterface;

import com.dalravex.xs.download.DownloadJob;

/**
 * The download screen's dialog for one job: 0 starts it, 1 deletes it.
 */
final class ItemActionListener implements DialogInterface.OnClickListener {
	final DownloadManagerActivity activity;
	final DownloadJob job;

	ItemActionListener(DownloadManagerActivity activity, DownloadJob job) {
		this.activity = activity;
		this.job = job;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			this.activity.downloadManager.startDownload(this.job);
			break;
		case 1:
			this.activity.downloadManager.deleteJob(this.job);
			break;
		}
	}
}
