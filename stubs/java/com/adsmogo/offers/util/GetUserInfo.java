/*
 * Stand-in for the AdsMogo offer-wall core (an ad service, which can't be had here): the device
 * facts its walls send, read from the phone's services. A fact the app may not read is empty.
 */
package com.adsmogo.offers.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class GetUserInfo {
	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}

	public static String getImei(Context context) {
		try {
			return orEmpty(telephony(context).getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			return orEmpty(telephony(context).getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLineNumber(Context context) {
		try {
			return orEmpty(telephony(context).getLine1Number());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getProvidersName(Context context) {
		return orEmpty(telephony(context).getNetworkOperatorName());
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}

	public static String getOS() {
		return "android" + Build.VERSION.RELEASE;
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static String getIDByMAC(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return orEmpty(wifi.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}
}
