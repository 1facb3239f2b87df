/*
 * Stores download jobs as rows of a SQLite table named library, one row per track number in
 * track_id. The constructor opens or creates the database file. While the stored user version is
 * zero or less, it also runs the version 1 migration that builds the table. Every query turns rows
 * into jobs through DownloadJobCursorMapper. When the database could not be opened, every method
 * does nothing or returns an empty list, null or false. save updates an existing row and inserts
 * only when no row matched, so it serves both new and known tracks.
 */
package com.dalravex.xs.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalravex.app.AppPreferences;

import java.io.File;
import java.util.ArrayList;

//表数据库
public final class DownloadDatabaseImpl implements DownloadDao { 
  private String databasePath;
  /**
   * Package-visible so the migration classes run their SQL on this same connection; null when
   * opening failed.
   */
  SQLiteDatabase database;

  public DownloadDatabaseImpl(String databasePath)
  {
    this.databasePath = databasePath;
    database = openDatabase();
    if (database != null)
    {
      // A new file has user version 0 and the migration sets it to 1, so this runs once per
      // database file.
      if (database.getVersion() <= 0)
      {
      	new MigrationFactory(this).createMigration(1).migrate();
      }
    }
  }

  private SQLiteDatabase openDatabase() {
    SQLiteDatabase db = null;
    File dir = new File(AppPreferences.getDataDirPath());
    // SQLite needs the parent directory before it can create the file; mkdirs returns false when
    // the directory already exists, and that case is only not logged.
    if (dir.mkdirs()) {
		Log.i(DownloadDatabaseImpl.class.getSimpleName(), "Directory: " + AppPreferences.getDataDirPath() + " created");
	}
    try {
      //create if db not exits.
      db = SQLiteDatabase.openDatabase(this.databasePath, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
    }
    catch (SQLException ex) {
      Log.e(DownloadDatabaseImpl.class.getSimpleName(), "Failed creating database");
      ex.printStackTrace();
    }
    return db;
  }

  @Override
  public final DownloadState getState(int key) {
    DownloadState itemState = null;
    DownloadJob downloadJob = null;
    if (database != null)
    {
      // The whole row is read through getJob; the result is null when the track has no row or its
      // stored state name did not parse.
      downloadJob = getJob(key);
      if (downloadJob != null) {
		itemState = downloadJob.getState();
	}
    }
    return itemState;
  }

  @Override
  public final ArrayList getAll() {
    // Returns every row, finished ones included; an empty table gives an empty list.
    ArrayList downloadJobs = new ArrayList();
    if (database != null)
    {
      Cursor cursor = database.query("library", null, null, null, null, null, null);
      if (cursor.moveToFirst())
      {
        while (!cursor.isAfterLast())
        {
            DownloadJob downloadJob = new DownloadJobCursorMapper().fromCursor(cursor);
          	downloadJobs.add(downloadJob);
          cursor.moveToNext();
        }
      }
      cursor.close();
    }
    return downloadJobs;
  }

  @Override
  public final void delete(DownloadJob job)
  {
    if (database != null)
    {
      // Rows are matched by track number alone, so any job object for the same track deletes the
      // same row.
      String[] args = { "" + job.getTrack().getNumber() };
      database.delete("library", "track_id=?", args);
    }
  }

  @Override
  public final void updateState(DownloadJob downloadJob, DownloadState updateState) {
    if (database != null)
    {
      ContentValues values = new ContentValues();
      values.put("download_state", updateState.toString());
      Log.d(DownloadDatabaseImpl.class.getSimpleName(), "download_state  ==" +updateState.toString() );

      String[] args = { "" + downloadJob.getTrack().getNumber() };
      int rows = database.update("library", values, "track_id=?", args);
      // Zero rows means the track has no row; the state is not inserted, only logged.
      if (rows == 0)
      {
        Log.e(DownloadDatabaseImpl.class.getSimpleName(), "Failed to update library");
      }
    }
  }

  @Override
  public final DownloadJob getJob(int number)
  {
    DownloadJob downloadJob = null;
    if (database != null)
    {
      String[] selectionArgs = { String.valueOf(number) };
      Log.d(DownloadDatabaseImpl.class.getSimpleName(), "selectionArgs  == " +selectionArgs );
      Cursor query = database.query("library", null, "track_id=? ", selectionArgs, null, null, null);
      Log.d(DownloadDatabaseImpl.class.getSimpleName(), "query.getCount()  == " +query.getCount() );

      // track_id is UNIQUE, so at most one row matches and only the first is mapped.
      if (query.getCount() > 0)
      {
        query.moveToFirst();
        downloadJob = new DownloadJobCursorMapper().fromCursor(query);
      }
      query.close();
    }
    return downloadJob;
  }

  @Override
  public final ArrayList getUnfinished() {
    ArrayList<DownloadJob> downloadJobs = new ArrayList();
    if (database != null)
    {
      Cursor cursor = database.query("library", null, null, null, null, null, null);
      if (cursor.moveToFirst())
      {
        while (!cursor.isAfterLast())
        {
          DownloadJob downloadJob = new DownloadJobCursorMapper().fromCursor(cursor);
          DownloadState state = downloadJob.getState();
          // Rows whose state name did not parse are left out along with DONE rows, so only
          // WAITING, PAUSE and DOWNING jobs remain.
          if ((state != null) && (state.compareTo(DownloadState.DONE) != 0)) {
			downloadJobs.add(downloadJob);
		}
          cursor.moveToNext();
        }
      }
      cursor.close();
    }
    return downloadJobs;
  }

  @Override
  public final boolean save(DownloadJob downloadJob) {
	  boolean  status = false;
	    if (database != null)
	    {
		      ContentValues values = new ContentValues();
		      // track_id holds the track number, and track_md5_name holds the track's url field,
		      // which later serves as the file name.
		      values.put("track_id", Integer.valueOf(downloadJob.getTrack().getNumber()));
		      values.put("track_name", downloadJob.getTrack().getName());
		      values.put("track_url", downloadJob.getTrack().getDownloadUrl());
		      values.put("local_path", downloadJob.getLocalPath());
		      values.put("track_md5_name", downloadJob.getTrack().getUrl());
		      values.put("progress", Integer.valueOf(downloadJob.getProgress()));
		      // String.valueOf writes a null state as the text null, which the mapper reads back
		      // as a null state.
		      values.put("download_state", String.valueOf(downloadJob.getState()));
		      values.put("track_position", Integer.valueOf(downloadJob.getDownloadedSize()));
		      String[] args = { "" + downloadJob.getTrack().getNumber() };
		      // For example, a new track 42 updates 0 rows, so an insert follows and returns the
		      // new row id, giving true. An insert failure returns -1 and gives false.
		      long updateStatus = database.update("library", values, "track_id=?", args);
		      if (updateStatus == 0L) {
		    	  updateStatus = database.insert("library", null, values);
		      }
		      if (updateStatus != -1L){
					status = true;
				}
	    }
  return status;
  }

  @Override
  protected final void finalize()
  {
    database.close();
  }
}
