/*
 * Static helpers that report device and install facts: display density and resolution, IP and MAC
 * addresses, phone identifiers, network type, installed packages, and whether an APK sits in the
 * external-storage cache. The only shared mutable state is the density cached in scale, which
 * dpToPx reads and writes. Most lookups catch their exceptions and return a default instead of
 * throwing, such as 0, false, null or zero padding. getUniqueId builds on getImei and
 * getMacAddress, and the phone methods ask hasPermission before querying the telephony service.
 */
package net.bradavo.show.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.List;

import net.bradavo.show.model.AppInfo;

public final class DeviceInfo {
	public static String emptyText = "";
	/**
	 * Density cache used by every dpToPx call; -1.0 means not read yet, so the display metrics are
	 * fetched once and then reused.
	 */
	public static double scale = -1.0;

	/**
	 * Multiplies dip by the cached density and truncates the result. For example, 10 dip at
	 * density 1.5 gives 15, and 3 dip gives 4 because 4.5 is truncated. Apps targeting an SDK
	 * below 4 use scale 1.0, and any failure also pins scale to 1.0.
	 */
	public static int dpToPx(Context ctx, int dip) {
		try {
			int sdkVersion = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), 0).targetSdkVersion;
			// This test runs on every call, before the cache check, so an old target SDK overrides
			// a density read earlier.
			if (sdkVersion < 4) {
				scale = 1.0;
			} else if (scale == -1.0) {
				DisplayMetrics dm = new DisplayMetrics();
				dm = ctx.getResources().getDisplayMetrics();
				scale = dm.density;
			}
		} catch (Exception e) {
			DebugLog.errorWithThrowable("", "get density error", e);
			scale = 1.0;
		}
		// The positive test keeps the -1.0 sentinel from ever being used as a multiplier.
		return (int) ((scale > 0) ? (dip * scale) : dip);
	}

	/**
	 * Parses the string form of obj; null, non-numeric or out-of-range input all give 0, so a 0
	 * result cannot be told apart from a failure.
	 */
	public static int toInt(Object obj) {
		int iRet = 0;
		try {
			iRet = Integer.parseInt(obj.toString());
		} catch (Exception ex) {
		}
		return iRet;
	}

	/**
	 * Returns the first non-loopback address found, in enumeration order across interfaces, which
	 * may be IPv4 or IPv6. It returns null when none exists or the interfaces cannot be listed.
	 */
	public static String getIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			DebugLog.errorTagged("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}

	/**
	 * Builds a bar-delimited list such as "|a.b|c.d|", with a bar at both ends, so isInList can
	 * match a whole name by searching for "|name|". With no packages the result is just "|".
	 */
	public static String getInstalledPackageNames(Context ctx) {
		final StringBuilder sb = new StringBuilder();
		final PackageManager pm = ctx.getPackageManager();
		final List<PackageInfo> installedPkgs = pm.getInstalledPackages(0);
		sb.append("|");
		for (int i = 0; i < installedPkgs.size(); ++i)
			sb.append(installedPkgs.get(i).packageName).append("|");
		return sb.toString();
	}

	/** URL-encode CJK characters, other characters are kept as they are */
	public static String urlEncodeCjk(String url) {
		int curIdx = 0;
		final StringBuilder sb = new StringBuilder();
		while (curIdx < url.length()) {
			final char ch = url.charAt(curIdx);
			// Only chars from U+4E00 up to, but not including, U+9EAF are encoded, each one
			// separately into its percent escapes. Spaces, reserved characters and everything else
			// pass through unchanged.
			if (ch >= 0x4E00 && ch < 0x9EAF)
				sb.append(URLEncoder.encode("" + ch));
			else
				sb.append(ch);
			curIdx++;
		}
		return sb.toString();
	}

	/**
	 * 檢查是否安裝
	 */
	public static boolean isPackageInstalled(Context ctx, String pkgName) {
		// The lookup passes the uninstalled-packages flag, so a package the manager still reports
		// that way also counts. An unknown name throws and falls through to false.
		try {
			final ApplicationInfo info = ctx.getPackageManager()
					.getApplicationInfo(pkgName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			if (info != null)
				return true;
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Looks for <packageName>.apk under this app's cache folder on external storage, following the
	 * same path rule as hasCachedApk. Returns false when storage is not mounted or anything
	 * throws.
	 */
	public static boolean isApkCached(Context ctx, AppInfo appInfo) {
		boolean bCached = false;
		try {
			if (!Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				return bCached;
			}
			File sdCardDir = Environment.getExternalStorageDirectory();
			String aPath = sdCardDir.getAbsolutePath() + "/Mogo/Offer/Cache//"
					+ ctx.getApplicationContext().getPackageName() + "/";
			File apkFile = new File(aPath + appInfo.packageName + ".apk");
			if (apkFile.exists())
				bCached = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (appInfo.packageName.equals("com.oupeng.mini.android")) {
			DebugLog.verboseTagged("bol", "/" + bCached);
		}
		return bCached;
	}

	/**
	 * Case-insensitive whole-name match against a bar-delimited list like the one
	 * getInstalledPackageNames builds. For example, "a.b" matches "|x|A.B|" but not "|a.bc|". A
	 * null argument lands in the catch and gives false.
	 */
	public static boolean isInList(String pkgName, String checkList) {
		boolean bEnable = false;
		try {
			checkList = checkList.toLowerCase();
			bEnable = checkList.contains("|" + pkgName.toLowerCase() + "|");
		} catch (Exception ex) {
		}
		return bEnable;
	}

	/**
	 * Same fallback rule as toInt: null or unparseable input becomes 0.0.
	 */
	public static double toDouble(Object obj) {
		double dRet = 0.0;
		try {
			dRet = Double.parseDouble(obj.toString());
		} catch (Exception ex) {
		}
		return dRet;
	}

	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Appends the MAC with its colons removed to the IMEI from getImei, which is at least 15
	 * chars, using twelve zeros when no MAC can be read. It then right-pads with zeros to at least
	 * 32 chars: 15 + 12 = 27 chars gets five zeros. Longer results are not truncated.
	 */
	public static String getUniqueId(Context context) {
		StringBuffer mac = new StringBuffer();
		try {
			String imei = getImei(context);
			mac.append(imei);
			String macAddr = getMacAddress(context);
			macAddr = TextUtils.isEmpty(macAddr) ? "000000000000" : macAddr
					.replace(":", "");
			mac.append(macAddr);
			while (mac.length() < 32) {
				mac.append("0");
			}

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.warnTagged(DeviceUtil.TAG, "Failed to take mac as IMEI");
		}

		DebugLog.error(mac);
		return mac.toString();
	}

	public static String getPrefix(String str) {
		// A string shorter than five chars yields "00000", not a shorter prefix.
		return str.length() >= 5 ? str.substring(0, 5) : "00000";
	}

	/**
	 * 檢查是否已經有快取存在，只做名稱比對而不對版本號作比較
	 */
	public static boolean hasCachedApk(Context ctx, String pkgName) {
		boolean bCached = false;
		try {
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				File sdCardDir = Environment.getExternalStorageDirectory();
				String aPath = sdCardDir.getAbsolutePath() + "/Mogo/Offer/Cache//"
						+ ctx.getApplicationContext().getPackageName() + "/";
				File apkFile = new File(aPath + pkgName + ".apk");
				if (apkFile.exists())
					bCached = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bCached;
	}

	/**
	 * Reads the device id only when READ_PHONE_STATE is granted, then right-pads with zeros to at
	 * least 15 chars, so without the permission the result is fifteen zeros. On an exception,
	 * whatever was built so far is returned.
	 */
	public static String getImei(Context context) {
		TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		StringBuffer imei = new StringBuffer();

		try {
			if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
				String gid = telManager.getDeviceId();
				gid = gid != null?gid:"";
				imei.append(gid);
			}
			while (imei.length() < 15) {
				imei.append("0");
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.warnTagged(DeviceUtil.TAG, "Failed Get IMEI");
		}

		return imei.toString();

	}

	private static boolean hasPermission(Context context, String name) {
		PackageManager pm = context.getPackageManager();
		// True only when the package manager records the permission as granted to this app's own
		// package.
		return pm.checkPermission(name, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Same permission gate and 15-char zero padding as getImei, applied to the subscriber id.
	 */
	public static String getImsi(Context context) {
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		StringBuffer imsi = new StringBuffer();

		try {
			if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
				imsi.append(telManager.getSubscriberId() == null ? "" : telManager.getSubscriberId());
			}

			while (imsi.length() < 15) {
				imsi.append("0");
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.warnTagged(DeviceUtil.TAG, "Failed Get IMSI");
		}

		return imsi.toString();
	}

	public static String getScreenResolution(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Width and height come from the current display metrics, giving for example "1080x1920".
		return String.format("%sx%s", new Object[] { Integer.valueOf(screenWidth), Integer.valueOf(screenHeight) });
	}

	/**
	 * Returns the active network's type name in lower case, or "" when no network is active.
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		String netType = "";
		if (info != null) {
			String name = info.getTypeName();
			netType = name != null?name.toLowerCase():"";
		}
		return netType; 
	} // End of getNetworkType

	/**
	 * Returns the Wi-Fi MAC, or null on any failure. did_force_wifi is true when Wi-Fi was already
	 * enabled or enabling. Only when it is false and CHANGE_WIFI_STATE is granted is Wi-Fi
	 * switched on for the read, and the finally block applies the same test to switch it back off.
	 */
	private static String getMacAddress(Context context) {
		WifiManager wifiMan = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		boolean did_force_wifi = false;

		String macAddress;
		try {
			did_force_wifi = wifiMan.getWifiState() == WifiManager.WIFI_STATE_ENABLED || wifiMan.getWifiState() == WifiManager.WIFI_STATE_ENABLING;
			if (!did_force_wifi && hasPermission(context, "android.permission.CHANGE_WIFI_STATE")) {
				wifiMan.setWifiEnabled(true);
			}

			macAddress = wifiMan.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			DebugLog.infoWithThrowable(DeviceUtil.TAG, "Could not read MAC, forget to include ACCESS_WIFI_STATE permission?", e);
			return null;
		} finally {
			// wifi was switched on only to read the MAC, switch it back off
			if (!did_force_wifi && hasPermission(context, "android.permission.CHANGE_WIFI_STATE")) {
				wifiMan.setWifiEnabled(false);
			}

		}

		return macAddress;
	}

} // End of DeviceInfo
