/*
 * Implements MagazineCompanyDao over MagazineCompanyTable using Room's runtime helpers. The
 * constructor builds insert, delete and update adapters plus two reusable single-column update
 * statements, all bound to one RoomDatabase. Each write asserts it is not inside a suspending
 * transaction, opens its own transaction, marks it successful only after the statement runs and
 * ends it in finally, so an exception rolls the write back. getById maps at most one cursor row to
 * a MagazineCompany, and the BaseTable methods hand off to MagazineCompanyDaoDefaults.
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

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.MagazineCompany;

@SuppressWarnings("unchecked")
public final class MagazineCompanyDaoImpl implements MagazineCompanyDao {
  /**
   * Shared by every adapter and statement below, so all of them run on this database's connection
   * and transactions.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MagazineCompany> __insertAdapterOfMagazineCompany;

  private final EntityDeletionOrUpdateAdapter<MagazineCompany> __deleteAdapterOfMagazineCompany;

  private final EntityDeletionOrUpdateAdapter<MagazineCompany> __updateAdapterOfMagazineCompany;

  /**
   * A SharedSQLiteStatement compiles its SQL once and hands it out through acquire; each acquire
   * must be paired with release so the next caller can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetHidden;

  private final SharedSQLiteStatement __preparedStmtOfSetSortOrder;

  public MagazineCompanyDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Bind positions 1 to 5 follow the column order in createQuery; null name or logo URL is bound
    // as SQL NULL explicitly instead of passing null to bindString.
    this.__insertAdapterOfMagazineCompany = new EntityInsertionAdapter<MagazineCompany>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, MagazineCompany entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getLogoUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLogoUrl());
        }
        statement.bindLong(4, entity.getSortOrder());
        // The boolean is stored as an integer through booleanToInt and read back with intToBoolean
        // in getById.
        statement.bindLong(5, DatabaseConverters.booleanToInt(entity.isHidden()));
      }

      @Override
      public String createQuery() {
        // With OR ABORT a constraint conflict aborts the statement and throws, which leaves
        // insertMagazine before setTransactionSuccessful so the transaction rolls back.
        return "INSERT OR ABORT INTO `MagazineCompanyTable` (`_id`,`name`,`logo`,`sort_order`,`is_hidden`) VALUES (?,?,?,?,?)";
      }
    };
    this.__deleteAdapterOfMagazineCompany = new EntityDeletionOrUpdateAdapter<MagazineCompany>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, MagazineCompany entity) {
        // Only the id is bound; every other field of the entity is ignored when deleting.
        statement.bindLong(1, entity.getId());
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `MagazineCompanyTable` WHERE `_id` = ?";
      }
    };
    this.__updateAdapterOfMagazineCompany = new EntityDeletionOrUpdateAdapter<MagazineCompany>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, MagazineCompany entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getLogoUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLogoUrl());
        }
        statement.bindLong(4, entity.getSortOrder());
        statement.bindLong(5, DatabaseConverters.booleanToInt(entity.isHidden()));
        // The id is bound twice, once to overwrite _id and once for the WHERE clause; an entity
        // with id 7 gives SET _id=7 ... WHERE _id=7, and an id with no row updates nothing without
        // error.
        statement.bindLong(6, entity.getId());
      }

      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `MagazineCompanyTable` SET `_id` = ?,`name` = ?,`logo` = ?,`sort_order` = ?,`is_hidden` = ? WHERE `_id` = ?";
      }
    };
    this.__preparedStmtOfSetHidden = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is is_hidden then _id, which is why setHidden binds isHidden at index
        // 1 and id at index 2.
        final String query = "update MagazineCompanyTable set is_hidden=? where _id=?";
        return query;
      }
    };
    this.__preparedStmtOfSetSortOrder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "update MagazineCompanyTable set sort_order=? where _id=?";
        return query;
      }
    };
  }

  @Override
  public void setHidden(final int id, final int isHidden) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetHidden.acquire();
    int _argIndex = 1;
    // The int is written as given, without booleanToInt, so callers supply the stored form
    // directly.
    _stmt.bindLong(_argIndex, isHidden);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction inside finally, so the statement returns to the pool even
      // when the update throws.
      __preparedStmtOfSetHidden.release(_stmt);
    }
  }

  @Override
  public void updateMagazine(final MagazineCompany company) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE and its affected-row count is discarded here.
      __updateAdapterOfMagazineCompany.handle(company);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertMagazine(final MagazineCompany company) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertAdapterOfMagazineCompany.insertAndReturnId(company);
      __db.setTransactionSuccessful();
      // Returning inside try still runs finally, so the transaction is ended, and committed
      // because it was marked successful, before the id reaches the caller.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setSortOrder(final int id, final int order) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetSortOrder.acquire();
    int _argIndex = 1;
    // Same binding order as setHidden: the new value first, the row id second.
    _stmt.bindLong(_argIndex, order);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetSortOrder.release(_stmt);
    }
  }

  @Override
  public void deleteMagazine(final MagazineCompany company) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by id only; a company whose id has no row leaves the table unchanged.
      __deleteAdapterOfMagazineCompany.handle(company);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MagazineCompany getById(final int id) {
    final String _sql = "select * from MagazineCompanyTable where _id=?";
    // Pooled query with one argument slot; it goes back to the pool through release in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails fast if the table lacks any mapped column rather than reading
      // a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final MagazineCompany _result;
      // Only the first row is read; when the id matches nothing the method returns null, so
      // callers must check.
      if(_cursor.moveToFirst()) {
        _result = new MagazineCompany();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpLogoUrl;
        _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        _result.setLogoUrl(_tmpLogoUrl);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _result.setSortOrder(_tmpSortOrder);
        final boolean _tmpIsHidden;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsHidden);
        // Turns the stored integer back into the boolean via intToBoolean.
        _tmpIsHidden = DatabaseConverters.intToBoolean(_tmp);
        _result.setHidden(_tmpIsHidden);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor closed before the query is released, on both the found and not-found paths.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final BaseTable value) {
    // The BaseTable operations stay generic here and MagazineCompanyDaoDefaults supplies the typed
    // handling.
    MagazineCompanyDaoDefaults.delete(this, value);
  }

  @Override
  public void update(final BaseTable value) {
    MagazineCompanyDaoDefaults.update(this, value);
  }

  @Override
  public long insert(final BaseTable value) {
    return MagazineCompanyDaoDefaults.insert(this, value);
  }

  /**
   * Forwards to the same helper as insert, so both methods behave identically and return the same
   * id.
   */
  @Override
  public long insertAndReturnId(final BaseTable value) {
    return MagazineCompanyDaoDefaults.insert(this, value);
  }
}
