/*
 * Contract for the in-memory lists of queued and finished download jobs, kept in step with the
 * database by DownloadQueueImpl. getJobs gives the queued jobs, and getAllJobs reads every stored
 * job.
 */
package com.dalravex.xs.download;

import java.util.ArrayList;

public interface DownloadQueue {

	public abstract void pauseAll();

	public abstract void resumeAll();

	public abstract void cancel(DownloadJob downloadJob);

	public abstract boolean enqueue(DownloadJob downloadJob);

	public abstract void resume(DownloadJob downloadJob);

	public abstract void load();

	public abstract void markCompleted(DownloadJob job);

	public abstract ArrayList getAllJobs();

	public abstract DownloadJob getJob(int number);

	public abstract ArrayList getJobs();
}
