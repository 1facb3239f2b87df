/*
 * Callbacks a DownloadJob makes to its single listener: when marked downloading, on each progress
 * change, and with the final result unless the task was cancelled.
 */
package com.dalravex.xs.download;

public interface DownloadJobListener {

	public abstract void onProgress(float progress);

	public abstract void onStart(DownloadJob item);

	public abstract void onComplete(DownloadJob job, Boolean result);

}
