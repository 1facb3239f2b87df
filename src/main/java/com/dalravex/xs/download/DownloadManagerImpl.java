/*
 * Implements the download manager on a DownloadQueueImpl that it creates with itself, so the queue
 * can call back into notifyListeners and addToService. Listener registration and notification are
 * synchronized on this object. New tracks start by sending an intent to DownloadService instead of
 * running a job here. Deletion removes the queue entry, the database row and the downloaded file.
 */
package com.dalravex.xs.download;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalravex.app.AppPreferences;
import com.dalravex.xs.model.MediaItem;
import com.dalravex.xs.service.DownloadService;

import java.io.File;
import java.util.ArrayList;

public final class DownloadManagerImpl implements DownloadManager {
	private DownloadQueue queue;
	private ArrayList listeners;
	private Context context;

	public DownloadManagerImpl(Context context) {
		this.context = context;
		this.listeners = new ArrayList();
		// The queue constructor calls load, which notifies listeners and may call addToService, so
		// context and listeners must be set before this line.
		this.queue = new DownloadQueueImpl(this);
	}

	@Override
	public final ArrayList getJobs() {
		return this.queue.getJobs();
	}

	@Override
	public final synchronized void notifyListeners(int state) {
		for (DownloadManagerListener listener : (ArrayList<DownloadManagerListener>) listeners) {
			// Codes other than 0, 1 and 2 reach no listener method.
			switch (state) {
			case 0:
				listener.onStarted();
				break;
			case 2:
				listener.onCompleted();
				break;
			case 1:
				listener.onUpdate(this);
			}
		}
	}

	/**
	 * 通知下载服务开始
	 */
	@Override
	public final void addToService(MediaItem item) {
		Log.i(DownloadManagerImpl.class.getSimpleName(), "DownloadManagerImpldownload item is  " + item.getName());
		Intent i = new Intent(this.context, DownloadService.class);
		i.setAction("add_to_mp3_download");
		i.putExtra("download_track_info", item);
		this.context.startService(i);
	}

	/**
	 * 删除下载 从下载队列删除任务 删除下载任务 删除从数据库   
	 */
	@Override
	public final void deleteJob(DownloadJob dJob) {
		// The queue cancels the job and deletes its row first. Then the file named by the track's
		// url field is removed from the data directory.
		//从队列中删除任务
		this.queue.cancel(dJob);
		//获取下载的曲目
		MediaItem track = dJob.getTrack();
		//本地路径
		String localPath = AppPreferences.getDataDirPath();
		//文件MD5名称
		String fileName = track.getUrl();
		File mp3File = new File(localPath, fileName);
			// A job with no file on disk still had its queue entry and row removed above.
			if (mp3File.exists()) {
				mp3File.delete();
			}
	}

	/**
	 * 添加下载通知
	 */
	@Override
	public final synchronized void addListener(DownloadManagerListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public final DownloadQueue getQueue() {
		return this.queue;
	}

	/**
	 * 开始下载
	 */
	@Override
	public final void startDownload(DownloadJob job) {
		// Resumes the job in this process through the queue, unlike addToService, which goes
		// through the service.
		this.queue.resume(job);
	}

	/**
	 * 删除下载通知
	 */
	@Override
	public final synchronized void removeListener(DownloadManagerListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * 删除下载列表  
	 */
	@Override
	public final void deleteAll() {
		ArrayList<DownloadJob> list = new ArrayList<DownloadJob>();
		// A copy is iterated because deleteJob removes each job from the very list getJobs
		// returns; looping over that list directly would skip entries or fail.
		list.addAll(getJobs());
		for (int i = 0; i < list.size(); i++){
			deleteJob(list.get(i));
		}
	}
}
