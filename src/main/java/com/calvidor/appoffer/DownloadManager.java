/*
 * Runs downloads on a shared pool of five threads and hands finished apks to the system package
 * installer through an ACTION_VIEW intent. init must run before getInstance, which otherwise
 * returns null; OfferSdk.openDownloadUrl calls init itself. downloadFile and downloadAndInstall
 * only queue a PlainDownloadTask or a DownloadTask, and DownloadTask later calls back into
 * installApk and reads pointStore. installApk and installIfValid accept either a full path or a
 * bare file name under AppConfig.downloadDir.
 */
package com.calvidor.appoffer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;

/**
 * Runs download tasks and installs downloaded apks.
 * 
 */
public class  DownloadManager {
	Context context;
	private static DownloadManager instance = null;
	/**
	 * At most five downloads run at once; further tasks wait in the pool's queue.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(5);
	PointPrefs pointStore = null;

	/**
	 * The singleton keeps the context passed to the first init; later init calls with another
	 * context are ignored.
	 */
	private DownloadManager(final Context context) {
		this.context = context;
		if (pointStore == null)
			pointStore = PointPrefs.getInstance(context);
	}

	public static final DownloadManager getInstance() {
		return instance;
	}

	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads from both constructing it.
	 */
	public static final void init(Context context) {
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager(context);
				}
			}
		}
	}

	private void execute(Runnable task) {
		executor.submit(task);
	}

	public final PendingIntent showProgressNotification(PendingIntent intent,
			String strFileName, int progress, String price) {

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the file name's hashCode, so each file has one entry that updates
		// in place and is cancelled at 100. The caller gets null after completion, otherwise the
		// intent passed in or the one created here, ready to reuse on the next update.
		if (progress == 100) {
			nm.cancel(strFileName.hashCode());
			intent = null;
		} else {
			// notification 点击动作 
			if( intent == null ){
				Intent dummyIntent = new Intent();
				intent = PendingIntent.getActivity(context, 0, dummyIntent , 0);
			}
			// notification 布局设置
			Notification n = new Notification();
			n.icon = android.R.drawable.stat_sys_download;
			n.tickerText = strFileName + "";
			n.setLatestEventInfo(context, strFileName  + "", "" + price + ""
					+ progress + "%", intent);
			nm.notify(strFileName.hashCode(), n);
		}
		return intent;
	}

	public final void installApk( String pathName){
        File f = new File(pathName);
        Log.e("install pathName", pathName);
        // A name that does not exist as given is retried under downloadDir; if neither path
        // exists, nothing is launched.
        if (!f.exists())
        {
            String pathName2 = AppConfig.downloadDir + pathName;
            f = new File(pathName2);
            if (!f.exists())
                    return ;
        }

        try {
                Intent intent = new Intent();
                Log.e("install pathName1", pathName);
                // NEW_TASK is needed because the stored context may not be an Activity; start
                // failures are only printed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
                context.startActivity(intent);
        } catch (Exception e) {
                e.printStackTrace();
        }
}
	
	public final void downloadFile(final String fileName,final String url){
		execute(new PlainDownloadTask(this,fileName,url));
	}
	/* Installs the apk; records it in the update log unless the package and version are already in the valid log. */
public final void installIfValid(String pathName,String packageName,String downUrl,String strVersionCode) {
        File f = new File(pathName);
        if (!f.exists()) {
                pathName = AppConfig.downloadDir + pathName;
                f = new File(pathName);
                if (!f.exists())
                        return;
        }
        boolean isValidApk = false;
        // validlog entries are name/value pairs, and a match needs both the package name and the
        // version code, each compared case-insensitively.
        List<NameValuePair> nvps = NetworkUtil.readPairs("validlog");
        if (nvps.size() != 0) {
                for (NameValuePair nvp : nvps) {
                        if (nvp.getName().equalsIgnoreCase(packageName)
                                        && strVersionCode.equalsIgnoreCase(nvp.getValue())) {
                                isValidApk = true;
                                break;
                        }
                }
        }
        // The installer is launched in every case; the log check decides only whether the apk is
        // also recorded in updatelog.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
        context.startActivity(intent);
        if (!isValidApk) {
                NetworkUtil.appendLine(
                		"updatelog",( packageName + "|0|" + strVersionCode +"|" +downUrl));
        }
}

	public final void downloadAndInstall(final String fileName,
			final String url, final String packageName,
			final String chargeUrl, final int points,
			final String version, final boolean showNotice) {
		execute(new DownloadTask(this,fileName,url, packageName, chargeUrl, points,	version, showNotice));
	}
}
