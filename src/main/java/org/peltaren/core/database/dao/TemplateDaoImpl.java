/*
 * Implements EstimateTemplateDao over a RoomDatabase, mapping templates, template categories and
 * template-part links to their tables, and reading EstimatePart rows through the link table. The
 * constructor builds the entity adapters and reusable statements once. Each write method written
 * out here runs its statement in its own transaction, which rolls back if the statement throws.
 * Each read binds arguments into a pooled RoomSQLiteQuery and copies cursor columns into new
 * objects. Parts reach templates only through EstimateTemplatePartTable, so deletePartsOfTemplate
 * must run before deletePartLinksByTemplate, because once the links are gone its subquery matches
 * nothing.
 */
package org.peltaren.core.database.dao;

import java.util.Calendar;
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
import java.util.Date;
import java.util.List;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.EstimatePart;
import org.peltaren.core.model.EstimateTemplate;
import org.peltaren.core.model.EstimateTemplatePart;
import org.peltaren.core.model.TemplateCategory;

/**
 * Every method works on the one RoomDatabase given to the constructor, and the adapters and shared
 * statements held in the fields below are reused across calls rather than rebuilt.
 */
public final class TemplateDaoImpl implements EstimateTemplateDao {
  /**
   * The same instance is handed to every adapter and shared statement, so all their SQL runs on
   * this database and takes part in the transactions opened through it.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter for templates. Its query maps an id of 0 to NULL, and its bind order must match
   * the column list in that query.
   */
  private final EntityInsertionAdapter<EstimateTemplate> __insertionAdapterOfEstimateTemplate;

  private final EntityInsertionAdapter<TemplateCategory> __insertionAdapterOfTemplateCategory;

  /**
   * Link rows carry no `_id` of their own; each pairs a template id with an estimate part id. They
   * are removed through deletePart or deletePartLinksByTemplate, not through an adapter.
   */
  private final EntityInsertionAdapter<EstimateTemplatePart> __insertionAdapterOfEstimateTemplatePart;

  /**
   * The delete adapters match on `_id` alone, so only the entity's id matters when deleting and
   * its other fields may hold any values.
   */
  private final EntityDeletionOrUpdateAdapter<EstimateTemplate> __deletionAdapterOfEstimateTemplate;

  private final EntityDeletionOrUpdateAdapter<TemplateCategory> __deletionAdapterOfTemplateCategory;

  /**
   * The update adapters rewrite every column of the row whose `_id` equals the entity's id, and
   * leave other rows untouched.
   */
  private final EntityDeletionOrUpdateAdapter<EstimateTemplate> __updateAdapterOfEstimateTemplate;

  private final EntityDeletionOrUpdateAdapter<TemplateCategory> __updateAdapterOfTemplateCategory;

