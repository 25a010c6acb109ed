/*
 * Implements CustomerProductDao for CustomerProductTable on a RoomDatabase, with SQL and column
 * bindings written out by hand. Each read binds its arguments into a pooled RoomSQLiteQuery, runs
 * it through DBUtil.query, and copies every column of each row into a new CustomerProduct; the
 * cursor is closed and the statement released in finally. Each typed write uses an adapter or
 * shared statement built once in the constructor and runs inside a transaction. That transaction
 * is marked successful only if the write returns without throwing. saved_date is stored as text
 * and goes through DatabaseConverters in both directions, and the BaseTable-typed methods hand off
 * to DaoDefaults.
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
import java.util.Calendar;
import java.util.List;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.CustomerProduct;

public final class CustomerProductDaoImpl implements CustomerProductDao {
    /**
     * The database that every query and transaction here runs on; the three adapters and the
     * shared delete statement are all bound to it in the constructor.
     */
    private final RoomDatabase __db;

    /**
     * Builds and binds the INSERT for one CustomerProduct; the bind order below must match the
     * column list in its createQuery.
     */
    private final EntityInsertionAdapter<CustomerProduct> __insertionAdapterOfCustomerProduct;

    private final EntityDeletionOrUpdateAdapter<CustomerProduct> __deletionAdapterOfCustomerProduct;

    private final EntityDeletionOrUpdateAdapter<CustomerProduct> __updateAdapterOfCustomerProduct;

    /**
     * One compiled "delete by customer" statement reused across calls; each acquire must be paired
     * with a release, or later calls cannot reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByCustomer;

    public CustomerProductDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCustomerProduct = new EntityInsertionAdapter<CustomerProduct>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid. For
                // example, getId() 0 inserts with a generated _id, while getId() 42 inserts with
                // _id 42 and, because of OR ABORT, fails with a constraint error if 42 already
                // exists.
                return "INSERT OR ABORT INTO `CustomerProductTable` (`_id`,`product_id`,`saved_date`,`type`,`customer_id`,`name`,`image_path`,`shape_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final CustomerProduct value) {
                // Parameters 1 to 8 follow the column order of the INSERT; swapping any two here
                // or in the SQL would silently store values in the wrong columns.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getProductId());
                // The Calendar is turned into text before binding; a null result is bound as SQL
                // NULL, because the framework's bindString rejects null.
                final String temp = DatabaseConverters.calendarToString(value.getSavedDate());
                if (temp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, temp);
                }
                // Each nullable String column gets the same null check, so a null field is stored
                // as NULL rather than causing an exception.
                if (value.getType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getType());
                }
                stmt.bindLong(5, value.getCustomerId());
                if (value.getName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getName());
                }
                if (value.getImagePath() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getImagePath());
                }
                if (value.getShapeName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getShapeName());
                }
            }
        };
        this.__deletionAdapterOfCustomerProduct = new EntityDeletionOrUpdateAdapter<CustomerProduct>(__db) {
            @Override
            public String createQuery() {
                // Only the _id of the passed object is used; its other fields have no effect on
                // which row is deleted.
                return "DELETE FROM `CustomerProductTable` WHERE `_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final CustomerProduct value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfCustomerProduct = new EntityDeletionOrUpdateAdapter<CustomerProduct>(__db) {
            @Override
            public String createQuery() {
                // _id appears both in SET and in WHERE, and both are bound to the same getId(), so
                // the row's key never changes. OR ABORT aborts the statement if a constraint is
                // violated.
                return "UPDATE OR ABORT `CustomerProductTable` SET `_id` = ?,`product_id` = ?,`saved_date` = ?,`type` = ?,`customer_id` = ?,`name` = ?,`image_path` = ?,`shape_name` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final CustomerProduct value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getProductId());
                final String temp = DatabaseConverters.calendarToString(value.getSavedDate());
                if (temp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, temp);
                }
                if (value.getType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getType());
                }
                stmt.bindLong(5, value.getCustomerId());
                if (value.getName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getName());
                }
                if (value.getImagePath() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getImagePath());
                }
                if (value.getShapeName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getShapeName());
                }
                // Parameter 9 is the WHERE key; if no row has this _id, the update matches nothing
                // and changes no row.
                stmt.bindLong(9, value.getId());
            }
        };
        this.__preparedStmtOfDeleteByCustomer = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row for one customer in a single statement, whatever the product.
                final String _query = "delete from CustomerProductTable where customer_id=?";
                return _query;
            }
        };
    }

    @Override
    public List<CustomerProduct> getTopProductsByCustomer(final int customerId) {
        // The inner join keeps only rows whose product exists in ProductTable and whose company
        // exists in CompanyTable with type not equal to 11. It then orders by
        // CustomerProductTable._id and keeps at most three rows. For example, for rows with _id 5,
        // 7, 9 and 12 where the product of 7 belongs to a type-11 company, the result is 5, 9 and
        // 12.
        final String _sql = "select CustomerProductTable.* from CustomerProductTable inner join ProductTable, CompanyTable where CustomerProductTable.customer_id=? and CustomerProductTable.product_id=ProductTable._id and ProductTable.company_id=CompanyTable._id and CompanyTable.type!=11 order by CustomerProductTable._id asc limit 3";
        // Takes a statement with one argument slot from Room's pool; it must be released in
        // finally so that it can be reused.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, customerId);
        // Room's check that this blocking query is not being run inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop; a missing column throws
            // here instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfSavedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_date");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
            final int _cursorIndexOfShapeName = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_name");
            // The list is sized from the row count; with no matching rows it is empty, never null.
            final List<CustomerProduct> _result = new ArrayList<CustomerProduct>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CustomerProduct _item;
                _item = new CustomerProduct();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpProductId;
                _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
                _item.setProductId(_tmpProductId);
                final Calendar _tmpSavedDate;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfSavedDate);
                // Converts the stored text back to a Calendar with the inverse of the converter
                // used when binding, so a NULL saved_date comes back through stringToCalendar
                // rather than being set directly.
                _tmpSavedDate = DatabaseConverters.stringToCalendar(_tmp);
                _item.setSavedDate(_tmpSavedDate);
                final String _tmpType;
                // getString returns null for a NULL column, so null text fields read back as null.
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final int _tmpCustomerId;
                _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
                _item.setCustomerId(_tmpCustomerId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpImagePath;
                _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
                _item.setImagePath(_tmpImagePath);
                final String _tmpShapeName;
                _tmpShapeName = _cursor.getString(_cursorIndexOfShapeName);
                _item.setShapeName(_tmpShapeName);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement in finally frees both even when the
            // mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countByCustomer(final int customerId) {
        // count(_id) counts the rows for the customer; a customer with no rows gives 0.
        final String _sql = "select count(_id) from CustomerProductTable where customer_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, customerId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // An aggregate query returns one row, so the else branch is only a fallback that also
            // yields 0.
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

    @Override
    public CustomerProduct getByCustomerAndProduct(final int customerId, final long productId) {
        // If several rows share this customer and product, only the first row returned is mapped;
        // with no ORDER BY, which row that is is not fixed.
        final String _sql = "select * from CustomerProductTable where customer_id=? AND product_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, customerId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, productId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfSavedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_date");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
            final int _cursorIndexOfShapeName = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_name");
            final CustomerProduct _result;
            if (_cursor.moveToFirst()) {
                _result = new CustomerProduct();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpProductId;
                _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
                _result.setProductId(_tmpProductId);
                final Calendar _tmpSavedDate;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfSavedDate);
                _tmpSavedDate = DatabaseConverters.stringToCalendar(_tmp);
                _result.setSavedDate(_tmpSavedDate);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _result.setType(_tmpType);
                final int _tmpCustomerId;
                _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
                _result.setCustomerId(_tmpCustomerId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpImagePath;
                _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
                _result.setImagePath(_tmpImagePath);
                final String _tmpShapeName;
                _tmpShapeName = _cursor.getString(_cursorIndexOfShapeName);
                _result.setShapeName(_tmpShapeName);
            } else {
                // No matching row gives null rather than an empty object, so callers must
                // null-check.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteCustomerProduct(final CustomerProduct values) {
        // The delete runs in its own transaction; setTransactionSuccessful is reached only if
        // handle did not throw, and endTransaction then commits or rolls back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Binds the object's _id and runs the DELETE; an _id with no row deletes nothing.
            __deletionAdapterOfCustomerProduct.handle(values);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public CustomerProduct getById(final int customerProductId) {
        // Lookup by primary key, mapped the same way as the other single-row reads; returns null
        // when no row has this _id.
        final String _sql = "select * from CustomerProductTable where _id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, customerProductId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfSavedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_date");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
            final int _cursorIndexOfShapeName = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_name");
            final CustomerProduct _result;
            if (_cursor.moveToFirst()) {
                _result = new CustomerProduct();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpProductId;
                _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
                _result.setProductId(_tmpProductId);
                final Calendar _tmpSavedDate;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfSavedDate);
                _tmpSavedDate = DatabaseConverters.stringToCalendar(_tmp);
                _result.setSavedDate(_tmpSavedDate);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _result.setType(_tmpType);
                final int _tmpCustomerId;
                _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
                _result.setCustomerId(_tmpCustomerId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpImagePath;
                _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
                _result.setImagePath(_tmpImagePath);
                final String _tmpShapeName;
                _tmpShapeName = _cursor.getString(_cursorIndexOfShapeName);
                _result.setShapeName(_tmpShapeName);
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
    public void deleteByCustomer(final int customerId) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction opens; customerId goes
        // into its only placeholder.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCustomer.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, customerId);
        __db.beginTransaction();
        try {
            // The count of deleted rows is not used, so a customer with no rows is a silent no-op.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The statement goes back to the shared slot only after the transaction ends, whether
            // it committed or rolled back.
            __preparedStmtOfDeleteByCustomer.release(_stmt);
        }
    }

    @Override
    public long insertCustomerProduct(final CustomerProduct values) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the rowid of the new row, which is the generated _id when getId() was 0; an
            // ABORT conflict throws, so setTransactionSuccessful is skipped and the insert is
            // rolled back.
            final long _result = __insertionAdapterOfCustomerProduct.insertAndReturnId(values);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<CustomerProduct> getByCustomer(final int customerId) {
        // Unlike getTopProductsByCustomer, this has no company filter, no ordering and no limit:
        // every row for the customer is returned.
        final String _sql = "select * from CustomerProductTable where customer_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, customerId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfSavedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_date");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
            final int _cursorIndexOfShapeName = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_name");
            final List<CustomerProduct> _result = new ArrayList<CustomerProduct>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CustomerProduct _item;
                _item = new CustomerProduct();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpProductId;
                _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
                _item.setProductId(_tmpProductId);
                final Calendar _tmpSavedDate;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfSavedDate);
                _tmpSavedDate = DatabaseConverters.stringToCalendar(_tmp);
                _item.setSavedDate(_tmpSavedDate);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final int _tmpCustomerId;
                _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
                _item.setCustomerId(_tmpCustomerId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpImagePath;
                _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
                _item.setImagePath(_tmpImagePath);
                final String _tmpShapeName;
                _tmpShapeName = _cursor.getString(_cursorIndexOfShapeName);
                _item.setShapeName(_tmpShapeName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateCustomerProduct(final CustomerProduct values) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the UPDATE keyed on _id; an object whose _id matches no row changes nothing and
            // does not throw.
            __updateAdapterOfCustomerProduct.handle(values);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

  /**
   * The BaseTable-typed operations pass this DAO and the value to DaoDefaults, which holds their
   * behaviour.
   */
  @Override
  public void delete(final BaseTable value) {
    DaoDefaults.deleteItem(this, value);
  }

  @Override
  public void update(final BaseTable value) {
    DaoDefaults.updateItem(this, value);
  }

  @Override
  public long insert(final BaseTable value) {
    return DaoDefaults.insertItem(this, value);
  }

  /**
   * Uses the same DaoDefaults.insertItem as insert, so both methods return the same value for the
   * same input.
   */
  @Override
  public long insertAndReturnId(final BaseTable value) {
    return DaoDefaults.insertItem(this, value);
  }
}
