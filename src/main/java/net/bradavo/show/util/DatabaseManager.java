/*
 * Creates its OfferDatabase lazily on the first getDatabase call, then returns the shared
 * connection that open() yields, with SQLite locking switched off on each call.
 */
package net.bradavo.show.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseManager
{
  Context context;
  public OfferDatabase offerDb;

  public DatabaseManager(Context context)
  {
    this.context = context;
  }

  private synchronized SQLiteDatabase openDatabase()
  {
    SQLiteDatabase database = this.offerDb.open();
    if (database != null)
      database.setLockingEnabled(false);
    return database;
  }

  public final SQLiteDatabase getDatabase()
  {
    if (this.offerDb == null)
      this.offerDb = new OfferDatabase(this.context);
    return openDatabase();
  }
}
