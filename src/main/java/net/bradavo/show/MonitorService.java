/*
 * Watches offered apps after their installers are launched. Each start command stores its intent
 * in launchIntents, keyed by package, and starts a PendingTaskThread while monitorStarted is
 * false. Both the install and the first-run steps go through advance. advance reads the stored
 * action from AppRecordDao and only moves it forward, so a repeated signal is recorded and
 * reported once. The move is saved first, then reported through AdManager and ScoreManager; when
 * points are granted, a broadcast tells the wall to refresh its balance.
 */
package net.bradavo.show;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.bradavo.show.model.AppInfo;
import net.bradavo.show.util.DeviceInfo;

/**
 * Watches an offered app after its installer is started: PendingTaskThread sees it installed
 * (onInstalled), ForegroundCheckThread sees it run the first time (monitorForeground). Each step
 * is recorded, reported and awarded, and the wall's balance is told to refresh.
 */
public class MonitorService extends Service {
    boolean countingEnabled = false;
    boolean monitorStarted = false;
    ActivityManager activityManager;
    /**
     * Read by onInstalled, which looks up the stored intent by package name.
     */
    HashMap pendingActions;
    /**
     * A second start for the same package replaces the earlier intent.
     */
    Map launchIntents = new HashMap();
    /**
     * Holds only the most recent start's time. It defaults to the time of the start command when
     * the extra is missing.
     */
    long packageTime;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("package_name") != null) {
            // Without a package_name the command does nothing and no thread is started.
            packageTime = intent.getLongExtra("package_time", System.currentTimeMillis());
            launchIntents.put(intent.getStringExtra("package_name"), intent);
            if (!monitorStarted) {
                new PendingTaskThread(this).start();
            }
        }
        // The system will not restart this service on its own after killing it.
        return START_NOT_STICKY;
    }

    /** Installed: action 2. */
    static void onInstalled(MonitorService service, String packageName) {
        advance(service, (Intent) service.pendingActions.get(packageName), 2);
    }

    /** Run the first time: action 3. */
    static void monitorForeground(MonitorService service, Intent intent) {
        advance(service, intent, 3);
    }

    private static void advance(MonitorService service, Intent intent, int action) {
        AppInfo app = (AppInfo) intent.getSerializableExtra("apps");
        AppRecordDao dao = new AppRecordDao(service);
        // Only moves forward. For example, with 2 stored, a second install signal (2) returns
        // here, while a first-run signal (3) goes on.
        if (dao.getCurrentAction(app.packageName) >= action) {
            return;
        }
        // Saved before reporting, so a report that throws does not cause the same step to be
        // handled again.
        dao.updateAction(app.packageName, action);
        app.currentAction = action;
        new AdManager(service).reportAction(app, action);
        if (new ScoreManager(service).submitOffer(app, action)) {
            // Sent only when submitOffer returns true.
            service.sendBroadcast(new Intent("com.admogo.offer.broadcastreceiverregister.SENDBROADCAST"));
        }
    }

    /** Deletes the cached APKs of the apps that are now installed. */
    final void clearSpace() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        // Reads the same directory DownloadStartThread writes APKs into. listFiles returns null if
        // it is missing.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Mogo/Offer/Cache/" + getPackageName()).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            // Strips ".apk" to get the package name; "com.example.app.apk" is checked as
            // "com.example.app". Files without that suffix are kept.
            if (name.endsWith(".apk") && DeviceInfo.isPackageInstalled(this, name.substring(0, name.length() - 4))) {
                file.delete();
            }
        }
    }
}
