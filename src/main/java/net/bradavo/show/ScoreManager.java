/*
 * Keeps a local score in a preferences file named per application package, and awards, spends and
 * refreshes it. submitOffer first checks the action against the app's actionCode. When OfferConfig
 * "ss" is 1 and ScoreRecordChecker finds no entry for the package and network id, it adds the
 * scaled score and writes a row to score_record_info. refreshScore starts a ScoreFetchTask and
 * returns ScoreClient.score at once, so that value can predate the fetch it just started.
 */
package net.bradavo.show;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.bradavo.show.model.AppInfo;
import net.bradavo.show.util.DebugLog;

public final class ScoreManager {
    Context context;
    SharedPreferences preferences;

    public ScoreManager(Context context) {
        super();
        this.context = context;
        // Appending the application package name gives each host app its own score file.
        this.preferences = context.getSharedPreferences(new StringBuilder("Mogo_Offer_Score_").append(context.getApplicationContext().getPackageName()).toString(), Context.MODE_PRIVATE);
    }

    private void saveScore(int score) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putInt("Score", score);
        editor.commit();
    }

    public final int getScore() {
        return this.preferences.getInt("Score", 0);
    }

    public final void addScore(int actionScore) {
        // The award is scaled by "st" before the balance is added. With st 1.5 and actionScore 10,
        // 15 is added. With st 0.25 and actionScore 3, 0.75 truncates to 0.
        saveScore((int) (new OfferConfig(this.context).getFloatValue("st") * ((float) actionScore)) + getScore());
    }

    /**
     * Returns false with no change when action is not the app's actionCode. Otherwise it returns true and
     * always deletes the app record, whether or not a score was awarded.
     */
    public final boolean submitOffer(AppInfo ai, int action) {
        if (action != ai.actionCode) {
            return false;
        }
        if (new OfferConfig(this.context).getIntValue("ss") == 1) {
            ScoreRecordChecker checker = new ScoreRecordChecker(this.context);
            String packageName = ai.packageName;
            int networkId = ai.networkId;
            // An existing row for this package and network id means the score was already awarded,
            // so nothing is added or written.
            if (!checker.hasRecord(packageName, networkId)) {
                addScore(ai.score);
                SQLiteDatabase db = checker.dbHelper.getDatabase();
                StringBuilder sqlBuilder = new StringBuilder();
                boolean recordExist = false;
                // This count matches on package name only, so a row for the same package under
                // another network id also counts as existing.
                sqlBuilder.append("SELECT count(_id) FROM score_record_info WHERE pk_name = ? ");
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery(sqlBuilder.toString(), new String[]{packageName});
                    if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0) {
                        recordExist = true;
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
                // store the awarded score once per package
                if (!recordExist) {
                    sqlBuilder.setLength(0);
                    sqlBuilder.append("INSERT INTO score_record_info (pk_name, nwid, score) ");
                    sqlBuilder.append("VALUES (?, ?, ? )");
                    DebugLog.verboseTagged("offer", sqlBuilder.toString());
                    Object[] bindArgs = new Object[]{packageName, Integer.valueOf(networkId), Integer.valueOf(ai.score)};
                    try {
                        // A failed insert is only logged; the score added above stays in place.
                        db.execSQL(sqlBuilder.toString(), bindArgs);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        new AppRecordDao(this.context).deleteApp(ai.adId);
        return true;
    }

    public final int refreshScore() {
        new Thread(new ScoreFetchTask(this)).start();
        return ScoreClient.score;
    }

    public final boolean spendScore(int value) {
        int score = getScore();
        // Asking for more than the balance leaves it unchanged and returns false; an equal amount
        // brings it to zero.
        if (score < value) {
            return false;
        }
        saveScore(score - value);
        return true;
    }
}
