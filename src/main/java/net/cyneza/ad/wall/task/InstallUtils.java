/*
 * Gathers data about installed packages. It rebuilds a shared map of package name to version name
 * in AdWallState, and it registers an InstallReceiver for package add, remove and change
 * broadcasts, tagged with one package name. It also looks up an installed app's label by scanning
 * the package list.
 */
package net.cyneza.ad.wall.task;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.List;

import net.cyneza.ad.wall.InstallReceiver;
import net.cyneza.ad.wall.util.AdWallState;
import net.cyneza.ad.wall.util.Logger;

public final class InstallUtils {
	
	private static final String TAG = "----->";
	
	public static void collectInstalledVersions(Context context) {
		// The map is replaced rather than cleared, so anyone still holding the old map keeps its
		// stale contents. Read installedVersions only after this method returns.
		AdWallState.getInstance().installedVersions = null;
		AdWallState.getInstance().installedVersions = new HashMap<String, String>();
		List<PackageInfo> appList = context.getPackageManager().getInstalledPackages( 0 );
		
		for (PackageInfo appInfo : appList) {
			if (appInfo.versionName != null) {
				// Skips any package whose version name equals the OS release string; for example,
				// on Android 11 an app versioned "11" is left out.
				if (appInfo.versionName != null
						&& appInfo.versionName.equals(android.os.Build.VERSION.RELEASE))
					continue;
				// Apps with the FLAG_SYSTEM bit set are excluded, so only non-system packages are
				// recorded.
				if ((appInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0)
					continue;
				
				final String packageName = appInfo.packageName;
				final String versionName = appInfo.versionName;
				if( packageName==null || versionName==null ) continue;
				
				AdWallState.getInstance().installedVersions.put(packageName, versionName);
			}
		}
	}
	
	public static void registerInstallReceiver(Context context, String packageName) {
		try {
			Logger.debug( TAG, "[MyEngineUtils]registInstallBoardCast()enter !");
			
			IntentFilter mIntentFilter = new IntentFilter();
			mIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
			mIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			mIntentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
			// Package broadcasts carry a package: URI, so without this data scheme the filter
			// would match none of them.
			mIntentFilter.addDataScheme("package");
			InstallReceiver receiver = new InstallReceiver();
			receiver.filterPackageName = packageName;
			// The receiver stays registered until it is unregistered. Any exception is logged and
			// swallowed, so callers get no failure signal.
			context.registerReceiver(receiver, mIntentFilter);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "[MyEngineUtils]registInstallBoardCast() failed: " + e);
		}
	}
	
	/**
	 * Returns the label of the installed package with the given name, or an empty string if none matches.
	 */
	public static String getAppLabel(Context context, String packageName) {
		String appName = "";
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for (PackageInfo packInfo : packages) {
			// If packageName is null, nothing matches and the method returns the empty string.
			if (packInfo.packageName.equals( packageName )) {
				appName = packInfo.applicationInfo.loadLabel(pm).toString();
				break;
			}
		}
		return appName;
	}
	
}
