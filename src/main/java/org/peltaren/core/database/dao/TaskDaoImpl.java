/*
 * Stores and reads task rows in TaskTable through an Android Room database handle. The constructor
 * builds reusable insert, update and delete adapters, plus four shared single-purpose statements.
 * Each write method runs one of these inside its own transaction. Read methods bind their
 * arguments into a pooled query, walk the cursor and copy columns into Task, CalendarEvent3 or
 * TaskCount objects, converting calendar and boolean columns through DatabaseConverters. The
 * observe methods wrap the same work in an RxJava Flowable that reruns the query whenever a listed
 * table changes, while the SQL date filters treat start and `end` as epoch milliseconds.
 */
package org.peltaren.core.database.dao;

import org.peltaren.core.database.BaseTable;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Task;
import org.peltaren.core.model.TaskCount;
import org.peltaren.core.model.CalendarEvent3;

/**
 * Every adapter, shared statement and query in this class runs against the one database handle
 * passed to the constructor, together with that handle's transactions.
 */
public final class TaskDaoImpl implements TaskDao {
  /**
   * Database that every operation here runs against; writes open and close their own transactions
   * on it, and observe methods register their table invalidation on it.
   */
  private final androidx.room.RoomDatabase __db;

  /**
   * Inserts a whole Task row; its statement text and binding order are fixed in the constructor.
   */
  private final androidx.room.EntityInsertionAdapter<Task> __insertionAdapterOfTask;

  /**
   * Deletes one row keyed by the Task's id; no other field of the passed Task is read.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<Task> __deletionAdapterOfTask;

  /**
   * Rewrites every column of the row whose _id equals the Task's id.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<Task> __updateAdapterOfTask;

  /**
   * Each call acquires, binds, executes and releases one of these shared statements, so a single
   * compiled statement is reused across calls.
   */
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Sets is_done to 1 and stores the finish time in `end`.
   */
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfMarkDone;

  /**
   * Clears is_done and leaves `end` untouched.
   */
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfMarkUndone;

  /**
   * Deletes every task of one customer with a single statement.
   */
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteByCustomer;

