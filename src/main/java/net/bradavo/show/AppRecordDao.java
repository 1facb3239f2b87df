/*
 * Reads and updates the app_record_info table through DatabaseManager. loadAppList turns each row
 * into an AppInfo, derives its status from whether the package is installed or its APK cached, and
 * collects the package names for exclusion; the other methods read, set or delete single fields by
 * package name or app id.
 */
package net.bradavo.show;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import net.bradavo.show.model.AppInfo;
import net.bradavo.show.util.DatabaseManager;
import net.bradavo.show.util.DeviceInfo;

/**
 * The apps the user has taken up (app_record_info): they head the list again until their points
 * are awarded, and the back-ends' lists skip them.
 */
public final class AppRecordDao {
    Context context;
    DatabaseManager dbHelper;

    public AppRecordDao(Context context) {
        this.context = context;
        this.dbHelper = new DatabaseManager(context);
    }

    /** The recorded apps, in their state on this device; appends "|package|" of each to excluded. */
    public final ArrayList loadAppList(StringBuilder excluded) {
        ArrayList list = new ArrayList();
        // Fetched once as a single string and checked per row with DeviceInfo.isInList.
        String installed = DeviceInfo.getInstalledPackageNames(context);
        Cursor c = null;
        try {
            // The column order here fixes the indexes read below; adding or moving a column means
            // shifting every getX index.
            c = dbHelper.getDatabase().rawQuery("SELECT app_id, app_name, pk_name, icon, url, des, score, nwid, asize, action, actdes, hash, curact, server_id FROM app_record_info", null);
            while (c.moveToNext()) {
                AppInfo app = new AppInfo();
                app.adId = c.getString(0);
                app.title = c.getString(1);
                app.packageName = c.getString(2);
                app.iconUrl = c.getString(3);
                app.url = c.getString(4);
                app.description = c.getString(5);
                app.score = c.getInt(6);
                app.networkId = c.getInt(7);
                app.apkSize = c.getInt(8);
                app.actionCode = c.getInt(9);
                app.actionDesc = c.getString(10);
                app.hash = c.getString(11);
                app.currentAction = c.getInt(12);
                app.serverId = c.getInt(13);
                // Every row gets the current AdManager.adMode, not a stored value.
                app.adType = AdManager.adMode;
                if (DeviceInfo.isInList(app.packageName, installed)) {
                    // Installed: 5 once curact has reached 3, otherwise 4; e.g. curact 2 gives 4.
                    app.status = app.currentAction >= 3 ? 5 : 4;
                } else {
                    // Not installed: 3 when the APK is cached, otherwise 0.
                    app.status = DeviceInfo.isApkCached(context, app) ? 3 : 0;
                }
                app.priority = computeScore(app, installed);
                // Pipes on both sides let a search for "|name|" match whole names only, so "com.a"
                // never matches inside "com.ab".
                excluded.append("|").append(app.packageName).append("|");
                list.add(app);
            }
        } catch (Exception e) {
            // An error stops the reading but still returns the rows built so far.
            e.printStackTrace();
        } finally {
            // Closed on both the normal and the error path.
            if (c != null)
                c.close();
        }
        return list;
    }

    /** The sort priority: the points the app gives. */
    public final int computeScore(AppInfo app, String installed) {
        // Priority equals the points; an app giving 50 points sorts with priority 50.
        return app.score;
    }

    public final void deleteApp(String adId) {
        // Deletes by app_id, unlike the two methods below, which match the package name.
        dbHelper.getDatabase().execSQL("DELETE FROM app_record_info WHERE app_id = ?", new Object[] { adId });
    }

    public final int getCurrentAction(String packageName) {
        Cursor c = null;
        try {
            c = dbHelper.getDatabase().rawQuery("SELECT curact FROM app_record_info WHERE pk_name = ?", new String[] { packageName });
            // 0 when the package has no row; with several rows only the first is read.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            if (c != null)
                c.close();
        }
    }

    public final void updateAction(String packageName, int action) {
        // Updates every row with that package name; with no row nothing changes and no error is
        // raised.
        dbHelper.getDatabase().execSQL("UPDATE app_record_info SET curact = ? WHERE pk_name = ?", new Object[] { action, packageName });
    }
}
