/*
 * Applies download events to the activity's task bookkeeping and to the matching list row, on the
 * thread of this handler's looper. Each what code reads the row tag from its own argument: 3 and 1
 * use arg2, while 2 and -1 use arg1. For -1, arg2 also selects the toast message. taskMap is keyed
 * by the app's URL and taskQueue holds the pending tasks. Completion and failure both remove the
 * task from the map, so another tap starts a new task. Row updates are skipped when the row is no
 * longer on screen, but the AppInfo fields are still updated, so a later getView draws the new
 * state.
 */
package net.bradavo.show;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import net.bradavo.show.model.AppInfo;
import net.bradavo.show.util.DebugLog;

final class DownloadHandler extends Handler {

    final MainLoadCavasActivity activity;

    DownloadHandler(MainLoadCavasActivity context) {
        activity = context;
    }

    public final void handleMessage(Message message) {
        // Completion: the task's records are deleted and the task is reset before the map entry
        // goes, so nothing is left to resume.
        if (message.what == 3) {
            AppInfo app = (AppInfo) message.obj;
            String key = app.url;
            int i = message.arg2;
            DownloadTask task = (DownloadTask) activity.taskMap.get(key);
            DebugLog.error("xxxxxxxxxxxxxxxxxxxxxxxx/" + task);
            if (task != null) {
                task.deleteRecords(key);
                task.reset();
            }
            activity.taskMap.remove(key);
            // poll drops the queue head, and the next queued task, if there is one, is started.
            // The code takes the finished task to be at the head of the queue.
            activity.taskQueue.poll();
            task = (DownloadTask) activity.taskQueue.peek();
            if (task != null) {
                task.start();
            }
            // The status is set before the row is redrawn and installApp is called, so a rebind in
            // between already shows the install drawable.
            app.status = 3;
            AppItemView app_item = (AppItemView) activity.appList.findViewWithTag(i);
            if (app_item != null) {
                app_item.progressBar.setVisibility(View.GONE);
                app_item.progressText.setVisibility(View.GONE);
                app_item.actionButton.setVisibility(View.VISIBLE);
                app_item.stateButton.setBackgroundDrawable(activity.installIcon);
            }
            // installApp is called even when the row view is null, so the install does not depend
            // on the row being visible.
            activity.installApp(app, app_item);
        } else if (message.what == 2) {
            // Shows the progress widgets and draws max, progress and percent already stored on the
            // AppInfo. No task is probed here.
            AppInfo app = (AppInfo) message.obj;
            int i = message.arg1;
            AppItemView app_item1 = (AppItemView) activity.appList.findViewWithTag(i);
            if (app_item1 != null) {
                app_item1.progressBar.setVisibility(View.VISIBLE);
                app_item1.progressText.setVisibility(View.VISIBLE);
                app_item1.actionButton.setVisibility(View.GONE);
                ProgressBar progressbar1 = app_item1.progressBar;
                progressbar1.setMax(app.max);
                progressbar1.setProgress(app.progress);
                TextView textview = app_item1.progressText;
                StringBuilder stringbuilder = new StringBuilder(
                        String.valueOf(app.percent)).append("% \u5df2\u4e0b\u8f7d");
                textview.setText(stringbuilder.toString());
            }
        } else if (message.what == 1) {
            // Progress tick: the task is probed and the AppInfo is updated only when the row is
            // visible and the task is still in the map. arg1 is read but not used.
            AppInfo app = (AppInfo) message.obj;
            String key = app.url;
            int i = message.arg1;
            int j = message.arg2;
            AppItemView app_item2 = (AppItemView) activity.appList.findViewWithTag(j);
            if (app_item2 != null) {
                DownloadTask task1 = (DownloadTask) activity.taskMap.get(key);
                if (task1 != null) {
                    DownloadProgress downloadprogress = task1.probe();
                    app.max = downloadprogress.total;
                    app.progress = downloadprogress.downloaded();
                    // Percent with two decimals. For example 1234 of 5000 gives 0.2468, times
                    // 10000 is 2468, rounded and divided by 100 gives 24.68. A result above 100 is
                    // capped at 100.
                    double d = Math.round(
                            (1.0D * (double) downloadprogress.downloaded())
                                    / (double) downloadprogress.total * 10000D)
                            * 1.0D / 100D;
                    double d1 = d > 100D ? 100D : d;
                    app.percent = d1;
                    ProgressBar progressbar2 = app_item2.progressBar;
                    if (progressbar2 != null)
                        progressbar2.setProgress(app.progress);
                    TextView textview1 = app_item2.progressText;
                    if (textview1 != null && progressbar2 != null) {
                        StringBuilder stringbuilder1 = new StringBuilder(String
                                .valueOf(d1));
                        stringbuilder1.append("% \u5df2\u4e0b\u8f7d");
                        textview1.setText(stringbuilder1.toString());
                    }
                }
            }
        } else if (message.what == -1) {
            // arg2 == 1 picks the first escaped toast text. Any other value shows the second one.
            if (message.arg2 == 1)
                Toast.makeText(activity.activityContext, "\u60a8\u6ca1\u6709\u5b89\u88c5SD\u5361, \u65e0\u6cd5\u4e0b\u8f7d", Toast.LENGTH_SHORT)
                        .show();
            else
                Toast.makeText(activity.activityContext, "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
            AppInfo app = (AppInfo) message.obj;
            DownloadTask task2 = (DownloadTask) activity.taskMap
                    .get(app.url);
            // Failure: the partial file and the records are deleted, the task is reset and it is
            // dropped from the queue wherever it sits. Unlike completion, no next task is started
            // here.
            if (task2 != null) {
                task2.getFile().delete();
                task2.deleteRecords(app.url);
                task2.reset();
                activity.taskQueue.remove(task2);
            }
            activity.taskMap.remove(app.url);
            // Status goes back to 0, so the row shows the download drawable again and the next tap
            // starts over.
            app.status = 0;
            int i = message.arg1;
            AppItemView app_item3 = (AppItemView) activity.appList
                    .findViewWithTag(i);
            if (app_item3 != null) {
                app_item3.progressBar.setVisibility(View.GONE);
                app_item3.progressText.setVisibility(View.GONE);
                app_item3.actionButton.setVisibility(View.VISIBLE);
                app_item3.stateButton.setBackgroundDrawable(activity.downloadIcon);
            }
        }
    }
}
