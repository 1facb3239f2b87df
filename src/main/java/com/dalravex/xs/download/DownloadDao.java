/*
 * Persistence contract for download jobs keyed by track number. DownloadDatabaseImpl stores them
 * in a SQLite table, and DownloadQueueImpl reads and writes them through this interface.
 */
package com.dalravex.xs.download;

import java.util.ArrayList;

public interface DownloadDao
{
  public abstract DownloadState getState(int paramInt);

  public abstract ArrayList getAll();

  public abstract void delete(DownloadJob paramDownloadJob);

  public abstract void updateState(DownloadJob paramDownloadJob, DownloadState paramItemState);

  public abstract DownloadJob getJob(int paramInt);

  public abstract ArrayList getUnfinished();

  public abstract boolean save(DownloadJob paramDownloadJob);
}
