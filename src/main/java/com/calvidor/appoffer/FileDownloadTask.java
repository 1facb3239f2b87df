/*
 * Streams one URL into a file under the CacheDir path, naming the file with AdInfo.digestToHex.
 * Two local flags record the outcome: a timeout, a failure, or a non-empty file. After a timeout
 * or an empty file, it makes a best-effort attempt to close the streams.
 */
package com.calvidor.appoffer;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a file from a URL into a cache directory.
 */
public final class FileDownloadTask implements Runnable {
	
	private CacheDir target;
	private final String url;

	public FileDownloadTask(final CacheDir paramContext, final String paramURL) {
		target = paramContext;
		url = paramURL;
	}

	@Override
	public final void run() {
		// timeout starts true, so only a finished download with a non-empty file clears it.
		boolean timeout = true;
		boolean noConnection = false;
		URLConnection connection = null;
		BufferedInputStream input = null;
		OutputStream outputStream = null;
		
		try {
			URL urlObj = new URL(url);
			connection = urlObj.openConnection();
			// The connection waits up to 15 s to connect and 30 s between reads, and throws
			// SocketTimeoutException past either limit.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.connect();

			input = new BufferedInputStream( connection.getInputStream() );
			File fileDir = new File(target.path);
			File outputFile = null;

			String path = url.substring(0, url.lastIndexOf("/") + 1);
			String fileBaseName = url.substring(url.lastIndexOf("/") + 1);
			// The name keeps the part of the last path segment before its first dot and hashes it.
			// For example, ".../ad/clip.mp4" gives "clip". A segment with no dot makes indexOf
			// return -1, and substring then throws, which the generic catch records as
			// noConnection.
			String fileName = AdInfo.digestToHex(fileBaseName.substring(0,
					fileBaseName.indexOf('.')));

			Log.i("FileCache", "fileDir: " + fileDir);
			Log.i("FileCache", "path: " + path);
			Log.i("FileCache", "file name: " + fileName);

			// mkdirs returns false when the directory already exists, and that case is only not
			// logged.
			if (fileDir.mkdirs()) {
				Log.i("FileCache", "created directory at: " + fileDir.getPath());
			}

			outputFile = new File(target.path, fileName);
			outputStream = new FileOutputStream(outputFile);

			Log.i("FileCache", "downloading file to: " + outputFile.toString());

			byte[] buffer = new byte[1024];
			int dataSize = 0;

			while ((dataSize = input.read(buffer)) != -1) {
				outputStream.write(buffer, 0, dataSize);
			}
			outputStream.close();
			input.close();

			Log.i("FileCache", "FILE SIZE: " + outputFile.length());
			// A zero-length file leaves timeout true, so the close-up branch below runs.
			if (outputFile.length() == 0) {
				noConnection = false;
			} else {
				noConnection = false;
				timeout = false;
			}
		} catch (SocketTimeoutException t) {
			Log.e("FileCache", "Network timeout: " + t.toString());
			timeout = true;
			noConnection = true;
		} catch (Exception e) {
			Log.e("FileCache", "Error caching video file: " + e.toString());
			noConnection = true;
			timeout = false;
		}

		// The streams may still be null if the failure came before they opened. The empty catch
		// absorbs any error from closing them.
		if (timeout) {
			Log.i("FileCache", "Network timeout");
			try {
				input.close();
				outputStream.close();
			} catch (Exception e) {
				
			}
		}

		if (!noConnection && !timeout) {
			CacheDir finished = target;
		}
	}
}
