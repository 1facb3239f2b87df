/*
 * Thread that posts one request to the ScoreClient's add-score URL with the SDK version, uuid, app
 * id and the app's adId as form fields.
 */
package net.bradavo.show;

import net.bradavo.show.model.AppInfo;
import net.bradavo.show.util.DebugLog;
import net.bradavo.show.util.DeviceUtil;

/**
 * Asks the points wall (back-end 4) to award an app's points once its task (the second run) is
 * done; the server keeps the balance.
 */
final class AddPointsThread extends Thread {
    final ScoreClient client;
    final AppInfo app;

    AddPointsThread(ScoreClient client, AppInfo app) {
        this.client = client;
        this.app = app;
    }

    @Override
    public final void run() {
        try {
            // All values but adId are static fields of ScoreClient, so they must be set before the
            // thread starts.
            client.post(client.addScoreUrl, "yjf_version=" + ScoreClient.sdkVersion + "&uuid=" + ScoreClient.uuid
                    + "&appId=" + ScoreClient.appId + "&adId=" + app.adId);
        } catch (Exception e) {
            // Failures are only logged; nothing here retries the request.
            DebugLog.errorWithThrowable(DeviceUtil.TAG, "Caught Exception in AddPointsThread", e);
        }
    }
}
