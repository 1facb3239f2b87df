/*
 * Entry point of the offer SDK, kept as a single instance that init creates. The constructor
 * checks for a 32-character pid and the required permissions and components, then sets up
 * DeviceInfo and PointPrefs and starts an InitTask. That task calls back through the static
 * parseAdResponse and onInitFinished wrappers. parseAdResponse stores the server's is_open flag,
 * device id and point total, and returns a map with the ad under key 0 and upgrade data under key
 * 1. showOffer opens AdActivity once offerReady is true and otherwise starts another fetch. The
 * remaining helpers check installs, versions and emulator builds and schedule the repeating ad
 * notification.
 */
package com.calvidor.appoffer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is the main entry point of AppOffer SDK, which contains all
 * functions SDK provided.
 * 
 */
public final class OfferSdk {
	/**
	 * showOffer reads this to choose between opening AdActivity and fetching again.
	 */
	boolean offerReady = false;
	/**
	 * parseAdResponse sets this to true at its start and onInitFinished sets it back to false;
	 * volatile makes a write from another thread visible to showOffer.
	 */
	volatile boolean loading = false;
	
	private static OfferSdk instance = null;

	/**
	 * While this is false, getTotalPoints reports 0.
	 */
	protected static boolean enabled = true;

	private PointPrefs pointStore = null;
	
	private OfferSdk(final Context context, final String pid) {
		if (context != null) {
			// A null or wrong-length pid, or a failed permission check, only logs an error. The
			// instance is still created but has no mConfig, pointStore or fetch, so showOffer
			// skips the is_open check and getTotalPoints returns 0.
			if (pid != null && pid.length() == 32) {
				if (checkPermissions(context)) {
					Log.d("Sample Offer SDK 1.1", "init..." + pid);
					Log.d("Sample Offer SDK 1.1", "package:" + context.getPackageName());
					DeviceInfo.init(context, pid);
					mConfig = DeviceInfo.getInstance();

					if (pointStore == null)
						pointStore = PointPrefs.getInstance(context);
					fetchAdData(context, pid,false);
				}
			} else {
				Log.e("Sample Offer SDK 1.1", "Incorrect Sample_PID.  Should 32 [a-z,0-9] characters:  " + pid);
			}
		}
	}

	/**
	 * Only the first call's context and pid are used; later calls return the same instance, even
	 * if the first one failed validation.
	 */
	public static final OfferSdk init(Context context,  String pid) {
		synchronized (OfferSdk.class) {
			if (instance == null) {
				instance = new OfferSdk(context,pid);
				Log.d("Sample Offer SDK 1.1","isEmulator():"+	isEmulator());				
			}
		}
		return instance;
	}

	Handler handler = new Handler();
	
	private Map parseAdResponse(final String url,final String req) {
		Map result = null;
		Map adMap = new HashMap();
		loading = true;
		String response = NetworkUtil.putJson(url, req);
		// A response shorter than 10 characters counts as empty and gives null.
		if (response.length() >= 10) {
			try {
				JSONObject jsonRes;
				jsonRes = new JSONObject((String) response);
				boolean is_open = jsonRes.getBoolean("is_open");
				mConfig.putFlag("is_open", is_open);
				// A closed offer stores the flag before returning null, so showOffer later refuses
				// to open.
				if(!is_open){
					Log.e("Sample Offer SDK 1.1", "Pid inexist or NOT match the packageName or AppOffer closed!");
					return result;
				}
				// totalpointvalue arrives as text; a non-numeric value throws
				// NumberFormatException, which is caught below, and the whole result becomes null.
				int totalPointValue = Integer.parseInt(jsonRes.getString("totalpointvalue"));
				String strDeviceId = jsonRes.getString("deviceid");
				// Later requests send the server's device id in place of the initial value.
				AppConfig.deviceId = strDeviceId;
				PointPrefs.saveInt("totalpointvalue", totalPointValue);
				// The ad and the upgrade entries are parsed in separate try blocks, so a missing
				// one leaves its key absent while the other still enters the map.
				try {
					JSONObject js = jsonRes.getJSONObject("");
					AdInfo ad = new AdInfo();
					ad.text = js.getString("adtext");
					ad.title = js.getString("adtitle");
					ad.isPop = js.getString("is_pop");
					ad.iconUrl = js.getString("iconurl");
					ad.packageName = js.getString("packagename");
					ad.downUrl = (js.getString("down_url"));
					adMap.put(0, ad);
				} catch (JSONException jex) {}

				try {
					UpgradeInfo upgInfo = new UpgradeInfo();
					upgInfo.url = jsonRes.getString("prgurl");
					upgInfo.version = jsonRes.getString("prgversion");
					adMap.put(1, upgInfo);
				} catch (JSONException jex) {
				}
				
				result = adMap;
			}
			catch (NumberFormatException ex) {
				// malformed response: no ad data
			}
			catch (Exception e) {
				// malformed response: no ad data
			}
		}

		return result;
	}

