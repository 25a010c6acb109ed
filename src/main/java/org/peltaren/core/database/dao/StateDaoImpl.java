/*
 * Stores, queries and flags State rows in StateTable. Whole-entity writes go through three
 * adapters built in the constructor. The full delete and the changes to the is_selected and
 * is_user_location flag columns use five shared statements; each is acquired, bound, run inside a
 * transaction and released. Flags are set and cleared by separate calls, so a caller that wants
 * one marked row runs the clearing call before the setting call. Single-row reads return the first
 * cursor row or null, while observeSelectedState re-runs its query whenever StateTable changes.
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

import org.peltaren.core.model.State;

@SuppressWarnings("unchecked")
public final class StateDaoImpl implements StateDao {
  /**
   * Every adapter, shared statement and query below runs on this database, and its transaction
   * calls bracket each write.
   */
  private final RoomDatabase database;

  /**
   * Built once and reused by insertState and insertStates; its SQL is fixed for the life of this
   * DAO.
   */
  private final EntityInsertionAdapter<State> insertionAdapter;

  /**
   * Delete and update share the adapter type but carry their own SQL; handle binds one State and
   * runs that statement.
   */
  private final EntityDeletionOrUpdateAdapter<State> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<State> updateAdapter;

  /**
   * Each shared statement keeps one compiled copy for reuse; every acquire below is paired with a
   * release in finally so that copy can be handed out again.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement clearSelectionStatement;

  private final SharedSQLiteStatement clearUserLocationStatement;

  private final SharedSQLiteStatement setUserLocationStatement;

  private final SharedSQLiteStatement setSelectedStatement;

  /**
   * Column names and placeholder positions in these SQL strings must agree with the bind calls
   * below them: insert binds 6 values, update 7, and the single-row setters 1.
   */
  public StateDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<State>(__db) {
      @Override
      public String createQuery() {
        // No nullif here, so an id of 0 is written as key 0. OR REPLACE resolves a conflict by
        // deleting the clashing row and inserting this one, so inserting id 5 twice leaves a
        // single row holding the second values.
        return "INSERT OR REPLACE INTO `StateTable` (`_id`,`state_code`,`state_name`,`country_id`,`is_selected`,`is_user_location`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, State value) {
        stmt.bindLong(1, value.getId());
        // bindString rejects null, so a missing code or name is bound as NULL instead.
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // The int fields, including both flags, are widened to long and stored exactly as the
        // object holds them; insert does not clear flags on other rows.
        stmt.bindLong(4, value.getCountryId());
        stmt.bindLong(5, value.getSelected());
        stmt.bindLong(6, value.getUserLocation());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<State>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone; the rest of the passed State is ignored, and an unknown id deletes
        // nothing.
        return "DELETE FROM `StateTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, State value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<State>(__db) {
      @Override
      public String createQuery() {
        // _id is set to the same value it is matched on, so an update rewrites the other five
        // columns of that row and never moves it to a new key.
        return "UPDATE OR ABORT `StateTable` SET `_id` = ?,`state_code` = ?,`state_name` = ?,`country_id` = ?,`is_selected` = ?,`is_user_location` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, State value) {
        stmt.bindLong(1, value.getId());
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getCountryId());
        stmt.bindLong(5, value.getSelected());
        stmt.bindLong(6, value.getUserLocation());
        // The seventh placeholder is the WHERE key, bound to the same id as the first.
        stmt.bindLong(7, value.getId());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: deleteAll empties the whole table.
        final String _query = "delete from StateTable";
        return _query;
      }
    };
    this.clearSelectionStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Resets the selection flag on every row; selectState sets it back on one row only.
        final String _query = "update StateTable set is_selected=0";
        return _query;
      }
    };
    this.clearUserLocationStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Resets the location flag on every row; it is the counterpart to
        // setUserLocationStatement.
        final String _query = "update StateTable set is_user_location=0";
        return _query;
      }
    };
    this.setUserLocationStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the flag on one row without touching others, so without a prior clearUserLocations
        // several rows can carry it.
        final String _query = "update StateTable set is_user_location=1 where _id=?";
        return _query;
      }
    };
    this.setSelectedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same pattern for is_selected: only the given row changes, so clearSelectedStates
        // must run first for it to become the only selected row.
        final String _query = "update StateTable set is_selected=1 where _id=?";
        return _query;
      }
    };
  }

  @Override
  public long insertState(final State values) {
    // Room throws here if a suspending transaction is active but this thread is not inside it.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns the row id the insert produced, also when it replaced an existing row.
      long _result = insertionAdapter.insertAndReturnId(values);
      // Success is marked only after the insert returns, so an exception leaves the transaction
      // unmarked and endTransaction rolls it back.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void setUserLocation(final int key) {
    database.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts and released only after it
    // ends, so the shared copy is never handed out while in use.
    final SupportSQLiteStatement _stmt = setUserLocationStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, key);
    database.beginTransaction();
    try {
      // The affected-row count is discarded, so a key with no row updates nothing and reports no
      // error.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released after endTransaction, inside finally, so an exception from the update still
      // returns the shared statement.
      setUserLocationStatement.release(_stmt);
    }
  }

  @Override
  public State getFirstState() {
    // Sorts by name and keeps one row, giving the first state in name order, or null when the
    // table is empty.
    final String _sql = "select * from StateTable order by state_name ASC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Columns are looked up by name, so their order in the table does not matter; a missing
      // column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "state_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "state_name");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "country_id");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_location");
      final State _result;
      // moveToFirst is false on an empty cursor, and that is how the null result arises.
      if(_cursor.moveToFirst()) {
        _result = new State();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final int _tmpCountryId;
        _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
        _result.setCountryId(_tmpCountryId);
        final int _tmpSelected;
        // Flags are read as plain ints, so a value other than 0 or 1 written by insertState comes
        // back unchanged.
        _tmpSelected = _cursor.getInt(_cursorIndexOfSelected);
        _result.setSelected(_tmpSelected);
        final int _tmpUserLocation;
        _tmpUserLocation = _cursor.getInt(_cursorIndexOfUserLocation);
        _result.setUserLocation(_tmpUserLocation);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, also on error.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public State getUserLocationState() {
    // == is equality in SQLite; if several rows carry the flag, moveToFirst below keeps whichever
    // comes back first.
    final String _sql = "select * from StateTable where is_user_location==1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "state_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "state_name");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "country_id");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_location");
      final State _result;
      if(_cursor.moveToFirst()) {
        _result = new State();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final int _tmpCountryId;
        _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
        _result.setCountryId(_tmpCountryId);
        final int _tmpSelected;
        _tmpSelected = _cursor.getInt(_cursorIndexOfSelected);
        _result.setSelected(_tmpSelected);
        final int _tmpUserLocation;
        _tmpUserLocation = _cursor.getInt(_cursorIndexOfUserLocation);
        _result.setUserLocation(_tmpUserLocation);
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
  public State getStateById(final int key) {
    final String _sql = "select * from StateTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Lookup by id; null when no row has that key.
    _statement.bindLong(_argIndex, key);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "state_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "state_name");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "country_id");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_location");
      final State _result;
      if(_cursor.moveToFirst()) {
        _result = new State();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final int _tmpCountryId;
        _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
        _result.setCountryId(_tmpCountryId);
        final int _tmpSelected;
        _tmpSelected = _cursor.getInt(_cursorIndexOfSelected);
        _result.setSelected(_tmpSelected);
        final int _tmpUserLocation;
        _tmpUserLocation = _cursor.getInt(_cursorIndexOfUserLocation);
        _result.setUserLocation(_tmpUserLocation);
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
  public void selectState(final int key) {
    database.assertNotSuspendingTransaction();
    // Sets is_selected on the given row only. Calling clearSelectedStates first means
    // getSelectedState and observeSelectedState see exactly this row, e.g. clearing and then
    // selecting 12 leaves only row 12 flagged.
    final SupportSQLiteStatement _stmt = setSelectedStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, key);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      setSelectedStatement.release(_stmt);
    }
  }

  @Override
  public void clearSelectedStates() {
    database.assertNotSuspendingTransaction();
    // No bind step: the statement has no placeholders and resets every row in one transaction.
    final SupportSQLiteStatement _stmt = clearSelectionStatement.acquire();
    // This transaction is separate from selectState's, so between the two calls no row is
    // selected.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearSelectionStatement.release(_stmt);
    }
  }

  @Override
  public void clearUserLocations() {
    database.assertNotSuspendingTransaction();
    // Resets is_user_location on all rows; pair it with setUserLocation in that order to keep a
    // single flagged row.
    final SupportSQLiteStatement _stmt = clearUserLocationStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearUserLocationStatement.release(_stmt);
    }
  }

  @Override
  public String getSelectedStateName() {
    // Only state_name is selected, so the value is read from column 0; no flagged row gives null.
    final String _sql = "select state_name from StateTable where is_selected==1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
  public void insertStates(final List<State> values) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The whole list goes in one transaction: an exception part way rolls back every row already
      // inserted, and an empty list writes nothing.
      insertionAdapter.insert(values);
      database.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached.
      database.endTransaction();
    }
  }

  @Override
  public void removeState(final State values) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Deletes by id inside its own transaction; a thrown error rolls it back.
      deletionAdapter.handle(values);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public State getStateByName(final String stateName) {
    final String _sql = "select * from StateTable where state_name= ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and state_name= NULL never matches, so the result is null.
    if (stateName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stateName);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "state_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "state_name");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "country_id");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_location");
      final State _result;
      if(_cursor.moveToFirst()) {
        _result = new State();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final int _tmpCountryId;
        _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
        _result.setCountryId(_tmpCountryId);
        final int _tmpSelected;
        _tmpSelected = _cursor.getInt(_cursorIndexOfSelected);
        _result.setSelected(_tmpSelected);
        final int _tmpUserLocation;
        _tmpUserLocation = _cursor.getInt(_cursorIndexOfUserLocation);
        _result.setUserLocation(_tmpUserLocation);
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
  public State getSelectedState() {
    // The same flag query as getSelectedStateName, but it returns the whole row; null when no row
    // is selected.
    final String _sql = "select * from StateTable where is_selected==1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "state_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "state_name");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "country_id");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_location");
      final State _result;
      if(_cursor.moveToFirst()) {
        _result = new State();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final int _tmpCountryId;
        _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
        _result.setCountryId(_tmpCountryId);
        final int _tmpSelected;
        _tmpSelected = _cursor.getInt(_cursorIndexOfSelected);
        _result.setSelected(_tmpSelected);
        final int _tmpUserLocation;
        _tmpUserLocation = _cursor.getInt(_cursorIndexOfUserLocation);
        _result.setUserLocation(_tmpUserLocation);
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
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // Empties StateTable in one transaction; the affected count is not returned.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void updateState(final State values) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Rewrites the row whose id matches; no matching row leaves the table unchanged.
      updateAdapter.handle(values);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Flowable<State> observeSelectedState() {
    // The query is acquired once here and reused by every run of the callable below, so it is not
    // released after each read.
    final String _sql = "select * from StateTable where is_selected==1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room re-runs the callable whenever StateTable is written, so subscribers get the selected
    // row again after each change; false means the read is not wrapped in a transaction.
    return RxRoom.createFlowable(database, false, new String[]{"StateTable"}, new Callable<State>() {
      @Override
      public State call() throws Exception {
        // No assertNotSuspendingTransaction here: the read runs each time Room invokes the
        // callable rather than when this method is called.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "state_code");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "state_name");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "country_id");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
          final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_location");
          final State _result;
          // Each run builds a fresh State, so no object is shared between emissions.
          if(_cursor.moveToFirst()) {
            _result = new State();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            _result.setCode(_tmpCode);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final int _tmpCountryId;
            _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
            _result.setCountryId(_tmpCountryId);
            final int _tmpSelected;
            _tmpSelected = _cursor.getInt(_cursorIndexOfSelected);
            _result.setSelected(_tmpSelected);
            final int _tmpUserLocation;
            _tmpUserLocation = _cursor.getInt(_cursorIndexOfUserLocation);
            _result.setUserLocation(_tmpUserLocation);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed; the query stays alive for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when the garbage collector finalizes the callable
        // itself.
        _statement.release();
      }
    });
  }

  @Override
  public List<State> getStatesByCountry(final int id) {
    // States of one country sorted by name; an unknown country id gives an empty list.
    final String _sql = "select * from StateTable where country_id=? order by state_name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    // A missing column in the result makes getColumnIndexOrThrow throw before any row is read, and
    // finally still frees the cursor.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "state_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "state_name");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "country_id");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_location");
      final List<State> _result = new ArrayList<State>(_cursor.getCount());
      // Rows arrive already in name order from the ORDER BY, and the list keeps that order.
      while(_cursor.moveToNext()) {
        final State _item;
        _item = new State();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final int _tmpCountryId;
        _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
        _item.setCountryId(_tmpCountryId);
        final int _tmpSelected;
        _tmpSelected = _cursor.getInt(_cursorIndexOfSelected);
        _item.setSelected(_tmpSelected);
        final int _tmpUserLocation;
        _tmpUserLocation = _cursor.getInt(_cursorIndexOfUserLocation);
        _item.setUserLocation(_tmpUserLocation);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean hasProducts() {
    // count(*) > 0 yields a single row holding 1 or 0, read from ProductForStateView rather than
    // StateTable.
    final String _sql = "select count(*) > 0 from ProductForStateView";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // Read as an int because SQLite returns the comparison as a number, then turned into a
      // boolean by the != 0 test.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Falls back to 0, hence false, if no row comes back.
        _result = 0;
      }
      return _result != 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public State getStateByNameOrCode(final String stateName) {
    // Both columns are lowercased but the argument is not, so only lowercase input can match: 'tx'
    // matches a code 'TX', while 'TX' matches nothing.
    final String _sql = "select * from StateTable where  lower(state_name)=? or lower(state_code)=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (stateName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stateName);
    }
    // The same value fills the second placeholder, so one string is tested against both name and
    // code.
    _argIndex = 2;
    if (stateName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stateName);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "state_code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "state_name");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "country_id");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_location");
      final State _result;
      // If the text matches one state's name and another's code, only the first row returned is
      // used.
      if(_cursor.moveToFirst()) {
        _result = new State();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final int _tmpCountryId;
        _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
        _result.setCountryId(_tmpCountryId);
        final int _tmpSelected;
        _tmpSelected = _cursor.getInt(_cursorIndexOfSelected);
        _result.setSelected(_tmpSelected);
        final int _tmpUserLocation;
        _tmpUserLocation = _cursor.getInt(_cursorIndexOfUserLocation);
        _result.setUserLocation(_tmpUserLocation);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether or not a row matched.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final BaseTable value) {
    // The generic BaseTable delete, update and insert calls pass this DAO and the record to
    // EstimateDaoBridge.
    EstimateDaoBridge.delete(this, value);
  }

  @Override
  public void update(final BaseTable value) {
    EstimateDaoBridge.update(this, value);
  }

  @Override
  public long insert(final BaseTable value) {
    return EstimateDaoBridge.insert(this, value);
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    // Identical to insert: both return EstimateDaoBridge.insert's result.
    return EstimateDaoBridge.insert(this, value);
  }
}
