/*
 * Keeps two in-memory lists, queued and finished jobs, matched by track number and mirrored in the
 * library table through DownloadDatabaseImpl. On construction, load fills the finished list from
 * DONE rows and may hand unfinished tracks to the download service. The queued list is then
 * replaced by the unfinished rows. enqueue decides whether a track may start, and cancel and
 * markCompleted move jobs out of the queue. pauseAll, resumeAll and resume change running state,
 * and most changes are written to the database and followed by notifyListeners.
 */
package com.dalravex.xs.download;

import android.util.Log;

import com.dalravex.app.AppPreferences;
import com.dalravex.app.DTApplication;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 下载队列 
 * 下载表数据库
 * 操作实现
 */
public final class DownloadQueueImpl implements DownloadQueue {
	//下载管理
	private DownloadManager manager;
	//下载表接口
	private DownloadDao dao;
	//已完成的下载任务
	private ArrayList finishedJobs;
	//排队下载
	private ArrayList queuedJobs;
	
	private DTApplication app;

	public DownloadQueueImpl(DownloadManager manager) {
		this.queuedJobs = new ArrayList();
		this.manager = manager;
		this.app = DTApplication.getInstance();

		// The database file sits in the app data directory, which DownloadDatabaseImpl creates
		// when missing.
		String path = AppPreferences.getDataDirPath() + "/dtdownload.db";
		this.dao = new DownloadDatabaseImpl(path);
		this.finishedJobs = new ArrayList();
		load();
		// This replaces the empty list made above with fresh objects from the database, not the
		// instances load iterated.
		this.queuedJobs = this.dao.getUnfinished();
	}

	private void removeFromQueue(DownloadJob downloadJob) {
		int id = downloadJob.getTrack().getNumber();
		for (DownloadJob dJob : (ArrayList<DownloadJob>) queuedJobs) {
			// Only the first job with a matching track number is removed. Breaking at once also
			// stops the for-each iterator from running on after the list changed.
			if (id == dJob.getTrack().getNumber()){
				this.queuedJobs.remove(dJob);
				break;
			}
		}
	}

	@Override
	public final DownloadJob getJob(int number) {
		return this.dao.getJob(number);
	}

	/**
	 * 加载下载列表 
	 * 通知下载列表
	 */
	@Override
	public final void load() {
		ArrayList<DownloadJob> list = this.dao.getAll();
		for (DownloadJob dJob : list) {
				Log.i("DownloadProviderDbImpl", "  State.DONE.compareTo(dJob.getState() ) == 0" 
			+ dJob.getTrack().getNumber() + " dJob.getProgress() =" + dJob.getProgress() + " dJob.getState()  = " + dJob.getState());
				Log.i("DownloadProviderDbImpl", "loadObldData   id ===" + (DownloadState.DONE.compareTo(dJob.getState()) == 0));
			// DONE rows go to the finished list; every other row is a candidate for automatic
			// download.
			if (DownloadState.DONE.compareTo(dJob.getState()) == 0) {
				if (this.finishedJobs != null)
					this.finishedJobs.add(dJob);
			}else{
				//从数据库读数据  未下载完成的文件  就通知下载服务
				  //wifi自动下载
				Log.i("DownloadProviderDbImpl", " wifiautodown  getconfig   ===" + AppPreferences.getInstance(app).isWifiAutoDown());
				Log.i("DownloadProviderDbImpl", " wifiautodown  getnetwork type    ===" + app.getNetworkType());

			//开启自动下载且网络类型为1时 通知下载服务
			if(AppPreferences.getInstance(app).isWifiAutoDown()&&app.getNetworkType()==1){
				Log.i("DownloadProviderDbImpl", " mp3 file is not donwload done .. ===" + dJob.getTrack().getName());
				this.manager.addToService(dJob.getTrack());
			}
			}
		}

		// Listeners get a single update after all rows, even when the table is empty.
		this.manager.notifyListeners(1);
	}

	@Override
	public final void markCompleted(DownloadJob job) {
		// The job leaves the queue before its row becomes DONE, so a later enqueue of the same
		// track finds it among finished jobs and returns false.
		removeFromQueue(job);
		this.finishedJobs.add(job);
		this.dao.updateState(job, DownloadState.DONE);
		this.manager.notifyListeners(2);
	}

	@Override
	public final ArrayList getAllJobs() {
		// Reads the database on each call, so the jobs returned are new objects, not the queued
		// instances.
		return this.dao.getAll();
	}


