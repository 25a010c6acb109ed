/*
 * Maps Currency2 objects to and from the Currency table through a Room database handle. The
 * constructor prepares one insert adapter and one shared delete statement, and the write methods
 * run them inside a transaction. The read methods bind a RoomSQLiteQuery, walk the cursor and fill
 * Currency2 through its setters. Calendar fields pass through DatabaseConverters in both
 * directions, so a created or updated time is stored as whatever string calendarToString returns
 * and read back with stringToCalendar. observeCurrencies wraps the same row mapping in an RxJava
 * Flowable that re-queries whenever Room reports a change to the Currency table.
 */
package org.peltaren.core.database.dao;

import android.database.Cursor;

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
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Currency2;

public final class CurrencyDaoImpl implements CurrencyDao {
    /**
     * The database that every adapter, statement and query in this class runs against; it also
     * owns the transaction that each write opens.
     */
    private final RoomDatabase db;

    /**
     * Built once in the constructor and reused for both single and list inserts; it compiles the
     * INSERT text from createQuery and fills it for each object with bind.
     */
    private final EntityInsertionAdapter<Currency2> insertAdapter;

    /**
     * Holds one compiled delete-all statement, which deleteAllCurrencies borrows with acquire and
     * must hand back with release.
     */
    private final SharedSQLiteStatement clearStatement;

    public CurrencyDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.insertAdapter = new EntityInsertionAdapter<Currency2>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes with an existing row on _id (or on any other
                // unique column) first deletes that row and then writes the new one, so
                // re-inserting the same currency overwrites it instead of failing. The seven
                // placeholders are filled in order by bind below.
                return "INSERT OR REPLACE INTO `Currency` (`_id`,`country_id`,`country_name`,`name`,`code`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Currency2 value) {
                // Placeholders are 1-based and follow the column list above; the id is bound
                // exactly as given, with no nullif, so an id of 0 is stored as 0.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getCountryId());
                // Each nullable string is bound as SQL NULL when absent, because the SQLite
                // statement rejects a Java null passed to bindString.
                if (value.getCountryName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCountryName());
                }
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                if (value.getCode() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCode());
                }
                // The converter's string, not the Calendar itself, is what gets stored; a null
                // result is bound as NULL so the column stays empty.
                final String _tmp = DatabaseConverters.calendarToString(value.getCreatedAt());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
                final String _tmp_1 = DatabaseConverters.calendarToString(value.getUpdatedAt());
                if (_tmp_1 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp_1);
                }
            }
        };
        this.clearStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from Currency";
                return _query;
            }
        };
    }

    @Override
    public void insertCurrency(final Currency2 data) {
        // Room's guard against running this blocking call while a suspending transaction is in
        // progress; it runs before beginTransaction, so nothing has been opened when it fails.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            insertAdapter.insert(data);
            // Only marking success makes endTransaction commit; if the insert throws, this line is
            // skipped and endTransaction in finally rolls the write back.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void insertCurrencies(final List<Currency2> items) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The whole list goes through one transaction, so a failure on any element rolls back
            // every row of the list, not only the failing one.
            insertAdapter.insert(items);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void deleteAllCurrencies() {
        this.db.assertNotSuspendingTransaction();
        // The shared statement is borrowed before the transaction and given back in finally after
        // endTransaction, so it is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = clearStatement.acquire();
        this.db.beginTransaction();
        try {
            // No arguments are bound; every row of Currency is removed and the affected-row count
            // is discarded.
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            clearStatement.release(_stmt);
        }
    }

    @Override
    public boolean isEmpty() {
        // The SQL comparison turns the count into 1 when no row has a non-null _id and into 0
        // otherwise, so exactly one integer column comes back.
        final String _sql = "select count(_id)==0 from Currency";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final boolean _result;
            if(_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                // For example, an empty table gives count 0, the expression gives 1 and the method
                // returns true; three rows give 0 and the method returns false.
                _result = _tmp != 0;
            } else {
                // An aggregate query always yields one row, so this is only a fallback, and it
                // reports the table as not empty.
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed and the pooled query released in finally, so both are returned
            // even if reading a column throws.
            _statement.release();
        }
    }

    @Override
    public Currency2 getCurrencyById(final long id) {
        final String _sql = "select * from Currency where _id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read, so they stay
            // correct whatever column order select * returns; a missing column throws here.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "country_id");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            final Currency2 _result;
            // Only the first matching row is read; when no row has this id the method returns null
            // rather than throwing.
            if(_cursor.moveToFirst()) {
                _result = new Currency2();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpCountryId;
                // country_id is read back as an int, although bind stores it with bindLong.
                _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
                _result.setCountryId(_tmpCountryId);
                final String _tmpCountryName;
                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                _result.setCountryName(_tmpCountryName);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpCode;
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
                _result.setCode(_tmpCode);
                final Calendar _tmpCreatedAt;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
                _tmpCreatedAt = DatabaseConverters.stringToCalendar(_tmp);
                _result.setCreatedAt(_tmpCreatedAt);
                final Calendar _tmpUpdatedAt;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
                _tmpUpdatedAt = DatabaseConverters.stringToCalendar(_tmp_1);
                _result.setUpdatedAt(_tmpUpdatedAt);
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
    public Flowable<List<Currency2>> observeCurrencies() {
        final String _sql = "select * from Currency";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The Flowable re-runs the callable each time Room's invalidation tracker reports a write
        // to Currency and emits a fresh list each time; false means the query is not wrapped in a
        // transaction.
        return RxRoom.createFlowable(db, false, new String[]{
                "Currency"}, new Callable<List<Currency2>>() {
            @Override
            public List<Currency2> call() throws Exception {
                // The same acquired statement is reused on every emission, so it is not released
                // here but only in finalize below.
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "country_id");
                    final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    // The list is sized to the row count up front; an empty table emits an empty
                    // list, not null.
                    final List<Currency2> _result = new ArrayList<Currency2>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Currency2 _item;
                        _item = new Currency2();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final int _tmpCountryId;
                        _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
                        _item.setCountryId(_tmpCountryId);
                        final String _tmpCountryName;
                        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                        _item.setCountryName(_tmpCountryName);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final String _tmpCode;
                        _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        _item.setCode(_tmpCode);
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
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query object lives as long as the flowable's callable.
            @Override
            protected void finalize() {
                // The release waits until the callable is garbage collected, which is why each
                // call to observeCurrencies acquires its own query instead of sharing one.
                _statement.release();
            }
        });
    }
}
