/*
 * Stores and loads Shape records in the ShapeTable of a RoomDatabase, translating each of the
 * sixteen columns to a Shape property and back. The constructor builds, once, the insert, delete
 * and update adapters and seven reusable update or delete statements. Write methods bind values,
 * run the statement inside a database transaction and then hand the statement back. Read methods
 * bind a pooled query, walk the returned cursor into fresh Shape objects and release the query.
 * Several reads narrow their results through ProductTable and the ProductForStateView view, so
 * their output depends on product rows as well as shape rows.
 */
package org.peltaren.core.database.dao;

import org.peltaren.core.database.BaseTable;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Shape;

/**
 * Room data access for ShapeTable. Every write runs inside a try/finally so that __db.endTransaction() is
 * reached even when the statement throws. Every read closes its cursor and releases its query in a
 * finally block.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ShapeDaoImpl implements ShapeDao {
  // Database that every method runs against; it supplies the transactions, the query execution and
  // the compiled statements used by the adapters below.
  private final androidx.room.RoomDatabase __db;

  // Writes whole Shape rows with INSERT OR REPLACE; used by insert and insertAll, and through
  // insert by insertAndReturnId.
  private final androidx.room.EntityInsertionAdapter<Shape> __insertionAdapterOfShape;

  // Deletes rows matched only by the Shape's row id; used by delete and deleteAll, so every other
  // field of the passed Shape is ignored.
  private final androidx.room.EntityDeletionOrUpdateAdapter<Shape> __deletionAdapterOfShape;

  // Rewrites every column of the row whose _id equals the Shape's row id; used only by update.
  private final androidx.room.EntityDeletionOrUpdateAdapter<Shape> __updateAdapterOfShape;

  // Statement that sets the three local_* columns to NULL across the whole table; reused by
  // clearLocalUrls.
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfClearLocalUrls;

  // Same clearing as the table-wide statement, restricted to one shape_company_id; its single
  // parameter is bound in clearLocalUrlsByCompany.
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfClearLocalUrlsByCompany;

  // Takes the hidden flag as its first parameter and the company id as its second;
  // setHiddenByCompany binds them in that order.
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfSetHiddenByCompany;

  // Sets is_hidden for one row chosen by _id; the flag goes first and the id second.
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfSetHiddenById;

  // Removes every ShapeTable row, since its SQL has no WHERE clause; used by deleteAllShapes.
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteAllShapes;

  // Sets shape_active to 0 on every row; used by deactivateAll.
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeactivateAll;

  // Deletes the shapes that no ProductTable row points to; used by deleteUnused.
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteUnused;

  // Only stores the database and creates the helper objects; no statement is executed here, so
  // construction has no effect on the table.
  public ShapeDaoImpl(@NonNull final androidx.room.RoomDatabase __db) {
    this.__db = __db;
    // The bind method fills the sixteen placeholders strictly in the column order written in
    // createQuery; reordering one without the other would put values into the wrong columns.
    this.__insertionAdapterOfShape = new androidx.room.EntityInsertionAdapter<Shape>(__db) {
          @NonNull
          @Override
          public String createQuery() {
            // OR REPLACE means that a Shape whose _id already exists replaces the old row. Every
            // column, including the local_* paths, then takes the value held by the passed object,
            // even when that value is null.
            return "INSERT OR REPLACE INTO `ShapeTable` (`_id`,`shape_active`,`shape_img_url`,`shape_name`,`shape`,`shape_pdf_url`,`shape_sort_number`,`shape_company_id`,`shape_animate_url`,`nails`,`slopes`,`local_img_url`,`local_pdf_url`,`local_animation_url`,`is_hidden`,`criterias`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
          }

          @Override
          public void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement stmt, @NonNull final Shape value) {
            // The row id is bound exactly as the object holds it and is never left for SQLite to
            // choose; a Shape with id 0, for example, is written with _id 0.
            stmt.bindLong(1, value.getRowId());
            // Booleans are stored through DatabaseConverters.booleanToInt and read back through
            // DatabaseConverters.intToBoolean, so those two must stay inverse for a flag to
            // survive a round trip.
            stmt.bindLong(2, DatabaseConverters.booleanToInt(value.isShapeActive()));
            // bindString does not accept null, so each nullable text property is checked first and
            // written as SQL NULL through bindNull; the same pattern repeats for every text column
            // below.
            if (value.getShapeImageUrl() == null) {
              stmt.bindNull(3);
            } else {
              stmt.bindString(3, value.getShapeImageUrl());
            }
            if (value.getName() == null) {
              stmt.bindNull(4);
            } else {
              stmt.bindString(4, value.getName());
            }
            if (value.getShape() == null) {
              stmt.bindNull(5);
            } else {
              stmt.bindString(5, value.getShape());
            }
            if (value.getShapePdfUrl() == null) {
              stmt.bindNull(6);
            } else {
              stmt.bindString(6, value.getShapePdfUrl());
            }
            // Sort number and company id are primitives, so they are bound directly with no null
            // branch.
            stmt.bindLong(7, value.getSortNumber());
            stmt.bindLong(8, value.getCompanyId());
            if (value.getAnimationUrl() == null) {
              stmt.bindNull(9);
            } else {
              stmt.bindString(9, value.getAnimationUrl());
            }
            if (value.getNails() == null) {
              stmt.bindNull(10);
            } else {
              stmt.bindString(10, value.getNails());
            }
            if (value.getSlopes() == null) {
              stmt.bindNull(11);
            } else {
              stmt.bindString(11, value.getSlopes());
            }
            if (value.getLocalImgUrl() == null) {
              stmt.bindNull(12);
            } else {
              stmt.bindString(12, value.getLocalImgUrl());
            }
            if (value.getLocalPdfUrl() == null) {
              stmt.bindNull(13);
            } else {
              stmt.bindString(13, value.getLocalPdfUrl());
            }
            if (value.getLocalAnimationUrl() == null) {
              stmt.bindNull(14);
            } else {
              stmt.bindString(14, value.getLocalAnimationUrl());
            }
            // is_hidden goes through the same converter as shape_active; the queries below filter
            // on it with is_hidden=0 or is_hidden==0.
            stmt.bindLong(15, DatabaseConverters.booleanToInt(value.isHidden()));
            if (value.getCriterias() == null) {
              stmt.bindNull(16);
            } else {
              stmt.bindString(16, value.getCriterias());
            }
          }
        };
    // Only the key matters here: a Shape that carries just the right row id is enough to delete
    // the full row.
    this.__deletionAdapterOfShape = new androidx.room.EntityDeletionOrUpdateAdapter<Shape>(__db) {
          @NonNull
          @Override
          public String createQuery() {
            return "DELETE FROM `ShapeTable` WHERE `_id` = ?";
          }

          @Override
          public void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement stmt, @NonNull final Shape value) {
            // If no row has this _id, the delete affects nothing and raises no error.
            stmt.bindLong(1, value.getRowId());
          }
        };
    // Full-row update keyed on the row id; unlike the insertion adapter, it never creates a row
    // that is missing.
    this.__updateAdapterOfShape = new androidx.room.EntityDeletionOrUpdateAdapter<Shape>(__db) {
          @NonNull
          @Override
          public String createQuery() {
            // OR ABORT stops the statement on a constraint violation and throws. The surrounding
            // transaction in update is then never marked successful, so it rolls back. An id with
            // no matching row simply updates zero rows.
            return "UPDATE OR ABORT `ShapeTable` SET `_id` = ?,`shape_active` = ?,`shape_img_url` = ?,`shape_name` = ?,`shape` = ?,`shape_pdf_url` = ?,`shape_sort_number` = ?,`shape_company_id` = ?,`shape_animate_url` = ?,`nails` = ?,`slopes` = ?,`local_img_url` = ?,`local_pdf_url` = ?,`local_animation_url` = ?,`is_hidden` = ?,`criterias` = ? WHERE `_id` = ?";
          }

          @Override
          public void bind(@NonNull final androidx.sqlite.db.SupportSQLiteStatement stmt, @NonNull final Shape value) {
            // Placeholders one to sixteen mirror the insertion adapter exactly; the seventeenth is
            // the WHERE key.
            stmt.bindLong(1, value.getRowId());
            stmt.bindLong(2, DatabaseConverters.booleanToInt(value.isShapeActive()));
            if (value.getShapeImageUrl() == null) {
              stmt.bindNull(3);
            } else {
              stmt.bindString(3, value.getShapeImageUrl());
            }
            if (value.getName() == null) {
              stmt.bindNull(4);
            } else {
              stmt.bindString(4, value.getName());
            }
            if (value.getShape() == null) {
              stmt.bindNull(5);
            } else {
              stmt.bindString(5, value.getShape());
            }
            if (value.getShapePdfUrl() == null) {
              stmt.bindNull(6);
            } else {
              stmt.bindString(6, value.getShapePdfUrl());
            }
            stmt.bindLong(7, value.getSortNumber());
            stmt.bindLong(8, value.getCompanyId());
            if (value.getAnimationUrl() == null) {
              stmt.bindNull(9);
            } else {
              stmt.bindString(9, value.getAnimationUrl());
            }
            if (value.getNails() == null) {
              stmt.bindNull(10);
            } else {
              stmt.bindString(10, value.getNails());
            }
            if (value.getSlopes() == null) {
              stmt.bindNull(11);
            } else {
              stmt.bindString(11, value.getSlopes());
            }
            if (value.getLocalImgUrl() == null) {
              stmt.bindNull(12);
            } else {
              stmt.bindString(12, value.getLocalImgUrl());
            }
            if (value.getLocalPdfUrl() == null) {
              stmt.bindNull(13);
            } else {
              stmt.bindString(13, value.getLocalPdfUrl());
            }
            if (value.getLocalAnimationUrl() == null) {
              stmt.bindNull(14);
            } else {
              stmt.bindString(14, value.getLocalAnimationUrl());
            }
            stmt.bindLong(15, DatabaseConverters.booleanToInt(value.isHidden()));
            if (value.getCriterias() == null) {
              stmt.bindNull(16);
            } else {
              stmt.bindString(16, value.getCriterias());
            }
            // The same getRowId value feeds both SET _id and WHERE _id, so update can only rewrite
            // the row that already carries that id and never changes a row's id.
            stmt.bindLong(17, value.getRowId());
          }
        };
    // Table-wide: remote URLs such as shape_img_url are left as they are, and only the three local
    // copies become NULL.
    this.__preparedStmtOfClearLocalUrls = new androidx.room.SharedSQLiteStatement(__db) {
          @NonNull
          @Override
          public String createQuery() {
            final String _query = "update ShapeTable set local_animation_url=NULL,local_img_url=NULL,local_pdf_url=NULL";
            return _query;
          }
        };
    // Same three columns as the table-wide clear, limited to the rows whose shape_company_id
    // equals the bound id.
    this.__preparedStmtOfClearLocalUrlsByCompany = new androidx.room.SharedSQLiteStatement(__db) {
          @NonNull
          @Override
          public String createQuery() {
            final String _query = "update ShapeTable set local_animation_url=NULL,local_img_url=NULL,local_pdf_url=NULL  where shape_company_id=?";
            return _query;
          }
        };
    // In this SQL the placeholders come flag first and company second, the reverse of the method's
    // parameter order.
    this.__preparedStmtOfSetHiddenByCompany = new androidx.room.SharedSQLiteStatement(__db) {
          @NonNull
          @Override
          public String createQuery() {
            final String _query = "update ShapeTable set is_hidden=?  where shape_company_id =?";
            return _query;
          }
        };
    // Receives the flag already turned into 0 or 1 by setHidden.
    this.__preparedStmtOfSetHiddenById = new androidx.room.SharedSQLiteStatement(__db) {
          @NonNull
          @Override
          public String createQuery() {
            final String _query = "update ShapeTable set is_hidden=? where _id=?";
            return _query;
          }
        };
    // No WHERE clause, and product rows are not touched, even those that still refer to the
    // deleted shapes.
    this.__preparedStmtOfDeleteAllShapes = new androidx.room.SharedSQLiteStatement(__db) {
          @NonNull
          @Override
          public String createQuery() {
            final String _query = "delete from ShapeTable";
            return _query;
          }
        };
    // Leaves the rows in place. After it runs, every query here that requires shape_active=1 or
    // shape_active!=0 returns nothing until rows are rewritten.
    this.__preparedStmtOfDeactivateAll = new androidx.room.SharedSQLiteStatement(__db) {
          @NonNull
          @Override
          public String createQuery() {
            final String _query = "update ShapeTable set shape_active=0";
            return _query;
          }
        };
    this.__preparedStmtOfDeleteUnused = new androidx.room.SharedSQLiteStatement(__db) {
          @NonNull
          @Override
          public String createQuery() {
            // The correlated subquery counts the ProductTable rows for each shape. Example: if
            // products reference shape 1 twice and shape 2 never, the counts are 2 and 0, so only
            // shape 2 is deleted.
            final String _query = "delete from ShapeTable where (select count(ProductTable._id) from ProductTable where ProductTable.shape_id=ShapeTable._id)==0";
            return _query;
          }
        };
  }

  // Columns missing from the cursor are left unset.
  @NonNull
  private Shape readShape(@NonNull final Cursor cursor) {
    // getColumnIndex yields -1 for an absent column instead of throwing. These indices are
    // recomputed on every call, which means once per row.
    final int _cursorIndexOfRowId = cursor.getColumnIndex("_id");
    final int _cursorIndexOfShapeActive = cursor.getColumnIndex("shape_active");
    final int _cursorIndexOfShapeImageUrl = cursor.getColumnIndex("shape_img_url");
    final int _cursorIndexOfName = cursor.getColumnIndex("shape_name");
    final int _cursorIndexOfShape = cursor.getColumnIndex("shape");
    final int _cursorIndexOfShapePdfUrl = cursor.getColumnIndex("shape_pdf_url");
    final int _cursorIndexOfSortNumber = cursor.getColumnIndex("shape_sort_number");
    final int _cursorIndexOfCompanyId = cursor.getColumnIndex("shape_company_id");
    final int _cursorIndexOfAnimationUrl = cursor.getColumnIndex("shape_animate_url");
    final int _cursorIndexOfNails = cursor.getColumnIndex("nails");
    final int _cursorIndexOfSlopes = cursor.getColumnIndex("slopes");
    final int _cursorIndexOfLocalImgUrl = cursor.getColumnIndex("local_img_url");
    final int _cursorIndexOfLocalPdfUrl = cursor.getColumnIndex("local_pdf_url");
    final int _cursorIndexOfLocalAnimationUrl = cursor.getColumnIndex("local_animation_url");
    final int _cursorIndexOfIsHidden = cursor.getColumnIndex("is_hidden");
    final int _cursorIndexOfCriterias = cursor.getColumnIndex("criterias");
    final Shape _item = new Shape();
    if (_cursorIndexOfRowId != -1) {
      _item.setId(cursor.getLong(_cursorIndexOfRowId));
    }
    if (_cursorIndexOfShapeActive != -1) {
      _item.setShapeActive(DatabaseConverters.intToBoolean(cursor.getInt(_cursorIndexOfShapeActive)));
    }
    if (_cursorIndexOfShapeImageUrl != -1) {
      _item.setShapeImageUrl(cursor.getString(_cursorIndexOfShapeImageUrl));
    }
    if (_cursorIndexOfName != -1) {
      _item.setName(cursor.getString(_cursorIndexOfName));
    }
    if (_cursorIndexOfShape != -1) {
      _item.setShape(cursor.getString(_cursorIndexOfShape));
    }
    if (_cursorIndexOfShapePdfUrl != -1) {
      _item.setShapePdfUrl(cursor.getString(_cursorIndexOfShapePdfUrl));
    }
    if (_cursorIndexOfSortNumber != -1) {
      _item.setSortNumber(cursor.getInt(_cursorIndexOfSortNumber));
    }
    if (_cursorIndexOfCompanyId != -1) {
      _item.setCompanyId(cursor.getLong(_cursorIndexOfCompanyId));
    }
    if (_cursorIndexOfAnimationUrl != -1) {
      _item.setAnimationUrl(cursor.getString(_cursorIndexOfAnimationUrl));
    }
    if (_cursorIndexOfNails != -1) {
      _item.setNails(cursor.getString(_cursorIndexOfNails));
    }
    if (_cursorIndexOfSlopes != -1) {
      _item.setSlopes(cursor.getString(_cursorIndexOfSlopes));
    }
    if (_cursorIndexOfLocalImgUrl != -1) {
      _item.setLocalImgUrl(cursor.getString(_cursorIndexOfLocalImgUrl));
    }
    if (_cursorIndexOfLocalPdfUrl != -1) {
      _item.setLocalPdfUrl(cursor.getString(_cursorIndexOfLocalPdfUrl));
    }
    if (_cursorIndexOfLocalAnimationUrl != -1) {
      _item.setLocalAnimationUrl(cursor.getString(_cursorIndexOfLocalAnimationUrl));
    }
    if (_cursorIndexOfIsHidden != -1) {
      _item.setHidden(DatabaseConverters.intToBoolean(cursor.getInt(_cursorIndexOfIsHidden)));
    }
    if (_cursorIndexOfCriterias != -1) {
      _item.setCriterias(cursor.getString(_cursorIndexOfCriterias));
    }
    // Returns a new object for each row; the cursor is neither moved nor closed here, because the
    // caller's loop and finally block own it.
    return _item;
  }

  // Deletes the row whose _id equals the row id of values, in its own transaction. If the caller
  // already holds a transaction, this one nests inside it and its change commits only when the
  // outer one does.
  @Override
  public void delete(final Shape values) {
    // Checks, before any blocking work, that the call is not made from inside a suspending Room
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds only the row id and runs the DELETE.
      __deletionAdapterOfShape.handle(values);
      __db.setTransactionSuccessful();
    } finally {
      // If handle threw, setTransactionSuccessful was skipped, so ending the transaction here
      // rolls the delete back.
      __db.endTransaction();
    }
  }

  // Clears the local paths only for the shapes of one company; rows of other companies keep
  // theirs.
  @Override
  public void clearLocalUrlsByCompany(final long companyId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement; it must be released after use so that later
    // calls can reuse it.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfClearLocalUrlsByCompany.acquire();
    int _argIndex = 1;
    // Binding happens before the transaction starts, because only the execution needs to be inside
    // it.
    _stmt.bindLong(_argIndex, companyId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // __db.endTransaction() runs before the statement is released, on both normal and failing paths.
      __db.endTransaction();
      __preparedStmtOfClearLocalUrlsByCompany.release(_stmt);
    }
  }

  // Prunes the shapes that no product refers to; the statement built in the constructor shows a
  // worked count.
  @Override
  public void deleteUnused() {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUnused.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, but this method discards it.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUnused.release(_stmt);
    }
  }

  // All the deletes run in one transaction, so if any of them fails, none of the listed rows is
  // removed. An empty list issues no DELETE.
  @Override
  public void deleteAll(final List<Shape> shapes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the DELETE once per Shape, keyed on each row id; ids that
      // are not in the table are skipped silently.
      __deletionAdapterOfShape.handleMultiple(shapes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wipes the local paths on every shape of every company.
  @Override
  public void clearLocalUrls() {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfClearLocalUrls.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearLocalUrls.release(_stmt);
    }
  }

  // Counts the ProductTable rows whose shape_id equals the argument.
  @Override
  public int countProducts(final long shapeId) {
    // count(_id) skips rows whose _id is NULL. Example: three products with shape_id 9 give 3, and
    // no products give 0.
    final String _sql = "select count(_id) from ProductTable where shape_id=?";
    // The second argument, 1, is the number of placeholders; the query object is pooled and goes
    // back to the pool on release.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, shapeId);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly, with cursor copying turned off and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate without GROUP BY always yields one row, so the else branch that returns 0 is
      // only a fallback for an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the query object goes back to the pool.
      _statement.release();
    }
  }

  // Returns the shapes of one company that are active, not hidden, and used by at least one
  // visible entry in ProductForStateView.
  @Override
  public List<Shape> getVisibleActiveNotHidden(final long companyId) {
    // The IN subquery collects the shape_id values of ProductForStateView rows with visibility=1.
    // A shape that passes every other filter but has no such row is left out.
    final String _sql = "select * from ShapeTable where shape_company_id=? and shape_active=1 and is_hidden=0 and _id in (select distinct(shape_id) from ProductForStateView where visibility=1)";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Unlike readShape, these lookups throw if a column is missing, and they run once before the
      // loop rather than once per row.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfShapeActive = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_active");
      final int _cursorIndexOfShapeImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_img_url");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_name");
      final int _cursorIndexOfShape = CursorUtil.getColumnIndexOrThrow(_cursor, "shape");
      final int _cursorIndexOfShapePdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_pdf_url");
      final int _cursorIndexOfSortNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_sort_number");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_company_id");
      final int _cursorIndexOfAnimationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_animate_url");
      final int _cursorIndexOfNails = CursorUtil.getColumnIndexOrThrow(_cursor, "nails");
      final int _cursorIndexOfSlopes = CursorUtil.getColumnIndexOrThrow(_cursor, "slopes");
      final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pdf_url");
      final int _cursorIndexOfLocalAnimationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_animation_url");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfCriterias = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      // getCount sizes the list up front; when nothing matches, the result is an empty list, not
      // null.
      final List<Shape> _result = new ArrayList<Shape>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Shape _item;
        _item = new Shape();
        _item.setId(_cursor.getLong(_cursorIndexOfRowId));
        final boolean _tmpShapeActive;
        // shape_active is decoded with the same converter as is_hidden further down.
        _tmpShapeActive = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfShapeActive));
        _item.setShapeActive(_tmpShapeActive);
        final String _tmpShapeImageUrl;
        // getString yields null for a NULL column, so nullable text properties may come back null.
        _tmpShapeImageUrl = _cursor.getString(_cursorIndexOfShapeImageUrl);
        _item.setShapeImageUrl(_tmpShapeImageUrl);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpShape;
        _tmpShape = _cursor.getString(_cursorIndexOfShape);
        _item.setShape(_tmpShape);
        final String _tmpShapePdfUrl;
        _tmpShapePdfUrl = _cursor.getString(_cursorIndexOfShapePdfUrl);
        _item.setShapePdfUrl(_tmpShapePdfUrl);
        final int _tmpSortNumber;
        _tmpSortNumber = _cursor.getInt(_cursorIndexOfSortNumber);
        _item.setSortNumber(_tmpSortNumber);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final String _tmpAnimationUrl;
        _tmpAnimationUrl = _cursor.getString(_cursorIndexOfAnimationUrl);
        _item.setAnimationUrl(_tmpAnimationUrl);
        final String _tmpNails;
        _tmpNails = _cursor.getString(_cursorIndexOfNails);
        _item.setNails(_tmpNails);
        final String _tmpSlopes;
        _tmpSlopes = _cursor.getString(_cursorIndexOfSlopes);
        _item.setSlopes(_tmpSlopes);
        final String _tmpLocalImgUrl;
        _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
        _item.setLocalImgUrl(_tmpLocalImgUrl);
        final String _tmpLocalPdfUrl;
        _tmpLocalPdfUrl = _cursor.getString(_cursorIndexOfLocalPdfUrl);
        _item.setLocalPdfUrl(_tmpLocalPdfUrl);
        final String _tmpLocalAnimationUrl;
        _tmpLocalAnimationUrl = _cursor.getString(_cursorIndexOfLocalAnimationUrl);
        _item.setLocalAnimationUrl(_tmpLocalAnimationUrl);
        final boolean _tmpIsHidden;
        _tmpIsHidden = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsHidden));
        _item.setHidden(_tmpIsHidden);
        final String _tmpCriterias;
        _tmpCriterias = _cursor.getString(_cursorIndexOfCriterias);
        _item.setCriterias(_tmpCriterias);
        // Each row produces a separate Shape; no row is merged with another or skipped.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Writes one Shape with INSERT OR REPLACE in its own transaction and returns the row id SQLite
  // reports for it.
  @Override
  public long insert(final Shape values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The id is read before setTransactionSuccessful. If the insert throws, nothing is returned
      // and the transaction rolls back.
      final long _result = __insertionAdapterOfShape.insertAndReturnId(values);
      __db.setTransactionSuccessful();
      // Returning inside try still runs the finally block, so endTransaction finishes before the
      // caller receives the id.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the shapes of a company that have at least one visible, unhidden product with a
  // pattern, sorted by shape_name.
  @Override
  public List<Shape> getPatterned(final long companyId) {
    // The shape's company must match, and it must appear in ProductForStateView with visibility=1.
    // Its shape_active may be anything but 0, which is looser than the =1 used elsewhere, and
    // is_hidden must be 0. Some ProductTable row for it must have is_hidden 0, a non-empty
    // pattern_url or local_pattern_url, and an _id visible in the view. Example: a product with
    // pattern_url '' and local_pattern_url NULL does not qualify, but one with a non-empty
    // local_pattern_url does.
    final String _sql = "select * from ShapeTable where shape_company_id=? and _id in (select distinct(shape_id) from ProductForStateView where visibility=1) and shape_active!=0 AND is_hidden==0 AND _id in (select shape_id from ProductTable where is_hidden==0 AND  (( pattern_url not null AND pattern_url!='' ) OR ( local_pattern_url not null AND local_pattern_url!='' )) AND _id in (select distinct(_id) from ProductForStateView where visibility=1)  group by shape_id) order by shape_name";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    __db.assertNotSuspendingTransaction();
    // All of the filtering above happens in SQL; the loop below only copies columns into objects.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfShapeActive = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_active");
      final int _cursorIndexOfShapeImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_img_url");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_name");
      final int _cursorIndexOfShape = CursorUtil.getColumnIndexOrThrow(_cursor, "shape");
      final int _cursorIndexOfShapePdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_pdf_url");
      final int _cursorIndexOfSortNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_sort_number");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_company_id");
      final int _cursorIndexOfAnimationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_animate_url");
      final int _cursorIndexOfNails = CursorUtil.getColumnIndexOrThrow(_cursor, "nails");
      final int _cursorIndexOfSlopes = CursorUtil.getColumnIndexOrThrow(_cursor, "slopes");
      final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pdf_url");
      final int _cursorIndexOfLocalAnimationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_animation_url");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfCriterias = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      // The list keeps the cursor's order, which is the ORDER BY shape_name of the SQL.
      final List<Shape> _result = new ArrayList<Shape>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Shape _item;
        _item = new Shape();
        _item.setId(_cursor.getLong(_cursorIndexOfRowId));
        final boolean _tmpShapeActive;
        _tmpShapeActive = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfShapeActive));
        _item.setShapeActive(_tmpShapeActive);
        final String _tmpShapeImageUrl;
        _tmpShapeImageUrl = _cursor.getString(_cursorIndexOfShapeImageUrl);
        _item.setShapeImageUrl(_tmpShapeImageUrl);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpShape;
        _tmpShape = _cursor.getString(_cursorIndexOfShape);
        _item.setShape(_tmpShape);
        final String _tmpShapePdfUrl;
        _tmpShapePdfUrl = _cursor.getString(_cursorIndexOfShapePdfUrl);
        _item.setShapePdfUrl(_tmpShapePdfUrl);
        final int _tmpSortNumber;
        _tmpSortNumber = _cursor.getInt(_cursorIndexOfSortNumber);
        _item.setSortNumber(_tmpSortNumber);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final String _tmpAnimationUrl;
        _tmpAnimationUrl = _cursor.getString(_cursorIndexOfAnimationUrl);
        _item.setAnimationUrl(_tmpAnimationUrl);
        final String _tmpNails;
        _tmpNails = _cursor.getString(_cursorIndexOfNails);
        _item.setNails(_tmpNails);
        final String _tmpSlopes;
        _tmpSlopes = _cursor.getString(_cursorIndexOfSlopes);
        _item.setSlopes(_tmpSlopes);
        final String _tmpLocalImgUrl;
        _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
        _item.setLocalImgUrl(_tmpLocalImgUrl);
        final String _tmpLocalPdfUrl;
        _tmpLocalPdfUrl = _cursor.getString(_cursorIndexOfLocalPdfUrl);
        _item.setLocalPdfUrl(_tmpLocalPdfUrl);
        final String _tmpLocalAnimationUrl;
        _tmpLocalAnimationUrl = _cursor.getString(_cursorIndexOfLocalAnimationUrl);
        _item.setLocalAnimationUrl(_tmpLocalAnimationUrl);
        final boolean _tmpIsHidden;
        _tmpIsHidden = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsHidden));
        _item.setHidden(_tmpIsHidden);
        final String _tmpCriterias;
        _tmpCriterias = _cursor.getString(_cursorIndexOfCriterias);
        _item.setCriterias(_tmpCriterias);
        _result.add(_item);
      }
      // Returns an empty list when the company has no qualifying shape.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one shape of the company whose name contains "Default", or null when none does.
  @Override
  public Shape getDefaultByCompany(final long companyId) {
    // LIKE with % on both sides matches the word anywhere in the name and, for ASCII letters,
    // regardless of case: "Default Round" and "my default" both match, but "Round" does not. With
    // several matches, limit 1 takes whichever row SQLite yields first, because no ORDER BY is
    // given.
    final String _sql = "select * from ShapeTable where shape_name like '%Default%' and shape_company_id=? limit 1";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfShapeActive = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_active");
      final int _cursorIndexOfShapeImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_img_url");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_name");
      final int _cursorIndexOfShape = CursorUtil.getColumnIndexOrThrow(_cursor, "shape");
      final int _cursorIndexOfShapePdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_pdf_url");
      final int _cursorIndexOfSortNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_sort_number");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_company_id");
      final int _cursorIndexOfAnimationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_animate_url");
      final int _cursorIndexOfNails = CursorUtil.getColumnIndexOrThrow(_cursor, "nails");
      final int _cursorIndexOfSlopes = CursorUtil.getColumnIndexOrThrow(_cursor, "slopes");
      final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pdf_url");
      final int _cursorIndexOfLocalAnimationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_animation_url");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfCriterias = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      final Shape _result;
      // Only the first row is read, and an empty cursor gives null, so callers must handle a
      // missing default.
      if (_cursor.moveToFirst()) {
        _result = new Shape();
        _result.setId(_cursor.getLong(_cursorIndexOfRowId));
        final boolean _tmpShapeActive;
        _tmpShapeActive = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfShapeActive));
        _result.setShapeActive(_tmpShapeActive);
        final String _tmpShapeImageUrl;
        _tmpShapeImageUrl = _cursor.getString(_cursorIndexOfShapeImageUrl);
        _result.setShapeImageUrl(_tmpShapeImageUrl);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpShape;
        _tmpShape = _cursor.getString(_cursorIndexOfShape);
        _result.setShape(_tmpShape);
        final String _tmpShapePdfUrl;
        _tmpShapePdfUrl = _cursor.getString(_cursorIndexOfShapePdfUrl);
        _result.setShapePdfUrl(_tmpShapePdfUrl);
        final int _tmpSortNumber;
        _tmpSortNumber = _cursor.getInt(_cursorIndexOfSortNumber);
        _result.setSortNumber(_tmpSortNumber);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        _result.setCompanyId(_tmpCompanyId);
        final String _tmpAnimationUrl;
        _tmpAnimationUrl = _cursor.getString(_cursorIndexOfAnimationUrl);
        _result.setAnimationUrl(_tmpAnimationUrl);
        final String _tmpNails;
        _tmpNails = _cursor.getString(_cursorIndexOfNails);
        _result.setNails(_tmpNails);
        final String _tmpSlopes;
        _tmpSlopes = _cursor.getString(_cursorIndexOfSlopes);
        _result.setSlopes(_tmpSlopes);
        final String _tmpLocalImgUrl;
        _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
        _result.setLocalImgUrl(_tmpLocalImgUrl);
        final String _tmpLocalPdfUrl;
        _tmpLocalPdfUrl = _cursor.getString(_cursorIndexOfLocalPdfUrl);
        _result.setLocalPdfUrl(_tmpLocalPdfUrl);
        final String _tmpLocalAnimationUrl;
        _tmpLocalAnimationUrl = _cursor.getString(_cursorIndexOfLocalAnimationUrl);
        _result.setLocalAnimationUrl(_tmpLocalAnimationUrl);
        final boolean _tmpIsHidden;
        _tmpIsHidden = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsHidden));
        _result.setHidden(_tmpIsHidden);
        final String _tmpCriterias;
        _tmpCriterias = _cursor.getString(_cursorIndexOfCriterias);
        _result.setCriterias(_tmpCriterias);
      } else {
        _result = null;
      }
      // A non-null result always has every column filled, because getColumnIndexOrThrow above
      // guaranteed that each one exists.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a single shape by _id and returns null when no row has that id.
  @Override
  public Shape getById(final long shapeId) {
    final String _sql = "select * from ShapeTable where _id=?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, shapeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfShapeActive = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_active");
      final int _cursorIndexOfShapeImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_img_url");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_name");
      final int _cursorIndexOfShape = CursorUtil.getColumnIndexOrThrow(_cursor, "shape");
      final int _cursorIndexOfShapePdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_pdf_url");
      final int _cursorIndexOfSortNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_sort_number");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_company_id");
      final int _cursorIndexOfAnimationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_animate_url");
      final int _cursorIndexOfNails = CursorUtil.getColumnIndexOrThrow(_cursor, "nails");
      final int _cursorIndexOfSlopes = CursorUtil.getColumnIndexOrThrow(_cursor, "slopes");
      final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pdf_url");
      final int _cursorIndexOfLocalAnimationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_animation_url");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfCriterias = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      final Shape _result;
      // At most one row is read, even if the cursor held more.
      if (_cursor.moveToFirst()) {
        _result = new Shape();
        _result.setId(_cursor.getLong(_cursorIndexOfRowId));
        final boolean _tmpShapeActive;
        _tmpShapeActive = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfShapeActive));
        _result.setShapeActive(_tmpShapeActive);
        final String _tmpShapeImageUrl;
        _tmpShapeImageUrl = _cursor.getString(_cursorIndexOfShapeImageUrl);
        _result.setShapeImageUrl(_tmpShapeImageUrl);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpShape;
        _tmpShape = _cursor.getString(_cursorIndexOfShape);
        _result.setShape(_tmpShape);
        final String _tmpShapePdfUrl;
        _tmpShapePdfUrl = _cursor.getString(_cursorIndexOfShapePdfUrl);
        _result.setShapePdfUrl(_tmpShapePdfUrl);
        final int _tmpSortNumber;
        _tmpSortNumber = _cursor.getInt(_cursorIndexOfSortNumber);
        _result.setSortNumber(_tmpSortNumber);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        _result.setCompanyId(_tmpCompanyId);
        final String _tmpAnimationUrl;
        _tmpAnimationUrl = _cursor.getString(_cursorIndexOfAnimationUrl);
        _result.setAnimationUrl(_tmpAnimationUrl);
        final String _tmpNails;
        _tmpNails = _cursor.getString(_cursorIndexOfNails);
        _result.setNails(_tmpNails);
        final String _tmpSlopes;
        _tmpSlopes = _cursor.getString(_cursorIndexOfSlopes);
        _result.setSlopes(_tmpSlopes);
        final String _tmpLocalImgUrl;
        _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
        _result.setLocalImgUrl(_tmpLocalImgUrl);
        final String _tmpLocalPdfUrl;
        _tmpLocalPdfUrl = _cursor.getString(_cursorIndexOfLocalPdfUrl);
        _result.setLocalPdfUrl(_tmpLocalPdfUrl);
        final String _tmpLocalAnimationUrl;
        _tmpLocalAnimationUrl = _cursor.getString(_cursorIndexOfLocalAnimationUrl);
        _result.setLocalAnimationUrl(_tmpLocalAnimationUrl);
        final boolean _tmpIsHidden;
        _tmpIsHidden = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsHidden));
        _result.setHidden(_tmpIsHidden);
        final String _tmpCriterias;
        _tmpCriterias = _cursor.getString(_cursorIndexOfCriterias);
        _result.setCriterias(_tmpCriterias);
      } else {
        _result = null;
      }
      // The null result is the only signal that the id was not found; no exception is thrown for
      // it.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Sets is_hidden for every shape of one company to the raw integer given, without passing it
  // through DatabaseConverters.
  @Override
  public void setHiddenByCompany(final long companyId, final int isHidden) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfSetHiddenByCompany.acquire();
    int _argIndex = 1;
    // The SQL puts the flag first, so the parameters are bound out of their declared order:
    // setHiddenByCompany(12, 1) binds 1 to the first placeholder and 12 to the second.
    _stmt.bindLong(_argIndex, isHidden);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, companyId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetHiddenByCompany.release(_stmt);
    }
  }

  // Returns the shapes of a company that are active, not hidden, present in ProductForStateView,
  // and used by an active, unhidden product of the same company.
  @Override
  public List<Shape> getActiveByCompany(final long companyId) {
    // Unlike the visible-only queries, the ProductForStateView subquery here has no visibility
    // filter, so any row in the view counts.
    final String _sql = "select * from ShapeTable where shape_company_id=? AND shape_active=1 AND is_hidden=0  AND _id in (select distinct(shape_id) from ProductForStateView)  AND _id in    (select distinct(shape_id) from ProductTable where company_id=?        and is_active=1 and is_hidden=0)";
    // Two placeholders are both filled with companyId, one for ShapeTable.shape_company_id and one
    // for ProductTable.company_id; for companyId 8, both become 8.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, companyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Shape> _result = new ArrayList<Shape>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Shape _item;
        // This is the only caller of readShape, so here a missing column leaves a field unset
        // instead of throwing.
        _item = readShape(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts or replaces every Shape in one transaction, so either all of them are written or, if
  // one fails, none is.
  @Override
  public void insertAll(final List<Shape> values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are written in list order, so when two Shapes share an id, the later one is the one
      // that stays stored.
      __insertionAdapterOfShape.insert(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets is_hidden on one shape chosen by id.
  @Override
  public void setHidden(final long shapeId, final boolean isHidden) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfSetHiddenById.acquire();
    int _argIndex = 1;
    // The flag is converted inline rather than through DatabaseConverters: setHidden(5, true)
    // binds 1 then 5, and setHidden(5, false) binds 0 then 5.
    final int _tmp = isHidden ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, shapeId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetHiddenById.release(_stmt);
    }
  }

  // Marks every shape inactive without deleting any of them.
  @Override
  public void deactivateAll() {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeactivateAll.acquire();
    __db.beginTransaction();
    try {
      // Runs in a transaction like the other writes, so a failure leaves every shape_active value
      // unchanged.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeactivateAll.release(_stmt);
    }
  }

  // Empties ShapeTable with one statement, unlike deleteAll, which removes only the listed rows
  // one by one.
  @Override
  public void deleteAllShapes() {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllShapes.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllShapes.release(_stmt);
    }
  }

  // Rewrites an existing row keyed on the Shape's row id; no row is created when the id is absent.
  @Override
  public void update(final Shape values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of updated rows, which is dropped here, so an update that
      // matches zero rows goes unnoticed.
      __updateAdapterOfShape.handle(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Finds the shape that a product points to through ProductTable.shape_id.
  @Override
  public Shape getByProductId(final long productId) {
    // Example: if product 20 has shape_id 3, shape 3 is returned. If product 20 does not exist or
    // its shape_id is NULL, the scalar subquery yields NULL, _id=NULL matches nothing, and the
    // method returns null.
    final String _sql = "select * from ShapeTable where _id=(select shape_id from ProductTable where _id=?)";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfShapeActive = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_active");
      final int _cursorIndexOfShapeImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_img_url");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_name");
      final int _cursorIndexOfShape = CursorUtil.getColumnIndexOrThrow(_cursor, "shape");
      final int _cursorIndexOfShapePdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_pdf_url");
      final int _cursorIndexOfSortNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_sort_number");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_company_id");
      final int _cursorIndexOfAnimationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_animate_url");
      final int _cursorIndexOfNails = CursorUtil.getColumnIndexOrThrow(_cursor, "nails");
      final int _cursorIndexOfSlopes = CursorUtil.getColumnIndexOrThrow(_cursor, "slopes");
      final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pdf_url");
      final int _cursorIndexOfLocalAnimationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_animation_url");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfCriterias = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      final Shape _result;
      if (_cursor.moveToFirst()) {
        _result = new Shape();
        _result.setId(_cursor.getLong(_cursorIndexOfRowId));
        final boolean _tmpShapeActive;
        _tmpShapeActive = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfShapeActive));
        _result.setShapeActive(_tmpShapeActive);
        final String _tmpShapeImageUrl;
        _tmpShapeImageUrl = _cursor.getString(_cursorIndexOfShapeImageUrl);
        _result.setShapeImageUrl(_tmpShapeImageUrl);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpShape;
        _tmpShape = _cursor.getString(_cursorIndexOfShape);
        _result.setShape(_tmpShape);
        final String _tmpShapePdfUrl;
        _tmpShapePdfUrl = _cursor.getString(_cursorIndexOfShapePdfUrl);
        _result.setShapePdfUrl(_tmpShapePdfUrl);
        final int _tmpSortNumber;
        _tmpSortNumber = _cursor.getInt(_cursorIndexOfSortNumber);
        _result.setSortNumber(_tmpSortNumber);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        _result.setCompanyId(_tmpCompanyId);
        final String _tmpAnimationUrl;
        _tmpAnimationUrl = _cursor.getString(_cursorIndexOfAnimationUrl);
        _result.setAnimationUrl(_tmpAnimationUrl);
        final String _tmpNails;
        _tmpNails = _cursor.getString(_cursorIndexOfNails);
        _result.setNails(_tmpNails);
        final String _tmpSlopes;
        _tmpSlopes = _cursor.getString(_cursorIndexOfSlopes);
        _result.setSlopes(_tmpSlopes);
        final String _tmpLocalImgUrl;
        _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
        _result.setLocalImgUrl(_tmpLocalImgUrl);
        final String _tmpLocalPdfUrl;
        _tmpLocalPdfUrl = _cursor.getString(_cursorIndexOfLocalPdfUrl);
        _result.setLocalPdfUrl(_tmpLocalPdfUrl);
        final String _tmpLocalAnimationUrl;
        _tmpLocalAnimationUrl = _cursor.getString(_cursorIndexOfLocalAnimationUrl);
        _result.setLocalAnimationUrl(_tmpLocalAnimationUrl);
        final boolean _tmpIsHidden;
        _tmpIsHidden = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsHidden));
        _result.setHidden(_tmpIsHidden);
        final String _tmpCriterias;
        _tmpCriterias = _cursor.getString(_cursorIndexOfCriterias);
        _result.setCriterias(_tmpCriterias);
      } else {
        // Null is also returned when the product's shape_id names a shape that is not in
        // ShapeTable.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the active shapes of one company with no product or hidden filtering, so hidden shapes
  // are included.
  @Override
  public List<Shape> getActive(final long companyId) {
    // Only shape_company_id and shape_active=1 are checked, so the result does not depend on
    // ProductTable or the view.
    final String _sql = "select * from ShapeTable where shape_company_id=? AND shape_active=1 ";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfShapeActive = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_active");
      final int _cursorIndexOfShapeImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_img_url");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_name");
      final int _cursorIndexOfShape = CursorUtil.getColumnIndexOrThrow(_cursor, "shape");
      final int _cursorIndexOfShapePdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_pdf_url");
      final int _cursorIndexOfSortNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_sort_number");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_company_id");
      final int _cursorIndexOfAnimationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_animate_url");
      final int _cursorIndexOfNails = CursorUtil.getColumnIndexOrThrow(_cursor, "nails");
      final int _cursorIndexOfSlopes = CursorUtil.getColumnIndexOrThrow(_cursor, "slopes");
      final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pdf_url");
      final int _cursorIndexOfLocalAnimationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_animation_url");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfCriterias = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      final List<Shape> _result = new ArrayList<Shape>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Shape _item;
        _item = new Shape();
        _item.setId(_cursor.getLong(_cursorIndexOfRowId));
        final boolean _tmpShapeActive;
        _tmpShapeActive = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfShapeActive));
        _item.setShapeActive(_tmpShapeActive);
        final String _tmpShapeImageUrl;
        _tmpShapeImageUrl = _cursor.getString(_cursorIndexOfShapeImageUrl);
        _item.setShapeImageUrl(_tmpShapeImageUrl);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpShape;
        _tmpShape = _cursor.getString(_cursorIndexOfShape);
        _item.setShape(_tmpShape);
        final String _tmpShapePdfUrl;
        _tmpShapePdfUrl = _cursor.getString(_cursorIndexOfShapePdfUrl);
        _item.setShapePdfUrl(_tmpShapePdfUrl);
        final int _tmpSortNumber;
        _tmpSortNumber = _cursor.getInt(_cursorIndexOfSortNumber);
        _item.setSortNumber(_tmpSortNumber);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final String _tmpAnimationUrl;
        _tmpAnimationUrl = _cursor.getString(_cursorIndexOfAnimationUrl);
        _item.setAnimationUrl(_tmpAnimationUrl);
        final String _tmpNails;
        _tmpNails = _cursor.getString(_cursorIndexOfNails);
        _item.setNails(_tmpNails);
        final String _tmpSlopes;
        _tmpSlopes = _cursor.getString(_cursorIndexOfSlopes);
        _item.setSlopes(_tmpSlopes);
        final String _tmpLocalImgUrl;
        _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
        _item.setLocalImgUrl(_tmpLocalImgUrl);
        final String _tmpLocalPdfUrl;
        _tmpLocalPdfUrl = _cursor.getString(_cursorIndexOfLocalPdfUrl);
        _item.setLocalPdfUrl(_tmpLocalPdfUrl);
        final String _tmpLocalAnimationUrl;
        _tmpLocalAnimationUrl = _cursor.getString(_cursorIndexOfLocalAnimationUrl);
        _item.setLocalAnimationUrl(_tmpLocalAnimationUrl);
        final boolean _tmpIsHidden;
        _tmpIsHidden = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsHidden));
        _item.setHidden(_tmpIsHidden);
        final String _tmpCriterias;
        _tmpCriterias = _cursor.getString(_cursorIndexOfCriterias);
        _item.setCriterias(_tmpCriterias);
        _result.add(_item);
      }
      // An empty list, never null, is returned for a company without active shapes.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Works like getVisibleActiveNotHidden but without the is_hidden=0 condition, so hidden shapes
  // used by visible entries are returned as well.
  @Override
  public List<Shape> getVisibleActive(final long companyId) {
    // The visibility rule is the same IN subquery over ProductForStateView with visibility=1 used
    // by getVisibleActiveNotHidden.
    final String _sql = "select * from ShapeTable where shape_company_id=? and shape_active=1 and _id in (select distinct(shape_id) from ProductForStateView where visibility=1)";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfShapeActive = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_active");
      final int _cursorIndexOfShapeImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_img_url");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_name");
      final int _cursorIndexOfShape = CursorUtil.getColumnIndexOrThrow(_cursor, "shape");
      final int _cursorIndexOfShapePdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_pdf_url");
      final int _cursorIndexOfSortNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_sort_number");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_company_id");
      final int _cursorIndexOfAnimationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_animate_url");
      final int _cursorIndexOfNails = CursorUtil.getColumnIndexOrThrow(_cursor, "nails");
      final int _cursorIndexOfSlopes = CursorUtil.getColumnIndexOrThrow(_cursor, "slopes");
      final int _cursorIndexOfLocalImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img_url");
      final int _cursorIndexOfLocalPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pdf_url");
      final int _cursorIndexOfLocalAnimationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_animation_url");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfCriterias = CursorUtil.getColumnIndexOrThrow(_cursor, "criterias");
      final List<Shape> _result = new ArrayList<Shape>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Shape _item;
        _item = new Shape();
        _item.setId(_cursor.getLong(_cursorIndexOfRowId));
        final boolean _tmpShapeActive;
        _tmpShapeActive = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfShapeActive));
        _item.setShapeActive(_tmpShapeActive);
        final String _tmpShapeImageUrl;
        _tmpShapeImageUrl = _cursor.getString(_cursorIndexOfShapeImageUrl);
        _item.setShapeImageUrl(_tmpShapeImageUrl);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpShape;
        _tmpShape = _cursor.getString(_cursorIndexOfShape);
        _item.setShape(_tmpShape);
        final String _tmpShapePdfUrl;
        _tmpShapePdfUrl = _cursor.getString(_cursorIndexOfShapePdfUrl);
        _item.setShapePdfUrl(_tmpShapePdfUrl);
        final int _tmpSortNumber;
        _tmpSortNumber = _cursor.getInt(_cursorIndexOfSortNumber);
        _item.setSortNumber(_tmpSortNumber);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final String _tmpAnimationUrl;
        _tmpAnimationUrl = _cursor.getString(_cursorIndexOfAnimationUrl);
        _item.setAnimationUrl(_tmpAnimationUrl);
        final String _tmpNails;
        _tmpNails = _cursor.getString(_cursorIndexOfNails);
        _item.setNails(_tmpNails);
        final String _tmpSlopes;
        _tmpSlopes = _cursor.getString(_cursorIndexOfSlopes);
        _item.setSlopes(_tmpSlopes);
        final String _tmpLocalImgUrl;
        _tmpLocalImgUrl = _cursor.getString(_cursorIndexOfLocalImgUrl);
        _item.setLocalImgUrl(_tmpLocalImgUrl);
        final String _tmpLocalPdfUrl;
        _tmpLocalPdfUrl = _cursor.getString(_cursorIndexOfLocalPdfUrl);
        _item.setLocalPdfUrl(_tmpLocalPdfUrl);
        final String _tmpLocalAnimationUrl;
        _tmpLocalAnimationUrl = _cursor.getString(_cursorIndexOfLocalAnimationUrl);
        _item.setLocalAnimationUrl(_tmpLocalAnimationUrl);
        final boolean _tmpIsHidden;
        _tmpIsHidden = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsHidden));
        _item.setHidden(_tmpIsHidden);
        final String _tmpCriterias;
        _tmpCriterias = _cursor.getString(_cursorIndexOfCriterias);
        _item.setCriterias(_tmpCriterias);
        _result.add(_item);
      }
      // The list holds one Shape per matching row, in the order SQLite returns them, since no
      // ORDER BY is given.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Delegates to insert, so it has the same REPLACE behaviour, the same transaction and the same
  // returned row id.
  @Override
  public long insertAndReturnId(final Shape value) {
    return insert(value);
  }
}
