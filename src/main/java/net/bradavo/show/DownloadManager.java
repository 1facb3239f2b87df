/*
 * Gives the wall screen one object to go through for the list back-end. init builds the AdManager,
 * records AdManager.adMode in state and loads the list. Later calls forward to that AdManager:
 * loadAds, hasDetail and updateState. Because adManager is null until init runs, init must come
 * first. resume works without it: it reads the failed report urls and has UrlPinger send them
 * again on its own thread.
 */
package net.bradavo.show;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import net.bradavo.show.model.AppInfo;

/**
 * What the wall screen asks of the list back-end: load the list, tell whether an app has a detail
 * page, report an app's action, and resend the reports that failed before.
 */
public final class DownloadManager {
    /** 1 when Mogo/Offer/testMode.cof holds "1". */
    static int testMode = 0;
    /** The back-end in use (AdManager.adMode). */
    static int state = 0;

    Context context;
    Handler handler;
    /**
     * Null until init runs; loadAds, hasDetail and updateState all call through it.
     */
    AdManager adManager;

    public DownloadManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public final void init() {
        adManager = new AdManager(context, handler);
        // A copy taken once. A later change to AdManager.adMode is not seen here until init runs
        // again.
        state = AdManager.adMode;
        loadAds();
    }

    public final void resume() {
        ArrayList<String> urls = new FailedUrlDao(context).getFailedUrls();
        // With no failed reports, no thread is started.
        if (urls.size() > 0) {
            new UrlPinger(context).ping(urls.toArray(new String[urls.size()]));
        }
    }

    public final void loadAds() {
        adManager.loadAds();
    }

    public final boolean hasDetail(AppInfo app) {
        return adManager.isDisplayAllowed(app);
    }

    public final void updateState(AppInfo app, int action) {
        adManager.reportAction(app, action);
    }
}
