/*
 * Reads every url stored in the app_submit_fail_url table and returns them as a list. If the query
 * fails, the error is printed and the method returns the urls collected so far. The list may be
 * empty but is never null.
 */
package net.bradavo.show;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.bradavo.show.util.DatabaseManager;

public final class FailedUrlDao
{
    DatabaseManager dbHelper;

    Context context;

    public FailedUrlDao(Context context)
    {
        this.context = context;
        dbHelper = new DatabaseManager(context);
    }

    public final ArrayList<String> getFailedUrls()
    {
        ArrayList<String> result = new ArrayList<String>();
        Cursor cursor = null;

        SQLiteDatabase database = dbHelper.getDatabase();

        StringBuilder sql = new StringBuilder();
        sql.setLength(0);
        sql
            .append("SELECT url ")
            .append("FROM ")
            .append("app_submit_fail_url ");

        try
        {
            cursor = database.rawQuery(sql.toString(), null);

            // A null cursor or a table with no rows leaves the list empty.
            if(cursor != null && cursor.moveToFirst())
            {
                do
                {
                    String url = cursor.getString(0);
                    result.add(url);
                }
                while(cursor.moveToNext());
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }
        return result;
    }// 方法结束

}
