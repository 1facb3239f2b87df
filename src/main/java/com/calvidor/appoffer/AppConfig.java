/*
 * Static paths and settings shared across the SDK: hidden directories under external storage, the
 * device id sent in requests, the request timeout and the notification repeat interval.
 */
package com.calvidor.appoffer;

import android.os.Environment;

/**
 * Some global config stuffs shared within SDK.
 * 
 */
public final class AppConfig {
	protected static final String dataDir = Environment.getExternalStorageDirectory()+"/.data/";
	protected static final String downloadDir = Environment.getExternalStorageDirectory()+"/.data/download/";
	public static final String tmpDir = Environment.getExternalStorageDirectory()+"/.data/tmp/";
	
	/**
	 * Starts as the encrypted hex of "0" until OfferSdk.parseAdResponse replaces it with the
	 * server's "deviceid".
	 */
	protected static String deviceId = DesEncryptor.encryptToHex("0");
	/** 15 seconds */
	protected static final Integer timeoutMillis = 15 * 1000;

	/** Four hours */
	protected static long repeatIntervalMillis = 1000 * 4800 * 3;

	protected static String offerPackageName = "";
	protected static String offerVersion = "";

	static {
		// Animation gradient colours; not used
		int[] startGradient = { -801460, -4558336 };
		int[] endGradient = { -877312, -8896512 };
	}
}
