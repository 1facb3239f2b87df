package com.calvidor.appoffer;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Software upgrade item data structure
 * 
 */
public final class UpgradeInfo {
	/** 版本号 */
	String version;
	String url;

	/**
	 * Copies the input stream to the output stream; errors are ignored.
	 */
	public static void copyStream(InputStream input, OutputStream output){
		try {
		byte[] buffer = new byte[1024];
		int bytesRead = 0;

		while ((bytesRead = input.read(buffer, 0, buffer.length)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
		} catch (Exception e) {
			
		}
	}
}
