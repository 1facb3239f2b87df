/*
 * Reacts to four broadcast actions. When an installed package is replaced, it looks that package
 * up in the "updatelog" rows, appends a line to "validlog", broadcasts a list refresh and requests
 * a tracking URL. A register action loads the saved record for a package and posts a ValidLogTask.
 * A show-notification action builds a notification with an icon fetched over HTTP. Tapping it
 * either rebroadcasts a DOWNLOAD action to this same receiver or launches an installed package,
 * and the DOWNLOAD branch hands the URL to DownloadManager.
 */
package com.calvidor.appoffer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

public class AdwoBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Bound to the looper of the thread that constructs the receiver, so posted tasks run later on
	 * that thread instead of inside onReceive.
	 */
	private Handler handler = new Handler();
	/**
	 * Small icon passed to every Notification constructor below.
	 */
	private static int notificationIcon = android.R.drawable.star_on;

    /**
     * Returns the response body only on HTTP 200. Any other status, or any exception during
     * connect or read, yields null. The caller owns the returned stream.
     */
    private static InputStream openUrlStream(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url)
                    .openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Both limits are 20 * 1000 ms, i.e. 20 s, so a stalled server can hold the caller up
            // to about 20 s to connect plus 20 s per read.
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            conn.setUseCaches(false);
            conn.setDefaultUseCaches(false);
            conn.connect();

            int codeResult = conn.getResponseCode();
            if (codeResult == 200) {
                return conn.getInputStream();
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }
    
	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (Intent.ACTION_PACKAGE_REPLACED.equalsIgnoreCase(action)) {
				Uri packageuri = intent.getData();
				// For a data URI such as "package:com.example.app", the scheme-specific part is
				// the package name "com.example.app".
				final String sch = packageuri.getSchemeSpecificPart();
				String update_tracking = null;
				String update_packageid = null;
				String packagename = null;
				// Each row is used as: index 0 package name, 2 package id, 3 tracking URL. A
				// matching row with fewer than four entries throws out of onReceive.
				List<List<String>> updatelist = NetworkUtil
						.readLists("updatelog");
				// Starts true and becomes false on the first row whose package matches, so false
				// means the package was found in the log.
				boolean isOfferUpdate = true;
				Iterator iter = updatelist.iterator();
				while (iter.hasNext()) {
					List<String> row = (List<String>) iter.next();
					if (row.get(0) != null && sch.equals(row.get(0))) {
						isOfferUpdate = false;
						update_packageid = row.get(2);
						update_tracking = row.get(3);
						packagename = row.get(0);
						try {
							int value = Integer.parseInt(row.get(1));
						} catch (Exception e) {
						}
						// The first matching row wins, and later duplicates are ignored.
						break;
					}
				}

				if (!isOfferUpdate && update_tracking != null) {
					// For example, package "com.example.app" with id "42" appends
					// "com.example.app|42".
					String replacedlog = packagename + "|" + update_packageid;
					NetworkUtil.appendLine("validlog", replacedlog);
					Intent updateUIIntent = new Intent("com.calvidor.appoffer.LISTUIUPDATE");
					updateUIIntent.putExtra("packagename", packagename);
					updateUIIntent.putExtra("uitag", 1);
					context.sendBroadcast(updateUIIntent);
					final String url = update_tracking + "&eventid=13";
					NetworkUtil.fetchIntFromUrl(url);
				}
			} else if ("com.calvidor.appoffer.action.AD_REGISTER"
					.equalsIgnoreCase(action)) {
				Log.d("Adwo Offer SDK 1.1", action);
				String packagename = intent.getStringExtra("packagename");
				// 查看记录
				PointPrefs.getInstance(context);
				List<String> reclist = PointPrefs.loadRecord(packagename);
				try {
					// Only a record of exactly three entries is acted on. A null or differently
					// sized record does nothing.
					if (reclist != null && reclist.size() == 3) {
						ValidLogTask vt = new ValidLogTask(reclist, context, packagename);
						// Posted rather than run directly, so the task executes after onReceive
						// returns.
						handler.post(vt);
					}
				} catch (Exception ex) {

				}

			} 
			else if("com.calvidor.appoffer.SHOW_NOTIFICATION".equalsIgnoreCase(action))
			{
				try{
					// The pkg extra does double duty. Ending in ".apk", it is a download URL;
					// otherwise it is a package name to launch. A null pkg throws and the outer
					// catch drops the notification.
					String pkg = intent.getStringExtra("pkg");
					    	if(pkg.endsWith(".apk"))
		    				{
		    					String iconurl = intent.getStringExtra("iconurl");
								String title = intent.getStringExtra("title");
								String adtext = intent.getStringExtra("text");
								String down_url = pkg;
								//直接下载apk
								Log.d("Adwo Offer SDK 1.1", "show donwload notification");
								//show notification
									int titlefileld = 0;
									int importanceicon = 0;
									int viewfield = 0;
								    try
									{
										// Reads the ids of the title, text and icon views from the
										// platform's internal resource class by reflection. If
										// that fails, the ids stay 0.
										Class idclass = Class.forName("com.android.internal.R$id");
										Field vt = idclass.getField("title");
										titlefileld = vt.getInt(idclass);
										Field text = idclass.getField("text");
										viewfield = text.getInt(idclass);
										Field iconid = idclass.getField("icon");
										importanceicon = iconid.getInt(idclass);
										PackageManager pm = context.getPackageManager();
										PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
										int localIcon = pi.applicationInfo.icon ;
										if(localIcon!=0)
										{
											
										}
										else
										{
											localIcon = notificationIcon;
										}
									}
									catch(Exception e)
									{
										
									}
								    //show notification
								    NotificationManager noManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		    						// The tap comes back to this receiver as the DOWNLOAD action,
		    						// carrying the URL.
		    						Intent installIntent = new Intent(context,AdwoBroadcastReceiver.class);
		    						installIntent.setAction("com.calvidor.appoffer.DOWNLOAD");
		    						installIntent.putExtra("down_url", down_url);
		    						long when = System.currentTimeMillis();
		    						Notification notice = new Notification(notificationIcon, title, when); 
		    						// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier
		    						// matching pending intent, so only the newest URL stays
		    						// attached.
		    						PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, installIntent,PendingIntent.FLAG_CANCEL_CURRENT);
		    						notice.defaults |= Notification.DEFAULT_LIGHTS; 
		    						notice.flags |= Notification.FLAG_AUTO_CANCEL;
		    						notice.setLatestEventInfo(context, title, adtext, pIntent); 
		    						// Red LED blinking 300 ms on and 300 ms off.
		    						notice.ledARGB = Color.RED; 
		    						notice.ledOffMS = 300; 
		    						notice.ledOnMS = 300; 
		    						// Fetched synchronously. A null stream or undecodable data
		    						// leaves the bitmap null.
		    						InputStream inputstream = openUrlStream(iconurl);
		    						Bitmap bitmap = BitmapFactory.decodeStream(inputstream);
		    						// Must follow setLatestEventInfo, which is what creates
		    						// contentView.
		    						notice.contentView.setImageViewBitmap(importanceicon, bitmap);
		    						notice.contentView.setTextViewText(titlefileld, title); 
		    						notice.contentView.setTextViewText(viewfield,"\t "+ adtext); 
		    						notice.contentIntent = pIntent;
		    						// Using the URL's hash as the id means a repeated URL replaces
		    						// its own notification instead of stacking.
		    						noManager.notify(down_url.hashCode(), notice); 
		    				}
		    				else
		    				{
								String iconurl = intent.getStringExtra("iconurl");
								String title = intent.getStringExtra("title");
								String adtext = intent.getStringExtra("text");
								String pkgname = intent.getStringExtra("pkg");
								Log.d("Adwo Offer SDK 1.1", "show notification");
								
								//show notification
								int titlefileld = 0;
								int importanceicon = 0;
								int viewfield = 0;
							    try
								{
									Class idclass = Class.forName("com.android.internal.R$id");
									Field vt = idclass.getField("title");
									titlefileld = vt.getInt(idclass);
									Field text = idclass.getField("text");
									viewfield = text.getInt(idclass);
									Field iconid = idclass.getField("icon");
									importanceicon = iconid.getInt(idclass);
									PackageManager pm = context.getPackageManager();
									PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
									int localIcon = pi.applicationInfo.icon ;
									if(localIcon!=0)
									{
										
									}
									else
									{
										localIcon = notificationIcon;
									}
								}
								catch(Exception e)
								{
									
								}
							    //show notification
							    NotificationManager noManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);  
		    						
		    						PackageManager packageManager = context.getPackageManager(); 
		    						// Null when the package is not installed or has no launcher
		    						// activity.
		    						Intent installIntent = packageManager.getLaunchIntentForPackage(pkgname); 
		    						long when = System.currentTimeMillis();
		    						Notification notice = new Notification(notificationIcon, title, when); 
		    						PendingIntent pIntent = PendingIntent.getActivity(context, 0, installIntent,PendingIntent.FLAG_CANCEL_CURRENT);
		    						notice.defaults |= Notification.DEFAULT_LIGHTS; 
		    						notice.flags |= Notification.FLAG_AUTO_CANCEL;
		    						notice.setLatestEventInfo(context, title, adtext, pIntent); 
		    						notice.ledARGB = Color.RED; 
		    						notice.ledOffMS = 300; 
		    						notice.ledOnMS = 300; 
		    						InputStream inputstream = openUrlStream(iconurl);
		    						Bitmap bitmap = BitmapFactory.decodeStream(inputstream);
		    						notice.contentView.setImageViewBitmap(importanceicon, bitmap);
		    						notice.contentView.setTextViewText(titlefileld, title); 
		    						notice.contentView.setTextViewText(viewfield,"\t "+ adtext); 
		    						notice.contentIntent = pIntent;
		    						// Keyed by the package name's hash, so one notification per
		    						// package.
		    						noManager.notify(pkgname.hashCode(), notice); 
		    				}
				}
				catch(Exception e)
				{
					
				}
			}
			else if("com.calvidor.appoffer.DOWNLOAD".equalsIgnoreCase(action))
			{
				try{
					String down_url = intent.getStringExtra("down_url");
					// init must precede getInstance. The save path is derived from the URL, and
					// any failure is swallowed with nothing downloaded.
					DownloadManager.init(context);
					String savePath = AdInfo.getFileNameFromUrl(down_url);
					DownloadManager.getInstance().downloadFile(savePath,down_url);
				}
				catch(Exception e){
					
				}
			}
		}
	}
}
