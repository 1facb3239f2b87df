/*
 * Turns a detail tap in the app list into the detail screen. Rows whose status is 1 are ignored.
 * Rows without detail data show a short toast. Otherwise it starts the detail activity for a
 * result and records which app and row opened it.
 */
package net.bradavo.show;

import android.content.Intent;
import android.widget.Toast;

import net.bradavo.show.model.AppInfo;
import net.bradavo.show.util.DebugLog;

final class AppDetailLauncher implements DetailListener {

    final MainLoadCavasActivity activity;

    AppDetailLauncher(MainLoadCavasActivity context) {
        activity = context;
    }

    public final void onDetail(AppInfo appinfo, AppItemView appitemview) {
        DebugLog.verboseTagged("xxx", "xxx");
        // Status 1 rows fall through both branches, so a detail tap on them does nothing.
        if (appinfo.status != 1)
            if (!activity.downloadManager.hasDetail(appinfo))
                Toast.makeText(activity.activityContext, "\u672a\u627e\u5230\u6b64\u5e94\u7528\u7684\u8be6\u7ec6\u4fe1\u606f", Toast.LENGTH_SHORT).show();
            else {
                Intent intent = new Intent(activity.activityContext,
                        MainLoadCavasDetailActivity.class);
                intent.putExtra("Apps", appinfo);
                activity.activityContext.startActivityForResult(intent, 66);
                // The app and row are stored after the launch so the activity's result handling
                // can tell which row to update.
                activity.pendingApp = appinfo;
                activity.pendingHolder = appitemview;
            }
    }
}
