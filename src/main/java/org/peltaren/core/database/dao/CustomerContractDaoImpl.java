/*
 * Runs the contract queries through Room's statement and cursor helpers. Each write opens a
 * transaction, runs one prepared adapter or shared statement, marks success and then ends the
 * transaction, so a thrown error rolls the change back. Reads bind the customer or id and map each
 * cursor row field by field into a new object, converting the date through DatabaseConverters.
 * They close the cursor and release the query in finally. The search returns a Flowable that
 * reruns its query whenever CustomerContractTable changes, and the BaseTable methods hand off to
 * DaoDefaultImpls.
 */
package org.peltaren.core.database.dao;

import org.peltaren.core.database.BaseTable;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.CustomerContract;
import org.peltaren.core.model.CustomerMaterialListItem;

public final class CustomerContractDaoImpl implements CustomerContractDao {
  /**
   * Database that owns every statement, transaction and change notification used by this DAO.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the insert statement once; each call binds one entity's fields into it.
   */
  private final EntityInsertionAdapter<CustomerContract> __insertionAdapterOfCustomerContract;

  /**
   * Deletes by _id alone, so only the entity's id matters.
   */
  private final EntityDeletionOrUpdateAdapter<CustomerContract> __deletionAdapterOfCustomerContract;

  /**
   * Rewrites every column of the row that has the entity's _id.
   */
  private final EntityDeletionOrUpdateAdapter<CustomerContract> __updateAdapterOfCustomerContract;

