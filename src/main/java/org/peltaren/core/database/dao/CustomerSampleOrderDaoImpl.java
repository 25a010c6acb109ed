/*
 * Implements CustomerSampleOrderDao against a RoomDatabase using statements built once in the
 * constructor: insert, update and delete adapters that bind a CustomerSampleOrder's fields to
 * numbered placeholders, and a shared delete-by-customer statement. The entity-typed writes first
 * run a guard check (off the main thread, or for deleteSampleOrder no suspending transaction).
 * They then run inside begin, setTransactionSuccessful and endTransaction, so an exception skips
 * the success mark and the transaction rolls back. The query method maps cursor rows into new
 * entities, converting the saved date through DatabaseConverters. The generic BaseTable methods
 * hand this DAO and the value to DaoWriteAdapters.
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
import java.util.Calendar;
import java.util.List;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.CustomerSampleOrder;

public final class CustomerSampleOrderDaoImpl implements CustomerSampleOrderDao {
  /**
   * Database every adapter and statement below is bound to; it also supplies the transaction calls
   * and thread checks.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CustomerSampleOrder> __insertionAdapterOfCustomerSampleOrder;

  private final EntityDeletionOrUpdateAdapter<CustomerSampleOrder> __deletionAdapterOfCustomerSampleOrder;

  private final EntityDeletionOrUpdateAdapter<CustomerSampleOrder> __updateAdapterOfCustomerSampleOrder;

  /**
   * One compiled statement reused across calls; each acquire must be paired with a release so the
   * next caller can get it back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCustomer;

  public CustomerSampleOrderDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in the SQL fixes the placeholder numbers 1 through 14 that bind must fill.
    this.__insertionAdapterOfCustomerSampleOrder = new EntityInsertionAdapter<CustomerSampleOrder>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid: binding 0
        // inserts a fresh row, while binding 42 inserts with id 42 and, under OR ABORT, throws if
        // 42 already exists.
        return "INSERT OR ABORT INTO `CustomerSampleOrderTable` (`_id`,`image_path`,`saved_date`,`name`,`shape_name`,`part_number`,`first_name`,`street_address`,`city`,`state`,`zip_code`,`phone`,`customer_id`,`product_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomerSampleOrder value) {
        stmt.bindLong(1, value.getId());
        if (value.getImagePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImagePath());
        }
        final String _tmp;
        // The Calendar is stored as text; a null from the converter is bound as SQL NULL rather
        // than passed to bindString.
        _tmp = DatabaseConverters.calendarToString(value.getSavedDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // The model's product name goes into the column called name, placeholder 4.
        if (value.getProductName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProductName());
        }
        if (value.getShapeName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getShapeName());
        }
        if (value.getPartNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPartNumber());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFirstName());
        }
        if (value.getStreetAddress() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStreetAddress());
        }
        if (value.getCity() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCity());
        }
        if (value.getState() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getState());
        }
        if (value.getZipCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getZipCode());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPhone());
        }
        // customer_id and product_id are bound directly as integers, with no NULL branch.
        stmt.bindLong(13, value.getCustomerId());
        stmt.bindLong(14, value.getProductId());
      }
    };
    // Deletion matches on _id only; every other field of the passed order is ignored.
    this.__deletionAdapterOfCustomerSampleOrder = new EntityDeletionOrUpdateAdapter<CustomerSampleOrder>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CustomerSampleOrderTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomerSampleOrder value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCustomerSampleOrder = new EntityDeletionOrUpdateAdapter<CustomerSampleOrder>(__db) {
      @Override
      public String createQuery() {
        // Rewrites all 14 columns of the row whose _id equals placeholder 15; if no row has that
        // id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `CustomerSampleOrderTable` SET `_id` = ?,`image_path` = ?,`saved_date` = ?,`name` = ?,`shape_name` = ?,`part_number` = ?,`first_name` = ?,`street_address` = ?,`city` = ?,`state` = ?,`zip_code` = ?,`phone` = ?,`customer_id` = ?,`product_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomerSampleOrder value) {
        stmt.bindLong(1, value.getId());
        if (value.getImagePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImagePath());
        }
        final String _tmp;
        _tmp = DatabaseConverters.calendarToString(value.getSavedDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getProductName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProductName());
        }
        if (value.getShapeName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getShapeName());
        }
        if (value.getPartNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPartNumber());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFirstName());
        }
        if (value.getStreetAddress() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStreetAddress());
        }
        if (value.getCity() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCity());
        }
        if (value.getState() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getState());
        }
        if (value.getZipCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getZipCode());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPhone());
        }
        stmt.bindLong(13, value.getCustomerId());
        stmt.bindLong(14, value.getProductId());
        // Placeholder 15 is the WHERE key, the same id bound to placeholder 1, so the primary key
        // is written back unchanged.
        stmt.bindLong(15, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByCustomer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single ? is filled on each call by deleteByCustomerId.
        final String _query = "delete from CustomerSampleOrderTable where customer_id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertSampleOrder(final CustomerSampleOrder values) {
    // Blocking write that throws on the main thread; if insert throws, for example on an OR ABORT
    // conflict, setTransactionSuccessful is skipped and the transaction rolls back.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCustomerSampleOrder.insert(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertSampleOrderAndGetId(final CustomerSampleOrder values) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCustomerSampleOrder.insertAndReturnId(values);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSampleOrder(final CustomerSampleOrder values) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // handle runs the update for this one object and its affected-row count is discarded, so a
      // missing row goes unnoticed.
      __updateAdapterOfCustomerSampleOrder.handle(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByCustomerId(final int customerId) {
    __db.assertNotMainThread();
    // The statement is acquired and bound before the transaction starts; release sits in finally
    // so the shared statement is returned even when executeUpdateDelete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCustomer.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, customerId);
    __db.beginTransaction();
    try {
      // Deletes every order of the customer; zero matching rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByCustomer.release(_stmt);
    }
  }

  @Override
  public List<CustomerSampleOrder> findSampleOrdersByCustomerId(final int customerId) {
    // Room pools query objects; acquire with 1 reserves one argument slot, and the release in
    // finally returns it to the pool.
    final String _sql = "select * from CustomerSampleOrderTable where customer_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop; a missing column throws
      // instead of reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfSavedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_date");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfShapeName = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_name");
      final int _cursorIndexOfPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "part_number");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "street_address");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      // Pre-sized to the row count; with no matching rows the method returns this empty list, not
      // null.
      final List<CustomerSampleOrder> _result = new ArrayList<CustomerSampleOrder>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CustomerSampleOrder _item;
        _item = new CustomerSampleOrder();
        final int _tmpId;
        // _id is read as an int and stored through setRowId.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setRowId(_tmpId);
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        _item.setImagePath(_tmpImagePath);
        final Calendar _tmpSavedDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSavedDate);
        // The text goes back through DatabaseConverters; a NULL column makes getString return
        // null, and that null is what reaches stringToCalendar.
        _tmpSavedDate = DatabaseConverters.stringToCalendar(_tmp);
        _item.setSavedDate(_tmpSavedDate);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        _item.setProductName(_tmpProductName);
        final String _tmpShapeName;
        _tmpShapeName = _cursor.getString(_cursorIndexOfShapeName);
        _item.setShapeName(_tmpShapeName);
        final String _tmpPartNumber;
        _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
        _item.setPartNumber(_tmpPartNumber);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpStreetAddress;
        _tmpStreetAddress = _cursor.getString(_cursorIndexOfStreetAddress);
        _item.setStreetAddress(_tmpStreetAddress);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpZipCode;
        _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
        _item.setZipCode(_tmpZipCode);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _item.setCustomerId(_tmpCustomerId);
        final long _tmpProductId;
        // product_id is read as a long, while customer_id above is read as an int.
        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
        _item.setProductId(_tmpProductId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteValues(final BaseTable value) {
    // The BaseTable entry points delegate in pairs: deleteValues and delete call deleteRecord,
    // updateValues and update call updateRecord, and both insert variants call insertRecord.
    DaoWriteAdapters.deleteRecord(this, value);
  }

  @Override
  public long insertValuesAndGetId(final BaseTable value) {
    return DaoWriteAdapters.insertRecord(this, value);
  }

  @Override
  public void updateValues(final BaseTable value) {
    DaoWriteAdapters.updateRecord(this, value);
  }

  @Override
  public void delete(final BaseTable value) {
    DaoWriteAdapters.deleteRecord(this, value);
  }

  @Override
  public void update(final BaseTable value) {
    DaoWriteAdapters.updateRecord(this, value);
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    return DaoWriteAdapters.insertRecord(this, value);
  }

  @Override
  public void deleteSampleOrder(final CustomerSampleOrder sampleOrder) {
    // Checks that no suspending transaction is open, rather than the thread check the other writes
    // use; the delete still runs in its own transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCustomerSampleOrder.handle(sampleOrder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
