/*
 * Receives manager notifications: onStarted for code 0, onUpdate for code 1 and onCompleted for
 * code 2.
 */
package com.dalravex.xs.download;

public interface DownloadManagerListener {

	public abstract void onUpdate(DownloadManager manager);

	public abstract void onStarted();

	public abstract void onCompleted();

}
