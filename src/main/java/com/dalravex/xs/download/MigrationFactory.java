/*
 * Builds the migration for a version and links migrations for lower versions behind it while the
 * requested version is more than one above the stored one. Only version 1 has a migration class;
 * any other version gets null.
 */
package com.dalravex.xs.download;

final class MigrationFactory
{
  final DownloadDatabaseImpl databaseImpl;

  MigrationFactory(DownloadDatabaseImpl databaseImpl)
  {
    this.databaseImpl = databaseImpl;
  }

  public final DatabaseMigration createMigration(int version) {
    DatabaseMigration databaseMigration = null;
    switch (version) {
    case 1:
    	databaseMigration = new LibraryTableMigration(this.databaseImpl);
      break;
    }
    // With stored version 0 and request 1, 1 > 1 is false, so a single migration with no chain is
    // returned.
    if (version > this.databaseImpl.database.getVersion() + 1)databaseMigration.setNext(createMigration(version - 1));
    return databaseMigration;
  }
}
