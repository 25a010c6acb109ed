/*
 * Stores and reads CustomerTechnicalInfo rows, each holding a customer id, a technical info id and
 * a date, in CustomerTechnicalTable through Room. The constructor builds an insert adapter, delete
 * and update adapters keyed on _id, and two shared delete statements. Each write uses one of these
 * inside its own transaction, and each read binds a pooled query and maps the cursor by column
 * name. observeMaterialList pulls in file links from TechnicalInfoTable and streams
 * CustomerMaterialListItem lists through an RxJava Flowable. The methods at the end forward other
 * interface names to these implementations or to CustomerTechnicalDaoKt.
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

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.CustomerMaterialListItem;
import org.peltaren.core.model.CustomerTechnicalInfo;

public final class CustomerTechnicalDaoImpl implements CustomerTechnicalDao {
    private final RoomDatabase db;

    /**
     * Used by insertTechnicalInfo to insert one object and return the id of its row.
     */
    private final EntityInsertionAdapter<CustomerTechnicalInfo> insertAdapter;

    /**
     * Deletes by the object's _id only; the object's other fields play no part.
     */
    private final EntityDeletionOrUpdateAdapter<CustomerTechnicalInfo> deleteAdapter;

    /**
     * Rewrites all four columns of the row whose _id equals the object's id.
     */
    private final EntityDeletionOrUpdateAdapter<CustomerTechnicalInfo> updateAdapter;

    /**
     * Shared single-row delete keyed on _id, borrowed by deleteById.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Shared delete of all rows of one customer, borrowed by deleteByCustomer.
     */
    private final SharedSQLiteStatement deleteByCustomerStatement;

    public CustomerTechnicalDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.insertAdapter = new EntityInsertionAdapter<CustomerTechnicalInfo>(__db) {
            @Override
            public String createQuery() {
                // nullif sends NULL instead of an id of 0, which leaves the key to the database;
                // any nonzero id is inserted as given, and under OR ABORT a duplicate _id aborts
                // the statement with a constraint error.
                return "INSERT OR ABORT INTO `CustomerTechnicalTable` (`_id`,`tech_info_id`,`customer_id`,`date`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CustomerTechnicalInfo value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getTechInfoId());
                stmt.bindLong(3, value.getCustomerId());
                // The date is turned into text by the converter; a null result is bound as NULL.
                final String _tmp = DatabaseConverters.calendarToString(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<CustomerTechnicalInfo>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `CustomerTechnicalTable` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CustomerTechnicalInfo value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CustomerTechnicalInfo>(__db) {
            @Override
            public String createQuery() {
                // The id is both set and matched, bound at positions 1 and 5 with the same value,
                // so the key itself never changes; OR ABORT stops the statement if the new values
                // break a constraint.
                return "UPDATE OR ABORT `CustomerTechnicalTable` SET `_id` = ?,`tech_info_id` = ?,`customer_id` = ?,`date` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CustomerTechnicalInfo value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getTechInfoId());
                stmt.bindLong(3, value.getCustomerId());
                final String _tmp = DatabaseConverters.calendarToString(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
                // Position 5 is the WHERE key; if no row has this id, nothing is updated and no
                // error is raised.
                stmt.bindLong(5, value.getId());
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from CustomerTechnicalTable where _id=?";
                return _query;
            }
        };
        this.deleteByCustomerStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from CustomerTechnicalTable where customer_id=?";
                return _query;
            }
        };
    }

    @Override
    public long insertTechnicalInfo(final CustomerTechnicalInfo technicalInfo) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The row id is read inside the transaction, before the commit, and is returned after
            // endTransaction has run in finally.
            final long _result = insertAdapter.insertAndReturnId(technicalInfo);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void updateTechnicalInfo(final CustomerTechnicalInfo entry) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // handle runs the UPDATE for this one object; its affected-row count is not used, so a
            // missing row goes unnoticed.
            updateAdapter.handle(entry);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<CustomerTechnicalInfo> getByCustomer(final int customerId) {
        final String _sql = "select * from CustomerTechnicalTable where customer_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // customerId is widened to long for binding; the query has no order by, so rows come back
        // in whatever order SQLite scans them.
        _statement.bindLong(_argIndex, customerId);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTechId = CursorUtil.getColumnIndexOrThrow(_cursor, "tech_info_id");
            final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            // A customer with no rows gets an empty list, never null.
            final List<CustomerTechnicalInfo> _result = new ArrayList<CustomerTechnicalInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CustomerTechnicalInfo _item;
                _item = new CustomerTechnicalInfo();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpTechInfoId;
                _tmpTechInfoId = _cursor.getInt(_cursorIndexOfTechId);
                _item.setTechInfoId(_tmpTechInfoId);
                final int _tmpCustomerId;
                _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
                _item.setCustomerId(_tmpCustomerId);
                final Calendar _tmpDate;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfDate);
                _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
                _item.setDate(_tmpDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteByCustomer(final int customerId) {
        this.db.assertNotSuspendingTransaction();
        // The statement is borrowed before the transaction and released in finally after
        // endTransaction, so it goes back to the shared slot even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteByCustomerStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, customerId);
        this.db.beginTransaction();
        try {
            // Removes every row of this customer; a customer with no rows changes nothing.
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            deleteByCustomerStatement.release(_stmt);
        }
    }

    @Override
    public void deleteTechnicalInfo(final CustomerTechnicalInfo entry) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Deletes the row whose _id matches the entry's id, inside its own transaction.
            deleteAdapter.handle(entry);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public Flowable<List<CustomerMaterialListItem>> observeMaterialList(final int customerId, final String search) {
        // file_url and file_path come from correlated subqueries on TechnicalInfoTable keyed by
        // tech_info_id, and each is NULL when no such row exists; save_path is always the empty
        // string. The date is divided by 1000 and formatted by SQLite's datetime as YYYY-MM-DD
        // HH:MM:SS, so search is a LIKE pattern on that text, such as a year and month followed by
        // %, and the newest dates come first.
        final String _sql = "select _id, customer_id, date, '' as save_path, (select pdf_link from TechnicalInfoTable where TechnicalInfoTable._id=tech_info_id) as file_url, (select local_pdf_link from TechnicalInfoTable where TechnicalInfoTable._id=tech_info_id) as file_path  from CustomerTechnicalTable where customer_id=? and datetime(date/1000, 'unixepoch') like ? order by date desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, customerId);
        _argIndex = 2;
        // A null search is bound as SQL NULL, and LIKE NULL is never true, so that case yields no
        // rows.
        if (search == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, search);
        }
        // Both tables are watched, so a change to a technical info entry's links re-emits the
        // list, just as adding or removing a customer row does.
        return RxRoom.createFlowable(db, false, new String[]{
                "TechnicalInfoTable", "CustomerTechnicalTable"}, new Callable<List<CustomerMaterialListItem>>() {
            @Override
            public List<CustomerMaterialListItem> call() throws Exception {
                // The arguments were bound once above, so every re-run repeats the same customer
                // and search.
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
                    final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
                    final List<CustomerMaterialListItem> _result = new ArrayList<CustomerMaterialListItem>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final CustomerMaterialListItem _item;
                        _item = new CustomerMaterialListItem();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final int _tmpCustomerId;
                        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
                        _item.setCustomerId(_tmpCustomerId);
                        final Calendar _tmpDate;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfDate);
                        _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
                        _item.setDate(_tmpDate);
                        final String _tmpSavePath;
                        // Always the empty string, taken from the query's literal column.
                        _tmpSavePath = _cursor.getString(_cursorIndexOfSavePath);
                        _item.setSavePath(_tmpSavePath);
                        final String _tmpFileUrl;
                        _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
                        _item.setFileUrl(_tmpFileUrl);
                        final String _tmpFilePath;
                        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                        _item.setFilePath(_tmpFilePath);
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
                // Released only when the callable is garbage collected, because the query must
                // stay bound for every emission.
                _statement.release();
            }
        });
    }

    @Override
    public int countByCustomer(final int customerId) {
        // count(*) always yields exactly one row, so the else branch below is only a fallback.
        final String _sql = "select count(*) from CustomerTechnicalTable where customer_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, customerId);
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
    public void deleteById(final int techId) {
        this.db.assertNotSuspendingTransaction();
        // Uses the same borrow-and-release order as deleteByCustomer and removes the rows whose
        // _id equals techId.
        final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, techId);
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            deleteByIdStatement.release(_stmt);
        }
    }

  @Override
  public void delete(final BaseTable value) {
    // Delegates to CustomerTechnicalDaoKt and passes this DAO as the first argument.
    CustomerTechnicalDaoKt.delete(this, value);
  }

  @Override
  public void update(final BaseTable value) {
    CustomerTechnicalDaoKt.update(this, value);
  }

  @Override
  public long insertAndGetId(final BaseTable value) {
    return CustomerTechnicalDaoKt.insertAndGetId(this, value);
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    // Routes to the same insertAndGetId helper as the method above, so both names behave alike.
    return CustomerTechnicalDaoKt.insertAndGetId(this, value);
  }

  @Override
  public Flowable<List<CustomerMaterialListItem>> observeHistory(final int arg0, final String arg1) {
    // Alias for observeMaterialList; arg1 is the LIKE pattern described there.
    return observeMaterialList(arg0, arg1);
  }

  /**
   * This and the following overrides forward straight to the methods above with the same argument
   * and add no behaviour.
   */
  @Override
  public int countByCustomerId(final int arg0) {
    return countByCustomer(arg0);
  }

  @Override
  public List<CustomerTechnicalInfo> getByCustomerId(final int arg0) {
    return getByCustomer(arg0);
  }

  @Override
  public void deleteByCustomerId(final int arg0) {
    deleteByCustomer(arg0);
  }

  @Override
  public void update(final CustomerTechnicalInfo arg0) {
    updateTechnicalInfo(arg0);
  }

  @Override
  public void delete(final CustomerTechnicalInfo arg0) {
    deleteTechnicalInfo(arg0);
  }

  @Override
  public long insert(final CustomerTechnicalInfo arg0) {
    return insertTechnicalInfo(arg0);
  }
}
