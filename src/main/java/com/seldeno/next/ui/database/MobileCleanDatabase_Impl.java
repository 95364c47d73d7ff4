/*
 * Room implementation of MobileCleanDatabase at schema version 8 with four tables: two with
 * identical file-path columns, one of version codes and one of app names and packages.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops, validates and opens those
 * tables. createInvalidationTracker names the same four tables, so observers hear of writes to
 * them. clearAllTables empties all four in one transaction, and mobileCleanDao lazily builds one
 * MobileCleanDaoImpl. Table names must match exactly across all these methods.
 */
package com.seldeno.next.ui.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public class MobileCleanDatabase_Impl extends MobileCleanDatabase {
  /**
   * Volatile, so a DAO built under the lock is seen fully built by threads that read the field
   * without locking.
   */
  private volatile MobileCleanDao _mobileCleanDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 8 is the schema version; RoomOpenHelper compares it with the on-disk
    // version to choose creation, migration or destructive rebuild. It also checks that the stored
    // identity hash equals the first hash string passed below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each CREATE uses IF NOT EXISTS, so re-running on a database that already has a table
        // leaves that table and its rows untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `com_shyz_clean_entity_FilePathInfoClean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appName` TEXT, `packageName` TEXT, `garbagetype` TEXT, `garbageName` TEXT, `filePath` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `verCodeInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `verCode` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `com_shyz_clean_entity_AppInfoClean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT, `appName` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `com_shyz_clean_entity_FilePathInfoPicClean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appName` TEXT, `packageName` TEXT, `garbagetype` TEXT, `garbageName` TEXT, `filePath` TEXT)");
        // room_master_table keeps a single row with id 42 whose hash must equal the first hash
        // given to RoomOpenHelper; INSERT OR REPLACE overwrites any earlier row with that id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"fa353874d421aa3dfed699a1c4ae8e61\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the four data tables but not room_master_table; in a destructive rebuild Room
        // calls this before createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `com_shyz_clean_entity_FilePathInfoClean`");
        _db.execSQL("DROP TABLE IF EXISTS `verCodeInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `com_shyz_clean_entity_AppInfoClean`");
        _db.execSQL("DROP TABLE IF EXISTS `com_shyz_clean_entity_FilePathInfoPicClean`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks registered on the builder and is null when none were added,
        // hence the check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored for the base class and invalidation tracking is set up on
        // it before any registered callback's onOpen runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Rebuilds the expected schema of each table and compares it with what TableInfo.read
        // finds on disk after a migration; any difference throws IllegalStateException showing
        // both. Column arguments are name, type, not-null flag and primary key position, so id is
        // INTEGER, not null, key position 1, and each TEXT column is nullable with position 0.
        final HashMap<String, TableInfo.Column> _columnsCom_shyz_clean_entity_FilePathInfoClean = new HashMap<String, TableInfo.Column>(6);
        _columnsCom_shyz_clean_entity_FilePathInfoClean.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCom_shyz_clean_entity_FilePathInfoClean.put("appName", new TableInfo.Column("appName", "TEXT", false, 0));
        _columnsCom_shyz_clean_entity_FilePathInfoClean.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0));
        _columnsCom_shyz_clean_entity_FilePathInfoClean.put("garbagetype", new TableInfo.Column("garbagetype", "TEXT", false, 0));
        _columnsCom_shyz_clean_entity_FilePathInfoClean.put("garbageName", new TableInfo.Column("garbageName", "TEXT", false, 0));
        _columnsCom_shyz_clean_entity_FilePathInfoClean.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0));
        // No foreign keys or indices are expected, so an extra index found on disk also fails the
        // comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCom_shyz_clean_entity_FilePathInfoClean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCom_shyz_clean_entity_FilePathInfoClean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCom_shyz_clean_entity_FilePathInfoClean = new TableInfo("com_shyz_clean_entity_FilePathInfoClean", _columnsCom_shyz_clean_entity_FilePathInfoClean, _foreignKeysCom_shyz_clean_entity_FilePathInfoClean, _indicesCom_shyz_clean_entity_FilePathInfoClean);
        final TableInfo _existingCom_shyz_clean_entity_FilePathInfoClean = TableInfo.read(_db, "com_shyz_clean_entity_FilePathInfoClean");
        if (! _infoCom_shyz_clean_entity_FilePathInfoClean.equals(_existingCom_shyz_clean_entity_FilePathInfoClean)) {
          throw new IllegalStateException("Migration didn't properly handle com_shyz_clean_entity_FilePathInfoClean(com.zxly.assist.clear.bean.FilePathInfoClean).\n"
                  + " Expected:\n" + _infoCom_shyz_clean_entity_FilePathInfoClean + "\n"
                  + " Found:\n" + _existingCom_shyz_clean_entity_FilePathInfoClean);
        }
        // verCode is the only non-key NOT NULL column in the four tables, so it alone has a true
        // not-null flag besides the ids.
        final HashMap<String, TableInfo.Column> _columnsVerCodeInfo = new HashMap<String, TableInfo.Column>(2);
        _columnsVerCodeInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVerCodeInfo.put("verCode", new TableInfo.Column("verCode", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVerCodeInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVerCodeInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVerCodeInfo = new TableInfo("verCodeInfo", _columnsVerCodeInfo, _foreignKeysVerCodeInfo, _indicesVerCodeInfo);
        final TableInfo _existingVerCodeInfo = TableInfo.read(_db, "verCodeInfo");
        if (! _infoVerCodeInfo.equals(_existingVerCodeInfo)) {
          throw new IllegalStateException("Migration didn't properly handle verCodeInfo(com.zxly.assist.clear.bean.MobileCleanFilePathVersionInfo).\n"
                  + " Expected:\n" + _infoVerCodeInfo + "\n"
                  + " Found:\n" + _existingVerCodeInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsCom_shyz_clean_entity_AppInfoClean = new HashMap<String, TableInfo.Column>(3);
        _columnsCom_shyz_clean_entity_AppInfoClean.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCom_shyz_clean_entity_AppInfoClean.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0));
        _columnsCom_shyz_clean_entity_AppInfoClean.put("appName", new TableInfo.Column("appName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCom_shyz_clean_entity_AppInfoClean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCom_shyz_clean_entity_AppInfoClean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCom_shyz_clean_entity_AppInfoClean = new TableInfo("com_shyz_clean_entity_AppInfoClean", _columnsCom_shyz_clean_entity_AppInfoClean, _foreignKeysCom_shyz_clean_entity_AppInfoClean, _indicesCom_shyz_clean_entity_AppInfoClean);
        final TableInfo _existingCom_shyz_clean_entity_AppInfoClean = TableInfo.read(_db, "com_shyz_clean_entity_AppInfoClean");
        if (! _infoCom_shyz_clean_entity_AppInfoClean.equals(_existingCom_shyz_clean_entity_AppInfoClean)) {
          throw new IllegalStateException("Migration didn't properly handle com_shyz_clean_entity_AppInfoClean(com.zxly.assist.clear.bean.AppInfoClean).\n"
                  + " Expected:\n" + _infoCom_shyz_clean_entity_AppInfoClean + "\n"
                  + " Found:\n" + _existingCom_shyz_clean_entity_AppInfoClean);
        }
        // Same six columns as the first file-path table, checked separately under this table's own
        // name.
        final HashMap<String, TableInfo.Column> _columnsCom_shyz_clean_entity_FilePathInfoPicClean = new HashMap<String, TableInfo.Column>(6);
        _columnsCom_shyz_clean_entity_FilePathInfoPicClean.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCom_shyz_clean_entity_FilePathInfoPicClean.put("appName", new TableInfo.Column("appName", "TEXT", false, 0));
        _columnsCom_shyz_clean_entity_FilePathInfoPicClean.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0));
        _columnsCom_shyz_clean_entity_FilePathInfoPicClean.put("garbagetype", new TableInfo.Column("garbagetype", "TEXT", false, 0));
        _columnsCom_shyz_clean_entity_FilePathInfoPicClean.put("garbageName", new TableInfo.Column("garbageName", "TEXT", false, 0));
        _columnsCom_shyz_clean_entity_FilePathInfoPicClean.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCom_shyz_clean_entity_FilePathInfoPicClean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCom_shyz_clean_entity_FilePathInfoPicClean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCom_shyz_clean_entity_FilePathInfoPicClean = new TableInfo("com_shyz_clean_entity_FilePathInfoPicClean", _columnsCom_shyz_clean_entity_FilePathInfoPicClean, _foreignKeysCom_shyz_clean_entity_FilePathInfoPicClean, _indicesCom_shyz_clean_entity_FilePathInfoPicClean);
        final TableInfo _existingCom_shyz_clean_entity_FilePathInfoPicClean = TableInfo.read(_db, "com_shyz_clean_entity_FilePathInfoPicClean");
        if (! _infoCom_shyz_clean_entity_FilePathInfoPicClean.equals(_existingCom_shyz_clean_entity_FilePathInfoPicClean)) {
          throw new IllegalStateException("Migration didn't properly handle com_shyz_clean_entity_FilePathInfoPicClean(com.zxly.assist.clear.bean.FilePathInfoPicClean).\n"
                  + " Expected:\n" + _infoCom_shyz_clean_entity_FilePathInfoPicClean + "\n"
                  + " Found:\n" + _existingCom_shyz_clean_entity_FilePathInfoPicClean);
        }
      }
    }, "fa353874d421aa3dfed699a1c4ae8e61", "1f5bd5fcaf9ff35d10f79b4f096f8b75");
    // The SQLite helper keeps Room's configured file name, uses the RoomOpenHelper above as its
    // callback and is created through the configured factory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The four names must match the CREATE statements; a table left out would not notify observers
    // when written.
    return new InvalidationTracker(this, "com_shyz_clean_entity_FilePathInfoClean","verCodeInfo","com_shyz_clean_entity_AppInfoClean","com_shyz_clean_entity_FilePathInfoPicClean");
  }

  @Override
  public void clearAllTables() {
    // Guards against main-thread use unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All four DELETEs share one transaction; if any throws, setTransactionSuccessful is never
    // reached and endTransaction rolls every delete back.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `com_shyz_clean_entity_FilePathInfoClean`");
      _db.execSQL("DELETE FROM `verCodeInfo`");
      _db.execSQL("DELETE FROM `com_shyz_clean_entity_AppInfoClean`");
      _db.execSQL("DELETE FROM `com_shyz_clean_entity_FilePathInfoPicClean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves changes into the main file.
      // VACUUM, which SQLite cannot run inside a transaction, then runs only when no outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MobileCleanDao mobileCleanDao() {
    // The fast path skips the lock once the DAO exists; the second null check under the lock stops
    // two threads from each creating one.
    if (_mobileCleanDao != null) {
      return _mobileCleanDao;
    } else {
      synchronized(this) {
        if(_mobileCleanDao == null) {
          _mobileCleanDao = new MobileCleanDaoImpl(this);
        }
        return _mobileCleanDao;
      }
    }
  }
}
