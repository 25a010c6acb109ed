/*
 * Persists SimulatorDrawing rows in SimulatorDrawingTable and reads them back either as whole
 * entities or, for the search lists, as Client objects with only id, name, date and image path
 * filled in. Inserts and updates go through adapters built once in the constructor. Deletes by id
 * use a shared statement, deletes by customer compile a statement per call, and each write runs in
 * its own transaction. The two search methods return Flowables that re-query whenever
 * SimulatorDrawingTable changes; bound flags choose the sort column and direction, while the SQL
 * text stays the same.
 */
package org.peltaren.core.database.dao;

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
import org.peltaren.core.model.Client;
import org.peltaren.core.model.SimulatorDrawing;

public final class SimulatorDrawingDaoImpl implements SimulatorDrawingDao {
  /**
   * Database shared by the adapters, statements and queries; its transaction calls wrap every
   * write below.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SimulatorDrawing> __insertionAdapterOfSimulatorDrawing;

  private final EntityDeletionOrUpdateAdapter<SimulatorDrawing> __updateAdapterOfSimulatorDrawing;

  /**
   * Reusable compiled delete-by-id statement; deleteById takes it with acquire and hands it back
   * with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public SimulatorDrawingDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSimulatorDrawing = new EntityInsertionAdapter<SimulatorDrawing>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound through nullif as NULL, so a drawing not yet given an id is not
        // stored under _id 0; OR ABORT makes any constraint clash throw.
        return "INSERT OR ABORT INTO `SimulatorDrawingTable` (`_id`,`name`,`customer_id`,`date`,`image_path`,`save_path`,`material_list_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final SimulatorDrawing entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        // customerId is an object that may be null, so a drawing without a customer stores NULL in
        // customer_id rather than a number.
        if (entity.getCustomerId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getCustomerId());
        }
        final String _tmp;
        _tmp = DatabaseConverters.calendarToString(entity.getDate());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        if (entity.getImagePath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImagePath());
        }
        if (entity.getSavePath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSavePath());
        }
        // material_list_id is always bound as a number, with no NULL branch.
        statement.bindLong(7, entity.getMaterialListId());
      }
    };
    // The update adapter repeats the insert's bindings for parameters 1 to 7 and adds the WHERE id
    // as 8.
    this.__updateAdapterOfSimulatorDrawing = new EntityDeletionOrUpdateAdapter<SimulatorDrawing>(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 rewrites _id with its own value and parameter 8 picks the row, so a drawing
        // whose id matches no row updates nothing and raises no error.
        return "UPDATE OR ABORT `SimulatorDrawingTable` SET `_id` = ?,`name` = ?,`customer_id` = ?,`date` = ?,`image_path` = ?,`save_path` = ?,`material_list_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final SimulatorDrawing entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getCustomerId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getCustomerId());
        }
        final String _tmp;
        _tmp = DatabaseConverters.calendarToString(entity.getDate());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        if (entity.getImagePath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImagePath());
        }
        if (entity.getSavePath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSavePath());
        }
        statement.bindLong(7, entity.getMaterialListId());
        statement.bindLong(8, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from SimulatorDrawingTable where _id=?";
        return _query;
      }
    };
  }

  @Override
  public Flowable<List<Client>> searchDrawings(final String searchQuery,
      final boolean isSortByDate, final boolean isAscending) {
    // Each CASE yields a value only when its flag pair matches and NULL for every row otherwise,
    // so exactly one of the four terms actually orders the rows. For example, isSortByDate true
    // with isAscending false binds ascending 0 and date 1, so only the second CASE is live and the
    // rows come in descending order of date. Both flags false gives names in descending order.
    final String _sql = "select _id, name, date, image_path from SimulatorDrawingTable where name like ? order by case when ?==1 and ?==1 then date end asc, case when ?==0 and ?==1 then date end desc, case when ?==1 and ?==0 then name end asc, case when ?==0 and ?==0 then name end desc ";
    // Nine parameters: the search pattern, then the two flags repeated once per CASE.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    // A null query binds NULL; name LIKE NULL is never true, so no drawings are returned.
    if (searchQuery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchQuery);
    }
    // Each CASE in the ORDER BY takes the ascending and sort-by-date flags in turn
    _argIndex = 2;
    final int _tmp;
    _tmp = isAscending ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    final int _tmp_1;
    _tmp_1 = isSortByDate ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    _argIndex = 4;
    final int _tmp_2;
    _tmp_2 = isAscending ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_2);
    _argIndex = 5;
    final int _tmp_3;
    _tmp_3 = isSortByDate ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_3);
    _argIndex = 6;
    final int _tmp_4;
    _tmp_4 = isAscending ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_4);
    _argIndex = 7;
    final int _tmp_5;
    _tmp_5 = isSortByDate ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_5);
    _argIndex = 8;
    final int _tmp_6;
    _tmp_6 = isAscending ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_6);
    _argIndex = 9;
    final int _tmp_7;
    _tmp_7 = isSortByDate ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_7);
    // The Flowable re-runs call after each write to SimulatorDrawingTable through this database
    // and emits the new list, reusing the same bound query.
    return RxRoom.createFlowable(__db, false, new String[] {"SimulatorDrawingTable"}, new Callable<List<Client>>() {
      @Override
      public List<Client> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          // Sized to the row count; a search with no hits emits an empty list.
          final List<Client> _result = new ArrayList<Client>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Client _item;
            _item = new Client();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            // The date text goes back to a Calendar through the same converter the writes use.
            _item.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate)));
            _item.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only when the callable is garbage-collected, because every later
      // emission reruns the same bound query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public boolean existsByName(final String drawingName) {
    // count(_id)>0 yields a single value, 0 or 1, read back as a boolean. The match is exact, and
    // a null name compares as NULL, so the count is 0 and the result is false.
    final String _sql = "select count(_id)>0 from SimulatorDrawingTable where name==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (drawingName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, drawingName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // An aggregate without GROUP BY returns one row, so the else branch only covers an empty
      // cursor.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SimulatorDrawing getById(final int drawingId) {
    final String _sql = "select * from SimulatorDrawingTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, drawingId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
      final int _cursorIndexOfMaterialListId = CursorUtil.getColumnIndexOrThrow(_cursor, "material_list_id");
      final SimulatorDrawing _result;
      if (_cursor.moveToFirst()) {
        _result = new SimulatorDrawing();
        _result.setRowId(_cursor.getInt(_cursorIndexOfId));
        _result.setDrawingName(_cursor.getString(_cursorIndexOfName));
        final Integer _tmpCustomerId;
        // customer_id is checked for NULL first, because getInt would return a number for a NULL
        // column; NULL becomes a null Integer.
        if (_cursor.isNull(_cursorIndexOfCustomerId)) {
          _tmpCustomerId = null;
        } else {
          _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        }
        _result.setCustomerId(_tmpCustomerId);
        _result.setDrawingDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate)));
        _result.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
        _result.setSavePath(_cursor.getString(_cursorIndexOfSavePath));
        _result.setMaterialListId(_cursor.getInt(_cursorIndexOfMaterialListId));
      } else {
        // No row with this id gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(final SimulatorDrawing drawing) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the new drawing; a constraint failure throws and the transaction
      // rolls back.
      final long _result = __insertionAdapterOfSimulatorDrawing.insertAndReturnId(drawing);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String getNameById(final int drawingId) {
    final String _sql = "select name from SimulatorDrawingTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, drawingId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // Reads the only selected column by position; the result is null both when no row has this
        // id and when the row's name is NULL.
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
  public void update(final SimulatorDrawing drawing) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // update back.
      __updateAdapterOfSimulatorDrawing.handle(drawing);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<Client>> searchDrawingsByCustomer(final int customerId,
      final String searchQuery, final boolean isSortByDate, final boolean isAscending) {
    // Same ordering scheme as searchDrawings, but customer_id is parameter 1, so the pattern moves
    // to 2 and the eight flag bindings to 3 through 10.
    final String _sql = "select _id, name, date, image_path from SimulatorDrawingTable where customer_id=? and name like ? order by case when ?==1 and ?==1 then date end asc, case when ?==0 and ?==1 then date end desc, case when ?==1 and ?==0 then name end asc, case when ?==0 and ?==0 then name end desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    if (searchQuery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchQuery);
    }
    _argIndex = 3;
    final int _tmp;
    _tmp = isAscending ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 4;
    final int _tmp_1;
    _tmp_1 = isSortByDate ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    _argIndex = 5;
    final int _tmp_2;
    _tmp_2 = isAscending ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_2);
    _argIndex = 6;
    final int _tmp_3;
    _tmp_3 = isSortByDate ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_3);
    _argIndex = 7;
    final int _tmp_4;
    _tmp_4 = isAscending ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_4);
    _argIndex = 8;
    final int _tmp_5;
    _tmp_5 = isSortByDate ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_5);
    _argIndex = 9;
    final int _tmp_6;
    _tmp_6 = isAscending ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_6);
    _argIndex = 10;
    final int _tmp_7;
    _tmp_7 = isSortByDate ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_7);
    // The whole table is watched, so a write to another customer's drawing also triggers a
    // re-query and a new emission for this customer.
    return RxRoom.createFlowable(__db, false, new String[] {"SimulatorDrawingTable"}, new Callable<List<Client>>() {
      @Override
      public List<Client> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final List<Client> _result = new ArrayList<Client>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Client _item;
            _item = new Client();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate)));
            _item.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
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
  public void deleteById(final int drawingId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction begins, and the finally
    // block returns it after the transaction ends, whether or not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, drawingId);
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
    // Compiled on each call rather than taken from a shared statement field; deleting for a
    // customer with no drawings removes nothing and does not fail.
    final SupportSQLiteStatement _stmt = __db.compileStatement("delete from SimulatorDrawingTable where customer_id=?");
    _stmt.bindLong(1, customerId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
