/*
 * Reads and writes rows of BackStackEntryTable, each keyed by an integer index with a text
 * payload, through the RoomDatabase passed to the constructor. Each write reuses one precompiled
 * statement per query, acquired before use and released afterwards, and runs inside its own
 * transaction. Reads build a pooled RoomSQLiteQuery and close both the cursor and the query in
 * finally. deleteAfter, deleteAboveZero and clear trim the table above an index, above zero or
 * entirely, while get, isEmpty and size read it back.
 */
package org.peltaren.util.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.peltaren.core.database.DatabaseConverters;

public final class BackStackEntryDaoImpl implements BackStackEntryDao {
  private final RoomDatabase db;

  /**
   * A shared statement compiles its SQL once and hands out the same statement whenever it is free;
   * every acquire must be paired with a release.
   */
  private final SharedSQLiteStatement insertStatement;

  private final SharedSQLiteStatement clearStatement;

  private final SharedSQLiteStatement deleteAllPositiveStatement;

  private final SharedSQLiteStatement deleteAfterStatement;

  public BackStackEntryDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "insert into BackStackEntryTable (_id, data) values (?, ?)";
      }
    };
    this.clearStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from BackStackEntryTable";
      }
    };
    this.deleteAllPositiveStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from BackStackEntryTable where _id>0";
      }
    };
    this.deleteAfterStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from BackStackEntryTable where _id>?";
      }
    };
  }

  @Override
  public void deleteAfter(final int currentStateIndex) {
    db.assertNotSuspendingTransaction();
    // Removes each row whose _id is greater than the index: with rows 0 to 5 and index 3, rows 4
    // and 5 are deleted and 0 to 3 stay.
    final SupportSQLiteStatement _stmt = deleteAfterStatement.acquire();
    _stmt.bindLong(1, currentStateIndex);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      // release runs after endTransaction in finally, so the statement returns to the pool even
      // when the delete throws.
      db.endTransaction();
      deleteAfterStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAboveZero() {
    db.assertNotSuspendingTransaction();
    // Rows with _id 0 or below survive; for example, rows 0, 1 and 2 leave only row 0.
    final SupportSQLiteStatement _stmt = deleteAllPositiveStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAllPositiveStatement.release(_stmt);
    }
  }

  @Override
  public long insert(final int currentStateIndex, final String data) {
    db.assertNotSuspendingTransaction();
    // The insert has no conflict clause, so an _id that already exists violates the primary key,
    // executeInsert throws and the transaction rolls back.
    final SupportSQLiteStatement _stmt = insertStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, currentStateIndex);
    _argIndex = 2;
    // Null data is bound as SQL NULL, which the nullable data column accepts.
    if (data == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, data);
    }
    db.beginTransaction();
    try {
      // _id is an INTEGER PRIMARY KEY and so aliases the rowid; the returned rowid therefore
      // equals currentStateIndex, for example 7 for index 7.
      long _result = _stmt.executeInsert();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      insertStatement.release(_stmt);
    }
  }

  @Override
  public void clear() {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = clearStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      clearStatement.release(_stmt);
    }
  }

  @Override
  public String get(final int currentStateIndex) {
    final String _sql = "select data from BackStackEntryTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentStateIndex);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Returns null both when no row has that _id and when the row's data is NULL, so a caller
      // cannot tell the two cases apart.
      if (_cursor.moveToFirst()) {
        final String _result;
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
        return _result;
      } else {
        return null;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean isEmpty() {
    // count(_id)==0 yields 1 for an empty table and 0 otherwise, and that value is passed to
    // DatabaseConverters.intToBoolean.
    final String _sql = "select count(_id)==0 from BackStackEntryTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // An aggregate without GROUP BY always returns one row, so the false branch serves only as a
      // guard.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        return DatabaseConverters.intToBoolean(_tmp);
      } else {
        return false;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int size() {
    // _id is NOT NULL, so count(_id) equals the number of rows.
    final String _sql = "select count(_id) from BackStackEntryTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      if (_cursor.moveToFirst()) {
        final int _result;
        _result = _cursor.getInt(0);
        return _result;
      } else {
        return 0;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
