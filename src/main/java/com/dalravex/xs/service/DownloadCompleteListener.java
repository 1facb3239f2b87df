/*
 * Callback that DownloadTask invokes on the main thread after a download succeeds, passing the
 * downloaded entry.
 */
package com.dalravex.xs.service;

import com.dalravex.xs.model.MediaEntry;

/**
 *  This is the DownloadCompleteListener interface, designed to report that a
 *  download has completed to the implementing class.
 *
 */
public interface DownloadCompleteListener {

	public void onDownloadComplete(MediaEntry track);
}
