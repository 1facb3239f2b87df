/*
 * Runs off the UI thread when a row's download is started or resumed. It reuses the DownloadTask
 * already in taskMap for the app's url, or builds one that writes the APK to external storage. It
 * probes the file for its size and progress, posts them to the activity's progressHandler, and
 * starts the task if it heads the queue. Every way out resets running to false and sets
 * activity.ready to true.
 */
package net.bradavo.show;

import android.os.Environment;
import android.os.Message;

import java.io.File;

import net.bradavo.show.model.AppInfo;
import net.bradavo.show.util.DebugLog;
import net.bradavo.show.util.DeviceInfo;

final class DownloadStartThread extends Thread {

    /**
     * The app being downloaded. Its max, progress and percent are filled in here before the
     * progress message is sent.
     */
    AppInfo item;
    /**
     * Its tag, as an int, goes in arg1 of every message so the handler knows which row to update.
     */
    AppItemView holder;
    final MainLoadCavasActivity activity;
    /**
     * True only while run is executing.
     */
    public boolean running;

    public DownloadStartThread(MainLoadCavasActivity activity, AppInfo appinfo, AppItemView appitemview) {
        super();
        this.activity = activity;
        running = false;
        item = appinfo;
        holder = appitemview;
    }

    public final void run() {
        running = true;
        DownloadTask task = (DownloadTask) activity.taskMap.get(item.url);
        // First request for this url: no task exists yet.
        if (task == null) {
            // With no mounted external storage there is no cache directory. The handler gets what
            // -1 with arg2 1, and no task is created or queued.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Message message = new Message();
                message.what = -1;
                message.obj = item;
                message.arg1 = DeviceInfo.toInt(holder.getTag());
                message.arg2 = 1;
                activity.progressHandler.sendMessage(message);
                running = false;
                activity.ready = true;
                return;
            }
            File file = Environment.getExternalStorageDirectory();
            String cacheDir = new StringBuilder(String.valueOf(file.getAbsolutePath()))
                    .append("/Mogo/Offer/Cache//")
                    .append(activity.activityContext.getApplicationContext().getPackageName())
                    .append("/").toString();
            // mkdirs creates any missing parent directories in the same call.
            File file1 = new File(cacheDir);
            if (!file1.exists())
                file1.mkdirs();
            task = new DownloadTask(item, (new StringBuilder(String.valueOf(cacheDir))).append(item.packageName).append(".apk").toString(), activity.activityContext, activity.progressHandler);
            task.setId(DeviceInfo.toInt(holder.getTag()));
            // Registered under the url so later taps on the same app reuse this task instead of
            // starting a second download.
            activity.taskMap.put(item.url, task);
            activity.taskQueue.add(task);
            DebugLog.errorTagged("TAG2", "/" + holder.getTag());
        }
        // Runs for both new and reused tasks, so the task always holds the latest AppInfo.
        task.setRecord(item);
        // Already running: nothing to probe or start; the flags are simply reset.
        if (task.isDownloading()) {
            running = false;
            activity.ready = true;
        } else {
            DebugLog.errorTagged("start", "/startThread");
            DownloadProgress downloadprogress = task.probe();
            // A failed probe sends what -1 like the storage case, but with arg2 left at 0.
            if (downloadprogress == null) {
                Message failed = new Message();
                failed.what = -1;
                failed.obj = item;
                failed.arg1 = DeviceInfo.toInt(holder.getTag());
                activity.progressHandler.sendMessage(failed);
                running = false;
                activity.ready = true;
                return;
            }
            item.max = downloadprogress.total;
            item.progress = downloadprogress.downloaded();
            // Rounds to two decimals. For example, 1234 of 5000 bytes gives 0.2468 × 10000 = 2468,
            // then / 100 = 24.68.
            double d = Math.round(
                    (1.0D * (double) downloadprogress.downloaded())
                            / (double) downloadprogress.total * 10000D)
                    * 1.0D / 100D;
            // Caps the result at 100, so a file that reports more than its total still shows as
            // complete.
            double d1 = d > 100D ? 100D : d;
            item.percent = d1;
            int i2 = DeviceInfo.toInt(holder.getTag());
            Message message1 = new Message();
            message1.obj = item;
            message1.arg1 = i2;
            // what 2 tells the handler to show the new progress on row arg1.
            message1.what = 2;
            activity.progressHandler.sendMessage(message1);
            // Only the head of the queue is started; later tasks wait for it to finish
            if (activity.taskQueue.size() == 1)
                ((DownloadTask) activity.taskQueue.peek()).start();
            activity.ready = true;
            running = false;
        }
    }
}
