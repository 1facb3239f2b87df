/*
 * Reports whether score_record_info already has a row for a package name and network id. It
 * queries the database from its DatabaseManager, which ScoreManager also reuses for its own query
 * and insert.
 */
package net.bradavo.show;

import android.content.Context;
import android.database.Cursor;

import net.bradavo.show.util.DatabaseManager;

public final class ScoreRecordChecker {
    Context context;
    DatabaseManager dbHelper;

    public ScoreRecordChecker(Context context) {
        super();
        this.context = context;
        this.dbHelper = new DatabaseManager(context);
    }

    public final boolean hasRecord(String packageName, int networkId) {
        Cursor cursor = null;
        boolean result = false;
        try {
            // The network id is bound as text, and any matching row makes the result true.
            cursor = this.dbHelper.getDatabase().rawQuery(new StringBuilder("SELECT _id FROM score_record_info WHERE pk_name = ? AND nwid = ? ").toString(), new String[]{packageName, String.valueOf(networkId)});
            if (cursor != null && cursor.moveToFirst()) {
                result = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return result;
    }
}
