/*
 * Implements the Room database that holds a single table, BackStackEntryTable, with an integer key
 * and a nullable text column. createOpenHelper wires a RoomOpenHelper delegate that creates,
 * drops, validates and opens that schema. createInvalidationTracker registers the same table for
 * change tracking. getBackStackEntryDao lazily builds one DAO bound to this database, and
 * clearAllTables empties the table and then compacts the file.
 */
package org.peltaren.util.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import org.peltaren.util.database.dao.BackStackEntryDao;
import org.peltaren.util.database.dao.BackStackEntryDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class UtilsDatabase_Impl extends UtilsDatabase {
  /**
   * Volatile so the unsynchronized first read in getBackStackEntryDao sees a fully built DAO that
   * another thread published.
   */
  private volatile BackStackEntryDao backStackEntryDao;

  @Override
  public BackStackEntryDao getBackStackEntryDao() {
    if (backStackEntryDao != null) {
      return backStackEntryDao;
    } else {
      // Double-checked locking: the null test is repeated under the lock, so two threads that both
      // pass the first check still create only one DAO.
      synchronized(this) {
        if(backStackEntryDao == null) {
          backStackEntryDao = new BackStackEntryDaoImpl(this);
        }
        return backStackEntryDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Fails fast when called on the main thread, since the delete, checkpoint and VACUUM below are
    // blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BackStackEntryTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint moves the logged changes into the
      // main file before VACUUM rebuilds it; the cursor is closed at once because only the side
      // effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction
      // opened by a caller is still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps are empty and only BackStackEntryTable
    // is observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BackStackEntryTable");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; the first hash argument below must equal the identity hash that
    // createAllTables writes into room_master_table, because RoomOpenHelper checks the stored hash
    // against it when opening an existing file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BackStackEntryTable` (`_id` INTEGER NOT NULL, `data` TEXT, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4403c4ac7b004423580d2c79711cfdf6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `BackStackEntryTable`");
        // Registered callbacks are told that all data was dropped; mCallbacks is null when no
        // callbacks were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored and the invalidation tracker is initialised before the callbacks
        // run, so those callbacks can already query and observe the table.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any triggers that keep FTS tables in sync before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsBackStackEntryTable = new HashMap<String, TableInfo.Column>(2);
        // Expected shape: _id is INTEGER NOT NULL at primary-key position 1, and data is nullable
        // TEXT outside the key; changing the CREATE TABLE statement without updating these entries
        // makes validation fail.
        _columnsBackStackEntryTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackStackEntryTable.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBackStackEntryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBackStackEntryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBackStackEntryTable = new TableInfo("BackStackEntryTable", _columnsBackStackEntryTable, _foreignKeysBackStackEntryTable, _indicesBackStackEntryTable);
        final TableInfo _existingBackStackEntryTable = TableInfo.read(_db, "BackStackEntryTable");
        // Any difference from the table read from disk, in columns, foreign keys or indices, fails
        // the open with the Expected/Found text.
        if (! _infoBackStackEntryTable.equals(_existingBackStackEntryTable)) {
          return new RoomOpenHelper.ValidationResult(false, "BackStackEntryTable(org.peltaren.util.database.table.BackStackEntry).\n"
                  + " Expected:\n" + _infoBackStackEntryTable + "\n"
                  + " Found:\n" + _existingBackStackEntryTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4403c4ac7b004423580d2c79711cfdf6", "2fd44aae0bbc3fa71cdc26ed304394e8");
    // The helper takes its file name from the configuration and sends create, upgrade and open
    // events to the RoomOpenHelper above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
