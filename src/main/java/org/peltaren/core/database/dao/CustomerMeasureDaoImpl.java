/*
 * Stores and queries CustomerMeasureTable rows, each tying a customer id to a measure id with a
 * PDF path, address, order id and date, using Room over SQLite. The constructor builds insert,
 * update and delete adapters and three shared statements on the one RoomDatabase, and the write
 * methods run them inside transactions. Blocking reads bind a pooled RoomSQLiteQuery, map the
 * cursor into model objects and release the cursor and the query in finally blocks. Observable
 * reads return LiveData or Flowable that rerun when their listed tables change, and they keep the
 * query until finalized. Several queries read MeasureTable through subqueries.
 */
package org.peltaren.core.database.dao;

import org.peltaren.core.database.BaseTable;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.CustomerMaterialListItem;
import org.peltaren.core.model.CustomerMeasure;
import org.peltaren.core.model.EstimateImage;
import org.peltaren.core.model.Measure;

/**
 * Implements CustomerMeasureDao on top of one RoomDatabase; every field is final and set in the
 * constructor, so an instance holds no per-call state apart from the pooled statements it borrows
 * and returns.
 */
@SuppressWarnings("unchecked")
public final class CustomerMeasureDaoImpl implements CustomerMeasureDao {
  /**
   * The database each adapter, shared statement and query runs against; it also supplies the
   * transaction calls and the invalidation tracker that drives the LiveData result.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole CustomerMeasure with INSERT OR REPLACE; used by insertMeasureAndGetId and,
   * through it, by insertMeasure and insert.
   */
  private final EntityInsertionAdapter<CustomerMeasure> __insertionAdapterOfCustomerMeasure;

  /**
   * Deletes a row matched only by the entity's id; the other fields of the passed object play no
   * part.
   */
  private final EntityDeletionOrUpdateAdapter<CustomerMeasure> __deletionAdapterOfCustomerMeasure;

  /**
   * Rewrites every column of the row whose _id equals the entity's id; used by updateMeasure.
   */
  private final EntityDeletionOrUpdateAdapter<CustomerMeasure> __updateAdapterOfCustomerMeasure;

  /**
   * Reusable two-argument statement that sets pdf_path for one _id; borrowed and returned by
   * updatePdfPath.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePdfPath;

  /**
   * Reusable one-argument statement that sets measure_id to -1 for one _id; borrowed and returned
   * by unlinkMeasure.
   */
  private final SharedSQLiteStatement __preparedStmtOfUnlinkMeasure;

