/*
 * Implements EventDao on a RoomDatabase for EventTable. The constructor builds reusable insert,
 * delete and update adapters for CalendarEvent and three shared statements. Write methods run
 * their single statement inside a transaction that commits only if nothing threw. Read methods
 * bind parameters to a pooled RoomSQLiteQuery and map each cursor row, column by column through
 * DatabaseConverters, into CalendarEvent or CalendarEvent2; every read method closes its cursor
 * and releases its query in finally. The BaseTable-typed methods pass this DAO and the value on to
 * DaoBridge.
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
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.CalendarEvent2;

public final class EventDaoImpl implements EventDao {
  /**
   * All adapters and statements below are tied to this database, and it supplies the transaction
   * calls that every write uses.
   */
  private final RoomDatabase __db;

  /**
   * Used by insertEventAndGetId. Its INSERT OR ABORT makes a constraint conflict fail the
   * statement instead of replacing the existing row.
   */
  private final EntityInsertionAdapter<CalendarEvent> __insertionAdapterOfCalendarEvent;

  /**
   * Deletes by _id alone, so only getId() of the passed event matters.
   */
  private final EntityDeletionOrUpdateAdapter<CalendarEvent> __deletionAdapterOfCalendarEvent;

  /**
   * Rewrites every column of the row whose _id equals the event's id.
   */
  private final EntityDeletionOrUpdateAdapter<CalendarEvent> __updateAdapterOfCalendarEvent;

  /**
   * This statement and the next two back setDateEndForCustomer, deleteByTypeAndTarget and
   * deleteByCustomerId. A SharedSQLiteStatement hands out one compiled statement for reuse, so
   * every acquire must be matched by a release.
   */
  private final SharedSQLiteStatement __updateDateEndStatement;

  private final SharedSQLiteStatement __deleteByTypeAndTargetStatement;

  private final SharedSQLiteStatement __deleteByCustomerStatement;

  /**
   * Nothing is compiled here. Each adapter or statement compiles its SQL on first acquire, and
   * later calls reuse it.
   */
  public EventDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCalendarEvent = new EntityInsertionAdapter<CalendarEvent>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 to the _id column as NULL, while any other id, such as 42,
        // is inserted as given. The ten placeholders must stay in the same order as bind indexes 1
        // to 10 below.
        return "INSERT OR ABORT INTO `EventTable` (`_id`,`created_at`,`date`,`date_end`,`title`,`customer_id`,`target_id`,`type`,`data`,`google_synced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CalendarEvent value) {
        // The raw id is bound here, and the nullif in the SQL handles 0.
        statement.bindLong(1, value.getId());
        final String _tmp;
        // Dates are stored as strings from calendarToString. A null result is bound as SQL NULL
        // because bindString rejects null values; the title and data columns below follow the same
        // rule.
        _tmp = DatabaseConverters.calendarToString(value.getCreatedAt());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DatabaseConverters.calendarToString(value.getDate());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = DatabaseConverters.calendarToString(value.getDateEnd());
        if (_tmp_2 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_2);
        }
        if (value.getTitleText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getTitleText());
        }
        // Primitive getters are bound directly, so these columns never receive NULL on this path.
        statement.bindLong(6, value.getCustomerId());
        statement.bindLong(7, value.getTargetId());
        statement.bindLong(8, value.getType());
        if (value.getData() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getData());
        }
        final int _tmp_3;
        // The boolean goes through booleanToInt; findEventById reads it back with intToBoolean.
        _tmp_3 = DatabaseConverters.booleanToInt(value.isGoogleSynced());
        statement.bindLong(10, _tmp_3);
      }
    };
    this.__deletionAdapterOfCalendarEvent = new EntityDeletionOrUpdateAdapter<CalendarEvent>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `EventTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CalendarEvent value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCalendarEvent = new EntityDeletionOrUpdateAdapter<CalendarEvent>(__db) {
      @Override
      public String createQuery() {
        // _id appears both in SET and in WHERE, and both take getId(), so the key itself never
        // changes. An event whose id matches no row updates nothing and raises no error.
        return "UPDATE OR ABORT `EventTable` SET `_id` = ?,`created_at` = ?,`date` = ?,`date_end` = ?,`title` = ?,`customer_id` = ?,`target_id` = ?,`type` = ?,`data` = ?,`google_synced` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CalendarEvent value) {
        statement.bindLong(1, value.getId());
        final String _tmp;
        _tmp = DatabaseConverters.calendarToString(value.getCreatedAt());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DatabaseConverters.calendarToString(value.getDate());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = DatabaseConverters.calendarToString(value.getDateEnd());
        if (_tmp_2 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_2);
        }
        if (value.getTitleText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getTitleText());
        }
        statement.bindLong(6, value.getCustomerId());
        statement.bindLong(7, value.getTargetId());
        statement.bindLong(8, value.getType());
        if (value.getData() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getData());
        }
        final int _tmp_3;
        _tmp_3 = DatabaseConverters.booleanToInt(value.isGoogleSynced());
        statement.bindLong(10, _tmp_3);
        // Parameter 11 is the WHERE _id, filled from the same getId() as parameter 1.
        statement.bindLong(11, value.getId());
      }
    };
    this.__updateDateEndStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update EventTable set date_end=? where customer_id =? AND type=0 AND (date_end='' OR date_end IS NULL OR date_end=0 )";
        return _query;
      }
    };
    this.__deleteByTypeAndTargetStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from EventTable where type=? AND target_id=?";
        return _query;
      }
    };
    this.__deleteByCustomerStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from EventTable where customer_id=?";
        return _query;
      }
    };
  }

  @Override
  public void deleteEvent(final CalendarEvent values) {
    // Throws if called on the main thread before any database work is done.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // endTransaction in finally commits only after setTransactionSuccessful has run, so an
      // exception from handle rolls the delete back.
      __deletionAdapterOfCalendarEvent.handle(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CalendarEvent2> findUnsyncedCalendarEvents() {
    // Only EventTable.* and four customer columns are selected, so the single _id column is the
    // event's id. Also selecting CustomerTable._id would put two _id columns in the cursor.
    final String _sql = "SELECT EventTable.*,       CustomerTable.google_calendar_id,       CustomerTable.first_name,       CustomerTable.last_name,       CustomerTable.email from EventTable INNER JOIN CustomerTable on EventTable.customer_id==CustomerTable._id where customer_id!=-1 and type=10 AND (google_synced is NULL or google_synced=0)";
    // The argument count is zero because this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once before the loop, and getColumnIndexOrThrow throws if a
      // named column is missing from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "date_end");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      // The customer columns from the join fill the extra CalendarEvent2 fields. google_synced is
      // not read, since the WHERE clause only admits NULL or 0 there.
      final int _cursorIndexOfGoogleCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_calendar_id");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      // getCount only presizes the list. No matching rows gives an empty list, never null.
      final List<CalendarEvent2> _result = new ArrayList<CalendarEvent2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CalendarEvent2 _item;
        _item = new CalendarEvent2();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Calendar _tmpCreatedAt;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
        _tmpCreatedAt = DatabaseConverters.stringToCalendar(_tmp);
        _item.setCreatedAt(_tmpCreatedAt);
        final Calendar _tmpDate;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDate);
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp_1);
        _item.setDate(_tmpDate);
        final Calendar _tmpDateEnd;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDateEnd);
        _tmpDateEnd = DatabaseConverters.stringToCalendar(_tmp_2);
        _item.setDateEnd(_tmpDateEnd);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _item.setCustomerId(_tmpCustomerId);
        // Here target_id is read as a nullable Long, so a NULL column yields null. The
        // CalendarEvent readers below use a primitive getLong instead.
        final Long _tmpTargetId;
        if (_cursor.isNull(_cursorIndexOfTargetId)) {
          _tmpTargetId = null;
        } else {
          _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
        }
        _item.setTargetId(_tmpTargetId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setData(_tmpData);
        final String _tmpGoogleCalendarId;
        _tmpGoogleCalendarId = _cursor.getString(_cursorIndexOfGoogleCalendarId);
        _item.setGoogleCalendarId(_tmpGoogleCalendarId);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping throws. release returns the
      // RoomSQLiteQuery to Room's shared pool, so it must not be touched afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertEventAndGetId(final CalendarEvent values) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Returns the new row's id from the insert adapter. On a constraint abort the exception
      // propagates, setTransactionSuccessful is skipped and the insert rolls back.
      final long _result = __insertionAdapterOfCalendarEvent.insertAndReturnId(values);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateEvent(final CalendarEvent values) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // handle returns an affected-row count that is discarded here, so updating an event that has
      // no row is silent.
      __updateAdapterOfCalendarEvent.handle(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CalendarEvent findEventByTypeAndTarget(final int eventType, final long targetId) {
    final String _sql = "select * from EventTable where type=? AND target_id=?";
    // Two placeholders, bound in order: type at position 1, then target_id at position 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, eventType);
    _statement.bindLong(2, targetId);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "date_end");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfGoogleSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "google_synced");
      final CalendarEvent _result;
      // Only the first row is mapped, and with no ORDER BY, which of several matching rows comes
      // first is left to SQLite. No match returns null, so callers must check.
      if (_cursor.moveToFirst()) {
        _result = new CalendarEvent();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Calendar _tmpCreatedAt;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
        _tmpCreatedAt = DatabaseConverters.stringToCalendar(_tmp);
        _result.setCreatedAt(_tmpCreatedAt);
        final Calendar _tmpDate;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDate);
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp_1);
        _result.setDate(_tmpDate);
        final Calendar _tmpDateEnd;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDateEnd);
        _tmpDateEnd = DatabaseConverters.stringToCalendar(_tmp_2);
        _result.setDateEnd(_tmpDateEnd);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _result.setCustomerId(_tmpCustomerId);
        // A primitive long here, unlike the nullable Long read in findUnsyncedCalendarEvents.
        final long _tmpTargetId;
        _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
        _result.setTargetId(_tmpTargetId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setData(_tmpData);
        final boolean _tmpGoogleSynced;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfGoogleSynced);
        _tmpGoogleSynced = DatabaseConverters.intToBoolean(_tmp_3);
        _result.setGoogleSynced(_tmpGoogleSynced);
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
  public void deleteByCustomerId(final int customerId) {
    __db.assertNotMainThread();
    // The shared statement is bound before the transaction opens. It is released in finally after
    // endTransaction, so the next call can reuse it even after a failure.
    final SupportSQLiteStatement _stmt = __deleteByCustomerStatement.acquire();
    _stmt.bindLong(1, customerId);
    __db.beginTransaction();
    try {
      // Deletes the customer's events of every type. A customer with no events deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteByCustomerStatement.release(_stmt);
    }
  }

  @Override
  public void updateEvents(final List<CalendarEvent> values) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // handleMultiple updates each event in turn inside this one transaction, so a failure on any
      // event rolls back the whole list. An empty list commits without changes.
      __updateAdapterOfCalendarEvent.handleMultiple(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CalendarEvent> findEventsByCustomerId(final int customerId) {
    final String _sql = "select * from EventTable where customer_id=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, customerId);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "date_end");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfGoogleSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "google_synced");
      // The list is empty when the customer has no events.
      final List<CalendarEvent> _result = new ArrayList<CalendarEvent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CalendarEvent _item;
        _item = new CalendarEvent();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Calendar _tmpCreatedAt;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
        _tmpCreatedAt = DatabaseConverters.stringToCalendar(_tmp);
        _item.setCreatedAt(_tmpCreatedAt);
        final Calendar _tmpDate;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDate);
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp_1);
        _item.setDate(_tmpDate);
        final Calendar _tmpDateEnd;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDateEnd);
        _tmpDateEnd = DatabaseConverters.stringToCalendar(_tmp_2);
        _item.setDateEnd(_tmpDateEnd);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _item.setCustomerId(_tmpCustomerId);
        final long _tmpTargetId;
        _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
        _item.setTargetId(_tmpTargetId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setData(_tmpData);
        final boolean _tmpGoogleSynced;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfGoogleSynced);
        _tmpGoogleSynced = DatabaseConverters.intToBoolean(_tmp_3);
        _item.setGoogleSynced(_tmpGoogleSynced);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void markEventsSynced(final List<Long> eventIds) {
    __db.assertNotMainThread();
    // The IN list is built per call with one placeholder per id. For example, ids [3, 8, 9] give
    // "... in (?,?,?)", bound at positions 1 to 3. Because the SQL text changes with the list
    // size, a fresh statement is compiled rather than a shared one.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("update EventTable set google_synced=1 where _id in (");
    final int _inputSize = eventIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : eventIds) {
      // A null id is bound as NULL, which no _id IN comparison matches, so it updates nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // Flags all listed rows in one statement. Ids that have no row are skipped silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByTypeAndTarget(final int eventType, final long targetId) {
    __db.assertNotMainThread();
    // Deletes every row matching both type and target_id, not only the single row
    // findEventByTypeAndTarget would return.
    final SupportSQLiteStatement _stmt = __deleteByTypeAndTargetStatement.acquire();
    _stmt.bindLong(1, eventType);
    _stmt.bindLong(2, targetId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteByTypeAndTargetStatement.release(_stmt);
    }
  }

  @Override
  public void setDateEndForCustomer(final int customerId, final String dateEnd) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __updateDateEndStatement.acquire();
    // A null dateEnd binds SQL NULL. The matched rows then still satisfy the date_end IS NULL
    // test, so a later call can set them again.
    if (dateEnd == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, dateEnd);
    }
    _stmt.bindLong(2, customerId);
    __db.beginTransaction();
    try {
      // Rows whose date_end already holds a value are left alone. For example, if customer 7 has
      // type 0 rows with date_end NULL, '' and a set date, only the first two change.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateDateEndStatement.release(_stmt);
    }
  }

  @Override
  public CalendarEvent findEventById(final long eventId) {
    final String _sql = "select * from EventTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, eventId);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "date_end");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfGoogleSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "google_synced");
      final CalendarEvent _result;
      // At most one row is mapped, and an id with no row returns null.
      if (_cursor.moveToFirst()) {
        _result = new CalendarEvent();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Calendar _tmpCreatedAt;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
        _tmpCreatedAt = DatabaseConverters.stringToCalendar(_tmp);
        _result.setCreatedAt(_tmpCreatedAt);
        final Calendar _tmpDate;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDate);
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp_1);
        _result.setDate(_tmpDate);
        final Calendar _tmpDateEnd;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDateEnd);
        _tmpDateEnd = DatabaseConverters.stringToCalendar(_tmp_2);
        _result.setDateEnd(_tmpDateEnd);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _result.setCustomerId(_tmpCustomerId);
        final long _tmpTargetId;
        _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
        _result.setTargetId(_tmpTargetId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setData(_tmpData);
        final boolean _tmpGoogleSynced;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfGoogleSynced);
        _tmpGoogleSynced = DatabaseConverters.intToBoolean(_tmp_3);
        _result.setGoogleSynced(_tmpGoogleSynced);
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
   * These BaseTable-typed entry points all forward to DaoBridge with this DAO. That covers the
   * ones declared in EventDao and the delete, update and insertAndReturnId that come through
   * BaseDao. deleteValues and delete take the same path, as do updateValues and update, and
   * insertValuesAndGetId and insertAndReturnId.
   */
  @Override
  public void deleteValues(final BaseTable value) {
    DaoBridge.delete(this, value);
  }

  @Override
  public long insertValuesAndGetId(final BaseTable value) {
    return DaoBridge.insert(this, value);
  }

  @Override
  public void updateValues(final BaseTable value) {
    DaoBridge.update(this, value);
  }

  @Override
  public void delete(final BaseTable value) {
    DaoBridge.delete(this, value);
  }

  @Override
  public void update(final BaseTable value) {
    DaoBridge.update(this, value);
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    return DaoBridge.insert(this, value);
  }

  @Override
  public void deleteByIds(final List<Long> ids) {
    // Guarded by assertNotSuspendingTransaction. The IN list is then built as in markEventsSynced,
    // with one placeholder per id.
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from EventTable where _id in (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // Deletes every listed event in one statement inside the transaction. Null ids and ids with
      // no row delete nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
