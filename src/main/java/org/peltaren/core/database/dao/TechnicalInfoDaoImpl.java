/*
 * Stores and reads TechnicalInfo rows in TechnicalInfoTable through a RoomDatabase. The
 * constructor builds an insert adapter that replaces rows on key conflict, an update adapter and a
 * delete adapter, plus shared statements for the local PDF link and the hidden flag. Each write
 * method defined here binds its values and runs inside its own transaction, which commits only
 * when no exception escapes. Reads map each column back onto a TechnicalInfo, turning integer
 * flags into booleans and text timestamps into Calendars through DatabaseConverters.
 * BaseTable-typed methods are forwarded to ServiceDaoKt.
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
import java.util.List;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.TechnicalInfo;

public final class TechnicalInfoDaoImpl implements TechnicalInfoDao {
   /**
    * Database that all statements and transactions in this class use; it is set once in the
    * constructor.
    */
   private final RoomDatabase __db;
   /**
    * Shared by insert, insertAll and insertAndGetId, so all three follow the same
    * replace-on-conflict rule.
    */
   private final EntityInsertionAdapter<TechnicalInfo> __insertionAdapterOfTechnicalInfo;
   private final EntityDeletionOrUpdateAdapter<TechnicalInfo> __deletionAdapterOfTechnicalInfo;
   private final EntityDeletionOrUpdateAdapter<TechnicalInfo> __updateAdapterOfTechnicalInfo;
   /**
    * These five statements are compiled once and reused; each method that uses one acquires it,
    * binds, executes and releases it in finally.
    */
   private final SharedSQLiteStatement __preparedStmtOfClearAllLocalPdfLinks;
   private final SharedSQLiteStatement __preparedStmtOfSetLocalPdfLink;
   private final SharedSQLiteStatement __preparedStmtOfClearLocalPdfLinksByCompany;
   private final SharedSQLiteStatement __preparedStmtOfSetHidden;
   private final SharedSQLiteStatement __preparedStmtOfClearHidden;

   public TechnicalInfoDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      // INSERT OR REPLACE deletes a row whose _id already exists and writes it anew with every
      // column taken from the entity. A partly filled entity therefore overwrites the stored
      // values with its own.
      this.__insertionAdapterOfTechnicalInfo = new EntityInsertionAdapter<TechnicalInfo>(__db) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `TechnicalInfoTable` (`_id`,`exports_id`,`name`,`description`,`pdf_link`,`pdf_link_status`,`shape_id`,`company_id`,`created_at`,`updated_at`,`has_order`,`category_id`,`category_name`,`local_pdf_link`,`is_hidden`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, TechnicalInfo entity) {
            // Parameter indexes 1 to 15 must follow the column list in createQuery above, so
            // adding a column means changing both.
            statement.bindLong(1, entity.getId());
            statement.bindLong(2, entity.getExportsId());
            // Text columns bind NULL for a null value because bindString rejects null.
            if (entity.getName() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getName());
            }

            if (entity.getDescription() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getDescription());
            }

            if (entity.getPdfLink() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getPdfLink());
            }

            // Booleans are stored as integers through booleanToInt, and reads reverse this with
            // intToBoolean.
            statement.bindLong(6, DatabaseConverters.booleanToInt(entity.isPdfLinkStatus()));
            statement.bindLong(7, entity.getShapeId());
            statement.bindLong(8, entity.getCompanyId());
            // Timestamps are stored as text from calendarToString; a null result becomes SQL NULL.
            String _tmp_1 = DatabaseConverters.calendarToString(entity.getCreatedAt());
            if (_tmp_1 == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, _tmp_1);
            }

            String _tmp_2 = DatabaseConverters.calendarToString(entity.getUpdatedAt());
            if (_tmp_2 == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, _tmp_2);
            }

            statement.bindLong(11, DatabaseConverters.booleanToInt(entity.isHasOrder()));
            statement.bindLong(12, entity.getCategoryId());
            if (entity.getCategoryName() == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, entity.getCategoryName());
            }

            if (entity.getLocalPdfLink() == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, entity.getLocalPdfLink());
            }

            statement.bindLong(15, DatabaseConverters.booleanToInt(entity.isHidden()));
         }
      };
      // Deletion keys only on _id; the other fields of the passed entity are never read.
      this.__deletionAdapterOfTechnicalInfo = new EntityDeletionOrUpdateAdapter<TechnicalInfo>(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM `TechnicalInfoTable` WHERE `_id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, TechnicalInfo entity) {
            statement.bindLong(1, entity.getId());
         }
      };
      // Unlike the insert adapter's OR REPLACE, UPDATE OR ABORT makes a constraint conflict fail
      // the update instead of replacing a row. An id that matches nothing changes nothing.
      this.__updateAdapterOfTechnicalInfo = new EntityDeletionOrUpdateAdapter<TechnicalInfo>(__db) {
         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `TechnicalInfoTable` SET `_id` = ?,`exports_id` = ?,`name` = ?,`description` = ?,`pdf_link` = ?,`pdf_link_status` = ?,`shape_id` = ?,`company_id` = ?,`created_at` = ?,`updated_at` = ?,`has_order` = ?,`category_id` = ?,`category_name` = ?,`local_pdf_link` = ?,`is_hidden` = ? WHERE `_id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, TechnicalInfo entity) {
            statement.bindLong(1, entity.getId());
            statement.bindLong(2, entity.getExportsId());
            if (entity.getName() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getName());
            }

            if (entity.getDescription() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getDescription());
            }

            if (entity.getPdfLink() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getPdfLink());
            }

            statement.bindLong(6, DatabaseConverters.booleanToInt(entity.isPdfLinkStatus()));
            statement.bindLong(7, entity.getShapeId());
            statement.bindLong(8, entity.getCompanyId());
            String _tmp_1 = DatabaseConverters.calendarToString(entity.getCreatedAt());
            if (_tmp_1 == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, _tmp_1);
            }

            String _tmp_2 = DatabaseConverters.calendarToString(entity.getUpdatedAt());
            if (_tmp_2 == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, _tmp_2);
            }

            statement.bindLong(11, DatabaseConverters.booleanToInt(entity.isHasOrder()));
            statement.bindLong(12, entity.getCategoryId());
            if (entity.getCategoryName() == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, entity.getCategoryName());
            }

            if (entity.getLocalPdfLink() == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, entity.getLocalPdfLink());
            }

            statement.bindLong(15, DatabaseConverters.booleanToInt(entity.isHidden()));
            // Parameter 16 fills the WHERE clause with the same id bound to parameter 1, so _id
            // itself stays the same.
            statement.bindLong(16, entity.getId());
         }
      };
      // Has no WHERE clause, so it clears local_pdf_link on every row.
      this.__preparedStmtOfClearAllLocalPdfLinks = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "update TechnicalInfoTable set local_pdf_link=NULL";
         }
      };
      // The placeholders are local_pdf_link, then _id.
      this.__preparedStmtOfSetLocalPdfLink = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "update TechnicalInfoTable set local_pdf_link=? where _id=?";
         }
      };
      // Clears local_pdf_link only on the rows of one company.
      this.__preparedStmtOfClearLocalPdfLinksByCompany = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "update TechnicalInfoTable set local_pdf_link=NULL  where company_id=?";
         }
      };
      // is_hidden receives the caller's integer as given; unhideAll resets every row to 0.
      this.__preparedStmtOfSetHidden = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "update TechnicalInfoTable set is_hidden=? where _id=?";
         }
      };
      this.__preparedStmtOfClearHidden = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "update TechnicalInfoTable set is_hidden=0";
         }
      };
   }

   @Override
   public void insert(final TechnicalInfo technicalInfo) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
         // insert back.
         this.__insertionAdapterOfTechnicalInfo.insert(technicalInfo);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public void insertAll(final List<TechnicalInfo> technicalInfos) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // All items go through one transaction, so a failure on any item rolls back the items
         // already written in this call. An empty list commits with no change. Under OR REPLACE,
         // when two items share an _id, the later one is what remains.
         this.__insertionAdapterOfTechnicalInfo.insert(technicalInfos);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public void update(final TechnicalInfo technicalInfo) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // The changed-row count from handle is dropped, so callers cannot tell whether the id
         // matched.
         this.__updateAdapterOfTechnicalInfo.handle(technicalInfo);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public void clearAllLocalPdfLinks() {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfClearAllLocalPdfLinks.acquire();
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfClearAllLocalPdfLinks.release(_stmt);
      }

   }

   @Override
   public void setLocalPdfLink(final int id, final String localPath) {
      this.__db.assertNotSuspendingTransaction();
      // acquire reuses the compiled statement when it is free. The statement is bound before
      // beginTransaction and released after endTransaction in finally, even when the update
      // throws.
      SupportSQLiteStatement _stmt = this.__preparedStmtOfSetLocalPdfLink.acquire();
      // A null localPath is bound as SQL NULL, which clears the link for that row.
      if (localPath == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, localPath);
      }

      _stmt.bindLong(2, id);
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfSetLocalPdfLink.release(_stmt);
      }

   }

   @Override
   public void clearLocalPdfLinksByCompany(final long companyId) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfClearLocalPdfLinksByCompany.acquire();
      _stmt.bindLong(1, companyId);
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfClearLocalPdfLinksByCompany.release(_stmt);
      }

   }

   @Override
   public void setHidden(final int id, final int hidden) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfSetHidden.acquire();
      // The bind order follows the placeholders, hidden first and then id. No range check is made,
      // so any integer is written.
      _stmt.bindLong(1, hidden);
      _stmt.bindLong(2, id);
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfSetHidden.release(_stmt);
      }

   }

   @Override
   public void unhideAll() {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfClearHidden.acquire();
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfClearHidden.release(_stmt);
      }

   }

   @Override
   public TechnicalInfo getById(final int technicalInfoId) {
      // The count argument 1 is the number of bind parameters in the SQL.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from TechnicalInfoTable where _id=?", 1);
      _statement.bindLong(1, technicalInfoId);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      TechnicalInfo _result;
      try {
         // Each column index is resolved by name once, before any row is read;
         // getColumnIndexOrThrow throws if a column is missing.
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
         int _cursorIndexOfExportsId = CursorUtil.getColumnIndexOrThrow(_cursor, "exports_id");
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
         int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
         int _cursorIndexOfPdfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_link");
         int _cursorIndexOfPdfLinkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_link_status");
         int _cursorIndexOfShapeId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_id");
         int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
         int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
         int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
         int _cursorIndexOfHasOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "has_order");
         int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
         int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
         int _cursorIndexOfLocalPdfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pdf_link");
         int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
         // Only the first row is read. No match yields null, so callers must check for null.
         if (_cursor.moveToFirst()) {
            _result = new TechnicalInfo();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setExportsId(_cursor.getInt(_cursorIndexOfExportsId));
            _result.setName(_cursor.getString(_cursorIndexOfName));
            _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _result.setPdfLink(_cursor.getString(_cursorIndexOfPdfLink));
            // Integer flag columns go through intToBoolean, mirroring booleanToInt on write.
            _result.setPdfLinkStatus(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfPdfLinkStatus)));
            _result.setShapeId(_cursor.getInt(_cursorIndexOfShapeId));
            _result.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
            // Text timestamps are parsed back with stringToCalendar, the reverse of the
            // calendarToString used when binding.
            _result.setCreatedAt(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfCreatedAt)));
            _result.setUpdatedAt(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfUpdatedAt)));
            _result.setHasOrder(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfHasOrder)));
            _result.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
            _result.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
            _result.setLocalPdfLink(_cursor.getString(_cursorIndexOfLocalPdfLink));
            _result.setHidden(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsHidden)));
         } else {
            _result = null;
         }
      } finally {
         // The cursor is closed and the query released in finally, so both happen even if mapping
         // throws.
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public List<TechnicalInfo> getAllByCompany(final long companyId) {
      // Returns every row of one company in whatever order SQLite yields them, since the query has
      // no ORDER BY.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from TechnicalInfoTable where company_id=?", 1);
      _statement.bindLong(1, companyId);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List<TechnicalInfo> _result;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
         int _cursorIndexOfExportsId = CursorUtil.getColumnIndexOrThrow(_cursor, "exports_id");
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
         int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
         int _cursorIndexOfPdfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_link");
         int _cursorIndexOfPdfLinkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_link_status");
         int _cursorIndexOfShapeId = CursorUtil.getColumnIndexOrThrow(_cursor, "shape_id");
         int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
         int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
         int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
         int _cursorIndexOfHasOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "has_order");
         int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
         int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
         int _cursorIndexOfLocalPdfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pdf_link");
         int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
         // The list is presized to the cursor's row count. With no rows the method returns an
         // empty list, never null.
         _result = new ArrayList<>(_cursor.getCount());

         // moveToNext starts from before the first row, so this loop visits every row once.
         while(_cursor.moveToNext()) {
            TechnicalInfo _item = new TechnicalInfo();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setExportsId(_cursor.getInt(_cursorIndexOfExportsId));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setPdfLink(_cursor.getString(_cursorIndexOfPdfLink));
            _item.setPdfLinkStatus(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfPdfLinkStatus)));
            _item.setShapeId(_cursor.getInt(_cursorIndexOfShapeId));
            _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
            _item.setCreatedAt(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfCreatedAt)));
            _item.setUpdatedAt(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfUpdatedAt)));
            _item.setHasOrder(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfHasOrder)));
            _item.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
            _item.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
            _item.setLocalPdfLink(_cursor.getString(_cursorIndexOfLocalPdfLink));
            _item.setHidden(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsHidden)));
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public int countByCompany(final long companyId) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(*) from TechnicalInfoTable where company_id=?", 1);
      _statement.bindLong(1, companyId);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      try {
         // A count query yields one row, so the 0 fallback covers only an empty cursor.
         return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public int countByCompanyAndShape(final long companyId, final long shapeId) {
      // Rows with shape_id 0 count for every shape. For example, companyId 5 and shapeId 3 over
      // rows (company 5, shape 3), (5, 0), (5, 7) and (6, 3) give 2.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(*) from TechnicalInfoTable where company_id=? AND (shape_id =? OR shape_id=0)", 2);
      _statement.bindLong(1, companyId);
      _statement.bindLong(2, shapeId);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      try {
         return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public long insertAndGetId(final TechnicalInfo technicalInfo) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      long _result;
      try {
         // The row id from insertAndReturnId is returned after the transaction ends. If the insert
         // throws, no value is returned and the transaction rolls back.
         _result = this.__insertionAdapterOfTechnicalInfo.insertAndReturnId(technicalInfo);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return _result;
   }

  @Override
  public long insert(final BaseTable value) {
    // A BaseTable-typed insert is forwarded to ServiceDaoKt.insert with this DAO as receiver, and
    // that result is returned unchanged.
    return ServiceDaoKt.insert(this, value);
  }

  @Override
  public void delete(final BaseTable value) {
    ServiceDaoKt.delete(this, value);
  }

  @Override
  public void update(final BaseTable value) {
    ServiceDaoKt.update(this, value);
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    // Routed to the same ServiceDaoKt.insert as insert above.
    return ServiceDaoKt.insert(this, value);
  }

  /**
   * Removes the row that matches the entity's _id, in its own transaction.
   */
  @Override
  public void delete(final TechnicalInfo value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTechnicalInfo.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Compiles a fresh statement on each call; with no WHERE clause it removes every row in
    // TechnicalInfoTable.
    final SupportSQLiteStatement _stmt = __db.compileStatement("delete from TechnicalInfoTable");
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
