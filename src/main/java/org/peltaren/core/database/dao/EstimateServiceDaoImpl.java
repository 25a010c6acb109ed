/*
 * Room DAO implementation for EstimateServiceTable, built on Room's runtime helpers. Each read
 * acquires a pooled RoomSQLiteQuery, binds arguments from index 1, runs it through DBUtil.query
 * and maps rows column by column into EstimateService objects. The cursor is closed and the
 * statement released in finally in every read. Writes go through three entity adapters and one
 * shared statement, each inside a begin/setSuccessful/end transaction so that a throw rolls the
 * write back. The BaseTable overloads cast their argument and forward to the typed methods, so
 * generic callers reach the same code.
 */
package org.peltaren.core.database.dao;

import org.peltaren.core.database.BaseTable;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.model.EstimateService;

public final class EstimateServiceDaoImpl implements EstimateServiceDao {
  /**
   * The database every statement here runs against; it also owns the transactions that the write
   * methods open.
   */
  private final androidx.room.RoomDatabase __db;

  /**
   * Inserts a row, replacing any row with the same key; used by insert and insertOrReplace.
   */
  private final androidx.room.EntityInsertionAdapter<EstimateService> __insertAdapterOfEstimateService;

  private final androidx.room.EntityDeletionOrUpdateAdapter<EstimateService> __deleteAdapterOfEstimateService;

  private final androidx.room.EntityDeletionOrUpdateAdapter<EstimateService> __updateAdapterOfEstimateService;

  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDividePrices;

