/*
 * Reads and writes Material rows in MaterialTable, storing the hidden and custom flags as integers
 * and mapping each cursor row back into a Material from the same six columns. Single and batch
 * inserts, updates and deletes go through prebuilt adapters. The two bulk writes, resetting
 * visibility and deleting custom rows, reuse shared compiled statements. Each write runs in its
 * own transaction that commits only when the statement completes. Each query binds its arguments
 * into a pooled statement, reads the cursor, and releases both in a finally block.
 * getMaterialsSorted orders rows by a caller-given ranking of up to seven categories.
 */
package org.peltaren.core.database.dao;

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
import java.util.List;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Material;

@SuppressWarnings("unchecked")
public final class MaterialDaoImpl implements MaterialDao {
  /**
   * Database that owns every statement below and supplies the transaction each write runs in.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter<Material> insertAdapter;

  private final EntityDeletionOrUpdateAdapter<Material> deleteAdapter;

  private final EntityDeletionOrUpdateAdapter<Material> updateAdapter;

  /**
   * Shared statement with no WHERE clause: it sets is_hidden to 0 and sort_order to -1 on every
   * row at once.
   */
  private final SharedSQLiteStatement resetVisibilityStatement;

  /**
   * Shared statement that removes every row whose is_custom is 1.
   */
  private final SharedSQLiteStatement deleteCustomStatement;

