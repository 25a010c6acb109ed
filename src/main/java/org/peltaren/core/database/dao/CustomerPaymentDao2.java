/*
 * Maps CustomerPayment objects to and from rows of CustomerPaymentTable through a RoomDatabase. It
 * serves both the payment-specific methods of CustomerPaymentDao and the generic BaseTable entry
 * points, which cast and forward to the payment ones. The constructor builds four reusable
 * statements once: insert, delete by id, full-row update by id, and delete by customer. Each
 * direct write runs one of them inside a transaction, so a failure rolls that write back. Reads
 * acquire a pooled query, bind the ids, walk the cursor and convert each row column by column,
 * with dates passing through DatabaseConverters.
 */
package org.peltaren.core.database.dao;

import org.peltaren.core.database.BaseTable;

import java.util.Calendar;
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
import org.peltaren.core.model.CustomerPayment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class CustomerPaymentDao2 implements CustomerPaymentDao {
  /**
   * Database that every read query runs against and whose transactions wrap every write here.
   */
  private final RoomDatabase db;

  /**
   * Insert statement for full rows; insertPaymentAndGetId is its only direct user, and the other
   * insert entry points reach it through that method.
   */
  private final EntityInsertionAdapter<CustomerPayment> __insertionAdapterOfCustomerPayment;

  /**
   * Deletes one row matched by the entity's _id alone; the other fields of the passed payment play
   * no part.
   */
  private final EntityDeletionOrUpdateAdapter<CustomerPayment> __deletionAdapterOfCustomerPayment;

  /**
   * Rewrites all ten columns of the row whose _id equals the entity's id; reached through
   * updateRow.
   */
  private final EntityDeletionOrUpdateAdapter<CustomerPayment> __updateAdapterOfCustomerPayment;

  /**
   * Customer-wide delete, kept as a shared statement so its compiled form can be reused;
   * deleteCustomerPayments must release whatever it acquires.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCustomerPayments;

  public CustomerPaymentDao2(final RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfCustomerPayment = new EntityInsertionAdapter<CustomerPayment>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so a payment that has not been saved yet leaves
        // _id for the database to fill instead of storing 0. OR ABORT makes a constraint conflict
        // fail the statement with an exception rather than replace or skip the existing row.
        return "INSERT OR ABORT INTO `CustomerPaymentTable` (`_id`,`amount`,`title`,`notes`,`date`,`parent_payment_id`,`is_done`,`type`,`customer_id`,`date_end`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final CustomerPayment entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getAmount());
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        if (entity.getNotes() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getNotes());
        }
        // The start date is stored as the string that calendarToString produces; a null result
        // becomes a NULL column.
        final String _tmp = DatabaseConverters.calendarToString(entity.getDate());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        // parent_payment_id and customer_id are bound with bindLong, so they are always written as
        // numbers and never as NULL.
        statement.bindLong(6, entity.getParentId());
        // is_done is stored as the integer from booleanToInt and read back with intToBoolean.
        statement.bindLong(7, DatabaseConverters.booleanToInt(entity.isDone()));
        statement.bindLong(8, entity.getType());
        statement.bindLong(9, entity.getCustomerId());
        final String _tmp_2 = DatabaseConverters.calendarToString(entity.getDateEnd());
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfCustomerPayment = new EntityDeletionOrUpdateAdapter<CustomerPayment>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CustomerPaymentTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final CustomerPayment entity) {
        // When no row has this id the delete affects nothing and no error is raised.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfCustomerPayment = new EntityDeletionOrUpdateAdapter<CustomerPayment>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT turns a constraint conflict into an exception, which rolls back the transaction
        // opened in updateRow.
        return "UPDATE OR ABORT `CustomerPaymentTable` SET `_id` = ?,`amount` = ?,`title` = ?,`notes` = ?,`date` = ?,`parent_payment_id` = ?,`is_done` = ?,`type` = ?,`customer_id` = ?,`date_end` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final CustomerPayment entity) {
        // Parameters 1 to 10 are bound exactly as in the insert adapter, so a column added there
        // must be added here in the same position.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getAmount());
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        if (entity.getNotes() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getNotes());
        }
        final String _tmp = DatabaseConverters.calendarToString(entity.getDate());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        statement.bindLong(6, entity.getParentId());
        statement.bindLong(7, DatabaseConverters.booleanToInt(entity.isDone()));
        statement.bindLong(8, entity.getType());
        statement.bindLong(9, entity.getCustomerId());
        final String _tmp_2 = DatabaseConverters.calendarToString(entity.getDateEnd());
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_2);
        }
        // Parameter 11 feeds the WHERE clause; because it equals the id bound to parameter 1, the
        // row keeps its key.
        statement.bindLong(11, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteCustomerPayments = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every payment of one customer in a single statement, whatever its parent link.
        final String _query = "delete from CustomerPaymentTable where customer_id=?";
        return _query;
      }
    };
  }

  @Override
  public void deletePayment(final CustomerPayment values) {
    // Throws IllegalStateException when the caller inherited a suspending transaction's context
    // but is not inside that transaction; every method here checks this before touching the
    // database.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // handle binds the payment's id and runs the delete; the affected-row count it returns is
      // dropped, so callers cannot tell whether anything was removed.
      this.__deletionAdapterOfCustomerPayment.handle(values);
      // Marking success before endTransaction makes it commit; an exception from handle skips this
      // line, and endTransaction in finally then rolls back.
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteCustomerPayments(final int customerId) {
    this.db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement when it is free, or a new one when another
    // call holds it; release in finally is needed in either case.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteCustomerPayments.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, customerId);
    this.db.beginTransaction();
    try {
      // The count of removed rows is not passed on; a customer with no payments is not an error.
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      // Runs even when the delete throws, so the shared statement is freed for the next call.
      this.__preparedStmtOfDeleteCustomerPayments.release(_stmt);
    }
  }

  @Override
  public List<CustomerPayment> getUnassignedPayments(final int customerId) {
    // A payment counts as unassigned when its parent link is NULL, -1 or an empty string. For
    // example, with customerId 5, a row with customer_id 5 and parent_payment_id -1 is returned,
    // while rows (customer 5, parent 12) and (customer 6, parent -1) are not.
    final String _sql = "select * from CustomerPaymentTable where (parent_payment_id IS NULL  OR parent_payment_id==-1 OR parent_payment_id=='')  AND customer_id=?";
    // Pooled query object sized for one argument; it goes back to the pool through release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    this.db.assertNotSuspendingTransaction();
    // Runs without copying the cursor and without a cancellation signal, so rows are read from the
    // live cursor inside the try block.
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // IllegalArgumentException here instead of a wrong value being read later.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfParentPaymentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_payment_id");
      final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "is_done");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "date_end");
      // Sized from the cursor's row count; when nothing matches the method returns an empty list,
      // not null.
      final List<CustomerPayment> _result = new ArrayList<CustomerPayment>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CustomerPayment _item;
        _item = new CustomerPayment();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpCash;
        _tmpCash = _cursor.getLong(_cursorIndexOfAmount);
        _item.setAmount(_tmpCash);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _item.setNotes(_tmpNotes);
        final Calendar _tmpDate;
        // Date strings go back through stringToCalendar, the inverse of the converter the adapters
        // use when binding.
        _tmpDate = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate));
        _item.setDate(_tmpDate);
        final int _tmpParentPaymentId;
        _tmpParentPaymentId = _cursor.getInt(_cursorIndexOfParentPaymentId);
        _item.setParentId(_tmpParentPaymentId);
        final boolean _tmpIsDone;
        _tmpIsDone = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsDone));
        _item.setDone(_tmpIsDone);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _item.setCustomerId(_tmpCustomerId);
        final Calendar _tmpDateEnd;
        _tmpDateEnd = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDateEnd));
        _item.setDateEnd(_tmpDateEnd);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on a normal return and on any
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CustomerPayment> getChildPayments(final int mainPaymentId) {
    // Returns only direct children of mainPaymentId, not the parent row itself; with no ORDER BY
    // the row order is not fixed.
    final String _sql = "select * from CustomerPaymentTable where parent_payment_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mainPaymentId);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfParentPaymentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_payment_id");
      final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "is_done");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "date_end");
      final List<CustomerPayment> _result = new ArrayList<CustomerPayment>(_cursor.getCount());
      // Each row builds a new CustomerPayment with the same column-to-setter mapping as
      // getUnassignedPayments.
      while (_cursor.moveToNext()) {
        final CustomerPayment _item;
        _item = new CustomerPayment();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpCash;
        _tmpCash = _cursor.getLong(_cursorIndexOfAmount);
        _item.setAmount(_tmpCash);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _item.setNotes(_tmpNotes);
        final Calendar _tmpDate;
        _tmpDate = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate));
        _item.setDate(_tmpDate);
        final int _tmpParentPaymentId;
        _tmpParentPaymentId = _cursor.getInt(_cursorIndexOfParentPaymentId);
        _item.setParentId(_tmpParentPaymentId);
        final boolean _tmpIsDone;
        _tmpIsDone = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsDone));
        _item.setDone(_tmpIsDone);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _item.setCustomerId(_tmpCustomerId);
        final Calendar _tmpDateEnd;
        _tmpDateEnd = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDateEnd));
        _item.setDateEnd(_tmpDateEnd);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertPaymentAndGetId(final CustomerPayment values) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Returns the new row's id, which for a payment passed with id 0 is the value the database
      // chose; nothing here writes that id back into the payment object.
      final long _result = this.__insertionAdapterOfCustomerPayment.insertAndReturnId(values);
      this.db.setTransactionSuccessful();
      // The return inside try still runs endTransaction in finally, so the caller gets the id only
      // after the commit.
      return _result;
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public CustomerPayment getPaymentById(final int paymentId) {
    final String _sql = "select * from CustomerPaymentTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, paymentId);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfParentPaymentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_payment_id");
      final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "is_done");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "date_end");
      final CustomerPayment _result;
      // Only the first row is read; with no match the method returns null rather than throwing, so
      // callers must check for null.
      if (_cursor.moveToFirst()) {
        _result = new CustomerPayment();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpCash;
        _tmpCash = _cursor.getLong(_cursorIndexOfAmount);
        _result.setAmount(_tmpCash);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _result.setNotes(_tmpNotes);
        final Calendar _tmpDate;
        _tmpDate = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate));
        _result.setDate(_tmpDate);
        final int _tmpParentPaymentId;
        _tmpParentPaymentId = _cursor.getInt(_cursorIndexOfParentPaymentId);
        _result.setParentId(_tmpParentPaymentId);
        final boolean _tmpIsDone;
        _tmpIsDone = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsDone));
        _result.setDone(_tmpIsDone);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _result.setCustomerId(_tmpCustomerId);
        final Calendar _tmpDateEnd;
        _tmpDateEnd = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDateEnd));
        _result.setDateEnd(_tmpDateEnd);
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
  public List<CustomerPayment> getPaymentChain(final int paymentId) {
    // The same id is bound to both placeholders, so the result is the payment itself plus the rows
    // whose parent is that payment, one level deep. For paymentId 7 with children 8 and 9, and row
    // 10 whose parent is 8, the list holds 7, 8 and 9 but not 10.
    final String _sql = "select * from CustomerPaymentTable where _id=? OR parent_payment_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, paymentId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, paymentId);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfParentPaymentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_payment_id");
      final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "is_done");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "date_end");
      final List<CustomerPayment> _result = new ArrayList<CustomerPayment>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CustomerPayment _item;
        _item = new CustomerPayment();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpCash;
        _tmpCash = _cursor.getLong(_cursorIndexOfAmount);
        _item.setAmount(_tmpCash);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _item.setNotes(_tmpNotes);
        final Calendar _tmpDate;
        _tmpDate = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate));
        _item.setDate(_tmpDate);
        final int _tmpParentPaymentId;
        _tmpParentPaymentId = _cursor.getInt(_cursorIndexOfParentPaymentId);
        _item.setParentId(_tmpParentPaymentId);
        final boolean _tmpIsDone;
        _tmpIsDone = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsDone));
        _item.setDone(_tmpIsDone);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _item.setCustomerId(_tmpCustomerId);
        final Calendar _tmpDateEnd;
        _tmpDateEnd = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDateEnd));
        _item.setDateEnd(_tmpDateEnd);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateRow(final CustomerPayment values) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Matches by id; when no row has that id nothing changes and no error is raised, so a
      // missing payment is not inserted.
      this.__updateAdapterOfCustomerPayment.handle(values);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteEntity(final BaseTable value) {
    // The BaseTable must be a CustomerPayment, otherwise the cast throws ClassCastException before
    // anything is deleted.
    deletePayment((CustomerPayment) value);
  }

  @Override
  public long insertEntity(final BaseTable value) {
    // Same cast rule as deleteEntity; returns the id from insertPaymentAndGetId.
    return insertPaymentAndGetId((CustomerPayment) value);
  }

  @Override
  public void delete(final BaseTable value) {
    // Same behavior as deleteEntity; both generic delete entry points end in deletePayment.
    deletePayment((CustomerPayment) value);
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    // Same cast and result as insertEntity.
    return insertPaymentAndGetId((CustomerPayment) value);
  }

  @Override
  public void insertPayment(final CustomerPayment values) {
    // The new id is discarded; callers that need it use insertPaymentAndGetId.
    insertPaymentAndGetId(values);
  }

  @Override
  public void updateEntity(final BaseTable value) {
    // Casts like the other generic methods and updates through updateRow.
    updateRow((CustomerPayment) value);
  }

  @Override
  public void update(final BaseTable value) {
    updateRow((CustomerPayment) value);
  }
}
