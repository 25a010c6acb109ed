/*
 * Room-backed implementation of UnitOfMeasureDao over UnitOfMeasureTable, which has the columns
 * _id and unit_of_measure. The constructor builds insert, delete and update adapters once, and the
 * write methods reuse them, each inside its own transaction. The reads bind their arguments to
 * pooled statements and release them in finally blocks. Lookups go either by _id or by a
 * case-insensitive name.
 */
package org.peltaren.core.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import org.peltaren.core.model.UnitOfMeasure;

public final class UnitOfMeasureDaoImpl implements UnitOfMeasureDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UnitOfMeasure> __insertionAdapterOfUnitOfMeasure;

  private final EntityDeletionOrUpdateAdapter<UnitOfMeasure> __deletionAdapterOfUnitOfMeasure;

  private final EntityDeletionOrUpdateAdapter<UnitOfMeasure> __updateAdapterOfUnitOfMeasure;

  public UnitOfMeasureDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a row whose _id already exists is overwritten rather than rejected.
    this.__insertionAdapterOfUnitOfMeasure = new EntityInsertionAdapter<UnitOfMeasure>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `UnitOfMeasureTable` (`_id`,`unit_of_measure`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnitOfMeasure value) {
        stmt.bindLong(1, value.getId());
        // A missing name is stored as SQL NULL, because bindString is never passed null.
        if (value.getUnitOfMeasure() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUnitOfMeasure());
        }
      }
    };
    // Deletes by _id alone; every other field of the passed object is ignored.
    this.__deletionAdapterOfUnitOfMeasure = new EntityDeletionOrUpdateAdapter<UnitOfMeasure>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UnitOfMeasureTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnitOfMeasure value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // _id is bound both as the new value at position 1 and as the WHERE match at position 3, so
    // the row keeps its key.
    this.__updateAdapterOfUnitOfMeasure = new EntityDeletionOrUpdateAdapter<UnitOfMeasure>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `UnitOfMeasureTable` SET `_id` = ?,`unit_of_measure` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnitOfMeasure value) {
        stmt.bindLong(1, value.getId());
        if (value.getUnitOfMeasure() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUnitOfMeasure());
        }
        stmt.bindLong(3, value.getId());
      }
    };
  }

  /**
   * Goes through the same INSERT OR REPLACE adapter, so it overwrites an existing _id too.
   */
  @Override
  public void insert(final UnitOfMeasure values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnitOfMeasure.insert(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOrReplace(final UnitOfMeasure values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The id is captured before the transaction ends; if the insert throws, nothing is committed
      // and nothing is returned.
      long _result = __insertionAdapterOfUnitOfMeasure.insertAndReturnId(values);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UnitOfMeasure getUnitById(final int id) {
    final String _sql = "select * from UnitOfMeasureTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_of_measure");
      final UnitOfMeasure _result;
      // When no row has that _id the result is null, and only the first row is read.
      if (_cursor.moveToFirst()) {
        _result = new UnitOfMeasure();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setUnitOfMeasure(_cursor.getString(_cursorIndexOfUnitOfMeasure));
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
  public void insertAllOrReplace(final List<UnitOfMeasure> units) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All units are written in one transaction, so one failing element rolls back the whole
      // list.
      __insertionAdapterOfUnitOfMeasure.insert(units);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateOrReplace(final UnitOfMeasure values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUnitOfMeasure.handle(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getIdByTitle(final String title) {
    // UPPER on both sides makes the match case-insensitive; e.g. "kg" finds a row stored as "KG".
    // A null title compares as NULL, which never matches.
    final String _sql = "select _id from UnitOfMeasureTable where UPPER(unit_of_measure)=UPPER(?)";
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
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // 0 is returned whenever no row matches.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