  public MaterialDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new EntityInsertionAdapter<Material>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as NULL, so a new Material does not write 0 as its key; OR ABORT
        // makes a key conflict throw.
        return "INSERT OR ABORT INTO `MaterialTable` (`_id`,`name`,`category`,`is_hidden`,`sort_order`,`is_custom`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Material value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategory());
        }
        final int _tmp;
        // Booleans are stored as integers from booleanToInt and read back with intToBoolean in the
        // queries below.
        _tmp = DatabaseConverters.booleanToInt(value.isHidden());
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getSortOrder());
        final int _tmp_1;
        _tmp_1 = DatabaseConverters.booleanToInt(value.isCustom());
        stmt.bindLong(6, _tmp_1);
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Material>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MaterialTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Material value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Material>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as the value written and as the WHERE key, so an updated row
        // keeps its key.
        return "UPDATE OR ABORT `MaterialTable` SET `_id` = ?,`name` = ?,`category` = ?,`is_hidden` = ?,`sort_order` = ?,`is_custom` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Material value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategory());
        }
        final int _tmp;
        _tmp = DatabaseConverters.booleanToInt(value.isHidden());
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getSortOrder());
        final int _tmp_1;
        _tmp_1 = DatabaseConverters.booleanToInt(value.isCustom());
        stmt.bindLong(6, _tmp_1);
        stmt.bindLong(7, value.getId());
      }
    };
    this.resetVisibilityStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update MaterialTable set is_hidden=0, sort_order=-1 ";
        return _query;
      }
    };
    this.deleteCustomStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from MaterialTable where is_custom=1";
        return _query;
      }
    };
  }

  @Override
  public void resetHiddenAndSortOrder() {
    this.db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and released in the finally block after
    // endTransaction, so it is returned even if the update throws.
    final SupportSQLiteStatement _stmt = this.resetVisibilityStatement.acquire();
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.resetVisibilityStatement.release(_stmt);
    }
  }

  @Override
  public List<String> getCategories(final String sortBy) {
    // GROUP BY returns each category once and NOT NULL drops rows with no category; an empty table
    // gives an empty list.
    final String _sql = "select category from MaterialTable where category NOT NULL GROUP BY category order by ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sortBy == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sortBy);
    }
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Only one column is selected, so it is read by position 0 rather than by name.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(final Material values) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Returns the row id of the new row; a conflict throws and nothing is committed.
      long _result = insertAdapter.insertAndReturnId(values);
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public List<Material> getMaterialsByIds(final List<Integer> ids) {
    // The IN list gets one placeholder per id, so three ids give "in (?,?,?)", and the pooled
    // statement is sized to that count.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from MaterialTable where _id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null id is bound as NULL, which IN never matches, so it adds no row. Duplicate ids still
      // return each matching row only once.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      // Column positions are looked up once by name; a missing column throws rather than reading
      // the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfIsCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom");
      final List<Material> _result = new ArrayList<Material>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Material _item_1;
        _item_1 = new Material();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item_1.setCategory(_tmpCategory);
        final boolean _tmpIsHidden;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsHidden);
        _tmpIsHidden = DatabaseConverters.intToBoolean(_tmp);
        // The Material is filled through setters one column at a time; the other two queries that
        // return Material map the same columns the same way.
        _item_1.setHidden(_tmpIsHidden);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item_1.setSortOrder(_tmpSortOrder);
        final boolean _tmpIsCustom;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCustom);
        _tmpIsCustom = DatabaseConverters.intToBoolean(_tmp_1);
        _item_1.setCustom(_tmpIsCustom);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(final Material values) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Matches on _id; an entity whose id matches no row updates nothing and does not throw.
      updateAdapter.handle(values);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public int countByNameAndCategory(final String name, final String category) {
    // LIKE compares ASCII letters without regard to case and treats % and _ in the arguments as
    // wildcards, so "oak" also counts "Oak". A null argument makes the condition NULL and the
    // count 0.
    final String _sql = "select count(*) from MaterialTable where name like ? AND category like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _result;
      // count(*) with no GROUP BY yields one row; the 0 fallback only covers an empty cursor.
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
  public void insertAll(final List<Material> data) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // All items are inserted inside one transaction, so a conflict on any of them throws and
      // none of the batch is committed.
      insertAdapter.insert(data);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void delete(final Material values) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Deletes by _id only; the return count from handle is not used.
      deleteAdapter.handle(values);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<Material> data) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Each material is updated by its own _id; if one update throws, the whole batch rolls back.
      updateAdapter.handleMultiple(data);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public List<Material> getMaterialsSorted(final String firstCategory, final String second, final String third,
      final String fourth, final String fifth, final String six, final String seventh) {
    // Custom rows rank 0, rows whose category equals the first to seventh argument rank 1 to 7,
    // and any other category sorts by its own text. SQLite places text after all numbers, so
    // unranked categories follow the ranked ones, and sort_order breaks ties. For example, with
    // first "Wood" and second "Stone", a custom Stone row comes first, then Wood rows, then
    // non-custom Stone rows, then the rest by category text. A NULL argument matches no row. A
    // non-custom row with NULL category sorts ahead of everything, because NULL orders first.
    final String _sql = "select * from MaterialTable order by case when is_custom then 0 when category=? then 1 when category=? then 2 when category=? then 3 when category=? then 4 when category=? then 5 when category=? then 6 when category=? then 7  else category end, sort_order";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (firstCategory == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, firstCategory);
    }
    _argIndex = 2;
    if (second == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, second);
    }
    _argIndex = 3;
    if (third == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, third);
    }
    _argIndex = 4;
    if (fourth == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fourth);
    }
    _argIndex = 5;
    if (fifth == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fifth);
    }
    _argIndex = 6;
    if (six == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, six);
    }
    _argIndex = 7;
    if (seventh == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, seventh);
    }
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfIsCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom");
      // The list is presized from the cursor count; no rows gives an empty list.
      final List<Material> _result = new ArrayList<Material>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Material _item;
        _item = new Material();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final boolean _tmpIsHidden;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsHidden);
        _tmpIsHidden = DatabaseConverters.intToBoolean(_tmp);
        _item.setHidden(_tmpIsHidden);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        final boolean _tmpIsCustom;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCustom);
        _tmpIsCustom = DatabaseConverters.intToBoolean(_tmp_1);
        _item.setCustom(_tmpIsCustom);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteCustom() {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteCustomStatement.acquire();
    // The delete commits only if it completes; the shared statement is released after the
    // transaction ends, even on failure.
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.deleteCustomStatement.release(_stmt);
    }
  }

  @Override
  public Material getMaterialById(final int id) {
    // Returns the row with this id, or null when no material has it.
    final String _sql = "select * from MaterialTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfIsCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom");
      final Material _result;
      if(_cursor.moveToFirst()) {
        _result = new Material();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _result.setCategory(_tmpCategory);
        final boolean _tmpIsHidden;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsHidden);
        _tmpIsHidden = DatabaseConverters.intToBoolean(_tmp);
        _result.setHidden(_tmpIsHidden);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _result.setSortOrder(_tmpSortOrder);
        final boolean _tmpIsCustom;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCustom);
        _tmpIsCustom = DatabaseConverters.intToBoolean(_tmp_1);
        _result.setCustom(_tmpIsCustom);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
