/*
 * Stores and reads CustomerMaterial rows in CustomerMaterialTable through a RoomDatabase.
 * Single-entity insert, update and delete use adapters built once in the constructor, and the
 * reads map cursor columns by hand. Each write runs in its own transaction, which commits only if
 * the statement finishes without throwing. Reads by id or by customer return plain objects once.
 * The filtered list query returns a Flowable that re-runs whenever CustomerMaterialTable changes,
 * and the BaseTable overloads reach the same operations by cast or through
 * CustomerMaterialDaoHelpers.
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
import java.util.List;
import java.util.concurrent.Callable;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.CustomerMaterial;
import org.peltaren.core.model.CustomerMaterialListItem;

public final class CustomerMaterialDaoImpl implements CustomerMaterialDao {
  /**
   * Database that every adapter, shared statement and query here is bound to; its transaction
   * calls also wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Reused by insert: the adapter compiles its statement from createQuery and fills it with bind
   * on each call.
   */
  private final EntityInsertionAdapter<CustomerMaterial> __insertionAdapterOfCustomerMaterial;

  private final EntityDeletionOrUpdateAdapter<CustomerMaterial> __deletionAdapterOfCustomerMaterial;

  private final EntityDeletionOrUpdateAdapter<CustomerMaterial> __updateAdapterOfCustomerMaterial;

  /**
   * Compiled delete-by-customer statement shared across calls; deleteByCustomerId hands it back
   * with release after each use so it can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCustomerId;

  public CustomerMaterialDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomerMaterial = new EntityInsertionAdapter<CustomerMaterial>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL in place of an id of 0, so an entity not yet given an id is not
        // stored under _id 0. Any other id is written as given, and OR ABORT makes a clash with an
        // existing row throw instead of replacing it.
        return "INSERT OR ABORT INTO `CustomerMaterialTable` (`_id`,`customer_id`,`date`,`email_body`,`html`,`image_path`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final CustomerMaterial entity) {
        // Parameter order follows the column list: 1 id, 2 customer, 3 date, 4 email body, 5 html,
        // 6 image path. Each nullable text field binds NULL explicitly because bindString does not
        // accept null.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCustomerId());
        final String _tmp;
        // The Calendar is turned into its stored text by DatabaseConverters, and a null result is
        // stored as NULL.
        _tmp = DatabaseConverters.calendarToString(entity.getDate());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        if (entity.getEmailBody() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEmailBody());
        }
        if (entity.getHtml() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getHtml());
        }
        if (entity.getImagePath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getImagePath());
        }
      }
    };
    this.__deletionAdapterOfCustomerMaterial = new EntityDeletionOrUpdateAdapter<CustomerMaterial>(__db) {
      @Override
      public String createQuery() {
        // Only the id picks the row, so the other fields of the passed entity play no part in a
        // delete.
        return "DELETE FROM `CustomerMaterialTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final CustomerMaterial entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfCustomerMaterial = new EntityDeletionOrUpdateAdapter<CustomerMaterial>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: parameter 1 rewrites _id with the same value, and parameter 7 in
        // the WHERE finds the row. An entity whose id matches no row therefore changes nothing and
        // raises no error.
        return "UPDATE OR ABORT `CustomerMaterialTable` SET `_id` = ?,`customer_id` = ?,`date` = ?,`email_body` = ?,`html` = ?,`image_path` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final CustomerMaterial entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCustomerId());
        final String _tmp;
        _tmp = DatabaseConverters.calendarToString(entity.getDate());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        if (entity.getEmailBody() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEmailBody());
        }
        if (entity.getHtml() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getHtml());
        }
        if (entity.getImagePath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getImagePath());
        }
        // Binds the WHERE id; an unbound parameter would be NULL, and _id = NULL matches no row.
        statement.bindLong(7, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteByCustomerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from CustomerMaterialTable where customer_id=?";
        return _query;
      }
    };
  }

  @Override
  public CustomerMaterial getById(final int customerMaterialId) {
    final String _sql = "select * from CustomerMaterialTable where _id=?";
    // The query object comes from a pool keyed by its argument count and must be released in the
    // finally block below so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerMaterialId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading; a column missing from the
      // result throws IllegalArgumentException instead of reading the wrong one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEmailBody = CursorUtil.getColumnIndexOrThrow(_cursor, "email_body");
      final int _cursorIndexOfHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "html");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final CustomerMaterial _result;
      // Only the first row is read; with no match the method returns null, so callers must check
      // for it.
      if (_cursor.moveToFirst()) {
        _result = new CustomerMaterial();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId));
        _result.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate)));
        _result.setEmailBody(_cursor.getString(_cursorIndexOfEmailBody));
        _result.setHtml(_cursor.getString(_cursorIndexOfHtml));
        _result.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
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
  public void delete(final CustomerMaterial values) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // delete back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCustomerMaterial.handle(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final CustomerMaterial values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row; a constraint failure under OR ABORT throws and the
      // transaction is rolled back.
      final long _result = __insertionAdapterOfCustomerMaterial.insertAndReturnId(values);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CustomerMaterial values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCustomerMaterial.handle(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CustomerMaterial> getByCustomerId(final int customerId) {
    final String _sql = "select * from CustomerMaterialTable where customer_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEmailBody = CursorUtil.getColumnIndexOrThrow(_cursor, "email_body");
      final int _cursorIndexOfHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "html");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      // The list is sized to the cursor's row count; a customer with no materials gives an empty
      // list, not null.
      final List<CustomerMaterial> _result = new ArrayList<CustomerMaterial>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CustomerMaterial _item;
        _item = new CustomerMaterial();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId));
        _item.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate)));
        _item.setEmailBody(_cursor.getString(_cursorIndexOfEmailBody));
        _item.setHtml(_cursor.getString(_cursorIndexOfHtml));
        _item.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByCustomerId(final int customerId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken and bound before the transaction starts; the finally block
    // returns it only after the transaction ends, even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCustomerId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, customerId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByCustomerId.release(_stmt);
    }
  }

  @Override
  public Flowable<List<CustomerMaterialListItem>> getMaterialsByCustomerAndFilter(
      final int customerId, final String filter) {
    // Columns are renamed to match CustomerMaterialListItem: html becomes file_path, image_path
    // becomes file_url, and save_path is always the empty string. The filter is a LIKE pattern
    // tested against SQLite's datetime text (YYYY-MM-DD HH:MM:SS) of date/1000 taken as Unix
    // seconds. Rows come back in descending order of date.
    final String _sql = "select _id, customer_id, date, html as file_path, image_path as file_url, '' as save_path from CustomerMaterialTable where customer_id=? and datetime(date/1000, 'unixepoch') like ? order by date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    // A null filter binds NULL, and LIKE NULL is never true, so the stream then emits only empty
    // lists.
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    // The Flowable watches CustomerMaterialTable and re-runs call each time a write through this
    // database touches it, emitting a fresh list; the same bound query serves every run.
    return RxRoom.createFlowable(__db, false, new String[] {"CustomerMaterialTable"}, new Callable<List<CustomerMaterialListItem>>() {
      @Override
      public List<CustomerMaterialListItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
          final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
          final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
          final List<CustomerMaterialListItem> _result = new ArrayList<CustomerMaterialListItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CustomerMaterialListItem _item;
            _item = new CustomerMaterialListItem();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId));
            _item.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate)));
            _item.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
            _item.setFileUrl(_cursor.getString(_cursorIndexOfFileUrl));
            _item.setSavePath(_cursor.getString(_cursorIndexOfSavePath));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when the callable is garbage-collected, because later
      // emissions rerun the same bound query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public long insert(final BaseTable value) {
    // Both generic insert overloads pass this DAO and the value to the same helper and return its
    // result unchanged.
    return CustomerMaterialDaoHelpers.insertAndGetId(this, value);
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    return CustomerMaterialDaoHelpers.insertAndGetId(this, value);
  }

  @Override
  public void delete(final BaseTable value) {
    // The cast throws ClassCastException if a BaseTable of another type is passed; update below
    // does the same.
    delete((CustomerMaterial) value);
  }

  @Override
  public void update(final BaseTable value) {
    update((CustomerMaterial) value);
  }
}
