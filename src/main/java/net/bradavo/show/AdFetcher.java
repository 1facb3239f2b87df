/*
 * Back-end 0 adapter: both fetch methods post what -1 through the handler at once,
 * reportInstallAndRun records two actions through StatCache, and isDisplayAllowed rejects every
 * app.
 */
package net.bradavo.show;

import android.content.Context;
import android.os.Handler;

import net.bradavo.show.model.AppInfo;

/**
 * Back-end 0. The code holds no list or detail format for it, so a load reports a failed load
 * (what -1), as the list screen expects; actions are only traced locally.
 */
public final class AdFetcher {
    Context context;
    Handler handler;
    int startPage;

    public AdFetcher(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public final void startFetch() {
        handler.sendEmptyMessage(-1);
    }

    /**
     * adId and index are ignored; the result is the same failure as startFetch.
     */
    public final void startFetchFrom(String adId, int index) {
        handler.sendEmptyMessage(-1);
    }

    public final void reportInstallAndRun(AppInfo app) {
        // Two records, action 2 then action 3, in that order.
        reportAction(app, 2);
        reportAction(app, 3);
    }

    public final void reportAction(AppInfo app, int action) {
        // A new StatCache per call, given only the context.
        new StatCache(context).record(app, action);
    }

    public final boolean isDisplayAllowed(AppInfo app) {
        return false;
    }
}