  /**
   * Reusable compiled delete-by-customer statement; each acquire must be paired with a release so
   * the next call can take it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCustomer;

  public CustomerContractDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomerContract = new EntityInsertionAdapter<CustomerContract>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is written as NULL via nullif, letting the database assign the key for a new
        // entity. OR ABORT makes a constraint conflict throw instead of replacing the existing
        // row.
        return "INSERT OR ABORT INTO `CustomerContractTable` (`_id`,`customer_id`,`date`,`name`,`pdf_path`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CustomerContract entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCustomerId());
        // The Calendar goes through DatabaseConverters; a null result is bound as SQL NULL, since
        // bindString cannot take null.
        final String _tmp = DatabaseConverters.calendarToString(entity.getDate());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        // Name and PDF path follow the same rule: a null field becomes SQL NULL.
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getPdfPath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPdfPath());
        }
      }
    };
    this.__deletionAdapterOfCustomerContract = new EntityDeletionOrUpdateAdapter<CustomerContract>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CustomerContractTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CustomerContract entity) {
        // Only the id is bound, so an entity whose other fields are stale still deletes the right
        // row.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfCustomerContract = new EntityDeletionOrUpdateAdapter<CustomerContract>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and matched, so the key does not change. OR ABORT throws on a
        // constraint conflict.
        return "UPDATE OR ABORT `CustomerContractTable` SET `_id` = ?,`customer_id` = ?,`date` = ?,`name` = ?,`pdf_path` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CustomerContract entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCustomerId());
        final String _tmp = DatabaseConverters.calendarToString(entity.getDate());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getPdfPath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPdfPath());
        }
        // The sixth placeholder is the WHERE clause: the row is found by the entity's current id.
        statement.bindLong(6, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteByCustomer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from CustomerContractTable where customer_id=?";
      }
    };
  }

  /**
   * Returns every contract of the customer in no set order, or an empty list when none match.
   * Columns are looked up by name, so their position in the table does not matter.
   */
  @Override
  public List<CustomerContract> getByCustomer(final int customerId) {
    final String _sql = "select * from CustomerContractTable where customer_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    // Room's check that this blocking call is not made while a suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
      // Sized to the row count so the list does not have to grow while filling.
      final List<CustomerContract> _result = new ArrayList<CustomerContract>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CustomerContract _item;
        _item = new CustomerContract();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _item.setCustomerId(_tmpCustomerId);
        final Calendar _tmpDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDate);
        // Date text is turned back into a Calendar by the same converter used on insert and
        // update.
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
      // Runs even when mapping throws, so the cursor is always closed and the pooled query
      // returned for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * A count query yields one row, so the result is the count; the fallback of 0 only covers a
   * cursor with no row.
   */
  @Override
  public int countByCustomer(final int customerId) {
    final String _sql = "select count(*) from CustomerContractTable where customer_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the new row id from insertAndReturnId. If the insert throws, setTransactionSuccessful
   * is skipped and endTransaction rolls the insert back.
   */
  @Override
  public long insertContract(final CustomerContract values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCustomerContract.insertAndReturnId(values);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose _id matches the entity; if no row has that id, the table is left
   * unchanged.
   */
  @Override
  public void deleteContract(final CustomerContract values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCustomerContract.handle(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the row with the entity's _id. A constraint conflict throws under OR ABORT, and the
   * transaction is rolled back.
   */
  @Override
  public void updateContract(final CustomerContract values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCustomerContract.handle(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes all contracts of one customer with a single statement; a customer with none leaves the
   * table unchanged.
   */
  @Override
  public void deleteByCustomer(final int customerId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction starts and is released in finally,
    // after endTransaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCustomer.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, customerId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByCustomer.release(_stmt);
    }
  }

  /**
   * The filter is used as given, so the caller supplies any % or _ wildcards. For example, filter
   * %lease% matches a contract named Office lease. A null filter binds NULL to both LIKE
   * placeholders, and LIKE NULL is never true, so the list is empty.
   */
  @Override
  public Flowable<List<CustomerMaterialListItem>> searchByCustomer(final int customerId,
      final String filter) {
    final String _sql = "select _id, name, date, pdf_path as file_path, customer_id,  '' as file_url, '' as save_path from CustomerContractTable where customer_id=? and (datetime(date/1000, 'unixepoch') like ? or name like ?) order by date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    // The filter fills both LIKE placeholders: 2 for the date text and 3 for the name.
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    _argIndex = 3;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    // The Flowable runs the callable on subscribe and again after each write to
    // CustomerContractTable, so subscribers get a fresh list every time the table changes.
    return RxRoom.createFlowable(__db, false, new String[] {"CustomerContractTable"}, new Callable<List<CustomerMaterialListItem>>() {
      @Override
      public List<CustomerMaterialListItem> call() throws Exception {
        // The same bound query is reused on every rerun, so only the cursor is closed here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
          final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
          final List<CustomerMaterialListItem> _result = new ArrayList<CustomerMaterialListItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CustomerMaterialListItem _item;
            _item = new CustomerMaterialListItem();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final Calendar _tmpDate;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDate);
            _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
            _item.setDate(_tmpDate);
            final String _tmpFilePath;
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            _item.setFilePath(_tmpFilePath);
            final int _tmpCustomerId;
            _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
            _item.setCustomerId(_tmpCustomerId);
            final String _tmpFileUrl;
            // file_url and save_path always come back as empty strings from the SQL constants.
            _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
            _item.setFileUrl(_tmpFileUrl);
            final String _tmpSavePath;
            _tmpSavePath = _cursor.getString(_cursorIndexOfSavePath);
            _item.setSavePath(_tmpSavePath);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only when this callable is garbage collected, because every rerun
      // until then still needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns null when no row has the id; otherwise maps the first row.
   */
  @Override
  public CustomerContract getById(final int id) {
    final String _sql = "select * from CustomerContractTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
      final CustomerContract _result;
      if (_cursor.moveToFirst()) {
        _result = new CustomerContract();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _result.setCustomerId(_tmpCustomerId);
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

  /**
   * The four BaseTable methods pass this DAO and the value to DaoDefaultImpls. insertAndReturnId
   * uses the same insert call as insert.
   */
  @Override
  public void delete(final BaseTable value) {
    DaoDefaultImpls.delete(this, value);
  }

  @Override
  public void update(final BaseTable value) {
    DaoDefaultImpls.update(this, value);
  }

  @Override
  public long insert(final BaseTable value) {
    return DaoDefaultImpls.insert(this, value);
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    return DaoDefaultImpls.insert(this, value);
  }
}
