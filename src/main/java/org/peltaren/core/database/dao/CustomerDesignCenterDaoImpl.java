/*
 * Stores and reads CustomerDesignCenter rows in CustomerDesignCenterTable through a Room database.
 * On the way in, DatabaseConverters turns the sent date and design center data into strings, and
 * on the way out turns them back. Insert, update and delete each bind an entity through a prebuilt
 * adapter, while deleting by customer reuses one shared compiled statement. Each write runs in its
 * own transaction that commits only if the statement finishes without throwing. The BaseTable
 * overloads cast and forward to the typed methods, so generic and typed writes share the same
 * adapters.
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

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.CustomerDesignCenter;

@SuppressWarnings("unchecked")
public final class CustomerDesignCenterDaoImpl implements CustomerDesignCenterDao {
  /**
   * Database that owns every statement below and supplies the transaction each write runs in.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter<CustomerDesignCenter> insertAdapter;

  private final EntityDeletionOrUpdateAdapter<CustomerDesignCenter> deleteAdapter;

  private final EntityDeletionOrUpdateAdapter<CustomerDesignCenter> updateAdapter;

  private final SharedSQLiteStatement deleteByCustomerStatement;

  public CustomerDesignCenterDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new EntityInsertionAdapter<CustomerDesignCenter>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as NULL, so an object not yet stored does not write 0 as its
        // key. OR ABORT makes a key conflict throw, and the caller's transaction then rolls back
        // instead of committing.
        return "INSERT OR ABORT INTO `CustomerDesignCenterTable` (`_id`,`design_center_id`,`sent_date`,`design_center_data`,`customer_id`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomerDesignCenter value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDesignCenterId());
        // A null string from the converter, such as for a missing date, is stored as SQL NULL
        // rather than bound as a string; the JSON column below follows the same rule.
        final String _tmp = DatabaseConverters.calendarToString(value.getSentDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1 = DatabaseConverters.designCenterToJson(value.getDesignCenterData());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        stmt.bindLong(5, value.getCustomerId());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<CustomerDesignCenter>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CustomerDesignCenterTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomerDesignCenter value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<CustomerDesignCenter>(__db) {
      @Override
      public String createQuery() {
        // The id is written back to itself and bound again as the WHERE key, so an update never
        // moves a row to a new key; an entity whose id matches no row changes nothing.
        return "UPDATE OR ABORT `CustomerDesignCenterTable` SET `_id` = ?,`design_center_id` = ?,`sent_date` = ?,`design_center_data` = ?,`customer_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomerDesignCenter value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDesignCenterId());
        final String _tmp = DatabaseConverters.calendarToString(value.getSentDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1 = DatabaseConverters.designCenterToJson(value.getDesignCenterData());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        stmt.bindLong(5, value.getCustomerId());
        stmt.bindLong(6, value.getId());
      }
    };
    // One compiled statement kept for deleteByCustomer and handed out by acquire and release, so
    // it is not rebuilt on each call.
    this.deleteByCustomerStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from CustomerDesignCenterTable where customer_id=?";
        return _query;
      }
    };
  }

  @Override
  public void deleteByCustomer(final int customerId) {
    // Checks that the call is not made from within a suspending transaction before any statement
    // is touched.
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteByCustomerStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, customerId);
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the delete back. The statement is released only after the transaction ends, so the next call
    // can acquire it again.
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.deleteByCustomerStatement.release(_stmt);
    }
  }

  @Override
  public List<CustomerDesignCenter> findByCustomer(final int customerId) {
    // Returns every row for the customer, or an empty list when none match.
    final String _sql = "select * from CustomerDesignCenterTable where customer_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // rather than reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDesignCenterId = CursorUtil.getColumnIndexOrThrow(_cursor, "design_center_id");
      final int _cursorIndexOfSentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_date");
      final int _cursorIndexOfDesignCenterData = CursorUtil.getColumnIndexOrThrow(_cursor, "design_center_data");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final List<CustomerDesignCenter> _result = new ArrayList<CustomerDesignCenter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CustomerDesignCenter _item;
        _item = new CustomerDesignCenter();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpDesignCenterId;
        _tmpDesignCenterId = _cursor.getInt(_cursorIndexOfDesignCenterId);
        _item.setDesignCenterId(_tmpDesignCenterId);
        final String _tmp;
        // Sent date and design data come back as strings and are rebuilt with the converters that
        // wrote them.
        _tmp = _cursor.getString(_cursorIndexOfSentDate);
        _item.setSentDate(DatabaseConverters.stringToCalendar(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDesignCenterData);
        _item.setDesignCenterData(DatabaseConverters.designCenterFromJson(_tmp_1));
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _item.setCustomerId(_tmpCustomerId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final CustomerDesignCenter values) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Matches only on _id; the entity's other fields play no part in the delete.
      deleteAdapter.handle(values);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public long insert(final CustomerDesignCenter values) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Returns the row id of the new row; on a conflict OR ABORT throws, and the transaction is
      // not marked successful.
      long _result = insertAdapter.insertAndReturnId(values);
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void update(final CustomerDesignCenter values) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      updateAdapter.handle(values);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void insert(final BaseTable value) {
    // Any BaseTable that is not a CustomerDesignCenter makes this cast throw ClassCastException;
    // the new row id is dropped.
    insert((CustomerDesignCenter) value);
  }

  @Override
  public void update(final BaseTable value) {
    update((CustomerDesignCenter) value);
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    // Same cast as above, but the row id from the typed insert is passed back.
    return insert((CustomerDesignCenter) value);
  }

  @Override
  public long insertAndReturnId(final CustomerDesignCenter value) {
    return insert(value);
  }

  @Override
  public void delete(final BaseTable value) {
    delete((CustomerDesignCenter) value);
  }
}
