/*
 * Holds the directory path that FileDownloadTask writes downloaded files into.
 */
package com.calvidor.appoffer;

public final class CacheDir {
	
	public String path;

	public CacheDir(final String path) {
		this.path = path;
	}
}
