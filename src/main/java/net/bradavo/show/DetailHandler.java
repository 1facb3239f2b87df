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

            if (AppConfig.mode == 4) {
                mapvalue = activity.appInfo.detail;
            } else {
                mapvalue = (KeyValue) message.obj;
            }
            if (mapvalue.apkSize == 0) {
                mapvalue.apkSize = activity.appInfo.apkSize;
            }
            if (activity.appInfo.status == 0) {
                activity.layout.setDownloadState(0, mapvalue.apkSize);
            } else if (activity.appInfo.status == 2) {
                activity.layout.setDownloadState(1, mapvalue.apkSize);
            }
            if (mapvalue.value != null && !"".equals(mapvalue.value.trim())
                    && !"null".equalsIgnoreCase(mapvalue.value.trim())
                    && !activity.appInfo.description.equals(mapvalue.value)
                    && !"暂无简介".equalsIgnoreCase(mapvalue.value.trim())) {
                activity.layout.summaryText
                        .setText(mapvalue.value);
            } else {
                activity.layout.summaryText
                        .setText(activity.appInfo.description);
            }
            if (mapvalue.text != null && !"".equals(mapvalue.text.trim())
                    && !"null".equalsIgnoreCase(mapvalue.text.trim())) {
                String s[] = mapvalue.text.split(",");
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
