/*
 * Download states stored by name in the download_state column and compared in the queue and
 * database code.
 */
package com.dalravex.xs.download;

public enum DownloadState
{
  WAITING, PAUSE, DOWNING, DONE;
}
