/*
 * Persists Country rows in CountryTable through a Room database and maps result rows back into
 * Country objects. The constructor builds the adapters and shared statements. Each write method
 * checks that it is not inside a suspending transaction, opens a transaction, runs one adapter or
 * statement, and commits only if no exception escaped. Each read method acquires a pooled query,
 * copies each cursor row's five columns into a new Country, then closes the cursor and releases
 * the query. The two flag columns hold integers that DatabaseConverters turns into and out of
 * booleans, and the generic BaseTable entry points hand their work to RecordDaoDefaults or to the
 * Country-specific methods.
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

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Country;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CountryDaoImpl implements CountryDao {
  /**
   * Database that every adapter and statement below is bound to; every transaction in this class
   * is opened and ended on it.
   */
  private final RoomDatabase __db;

  /**
   * Insert path shared by single and list inserts; it writes all five columns and uses the REPLACE
   * conflict rule.
   */
  private final EntityInsertionAdapter<Country> __insertionAdapterOfCountry;

  /**
   * Deletes by _id only, so the other fields of the Country passed in do not affect which row is
   * removed.
   */
  private final EntityDeletionOrUpdateAdapter<Country> __deletionAdapterOfCountry;

  /**
   * Rewrites every column of the row whose _id matches the given Country.
   */
  private final EntityDeletionOrUpdateAdapter<Country> __updateAdapterOfCountry;

  /**
   * This and the four statements after it take no entity. acquire hands out a compiled statement
   * and release gives it back for reuse, so each use must release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfClearSelection;

  private final SharedSQLiteStatement __preparedStmtOfClearCurrentLocation;

  private final SharedSQLiteStatement __preparedStmtOfSelectCountry;

  private final SharedSQLiteStatement __preparedStmtOfSetCurrentLocation;

  public CountryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCountry = new EntityInsertionAdapter<Country>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes on a unique or primary key is deleted and the new
        // one is written, so inserting a Country whose _id already exists overwrites that row
        // instead of failing.
        return "INSERT OR REPLACE INTO `CountryTable` (`_id`,`country_code`,`country_name`,`is_selected`,`is_current_location`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Country value) {
        // Placeholders are 1-based and follow the column list: 1 is _id, 2 is the code, 3 is the
        // name, 4 is the selected flag, 5 is the current-location flag. A null code or name is
        // stored as SQL NULL, while the id and both flags are always bound as numbers.
        stmt.bindLong(1, value.getId());
        if (value.getCountryCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCountryCode());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCountryName());
        }
        final int _tmp;
        // Flags are stored as the integers DatabaseConverters produces, and the read methods
        // reverse this with intToBoolean.
        _tmp = DatabaseConverters.booleanToInt(value.isSelected());
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = DatabaseConverters.booleanToInt(value.isCurrentLocation());
        stmt.bindLong(5, _tmp_1);
      }
    };
    this.__deletionAdapterOfCountry = new EntityDeletionOrUpdateAdapter<Country>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CountryTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Country value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCountry = new EntityDeletionOrUpdateAdapter<Country>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement and throw, which ends the
        // caller's transaction without a commit.
        return "UPDATE OR ABORT `CountryTable` SET `_id` = ?,`country_code` = ?,`country_name` = ?,`is_selected` = ?,`is_current_location` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Country value) {
        stmt.bindLong(1, value.getId());
        if (value.getCountryCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCountryCode());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCountryName());
        }
        final int _tmp;
        _tmp = DatabaseConverters.booleanToInt(value.isSelected());
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = DatabaseConverters.booleanToInt(value.isCurrentLocation());
        stmt.bindLong(5, _tmp_1);
        // The sixth placeholder is the WHERE _id and takes the same id as the first, so the key
        // stays unchanged. A Country with no stored row updates nothing.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from CountryTable";
        return _query;
      }
    };
    this.__preparedStmtOfClearSelection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so the flag is cleared on every row.
        final String _query = "update CountryTable set is_selected=0";
        return _query;
      }
    };
    this.__preparedStmtOfClearCurrentLocation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update CountryTable set is_current_location=0";
        return _query;
      }
    };
    this.__preparedStmtOfSelectCountry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the row with the bound id changes; other rows keep their flag, so running
        // clearSelection first is what leaves exactly one selected row.
        final String _query = "update CountryTable set is_selected=1 where _id=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetCurrentLocation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update CountryTable set is_current_location=1 where _id=?";
        return _query;
      }
    };
  }

  @Override
  public void deleteCountry(final Country value) {
    // Throws if this thread is inside a suspending transaction, where these blocking calls are not
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCountry.handle(value);
      // Marked successful only after the delete has run; if handle throws, endTransaction rolls
      // the change back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCountry(final Country value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCountry.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it goes back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes all rows and discards the count of affected rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void clearSelection() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSelection.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearSelection.release(_stmt);
    }
  }

  @Override
  public void clearCurrentLocation() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCurrentLocation.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearCurrentLocation.release(_stmt);
    }
  }

  @Override
  public void selectCountry(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSelectCountry.acquire();
    // The id fills the single placeholder in the WHERE clause and is bound before the transaction
    // starts.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSelectCountry.release(_stmt);
    }
  }

  @Override
  public void setCurrentLocation(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetCurrentLocation.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetCurrentLocation.release(_stmt);
    }
  }

  @Override
  public List<Country> findAllOrdered() {
    // Sorts by a mixed key: the row with code 'US' gets the integer 0 and every other row gets its
    // name. SQLite orders numbers before text, so rows coded CA/Canada, US/United States and
    // MX/Mexico come back as United States, Canada, Mexico. Rows whose name is NULL get a NULL key
    // and sort before all of them.
    final String _sql = "select * from CountryTable order by case when country_code='US' then 0  else country_name end ASC";
    // Takes zero bind arguments; the pooled query is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Makes no copy of the cursor and passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once. A missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfIsCurrentLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "is_current_location");
      // Sized to the row count; an empty table gives an empty list, not null.
      final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Country _item;
        _item = new Country();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCountryCode;
        // getString returns null for a NULL column, so the code and name on a result may be null.
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _item.setCountryCode(_tmpCountryCode);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _item.setCountryName(_tmpCountryName);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = DatabaseConverters.intToBoolean(_tmp);
        _item.setSelected(_tmpIsSelected);
        final boolean _tmpIsCurrentLocation;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCurrentLocation);
        _tmpIsCurrentLocation = DatabaseConverters.intToBoolean(_tmp_1);
        _item.setCurrentLocation(_tmpIsCurrentLocation);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Country findSelected() {
    final String _sql = "select * from CountryTable where is_selected=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfIsCurrentLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "is_current_location");
      final Country _result;
      // Only the first row is read. If several rows carry the flag the rest are ignored, and with
      // no such row the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new Country();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _result.setCountryCode(_tmpCountryCode);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _result.setCountryName(_tmpCountryName);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = DatabaseConverters.intToBoolean(_tmp);
        _result.setSelected(_tmpIsSelected);
        final boolean _tmpIsCurrentLocation;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCurrentLocation);
        _tmpIsCurrentLocation = DatabaseConverters.intToBoolean(_tmp_1);
        _result.setCurrentLocation(_tmpIsCurrentLocation);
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
  public Country findCurrentLocation() {
    final String _sql = "select * from CountryTable where is_current_location=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfIsCurrentLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "is_current_location");
      final Country _result;
      if(_cursor.moveToFirst()) {
        _result = new Country();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _result.setCountryCode(_tmpCountryCode);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _result.setCountryName(_tmpCountryName);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = DatabaseConverters.intToBoolean(_tmp);
        _result.setSelected(_tmpIsSelected);
        final boolean _tmpIsCurrentLocation;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCurrentLocation);
        _tmpIsCurrentLocation = DatabaseConverters.intToBoolean(_tmp_1);
        _result.setCurrentLocation(_tmpIsCurrentLocation);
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
  public Country findByStateId(final int stateId) {
    // Looks up the state's country_id, then the country with that _id. For an unknown stateId the
    // subquery yields NULL, which matches no row, so the result is null.
    final String _sql = "select * from CountryTable where _id=(select country_id from StateTable where _id=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, stateId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfIsCurrentLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "is_current_location");
      final Country _result;
      if(_cursor.moveToFirst()) {
        _result = new Country();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _result.setCountryCode(_tmpCountryCode);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        _result.setCountryName(_tmpCountryName);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = DatabaseConverters.intToBoolean(_tmp);
        _result.setSelected(_tmpIsSelected);
        final boolean _tmpIsCurrentLocation;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCurrentLocation);
        _tmpIsCurrentLocation = DatabaseConverters.intToBoolean(_tmp_1);
        _result.setCurrentLocation(_tmpIsCurrentLocation);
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
  public long insertCountryAndGetId(final Country values) {
    __db.assertNotSuspendingTransaction();
    long _result;
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted row; under REPLACE this is the row that took the
      // place of any conflicting one.
      _result = __insertionAdapterOfCountry.insertAndReturnId(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  @Override
  public void insertAll(final List<Country> countries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any element rolls back the
      // elements written before it.
      __insertionAdapterOfCountry.insert(countries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BaseTable value) {
    // This method and the three generic entry points after it delegate to RecordDaoDefaults,
    // passing this DAO.
    RecordDaoDefaults.updateRecord(this, value);
  }

  @Override
  public long insertAndGetId(final BaseTable value) {
    return RecordDaoDefaults.insertRecordAndGetId(this, value);
  }

  @Override
  public void delete(final BaseTable value) {
    RecordDaoDefaults.deleteRecord(this, value);
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    return RecordDaoDefaults.insertRecordAndGetId(this, value);
  }

  @Override
  public void insert(final BaseTable value) {
    // Casts to Country, so any other BaseTable subtype throws ClassCastException.
    insertCountry((Country) value);
  }

  @Override
  public void insertCountry(final Country value) {
    // Same insert as insertCountryAndGetId, with the row id dropped.
    insertCountryAndGetId(value);
  }
}