  /**
   * Reusable one-argument statement that removes every row of one customer; borrowed and returned
   * by deleteByCustomer.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCustomer;

  /**
   * Only builds the adapter and statement objects with their SQL text; no query runs here, so the
   * tables need not exist until a method is first called.
   */
  public CustomerMeasureDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomerMeasure = new EntityInsertionAdapter<CustomerMeasure>(__db) {
      @Override
      public String createQuery() {
        // The seven placeholders follow the column list in order, and the bind method below must
        // keep that order. nullif turns an id of 0 into NULL, so an entity still holding id 0 is
        // not written under key 0. With OR REPLACE, a row that clashes on a unique key, such as an
        // existing nonzero _id, is replaced instead of making the insert fail.
        return "INSERT OR REPLACE INTO `CustomerMeasureTable` (`_id`,`customer_id`,`measure_id`,`pdf_path`,`address`,`order_id`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final CustomerMeasure value) {
        // Index 1 is _id, then customer_id, measure_id, pdf_path, address, order_id and date;
        // moving a column in the SQL above without moving its bind here would store values in the
        // wrong columns.
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getCustomerId());
        statement.bindLong(3, value.getMeasureId());
        // bindString does not accept null, so each nullable string is checked and a null is stored
        // as SQL NULL.
        if (value.getPdfPath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getPdfPath());
        }
        if (value.getAddress() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getAddress());
        }
        if (value.getOrderId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getOrderId());
        }
        // The Calendar is stored as whatever text DatabaseConverters.calendarToString produces;
        // when that is null the column gets NULL, and reads turn it back with stringToCalendar.
        final String _tmp = DatabaseConverters.calendarToString(value.getDate());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
      }
    };
    this.__deletionAdapterOfCustomerMeasure = new EntityDeletionOrUpdateAdapter<CustomerMeasure>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound, so a CustomerMeasure built with just the right id is
        // enough to delete its row.
        return "DELETE FROM `CustomerMeasureTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final CustomerMeasure value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCustomerMeasure = new EntityDeletionOrUpdateAdapter<CustomerMeasure>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 7 set the columns in the same order as the insert, and placeholder 8
        // is the WHERE key. OR ABORT makes a constraint clash fail the statement instead of
        // replacing another row.
        return "UPDATE OR ABORT `CustomerMeasureTable` SET `_id` = ?,`customer_id` = ?,`measure_id` = ?,`pdf_path` = ?,`address` = ?,`order_id` = ?,`date` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final CustomerMeasure value) {
        // The SET list rewrites _id with the same id that is bound for the WHERE, so the row keeps
        // its key.
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getCustomerId());
        statement.bindLong(3, value.getMeasureId());
        if (value.getPdfPath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getPdfPath());
        }
        if (value.getAddress() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getAddress());
        }
        if (value.getOrderId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getOrderId());
        }
        final String _tmp = DatabaseConverters.calendarToString(value.getDate());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        // The WHERE key is the object's current id; if no row has that id, the update changes
        // nothing and raises no error.
        statement.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfUpdatePdfPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new path and the second is the row id; updatePdfPath binds
        // them in that order.
        return "update CustomerMeasureTable set pdf_path=? where _id=?";
      }
    };
    this.__preparedStmtOfUnlinkMeasure = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the measure link is replaced, with -1; the row and its PDF path stay, but lookups
        // by the old measure id no longer find it.
        return "update CustomerMeasureTable set measure_id=-1 where _id=?";
      }
    };
    this.__preparedStmtOfDeleteByCustomer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes any number of rows, zero included, for the bound customer id.
        return "delete from CustomerMeasureTable where customer_id=?";
      }
    };
  }

  /**
   * Runs the update adapter inside a transaction; the count of changed rows it gets back is
   * dropped, so a missing row goes unnoticed by the caller.
   */
  @Override
  public void updateMeasure(final CustomerMeasure measure) {
    // Room throws here if the call is made inside a suspending transaction, where a blocking
    // transaction on this thread is not allowed.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only when handle returns normally; if handle throws,
    // endTransaction in the finally block rolls the change back.
    __db.beginTransaction();
    try {
      __updateAdapterOfCustomerMeasure.handle(measure);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by id inside a transaction; deleting an id that has no row changes nothing and raises
   * no error.
   */
  @Override
  public void deleteMeasure(final CustomerMeasure measure) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCustomerMeasure.handle(measure);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the row id that the insert produced, read inside the transaction and handed back only
   * after the finally block has ended it.
   */
  @Override
  public long insertMeasureAndGetId(final CustomerMeasure measure) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR REPLACE the returned id is that of the newly written row, and for an entity with
      // id 0 it is the key the database picked, since nullif stored NULL there.
      final long _result = __insertionAdapterOfCustomerMeasure.insertAndReturnId(measure);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePdfPath(final int id, final String pdfPath) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is borrowed before the transaction and given back in the finally block,
    // so an exception during binding or execution still returns it for the next caller.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePdfPath.acquire();
    if (pdfPath == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, pdfPath);
    }
    // Position 2 is the WHERE _id, following the SQL text rather than the parameter order, which
    // lists id first.
    _stmt.bindLong(2, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePdfPath.release(_stmt);
    }
  }

  @Override
  public void unlinkMeasure(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUnlinkMeasure.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUnlinkMeasure.release(_stmt);
    }
  }

  @Override
  public void deleteByCustomer(final int customerId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCustomer.acquire();
    _stmt.bindLong(1, customerId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByCustomer.release(_stmt);
    }
  }

  @Override
  public LiveData<List<EstimateImage>> observeMeasureDetailsByCustomer(final int customerId) {
    // The two scalar subqueries each pick a column from the MeasureTable row whose _id equals this
    // row's measure_id; when no such row exists, as after unlinkMeasure sets -1, both come back
    // NULL while the customer row is still listed.
    final String _sql = "select *, (select name from MeasureTable where _id=CustomerMeasureTable.measure_id) as name, (select camera_position from MeasureTable where _id=CustomerMeasureTable.measure_id) as camera_position  from CustomerMeasureTable where customer_id=? order by date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    // Both tables are watched because the result mixes their columns, so a change to either reruns
    // the callable and pushes a fresh list to active observers.
    return __db.getInvalidationTracker().createLiveData(new String[] {"MeasureTable", "CustomerMeasureTable"}, false, new Callable<List<EstimateImage>>() {
      @Override
      public List<EstimateImage> call() throws Exception {
        // Each rerun opens a new cursor on the same bound query; the cursor is closed in the
        // finally block, but the query is kept for later reruns.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfMeasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
          final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCameraPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_position");
          // getCount only sizes the list up front; rows are added one per moveToNext.
          final List<EstimateImage> _result = new ArrayList<EstimateImage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // The embedded customer measure is left null when all of its columns are null
            final CustomerMeasure _tmpCustomerMeasure;
            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCustomerId)
                && _cursor.isNull(_cursorIndexOfMeasureId) && _cursor.isNull(_cursorIndexOfPdfPath)
                && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfOrderId)
                && _cursor.isNull(_cursorIndexOfDate)) {
              _tmpCustomerMeasure = null;
            } else {
              _tmpCustomerMeasure = new CustomerMeasure();
              // A non-null row is copied column by column into a new CustomerMeasure, with the
              // date text rebuilt by DatabaseConverters.stringToCalendar.
              _tmpCustomerMeasure.setId(_cursor.getInt(_cursorIndexOfId));
              _tmpCustomerMeasure.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId));
              _tmpCustomerMeasure.setMeasureId(_cursor.getInt(_cursorIndexOfMeasureId));
              _tmpCustomerMeasure.setPdfPath(_cursor.getString(_cursorIndexOfPdfPath));
              _tmpCustomerMeasure.setAddress(_cursor.getString(_cursorIndexOfAddress));
              _tmpCustomerMeasure.setOrderId(_cursor.getString(_cursorIndexOfOrderId));
              _tmpCustomerMeasure.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate)));
            }
            final EstimateImage _item;
            _item = new EstimateImage();
            _item.setName(_cursor.getString(_cursorIndexOfName));
            // camera_position is stored as JSON text and turned into a position object by
            // DatabaseConverters.positionFromJson, so a NULL from the subquery reaches that
            // converter.
            _item.setCameraPosition(DatabaseConverters.positionFromJson(_cursor.getString(_cursorIndexOfCameraPosition)));
            _item.setCustomerMeasurement(_tmpCustomerMeasure);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is returned to Room's pool only when the callable is garbage collected, since
      // the LiveData may rerun it at any time before that.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public CustomerMeasure findMeasureById(final int id) {
    final String _sql = "select * from CustomerMeasureTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The query runs straight on the database; the false argument asks for no copy of the cursor,
    // and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name; getColumnIndexOrThrow fails with an exception
      // if the table lacks one of them.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfMeasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
      final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final CustomerMeasure _result;
      // Only the first row is read; with a primary key lookup there is at most one, and an empty
      // cursor gives null.
      if (_cursor.moveToFirst()) {
        _result = new CustomerMeasure();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _result.setCustomerId(_tmpCustomerId);
        final int _tmpMeasureId;
        _tmpMeasureId = _cursor.getInt(_cursorIndexOfMeasureId);
        _result.setMeasureId(_tmpMeasureId);
        final String _tmpPdfPath;
        _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
        _result.setPdfPath(_tmpPdfPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        _result.setOrderId(_tmpOrderId);
        final Calendar _tmpDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDate);
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
        _result.setDate(_tmpDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, so the pooled query is never
      // reused while a cursor from it is still open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CustomerMeasure findByMeasureAndCustomer(final int customerId, final int measureId) {
    final String _sql = "select * from CustomerMeasureTable where measure_id=? AND customer_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The measure id goes into placeholder 1 and the customer id into placeholder 2, following the
    // order of the SQL and not the order of the parameters.
    _statement.bindLong(_argIndex, measureId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, customerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfMeasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
      final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final CustomerMeasure _result;
      if (_cursor.moveToFirst()) {
        _result = new CustomerMeasure();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _result.setCustomerId(_tmpCustomerId);
        final int _tmpMeasureId;
        _tmpMeasureId = _cursor.getInt(_cursorIndexOfMeasureId);
        _result.setMeasureId(_tmpMeasureId);
        final String _tmpPdfPath;
        _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
        _result.setPdfPath(_tmpPdfPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        _result.setOrderId(_tmpOrderId);
        final Calendar _tmpDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDate);
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
        _result.setDate(_tmpDate);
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
  public CustomerMeasure findByCustomerAndPdfName(final int customerId, final String name) {
    // name is used as a LIKE pattern, so it must carry its own % or _ wildcards to match part of a
    // path; for example "%report.pdf" matches any path ending that way, while a bare name must
    // equal the whole path, ignoring ASCII case.
    final String _sql = "select * from CustomerMeasureTable where customer_id=? AND pdf_path like ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    // A null name is bound as NULL; LIKE against NULL is never true, so the method then returns
    // null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfMeasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
      final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final CustomerMeasure _result;
      if (_cursor.moveToFirst()) {
        _result = new CustomerMeasure();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _result.setCustomerId(_tmpCustomerId);
        final int _tmpMeasureId;
        _tmpMeasureId = _cursor.getInt(_cursorIndexOfMeasureId);
        _result.setMeasureId(_tmpMeasureId);
        final String _tmpPdfPath;
        _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
        _result.setPdfPath(_tmpPdfPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        _result.setOrderId(_tmpOrderId);
        final Calendar _tmpDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDate);
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
        _result.setDate(_tmpDate);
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
  public List<CustomerMeasure> getMeasuresByCustomer(final int customerId) {
    final String _sql = "select * from CustomerMeasureTable where customer_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfMeasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
      final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final List<CustomerMeasure> _result = new ArrayList<CustomerMeasure>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CustomerMeasure _item;
        _item = new CustomerMeasure();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _item.setCustomerId(_tmpCustomerId);
        final int _tmpMeasureId;
        _tmpMeasureId = _cursor.getInt(_cursorIndexOfMeasureId);
        _item.setMeasureId(_tmpMeasureId);
        final String _tmpPdfPath;
        _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
        _item.setPdfPath(_tmpPdfPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        _item.setOrderId(_tmpOrderId);
        final Calendar _tmpDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDate);
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
        _item.setDate(_tmpDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CustomerMeasure> getPdfMeasuresWithSavePath(final int customerId) {
    // Only NULL excludes a row on pdf_path here, so a row whose pdf_path is the empty string is
    // still returned; save_path, in contrast, must also be non-empty. A measure_id of -1 passes
    // only if MeasureTable has a row with that id.
    final String _sql = "select * from CustomerMeasureTable where customer_id=? AND  pdf_path NOT NULL and  measure_id in (select _id from MeasureTable where save_path not null and save_path!='')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfMeasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
      final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final List<CustomerMeasure> _result = new ArrayList<CustomerMeasure>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CustomerMeasure _item;
        _item = new CustomerMeasure();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _item.setCustomerId(_tmpCustomerId);
        final int _tmpMeasureId;
        _tmpMeasureId = _cursor.getInt(_cursorIndexOfMeasureId);
        _item.setMeasureId(_tmpMeasureId);
        final String _tmpPdfPath;
        _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
        _item.setPdfPath(_tmpPdfPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        _item.setOrderId(_tmpOrderId);
        final Calendar _tmpDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDate);
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
        _item.setDate(_tmpDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<Measure>> observeMeasuresWithPdf(final int customerId) {
    // pdf_path in the outer WHERE is MeasureTable's column, not CustomerMeasureTable's, because
    // the outer query reads only MeasureTable; a measure linked to the customer several times
    // still appears once.
    final String _sql = "select * from MeasureTable where _id in (select measure_id from CustomerMeasureTable where customer_id=?) and pdf_path not null";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    // The false argument marks the query as not run inside a transaction; Flowable subscribers get
    // a new list after each change to either named table.
    return RxRoom.createFlowable(__db, false, new String[] {"MeasureTable", "CustomerMeasureTable"}, new Callable<List<Measure>>() {
      @Override
      public List<Measure> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "street_address");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfReportName = CursorUtil.getColumnIndexOrThrow(_cursor, "report_name");
          final int _cursorIndexOfCameraPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_position");
          final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
          final int _cursorIndexOfDiagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "diagram_url");
          final int _cursorIndexOfTilesFile = CursorUtil.getColumnIndexOrThrow(_cursor, "tiles_file");
          final int _cursorIndexOfIsAutosave = CursorUtil.getColumnIndexOrThrow(_cursor, "is_autosave");
          // Each row is copied field by field into a new Measure, with seventeen columns located
          // by name before the loop starts.
          final List<Measure> _result = new ArrayList<Measure>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Measure _item;
            _item = new Measure();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _item.setCity(_tmpCity);
            final String _tmpStreetAddress;
            _tmpStreetAddress = _cursor.getString(_cursorIndexOfStreetAddress);
            _item.setStreetAddress(_tmpStreetAddress);
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpZipCode;
            _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
            _item.setZipCode(_tmpZipCode);
            final Calendar _tmpDate;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDate);
            _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
            _item.setDate(_tmpDate);
            final String _tmpPdfPath;
            _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
            _item.setPdfPath(_tmpPdfPath);
            final String _tmpImagePath;
            _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
            _item.setImagePath(_tmpImagePath);
            final String _tmpSavePath;
            _tmpSavePath = _cursor.getString(_cursorIndexOfSavePath);
            _item.setSavePath(_tmpSavePath);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpReportName;
            _tmpReportName = _cursor.getString(_cursorIndexOfReportName);
            _item.setReportName(_tmpReportName);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfCameraPosition);
            // camera_position goes through the same JSON converter as in
            // observeMeasureDetailsByCustomer, so both paths build the same position type.
            _item.setCameraPosition(DatabaseConverters.positionFromJson(_tmp_1));
            final String _tmpServerUrl;
            _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl);
            _item.setServerUrl(_tmpServerUrl);
            final String _tmpDiagramUrl;
            _tmpDiagramUrl = _cursor.getString(_cursorIndexOfDiagramUrl);
            _item.setDiagramUrl(_tmpDiagramUrl);
            final String _tmpTilesFile;
            _tmpTilesFile = _cursor.getString(_cursorIndexOfTilesFile);
            _item.setTilesFile(_tmpTilesFile);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsAutosave);
            // is_autosave is read as an integer and turned into a boolean by
            // DatabaseConverters.intToBoolean.
            _item.setAutosave(DatabaseConverters.intToBoolean(_tmp_2));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<CustomerMaterialListItem>> observeMeasureFiles(final int customerId,
      final String date) {
    // The date argument is matched with LIKE against the stored millis rendered as a datetime
    final String _sql = "select _id, customer_id, date, pdf_path as file_path, '' as file_url,(select save_path from MeasureTable where _id=measure_id) as save_path from CustomerMeasureTable where customer_id=? and file_path not null and datetime(date/1000, 'unixepoch') like ? order by date desc";
    // Returns the customer's file rows whose date, turned into SQLite datetime text, matches the
    // LIKE pattern in date. The stored value is divided by 1000 and read as unixepoch seconds, so
    // the query treats date as epoch milliseconds; with integer values, 1500 becomes 1 second. The
    // text has the form YYYY-MM-DD HH:MM:SS, so a pattern of a day followed by % selects that
    // whole day.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // file_path in the WHERE is the alias of pdf_path from the select list, so rows without a PDF
    // path are left out.
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    // A null date is bound as NULL, and LIKE NULL matches nothing, so the stream then emits empty
    // lists.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    // MeasureTable is watched as well because save_path comes from a subquery on it.
    return RxRoom.createFlowable(__db, false, new String[] {"MeasureTable", "CustomerMeasureTable"}, new Callable<List<CustomerMaterialListItem>>() {
      @Override
      public List<CustomerMaterialListItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
          // file_url is the constant '' in the SQL, so every item gets an empty string here, never
          // null.
          final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
          final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
          final List<CustomerMaterialListItem> _result = new ArrayList<CustomerMaterialListItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CustomerMaterialListItem _item;
            _item = new CustomerMaterialListItem();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpCustomerId;
            _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
            _item.setCustomerId(_tmpCustomerId);
            final Calendar _tmpDate;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDate);
            _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
            _item.setDate(_tmpDate);
            final String _tmpFilePath;
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            _item.setFilePath(_tmpFilePath);
            final String _tmpFileUrl;
            _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
            _item.setFileUrl(_tmpFileUrl);
            final String _tmpSavePath;
            _tmpSavePath = _cursor.getString(_cursorIndexOfSavePath);
            // save_path is NULL when no MeasureTable row has this row's measure_id.
            _item.setSavePath(_tmpSavePath);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<CustomerMeasure>> observeMeasuresByCustomer(final int customerId) {
    final String _sql = "select * from CustomerMeasureTable where customer_id=? order by date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    return RxRoom.createFlowable(__db, false, new String[] {"CustomerMeasureTable"}, new Callable<List<CustomerMeasure>>() {
      @Override
      public List<CustomerMeasure> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfMeasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
          final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final List<CustomerMeasure> _result = new ArrayList<CustomerMeasure>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CustomerMeasure _item;
            _item = new CustomerMeasure();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpCustomerId;
            _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
            _item.setCustomerId(_tmpCustomerId);
            final int _tmpMeasureId;
            _tmpMeasureId = _cursor.getInt(_cursorIndexOfMeasureId);
            _item.setMeasureId(_tmpMeasureId);
            final String _tmpPdfPath;
            _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
            _item.setPdfPath(_tmpPdfPath);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            _item.setOrderId(_tmpOrderId);
            final Calendar _tmpDate;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDate);
            _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
            _item.setDate(_tmpDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<CustomerMeasure> getMeasuresByMeasure(final int measureId) {
    final String _sql = "select * from CustomerMeasureTable where measure_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, measureId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfMeasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
      final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final List<CustomerMeasure> _result = new ArrayList<CustomerMeasure>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CustomerMeasure _item;
        _item = new CustomerMeasure();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _item.setCustomerId(_tmpCustomerId);
        final int _tmpMeasureId;
        _tmpMeasureId = _cursor.getInt(_cursorIndexOfMeasureId);
        _item.setMeasureId(_tmpMeasureId);
        final String _tmpPdfPath;
        _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
        _item.setPdfPath(_tmpPdfPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        _item.setOrderId(_tmpOrderId);
        final Calendar _tmpDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDate);
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
        _item.setDate(_tmpDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countMeasuresByCustomer(final int customerId) {
    final String _sql = "select count(*) from CustomerMeasureTable where customer_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) always yields one row, so the 0 branch covers only a cursor with no rows at all.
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

  @Override
  public int countPdfMeasuresByCustomer(final int customerId) {
    final String _sql = "select count(*) from CustomerMeasureTable where customer_id=? AND pdf_path NOT NULL ";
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

  @Override
  public List<String> getOrderIdsWithoutPdf() {
    // The same order id is listed once per matching row, since there is no DISTINCT.
    final String _sql = "select order_id from CustomerMeasureTable where (pdf_path is NULL OR pdf_path='') AND order_id NOT NULL AND order_id!='' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CustomerMeasure> getMeasuresByOrderIds(final String[] orderIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from CustomerMeasureTable where order_id in (");
    // A null array fails here with a NullPointerException before any SQL is built.
    final int _inputSize = orderIds.length;
    // One placeholder per id; for example {"A", "B"} gives order_id in (?,?) with "A" bound at 1
    // and "B" at 2, and an empty array gives an empty list in the parentheses.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the array length because the query has no other placeholders;
    // acquire needs it to size the pooled query.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : orderIds) {
      // A null element is bound as NULL, which IN never matches, so it adds no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfMeasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
      final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final List<CustomerMeasure> _result = new ArrayList<CustomerMeasure>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CustomerMeasure _item_1;
        _item_1 = new CustomerMeasure();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _item_1.setCustomerId(_tmpCustomerId);
        final int _tmpMeasureId;
        _tmpMeasureId = _cursor.getInt(_cursorIndexOfMeasureId);
        _item_1.setMeasureId(_tmpMeasureId);
        final String _tmpPdfPath;
        _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
        _item_1.setPdfPath(_tmpPdfPath);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item_1.setAddress(_tmpAddress);
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        _item_1.setOrderId(_tmpOrderId);
        final Calendar _tmpDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDate);
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
        _item_1.setDate(_tmpDate);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCustomerIdByMeasure(final int measureId) {
    final String _sql = "select customer_id from CustomerMeasureTable where measure_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, measureId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Only the first row is read; if several customers share the measure, which one is returned
      // is up to SQLite because there is no ORDER BY.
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
   * The BaseTable overloads hand this DAO and the value to DaoDefaults2 instead of using the
   * adapters above directly.
   */
  @Override
  public void delete(final BaseTable value) {
    DaoDefaults2.delete(this, value);
  }

  /**
   * Goes through the same DaoDefaults2.insertOrReplace path as insertAndReturnId.
   */
  @Override
  public long insertReturningId(final BaseTable value) {
    return DaoDefaults2.insertOrReplace(this, value);
  }

  /**
   * Delegates to DaoDefaults2.update with this DAO and the value.
   */
  @Override
  public void update(final BaseTable value) {
    DaoDefaults2.update(this, value);
  }

  /**
   * Delegates to DaoDefaults2.insertOrReplace, like insertReturningId.
   */
  @Override
  public long insertAndReturnId(final BaseTable value) {
    return DaoDefaults2.insertOrReplace(this, value);
  }

  /**
   * The cast throws ClassCastException for any BaseTable that is not a CustomerMeasure, before
   * anything is written.
   */
  @Override
  public void insert(final BaseTable value) {
    insertMeasure((CustomerMeasure) value);
  }

  /**
   * Runs the full insert with its transaction and drops the returned row id; callers that need the
   * id use insertMeasureAndGetId.
   */
  @Override
  public void insertMeasure(final CustomerMeasure measure) {
    insertMeasureAndGetId(measure);
  }
}
