/*
 * Version 1 migration that rebuilds the library table. If the table exists, its rows are read as
 * jobs, the table is dropped and created again with the full column set, and the jobs are saved
 * back. Otherwise the table is only created. A linked migration runs first, and the user version
 * is set to 1 at the end so the database constructor does not run this again.
 */
package com.dalravex.xs.download;

import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Iterator;

final class LibraryTableMigration extends DatabaseMigration
{

  final DownloadDatabaseImpl databaseImpl;

  public LibraryTableMigration(DownloadDatabaseImpl databaseImpl)
  {
    this.databaseImpl = databaseImpl;
  }

  private void createTable()
  {
    // track_id is UNIQUE, which lets DownloadDatabaseImpl treat it as the row key; the album, time
    // and first_download columns are created but save never writes them.
    databaseImpl.database.execSQL("CREATE TABLE IF NOT EXISTS library (track_id INTEGER UNIQUE, "
        + " download_state VARCHAR,progress INTEGER, track_name VARCHAR, track_md5_name  VARCHAR, track_position  INTEGER , local_path VARCHAR, "
        + "track_url VARCHAR,first_download INTEGER,update_time VARCHAR,"
        + "  album_id INTEGER, album_name VARCHAR, album_image VARCHAR, artist_name VARCHAR, album_track_num INTEGER);");
  }

  private boolean tableExists(){
    boolean exist = false;
    try{
		// Probes by querying: a missing table throws SQLiteException and leaves exist false.
		databaseImpl.database.query("library", null, null, null, null, null, null).close();
		exist = true;
	}catch (SQLiteException ex){
	}
    return exist;
  }

  @Override
  public final void migrate() {
    if (getNext() != null) {
		getNext().migrate();
	}
    if (tableExists()){
      // Rows are read before the drop; only the columns the mapper reads and save writes survive
      // the rebuild.
      ArrayList list = databaseImpl.getAll();
      databaseImpl.database.execSQL("DROP TABLE library;");
      createTable();
      for (Iterator itr = list.iterator(); itr.hasNext();)
      {
        DownloadJob dJob = (DownloadJob)itr.next();
        databaseImpl.save(dJob);
      }
    }else{
      createTable();
    }
    databaseImpl.database.setVersion(1);
  }
}
