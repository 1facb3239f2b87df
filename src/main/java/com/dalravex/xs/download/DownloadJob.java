/*
 * Holds one track's download: its state, progress and byte counts, the DownloadTask that runs it,
 * and a listener told of start, progress and result. start and resume each create and execute a
 * new DownloadTask, which then calls markDownloading, updateProgress and complete on this job.
 * updateProgress and complete read the current task, so they need start or resume to have run
 * first. cancel asks the task to stop without interrupting, while stop interrupts it.
 */
package com.dalravex.xs.download;

import com.dalravex.xs.model.MediaItem;

public final class DownloadJob {
  /**
   * A new job is WAITING until a task, the queue or the mapper sets another state.
   */
  private DownloadState state = DownloadState.WAITING;
  private String localPath;
  private MediaItem track;
  private DownloadJobListener listener;
  private DownloadTask task;
  private int progress;
  //已经下载的大小
  private int downloadedSize;
  private int totalSize;
  /**
   * Kept apart from state: only the constructor sets it, and only getDownloadState reads it.
   */
  private int downloadState;
  private String format;

  public DownloadJob(MediaItem track, String localPath, int downloadState, String format){
    this.track = track;
    this.localPath = localPath;
    this.progress = 0;
    this.downloadState = downloadState;
    this.format = format;
  }

  public MediaItem getTrack()
  {
    return this.track;
  }

  public void setProgress(int value)
  {
    this.progress = value;
  }

  public void setTrack(MediaItem value)
  {
    this.track = value;
  }

  public void setState(DownloadState state)
  {
    this.state = state;
  }

  public void setListener(DownloadJobListener value)
  {
    this.listener = value;
  }

  public void setTotalSize(int size)
  {
    this.totalSize = size;
  }

  public void setDownloadedSize(int size)
  {
    this.downloadedSize = size;
  }

  public void complete(Boolean result)
  {
    // A result from a cancelled task is dropped, leaving both the listener and the fields
    // unchanged. Otherwise the listener sees the result first. Then success gives progress 100 and
    // DONE, and failure gives 0 and WAITING.
    if (!this.task.isCancelled())
    {
      if (this.listener != null) {
        this.listener.onComplete(this, result);
      }
      if (result)
      {
        this.progress = 100;
        this.state = DownloadState.DONE;
      }
      else
      {
        this.progress = 0;
        this.state = DownloadState.WAITING;
      }
    }
  }

  public String getLocalPath()
  {
    return this.localPath;
  }

  public DownloadState getState()
  {
    return this.state;
  }

  public void start()
  {
    // Each call builds a fresh task because an AsyncTask instance can be executed only once.
    this.task = new DownloadTask(this);
    this.task.execute(new Void[0]);
  }

  public void updateProgress(int value)
  {
    if (!this.task.isCancelled())
    {
      if (this.listener != null) {
        this.listener.onProgress(value);
      }
      this.progress = value;
    }
  }

  public void cancel()
  {
    if (this.task != null) {
      // cancel(false) does not interrupt the worker; the download loop stops at its next
      // isCancelled check.
      this.task.cancel(false);
    }
  }

  public void resume()
  {
    this.task = new DownloadTask(this);
    this.task.execute(new Void[0]);
  }

  public void stop()
  {
    if (this.task != null) {
      // cancel(true) also interrupts the worker thread.
      this.task.cancel(true);
    }
  }

  public int getProgress()
  {
    return this.progress;
  }

  public int getDownloadedSize()
  {
    return this.downloadedSize;
  }

  public void markDownloading()
  {
    // The listener is told before the fields reset, so it still sees the previous progress and
    // state.
    if (this.listener != null) {
      this.listener.onStart(this);
    }
    this.progress = 0;
    this.state = DownloadState.DOWNING;
  }

  public int getDownloadState()
  {
    return this.downloadState;
  }

  public String getFormat()
  {
    return this.format;
  }

  @Override
  public String toString()
  {
    return "[ id = " + this.track.getNumber() + ",name = " + this.track.getName() + ",Progress = " + this.progress + ",DownloadedSize = " + this.downloadedSize + "]";
  }
}
