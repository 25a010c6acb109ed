/*
 * Implements EstimateSettingsPaymentDao by mapping EstimateSettingsPayment objects to rows of
 * EstimateSettingsPaymentTable (_id, title, sort_order, is_fixed). The constructor builds reusable
 * insert, delete and update adapters and a shared delete-all statement, all against one
 * RoomDatabase. Each write wraps its adapter call in begin, setTransactionSuccessful and end, so
 * an exception rolls the write back. Each read acquires a RoomSQLiteQuery, resolves column indexes
 * by name, copies rows into new objects with is_fixed converted through DatabaseConverters, and
 * releases cursor and statement in finally. The BaseTable overloads cast and delegate to the typed
 * methods.
 */
package org.peltaren.core.database.dao;

import org.peltaren.core.database.BaseTable;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.EstimateSettingsPayment;

import java.util.ArrayList;
import java.util.List;

public final class EstimateSettingsPaymentDao2 implements EstimateSettingsPaymentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EstimateSettingsPayment> __insertionAdapterOfEstimateSettingsPayment;

  private final EntityDeletionOrUpdateAdapter<EstimateSettingsPayment> __deletionAdapterOfEstimateSettingsPayment;

  private final EntityDeletionOrUpdateAdapter<EstimateSettingsPayment> __updateAdapterOfEstimateSettingsPayment;

  /**
   * Compiled once and lent out through acquire and release, so deleteAll must release it even when
   * the delete throws.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EstimateSettingsPaymentDao2(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEstimateSettingsPayment = new EntityInsertionAdapter<EstimateSettingsPayment>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 gets a fresh rowid from
        // SQLite, while a nonzero id is inserted as given. OR ABORT makes a clash with an existing
        // _id throw instead of replacing the row.
        return "INSERT OR ABORT INTO `EstimateSettingsPaymentTable` (`_id`,`title`,`sort_order`,`is_fixed`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EstimateSettingsPayment entity) {
        // Bind positions follow the column list: 1 _id, 2 title, 3 sort_order, 4 is_fixed.
        statement.bindLong(1, entity.getId());
        // A null title is bound explicitly as SQL NULL instead of being passed to bindString.
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        statement.bindLong(3, entity.getSortOrder());
        // The flag is stored as an integer, which getFixedSetting later compares with 1.
        statement.bindLong(4, DatabaseConverters.booleanToInt(entity.isFixed()));
      }
    };
    this.__deletionAdapterOfEstimateSettingsPayment = new EntityDeletionOrUpdateAdapter<EstimateSettingsPayment>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by _id alone; the entity's other fields play no part in the delete.
        return "DELETE FROM `EstimateSettingsPaymentTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EstimateSettingsPayment entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfEstimateSettingsPayment = new EntityDeletionOrUpdateAdapter<EstimateSettingsPayment>(__db) {
      @Override
      public String createQuery() {
        // The SET clause rewrites _id with the same id that the WHERE clause uses, so the row
        // keeps its key. An id that matches no row updates nothing.
        return "UPDATE OR ABORT `EstimateSettingsPaymentTable` SET `_id` = ?,`title` = ?,`sort_order` = ?,`is_fixed` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EstimateSettingsPayment entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        statement.bindLong(3, entity.getSortOrder());
        statement.bindLong(4, DatabaseConverters.booleanToInt(entity.isFixed()));
        // Parameter 5 is the WHERE key and repeats the value bound at position 1.
        statement.bindLong(5, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, this deletes every row in the table.
        final String _query = "delete from EstimateSettingsPaymentTable";
        return _query;
      }
    };
  }

  @Override
  public void update(final EstimateSettingsPayment settings) {
    // Room guard that rejects running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of affected rows from handle is discarded. setTransactionSuccessful is reached
      // only if handle does not throw, so endTransaction either commits or rolls back.
      __updateAdapterOfEstimateSettingsPayment.handle(settings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EstimateSettingsPayment settings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEstimateSettingsPayment.handle(settings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released after it ends, in the
    // same finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public long insertSetting(final EstimateSettingsPayment settings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // For an entity with id 0 this returns the rowid SQLite generated. The value is returned
      // only after the transaction is marked successful, and finally still ends the transaction
      // before the caller receives it.
      final long _result = __insertionAdapterOfEstimateSettingsPayment.insertAndReturnId(settings);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<EstimateSettingsPayment> settingsList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities in the list are updated inside one transaction, so an exception on any of
      // them rolls back every change. An empty list changes nothing.
      __updateAdapterOfEstimateSettingsPayment.handleMultiple(settingsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EstimateSettingsPayment> getAllSettings() {
    // Sorts by sort_order ascending, with ties broken by the higher _id first. For rows (id 1,
    // order 0), (id 2, order 0) and (id 3, order -1) the result is 3, 2, 1.
    final String _sql = "select * from EstimateSettingsPaymentTable order by sort_order asc, _id desc";
    // The second argument is the number of bind parameters, which is none for this query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop, and a missing column throws instead of
      // yielding -1.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_fixed");
      // The list is presized to the cursor's row count, so an empty table gives an empty list, not
      // null.
      final List<EstimateSettingsPayment> _result = new ArrayList<EstimateSettingsPayment>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EstimateSettingsPayment _item;
        _item = new EstimateSettingsPayment();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        // A NULL title comes back as null, which mirrors the explicit NULL binding on write.
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.setSortOrder(_tmpOrder);
        final boolean _tmpFixed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFixed);
        // intToBoolean reverses the booleanToInt conversion used when binding.
        _tmpFixed = DatabaseConverters.intToBoolean(_tmp);
        _item.setFixed(_tmpFixed);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to its pool, and both steps run even
      // if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EstimateSettingsPayment findById(final long id) {
    final String _sql = "select * from EstimateSettingsPaymentTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_fixed");
      final EstimateSettingsPayment _result;
      // Only the first row is read; when no row matches, the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new EstimateSettingsPayment();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _result.setSortOrder(_tmpOrder);
        final boolean _tmpFixed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFixed);
        _tmpFixed = DatabaseConverters.intToBoolean(_tmp);
        _result.setFixed(_tmpFixed);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EstimateSettingsPayment findByTitle(final String title) {
    // With a null title the query becomes title = NULL, which matches no row in SQL, so
    // findByTitle(null) returns null. When several rows share a title, the query has no ORDER BY
    // and only the first row returned is used.
    final String _sql = "select * from EstimateSettingsPaymentTable where title=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_fixed");
      final EstimateSettingsPayment _result;
      if(_cursor.moveToFirst()) {
        _result = new EstimateSettingsPayment();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _result.setSortOrder(_tmpOrder);
        final boolean _tmpFixed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFixed);
        _tmpFixed = DatabaseConverters.intToBoolean(_tmp);
        _result.setFixed(_tmpFixed);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EstimateSettingsPayment> getLimitedSettings(final int limit) {
    // Uses the same ordering as getAllSettings, with the row count bound as a parameter. With the
    // example rows there, a limit of 2 yields 3 and 2, and a limit of 0 yields an empty list. In
    // SQLite a negative limit removes the cap.
    final String _sql = "select * from EstimateSettingsPaymentTable order by sort_order asc, _id desc limit (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_fixed");
      final List<EstimateSettingsPayment> _result = new ArrayList<EstimateSettingsPayment>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EstimateSettingsPayment _item;
        _item = new EstimateSettingsPayment();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.setSortOrder(_tmpOrder);
        final boolean _tmpFixed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFixed);
        _tmpFixed = DatabaseConverters.intToBoolean(_tmp);
        _item.setFixed(_tmpFixed);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EstimateSettingsPayment getFixedSetting() {
    // Matches rows whose stored is_fixed integer equals 1. limit 1 without ORDER BY means that
    // when several rows qualify, which one is returned is not determined, and null is returned
    // when none qualify.
    final String _sql = "select * from EstimateSettingsPaymentTable where is_fixed==1 limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_fixed");
      final EstimateSettingsPayment _result;
      if(_cursor.moveToFirst()) {
        _result = new EstimateSettingsPayment();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _result.setSortOrder(_tmpOrder);
        final boolean _tmpFixed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFixed);
        _tmpFixed = DatabaseConverters.intToBoolean(_tmp);
        _result.setFixed(_tmpFixed);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(final BaseTable value) {
    // The returned id is whatever ProductDaoBridge.insertAndGetId yields when it is handed this
    // DAO.
    return ProductDaoBridge.insertAndGetId(this, value);
  }

  @Override
  public void updateSetting(final EstimateSettingsPayment value) {
    // The static type EstimateSettingsPayment selects the transactional typed overload, not the
    // BaseTable one, so this call does not loop.
    update(value);
  }

  @Override
  public void deleteSetting(final EstimateSettingsPayment value) {
    delete(value);
  }

  @Override
  public void delete(final BaseTable value) {
    // The cast is what selects the typed overload; without it, this method would call itself. A
    // BaseTable of another class fails with ClassCastException before anything is deleted.
    delete((EstimateSettingsPayment) value);
  }

  @Override
  public void update(final BaseTable value) {
    // Same cast-and-dispatch as delete: it reaches the transactional typed update, or throws
    // ClassCastException for any other BaseTable.
    update((EstimateSettingsPayment) value);
  }
}
