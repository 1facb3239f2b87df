/*
 * Sends a single download report for one app to the points wall. The report is a form body of the
 * SDK version, uuid, sid, the app's adId and the action code. It is posted to
 * ScoreClient.wallMonitorUrl off the calling thread.
 */
package net.bradavo.show;

import net.bradavo.show.model.AppInfo;
import net.bradavo.show.util.DebugLog;
import net.bradavo.show.util.DeviceUtil;

/**
 * Reports the download (action 1) of an app to the points wall (back-end 4).
 */
final class DownloadReportThread extends Thread {
    final ScoreClient client;
    final AppInfo app;

    DownloadReportThread(ScoreClient client, AppInfo app) {
        this.client = client;
        this.app = app;
    }

    @Override
    public final void run() {
        // Built the same way as InstallReportThread, so each action is posted in its own try
        // block.
        for (int action : new int[] { 1 }) {
            try {
                client.post(client.wallMonitorUrl, "yjf_version=" + ScoreClient.sdkVersion + "&uuid=" + ScoreClient.uuid
                        + "&sid=" + ScoreClient.sid + "&adId=" + app.adId + "&action=" + action);
            } catch (Exception e) {
                // The error is only logged. Nothing is queued for a retry here.
                DebugLog.errorWithThrowable(DeviceUtil.TAG, "Caught Exception in DownloadReportThread", e);
            }
        }
    }
}
