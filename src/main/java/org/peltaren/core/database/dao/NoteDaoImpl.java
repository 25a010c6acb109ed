/*
 * Reads and writes Note2 rows in NoteTable through Room. The constructor prepares insert, delete
 * and update adapters on one RoomDatabase, and each write method runs inside its own transaction
 * that rolls back unless setTransactionSuccessful is reached. Queries map _id, text and sort_order
 * from a cursor into new Note2 objects, and list queries order by sort_order ascending with ties
 * broken by the higher _id first. Generic BaseTable calls go to DaoDefaultsKt, and the note-named
 * wrappers forward to the typed overloads.
 */
package org.peltaren.core.database.dao;

import org.peltaren.core.database.BaseTable;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.model.Note2;

public final class NoteDaoImpl implements NoteDao {
    private final RoomDatabase database;

    /**
     * insert, insertAll and insertAndReturnId all use this one statement, so they handle ids the
     * same way.
     */
    private final EntityInsertionAdapter<Note2> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<Note2> deletionAdapter;

    private final EntityDeletionOrUpdateAdapter<Note2> updateAdapter;

    public NoteDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Note2>(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL so the database assigns the key, while a
                // non-zero id that already exists aborts the insert.
                return "INSERT OR ABORT INTO `NoteTable` (`_id`,`text`,`sort_order`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Note2 entity) {
                stmt.bindLong(1, entity.getId());
                // A null text value is bound explicitly as SQL NULL because bindString does not
                // accept null.
                if (entity.getText() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getText());
                }
                stmt.bindLong(3, entity.getSortOrder());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Note2>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `NoteTable` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Note2 entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Note2>(database) {
            @Override
            public String createQuery() {
                // Matches on the current _id (parameter 4) and writes the same id back; an entity
                // whose id has no row changes nothing.
                return "UPDATE OR ABORT `NoteTable` SET `_id` = ?,`text` = ?,`sort_order` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Note2 entity) {
                stmt.bindLong(1, entity.getId());
                if (entity.getText() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getText());
                }
                stmt.bindLong(3, entity.getSortOrder());
                stmt.bindLong(4, entity.getId());
            }
        };
    }

    @Override
    public Note2 getByText(final String text) {
        final String _sql = "select * from NoteTable where text=? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (text == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, text);
        }
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(cursor, "sort_order");
            Note2 _result = null;
            if(cursor.moveToFirst()) {
                _result = new Note2();
                _result.setId(cursor.getLong(_cursorIndexOfId));
                _result.setText(cursor.getString(_cursorIndexOfText));
                _result.setSortOrder(cursor.getInt(_cursorIndexOfSortOrder));
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Note2> getByIds(final List<Long> ids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select ");
        _stringBuilder.append("*");
        _stringBuilder.append(" from NoteTable where _id in (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Example of the ordering: rows (id 3, order 1), (id 7, order 1) and (id 2, order 0) come
        // out as 2, 7, 3.
        _stringBuilder.append(")  order by sort_order asc, _id desc");
        final String _sql = _stringBuilder.toString();
        // The list elements are the only parameters, so the argument count equals its size.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Long _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            // The index advances for every element, nulls included, keeping each value on its own
            // placeholder.
            _argIndex ++;
        }
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(cursor, "sort_order");
            // The list is sized to the row count; no match gives an empty list, not null.
            final List<Note2> _result = new ArrayList<Note2>(cursor.getCount());
            while(cursor.moveToNext()) {
                final Note2 _item_1;
                _item_1 = new Note2();
                _item_1.setId(cursor.getLong(_cursorIndexOfId));
                _item_1.setText(cursor.getString(_cursorIndexOfText));
                _item_1.setSortOrder(cursor.getInt(_cursorIndexOfSortOrder));
                _result.add(_item_1);
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(final Note2 values) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(values);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Long> insertAll(final List<Note2> notes) {
        final List<Long> _result;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            _result = insertionAdapter.insertAndReturnIdsList(notes);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateAll(final List<Note2> values) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handleMultiple(values);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Note2> getAll() {
        final String _sql = "select * from NoteTable order by sort_order asc, _id desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(cursor, "sort_order");
            final List<Note2> _result = new ArrayList<Note2>(cursor.getCount());
            while(cursor.moveToNext()) {
                final Note2 _item;
                _item = new Note2();
                _item.setId(cursor.getLong(_cursorIndexOfId));
                _item.setText(cursor.getString(_cursorIndexOfText));
                _item.setSortOrder(cursor.getInt(_cursorIndexOfSortOrder));
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insertAndReturnId(final Note2 values) {
        final long _result;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            _result = insertionAdapter.insertAndReturnId(values);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(final Note2 values) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(values);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

  /**
   * The untyped BaseTable calls pass this DAO and the entity to DaoDefaultsKt; insertAndReturnId
   * goes to its insertReturningId.
   */
  @Override
  public void delete(final BaseTable value) {
    DaoDefaultsKt.delete(this, value);
  }

  @Override
  public void update(final BaseTable value) {
    DaoDefaultsKt.update(this, value);
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    return DaoDefaultsKt.insertReturningId(this, value);
  }

  /**
   * arg0's static type selects update(Note2), so this shares the typed update's transaction.
   */
  @Override
  public void updateNote(final Note2 arg0) {
    update(arg0);
  }

  /**
   * Resolves to insertAndReturnId(Note2), returning the id the database assigned.
   */
  @Override
  public long insertNote(final Note2 arg0) {
    return insertAndReturnId(arg0);
  }

  @Override
  public void deleteNote(final Note2 value) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deletionAdapter.handle(value);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