  public EstimateServiceDaoImpl(androidx.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfEstimateService = new androidx.room.EntityInsertionAdapter<EstimateService>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an unset id of 0 into NULL, so SQLite assigns the key of an integer primary
        // key. Any other id overwrites the row that holds it; for example, id 7 replaces row 7.
        return "INSERT OR REPLACE INTO `EstimateServiceTable` (`_id`,`name`,`coverage_unit`,`price`,`sort_order`,`subcategory_name`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EstimateService entity) {
        // Bind indexes follow the column list in createQuery, so reordering only one side would
        // put values in the wrong columns. Nullable strings get bindNull because bindString does
        // not accept null.
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getUnit() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUnit());
        }
        // Price and sort order are primitives, so they are never bound as NULL.
        statement.bindDouble(4, entity.getPrice());
        statement.bindLong(5, entity.getSortOrder());
        if (entity.getSubcategoryName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSubcategoryName());
        }
      }
    };
    // Deletes by _id alone; every other field of the entity is ignored.
    this.__deleteAdapterOfEstimateService = new androidx.room.EntityDeletionOrUpdateAdapter<EstimateService>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `EstimateServiceTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EstimateService entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // Matches the row by its _id. OR REPLACE removes any other row that a new value would clash
    // with on a unique constraint, instead of failing.
    this.__updateAdapterOfEstimateService = new androidx.room.EntityDeletionOrUpdateAdapter<EstimateService>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `EstimateServiceTable` SET `_id` = ?,`name` = ?,`coverage_unit` = ?,`price` = ?,`sort_order` = ?,`subcategory_name` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EstimateService entity) {
        // _id is bound twice: at index 1 as the new value and at index 7 for the WHERE clause, so
        // the key itself stays the same.
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getUnit() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUnit());
        }
        statement.bindDouble(4, entity.getPrice());
        statement.bindLong(5, entity.getSortOrder());
        if (entity.getSubcategoryName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSubcategoryName());
        }
        statement.bindLong(7, entity.getId());
      }
    };
    // One compiled statement reused across dividePrices calls. Each acquire must be paired with a
    // release so the statement can be handed out again.
    this.__preparedStmtOfDividePrices = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // NULL and zero prices are skipped. With a coefficient of 100, a price of 2500 becomes 25.
        // A coefficient of 0 yields NULL prices, because SQLite returns NULL for division by zero.
        final String _query = "update EstimateServiceTable set price=price/? where price not null and price!=0";
        return _query;
      }
    };
  }

  @Override
  public List<EstimateService> findByNameLike(final String text) {
    final String _sql = "select * from EstimateServiceTable where name like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null text binds NULL, and name LIKE NULL is never true, so the result is empty.
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    // Refuses to run inside a suspending Room transaction, because this query blocks the calling
    // thread.
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once, before the loop. A missing column throws
      // IllegalArgumentException rather than reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfSubcategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "subcategory_name");
      // Sized from the row count so the list does not have to grow while it fills.
      final List<EstimateService> _result = new ArrayList<EstimateService>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EstimateService _item;
        _item = new EstimateService();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final double _tmpPrice;
        // Android's cursor returns 0 for a NULL numeric column, so stored NULL prices and sort
        // orders read back as 0.
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        final String _tmpSubcategoryName;
        _tmpSubcategoryName = _cursor.getString(_cursorIndexOfSubcategoryName);
        _item.setSubcategoryName(_tmpSubcategoryName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and releasing in finally frees the cursor and returns the statement to Room's pool
      // even when mapping throws. The statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EstimateService> findByIds(final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from EstimateServiceTable where _id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Results follow sort_order, then the higher _id first on ties, not the order of ids. For
    // example, sort_order 1 with ids 4 and 7 yields 7 before 4.
    _stringBuilder.append(")  order by sort_order asc, _id desc");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element binds NULL, which the IN test never matches, so it adds no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfSubcategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "subcategory_name");
      final List<EstimateService> _result = new ArrayList<EstimateService>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EstimateService _item_1;
        _item_1 = new EstimateService();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _item_1.setUnit(_tmpUnit);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item_1.setPrice(_tmpPrice);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item_1.setSortOrder(_tmpSortOrder);
        final String _tmpSubcategoryName;
        _tmpSubcategoryName = _cursor.getString(_cursorIndexOfSubcategoryName);
        _item_1.setSubcategoryName(_tmpSubcategoryName);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EstimateService> getAll() {
    // Same ordering as findByIds, applied to the whole table.
    final String _sql = "select * from EstimateServiceTable order by sort_order asc, _id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfSubcategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "subcategory_name");
      final List<EstimateService> _result = new ArrayList<EstimateService>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EstimateService _item;
        _item = new EstimateService();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        final String _tmpSubcategoryName;
        _tmpSubcategoryName = _cursor.getString(_cursorIndexOfSubcategoryName);
        _item.setSubcategoryName(_tmpSubcategoryName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EstimateService findByName(final String title) {
    // Exact name match that returns the first row, or null when none matches. A null title never
    // matches, because name = NULL is not true.
    final String _sql = "select * from EstimateServiceTable where name=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfSubcategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "subcategory_name");
      final EstimateService _result;
      // When there is no row, the result stays null instead of throwing.
      if (_cursor.moveToFirst()) {
        _result = new EstimateService();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _result.setUnit(_tmpUnit);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _result.setSortOrder(_tmpSortOrder);
        final String _tmpSubcategoryName;
        _tmpSubcategoryName = _cursor.getString(_cursorIndexOfSubcategoryName);
        _result.setSubcategoryName(_tmpSubcategoryName);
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
  public EstimateService findById(final long id) {
    // Returns null when no row has this id.
    final String _sql = "select * from EstimateServiceTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfSubcategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "subcategory_name");
      final EstimateService _result;
      if (_cursor.moveToFirst()) {
        _result = new EstimateService();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _result.setUnit(_tmpUnit);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _result.setSortOrder(_tmpSortOrder);
        final String _tmpSubcategoryName;
        _tmpSubcategoryName = _cursor.getString(_cursorIndexOfSubcategoryName);
        _result.setSubcategoryName(_tmpSubcategoryName);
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
   * Writes every field of the row whose _id equals the entity's id. If no such row exists, nothing
   * changes and no error is raised.
   */
  @Override
  public void update(final EstimateService values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEstimateService.handle(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same INSERT OR REPLACE as insertOrReplace, but the resulting id is discarded; callers who need
   * it use insertOrReplace.
   */
  @Override
  public void insert(final EstimateService values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertAdapterOfEstimateService.insert(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All updates share one transaction, so if any row throws, none of the list's changes are kept.
   */
  @Override
  public void updateAll(final List<EstimateService> values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEstimateService.handleMultiple(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void dividePrices(final double coefficient) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction opens, and released only
    // after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDividePrices.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, coefficient);
    __db.beginTransaction();
    try {
      // The count of affected rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDividePrices.release(_stmt);
    }
  }

  /**
   * Returns the rowid SQLite reports for the written row; for an entity with id 0, this is the
   * newly assigned key.
   */
  @Override
  public long insertOrReplace(final EstimateService service) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertAdapterOfEstimateService.insertAndReturnId(service);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public EstimateService findByNameUnitAndPrice(final String title, final String unit,
      final double price) {
    // All three values must be equal. Price is compared as an exact floating-point value, so 12.5
    // matches only a stored 12.5. A null title or unit never matches.
    final String _sql = "select * from EstimateServiceTable where name=? and coverage_unit=? and price=? limit 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 2;
    if (unit == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, unit);
    }
    _argIndex = 3;
    _statement.bindDouble(_argIndex, price);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage_unit");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfSubcategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "subcategory_name");
      final EstimateService _result;
      if (_cursor.moveToFirst()) {
        _result = new EstimateService();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _result.setUnit(_tmpUnit);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _result.setSortOrder(_tmpSortOrder);
        final String _tmpSubcategoryName;
        _tmpSubcategoryName = _cursor.getString(_cursorIndexOfSubcategoryName);
        _result.setSubcategoryName(_tmpSubcategoryName);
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
  public void delete(final BaseTable value) {
    // The cast makes Java pick the EstimateService overload; without it, the call would resolve to
    // this same method and recurse. Any other BaseTable subtype throws ClassCastException.
    delete((EstimateService) value);
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    return ValueDaoHelpers.insertAndGetId(this, value);
  }

  @Override
  public void update(final BaseTable value) {
    // Relies on the same cast-driven overload choice as delete(BaseTable).
    update((EstimateService) value);
  }

  /**
   * Unlike the void insert(EstimateService), this generic insert goes through insertOrReplace, so
   * it replaces on conflict and returns the row id.
   */
  @Override
  public long insert(final BaseTable value) {
    return insertOrReplace((EstimateService) value);
  }

  /**
   * Removes the row with the entity's _id; a missing row is not an error.
   */
  @Override
  public void delete(final EstimateService value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deleteAdapterOfEstimateService.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