  /**
   * Only wires the adapters and statements to the database; no query runs in the constructor
   * itself.
   */
  public TaskDaoImpl(final androidx.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTask = new androidx.room.EntityInsertionAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // The column list and the fourteen placeholders must stay in the same order as the bind
        // calls below. nullif(?, 0) binds NULL instead of an id of 0, so a new Task whose id is
        // still 0 gets a key assigned by the database. OR ABORT makes a constraint clash fail the
        // statement and throw.
        return "INSERT OR ABORT INTO `TaskTable` (`_id`,`created_at`,`updated_at`,`start`,`end`,`notes`,`title`,`type`,`customer_id`,`is_done`,`address`,`notify_before`,`notify_unit`,`priority`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Task entity) {
        // Parameter indexes start at 1, as SQLite parameters do, and each index matches the
        // column's position in the INSERT list.
        statement.bindLong(1, entity.getId());
        // A calendar that the converter maps to null is stored as SQL NULL rather than as a
        // string; the same null check repeats for every nullable column up to address.
        final String _tmp = DatabaseConverters.calendarToString(entity.getCreatedAt());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        final String _tmp_1 = DatabaseConverters.calendarToString(entity.getUpdatedAt());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        final String _tmp_2 = DatabaseConverters.calendarToString(entity.getStart());
        if (_tmp_2 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_2);
        }
        final String _tmp_3 = DatabaseConverters.calendarToString(entity.getEnd());
        if (_tmp_3 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_3);
        }
        // Null notes, title and address also go in as NULL, and the query methods read them back
        // with getString, which gives null again.
        if (entity.getNotes() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getNotes());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTitle());
        }
        // Type, customer id and the notify and priority fields are bound directly with bindLong
        // and no null check.
        statement.bindLong(8, entity.getType());
        statement.bindLong(9, entity.getCustomerId());
        // The flag is stored as the integer returned by booleanToInt. Readers turn it back with
        // intToBoolean, and the SQL filters in this class compare is_done with 0 and 1.
        final int _tmp_4 = DatabaseConverters.booleanToInt(entity.isDone());
        statement.bindLong(10, _tmp_4);
        if (entity.getAddress() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getAddress());
        }
        statement.bindLong(12, entity.getNotifyBefore());
        statement.bindLong(13, entity.getNotifyUnit());
        statement.bindLong(14, entity.getPriority());
      }
    };
    // Deletion only needs the primary key, so bind reads just the id.
    this.__deletionAdapterOfTask = new androidx.room.EntityDeletionOrUpdateAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // Matching no row is not an error; the delete then changes nothing.
        return "DELETE FROM `TaskTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Task entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfTask = new androidx.room.EntityDeletionOrUpdateAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // _id appears twice, and both the SET copy and the WHERE key come from the same getId
        // value. The row therefore keeps its key, and a Task whose id is not in the table updates
        // nothing.
        return "UPDATE OR ABORT `TaskTable` SET `_id` = ?,`created_at` = ?,`updated_at` = ?,`start` = ?,`end` = ?,`notes` = ?,`title` = ?,`type` = ?,`customer_id` = ?,`is_done` = ?,`address` = ?,`notify_before` = ?,`notify_unit` = ?,`priority` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Task entity) {
        // Parameters 1 to 14 mirror the insert binding exactly; the only addition is the
        // fifteenth, the WHERE key.
        statement.bindLong(1, entity.getId());
        final String _tmp = DatabaseConverters.calendarToString(entity.getCreatedAt());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        final String _tmp_1 = DatabaseConverters.calendarToString(entity.getUpdatedAt());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        final String _tmp_2 = DatabaseConverters.calendarToString(entity.getStart());
        if (_tmp_2 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_2);
        }
        final String _tmp_3 = DatabaseConverters.calendarToString(entity.getEnd());
        if (_tmp_3 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_3);
        }
        if (entity.getNotes() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getNotes());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTitle());
        }
        statement.bindLong(8, entity.getType());
        statement.bindLong(9, entity.getCustomerId());
        final int _tmp_4 = DatabaseConverters.booleanToInt(entity.isDone());
        statement.bindLong(10, _tmp_4);
        if (entity.getAddress() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getAddress());
        }
        statement.bindLong(12, entity.getNotifyBefore());
        statement.bindLong(13, entity.getNotifyUnit());
        statement.bindLong(14, entity.getPriority());
        // This fifteenth parameter is the WHERE key. Left unbound it would act as NULL, and the
        // update would match no row.
        statement.bindLong(15, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as deleteTask, but keyed by a bare id, so no Task object is needed.
        return "delete from TaskTable where _id=?";
      }
    };
    this.__preparedStmtOfMarkDone = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the end time and parameter 2 the id; completeTask binds them in that
        // order.
        return "update TaskTable set is_done=1, `end`=?   where _id=?";
      }
    };
    this.__preparedStmtOfMarkUndone = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // `end` keeps whatever completeTask last stored, so a reopened task still carries its old
        // finish time.
        return "update TaskTable set is_done=0 where _id=?";
      }
    };
    this.__preparedStmtOfDeleteByCustomer = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every task of the customer at once, after which countByCustomer for that
        // customer reads 0.
        return "delete from TaskTable where customer_id=?";
      }
    };
  }

  /**
   * Returns the row id reported by the insert. If the insert throws, setTransactionSuccessful is
   * skipped, endTransaction rolls the insert back and the exception reaches the caller.
   */
  @Override
  public long insertTask(final Task values) {
    // Room check that throws when the call is made from within a suspending transaction. Every
    // blocking method here calls it before touching the database; the observe methods do not.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      long _result = this.__insertionAdapterOfTask.insertAndReturnId(values);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Writes every column of the passed Task back over the stored row. The changed-row count that
   * handle computes is not returned, so the caller never learns that a row was missing.
   */
  @Override
  public void updateTask(final Task values) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__updateAdapterOfTask.handle(values);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Removes the row whose _id equals the Task's id; the other fields of values may be stale
   * without any effect.
   */
  @Override
  public void deleteTask(final Task values) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__deletionAdapterOfTask.handle(values);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction and released in finally after endTransaction,
   * so it is returned for reuse even when the delete throws.
   */
  @Override
  public void deleteById(final int taskId) {
    this.__db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, taskId);
    this.__db.beginTransaction();
    try {
      // executeUpdateDelete reports how many rows went away, but that count is dropped, so an
      // unknown id is silently a no-op.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Marks a task done and records dateEnd as its finish time in one update. A null dateEnd, or one
   * the converter maps to null, stores NULL in `end`. Such a task never appears in
   * observeCompletedTasks, because its seven-day filter compares date(`end` / 1000, ...) and a
   * NULL date never passes.
   */
  @Override
  public void completeTask(final int taskId, final Calendar dateEnd) {
    this.__db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfMarkDone.acquire();
    final String _tmp = DatabaseConverters.calendarToString(dateEnd);
    if (_tmp == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, _tmp);
    }
    // The binding order follows the SQL: end first, id second.
    _stmt.bindLong(2, taskId);
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfMarkDone.release(_stmt);
    }
  }

  /**
   * Clears only the flag set by completeTask. The reopened task becomes eligible again for
   * observeOverdueTasks, observeTodayTasks and the pending counts, which all filter on is_done
   * equal to 0.
   */
  @Override
  public void reopenTask(final int taskId) {
    this.__db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfMarkUndone.acquire();
    _stmt.bindLong(1, taskId);
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfMarkUndone.release(_stmt);
    }
  }

  /**
   * Bulk delete through the shared statement; like deleteById, it releases the statement in
   * finally after the transaction ends.
   */
  @Override
  public void deleteByCustomer(final int customerId) {
    this.__db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByCustomer.acquire();
    _stmt.bindLong(1, customerId);
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteByCustomer.release(_stmt);
    }
  }

  /**
   * Looks up one task by id and returns null when no row matches. The pooled query holds one
   * argument, and the cursor and query are freed in finally even when a column lookup throws.
   */
  @Override
  public Task getById(final int taskId) {
    final String _sql = "select * from TaskTable where _id=?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, taskId);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name, so the order in which select * returns columns does
      // not matter; getColumnIndexOrThrow throws if a column is absent.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfStart = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start");
      final int _cursorIndexOfEnd = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final int _cursorIndexOfNotes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCustomerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfDone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_done");
      final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfNotifyBefore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notify_before");
      final int _cursorIndexOfNotifyUnit = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notify_unit");
      final int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final Task _result;
      // Only the first row is read; any further matching rows are ignored.
      if (_cursor.moveToFirst()) {
        _result = new Task();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Calendar _tmpCreatedAt;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
        // Calendar columns are read as text and parsed by stringToCalendar, the counterpart of the
        // calendarToString call used when binding.
        _tmpCreatedAt = DatabaseConverters.stringToCalendar(_tmp);
        _result.setCreatedAt(_tmpCreatedAt);
        final Calendar _tmpUpdatedAt;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
        _tmpUpdatedAt = DatabaseConverters.stringToCalendar(_tmp_1);
        _result.setUpdatedAt(_tmpUpdatedAt);
        final Calendar _tmpStart;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfStart);
        _tmpStart = DatabaseConverters.stringToCalendar(_tmp_2);
        _result.setStart(_tmpStart);
        final Calendar _tmpEnd;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfEnd);
        _tmpEnd = DatabaseConverters.stringToCalendar(_tmp_3);
        _result.setEnd(_tmpEnd);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _result.setNotes(_tmpNotes);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _result.setCustomerId(_tmpCustomerId);
        final boolean _tmpIsDone;
        // Reads the stored integer and turns it into a boolean with intToBoolean, matching
        // booleanToInt on the write side.
        _tmpIsDone = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfDone));
        _result.setDone(_tmpIsDone);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final int _tmpNotifyBefore;
        _tmpNotifyBefore = _cursor.getInt(_cursorIndexOfNotifyBefore);
        _result.setNotifyBefore(_tmpNotifyBefore);
        final int _tmpNotifyUnit;
        _tmpNotifyUnit = _cursor.getInt(_cursorIndexOfNotifyUnit);
        _result.setNotifyUnit(_tmpNotifyUnit);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _result.setPriority(_tmpPriority);
      } else {
        // No matching row yields null rather than an empty Task, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both steps run even when reading a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every task of one customer as a new list, empty when the customer has none. The SQL
   * has no ORDER BY, so the row order is whatever SQLite produces; observeTasksByCustomer gives a
   * sorted view.
   */
  @Override
  public List<Task> getTasksByCustomer(final int customerId) {
    final String _sql = "select * from TaskTable where customer_id=?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfStart = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start");
      final int _cursorIndexOfEnd = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final int _cursorIndexOfNotes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCustomerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfDone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_done");
      final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfNotifyBefore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notify_before");
      final int _cursorIndexOfNotifyUnit = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notify_unit");
      final int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      // getCount sizes the list up front, so adding one Task per row never makes the list grow.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      // The cursor starts before the first row, so the loop visits each row once and ends at once
      // on an empty result.
      while (_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Calendar _tmpCreatedAt;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
        _tmpCreatedAt = DatabaseConverters.stringToCalendar(_tmp);
        _item.setCreatedAt(_tmpCreatedAt);
        final Calendar _tmpUpdatedAt;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
        _tmpUpdatedAt = DatabaseConverters.stringToCalendar(_tmp_1);
        _item.setUpdatedAt(_tmpUpdatedAt);
        final Calendar _tmpStart;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfStart);
        _tmpStart = DatabaseConverters.stringToCalendar(_tmp_2);
        _item.setStart(_tmpStart);
        final Calendar _tmpEnd;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfEnd);
        _tmpEnd = DatabaseConverters.stringToCalendar(_tmp_3);
        _item.setEnd(_tmpEnd);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _item.setNotes(_tmpNotes);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _item.setCustomerId(_tmpCustomerId);
        final boolean _tmpIsDone;
        _tmpIsDone = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfDone));
        _item.setDone(_tmpIsDone);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final int _tmpNotifyBefore;
        _tmpNotifyBefore = _cursor.getInt(_cursorIndexOfNotifyBefore);
        _item.setNotifyBefore(_tmpNotifyBefore);
        final int _tmpNotifyUnit;
        _tmpNotifyUnit = _cursor.getInt(_cursorIndexOfNotifyUnit);
        _item.setNotifyUnit(_tmpNotifyUnit);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the customer's tasks with open ones first and done ones after, each group ordered by
   * start, and emits again whenever TaskTable changes. For example, an open task at start 200, an
   * open one at 100 and a done one at 50 come out in the order 100, 200, 50.
   */
  @Override
  public io.reactivex.Flowable<List<Task>> observeTasksByCustomer(final int customerId) {
    final String _sql = "select * from TaskTable where customer_id=? order by is_done, start";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    // The table array decides which invalidations rerun the callable; a query that read another
    // table would need that table listed too.
    return androidx.room.RxRoom.createFlowable(__db, false, new String[] {"TaskTable"}, new Callable<List<Task>>() {
      @Override
      public List<Task> call() throws Exception {
        // The same bound statement is reused on every rerun, which is why it is released only in
        // finalize and not after each query.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfStart = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start");
          final int _cursorIndexOfEnd = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "end");
          final int _cursorIndexOfNotes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCustomerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfDone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_done");
          final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfNotifyBefore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notify_before");
          final int _cursorIndexOfNotifyUnit = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notify_unit");
          final int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Task _item;
            _item = new Task();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Calendar _tmpCreatedAt;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = DatabaseConverters.stringToCalendar(_tmp);
            _item.setCreatedAt(_tmpCreatedAt);
            final Calendar _tmpUpdatedAt;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
            _tmpUpdatedAt = DatabaseConverters.stringToCalendar(_tmp_1);
            _item.setUpdatedAt(_tmpUpdatedAt);
            final Calendar _tmpStart;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfStart);
            _tmpStart = DatabaseConverters.stringToCalendar(_tmp_2);
            _item.setStart(_tmpStart);
            final Calendar _tmpEnd;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfEnd);
            _tmpEnd = DatabaseConverters.stringToCalendar(_tmp_3);
            _item.setEnd(_tmpEnd);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            _item.setNotes(_tmpNotes);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpCustomerId;
            _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
            _item.setCustomerId(_tmpCustomerId);
            final boolean _tmpIsDone;
            _tmpIsDone = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfDone));
            _item.setDone(_tmpIsDone);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final int _tmpNotifyBefore;
            _tmpNotifyBefore = _cursor.getInt(_cursorIndexOfNotifyBefore);
            _item.setNotifyBefore(_tmpNotifyBefore);
            final int _tmpNotifyUnit;
            _tmpNotifyUnit = _cursor.getInt(_cursorIndexOfNotifyUnit);
            _item.setNotifyUnit(_tmpNotifyUnit);
            final int _tmpPriority;
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            _item.setPriority(_tmpPriority);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run; the statement has to survive for the next
          // rerun.
          _cursor.close();
        }
      }

      // Runs when the callable is garbage collected, so the pooled statement stays held for as
      // long as the Flowable can still rerun the query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Rows sort by is_done, then by the CASE value, then start, then priority highest first. The
   * CASE gives 1 + start for open tasks whose start is before now in epoch milliseconds, start for
   * open tasks at or after now, and NULL for done tasks. With now at 1000, a task starting at 999
   * and one starting at 1000 both get 1000, so they tie and start settles it with 999 first. Done
   * tasks share NULL and fall through to start.
   */
  @Override
  public io.reactivex.Flowable<List<Task>> observeTasksForCustomerSorted(final int customerId) {
    // open tasks first, ordered by start time; finished tasks after them
    final String _sql = "select * from TaskTable where customer_id=? order by is_done asc, case "
        + "    when is_done==0 and start<(strftime('%s','now') * 1000) then (1 + start)"
        + "    when is_done==0 and start>=(strftime('%s','now') * 1000) then start end asc,"
        + " start, priority desc ";
    // One argument slot, for customer_id. The time test uses SQLite's own clock, so the order is
    // recomputed only when a TaskTable change reruns the query, not as time passes.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    return androidx.room.RxRoom.createFlowable(__db, false, new String[] {"TaskTable"}, new Callable<List<Task>>() {
      @Override
      public List<Task> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfStart = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start");
          final int _cursorIndexOfEnd = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "end");
          final int _cursorIndexOfNotes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCustomerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfDone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_done");
          final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfNotifyBefore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notify_before");
          final int _cursorIndexOfNotifyUnit = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notify_unit");
          final int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Task _item;
            _item = new Task();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Calendar _tmpCreatedAt;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
            _tmpCreatedAt = DatabaseConverters.stringToCalendar(_tmp);
            _item.setCreatedAt(_tmpCreatedAt);
            final Calendar _tmpUpdatedAt;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
            _tmpUpdatedAt = DatabaseConverters.stringToCalendar(_tmp_1);
            _item.setUpdatedAt(_tmpUpdatedAt);
            final Calendar _tmpStart;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfStart);
            _tmpStart = DatabaseConverters.stringToCalendar(_tmp_2);
            _item.setStart(_tmpStart);
            final Calendar _tmpEnd;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfEnd);
            _tmpEnd = DatabaseConverters.stringToCalendar(_tmp_3);
            _item.setEnd(_tmpEnd);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            _item.setNotes(_tmpNotes);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpCustomerId;
            _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
            _item.setCustomerId(_tmpCustomerId);
            final boolean _tmpIsDone;
            _tmpIsDone = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfDone));
            _item.setDone(_tmpIsDone);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final int _tmpNotifyBefore;
            _tmpNotifyBefore = _cursor.getInt(_cursorIndexOfNotifyBefore);
            _item.setNotifyBefore(_tmpNotifyBefore);
            final int _tmpNotifyUnit;
            _tmpNotifyUnit = _cursor.getInt(_cursorIndexOfNotifyUnit);
            _item.setNotifyUnit(_tmpNotifyUnit);
            final int _tmpPriority;
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            _item.setPriority(_tmpPriority);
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

  /**
   * Counts all of a customer's tasks. count always returns exactly one row, so a customer without
   * tasks gets 0 from count itself, and the else branch only covers an empty cursor.
   */
  @Override
  public int countByCustomer(final int customerId) {
    final String _sql = "select count(_id) from TaskTable where customer_id=?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the only column, the count.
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
   * Like countByCustomer, but limited to rows with is_done equal to 0, so the number drops by one
   * after completeTask and rises again after reopenTask.
   */
  @Override
  public int countPendingByCustomer(final int customerId) {
    final String _sql = "select count(_id) from TaskTable where customer_id=? and is_done==0";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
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

  /**
   * Emits open, overdue tasks of the given types that match a search pattern, with the customer's
   * name and mail added, oldest start first. The pattern goes to LIKE as given, so the caller
   * supplies any % wildcards. A null query binds NULL, and LIKE NULL is never true, so the
   * Flowable then emits empty lists. An empty types list produces type in (), which SQLite treats
   * as matching nothing.
   */
  @Override
  public io.reactivex.Flowable<List<CalendarEvent3>> observeOverdueTasks(final List<Integer> types,
      final String query) {
    final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("TaskTable.*");
    _stringBuilder.append(",");
    // Each subquery reads the customer row by id. When first_name or last_name is NULL, the ||
    // concatenation is NULL, and a missing customer row makes both values NULL, so only the title
    // can then match the search.
    _stringBuilder.append("      (select CustomerTable.first_name || ' ' || CustomerTable.last_name from CustomerTable where CustomerTable._id=TaskTable.customer_id) as customer_name,");
    _stringBuilder.append("      (select CustomerTable.email from CustomerTable where CustomerTable._id=TaskTable.customer_id) as customer_mail from TaskTable where ");
    // open tasks whose start lies more than 15 minutes in the past
    _stringBuilder.append("  is_done==0 and (start + 900000)<(strftime('%s','now') * 1000)");
    // 900000 ms is 15 minutes. With now at 2000000 ms, a start of 1000000 passes because 1900000 <
    // 2000000, while a start of 1200000 fails because 2100000 is not below 2000000.
    _stringBuilder.append("and type in (");
    final int _inputSize = types.size();
    // One ? is appended per list element, comma separated, so the statement's size depends on the
    // size of types.
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("and (customer_name like ");
    _stringBuilder.append("?");
    _stringBuilder.append(" or customer_mail like ");
    _stringBuilder.append("?");
    _stringBuilder.append(" or title like ");
    _stringBuilder.append("?");
    _stringBuilder.append(") order by start asc");
    final String _sql = _stringBuilder.toString();
    // The argument count is the number of types plus three search slots, written as 1 + n + 2.
    // With three types, slots 1 to 3 hold the types and slots 4, 5 and 6 all receive query, six in
    // total.
    final int _argCount = 1 + _inputSize + 2;
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : types) {
      // A null element binds NULL, and type in (NULL) never matches, so that element selects
      // nothing.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The index is set from the type count instead of relying on the loop counter; both give 1 + n
    // here.
    _argIndex = 1 + _inputSize;
    // The same query string fills all three LIKE slots, so one pattern searches name, mail and
    // title together.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 1 + _inputSize + 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 1 + _inputSize + 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // CustomerTable is listed because the subqueries read it, so renaming a customer or changing
    // an email also reruns the query.
    return androidx.room.RxRoom.createFlowable(__db, false, new String[] {"CustomerTable","TaskTable"}, new Callable<List<CalendarEvent3>>() {
      @Override
      public List<CalendarEvent3> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfStart = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start");
          final int _cursorIndexOfEnd = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "end");
          final int _cursorIndexOfNotes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCustomerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfDone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_done");
          final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfNotifyBefore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notify_before");
          final int _cursorIndexOfNotifyUnit = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notify_unit");
          final int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          // These two columns exist only as the subquery aliases in this SELECT, and they feed
          // setCustomerName and setCustomerMail.
          final int _cursorIndexOfCustomerName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
          final int _cursorIndexOfCustomerMail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "customer_mail");
          final List<CalendarEvent3> _result = new ArrayList<CalendarEvent3>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CalendarEvent3 _item_1;
            _item_1 = new CalendarEvent3();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final Calendar _tmpStart;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStart);
            _tmpStart = DatabaseConverters.stringToCalendar(_tmp);
            _item_1.setStart(_tmpStart);
            final Calendar _tmpEnd;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfEnd);
            _tmpEnd = DatabaseConverters.stringToCalendar(_tmp_1);
            _item_1.setEnd(_tmpEnd);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            _item_1.setNotes(_tmpNotes);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item_1.setTitle(_tmpTitle);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item_1.setType(_tmpType);
            final int _tmpCustomerId;
            _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
            _item_1.setCustomerId(_tmpCustomerId);
            final boolean _tmpIsDone;
            _tmpIsDone = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfDone));
            _item_1.setDone(_tmpIsDone);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item_1.setAddress(_tmpAddress);
            final int _tmpNotifyBefore;
            _tmpNotifyBefore = _cursor.getInt(_cursorIndexOfNotifyBefore);
            _item_1.setNotifyBefore(_tmpNotifyBefore);
            final int _tmpNotifyUnit;
            _tmpNotifyUnit = _cursor.getInt(_cursorIndexOfNotifyUnit);
            _item_1.setNotifyUnit(_tmpNotifyUnit);
            final int _tmpPriority;
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            _item_1.setPriority(_tmpPriority);
            final String _tmpCustomerName;
            _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
            _item_1.setCustomerName(_tmpCustomerName);
            final String _tmpCustomerMail;
            _tmpCustomerMail = _cursor.getString(_cursorIndexOfCustomerMail);
            _item_1.setCustomerMail(_tmpCustomerMail);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only once the callable is collected, since each rerun reuses
      // it without binding anything new.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits how many open tasks start on the current calendar day and reruns when TaskTable changes.
   * Both date() calls work in UTC because no localtime modifier is given, so the day boundary is
   * midnight UTC. start is divided by 1000 to turn milliseconds into the seconds that unixepoch
   * expects.
   */
  @Override
  public io.reactivex.Flowable<Integer> observeTodayPendingCount() {
    final String _sql = "select count(_id) from TaskTable where is_done == 0 and date(start / 1000, 'unixepoch')==date('now')";
    // There are no arguments; the day comes from SQLite's clock on each rerun.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    return androidx.room.RxRoom.createFlowable(__db, false, new String[] {"TaskTable"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // A NULL column or an empty cursor would give a null Integer here rather than 0.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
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

  /**
   * Emits open tasks of the given types that start on the same UTC day as date, given in
   * milliseconds, and are not yet 15 minutes past their start, ordered by start and then priority
   * ascending. The same 900000 ms offset is used by observeOverdueTasks, which takes tasks past
   * that point.
   */
  @Override
  public io.reactivex.Flowable<List<CalendarEvent3>> observeTodayTasks(final long date,
      final List<Integer> types, final String query) {
    final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("TaskTable.*");
    _stringBuilder.append(",");
    _stringBuilder.append("      (select CustomerTable.first_name || ' ' || CustomerTable.last_name from CustomerTable where CustomerTable._id=TaskTable.customer_id) as customer_name,");
    _stringBuilder.append("      (select CustomerTable.email from CustomerTable where CustomerTable._id=TaskTable.customer_id) as customer_mail from TaskTable where ");
    // date(? / 1000, 'unixepoch') turns the bound milliseconds into a UTC day. For example,
    // 90000000 ms is 90000 s, one day and one hour past the epoch, so it matches tasks whose start
    // falls on epoch day 1.
    _stringBuilder.append(" is_done=0 and date(start / 1000, 'unixepoch') == date(");
    _stringBuilder.append("?");
    _stringBuilder.append(" / 1000, 'unixepoch') ");
    // Integer division drops the milliseconds before the datetime comparison, so start plus 900000
    // is compared with now only to the second.
    _stringBuilder.append(" and datetime(((start + 900000) / 1000), 'unixepoch') > datetime('now')");
    _stringBuilder.append("and type in (");
    final int _inputSize = types.size();
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append(" and (customer_name like ");
    _stringBuilder.append("?");
    _stringBuilder.append(" or customer_mail like ");
    _stringBuilder.append("?");
    _stringBuilder.append(" or title like ");
    _stringBuilder.append("?");
    _stringBuilder.append(") order by start, priority");
    final String _sql = _stringBuilder.toString();
    // Written as 1 + 1 + n + 2: slot 1 holds date, slots 2 to n + 1 hold the types and the last
    // three hold query. With three types, slots 2 to 4 are types and slots 5, 6 and 7 are query,
    // seven in all.
    final int _argCount = 1 + 1 + _inputSize + 2;
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // date is bound first because its ? comes before the type list in the SQL text; reordering the
    // appends would require moving these indexes too.
    _statement.bindLong(_argIndex, date);
    _argIndex = 2;
    for (Integer _item : types) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The search slots start right after the last type slot, at 2 + n.
    _argIndex = 2 + _inputSize;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2 + _inputSize + 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2 + _inputSize + 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return androidx.room.RxRoom.createFlowable(__db, false, new String[] {"CustomerTable","TaskTable"}, new Callable<List<CalendarEvent3>>() {
      @Override
      public List<CalendarEvent3> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfStart = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start");
          final int _cursorIndexOfEnd = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "end");
          final int _cursorIndexOfNotes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCustomerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfDone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_done");
          final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfNotifyBefore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notify_before");
          final int _cursorIndexOfNotifyUnit = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notify_unit");
          final int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfCustomerName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
          final int _cursorIndexOfCustomerMail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "customer_mail");
          final List<CalendarEvent3> _result = new ArrayList<CalendarEvent3>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CalendarEvent3 _item_1;
            _item_1 = new CalendarEvent3();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final Calendar _tmpStart;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStart);
            _tmpStart = DatabaseConverters.stringToCalendar(_tmp);
            _item_1.setStart(_tmpStart);
            final Calendar _tmpEnd;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfEnd);
            _tmpEnd = DatabaseConverters.stringToCalendar(_tmp_1);
            _item_1.setEnd(_tmpEnd);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            _item_1.setNotes(_tmpNotes);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item_1.setTitle(_tmpTitle);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item_1.setType(_tmpType);
            final int _tmpCustomerId;
            _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
            _item_1.setCustomerId(_tmpCustomerId);
            final boolean _tmpIsDone;
            _tmpIsDone = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfDone));
            _item_1.setDone(_tmpIsDone);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item_1.setAddress(_tmpAddress);
            final int _tmpNotifyBefore;
            _tmpNotifyBefore = _cursor.getInt(_cursorIndexOfNotifyBefore);
            _item_1.setNotifyBefore(_tmpNotifyBefore);
            final int _tmpNotifyUnit;
            _tmpNotifyUnit = _cursor.getInt(_cursorIndexOfNotifyUnit);
            _item_1.setNotifyUnit(_tmpNotifyUnit);
            final int _tmpPriority;
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            _item_1.setPriority(_tmpPriority);
            final String _tmpCustomerName;
            _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
            _item_1.setCustomerName(_tmpCustomerName);
            final String _tmpCustomerMail;
            _tmpCustomerMail = _cursor.getString(_cursorIndexOfCustomerMail);
            _item_1.setCustomerMail(_tmpCustomerMail);
            _result.add(_item_1);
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

  /**
   * Emits, per task type, how many tasks start on chosenDate's UTC day and strictly after now,
   * filtered by the search pattern. Unlike the other listings it does not filter on is_done, so
   * finished tasks are counted too, and it compares start itself rather than start plus 15
   * minutes. Only count and type are read back; the customer columns exist so that the WHERE
   * clause can test their aliases.
   */
  @Override
  public io.reactivex.Flowable<List<TaskCount>> observeTaskCountsByType(final long chosenDate,
      final String query) {
    final String _sql = "select count(TaskTable._id) as count, TaskTable.type,"
        + "      (select CustomerTable.first_name || ' ' || CustomerTable.last_name from CustomerTable where CustomerTable._id=TaskTable.customer_id) as customer_name,"
        + "      (select CustomerTable.email from CustomerTable where CustomerTable._id=TaskTable.customer_id) as customer_mail from TaskTable where "
        + " date(start / 1000, 'unixepoch') == date(? / 1000, 'unixepoch') "
        + " and datetime(start / 1000, 'unixepoch') > datetime('now') and (customer_name like ? or customer_mail like ? or title like ?) "
        + " group by type";
    // Four fixed slots: chosenDate at 1, then query at 2, 3 and 4, since this query has no
    // variable-length list.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chosenDate);
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 4;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return androidx.room.RxRoom.createFlowable(__db, false, new String[] {"CustomerTable","TaskTable"}, new Callable<List<TaskCount>>() {
      @Override
      public List<TaskCount> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // The column names come from the SQL: count is an explicit alias and type is
          // TaskTable.type.
          final int _cursorIndexOfCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          // There is one TaskCount per group; a type with no matching task produces no entry
          // rather than a zero count.
          final List<TaskCount> _result = new ArrayList<TaskCount>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TaskCount _item;
            _item = new TaskCount();
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item.setCount(_tmpCount);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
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

  /**
   * Emits finished tasks of the given types whose `end` falls on or after the UTC day seven days
   * before today, with the most recent finish first, filtered by the search pattern. With today as
   * day D, the filter keeps end days D-7 through D, eight calendar days inclusive, plus any later
   * end. The parameter layout matches observeOverdueTasks: n type slots, then three query slots.
   */
  @Override
  public io.reactivex.Flowable<List<CalendarEvent3>> observeCompletedTasks(final List<Integer> types,
      final String query) {
    final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("TaskTable.*");
    _stringBuilder.append(",");
    _stringBuilder.append("      (select CustomerTable.first_name || ' ' || CustomerTable.last_name from CustomerTable where CustomerTable._id=TaskTable.customer_id) as customer_name,");
    _stringBuilder.append("      (select CustomerTable.email from CustomerTable where CustomerTable._id=TaskTable.customer_id) as customer_mail from TaskTable where ");
    // tasks finished within the last seven days
    _stringBuilder.append(" is_done==1 ");
    // `end` is quoted because END is an SQL keyword; dividing it by 1000 treats it as epoch
    // milliseconds, like start.
    _stringBuilder.append(" and (date(`end` / 1000, 'unixepoch') >= date('now', '-7 days'))");
    _stringBuilder.append(" and type in (");
    final int _inputSize = types.size();
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append(" and (customer_name like ");
    _stringBuilder.append("?");
    _stringBuilder.append(" or customer_mail like ");
    _stringBuilder.append("?");
    _stringBuilder.append(" or title like ");
    _stringBuilder.append("?");
    // Sorting by `end` descending puts the most recently finished task first.
    _stringBuilder.append(" ) order by `end` desc");
    final String _sql = _stringBuilder.toString();
    // 1 + n + 2 totals n + 3 slots. With two types that is five slots: 1 and 2 for the types, and
    // 3, 4 and 5 for query.
    final int _argCount = 1 + _inputSize + 2;
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : types) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 1 + _inputSize + 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 1 + _inputSize + 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return androidx.room.RxRoom.createFlowable(__db, false, new String[] {"CustomerTable","TaskTable"}, new Callable<List<CalendarEvent3>>() {
      @Override
      public List<CalendarEvent3> call() throws Exception {
        // Every rerun uses the statement bound once in the outer method, so later changes to the
        // caller's types list have no effect on a Flowable that already exists.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfStart = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start");
          final int _cursorIndexOfEnd = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "end");
          final int _cursorIndexOfNotes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCustomerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfDone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_done");
          final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfNotifyBefore = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notify_before");
          final int _cursorIndexOfNotifyUnit = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notify_unit");
          final int _cursorIndexOfPriority = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfCustomerName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
          final int _cursorIndexOfCustomerMail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "customer_mail");
          final List<CalendarEvent3> _result = new ArrayList<CalendarEvent3>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CalendarEvent3 _item_1;
            _item_1 = new CalendarEvent3();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final Calendar _tmpStart;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStart);
            _tmpStart = DatabaseConverters.stringToCalendar(_tmp);
            _item_1.setStart(_tmpStart);
            final Calendar _tmpEnd;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfEnd);
            _tmpEnd = DatabaseConverters.stringToCalendar(_tmp_1);
            _item_1.setEnd(_tmpEnd);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            _item_1.setNotes(_tmpNotes);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item_1.setTitle(_tmpTitle);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item_1.setType(_tmpType);
            final int _tmpCustomerId;
            _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
            _item_1.setCustomerId(_tmpCustomerId);
            final boolean _tmpIsDone;
            _tmpIsDone = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfDone));
            _item_1.setDone(_tmpIsDone);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item_1.setAddress(_tmpAddress);
            final int _tmpNotifyBefore;
            _tmpNotifyBefore = _cursor.getInt(_cursorIndexOfNotifyBefore);
            _item_1.setNotifyBefore(_tmpNotifyBefore);
            final int _tmpNotifyUnit;
            _tmpNotifyUnit = _cursor.getInt(_cursorIndexOfNotifyUnit);
            _item_1.setNotifyUnit(_tmpNotifyUnit);
            final int _tmpPriority;
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            _item_1.setPriority(_tmpPriority);
            final String _tmpCustomerName;
            _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
            _item_1.setCustomerName(_tmpCustomerName);
            final String _tmpCustomerMail;
            _tmpCustomerMail = _cursor.getString(_cursorIndexOfCustomerMail);
            _item_1.setCustomerMail(_tmpCustomerMail);
            _result.add(_item_1);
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

  /**
   * Passes this DAO and the untyped value to TaskDaoDefaults, which decides what happens to a
   * value that is not a Task.
   */
  @Override
  public void delete(final BaseTable value) {
    TaskDaoDefaults.delete(this, value);
  }

  /**
   * Same delegation, for updates.
   */
  @Override
  public void update(final BaseTable value) {
    TaskDaoDefaults.update(this, value);
  }

  /**
   * Returns whatever TaskDaoDefaults.insert returns.
   */
  @Override
  public long insert(final BaseTable value) {
    return TaskDaoDefaults.insert(this, value);
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    // Calls the same TaskDaoDefaults.insert as insert does, so the two methods behave identically.
    return TaskDaoDefaults.insert(this, value);
  }
}
