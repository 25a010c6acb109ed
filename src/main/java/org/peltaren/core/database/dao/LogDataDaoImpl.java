/*
 * Writes LogEntry rows to LogDataTable and reads them back per target, where a target is a type
 * string plus a numeric id. insertLog runs the prepared insert adapter in its own transaction.
 * getLogs and countLogs bind the same two filters into pooled queries, then map or count the
 * cursor and release the query in finally. Dates pass through DatabaseConverters in both
 * directions.
 */
package org.peltaren.core.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.LogEntry;

public final class LogDataDaoImpl implements LogDataDao {
    private final RoomDatabase db;

    /**
     * Created once in the constructor and reused by every insertLog call.
     */
    private final EntityInsertionAdapter<LogEntry> insertAdapter;

    public LogDataDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.insertAdapter = new EntityInsertionAdapter<LogEntry>(__db) {
            @Override
            public String createQuery() {
                // nullif sends an id of 0 as NULL so the database fills the key; a nonzero id that
                // already exists makes OR ABORT fail the insert.
                return "INSERT OR ABORT INTO `LogDataTable` (`_id`,`date`,`target_type`,`target_id`,`message`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LogEntry value) {
                // getLogId supplies the key bound to the nullif placeholder.
                stmt.bindLong(1, value.getLogId());
                final String _tmp = DatabaseConverters.calendarToString(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                if (value.getTargetType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTargetType());
                }
                // target_id is bound as a long and so is never NULL.
                stmt.bindLong(4, value.getTargetId());
                if (value.getMessage() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMessage());
                }
            }
        };
    }

    @Override
    public void insertLog(final LogEntry entry) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The insert commits only when setTransactionSuccessful runs; an exception skips that
            // line and endTransaction rolls the insert back.
            insertAdapter.insert(entry);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<LogEntry> getLogs(final String targetType, final long targetId) {
        // There is no order by, so entries come back in SQLite's scan order, not sorted by date.
        final String _sql = "select * from LogDataTable where target_type=? and target_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null targetType binds NULL, and target_type=NULL is never true, so no log matches in
        // that case.
        if (targetType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetType);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, targetId);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "target_type");
            final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            // A target with no logs gets an empty list, not null.
            final List<LogEntry> _result = new ArrayList<LogEntry>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final LogEntry _item;
                _item = new LogEntry();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setLogId(_tmpId);
                final Calendar _tmpDate;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfDate);
                // The raw column string, which may be null, is handed to the converter unchanged.
                _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
                _item.setDate(_tmpDate);
                final String _tmpTargetType;
                _tmpTargetType = _cursor.getString(_cursorIndexOfTargetType);
                _item.setTargetType(_tmpTargetType);
                final long _tmpTargetId;
                _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
                _item.setTargetId(_tmpTargetId);
                final String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                _item.setMessage(_tmpMessage);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countLogs(final String targetType, final long targetId) {
        // count(_id) skips rows with a NULL _id; the aggregate always returns one row, so the 0
        // branch below is only a fallback.
        final String _sql = "select count(_id) from LogDataTable where target_type=? and target_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The same null rule as in getLogs applies, so a null type gives a count of 0.
        if (targetType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetType);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, targetId);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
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
  public void insert(final LogEntry arg0) {
    // Interface alias that forwards to insertLog.
    insertLog(arg0);
  }
}
