/*
 * Creates table na: text key ap, integer columns i and n defaulting to 0; columns lists those
 * names.
 */
package com.wiyun.offer;

import android.database.sqlite.SQLiteDatabase;

public final class OfferTableSchema implements OfferColumns {

    public static final String[] columns = {"ap", "i", "n"};

    public static final void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE na (ap TEXT PRIMARY KEY,i INTEGER DEFAULT 0,n INTEGER DEFAULT 0)");
    }
}
