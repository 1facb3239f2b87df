/*
 * Opens one SQLite database that all instances share through a static handle, creating its six
 * tables when the connection is first opened and upgrading older schemas. The constructor fixes
 * the file name and directory; open() then makes the directory, reopens the connection if it is
 * closed, compares the version stored in config row 1 with AdManager.dbVersion, adds missing
 * tables and the server_id column, and writes the current version back.
 */
package net.bradavo.show.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import net.bradavo.show.AdManager;

public final class OfferDatabase
{
  /**
   * Static and set by every constructor to the same file name, so all instances point at one file.
   */
  public static String dbName;
  /**
   * One connection shared by all instances and reused until it is closed.
   */
  private static SQLiteDatabase db = null;
  private Context context;
  private String dbPath;

  static
  {
    dbName = "";
  }

  public OfferDatabase(Context context)
  {
    this.context = context;
    dbName = "mogo_offer.db";
    // Directory of the platform database path for this name, with a trailing slash; open() creates
    // it when missing.
    this.dbPath = context.getApplicationContext().getDatabasePath(dbName).getParent() + "/";
  }

  // Whether the CREATE statement of the given table contains the given text, ignoring case.
  private static boolean tableSqlContains(String table, String text)
  {
    boolean contains = false;
    Cursor cursor = null;
    try
    {
      // sqlite_master holds each table's CREATE statement; a missing table yields no row, and the
      // method returns false.
      cursor = db.rawQuery("select sql from sqlite_master where tbl_name=? and type='table' ", new String[] { table });
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        String sql = cursor.getString(0);
        if ((sql != null) && (text != null))
          contains = sql.toLowerCase().contains(text.toLowerCase());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return contains;
  }

  /**
   * Tables are created only when the shared connection is opened. The upgrade check and the
   * version write run on every call; a failed upgrade skips the write, so the next call retries it.
   */
  public final SQLiteDatabase open()
  {
    Cursor cursor = null;
    File dir = new File(this.dbPath);
    if (!dir.exists())
      dir.mkdirs();
    StringBuilder builder = new StringBuilder();
    if ((db == null) || (!db.isOpen()))
    {
      // CREATE_IF_NECESSARY creates the file on first run; NO_LOCALIZED_COLLATORS skips setting up
      // the locale-aware collator.
      db = SQLiteDatabase.openDatabase(this.dbPath + dbName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
      db.execSQL("create table if not exists config(_id integer PRIMARY KEY AUTOINCREMENT, key char, value char)");
      db.execSQL("create table if not exists download_info(_id integer PRIMARY KEY AUTOINCREMENT, thread_id integer, start_pos integer, end_pos integer, compelete_size integer, max_size integer, url char)");
      db.execSQL("create table if not exists app_record_info(_id integer PRIMARY KEY AUTOINCREMENT, app_id char,app_name char,pk_name,  icon char, url char,des char, score integer, nwid integer, asize integer, action integer, actdes char, hash char, curact integer, server_id integer)");
      db.execSQL("create table if not exists score_record_info(_id integer PRIMARY KEY AUTOINCREMENT, pk_name char, nwid integer, score integer)");
      db.execSQL("create table if not exists app_trace(_id integer PRIMARY KEY AUTOINCREMENT, aid char, uuid char, nwid integer, adid char, adpk char, type integer, date char)");
      db.execSQL("create table if not exists app_submit_fail_url(_id integer PRIMARY KEY AUTOINCREMENT, url char, data char)");
      db.setLockingEnabled(false);
    }
    builder.setLength(0);
    builder.append("SELECT value FROM config WHERE _id = 1 ");
    boolean hasServerId = false;
    try
    {
      cursor = db.rawQuery(builder.toString(), null);
      // A missing config row 1 counts as version 100. Example: a fresh file has no row, so if
      // AdManager.dbVersion is above 100 the upgrade block runs once, and row 1 then holds the
      // current version.
      int version = cursor == null  ? 100 : (cursor.moveToFirst()) ? cursor.getInt(0) : 100;
      if (version < AdManager.dbVersion)
      {
        // Repeats the creates for databases made before these tables existed; "if not exists"
        // makes them do nothing otherwise.
        db.execSQL("create table if not exists app_trace(_id integer PRIMARY KEY AUTOINCREMENT, aid char, uuid char, nwid integer, adid char, adpk char, type integer, date char)");
        db.execSQL("create table if not exists app_submit_fail_url(_id integer PRIMARY KEY AUTOINCREMENT, url char, data char)");
        hasServerId = tableSqlContains("app_record_info", "server_id");
        // Added only when absent, because SQLite rejects adding a column that already exists; the
        // column is declared without a type.
        if (!hasServerId)
          db.execSQL("ALTER TABLE app_record_info ADD server_id ");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return db;
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    builder.setLength(0);
    builder.append("DELETE FROM config WHERE _id = ? ");
    // Row 1 is left holding the current AdManager.dbVersion once the upgrade step has run.
    db.execSQL(builder.toString(), new Object[] { Integer.valueOf(1) });
    builder.setLength(0);
    builder.append("INSERT OR REPLACE INTO config (_id, key, value) values(1, 'version', ?)");
    db.execSQL(builder.toString(), new Object[] { Integer.valueOf(AdManager.dbVersion) });
    return db;
  }
}
