/*
 * Stores and loads EstimatePart rows in the EstimatePart table through Room, against the one
 * RoomDatabase given to the constructor. The constructor builds the entity adapters and shared
 * statements once, and each write then wraps itself in its own transaction. Every read binds its
 * parameters and hands the query to queryParts, which maps rows to objects by column name. Parts
 * form a tree through parent_part_id, where -1 marks a root, and templates reach their parts
 * through the EstimateTemplatePartTable link table. The BaseTable overloads cast and forward to
 * the typed methods, so they throw ClassCastException for any other row class.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.EstimatePart;

/**
 * Room access to the EstimatePart table, written in the shape of Room's generated DAO code (no
 * generated implementation of EstimatePartDao stands in the tree).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EstimatePartDaoImpl implements EstimatePartDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EstimatePart> __insertionAdapterOfEstimatePart;

  private final EntityDeletionOrUpdateAdapter<EstimatePart> __deletionAdapterOfEstimatePart;

  private final EntityDeletionOrUpdateAdapter<EstimatePart> __updateAdapterOfEstimatePart;

  // A SharedSQLiteStatement keeps one compiled statement for reuse, so every acquire must be
  // paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePartData;

  private final SharedSQLiteStatement __preparedStmtOfDeletePartsForEstimate;

  public EstimatePartDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEstimatePart = new EntityInsertionAdapter<EstimatePart>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh rowid. For example, a
        // part with id 0 gets the next free rowid, while one with id 57 is stored as 57. With OR
        // ABORT, an id already taken fails the statement with a constraint exception.
        return "INSERT OR ABORT INTO `EstimatePart` (`_id`,`type`,`description`,`estimate_id`,`parent_part_id`,`data`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EstimatePart value) {
        // Parameter 1 is the id, and bindValues fills 2 to 6 in the same column order as the
        // INSERT list, so the two must change together.
        stmt.bindLong(1, value.getId());
        bindValues(stmt, 2, value);
      }
    };
    this.__deletionAdapterOfEstimatePart = new EntityDeletionOrUpdateAdapter<EstimatePart>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `EstimatePart` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EstimatePart value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfEstimatePart = new EntityDeletionOrUpdateAdapter<EstimatePart>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `EstimatePart` SET `_id` = ?,`type` = ?,`description` = ?,`estimate_id` = ?,`parent_part_id` = ?,`data` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EstimatePart value) {
        // Seven parameters are bound: 1 rewrites _id, 2 to 6 are the values, and 7 selects the
        // row. Both ids come from getId, so the row keeps its key.
        stmt.bindLong(1, value.getId());
        bindValues(stmt, 2, value);
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfUpdatePartData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "update EstimatePart set data=? where _id=?";
      }
    };
    this.__preparedStmtOfDeletePartsForEstimate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from EstimatePart where estimate_id=?";
      }
    };
  }

  // Writes five consecutive parameters starting at first: type, description, estimate_id,
  // parent_part_id and data. The two strings go through bindNull when null because Android's
  // bindString rejects a null value.
  private static void bindValues(SupportSQLiteStatement stmt, int first, EstimatePart value) {
    stmt.bindLong(first, value.getType());
    if (value.getDescription() == null) {
      stmt.bindNull(first + 1);
    } else {
      stmt.bindString(first + 1, value.getDescription());
    }
    stmt.bindLong(first + 2, value.getEstimateId());
    stmt.bindLong(first + 3, value.getParentPartId());
    if (value.getData() == null) {
      stmt.bindNull(first + 4);
    } else {
      stmt.bindString(first + 4, value.getData());
    }
  }

  @Override
  public void delete(final BaseTable model) {
    // This cast throws ClassCastException for any BaseTable that is not an EstimatePart.
    delete((EstimatePart) model);
  }

  @Override
  public void update(final BaseTable model) {
    updatePart((EstimatePart) model);
  }

  @Override
  public long insertAndReturnId(final BaseTable model) {
    return insertPartAndReturnId((EstimatePart) model);
  }

  @Override
  public void delete(final EstimatePart part) {
    // Room throws here if the call runs inside a suspending transaction, since these methods
    // block.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches on _id only, so the other fields of the passed part are ignored, and a part with
      // no matching row deletes nothing.
      __deletionAdapterOfEstimatePart.handle(part);
      __db.setTransactionSuccessful();
    } finally {
      // If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the delete
      // back.
      __db.endTransaction();
    }
  }

  @Override
  public long insertPartAndReturnId(final EstimatePart part) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite assigned, or the given id when it was nonzero.
      long _result = __insertionAdapterOfEstimatePart.insertAndReturnId(part);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertParts(final List<EstimatePart> parts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEstimatePart.handleMultiple(parts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePart(final EstimatePart part) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches by _id, so an id with no row updates nothing and raises no error.
      __updateAdapterOfEstimatePart.handle(part);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePartData(final long partId, final String data) {
    __db.assertNotSuspendingTransaction();
    // Parameters are bound before the transaction opens. The release in finally returns the
    // statement for the next caller even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePartData.acquire();
    if (data == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, data);
    }
    _stmt.bindLong(2, partId);
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so an unknown partId passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePartData.release(_stmt);
    }
  }

  @Override
  public void deletePartsForEstimate(final long estimateId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePartsForEstimate.acquire();
    _stmt.bindLong(1, estimateId);
    __db.beginTransaction();
    try {
      // Removes every row carrying this estimate_id, roots and children alike. Rows in
      // EstimateTemplatePartTable are untouched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePartsForEstimate.release(_stmt);
    }
  }

  // Resolves each column index by name once, then builds one EstimatePart per row, giving an empty
  // list when nothing matches. The finally block closes the cursor and releases the
  // RoomSQLiteQuery, so callers must not touch the statement afterwards. getColumnIndexOrThrow
  // throws IllegalArgumentException if the query lacks one of the six columns.
  private List<EstimatePart> queryParts(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfEstimateId = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_id");
      final int _cursorIndexOfParentPartId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_part_id");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final List<EstimatePart> _result = new ArrayList<EstimatePart>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EstimatePart _item = new EstimatePart();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setEstimateId(_cursor.getLong(_cursorIndexOfEstimateId));
        _item.setParentPartId(_cursor.getLong(_cursorIndexOfParentPartId));
        // getString yields null for a NULL column, which mirrors the null handling in bindValues.
        _item.setData(_cursor.getString(_cursorIndexOfData));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EstimatePart> listLeafPartsForEstimate(final long estimateId) {
    // Keeps the parts of the estimate that no part of the same estimate names as its parent. Roots
    // sort by their own type and children by their parent's type. For example, a child of a type-3
    // root sorts with key 3, ahead of a type-5 root. Ties have no defined order. Both parameters
    // take the same estimateId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from EstimatePart part where estimate_id=? and _id not in (select distinct(parent_part_id) from EstimatePart where estimate_id=?)order by case when parent_part_id=-1 then type else (select type from EstimatePart where _id=part.parent_part_id) end", 2);
    _statement.bindLong(1, estimateId);
    _statement.bindLong(2, estimateId);
    return queryParts(_statement);
  }

  @Override
  public List<EstimatePart> findRootPartsByEstimate(final long estimateId) {
    // Root parts are those with parent_part_id -1, listed by type.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from EstimatePart where estimate_id=? AND parent_part_id=-1 order by type ", 1);
    _statement.bindLong(1, estimateId);
    return queryParts(_statement);
  }

  @Override
  public List<EstimatePart> findChildParts(final long parentPartId) {
    // Returns direct children only, across all estimates, in no defined order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from EstimatePart where parent_part_id=?", 1);
    _statement.bindLong(1, parentPartId);
    return queryParts(_statement);
  }

  @Override
  public EstimatePart findPartById(final long partId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from EstimatePart where _id=?", 1);
    _statement.bindLong(1, partId);
    final List<EstimatePart> _rows = queryParts(_statement);
    // When several rows match, which one comes first is not fixed by the query.
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  @Override
  public EstimatePart findPartByEstimateAndType(final long estimateId, final int partType) {
    // There is no ORDER BY, so if the estimate holds several parts of this type, which one is
    // returned is unspecified.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from EstimatePart where estimate_id=? AND type=?", 2);
    _statement.bindLong(1, estimateId);
    _statement.bindLong(2, partType);
    final List<EstimatePart> _rows = queryParts(_statement);
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  @Override
  public List<EstimatePart> findPartsByType(final int partType) {
    // Matches parts of this type across every estimate and template.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from EstimatePart where type=?", 1);
    _statement.bindLong(1, partType);
    return queryParts(_statement);
  }

  @Override
  public List<EstimatePart> findPartsAfterIdInTemplate(final long templateId, final long id) {
    // Uses a strict comparison, so for id 40 the parts linked to the template start at 41. The
    // result has no defined order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from EstimatePart where _id in (select estimate_part_id from EstimateTemplatePartTable where template_id=?)  AND _id>?", 2);
    _statement.bindLong(1, templateId);
    _statement.bindLong(2, id);
    return queryParts(_statement);
  }

  @Override
  public List<EstimatePart> findPartsBeforeInTemplate(final long templateId, final long partId) {
    // Takes template-linked parts with smaller ids, excluding any part that is the parent of some
    // row whose estimate_id is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from EstimatePart where _id in (select estimate_part_id from EstimateTemplatePartTable where template_id=?)  AND _id<?  and _id not in (select distinct(parent_part_id) from EstimatePart where estimate_id=0)", 2);
    _statement.bindLong(1, templateId);
    _statement.bindLong(2, partId);
    return queryParts(_statement);
  }

  @Override
  public List<EstimatePart> findRootPartsInTemplate(final long templateId) {
    // Combines the root rule of findRootPartsByEstimate with template membership instead of
    // estimate_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from EstimatePart where _id in (select estimate_part_id from EstimateTemplatePartTable where template_id=?) and parent_part_id=-1 order by type ", 1);
    _statement.bindLong(1, templateId);
    return queryParts(_statement);
  }
}
