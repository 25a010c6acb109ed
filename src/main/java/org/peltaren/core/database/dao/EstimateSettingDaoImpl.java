/*
 * Implements the estimate-setting DAO on Room's runtime classes. The constructor builds insert,
 * delete, update and delete-all statements on one RoomDatabase. Each write method runs its
 * statement inside a transaction that commits only if setTransactionSuccessful runs before
 * endTransaction. Reads acquire a pooled RoomSQLiteQuery, map the _id, type and data columns onto
 * new EstimateSetting objects, then close the cursor and release the query in finally. The
 * BaseTable overloads go to EstimateSettingDaoHelpers, and the setting-named wrappers reuse the
 * typed methods.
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

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.model.EstimateSetting;

public final class EstimateSettingDaoImpl implements EstimateSettingDao {
    /**
     * Every adapter and query runs against this database, and the transactions each write method
     * opens are opened on it.
     */
    private final RoomDatabase database;

    /**
     * insert and insertAndReturnId share this statement, so both apply the same id handling.
     */
    private final EntityInsertionAdapter<EstimateSetting> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<EstimateSetting> deletionAdapter;

    private final EntityDeletionOrUpdateAdapter<EstimateSetting> updateAdapter;

    private final SharedSQLiteStatement deleteAllAdapter;

    public EstimateSettingDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<EstimateSetting>(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL so the database assigns the key; any other id
                // is stored as given, and a clash with an existing _id aborts the insert with a
                // constraint error.
                return "INSERT OR ABORT INTO `EstimateSetting` (`_id`,`type`,`data`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EstimateSetting entity) {
                stmt.bindLong(1, entity.getId());
                stmt.bindLong(2, entity.getType());
                // A null data value is bound explicitly as SQL NULL because bindString does not
                // accept null.
                if (entity.getData() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getData());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<EstimateSetting>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `EstimateSetting` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EstimateSetting entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<EstimateSetting>(database) {
            @Override
            public String createQuery() {
                // The row is found by its current _id (parameter 4) and _id is rewritten with the
                // same value, so an entity whose id is absent from the table changes nothing and
                // raises no error.
                return "UPDATE OR ABORT `EstimateSetting` SET `_id` = ?,`type` = ?,`data` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EstimateSetting entity) {
                stmt.bindLong(1, entity.getId());
                stmt.bindLong(2, entity.getType());
                if (entity.getData() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getData());
                }
                stmt.bindLong(4, entity.getId());
            }
        };
        // deleteAll reuses this compiled statement through acquire and release instead of
        // preparing it on every call.
        this.deleteAllAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "delete from EstimateSetting";
                return _query;
            }
        };
    }

    @Override
    public List<EstimateSetting> getAll() {
        // With no order by, rows come back in whatever order SQLite scans them; an empty table
        // gives an empty list, not null.
        final String _sql = "select * from EstimateSetting";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Throws if the calling context carries a suspending transaction that this thread is not
        // part of, instead of running the blocking query outside it.
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop; a missing column throws
            // rather than reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(cursor, "data");
            // cursor.getCount sizes the list to the number of rows up front.
            final List<EstimateSetting> _result = new ArrayList<EstimateSetting>(cursor.getCount());
            while(cursor.moveToNext()) {
                final EstimateSetting _item;
                _item = new EstimateSetting();
                _item.setId(cursor.getLong(_cursorIndexOfId));
                _item.setType(cursor.getInt(_cursorIndexOfType));
                _item.setData(cursor.getString(_cursorIndexOfData));
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    @Override
    public void update(final EstimateSetting values) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(values);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insert(final EstimateSetting values) {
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
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The shared statement is taken before the transaction opens and given back in finally
        // after endTransaction, whether or not the delete succeeds.
        final SupportSQLiteStatement _stmt = deleteAllAdapter.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllAdapter.release(_stmt);
        }
    }

    @Override
    public EstimateSetting getByType(final int type) {
        final String _sql = "select * from EstimateSetting where type=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(cursor, "data");
            EstimateSetting _result = null;
            if(cursor.moveToFirst()) {
                _result = new EstimateSetting();
                _result.setId(cursor.getLong(_cursorIndexOfId));
                _result.setType(cursor.getInt(_cursorIndexOfType));
                _result.setData(cursor.getString(_cursorIndexOfData));
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    @Override
    public boolean hasRowCount(final int count) {
        // The count is compared to the argument inside SQL, which yields 1 or 0; with three rows,
        // hasRowCount(3) reads 1 and returns true while hasRowCount(2) reads 0 and returns false,
        // and an empty table matches 0.
        final String _sql = "select (count(_id) == ?) from EstimateSetting";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, count);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, _statement, false, null);
        try {
            final boolean _result;
            if(cursor.moveToFirst()) {
                final int _tmp;
                _tmp = cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insertAndReturnId(final EstimateSetting values) {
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
    public EstimateSetting getById(final long id) {
        final String _sql = "select * from EstimateSetting where _id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(cursor, "data");
            EstimateSetting _result = null;
            if(cursor.moveToFirst()) {
                _result = new EstimateSetting();
                _result.setId(cursor.getLong(_cursorIndexOfId));
                _result.setType(cursor.getInt(_cursorIndexOfType));
                _result.setData(cursor.getString(_cursorIndexOfData));
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

  /**
   * The untyped BaseTable entry points pass this DAO and the entity on to
   * EstimateSettingDaoHelpers.
   */
  @Override
  public void delete(final BaseTable value) {
    EstimateSettingDaoHelpers.delete(this, value);
  }

  @Override
  public void update(final BaseTable value) {
    EstimateSettingDaoHelpers.update(this, value);
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    return EstimateSettingDaoHelpers.insertAndReturnId(this, value);
  }

  /**
   * arg0's static type selects update(EstimateSetting), so this gets the same transaction as a
   * direct typed update.
   */
  @Override
  public void updateEstimateSetting(final EstimateSetting arg0) {
    update(arg0);
  }

  /**
   * Resolves to the typed insertAndReturnId, so an id of 0 again lets the database assign the key.
   */
  @Override
  public long insertEstimateSetting(final EstimateSetting arg0) {
    return insertAndReturnId(arg0);
  }

  @Override
  public void deleteEstimateSetting(final EstimateSetting value) {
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
