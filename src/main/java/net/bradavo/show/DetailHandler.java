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
                mapvalue = activity.appInfo.keyValue;
            } else {
                mapvalue = (KeyValue) message.obj;
            }
            if (mapvalue.priority == 0) {
                mapvalue.priority = activity.appInfo.defaultPriority;
            }
            if (activity.appInfo.state == 0) {
                activity.layout.setMode(0, mapvalue.priority);
            } else if (activity.appInfo.state == 2) {
                activity.layout.setMode(1, mapvalue.priority);
            }
            if (mapvalue.value != null && !"".equals(mapvalue.value.trim())
                    && !"null".equalsIgnoreCase(mapvalue.value.trim())
                    && !activity.appInfo.subtitle.equals(mapvalue.value)
                    && !"暂无简介".equalsIgnoreCase(mapvalue.value.trim())) {
                activity.layout.descriptionView
                        .setText(((CharSequence) (mapvalue.value)));
            } else {
                activity.layout.descriptionView
                        .setText(activity.appInfo.subtitle);
            }
            if (mapvalue.text != null && !"".equals(mapvalue.text.trim())
                    && !"null".equalsIgnoreCase(mapvalue.text.trim())) {
                String s[] = mapvalue.text.split(",");
                if (s.length > 0) {
                    GalleryAdapter galleryadapter = new GalleryAdapter(
                            activity.activity, s, activity.layout.gallery);
                    activity.layout.gallery.setAdapter(galleryadapter);
                    activity.layout.refresh();
                }
            }
        }
    }
}
