/*
 * Writes one row per reported action to the app_trace table. Each row holds the app key, uuid,
 * network, ad, package, action type and the local time.
 */
package net.bradavo.show;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.bradavo.show.model.AppInfo;
import net.bradavo.show.util.DatabaseManager;

/**
 * Keeps a trace of each reported action in app_trace.
 */
public final class StatCache {
    DatabaseManager dbHelper;

    public StatCache(Context context) {
        dbHelper = new DatabaseManager(context);
    }

    public final void record(AppInfo app, int type) {
        try {
            // Values go in as bound arguments, so titles or ids containing quotes cannot break the
            // statement.
            dbHelper.getDatabase().execSQL("INSERT INTO app_trace (aid, uuid, nwid, adid, adpk, type, date) VALUES (?, ?, ?, ?, ?, ?, ?)",
                    new Object[] { AppConfig.key, AdManager.uuid, app.networkId, app.adId, app.packageName, type,
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) });
        } catch (Exception e) {
            // Errors are printed and not thrown, so a failed trace never stops the report that
            // called it.
            e.printStackTrace();
        }
    }
}
