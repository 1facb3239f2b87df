/*
 * Fetches the points wall's app list on a background thread. It sets up the client's request
 * fields, then posts version, uuid, sid and category to wallListUrl. The reply is parsed into
 * AppInfo objects and sent to the client's handler with the page size from the config key "ps".
 */
package net.bradavo.show;

import android.os.Message;

import java.util.ArrayList;

import net.bradavo.show.util.DebugLog;
import net.bradavo.show.util.DeviceUtil;

/**
 * Loads the points wall's app list (back-end 4) and hands it to the list screen: what 1 with the
 * list and the page size, or what -1 on failure.
 */
final class ListFetchThread extends Thread {
    final ScoreClient client;

    ListFetchThread(ScoreClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        Message message = new Message();
        try {
            // Must run before the body is built, because the body reads ScoreClient's static uuid,
            // sid and category fields.
            client.initParams();
            String data = client.post(client.wallListUrl, "yjf_version=" + ScoreClient.sdkVersion + "&uuid=" + ScoreClient.uuid
                    + "&sid=" + ScoreClient.sid + "&category_id=" + ScoreClient.categoryId);
            ArrayList list = client.parseAds(data);
            message.what = 1;
            message.obj = list;
            message.arg1 = new OfferConfig(client.context).getIntValue("ps");
        } catch (Exception e) {
            DebugLog.errorWithThrowable(DeviceUtil.TAG, "Caught Exception in ListFetchThread", e);
            message.what = -1;
            message.arg1 = -1;
            message.obj = e;
        }
        // Reached on both paths, so the handler always gets exactly one message per run.
        client.handler.sendMessage(message);
    }
}