	/**
	 * These static bridges let InitTask reach the private parser and reset loading on the given
	 * instance.
	 */
	static Map parseAdResponse(OfferSdk host, String url, String req) {
		return host.parseAdResponse(url, req);
	}

	static void onInitFinished(OfferSdk host) {
		host.loading = false;
	}

	/** Schedules the repeating broadcast that shows the ad notification. */
	static void scheduleNotification(Context context, String title, String text, String iconUrl, String pkg) {
		Intent intent = new Intent(context, AdwoBroadcastReceiver.class);
		intent.setAction("com.calvidor.appoffer.SHOW_NOTIFICATION");
		intent.putExtra("title", title);
		intent.putExtra("text", text);
		intent.putExtra("iconurl", iconUrl);
		intent.putExtra("pkg", pkg);
		// With request code 0 and flags 0, a matching existing PendingIntent is returned as is, so
		// its extras stay those of the first schedule. The alarm first fires timeoutMillis (15 s)
		// from now and then about every repeatIntervalMillis (4 h); RTC_WAKEUP wakes the device,
		// and the inexact repeat lets the system shift the times.
		PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, 0);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
				.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AppConfig.timeoutMillis.intValue(), AppConfig.repeatIntervalMillis, broadcast);
	}
	
	private void fetchAdData(final Context context, final String pid,final boolean isShowAdActivity) {
		// showOffer passes isShowAdActivity as true and the constructor passes false.
		new InitTask(this,context,pid, isShowAdActivity).execute();
	}

	private DeviceInfo mConfig;

	protected static boolean isEmulator() 
	{
		// A model name containing "sdk", or a null model, counts as an emulator; init only logs
		// the result.
		if(android.os.Build.MODEL != null && 
		android.os.Build.MODEL.indexOf( "sdk" ) >= 0)
		{
			return true;
		}else if(android.os.Build.MODEL == null){
			return true;
		}
		return false;
	}
	
	private static boolean checkPermissions(Context context){
		boolean bHasAll = true;
		
		boolean hasINTERNET = true;
		boolean hasREAD_PHONE_STATE = true;
		boolean hasACCESS_NETWORK_STATE = true;
		boolean hasWRITE_EXTERNAL_STORAGE = true;
		boolean hasAdActivity = true;
		boolean hasWebViewActivity = true;
		boolean hasBroadcastReceiver = true;
		
		// Every missing permission or component is logged before the method returns, so one call
		// reports all problems instead of only the first.
		if(context.checkCallingOrSelfPermission("android.permission.INTERNET") == PackageManager.PERMISSION_DENIED){
			Log.e("Sample Offer SDK 1.1", "You must add permission : android.permission.INTERNET");
			hasINTERNET = false;
		}
		if(context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_DENIED){
			Log.e("Sample Offer SDK 1.1", "You must add permission : android.permission.READ_PHONE_STATE");
			hasREAD_PHONE_STATE = false;
		}
		if(context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_DENIED){
			Log.e("Sample Offer SDK 1.1", "You must add permission : android.permission.ACCESS_NETWORK_STATE");
			hasACCESS_NETWORK_STATE = false;
		}
		
		if(context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED){
			Log.e("Sample Offer SDK 1.1", "You must add permission : android.permission.WRITE_EXTERNAL_STORAGE");
			hasWRITE_EXTERNAL_STORAGE = false;
		}
		
		// If a PackageManager query throws, the component flags keep their true defaults and only
		// the permission checks decide the result.
		try {
			Intent it = new Intent();	
			it.setClassName(context.getPackageName(),"com.calvidor.appoffer.AdActivity");
			ResolveInfo resolveInfo = context.getPackageManager().resolveActivity( it, 0 );
			if( resolveInfo == null ){
				hasAdActivity = false;
				Log.e("Sample Offer SDK 1.1", "You must add AdActivity : android:name='com.calvidor.appoffer.AdActivity' android:launchMode='singleTask' ");
				
			}
			
			Intent it2 = new Intent();	
			it2.setClassName(context.getPackageName(),"com.calvidor.appoffer.WebViewActivity");
			ResolveInfo resolveInfo2 = context.getPackageManager().resolveActivity( it2, 0 );
			if( resolveInfo2 == null ){
				hasWebViewActivity = false;
				Log.e("Sample Offer SDK 1.1", "You must add WebViewActivity : android:name='com.calvidor.appoffer.WebViewActivity' android:launchMode='singleTask'");
				
			}
			Intent it3 = new Intent();
			it3.setClassName(context.getPackageName(),"com.calvidor.appoffer.AdwoBroadcastReceiver");
			List<ResolveInfo> ret = context.getPackageManager().queryBroadcastReceivers(it3, 0);
			if( ret.size() == 0){
				hasBroadcastReceiver = false;
				Log.e("Sample Offer SDK 1.1", "You must add AdwoBroadcastReceiver : <receiver android:name='com.calvidor.appoffer.AdwoBroadcastReceiver' />");
				
			}
			
		}catch( Exception e ){
			
		}
		
		if(!hasINTERNET || !hasREAD_PHONE_STATE || !hasACCESS_NETWORK_STATE || !hasWRITE_EXTERNAL_STORAGE
				|| !hasAdActivity || !hasWebViewActivity || !hasBroadcastReceiver ){
			bHasAll = false;
		}
		return bHasAll;
	}

	/** Returns true if a non-system app with the given package name is installed. */
	static boolean isAppInstalled(Context context, String packageName) {
		if (context != null) {
			// System apps are filtered out first, so a package installed as a system app returns
			// false; the name comparison ignores case.
			List<ApplicationInfo> userApps = new ArrayList<ApplicationInfo>();
			List<ApplicationInfo> installedApplications = context.getPackageManager().getInstalledApplications(0);
			int size = installedApplications.size();
			for (int i = 0; i < size; i++) {
				ApplicationInfo info = installedApplications.get(i);
				if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					userApps.add(info);
				}
			}
			String target = packageName.toLowerCase();
			for (ApplicationInfo info : userApps) {
				if (info.packageName.toLowerCase().equals(target)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/** Installs or downloads an apk url, otherwise opens the url in a viewer. */
	static void openDownloadUrl(Context context, String url) {
		// Only URLs ending in ".apk", in any case, are downloaded; all others open with
		// ACTION_VIEW.
		if (url.toLowerCase().endsWith(".apk")) {
			DownloadManager.init(context);
			if (AdInfo.deleteInvalidApk(context, AdInfo.getFileNameFromUrl(url))) {
				DownloadManager.getInstance().installApk(AdInfo.getFileNameFromUrl(url));
			} else {
				DownloadManager.getInstance().downloadFile(AdInfo.getFileBaseName(url), url);
			}
		} else {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				Log.e("Sample Offer SDK 1.1", "No activity to play store");
			} catch (Exception e) {
				Log.e("Sample Offer SDK 1.1", "No activity to play store");
			}
		}
	}
	
	static boolean isNewerVersion(Context context, String strNewVersion) {
		boolean bPrgApk = false;
		// 判断是否需要升级
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			int originVersionCode = info.versionCode;
			// The new version must be a decimal versionCode, e.g. "12" is newer than an installed
			// 11; non-numeric text or a missing package gives false.
			int newVersionCode = Integer.parseInt(strNewVersion);
			if (newVersionCode > originVersionCode) {
				bPrgApk = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch ( NumberFormatException e ){
		}
		return bPrgApk;
	}

	public final boolean showOffer(final Context context) {
		boolean isOk = false;
		if (context == null) {
			Log.e("Sample Offer SDK 1.1","Context can not be null!");
		}else if (mConfig != null && !mConfig.getFlag("is_open")) {
			Log.e("Sample Offer SDK 1.1","Appoffer closed");
		}else{
            if(loading == true) {
            	while(!loading){
    				try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
    			}
            }
            // Without ready data, this starts a fetch with isShowAdActivity true and still returns
            // true, but this call does not show the offer.
            if(!offerReady){
        		Log.e("Sample Offer SDK 1.1","Try to init before showoffer");
        		if (mConfig != null) {
				fetchAdData(context,mConfig.getText("appId"), true);
        		}
        		isOk = true;
        	}else{
        		Intent it = new Intent(context, AdActivity.class);
				// NEW_TASK lets a context that is not an Activity start AdActivity.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // new task
				context.startActivity(it);
				isOk = true;
        	}
		}
		return isOk;
		
	}

	public final int getTotalPoints() {
		// Returns 0 when init did not create pointStore or when enabled is false.
		if (pointStore != null) {
			if (enabled)
				return PointPrefs.getTotalPoints();
		}
		return 0;
	}
}
