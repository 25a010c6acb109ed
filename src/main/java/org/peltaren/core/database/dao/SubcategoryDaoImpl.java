/*
 * Maps Subcategory objects to and from rows of SubcategoryTable through Room, using prepared
 * statements and cursors. Writes go through three adapters built once in the constructor:
 * insert-or-replace, delete by `_id`, and update-or-replace. Each write runs inside its own
 * transaction on the shared database. Reads either fill one object from the first cursor row, or
 * build a list by walking every row. Two queries return RxJava Flowables that run the query again
 * whenever one of the tables they watch changes. The BaseTable overrides near the end hand work to
 * PayloadDaoDefaults, or cast and call the Subcategory insert.
 */
package org.peltaren.core.database.dao;

import org.peltaren.core.database.BaseTable;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Subcategory;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SubcategoryDaoImpl implements SubcategoryDao {
  // Shared by every adapter and query in this class; all transactions, assertions and cursor
  // queries go through this one database.
  private final RoomDatabase db;

  // Holds the INSERT OR REPLACE statement and its binding, used by insertSubcategory,
  // insertSubcategoryDefault and insertAll.
  private final EntityInsertionAdapter<Subcategory> __insertionAdapterOfSubcategory;

  // Binds only the `_id` of the given object, so deleteSubcategory removes the row by key whatever
  // the other fields hold.
  private final EntityDeletionOrUpdateAdapter<Subcategory> __deletionAdapterOfSubcategory;

  // Rewrites every column of the row whose `_id` matches the object's id, used by
  // updateSubcategory.
  private final EntityDeletionOrUpdateAdapter<Subcategory> __updateAdapterOfSubcategory;

  // Builds the three write adapters once against the given database, so each write call only binds
  // values and runs. The adapters keep a reference to the same database as the `db` field.
  public SubcategoryDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfSubcategory = new EntityInsertionAdapter<Subcategory>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an insert whose `_id` (or any other unique key) already exists deletes
        // the old row and writes this one, instead of failing. The seven placeholders are filled
        // in column order by bind below.
        return "INSERT OR REPLACE INTO `SubcategoryTable` (`_id`,`name`,`special_type`,`sort_order`,`formula`,`has_icon`,`parent_subcategory_id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subcategory value) {
        // Placeholder indexes are 1-based and must follow the column order in the SQL above.
        // Inserting a column means shifting every later index, both here and in the update binder.
        stmt.bindLong(1, value.getId());
        // Nullable string fields are bound as SQL NULL explicitly, because a null reference cannot
        // be passed to bindString.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getSpecialType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSpecialType());
        }
        stmt.bindLong(4, value.getSortOrder());
        if (value.getFormula() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFormula());
        }
        final int _tmp;
        // The boolean is stored as an integer produced by DatabaseConverters. Readers in this
        // class turn it back with intToBoolean, so the two conversions must stay paired.
        _tmp = DatabaseConverters.booleanToInt(value.hasIcon());
        stmt.bindLong(6, _tmp);
        // Top-level subcategories are found elsewhere in this class by `parent_subcategory_id=-1`,
        // so the value written here decides whether a row counts as top-level.
        stmt.bindLong(7, value.getParentSubcategoryId());
      }
    };
    this.__deletionAdapterOfSubcategory = new EntityDeletionOrUpdateAdapter<Subcategory>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SubcategoryTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subcategory value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSubcategory = new EntityDeletionOrUpdateAdapter<Subcategory>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders: seven SET values plus the `_id` in the WHERE clause. OR REPLACE lets
        // the update overwrite a row that would otherwise break a unique constraint, rather than
        // aborting.
        return "UPDATE OR REPLACE `SubcategoryTable` SET `_id` = ?,`name` = ?,`special_type` = ?,`sort_order` = ?,`formula` = ?,`has_icon` = ?,`parent_subcategory_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Subcategory value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getSpecialType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSpecialType());
        }
        stmt.bindLong(4, value.getSortOrder());
        if (value.getFormula() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFormula());
        }
        final int _tmp;
        _tmp = DatabaseConverters.booleanToInt(value.hasIcon());
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getParentSubcategoryId());
        // The WHERE key comes from the same getId() as SET `_id`, so an update never moves a row
        // to a new key. It only rewrites the row that already has this id, and does nothing if
        // none exists.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  // Reads only the columns that are present in the cursor.
  private Subcategory __entityCursorConverterSubcategory(Cursor cursor) {
    final Subcategory _entity;
    // getColumnIndex returns -1 for a column that the query did not select. Each set below is
    // guarded by that check, so a field whose column is missing keeps whatever the Subcategory
    // constructor gave it.
    final int _cursorIndexOfId = cursor.getColumnIndex("_id");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfSpecialType = cursor.getColumnIndex("special_type");
    final int _cursorIndexOfSortOrder = cursor.getColumnIndex("sort_order");
    final int _cursorIndexOfFormula = cursor.getColumnIndex("formula");
    final int _cursorIndexOfHasIcon = cursor.getColumnIndex("has_icon");
    final int _cursorIndexOfParentSubcategoryId = cursor.getColumnIndex("parent_subcategory_id");
    _entity = new Subcategory();
    if (_cursorIndexOfId != -1) {
      _entity.setId(cursor.getLong(_cursorIndexOfId));
    }
    if (_cursorIndexOfName != -1) {
      _entity.setName(cursor.getString(_cursorIndexOfName));
    }
    if (_cursorIndexOfSpecialType != -1) {
      _entity.setSpecialType(cursor.getString(_cursorIndexOfSpecialType));
    }
    if (_cursorIndexOfSortOrder != -1) {
      _entity.setSortOrder(cursor.getInt(_cursorIndexOfSortOrder));
    }
    if (_cursorIndexOfFormula != -1) {
      _entity.setFormula(cursor.getString(_cursorIndexOfFormula));
    }
    if (_cursorIndexOfHasIcon != -1) {
      _entity.setHasIcon(DatabaseConverters.intToBoolean(cursor.getInt(_cursorIndexOfHasIcon)));
    }
    if (_cursorIndexOfParentSubcategoryId != -1) {
      _entity.setParentSubcategoryId(cursor.getLong(_cursorIndexOfParentSubcategoryId));
    }
    return _entity;
  }

  @Override
  public long insertSubcategory(final Subcategory values) {
    // Room rejects this blocking call while a coroutine-suspending transaction is open on this
    // thread. The check runs before beginTransaction so nothing is opened when it fails.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Returns the row id SQLite assigned to the inserted row. Under OR REPLACE that is the id of
      // the new row that took the place of any old one.
      long _result = __insertionAdapterOfSubcategory.insertAndReturnId(values);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached. An exception from the
      // insert skips that call, so this finally block rolls the work back.
      db.endTransaction();
    }
  }

  @Override
  public void insertSubcategoryDefault(final Subcategory values) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Same write as insertSubcategory, but the row id is discarded. The BaseTable insert
      // override at the end routes here.
      __insertionAdapterOfSubcategory.insert(values);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<Subcategory> values) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure on any element rolls back the
      // elements already written. An empty list commits an empty transaction.
      __insertionAdapterOfSubcategory.insert(values);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateSubcategory(final Subcategory values) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is dropped here. A caller cannot tell an
      // update that matched no `_id` from one that succeeded.
      __updateAdapterOfSubcategory.handle(values);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Subcategory findByName(final String name) {
    // Matching is case-insensitive because both sides pass through lower(), and the argument is a
    // LIKE pattern, so `%` and `_` in it act as wildcards. Only top-level rows (parent -1)
    // qualify, and with no ORDER BY the row chosen among several matches is not defined. A null
    // name gives `LIKE NULL`, which matches nothing, so the method returns null.
    final String _sql = "select * from SubcategoryTable where lower(name) like lower(?) and parent_subcategory_id=-1 limit 1";
    // The statement comes from Room's pool and must be handed back with release(), which the
    // finally block below does on every path.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if the select list lacks a column.
      // `select *` supplies all seven, so these lookups depend on the table keeping those column
      // names.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSpecialType = CursorUtil.getColumnIndexOrThrow(_cursor, "special_type");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfFormula = CursorUtil.getColumnIndexOrThrow(_cursor, "formula");
      final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "has_icon");
      final int _cursorIndexOfParentSubcategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_subcategory_id");
      final Subcategory _result;
      // Only the first row is read, and an empty result returns null rather than throwing. Callers
      // must check for null.
      if(_cursor.moveToFirst()) {
        _result = new Subcategory();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setSpecialType(_cursor.getString(_cursorIndexOfSpecialType));
        _result.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
        _result.setFormula(_cursor.getString(_cursorIndexOfFormula));
        final boolean _tmpHasIcon;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasIcon);
        _tmpHasIcon = DatabaseConverters.intToBoolean(_tmp);
        _result.setHasIcon(_tmpHasIcon);
        _result.setParentSubcategoryId(_cursor.getLong(_cursorIndexOfParentSubcategoryId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement frees both even when reading a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Subcategory findById(final long subcategoryId) {
    // There is no LIMIT, but only the first row is turned into an object. A missing id returns
    // null.
    final String _sql = "select * from SubcategoryTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subcategoryId);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSpecialType = CursorUtil.getColumnIndexOrThrow(_cursor, "special_type");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfFormula = CursorUtil.getColumnIndexOrThrow(_cursor, "formula");
      final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "has_icon");
      final int _cursorIndexOfParentSubcategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_subcategory_id");
      final Subcategory _result;
      if(_cursor.moveToFirst()) {
        _result = new Subcategory();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setSpecialType(_cursor.getString(_cursorIndexOfSpecialType));
        _result.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
        _result.setFormula(_cursor.getString(_cursorIndexOfFormula));
        final boolean _tmpHasIcon;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasIcon);
        _tmpHasIcon = DatabaseConverters.intToBoolean(_tmp);
        _result.setHasIcon(_tmpHasIcon);
        _result.setParentSubcategoryId(_cursor.getLong(_cursorIndexOfParentSubcategoryId));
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
  public List<Subcategory> findByParentAndEstimateGroup(final long parentId, final String estimateGroup) {
    // Returns the children of parentId that have at least one product passing every join and flag
    // test below: visibility 2 in ProductForStateView, company shown in the estimator and not
    // hidden, shape and product not hidden and active. The comma joins are cross joins narrowed by
    // the WHERE clause. COALESCE turns a null estimate_group into '', so a pattern such as '%'
    // also matches products with no group, while a null argument matches nothing.
    final String _sql = "select * from SubcategoryTable s where s.parent_subcategory_id=? and s._id in     (select distinct(SubcategoryTable._id)      from SubcategoryTable      inner join SubtypeTable, ProductSubtypeTable, ProductTable, CompanyTable, ProductForStateView, ShapeTable      where SubcategoryTable._id=SubtypeTable.subcategory_id      and ProductTable._id=ProductForStateView._id     and CompanyTable._id=ProductForStateView.company_id     and ShapeTable._id=ProductTable.shape_id     and ShapeTable.shape_company_id=CompanyTable._id     and ProductForStateView.visibility=2      and ProductTable._id=ProductSubtypeTable.product_id      and ProductSubtypeTable.subtype_id=SubtypeTable._id      and COALESCE(ProductTable.estimate_group, '') like ?      and ProductTable.company_id=CompanyTable._id      and CompanyTable.show_in_estimator=1      and CompanyTable.is_hidden=0     and ShapeTable.is_hidden=0     and ProductTable.is_hidden=0     and ShapeTable.shape_active=1     and ProductTable.is_active=1    )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    _argIndex = 2;
    if (estimateGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, estimateGroup);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // The list is sized to the cursor's row count, so it holds every row without growing. An
      // empty result gives an empty list, never null.
      final List<Subcategory> _result = new ArrayList<Subcategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Subcategory _item;
        // Goes through the converter that skips absent columns, unlike the other list queries,
        // which read fixed column indexes.
        _item = __entityCursorConverterSubcategory(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Subcategory> findTopLevel() {
    // Top-level rows are those whose parent is -1, returned in sort_order order. Rows with equal
    // sort_order come back in no defined order.
    final String _sql = "select * from SubcategoryTable  where parent_subcategory_id=-1 order by sort_order";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSpecialType = CursorUtil.getColumnIndexOrThrow(_cursor, "special_type");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfFormula = CursorUtil.getColumnIndexOrThrow(_cursor, "formula");
      final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "has_icon");
      final int _cursorIndexOfParentSubcategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_subcategory_id");
      final List<Subcategory> _result = new ArrayList<Subcategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Subcategory _item;
        _item = new Subcategory();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setSpecialType(_cursor.getString(_cursorIndexOfSpecialType));
        _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
        _item.setFormula(_cursor.getString(_cursorIndexOfFormula));
        final boolean _tmpHasIcon;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasIcon);
        _tmpHasIcon = DatabaseConverters.intToBoolean(_tmp);
        _item.setHasIcon(_tmpHasIcon);
        _item.setParentSubcategoryId(_cursor.getLong(_cursorIndexOfParentSubcategoryId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Subcategory> findParentsOfProduct(final long productId) {
    // Walks three links outward from the product: product to subtype ids in ProductSubtypeTable,
    // subtype to subcategory ids in SubtypeTable, then subcategory to its parent id. It returns
    // those parent rows. DISTINCT and IN mean each parent appears once even when several subtypes
    // lead to it, and the result has no defined order.
    final String _sql = "select * from SubcategoryTable where _id in (select distinct(parent_subcategory_id) from SubcategoryTable  where _id in (select distinct(subcategory_id) from SubtypeTable  where _id in (select  distinct(subtype_id) from ProductSubtypeTable  where product_id=?)))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSpecialType = CursorUtil.getColumnIndexOrThrow(_cursor, "special_type");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfFormula = CursorUtil.getColumnIndexOrThrow(_cursor, "formula");
      final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "has_icon");
      final int _cursorIndexOfParentSubcategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_subcategory_id");
      final List<Subcategory> _result = new ArrayList<Subcategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Subcategory _item;
        _item = new Subcategory();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setSpecialType(_cursor.getString(_cursorIndexOfSpecialType));
        _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
        _item.setFormula(_cursor.getString(_cursorIndexOfFormula));
        final boolean _tmpHasIcon;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasIcon);
        _tmpHasIcon = DatabaseConverters.intToBoolean(_tmp);
        _item.setHasIcon(_tmpHasIcon);
        _item.setParentSubcategoryId(_cursor.getLong(_cursorIndexOfParentSubcategoryId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Subcategory findByRoofPartAndProduct(final long roofPartCategoryId, final long productId) {
    // Finds a child of the given parent category that is linked to the product through any of its
    // subtypes. LIMIT 1 keeps only one match when several children qualify; returns null if none.
    final String _sql = "select * from SubcategoryTable  where parent_subcategory_id=?  and _id in     (select subcategory_id from SubtypeTable      where _id in         (select subtype_id from ProductSubtypeTable          where product_id=?)) limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, roofPartCategoryId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, productId);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSpecialType = CursorUtil.getColumnIndexOrThrow(_cursor, "special_type");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfFormula = CursorUtil.getColumnIndexOrThrow(_cursor, "formula");
      final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "has_icon");
      final int _cursorIndexOfParentSubcategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_subcategory_id");
      final Subcategory _result;
      if(_cursor.moveToFirst()) {
        _result = new Subcategory();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setSpecialType(_cursor.getString(_cursorIndexOfSpecialType));
        _result.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
        _result.setFormula(_cursor.getString(_cursorIndexOfFormula));
        final boolean _tmpHasIcon;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasIcon);
        _tmpHasIcon = DatabaseConverters.intToBoolean(_tmp);
        _result.setHasIcon(_tmpHasIcon);
        _result.setParentSubcategoryId(_cursor.getLong(_cursorIndexOfParentSubcategoryId));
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
  public Subcategory findParentOfSubtypeProduct(final long productId) {
    // Each `=` compares against a scalar subquery. When a subquery yields several rows, SQLite
    // uses only the first, so only one subtype chain is followed even if the product has more. Any
    // empty link makes the comparison NULL, and the method returns null.
    final String _sql = "SELECT * from SubcategoryTable where _id=   (SELECT parent_subcategory_id from SubcategoryTable where _id=     (SELECT subcategory_id from SubtypeTable where _id=     (SELECT subtype_id from ProductSubtypeTable where product_id=?))) limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSpecialType = CursorUtil.getColumnIndexOrThrow(_cursor, "special_type");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfFormula = CursorUtil.getColumnIndexOrThrow(_cursor, "formula");
      final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "has_icon");
      final int _cursorIndexOfParentSubcategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_subcategory_id");
      final Subcategory _result;
      if(_cursor.moveToFirst()) {
        _result = new Subcategory();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setSpecialType(_cursor.getString(_cursorIndexOfSpecialType));
        _result.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
        _result.setFormula(_cursor.getString(_cursorIndexOfFormula));
        final boolean _tmpHasIcon;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasIcon);
        _tmpHasIcon = DatabaseConverters.intToBoolean(_tmp);
        _result.setHasIcon(_tmpHasIcon);
        _result.setParentSubcategoryId(_cursor.getLong(_cursorIndexOfParentSubcategoryId));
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
  public io.reactivex.Flowable<List<Subcategory>> findTopLevelWithProducts() {
    // Keeps top-level categories that have at least one child linked through a subtype to a
    // product with visibility 2 in ProductForStateView, sorted by name. Unlike the estimate-group
    // queries, no company, shape or active/hidden filters apply here.
    final String _sql = "select * from SubcategoryTable main where parent_subcategory_id=-1 and   (select count(*) from SubcategoryTable child where child.parent_subcategory_id=main._id    and child._id in     (select distinct(SubcategoryTable._id) from SubcategoryTable      inner join ProductForStateView on ProductForStateView.visibility=2      inner join ProductSubtypeTable on ProductForStateView._id=ProductSubtypeTable.product_id      inner join SubtypeTable on SubcategoryTable._id=SubtypeTable.subcategory_id and ProductSubtypeTable.subtype_id=SubtypeTable._id)    )>0 order by name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Flowable runs the callable on subscription and again each time Room reports a change to
    // any of the four listed tables. Tables used by the query but left out of this array would not
    // trigger a new emission. The false flag means the reads are not wrapped in a transaction.
    return RxRoom.createFlowable(db, false, new String[]{"SubcategoryTable","ProductForStateView","ProductSubtypeTable","SubtypeTable"}, new Callable<List<Subcategory>>() {
      @Override
      public List<Subcategory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSpecialType = CursorUtil.getColumnIndexOrThrow(_cursor, "special_type");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final int _cursorIndexOfFormula = CursorUtil.getColumnIndexOrThrow(_cursor, "formula");
          final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "has_icon");
          final int _cursorIndexOfParentSubcategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_subcategory_id");
          final List<Subcategory> _result = new ArrayList<Subcategory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Subcategory _item;
            _item = new Subcategory();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setSpecialType(_cursor.getString(_cursorIndexOfSpecialType));
            _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
            _item.setFormula(_cursor.getString(_cursorIndexOfFormula));
            final boolean _tmpHasIcon;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasIcon);
            _tmpHasIcon = DatabaseConverters.intToBoolean(_tmp);
            _item.setHasIcon(_tmpHasIcon);
            _item.setParentSubcategoryId(_cursor.getLong(_cursorIndexOfParentSubcategoryId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is reused for every emission, so it cannot be released after each query. It
      // goes back to the pool only when this callable object is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Subcategory> findVisibleByEstimateGroup(final String estimateGroup) {
    // Lists top-level categories, ordered by sort_order, that have at least one child passing the
    // same product, company and shape filters as findByParentAndEstimateGroup, with the same
    // COALESCE-and-LIKE handling of estimateGroup. The count(*) subquery runs once per top-level
    // row.
    final String _sql = "select * from SubcategoryTable sub where parent_subcategory_id=-1 and     (select count(*) from SubcategoryTable s      where s.parent_subcategory_id=sub._id      and s._id in          (select distinct(SubcategoryTable._id)           from SubcategoryTable           inner join SubtypeTable, ProductSubtypeTable, ProductTable, CompanyTable, ProductForStateView, ShapeTable           where SubcategoryTable._id=SubtypeTable.subcategory_id           and ProductTable._id=ProductForStateView._id          and CompanyTable._id=ProductForStateView.company_id          and ProductForStateView.visibility=2           and ProductTable._id=ProductSubtypeTable.product_id           and ProductTable.shape_id=ShapeTable._id           and ShapeTable.shape_company_id=CompanyTable._id           and ProductSubtypeTable.subtype_id=SubtypeTable._id           and COALESCE(ProductTable.estimate_group, '') like ?           and ProductTable.company_id=CompanyTable._id           and CompanyTable.show_in_estimator=1           and CompanyTable.is_hidden=0          and ShapeTable.is_hidden=0          and ShapeTable.shape_active=1          and ProductTable.is_hidden=0          and ProductTable.is_active=1         )     )>0 order by sort_order";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (estimateGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, estimateGroup);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final List<Subcategory> _result = new ArrayList<Subcategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Subcategory _item;
        // Filled through the converter that tolerates missing columns, like
        // findByParentAndEstimateGroup.
        _item = __entityCursorConverterSubcategory(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public io.reactivex.Flowable<List<Subcategory>> findTopLevelWithProductsByManufacturers(
      final List<Long> manufacturers) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    // The SQL is assembled at call time because the number of placeholders in the IN list depends
    // on how many manufacturer ids are passed.
    _stringBuilder.append(" from SubcategoryTable main where parent_subcategory_id=-1 and   (select count(*) from SubcategoryTable child where child.parent_subcategory_id=main._id    and child._id in     (select distinct(SubcategoryTable._id) from SubcategoryTable      inner join ProductForStateView on ProductForStateView.visibility=2 and ProductForStateView.company_id in (");
    // Calling size() means a null list throws NullPointerException here, before any query exists.
    final int _inputSize = manufacturers.size();
    // Appends one `?` per id, separated by commas. For example, ids [3, 7] produce `in (?,?)`.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")      inner join ProductSubtypeTable on ProductForStateView._id=ProductSubtypeTable.product_id      inner join SubtypeTable on SubcategoryTable._id=SubtypeTable.subcategory_id and ProductSubtypeTable.subtype_id=SubtypeTable._id)    )>0 order by name");
    final String _sql = _stringBuilder.toString();
    // With [3, 7] this is 2, so the loop below binds 3 at index 1 and 7 at index 2.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : manufacturers) {
      // A null element is bound as SQL NULL. `company_id IN (..., NULL)` never matches on that
      // element, so it adds no results.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The ids are bound once, at call time, and every later emission reuses them. To query
    // different manufacturers, call the method again.
    return RxRoom.createFlowable(db, false, new String[]{"SubcategoryTable","ProductForStateView","ProductSubtypeTable","SubtypeTable"}, new Callable<List<Subcategory>>() {
      @Override
      public List<Subcategory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSpecialType = CursorUtil.getColumnIndexOrThrow(_cursor, "special_type");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final int _cursorIndexOfFormula = CursorUtil.getColumnIndexOrThrow(_cursor, "formula");
          final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "has_icon");
          final int _cursorIndexOfParentSubcategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_subcategory_id");
          final List<Subcategory> _result = new ArrayList<Subcategory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Subcategory _item_1;
            _item_1 = new Subcategory();
            _item_1.setId(_cursor.getLong(_cursorIndexOfId));
            _item_1.setName(_cursor.getString(_cursorIndexOfName));
            _item_1.setSpecialType(_cursor.getString(_cursorIndexOfSpecialType));
            _item_1.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
            _item_1.setFormula(_cursor.getString(_cursorIndexOfFormula));
            final boolean _tmpHasIcon;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasIcon);
            _tmpHasIcon = DatabaseConverters.intToBoolean(_tmp);
            _item_1.setHasIcon(_tmpHasIcon);
            _item_1.setParentSubcategoryId(_cursor.getLong(_cursorIndexOfParentSubcategoryId));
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

  @Override
  public void update(final BaseTable value) {
    // This BaseTable override and the next three do not touch the adapters in this class. They
    // pass this DAO and the value to PayloadDaoDefaults.
    PayloadDaoDefaults.updatePayload(this, value);
  }

  @Override
  public long insertAndGetId(final BaseTable value) {
    return PayloadDaoDefaults.insertPayloadAndGetId(this, value);
  }

  @Override
  public void delete(final BaseTable value) {
    PayloadDaoDefaults.deletePayload(this, value);
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    return PayloadDaoDefaults.insertPayloadAndGetId(this, value);
  }

  @Override
  public void insert(final BaseTable value) {
    // The cast throws ClassCastException if the BaseTable is not a Subcategory. Otherwise this
    // behaves like insertSubcategoryDefault, replacing any row with the same key.
    insertSubcategoryDefault((Subcategory) value);
  }

  @Override
  public void deleteSubcategory(final Subcategory subcategory) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Deletes by `_id` alone, inside its own transaction. handle's count of removed rows is
      // dropped, so deleting an id that is not stored passes silently.
      __deletionAdapterOfSubcategory.handle(subcategory);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }
}
