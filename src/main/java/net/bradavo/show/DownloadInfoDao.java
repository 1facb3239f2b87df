/*
 * Keeps per-thread download progress in the download_info table, with one row per byte range,
 * keyed by thread id and url. insertRanges writes the ranges once. updateProgress then overwrites
 * each row's completed byte count as data arrives. queryRanges and fillProgress read the rows
 * back, to resume a download or to report its progress. exists tells whether a url has any rows,
 * and deleteByUrl removes them all. Each call gets the database from the DatabaseManager helper
 * built from the given context.
 */
package net.bradavo.show;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.bradavo.show.model.AppInfo;
import net.bradavo.show.util.DatabaseManager;

public final class DownloadInfoDao
{
    private DatabaseManager dbHelper;

    public DownloadInfoDao(Context context)
    {
        dbHelper = new DatabaseManager(context);
    }

    /**
     * 更新数据库中的下载信息
     * 
     * @param threadId
     * @param compeleteSize
     * @param url
     */
    public final void updateProgress(int threadId, int compeleteSize, String url)
    {
        SQLiteDatabase database = dbHelper.getDatabase();
        // Sets the running total, not an increment. The value replaces compelete_size only in the
        // row that matches both the thread id and the url. If no row matches, the statement
        // changes nothing.
        database.execSQL("update download_info set compelete_size=? where thread_id=? and url=?",
            new Object[] { compeleteSize, threadId, url });
    }// 方法结束

    /**
     * 保存下载的具体信息
     * 
     * @param ranges
     */
    public final void insertRanges(List ranges)
    {
        SQLiteDatabase database = dbHelper.getDatabase();
        for(int i = 0; i < ranges.size(); i++)
        {
            DownloadRange range = (DownloadRange)ranges.get(i);
            // Each range becomes its own row, with its completed size and max size stored as
            // given. Rows are inserted one statement at a time, so a failure partway leaves the
            // earlier rows in place.
            database.execSQL(
                "insert into download_info(thread_id,start_pos, end_pos,compelete_size, max_size, url) values (?,?,?,?,?, ?)",
                new Object[] { Integer.valueOf(range.getThreadId()), Integer.valueOf(range.getStartPos()),
                    Integer.valueOf(range.getEndPos()), Integer.valueOf(range.getCompleteSize()),
                    Integer.valueOf(range.getMaxSize()), range.getUrl() });
        }
    }// 方法结束

    /**
     * 判断下载信息是否存在
     * 
     * @param url
     * @return
     */
    public final boolean exists(String url)
    {
        SQLiteDatabase database = dbHelper.getDatabase();
        Cursor cursor = null;
        int count = 0;
        try
        {
            // An aggregate count always returns exactly one row, so moveToFirst needs no check.
            // The result is true when at least one range row has this url.
            cursor = database.rawQuery("select count(_id)  from download_info where url=?", new String[] { url });
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }
        return count == 0 ? false : true;
    }// 方法结束

    public final boolean fillProgress(AppInfo state)
    {
        SQLiteDatabase database = dbHelper.getDatabase();
        Cursor cursor = null;
        int maxSize = 0;
        int completeSize = 0;
        try
        {
            cursor = database.rawQuery("select compelete_size, max_size from download_info where url=?",
                new String[] { state.url });
            // If the url has no rows, state is left untouched and the method returns false.
            if(cursor == null || !cursor.moveToFirst())
            {
                return false;
            }

            do
            {
                // Completed bytes are summed over all ranges. max_size holds the whole-file size
                // on every row as DownloadTask writes them, so the last row's value is kept.
                completeSize += cursor.getInt(0);
                maxSize = cursor.getInt(1);
            } while(cursor.moveToNext());

            state.max = maxSize;
            state.progress = completeSize;

            // The percent is rounded to two decimals. For 1234 of 5000 bytes: 0.2468 times 10000
            // is 2468, and after rounding and dividing by 100 the result is 24.68.
            state.percent = (Math.round(1.0 * completeSize / maxSize * 10000) * 1.0 / 100);

        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * 得到下载具体信息
     * 
     * @param url
     * @return
     */
    public final List queryRanges(String url)
    {
        List ranges = new ArrayList();
        SQLiteDatabase database = dbHelper.getDatabase();
        Cursor cursor = null;
        try
        {
            cursor = database
                .rawQuery(
                    "select thread_id, start_pos, end_pos,compelete_size, max_size, url from download_info where url=?",
                    new String[] { url });
            // On a fresh cursor, moveToNext moves to the first row, so every matching row becomes
            // a DownloadRange. The constructor takes the columns in select order. A url with no
            // rows gives an empty list.
            while(cursor.moveToNext())
            {
                DownloadRange range = new DownloadRange(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
                    cursor.getInt(3), cursor.getInt(4), cursor.getString(5));
                ranges.add(range);
            }
        }
        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }
        return ranges;
    }// 方法结束

    /**
     * 删除数据库中url对应的下载信息
     * 
     * @param url
     */
    public final void deleteByUrl(String url)
    {
        SQLiteDatabase database = dbHelper.getDatabase();
        // Removes every range row for the url, so a later exists call returns false and probe
        // splits the file afresh.
        database.delete("download_info", "url=?", new String[] { url });
    }// 方法结束

}