	/**
	 *  判断单个当前任务是否可以进行 下载  
	 *  从数据库也已下载完成的列表     和  已添加下载的列表  是否有相同的此任务
	 *  
	 */
	@Override
	public final boolean enqueue(DownloadJob downloadJob) {
		boolean flag = false;
		boolean canDownload = true;
		int id = downloadJob.getTrack().getNumber();
	
		// An already finished track is refused at once, without touching the database.
		for (Iterator itr = this.finishedJobs.iterator(); itr.hasNext();) {
			DownloadJob dJob = (DownloadJob) itr.next();
			if (dJob.getTrack().getNumber() == id) {
				return flag;
			}
		}

		for (Iterator itr = this.queuedJobs.iterator(); itr.hasNext();) {
			DownloadJob dJob = (DownloadJob) itr.next();
			if (dJob.getTrack().getNumber() == id) {
				// The stored state decides: PAUSE or WAITING allow a restart, while DONE, DOWNING
				// or a missing row refuse it.
				DownloadState itemState = this.dao.getState(dJob.getTrack().getNumber());

				canDownload = true;
				if (itemState != null) {
					switch (itemState) {
					case DONE:
						canDownload = false;
						break;
					case DOWNING:
						canDownload = false;
						break;
					case PAUSE:
						canDownload = true;
						break;
					case WAITING:
						canDownload = true;
						break;
					default:
						canDownload = false;
					}
				}else{
					canDownload = false;
				}
				// Whatever was decided, the row is set to DOWNING and listeners are updated before
				// returning.
				this.dao.updateState(downloadJob,	DownloadState.DOWNING);
				this.manager.notifyListeners(1);
				return canDownload;
			}
		}

		// Only a track found in neither list reaches here with canDownload still true. It is
		// saved, queued and marked DOWNING. A failed save leaves the queue unchanged and returns
		// false.
		if (canDownload){
			boolean complete = this.dao.save(downloadJob);

			if (complete){
					//添加到下载队列
				this.queuedJobs.add(downloadJob);
				this.dao.updateState(downloadJob, DownloadState.DOWNING);
				this.manager.notifyListeners(1);
				flag = true;
				
			}
		}

		return flag;
	}

	@Override
	public final ArrayList getJobs() {
		// Returns the live list, so changes made by callers change the queue; deleteAll copies it
		// first for that reason.
		return this.queuedJobs;
	}
	
	/**
	 * 取消下载 如果任务下载进度为100 则删除 否则停止下载任务
	 */
	@Override
	public final void cancel(DownloadJob downloadJob) {
		// The job may be a new instance for the same track, so the queued and finished jobs are
		// found by track number. In both lists the database row is deleted.
		int id = downloadJob.getTrack().getNumber();
		for (DownloadJob dJob : (ArrayList<DownloadJob>) queuedJobs) {
			if (id == dJob.getTrack().getNumber()) {
				// stop interrupts the running task of every queued job for this track.
				dJob.stop();
			}
		}
		removeFromQueue(downloadJob);
		// The explicit iterator allows removal during the loop, so every finished job for this
		// track is dropped, not only the first.
		for (Iterator itr = this.finishedJobs.iterator(); itr.hasNext();) {
			if (((DownloadJob) itr.next()).getTrack().getNumber() == id) {
				itr.remove();
			}
		}
		// The row is deleted even when the track was in neither list.
		this.dao.delete(downloadJob);
		this.manager.notifyListeners(1);
	}

	@Override
	public final void pauseAll() {
		for (Iterator itr = this.queuedJobs.iterator(); itr.hasNext();) {
			DownloadJob dJob = (DownloadJob) itr.next();
			// Each queued job's task is asked to stop, and both the job and its row become PAUSE;
			// listeners get one update per job.
			dJob.cancel();//取消下载任务
			dJob.setState(DownloadState.PAUSE);
			this.dao.updateState(dJob, DownloadState.PAUSE);
			this.manager.notifyListeners(1);
		}
	}

	/**
	 * Unfinished jobs that are not running go back to the download service, which listens to them.
	 */
	@Override
	public final void resumeAll() {
		for (DownloadJob dJob : (ArrayList<DownloadJob>) queuedJobs) {
			if (dJob.getState() != DownloadState.DOWNING) {
				this.manager.addToService(dJob.getTrack());
			}
		}
	}

	@Override
	public final void resume(DownloadJob downloadJob) {
			// execute runs the task's onPreExecute before returning, so markDownloading has
			// already reset progress to 0 when the state is set here.
			downloadJob.resume();
			downloadJob.setState(DownloadState.DOWNING);
			this.dao.updateState(downloadJob, DownloadState.DOWNING);
			this.manager.notifyListeners(1);	
		
	}

}
