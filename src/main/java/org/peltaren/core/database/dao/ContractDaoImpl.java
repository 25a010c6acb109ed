/*
 * Stores and loads Contract rows in ContractTable. The constructor builds one adapter each for
 * insert, delete and update; each adapter holds its SQL and binds a Contract's id, date, name and
 * PDF path into it. Each write method wraps one adapter call in its own transaction. Reads bind
 * their argument into a pooled query, walk the cursor and fill new Contract objects column by
 * column, turning the stored date text back into a Calendar through DatabaseConverters. Cursors
 * and pooled queries are released in finally blocks, and the BaseTable methods hand this DAO to
 * CustomerDaoBridge.
 */
package org.peltaren.core.database.dao;

import org.peltaren.core.database.BaseTable;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Contract;

@SuppressWarnings("unchecked")
public final class ContractDaoImpl implements ContractDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Contract> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<Contract> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<Contract> updateAdapter;

  public ContractDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<Contract>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL, so a Contract not yet saved is inserted without
        // an explicit key, while id 7 is inserted as 7. OR ABORT makes a constraint conflict, such
        // as an existing key, fail the statement with an exception.
        return "INSERT OR ABORT INTO `ContractTable` (`_id`,`date`,`name`,`pdf_path`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contract value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        _tmp = DatabaseConverters.calendarToString(value.getDate());
        // bindString rejects null, so each nullable value, here the converted date text, is sent
        // through bindNull instead.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getPdfPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPdfPath());
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Contract>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the other fields of the passed Contract play no part; an id
        // that matches no row deletes nothing.
        return "DELETE FROM `ContractTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contract value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Contract>(__db) {
      @Override
      public String createQuery() {
        // _id is both set and matched, and bind puts the same id in placeholders 1 and 5. So id 7
        // rewrites the date, name and PDF path of row 7 and leaves its key as it was, and an id
        // with no row changes nothing.
        return "UPDATE OR ABORT `ContractTable` SET `_id` = ?,`date` = ?,`name` = ?,`pdf_path` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contract value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        _tmp = DatabaseConverters.calendarToString(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getPdfPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPdfPath());
        }
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public void removeContract(final Contract values) {
    // Room throws here if a suspending transaction is active but this thread is not inside it.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deletionAdapter.handle(values);
      // Marked successful only after handle returns; if handle throws, endTransaction in finally
      // rolls the delete back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public long insertContract(final Contract values) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The row id from the insert is kept and returned only after the transaction is marked
      // successful.
      long _result = insertionAdapter.insertAndReturnId(values);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<Contract> getContractsByName(final String name) {
    final String _sql = "select * from ContractTable where name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and name=NULL is never true in SQL, so null yields an empty list
    // rather than rows with no name.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    database.assertNotSuspendingTransaction();
    // false asks for the cursor as is rather than a copy, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
      // Sized from the row count up front; an empty result gives an empty list, never null.
      final List<Contract> _result = new ArrayList<Contract>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Contract _item;
        _item = new Contract();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Calendar _tmpDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDate);
        // The date column holds converter text; stringToCalendar turns it back into the Calendar
        // set on the item.
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
        _item.setDate(_tmpDate);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpPdfPath;
        _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
        _item.setPdfPath(_tmpPdfPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released in finally, so a failed column lookup, which throws for a missing
      // column, still frees the cursor and returns the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateContract(final Contract values) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handle(values);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Contract getContractById(final int id) {
    final String _sql = "select * from ContractTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
      final Contract _result;
      // Only the first row is read; no match returns null.
      if(_cursor.moveToFirst()) {
        _result = new Contract();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Calendar _tmpDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDate);
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
        _result.setDate(_tmpDate);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpPdfPath;
        _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
        _result.setPdfPath(_tmpPdfPath);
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
  public void delete(final BaseTable value) {
    // The generic BaseTable delete, update and insert calls all pass this DAO and the record to
    // CustomerDaoBridge.
    CustomerDaoBridge.delete(this, value);
  }

  @Override
  public void update(final BaseTable value) {
    CustomerDaoBridge.update(this, value);
  }

  @Override
  public long insert(final BaseTable value) {
    return CustomerDaoBridge.insert(this, value);
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    // Identical to insert: both return whatever CustomerDaoBridge.insert returns.
    return CustomerDaoBridge.insert(this, value);
  }
}