  /**
   * Shared statements are handed out by acquire and must be given back with release after each
   * use, so that later calls can reuse the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePartsByTemplateQueryImpl;

  private final SharedSQLiteStatement __preparedStmtOfDeletePartLinksByTemplateQueryImpl;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTemplateQueryImpl;

  /**
   * Builds every adapter and shared statement against the given database. None of their SQL runs
   * until a DAO method uses it.
   */
  public TemplateDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEstimateTemplate = new EntityInsertionAdapter<EstimateTemplate>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL instead of storing 0, while any other id is
        // inserted as given. OR ABORT makes a constraint clash throw, and the enclosing
        // transaction then rolls back.
        return "INSERT OR ABORT INTO `EstimateTemplateTable` (`_id`,`category`,`name`,`date`,`type`,`total_sq`,`good_price_per_sq`,`better_price_per_sq`,`best_price_per_sq`,`original_sq`,`original_waste`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final EstimateTemplate entity) {
        // Placeholder numbers follow the column order in createQuery. Adding or reordering a
        // column means renumbering every bind after it, here and in the update adapter.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCategoryId());
        // bindString does not accept null, so a missing name is written as SQL NULL through
        // bindNull instead.
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        // The Calendar is stored as text produced by DatabaseConverters, and a null result is
        // stored as NULL. The readers below turn it back with stringToCalendar, so the two
        // converters must stay in step.
        final String _tmp = DatabaseConverters.calendarToString(entity.getDate());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        statement.bindLong(5, entity.getType());
        // The total_sq column receives the rounded total, and the readers load that column back
        // through setTotalSq. A round trip therefore returns the rounded figure.
        statement.bindDouble(6, entity.getTotalSqRounded());
        statement.bindDouble(7, entity.getGoodPricePerSq());
        statement.bindDouble(8, entity.getBetterPricePerSq());
        statement.bindDouble(9, entity.getBestPricePerSq());
        statement.bindDouble(10, entity.getOriginalSq());
        statement.bindDouble(11, entity.getOriginalWaste());
      }
    };
    this.__insertionAdapterOfTemplateCategory = new EntityInsertionAdapter<TemplateCategory>(__db) {
      @Override
      public String createQuery() {
        // Same id rule as the template insert: an id of 0 is sent as NULL, and any other id is
        // kept as given.
        return "INSERT OR ABORT INTO `TemplateCategoryTable` (`_id`,`name`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TemplateCategory entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
      }
    };
    this.__insertionAdapterOfEstimateTemplatePart = new EntityInsertionAdapter<EstimateTemplatePart>(__db) {
      @Override
      public String createQuery() {
        // No nullif here. Both ids are bound exactly as the entity holds them, and there is no
        // generated key for this table's rows.
        return "INSERT OR ABORT INTO `EstimateTemplatePartTable` (`template_id`,`estimate_part_id`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final EstimateTemplatePart entity) {
        statement.bindLong(1, entity.getTemplateId());
        statement.bindLong(2, entity.getEstimatePartId());
      }
    };
    this.__deletionAdapterOfEstimateTemplate = new EntityDeletionOrUpdateAdapter<EstimateTemplate>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `EstimateTemplateTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final EstimateTemplate entity) {
        // Only the id is bound, matching the single placeholder in the WHERE clause.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__deletionAdapterOfTemplateCategory = new EntityDeletionOrUpdateAdapter<TemplateCategory>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TemplateCategoryTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TemplateCategory entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfEstimateTemplate = new EntityDeletionOrUpdateAdapter<EstimateTemplate>(__db) {
      @Override
      public String createQuery() {
        // SET repeats `_id` with the same id that is bound to the WHERE placeholder, so the key
        // never changes. An id that matches no row updates nothing and raises no error.
        return "UPDATE OR ABORT `EstimateTemplateTable` SET `_id` = ?,`category` = ?,`name` = ?,`date` = ?,`type` = ?,`total_sq` = ?,`good_price_per_sq` = ?,`better_price_per_sq` = ?,`best_price_per_sq` = ?,`original_sq` = ?,`original_waste` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final EstimateTemplate entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCategoryId());
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        final String _tmp = DatabaseConverters.calendarToString(entity.getDate());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        statement.bindLong(5, entity.getType());
        statement.bindDouble(6, entity.getTotalSqRounded());
        statement.bindDouble(7, entity.getGoodPricePerSq());
        statement.bindDouble(8, entity.getBetterPricePerSq());
        statement.bindDouble(9, entity.getBestPricePerSq());
        statement.bindDouble(10, entity.getOriginalSq());
        statement.bindDouble(11, entity.getOriginalWaste());
        // The twelfth placeholder feeds the WHERE clause and must carry the same id as placeholder
        // 1, or the key of the matched row would be rewritten.
        statement.bindLong(12, entity.getId());
      }
    };
    this.__updateAdapterOfTemplateCategory = new EntityDeletionOrUpdateAdapter<TemplateCategory>(__db) {
      @Override
      public String createQuery() {
        // Three placeholders: the id, the name, then the id again for the WHERE clause, bound in
        // that order below.
        return "UPDATE OR ABORT `TemplateCategoryTable` SET `_id` = ?,`name` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TemplateCategory entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        // Reuses the entity id for WHERE, so renaming a category keeps its id.
        statement.bindLong(3, entity.getId());
      }
    };
    this.__preparedStmtOfDeletePartsByTemplateQueryImpl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the EstimatePart rows that the link table ties to the template. It finds them
        // only through existing links, so it has to run while those links still exist.
        final String _query = "delete from EstimatePart where _id in (select estimate_part_id from EstimateTemplatePartTable where template_id=?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePartLinksByTemplateQueryImpl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only the link rows for the template. The parts and the template row are left for
        // the other two statements.
        final String _query = "delete from EstimateTemplatePartTable where template_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTemplateQueryImpl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only the template row itself, without touching its links or parts.
        final String _query = "delete from EstimateTemplateTable where _id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final EstimateTemplate values) {
    // Throws if the caller is inside a suspending Room transaction, where this blocking call is
    // rejected.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row's rowid. If the insert throws, setTransactionSuccessful is skipped and
      // endTransaction rolls the insert back.
      final long _result = __insertionAdapterOfEstimateTemplate.insertAndReturnId(values);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertCategory(final TemplateCategory values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same pattern as the template insert: the id is returned only after the statement succeeds
      // and the transaction is marked successful.
      final long _result = __insertionAdapterOfTemplateCategory.insertAndReturnId(values);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTemplatePart(final EstimateTemplatePart values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses insert rather than insertAndReturnId, because the caller receives no id for a link
      // row.
      __insertionAdapterOfEstimateTemplatePart.insert(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTemplate(final EstimateTemplate values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's id and runs the DELETE. The affected row count it returns is
      // dropped, so deleting a row that does not exist is silent.
      __deletionAdapterOfEstimateTemplate.handle(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCategory(final TemplateCategory values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Targets only the TemplateCategoryTable row with this id. Templates whose category column
      // holds the id are not changed by this statement.
      __deletionAdapterOfTemplateCategory.handle(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTemplate(final EstimateTemplate values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected count is dropped here as well, so updating an unknown id looks the same to
      // the caller as a successful update.
      __updateAdapterOfEstimateTemplate.handle(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCategory(final TemplateCategory values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTemplateCategory.handle(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePartsOfTemplate(final long templateId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction opens. It is released in
    // finally, after endTransaction, so it goes back even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePartsByTemplateQueryImpl.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, templateId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many parts were removed, and that count is ignored. A
      // template with no links removes nothing and still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePartsByTemplateQueryImpl.release(_stmt);
    }
  }

  @Override
  public void deletePartLinksByTemplate(final long templateId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePartLinksByTemplateQueryImpl.acquire();
    int _argIndex = 1;
    // The id fills the only placeholder in the statement.
    _stmt.bindLong(_argIndex, templateId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePartLinksByTemplateQueryImpl.release(_stmt);
    }
  }

  @Override
  public void deleteTemplateById(final long templateId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTemplateQueryImpl.acquire();
    int _argIndex = 1;
    // The id fills the only placeholder in the statement.
    _stmt.bindLong(_argIndex, templateId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTemplateQueryImpl.release(_stmt);
    }
  }

  @Override
  public boolean hasTemplates() {
    // count(*)>0 yields a single row holding 1 or 0, which is read as an int and compared with 0.
    final String _sql = "select count(*)>0 from EstimateTemplateTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // An aggregate query always returns one row, so the else branch is only a fallback that
      // reports no templates.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean hasCategories() {
    // Same single-row 1-or-0 check as hasTemplates, run against the category table.
    final String _sql = "select count(*)>0 from TemplateCategoryTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TemplateCategory findCategoryByName(final String name) {
    // Uses exact, case-sensitive equality with limit 1 and no ORDER BY. If several categories
    // share a name, which one is returned is not fixed.
    final String _sql = "select * from TemplateCategoryTable where name=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and name=NULL never matches in SQL, so null input returns null
    // rather than a category with no name.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read. A missing column throws
      // here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final TemplateCategory _result;
      // Only the first row is mapped, and null means no category has that name.
      if (_cursor.moveToFirst()) {
        _result = new TemplateCategory();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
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
  public String findCategoryName(final long categoryId) {
    // Reads only the name column, so the result is a plain String. It is null when no category has
    // this id, and also when the row exists but its name is NULL.
    final String _sql = "select name from TemplateCategoryTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
  public boolean hasCategoryNamed(final String name) {
    // As in findCategoryByName, a null name never matches, so the result is then false.
    final String _sql = "select count(*)>0 from TemplateCategoryTable where name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EstimatePart findPartByTypeAndTemplate(final long templateId, final int partType) {
    // The subquery collects the ids of the parts linked to the template, and the outer query keeps
    // the parts of the given type. Without ORDER BY, which match limit 1 keeps is not fixed when
    // several qualify.
    final String _sql = "select * from EstimatePart where type=? and _id in (select estimate_part_id from EstimateTemplatePartTable where template_id=?) limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Bind order follows the SQL, not the method signature: the type is placeholder 1 and
    // templateId is placeholder 2. Swapping them would search the wrong rows without any error.
    _statement.bindLong(_argIndex, partType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, templateId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfEstimateId = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_id");
      final int _cursorIndexOfParentPartId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_part_id");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final EstimatePart _result;
      // Null means the template has no linked part of that type.
      if (_cursor.moveToFirst()) {
        _result = new EstimatePart();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final long _tmpEstimateId;
        _tmpEstimateId = _cursor.getLong(_cursorIndexOfEstimateId);
        _result.setEstimateId(_tmpEstimateId);
        final long _tmpParentPartId;
        _tmpParentPartId = _cursor.getLong(_cursorIndexOfParentPartId);
        _result.setParentPartId(_tmpParentPartId);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setData(_tmpData);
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
  public EstimateTemplate findTemplateById(final long templateId) {
    // Looks up a template by `_id`. It returns null when no row exists and otherwise maps only the
    // first row.
    final String _sql = "select * from EstimateTemplateTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, templateId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTotalSq = CursorUtil.getColumnIndexOrThrow(_cursor, "total_sq");
      final int _cursorIndexOfGoodPricePerSq = CursorUtil.getColumnIndexOrThrow(_cursor, "good_price_per_sq");
      final int _cursorIndexOfBetterPricePerSq = CursorUtil.getColumnIndexOrThrow(_cursor, "better_price_per_sq");
      final int _cursorIndexOfBestPricePerSq = CursorUtil.getColumnIndexOrThrow(_cursor, "best_price_per_sq");
      final int _cursorIndexOfOriginalSq = CursorUtil.getColumnIndexOrThrow(_cursor, "original_sq");
      final int _cursorIndexOfOriginalWaste = CursorUtil.getColumnIndexOrThrow(_cursor, "original_waste");
      final EstimateTemplate _result;
      if (_cursor.moveToFirst()) {
        _result = new EstimateTemplate();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpCategory;
        _tmpCategory = _cursor.getLong(_cursorIndexOfCategory);
        _result.setCategoryId(_tmpCategory);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final Calendar _tmpDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDate);
        // The stored date text goes back through stringToCalendar, the counterpart of the
        // converter used when binding.
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
        _result.setDate(_tmpDate);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final double _tmpTotalSq;
        _tmpTotalSq = _cursor.getDouble(_cursorIndexOfTotalSq);
        // This column holds the rounded total written by the adapters, not an unrounded value.
        _result.setTotalSq(_tmpTotalSq);
        final double _tmpGoodPricePerSq;
        _tmpGoodPricePerSq = _cursor.getDouble(_cursorIndexOfGoodPricePerSq);
        _result.setGoodPricePerSq(_tmpGoodPricePerSq);
        final double _tmpBetterPricePerSq;
        _tmpBetterPricePerSq = _cursor.getDouble(_cursorIndexOfBetterPricePerSq);
        _result.setBetterPricePerSq(_tmpBetterPricePerSq);
        final double _tmpBestPricePerSq;
        _tmpBestPricePerSq = _cursor.getDouble(_cursorIndexOfBestPricePerSq);
        _result.setBestPricePerSq(_tmpBestPricePerSq);
        final double _tmpOriginalSq;
        _tmpOriginalSq = _cursor.getDouble(_cursorIndexOfOriginalSq);
        _result.setOriginalSq(_tmpOriginalSq);
        final double _tmpOriginalWaste;
        _tmpOriginalWaste = _cursor.getDouble(_cursorIndexOfOriginalWaste);
        _result.setOriginalWaste(_tmpOriginalWaste);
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
  public List<EstimateTemplate> findTemplatesByName(final String name) {
    // The caller's string is the LIKE pattern, so the caller must supply any wildcards. For
    // example, "%a%" matches every name containing an a, and a bare name matches only itself,
    // ignoring ASCII case as SQLite's LIKE does by default. A null name matches nothing and gives
    // an empty list.
    final String _sql = "select * from EstimateTemplateTable where name like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTotalSq = CursorUtil.getColumnIndexOrThrow(_cursor, "total_sq");
      final int _cursorIndexOfGoodPricePerSq = CursorUtil.getColumnIndexOrThrow(_cursor, "good_price_per_sq");
      final int _cursorIndexOfBetterPricePerSq = CursorUtil.getColumnIndexOrThrow(_cursor, "better_price_per_sq");
      final int _cursorIndexOfBestPricePerSq = CursorUtil.getColumnIndexOrThrow(_cursor, "best_price_per_sq");
      final int _cursorIndexOfOriginalSq = CursorUtil.getColumnIndexOrThrow(_cursor, "original_sq");
      final int _cursorIndexOfOriginalWaste = CursorUtil.getColumnIndexOrThrow(_cursor, "original_waste");
      // The list is sized from the row count and filled in cursor order. When there are no rows
      // the result is an empty list, never null.
      final List<EstimateTemplate> _result = new ArrayList<EstimateTemplate>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EstimateTemplate _item;
        _item = new EstimateTemplate();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpCategory;
        _tmpCategory = _cursor.getLong(_cursorIndexOfCategory);
        _item.setCategoryId(_tmpCategory);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final Calendar _tmpDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDate);
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
        _item.setDate(_tmpDate);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final double _tmpTotalSq;
        _tmpTotalSq = _cursor.getDouble(_cursorIndexOfTotalSq);
        _item.setTotalSq(_tmpTotalSq);
        final double _tmpGoodPricePerSq;
        _tmpGoodPricePerSq = _cursor.getDouble(_cursorIndexOfGoodPricePerSq);
        _item.setGoodPricePerSq(_tmpGoodPricePerSq);
        final double _tmpBetterPricePerSq;
        _tmpBetterPricePerSq = _cursor.getDouble(_cursorIndexOfBetterPricePerSq);
        _item.setBetterPricePerSq(_tmpBetterPricePerSq);
        final double _tmpBestPricePerSq;
        _tmpBestPricePerSq = _cursor.getDouble(_cursorIndexOfBestPricePerSq);
        _item.setBestPricePerSq(_tmpBestPricePerSq);
        final double _tmpOriginalSq;
        _tmpOriginalSq = _cursor.getDouble(_cursorIndexOfOriginalSq);
        _item.setOriginalSq(_tmpOriginalSq);
        final double _tmpOriginalWaste;
        _tmpOriginalWaste = _cursor.getDouble(_cursorIndexOfOriginalWaste);
        _item.setOriginalWaste(_tmpOriginalWaste);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EstimateTemplate> findAllTemplates() {
    // Has no WHERE or ORDER BY, so it returns every template in whatever order SQLite yields them.
    final String _sql = "select * from EstimateTemplateTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTotalSq = CursorUtil.getColumnIndexOrThrow(_cursor, "total_sq");
      final int _cursorIndexOfGoodPricePerSq = CursorUtil.getColumnIndexOrThrow(_cursor, "good_price_per_sq");
      final int _cursorIndexOfBetterPricePerSq = CursorUtil.getColumnIndexOrThrow(_cursor, "better_price_per_sq");
      final int _cursorIndexOfBestPricePerSq = CursorUtil.getColumnIndexOrThrow(_cursor, "best_price_per_sq");
      final int _cursorIndexOfOriginalSq = CursorUtil.getColumnIndexOrThrow(_cursor, "original_sq");
      final int _cursorIndexOfOriginalWaste = CursorUtil.getColumnIndexOrThrow(_cursor, "original_waste");
      // An empty table gives an empty list rather than null.
      final List<EstimateTemplate> _result = new ArrayList<EstimateTemplate>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EstimateTemplate _item;
        _item = new EstimateTemplate();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpCategory;
        _tmpCategory = _cursor.getLong(_cursorIndexOfCategory);
        _item.setCategoryId(_tmpCategory);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final Calendar _tmpDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDate);
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
        _item.setDate(_tmpDate);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final double _tmpTotalSq;
        _tmpTotalSq = _cursor.getDouble(_cursorIndexOfTotalSq);
        _item.setTotalSq(_tmpTotalSq);
        final double _tmpGoodPricePerSq;
        _tmpGoodPricePerSq = _cursor.getDouble(_cursorIndexOfGoodPricePerSq);
        _item.setGoodPricePerSq(_tmpGoodPricePerSq);
        final double _tmpBetterPricePerSq;
        _tmpBetterPricePerSq = _cursor.getDouble(_cursorIndexOfBetterPricePerSq);
        _item.setBetterPricePerSq(_tmpBetterPricePerSq);
        final double _tmpBestPricePerSq;
        _tmpBestPricePerSq = _cursor.getDouble(_cursorIndexOfBestPricePerSq);
        _item.setBestPricePerSq(_tmpBestPricePerSq);
        final double _tmpOriginalSq;
        _tmpOriginalSq = _cursor.getDouble(_cursorIndexOfOriginalSq);
        _item.setOriginalSq(_tmpOriginalSq);
        final double _tmpOriginalWaste;
        _tmpOriginalWaste = _cursor.getDouble(_cursorIndexOfOriginalWaste);
        _item.setOriginalWaste(_tmpOriginalWaste);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TemplateCategory> findAllCategories() {
    // Returns every category, including those with no templates, in SQLite's order.
    final String _sql = "select * from TemplateCategoryTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<TemplateCategory> _result = new ArrayList<TemplateCategory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TemplateCategory _item;
        _item = new TemplateCategory();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TemplateCategory> findUsedCategories() {
    // The correlated subquery counts the templates in each category and keeps categories with at
    // least one. For example, with categories 1 and 2, two templates in 1 and none in 2, only
    // category 1 is returned, and it appears once.
    final String _sql = "select * from TemplateCategoryTable where  (select count(*) from EstimateTemplateTable where category==TemplateCategoryTable._id)>0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<TemplateCategory> _result = new ArrayList<TemplateCategory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TemplateCategory _item;
        _item = new TemplateCategory();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TemplateCategory> findCategoriesWithTemplateNamed(final String name) {
    // Works like findUsedCategories, except that a template counts only if its name matches the
    // LIKE pattern. Each category appears once however many of its templates match, and a null
    // name yields an empty list.
    final String _sql = "select * from TemplateCategoryTable where  (select count(*) from EstimateTemplateTable where category==TemplateCategoryTable._id AND EstimateTemplateTable.name like ?)>0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      // This single argument is the pattern tested against template names inside the subquery, not
      // the category name.
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<TemplateCategory> _result = new ArrayList<TemplateCategory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TemplateCategory _item;
        _item = new TemplateCategory();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(final BaseTable value) {
    // The BaseTable overloads pass this DAO and the value on to PaymentDaoBridge2. insert and
    // insertAndReturnId make the identical call, so both return whatever id it yields.
    return PaymentDaoBridge2.insertPaymentAndGetId(this, value);
  }

  @Override
  public void delete(final BaseTable value) {
    PaymentDaoBridge2.deletePayment(this, value);
  }

  @Override
  public void update(final BaseTable value) {
    PaymentDaoBridge2.updatePayment(this, value);
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    return PaymentDaoBridge2.insertPaymentAndGetId(this, value);
  }

  @Override
  public void delete(final EstimateTemplate value) {
    // The typed overloads reuse deleteTemplate and updateTemplate, so they run inside those
    // methods' transactions.
    deleteTemplate(value);
  }

  @Override
  public void update(final EstimateTemplate value) {
    updateTemplate(value);
  }

  @Override
  public void deletePart(final EstimateTemplatePart templatePart) {
    __db.assertNotSuspendingTransaction();
    // Compiles a fresh statement on each call instead of taking a shared one. It removes the
    // single link row matching both ids, and the EstimatePart it points to stays in its table.
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM `EstimateTemplatePartTable` WHERE `template_id` = ? AND `estimate_part_id` = ?");
    _stmt.bindLong(1, templatePart.getTemplateId());
    _stmt.bindLong(2, templatePart.getEstimatePartId());
    // Both ids are bound before the transaction begins. The DELETE is the only step inside it, so
    // a failure leaves the link table unchanged.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
