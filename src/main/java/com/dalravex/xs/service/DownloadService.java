/*
 * onStart dispatches on the intent action: mp3 tracks become DownloadJobs in the shared queue
 * taken in onCreate, APKs run as a DownloadTask, and stop pauses every job and ends the service.
 * The static helpers work on a single notification under NOTIFICATION_ID, kept in the notification
 * field so later progress can update it, and on runningJobs, which counts started track jobs so
 * the service stops once jobEnded brings it to zero.
 */
package com.dalravex.xs.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.dalravex.app.AppPreferences;
import com.dalravex.app.DTApplication;
import com.dalravex.app.R;
import com.dalravex.xs.activity.DownloadManagerActivity;
import com.dalravex.xs.download.DownloadJob;
import com.dalravex.xs.download.DownloadQueue;
import com.dalravex.xs.model.MediaEntry;
import com.dalravex.xs.model.MediaItem;

import java.io.File;

/**
 * Runs the track (mp3) and recommended-app (APK) downloads with a progress notification.
 * Actions: add_to_mp3_download (extra download_track_info), add_to_apk_download (extra
 * download_apk_info), stop_download.
 */
public class DownloadService extends Service {

	/**
	 * One id for every download, so a new job's notification replaces the previous one.
	 */
	static final int NOTIFICATION_ID = 667668;

	Handler handler = new DownloadHandler(this);

	DownloadQueue downloadProvider;

	NotificationManager notificationManager;

	Notification notification;

	// jobs started here and not yet finished
	int runningJobs;

	@Override
	public IBinder onBind(Intent intent) {
		// A started, not bound, service: null refuses binding.
		return null;
	}

	// shows the download notification for the job that starts
	static void showNotification(DownloadService service, DownloadJob job) {
		// The ticker and status text are the track name, and the bar starts at 0 of 100.
		Notification notification = new Notification(R.drawable.ic_launcher, job.getTrack().getName(), System.currentTimeMillis());
		notification.contentView = new RemoteViews(service.getPackageName(), R.layout.download_notify);
		notification.contentView.setImageViewResource(R.id.status_icon, R.drawable.ic_launcher);
		notification.contentView.setTextViewText(R.id.status_text, job.getTrack().getName());
		notification.contentView.setProgressBar(R.id.status_progress, 100, 0, false);
		// Tapping the notification opens the download list screen.
		notification.contentIntent = PendingIntent.getActivity(service, 0, new Intent(service, DownloadManagerActivity.class), 0);
		// Ongoing, so the user cannot clear it while the download runs; showDone removes this
		// flag.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		service.notification = notification;
		service.notificationManager.notify(NOTIFICATION_ID, notification);
	}

	// moves the notification's progress bar to the given percent
	static void showProgress(DownloadService service, int percent) {
		// Does nothing before showNotification has set a notification.
		if (service.notification != null) {
			service.notification.contentView.setProgressBar(R.id.status_progress, 100, percent, false);
			service.notificationManager.notify(NOTIFICATION_ID, service.notification);
		}
	}

	// marks the notification as done; it can then be cleared
	static void showDone(DownloadService service) {
		if (service.notification != null) {
			service.notification.contentView.setProgressBar(R.id.status_progress, 100, 100, false);
			service.notification.contentView.setTextViewText(R.id.status_text, "下载完成");
			// Dropping ongoing and adding auto-cancel lets the user swipe the notification away or
			// clear it with a tap.
			service.notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
			service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
			service.notificationManager.notify(NOTIFICATION_ID, service.notification);
		}
	}

	// the APK is in the data directory: open the installer
	static void installApk(DownloadService service, MediaEntry entry) {
		// The file is looked up by the entry's id; for example id 42 gives 42.apk in the data
		// directory.
		File apk = new File(AppPreferences.getDataDirPath(), entry.getId() + ".apk");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK is needed to start an activity from a service context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
	}

	// a job ended, well or not: the service stops once none is left
	static void jobEnded(DownloadService service) {
		// For example with two jobs running, the first end leaves 1 and the second leaves 0 and
		// stops the service; the <= 0 test also stops it on extra calls.
		service.runningJobs--;
		if (service.runningJobs <= 0) {
			service.stopSelf();
		}
	}

	@Override
	public void onCreate() {
		Log.i("DownloadService", "Download Service onCreate");
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		downloadProvider = DTApplication.getInstance().getDownloadManager().getQueue();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A restarted service can get a null intent, and nothing is done then.
		if (intent == null)
			return;
		String action = intent.getAction();
		Log.i("DownloadService", "Download Service onStart - " + action);

		if ("add_to_mp3_download".equals(action)) {
			MediaItem item = (MediaItem) intent.getSerializableExtra("download_track_info");
			DownloadJob job = new DownloadJob(item, AppPreferences.getDataDirPath(), 0, "mp3");
			// Only a job the queue accepts gets a listener, a count and a start; a refused enqueue
			// does nothing.
			if (downloadProvider.enqueue(job)) {
				// a track queued before keeps its own job, which the download list shows
				for (Object queued : downloadProvider.getJobs()) {
					if (((DownloadJob) queued).getTrack().getNumber() == item.getNumber()) {
						job = (DownloadJob) queued;
						break;
					}
				}
				job.setListener(new DownloadServiceListener(this));
				// Counted before start, so jobEnded never runs for a job that was not counted.
				runningJobs++;
				job.start();
			}
		} else if ("add_to_apk_download".equals(action)) {
			MediaEntry entry = (MediaEntry) intent.getSerializableExtra("download_apk_info");
			// APK downloads do not change runningJobs.
			DownloadTask task = new DownloadTask(this, entry);
			task.setListener(new DownloadCompleteListenerImpl(this));
			task.execute();
		} else if ("stop_download".equals(action)) {
			// Pauses every queued job, clears the notification and stops the service, whatever
			// runningJobs holds.
			downloadProvider.pauseAll();
			notificationManager.cancel(NOTIFICATION_ID);
			stopSelf();
		}
	}
}
