/*
 * Fills the detail screen once detail data is ready on a what=1 message. It sets the download
 * state from the app's status, picks a summary with a fallback to the list description, and builds
 * a screenshot gallery from a comma-separated URL string. Other message codes are ignored.
 */
package net.bradavo.show;

import android.os.Handler;
import android.os.Message;

import net.bradavo.show.model.KeyValue;

final class DetailHandler extends Handler {

    final MainLoadCavasDetailActivity activity;

    DetailHandler(MainLoadCavasDetailActivity context) {
        activity = context;
    }

    public final void handleMessage(Message message) {
        if (message.what == 1) {
            KeyValue mapvalue;

            // In mode 4 the detail stored on the AppInfo is used and message.obj is ignored.
            // Otherwise the message must carry a KeyValue.
            if (AppConfig.mode == 4) {
                mapvalue = activity.appInfo.detail;
            } else {
                mapvalue = (KeyValue) message.obj;
            }
            // A zero apkSize in the detail is filled in from the list item and written back to
            // that detail object.
            if (mapvalue.apkSize == 0) {
                mapvalue.apkSize = activity.appInfo.apkSize;
            }
            // Only statuses 0 and 2 set a download state, as 0 and 1. Other statuses leave the
            // layout's download state untouched.
            if (activity.appInfo.status == 0) {
                activity.layout.setDownloadState(0, mapvalue.apkSize);
            } else if (activity.appInfo.status == 2) {
                activity.layout.setDownloadState(1, mapvalue.apkSize);
            }
            // The detail summary is used only when it is non-blank, not "null", not the same as
            // the list description and not the fixed placeholder literal. Any of these cases falls
            // back to the description.
            if (mapvalue.summary != null && !"".equals(mapvalue.summary.trim())
                    && !"null".equalsIgnoreCase(mapvalue.summary.trim())
                    && !activity.appInfo.description.equals(mapvalue.summary)
                    && !"暂无简介".equalsIgnoreCase(mapvalue.summary.trim())) {
                activity.layout.summaryText
                        .setText(mapvalue.summary);
            } else {
                activity.layout.summaryText
                        .setText(activity.appInfo.description);
            }
            if (mapvalue.screenshotUrls != null && !"".equals(mapvalue.screenshotUrls.trim())
                    && !"null".equalsIgnoreCase(mapvalue.screenshotUrls.trim())) {
                String s[] = mapvalue.screenshotUrls.split(",");
                // The check matters because a string made only of commas, such as ",,", passes the
                // earlier tests but splits into zero elements, and then no gallery or action panel
                // is shown.
                if (s.length > 0) {
                    GalleryAdapter galleryadapter = new GalleryAdapter(
                            activity.activity, s, activity.layout.gallery);
                    activity.layout.gallery.setAdapter(galleryadapter);
                    activity.layout.showActionPanel();
                }
            }
        }
    }
}
