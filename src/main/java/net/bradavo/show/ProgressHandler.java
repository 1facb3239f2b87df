/*
 * Draws stored progress into a list row on this handler's looper. It takes what=1 messages from
 * DelayedProgressUpdate, finds the row by the tag in arg1, and copies max, progress and percent
 * from the AppInfo in obj.
 */
package net.bradavo.show;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.bradavo.show.model.AppInfo;

final class ProgressHandler extends Handler {

    final AppListAdapter adapter;

    ProgressHandler(AppListAdapter appListAdapter) {
        adapter = appListAdapter;
    }

    public final void handleMessage(Message message) {
        if (message.what == 1) {
            // arg1 is autoboxed to Integer, which equals the row's own tag. If the row has
            // scrolled away or been rebound, the lookup returns null and the update is dropped.
            AppItemView app_item = (AppItemView) adapter.listView.findViewWithTag(message.arg1);
            AppInfo app = (AppInfo) message.obj;
            if (app_item != null) {
                ProgressBar progressbar = app_item.progressBar;
                progressbar.setMax(app.max);
                progressbar.setProgress(app.progress);
                TextView textview = app_item.progressText;
                StringBuilder stringbuilder = (new StringBuilder(String
                        .valueOf(app.percent))).append("% \u5df2\u4e0b\u8f7d");
                String s = stringbuilder.toString();
                textview.setText(s);
            }
        }
    }
}
