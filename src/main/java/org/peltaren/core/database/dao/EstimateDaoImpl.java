/*
 * Implements EstimateDao with Room for the Estimate table, plus one lookup into CustomerTable.
 * Each Estimate write runs one statement inside a transaction on the shared RoomDatabase and
 * commits only if that statement returns without throwing. Reads run a one-shot RoomSQLiteQuery
 * through DBUtil.query and copy the cursor into an Estimate, a Customer2 or a scalar. Fixed-shape
 * writes reuse SharedSQLiteStatement objects built once in the constructor. The two IN-list
 * updates build their SQL on each call, because the number of placeholders follows the list size.
 * The BaseTable delete, update and insert overloads and the *Estimate variants all cast or forward
 * to the Estimate insert, delete and update methods.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.Estimate;

public final class EstimateDaoImpl implements EstimateDao {
  /**
   * Database shared by every adapter, shared statement and query below; all transactions begin and
   * end on it.
   */
  private final RoomDatabase __db;

  /**
   * Binds an Estimate to the 17-placeholder INSERT and returns the rowid SQLite reports for the
   * new row.
   */
  private final EntityInsertionAdapter<Estimate> __insertionAdapterOfEstimate;

  /**
   * Deletes by `_id` alone: only the id is bound, so the other fields of the passed Estimate play
   * no part in which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<Estimate> __deletionAdapterOfEstimate;

  /**
   * Rewrites every column of the row whose `_id` matches the entity's id, binding 18 values.
   */
  private final EntityDeletionOrUpdateAdapter<Estimate> __updateAdapterOfEstimate;

  /**
   * Each shared statement is created once per DAO instance and handed out by acquire and returned
   * by release, so repeated calls reuse one statement object.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOrderId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByCustomerId;

  private final SharedSQLiteStatement __preparedStmtOfClearRateCheckDate;

  /**
   * Builds all adapters and shared statements up front, so every later call on this instance
   * reuses the same objects instead of creating new ones.
   */
  public EstimateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEstimate = new EntityInsertionAdapter<Estimate>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next rowid itself; for
        // example, an Estimate with id 0 inserted after rows 1 to 4 gets `_id` 5. A non-zero id is
        // stored as given, and OR ABORT makes a clash with an existing `_id` fail the insert.
        return "INSERT OR ABORT INTO `Estimate` (`_id`,`customer_id`,`date`,`order_id`,`type`,`total_sq`,`original_sq`,`original_waste`,`good_price_per_sq`,`better_price_per_sq`,`best_price_per_sq`,`new_approval`,`new_prices`,`updated_at`,`rate_check_date`,`currency_id`,`currency_exchange`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement _stmt, Estimate value) {
        // Bind indexes follow the column order in the INSERT text: 1 is `_id` and 17 is
        // currency_exchange. A column added to the SQL needs a matching bind at the same position,
        // or every later value lands in the wrong column.
        _stmt.bindLong(1, value.getId());
        _stmt.bindLong(2, value.getCustomerId());
        // Calendars are stored as strings through DatabaseConverters; when the converter yields
        // null, the column gets SQL NULL instead of a string.
        final String _tmp = DatabaseConverters.calendarToString(value.getDate());
        if (_tmp == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, _tmp);
        }
        _stmt.bindLong(4, value.getOrderId());
        _stmt.bindLong(5, value.getType());
        // total_sq is written from getTotalSqRounded, while getById reads it back through
        // setTotalSq.
        _stmt.bindDouble(6, value.getTotalSqRounded());
        _stmt.bindDouble(7, value.getOriginalSq());
        _stmt.bindDouble(8, value.getOriginalWaste());
        _stmt.bindDouble(9, value.getGoodPriceSq());
        _stmt.bindDouble(10, value.getBetterPriceSq());
        _stmt.bindDouble(11, value.getBestPriceSq());
        // Booleans are stored as integers through DatabaseConverters.booleanToInt, and getById
        // turns them back with intToBoolean.
        final int _tmp_1 = DatabaseConverters.booleanToInt(value.isNewApproval());
        _stmt.bindLong(12, _tmp_1);
        final int _tmp_2 = DatabaseConverters.booleanToInt(value.isNewPrices());
        _stmt.bindLong(13, _tmp_2);
        final String _tmp_3 = DatabaseConverters.calendarToString(value.getUpdatedAt());
        if (_tmp_3 == null) {
          _stmt.bindNull(14);
        } else {
          _stmt.bindString(14, _tmp_3);
        }
        final String _tmp_4 = DatabaseConverters.calendarToString(value.getRateCheckDate());
        if (_tmp_4 == null) {
          _stmt.bindNull(15);
        } else {
          _stmt.bindString(15, _tmp_4);
        }
        _stmt.bindLong(16, value.getCurrencyId());
        _stmt.bindDouble(17, value.getCurrencyExchange());
      }
    };
    this.__deletionAdapterOfEstimate = new EntityDeletionOrUpdateAdapter<Estimate>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Estimate` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement _stmt, Estimate value) {
        _stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfEstimate = new EntityDeletionOrUpdateAdapter<Estimate>(__db) {
      @Override
      public String createQuery() {
        // The 17 SET placeholders come first and the WHERE placeholder is the 18th, so the binds
        // below must keep that order.
        return "UPDATE OR ABORT `Estimate` SET `_id` = ?,`customer_id` = ?,`date` = ?,`order_id` = ?,`type` = ?,`total_sq` = ?,`original_sq` = ?,`original_waste` = ?,`good_price_per_sq` = ?,`better_price_per_sq` = ?,`best_price_per_sq` = ?,`new_approval` = ?,`new_prices` = ?,`updated_at` = ?,`rate_check_date` = ?,`currency_id` = ?,`currency_exchange` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement _stmt, Estimate value) {
        _stmt.bindLong(1, value.getId());
        _stmt.bindLong(2, value.getCustomerId());
        final String _tmp = DatabaseConverters.calendarToString(value.getDate());
        if (_tmp == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, _tmp);
        }
        _stmt.bindLong(4, value.getOrderId());
        _stmt.bindLong(5, value.getType());
        _stmt.bindDouble(6, value.getTotalSqRounded());
        _stmt.bindDouble(7, value.getOriginalSq());
        _stmt.bindDouble(8, value.getOriginalWaste());
        _stmt.bindDouble(9, value.getGoodPriceSq());
        _stmt.bindDouble(10, value.getBetterPriceSq());
        _stmt.bindDouble(11, value.getBestPriceSq());
        final int _tmp_1 = DatabaseConverters.booleanToInt(value.isNewApproval());
        _stmt.bindLong(12, _tmp_1);
        final int _tmp_2 = DatabaseConverters.booleanToInt(value.isNewPrices());
        _stmt.bindLong(13, _tmp_2);
        final String _tmp_3 = DatabaseConverters.calendarToString(value.getUpdatedAt());
        if (_tmp_3 == null) {
          _stmt.bindNull(14);
        } else {
          _stmt.bindString(14, _tmp_3);
        }
        final String _tmp_4 = DatabaseConverters.calendarToString(value.getRateCheckDate());
        if (_tmp_4 == null) {
          _stmt.bindNull(15);
        } else {
          _stmt.bindString(15, _tmp_4);
        }
        _stmt.bindLong(16, value.getCurrencyId());
        _stmt.bindDouble(17, value.getCurrencyExchange());
        // The id is bound a second time for the WHERE clause. An Estimate with id 7 therefore
        // updates row 7 and writes 7 back into `_id`; if no row has that id, nothing changes and
        // no error is raised.
        _stmt.bindLong(18, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Estimate where _id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOrderId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update Estimate set order_id=? where _id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCustomerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Estimate where customer_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfClearRateCheckDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every estimate with the given currency_id gets a literal empty string in rate_check_date
        // rather than NULL; getById passes whatever is stored to
        // DatabaseConverters.stringToCalendar.
        final String _query = "update Estimate set rate_check_date='' where currency_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Estimate entity) {
    // Room's guard against running this blocking DAO code inside a suspending transaction; it runs
    // before the transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With the nullif insert, an entity whose id is 0 gets back the rowid SQLite assigned, not
      // 0.
      final long _result = __insertionAdapterOfEstimate.insertAndReturnId(entity);
      // Marking success must come before endTransaction. If the adapter throws, this line is
      // skipped, endTransaction rolls the insert back and the exception reaches the caller.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Estimate entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds the entity's id and runs the DELETE; an id that matches no row deletes
      // nothing and raises no error.
      __deletionAdapterOfEstimate.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Estimate components) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The single UPDATE runs inside its own transaction, so it is either fully applied or rolled
      // back if the adapter throws.
      __updateAdapterOfEstimate.handle(components);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared compiled statement. The matching release in the finally block runs after
    // endTransaction, so the statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The argument is bound before the transaction opens; it fills the single placeholder in
    // `_id=?`.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteByCustomer(final int customerId) {
    __db.assertNotSuspendingTransaction();
    // Removes every estimate row of the customer in one statement; a customer with no estimates
    // simply deletes nothing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCustomerId.acquire();
    int _argIndex = 1;
    // The int customerId is widened to long for binding; it matches customer_id values exactly as
    // they are stored.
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
  public Estimate getById(final long id) {
    final String _sql = "select * from Estimate where _id=?";
    // Acquires a pooled query object sized for one argument; the finally block releases it
    // together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name, so the column order of `select *` does not matter. A column
      // missing from the table makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTotalSq = CursorUtil.getColumnIndexOrThrow(_cursor, "total_sq");
      final int _cursorIndexOfOriginalSq = CursorUtil.getColumnIndexOrThrow(_cursor, "original_sq");
      final int _cursorIndexOfOriginalWaste = CursorUtil.getColumnIndexOrThrow(_cursor, "original_waste");
      final int _cursorIndexOfGoodPriceSq = CursorUtil.getColumnIndexOrThrow(_cursor, "good_price_per_sq");
      final int _cursorIndexOfBetterPriceSq = CursorUtil.getColumnIndexOrThrow(_cursor, "better_price_per_sq");
      final int _cursorIndexOfBestPriceSq = CursorUtil.getColumnIndexOrThrow(_cursor, "best_price_per_sq");
      final int _cursorIndexOfNewApproval = CursorUtil.getColumnIndexOrThrow(_cursor, "new_approval");
      final int _cursorIndexOfNewPrices = CursorUtil.getColumnIndexOrThrow(_cursor, "new_prices");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfRateCheckDate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_check_date");
      final int _cursorIndexOfCurrencyId = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_id");
      final int _cursorIndexOfCurrencyExchange = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_exchange");
      final Estimate _result;
      // Only the first row is read. When the id matches nothing, the method returns null instead
      // of an empty Estimate.
      if (_cursor.moveToFirst()) {
        _result = new Estimate();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _result.setCustomerId(_tmpCustomerId);
        final Calendar _tmpDate;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDate);
        // The stored date string is turned back into a Calendar by
        // DatabaseConverters.stringToCalendar, the reverse of calendarToString in the insert and
        // update binds.
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp_1);
        _result.setDate(_tmpDate);
        final long _tmpOrderId;
        _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
        _result.setOrderId(_tmpOrderId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final double _tmpTotalSq;
        _tmpTotalSq = _cursor.getDouble(_cursorIndexOfTotalSq);
        _result.setTotalSq(_tmpTotalSq);
        final double _tmpOriginalSq;
        _tmpOriginalSq = _cursor.getDouble(_cursorIndexOfOriginalSq);
        // original_sq is handed to setOriginalSqWithWaste, the counterpart of getOriginalSq used
        // when binding.
        _result.setOriginalSqWithWaste(_tmpOriginalSq);
        final double _tmpOriginalWaste;
        _tmpOriginalWaste = _cursor.getDouble(_cursorIndexOfOriginalWaste);
        _result.setOriginalWaste(_tmpOriginalWaste);
        final double _tmpGoodPriceSq;
        _tmpGoodPriceSq = _cursor.getDouble(_cursorIndexOfGoodPriceSq);
        _result.setGoodPriceSq(_tmpGoodPriceSq);
        final double _tmpBetterPriceSq;
        _tmpBetterPriceSq = _cursor.getDouble(_cursorIndexOfBetterPriceSq);
        _result.setBetterPriceSq(_tmpBetterPriceSq);
        final double _tmpBestPriceSq;
        _tmpBestPriceSq = _cursor.getDouble(_cursorIndexOfBestPriceSq);
        _result.setBestPriceSq(_tmpBestPriceSq);
        final boolean _tmpNewApproval;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfNewApproval);
        // Stored integers go back through DatabaseConverters.intToBoolean, the reverse of
        // booleanToInt used when binding.
        _tmpNewApproval = DatabaseConverters.intToBoolean(_tmp_2);
        _result.setNewApproval(_tmpNewApproval);
        final boolean _tmpNewPrices;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfNewPrices);
        _tmpNewPrices = DatabaseConverters.intToBoolean(_tmp_3);
        _result.setNewPrices(_tmpNewPrices);
        final Calendar _tmpUpdatedAt;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfUpdatedAt);
        _tmpUpdatedAt = DatabaseConverters.stringToCalendar(_tmp_4);
        _result.setUpdatedAt(_tmpUpdatedAt);
        final Calendar _tmpRateCheckDate;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfRateCheckDate);
        _tmpRateCheckDate = DatabaseConverters.stringToCalendar(_tmp_5);
        _result.setRateCheckDate(_tmpRateCheckDate);
        final long _tmpCurrencyId;
        _tmpCurrencyId = _cursor.getLong(_cursorIndexOfCurrencyId);
        _result.setCurrencyId(_tmpCurrencyId);
        final double _tmpCurrencyExchange;
        _tmpCurrencyExchange = _cursor.getDouble(_cursorIndexOfCurrencyExchange);
        _result.setCurrencyExchange(_tmpCurrencyExchange);
      } else {
        // No matching row gives null, so callers must check for it before use.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getCurrencyId(final long estimateId) {
    final String _sql = "select currency_id from Estimate where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, estimateId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        // Reads column 0, the only selected column, currency_id.
        _result = _cursor.getLong(0);
      } else {
        // A missing estimate yields 0, so callers cannot tell it apart from a row whose
        // currency_id is 0.
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> getIdsByCustomer(final int customerId) {
    final String _sql = "select _id from Estimate where customer_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the row count, and rows are added in cursor order.
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // A NULL `_id` becomes a null element instead of being skipped, so the list length always
        // equals the row count.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void markNewPrices(final List<Long> orderIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("update Estimate set new_prices=1 where order_id in (");
    final int _inputSize = orderIds.size();
    // Appends one placeholder per list element. For example, the ids 4, 9 and 12 produce `where
    // order_id in (?,?,?)`.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The SQL text depends on the list size, so it is compiled on each call instead of using a
    // shared statement.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : orderIds) {
      // A null element binds NULL, and `order_id in (NULL)` matches no row, so null ids update
      // nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      // Placeholders are 1-based and filled in list order, one per element.
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markApproved(final List<Long> orderIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("update Estimate set new_approval=1 where order_id in (");
    final int _inputSize = orderIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : orderIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getCustomerId(final long id) {
    final String _sql = "select customer_id from Estimate where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // A missing estimate yields customer id 0, the same value as a stored 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countPending() {
    // Counts estimates with either flag set, as markNewPrices and markApproved leave them. A row
    // with both flags set counts once, because the two tests are joined by OR in a single WHERE.
    final String _sql = "select count(_id) from Estimate where new_approval!=0 or new_prices != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query without GROUP BY returns exactly one row, so the 0 fallback only covers
      // an unexpected empty cursor.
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
  public int countAll() {
    final String _sql = "select count(*) from Estimate";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
  public int countUpTo(final long estimateId) {
    // Counts rows whose `_id` is at most the given value. With ids 1, 2 and 5 and estimateId 4,
    // the result is 2; the estimate itself does not need to exist.
    final String _sql = "select count(*) from Estimate where _id<=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, estimateId);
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
  public void setOrderId(final long estimateId, final long orderId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOrderId.acquire();
    int _argIndex = 1;
    // orderId fills the first placeholder (order_id=?) and estimateId the second (_id=?); swapping
    // them would write the estimate id into order_id.
    _stmt.bindLong(_argIndex, orderId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, estimateId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOrderId.release(_stmt);
    }
  }

  @Override
  public void clearRateCheckDate(final long currencyId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearRateCheckDate.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, currencyId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearRateCheckDate.release(_stmt);
    }
  }

  @Override
  public Customer2 getCustomerByEstimate(final long estimateId) {
    // The nested select resolves the estimate's customer_id first. The method returns null when
    // the estimate does not exist or when no CustomerTable row has that id.
    final String _sql = "select * from CustomerTable where _id=(select customer_id from Estimate where _id=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, estimateId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // CustomerTable columns are located by name, so a column missing from that table throws here
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "second_address");
      final int _cursorIndexOfBillingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address");
      final int _cursorIndexOfBillingSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_second_address");
      final int _cursorIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
      final int _cursorIndexOfBillingState = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_state");
      final int _cursorIndexOfBillingCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_country");
      final int _cursorIndexOfBillingZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_zip_code");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "job_name");
      final int _cursorIndexOfFrozen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_frozen");
      final int _cursorIndexOfJobNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "job_number");
      final int _cursorIndexOfWorkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfPayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_payed");
      final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfSecondaryPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_phone");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
      final int _cursorIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance");
      final int _cursorIndexOfClaimNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_number");
      final int _cursorIndexOfClaimPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_phone");
      final int _cursorIndexOfAdjustorName = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_name");
      final int _cursorIndexOfAdjustorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_phone");
      final int _cursorIndexOfAdjustorEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_email");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLostReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_reason");
      final int _cursorIndexOfLost = CursorUtil.getColumnIndexOrThrow(_cursor, "is_lost");
      final int _cursorIndexOfGoogleCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_calendar_id");
      final int _cursorIndexOfJobOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "job_owner");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
      final Customer2 _result;
      if (_cursor.moveToFirst()) {
        _result = new Customer2();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpSecondAddress;
        _tmpSecondAddress = _cursor.getString(_cursorIndexOfSecondAddress);
        _result.setSecondAddress(_tmpSecondAddress);
        final String _tmpBillingAddress;
        _tmpBillingAddress = _cursor.getString(_cursorIndexOfBillingAddress);
        _result.setBillingAddress(_tmpBillingAddress);
        final String _tmpBillingSecondAddress;
        _tmpBillingSecondAddress = _cursor.getString(_cursorIndexOfBillingSecondAddress);
        _result.setBillingSecondAddress(_tmpBillingSecondAddress);
        final String _tmpBillingCity;
        _tmpBillingCity = _cursor.getString(_cursorIndexOfBillingCity);
        _result.setBillingCity(_tmpBillingCity);
        final String _tmpBillingState;
        _tmpBillingState = _cursor.getString(_cursorIndexOfBillingState);
        _result.setBillingState(_tmpBillingState);
        final String _tmpBillingCountry;
        _tmpBillingCountry = _cursor.getString(_cursorIndexOfBillingCountry);
        _result.setBillingCountry(_tmpBillingCountry);
        final String _tmpBillingZipCode;
        _tmpBillingZipCode = _cursor.getString(_cursorIndexOfBillingZipCode);
        _result.setBillingZipCode(_tmpBillingZipCode);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _result.setCity(_tmpCity);
        final Calendar _tmpDate;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDate);
        // CustomerTable dates go through the same stringToCalendar converter as Estimate dates.
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp_1);
        _result.setDate(_tmpDate);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _result.setFirstName(_tmpFirstName);
        final String _tmpJobName;
        _tmpJobName = _cursor.getString(_cursorIndexOfJobName);
        _result.setJobName(_tmpJobName);
        final boolean _tmpIsFrozen;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFrozen);
        _tmpIsFrozen = DatabaseConverters.intToBoolean(_tmp_2);
        // is_frozen, is_payed and is_lost are stored as integers and converted with intToBoolean.
        _result.setFrozen(_tmpIsFrozen);
        final String _tmpJobNumber;
        _tmpJobNumber = _cursor.getString(_cursorIndexOfJobNumber);
        _result.setJobNumber(_tmpJobNumber);
        final int _tmpWorkStatus;
        _tmpWorkStatus = _cursor.getInt(_cursorIndexOfWorkStatus);
        _result.setWorkStatus(_tmpWorkStatus);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _result.setLastName(_tmpLastName);
        final Calendar _tmpLastSync;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLastSync);
        _tmpLastSync = DatabaseConverters.stringToCalendar(_tmp_3);
        _result.setLastSync(_tmpLastSync);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _result.setNotes(_tmpNotes);
        final boolean _tmpPayed;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPayed);
        _tmpPayed = DatabaseConverters.intToBoolean(_tmp_4);
        _result.setPayed(_tmpPayed);
        final String _tmpPaymentStatus;
        _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
        _result.setPaymentStatus(_tmpPaymentStatus);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _result.setPhone(_tmpPhone);
        final String _tmpSecondaryPhone;
        _tmpSecondaryPhone = _cursor.getString(_cursorIndexOfSecondaryPhone);
        _result.setSecondaryPhone(_tmpSecondaryPhone);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpZipCode;
        _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
        _result.setZipCode(_tmpZipCode);
        final String _tmpInsurance;
        _tmpInsurance = _cursor.getString(_cursorIndexOfInsurance);
        _result.setInsurance(_tmpInsurance);
        final String _tmpClaimNumber;
        _tmpClaimNumber = _cursor.getString(_cursorIndexOfClaimNumber);
        _result.setClaimNumber(_tmpClaimNumber);
        final String _tmpClaimPhone;
        _tmpClaimPhone = _cursor.getString(_cursorIndexOfClaimPhone);
        _result.setClaimPhone(_tmpClaimPhone);
        final String _tmpAdjustorName;
        _tmpAdjustorName = _cursor.getString(_cursorIndexOfAdjustorName);
        _result.setAdjustorName(_tmpAdjustorName);
        final String _tmpAdjustorPhone;
        _tmpAdjustorPhone = _cursor.getString(_cursorIndexOfAdjustorPhone);
        _result.setAdjustorPhone(_tmpAdjustorPhone);
        final String _tmpAdjustorEmail;
        _tmpAdjustorEmail = _cursor.getString(_cursorIndexOfAdjustorEmail);
        _result.setAdjustorEmail(_tmpAdjustorEmail);
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        // latitude and longitude are read as strings, not doubles, and passed to Customer2
        // unchanged.
        _result.setLatitude(_tmpLatitude);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final String _tmpLostReason;
        _tmpLostReason = _cursor.getString(_cursorIndexOfLostReason);
        _result.setLostReason(_tmpLostReason);
        final boolean _tmpLost;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfLost);
        _tmpLost = DatabaseConverters.intToBoolean(_tmp_5);
        _result.setLost(_tmpLost);
        final String _tmpGoogleCalendarId;
        _tmpGoogleCalendarId = _cursor.getString(_cursorIndexOfGoogleCalendarId);
        _result.setGoogleCalendarId(_tmpGoogleCalendarId);
        final String _tmpJobOwner;
        _tmpJobOwner = _cursor.getString(_cursorIndexOfJobOwner);
        _result.setJobOwner(_tmpJobOwner);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _result.setCountryName(_tmpCountryName);
      } else {
        // Null also covers the case where the estimate exists but its customer row does not.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    // Hands this DAO and the value to OtherEntityDaoDefaults.insert and returns whatever id that
    // call gives back.
    return OtherEntityDaoDefaults.insert(this, value);
  }

  @Override
  public void deleteEstimate(final Estimate value) {
    // Forwards to delete(Estimate), so the delete runs in that method's transaction.
    delete(value);
  }

  @Override
  public void updateEstimate(final Estimate value) {
    update(value);
  }

  @Override
  public long insertEstimate(final Estimate value) {
    // Forwards to insert(Estimate), returning the rowid produced by the transactional insert.
    return insert(value);
  }

  @Override
  public void delete(final BaseTable value) {
    // The cast makes Java pick the more specific delete(Estimate) overload instead of calling this
    // method again. Any BaseTable that is not an Estimate throws ClassCastException.
    delete((Estimate) value);
  }

  @Override
  public void update(final BaseTable value) {
    // The cast selects update(Estimate); an entity of another type fails at the cast before any
    // SQL runs.
    update((Estimate) value);
  }

  @Override
  public long insert(final BaseTable value) {
    // The cast selects insert(Estimate) and returns its rowid; an entity of another type fails at
    // the cast.
    return insert((Estimate) value);
  }
}
