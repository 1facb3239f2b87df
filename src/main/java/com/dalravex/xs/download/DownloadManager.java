/*
 * Front for the download feature: it starts and deletes jobs, hands tracks to the download
 * service, exposes the queue, and fans state codes out to registered listeners. The implementation
 * maps code 0 to started, 1 to update and 2 to completed.
 */
package com.dalravex.xs.download;

import com.dalravex.xs.model.MediaItem;

import java.util.ArrayList;

/***
 * 下载的管理 
 */
public interface DownloadManager {

	/**
	 *  开始下载
	 *  更新下载状态 
	 *  更新数据库
	 *  通知监听者更新ui
	 */
	public abstract void startDownload(DownloadJob job);

	public abstract void deleteJob(DownloadJob job);

	public abstract void deleteAll();

	public abstract void addToService(MediaItem item);

	public abstract void addListener(DownloadManagerListener listener);

	public abstract void removeListener(DownloadManagerListener listener);
	 
	public abstract DownloadQueue getQueue();

	public abstract void notifyListeners(int state);

	public abstract ArrayList getJobs();

}
