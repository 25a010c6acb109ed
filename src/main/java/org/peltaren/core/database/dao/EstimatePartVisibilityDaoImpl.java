/*
 * Room-backed implementation of EstimatePartVisibilityDao over the EstimatePartVisibility table,
 * whose rows are addressed by the pair type and doc_type. The constructor builds one insert
 * adapter and one update adapter that all write methods reuse. Each write runs inside its own
 * transaction, and each read acquires a pooled statement that is released in a finally block.
 * Booleans are stored as 0/1 integers in both directions.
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

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.model.PartVisibility;

public final class EstimatePartVisibilityDaoImpl implements EstimatePartVisibilityDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PartVisibility> __insertionAdapterOfPartVisibility;

  private final EntityDeletionOrUpdateAdapter<PartVisibility> __updateAdapterOfPartVisibility;

  public EstimatePartVisibilityDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a row that hits a uniqueness conflict replaces the existing row
    // instead of failing.
    this.__insertionAdapterOfPartVisibility = new EntityInsertionAdapter<PartVisibility>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `EstimatePartVisibility` (`type`,`doc_type`,`sort_order`,`can_hide`,`is_hidden`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PartVisibility value) {
        stmt.bindLong(1, value.getType());
        stmt.bindLong(2, value.getDocType());
        stmt.bindLong(3, value.getSortOrder());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _tmp = value.isCanHide() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isHidden() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
      }
    };
    // The WHERE clause matches the row by the object's own type and doc_type, so this path
    // rewrites sort_order and the flags but cannot move a row to a different key.
    this.__updateAdapterOfPartVisibility = new EntityDeletionOrUpdateAdapter<PartVisibility>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `EstimatePartVisibility` SET `type` = ?,`doc_type` = ?,`sort_order` = ?,`can_hide` = ?,`is_hidden` = ? WHERE `type` = ? AND `doc_type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PartVisibility value) {
        stmt.bindLong(1, value.getType());
        stmt.bindLong(2, value.getDocType());
        stmt.bindLong(3, value.getSortOrder());
        final int _tmp;
        _tmp = value.isCanHide() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isHidden() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        // Positions 6 and 7 fill the WHERE clause and repeat the values bound at 1 and 2.
        stmt.bindLong(6, value.getType());
        stmt.bindLong(7, value.getDocType());
      }
    };
  }

  @Override
  public List<PartVisibility> getAll() {
    // Rows come back ordered by sort_order, with doc_type breaking ties.
    final String _sql = "select * from EstimatePartVisibility order by sort_order, doc_type";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once before the loop and throw if a column is absent, so a
      // schema rename fails here rather than silently reading the wrong column.
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_type");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfCanHide = CursorUtil.getColumnIndexOrThrow(_cursor, "can_hide");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final List<PartVisibility> _result = new ArrayList<PartVisibility>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PartVisibility _item;
        _item = new PartVisibility();
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpDocType;
        _tmpDocType = _cursor.getInt(_cursorIndexOfDocType);
        _item.setDocType(_tmpDocType);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        final boolean _tmpCanHide;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCanHide);
        // Any nonzero value reads as true, mirroring the 1/0 written by the adapters.
        _tmpCanHide = _tmp != 0;
        _item.setCanHide(_tmpCanHide);
        final boolean _tmpIsHidden;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHidden);
        _tmpIsHidden = _tmp_1 != 0;
        _item.setHidden(_tmpIsHidden);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is closed and the statement goes back to
      // Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(final PartVisibility data) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful runs only after handle returns; if handle throws, endTransaction
    // rolls the change back.
    __db.beginTransaction();
    try {
      __updateAdapterOfPartVisibility.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean isVisible(final int partType) {
    // The SELECT yields 1 when is_hidden is anything but 1; e.g. is_hidden 0 gives 0!=1 = 1, so
    // true. Rows for several doc_types can share a type, and only the first row returned is read.
    final String _sql = "select is_hidden!=1 from EstimatePartVisibility where type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, partType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        // A type with no row is reported as not visible.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(final List<PartVisibility> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure part-way leaves none of it
      // stored.
      __insertionAdapterOfPartVisibility.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<PartVisibility> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is updated by its own type and doc_type, and all of them commit or roll back
      // together.
      __updateAdapterOfPartVisibility.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
