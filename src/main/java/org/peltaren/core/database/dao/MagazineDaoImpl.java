/*
 * Stores and reads Magazine rows in MagazineTable through a RoomDatabase. The constructor builds
 * adapters that bind each Magazine field to a fixed column order for insert, update and delete,
 * plus shared statements for the local-file updates. Each write method runs its adapter or
 * statement inside its own transaction, which commits only when no exception escapes. Each read
 * binds a query, walks a Cursor and maps columns back onto a Magazine, converting the date through
 * DatabaseConverters in both directions. Each read closes its cursor and releases its query in
 * finally.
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
import org.peltaren.core.model.Magazine;

public final class MagazineDaoImpl implements MagazineDao {
   /**
    * Database that every statement and transaction in this class runs against; it is set once in
    * the constructor and never replaced.
    */
   private final RoomDatabase __db;
   /**
    * Shared by both insert methods; the column order in its SQL must match the parameter indexes
    * used in its bind method.
    */
   private final EntityInsertionAdapter<Magazine> __insertionAdapterOfMagazine;
   private final EntityDeletionOrUpdateAdapter<Magazine> __deletionAdapterOfMagazine;
   /**
    * Rewrites every column of the row whose _id matches the entity, which it finds by binding the
    * id a second time as the last parameter.
    */
   private final EntityDeletionOrUpdateAdapter<Magazine> __updateAdapterOfMagazine;
   /**
    * These shared statements are compiled once and reused; each method that uses one acquires it,
    * binds, executes and releases it.
    */
   private final SharedSQLiteStatement __preparedStmtOfSetLocalPdf;
   private final SharedSQLiteStatement __preparedStmtOfClearLocalPdfById;
   private final SharedSQLiteStatement __preparedStmtOfClearAllLocalPdfs;

   public MagazineDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      // INSERT OR ABORT makes an insert whose _id already exists fail with a constraint error
      // instead of overwriting the row; the surrounding transaction then rolls back.
      this.__insertionAdapterOfMagazine = new EntityInsertionAdapter<Magazine>(__db) {
         @Override
         public String createQuery() {
            return "INSERT OR ABORT INTO `MagazineTable` (`_id`,`description`,`pdf_path`,`date`,`local_pdf`,`company_id`,`saved_name`) VALUES (?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Magazine entity) {
            statement.bindLong(1, entity.getId());
            // Nullable strings go through bindNull because the SQLite statement's bindString
            // rejects a null value; the same pattern repeats for every text column.
            if (entity.getDescription() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getDescription());
            }

            if (entity.getPdfLink() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getPdfLink());
            }

            // The Calendar is stored as text from calendarToString; getMagazineById reverses it
            // with stringToCalendar, so the two converters must stay in step.
            String _tmp = DatabaseConverters.calendarToString(entity.getDate());
            if (_tmp == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, _tmp);
            }

            if (entity.getLocalPdfPath() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getLocalPdfPath());
            }

            statement.bindLong(6, entity.getCompanyId());
            if (entity.getSavedName() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.getSavedName());
            }

         }
      };
      // Deletion looks only at the entity's _id. The other fields of the passed Magazine are
      // ignored, so a Magazine carrying just the right id is enough.
      this.__deletionAdapterOfMagazine = new EntityDeletionOrUpdateAdapter<Magazine>(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM `MagazineTable` WHERE `_id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Magazine entity) {
            statement.bindLong(1, entity.getId());
         }
      };
      // UPDATE OR ABORT writes every column, including _id, from the entity. A Magazine whose id
      // matches no row changes nothing and raises no error.
      this.__updateAdapterOfMagazine = new EntityDeletionOrUpdateAdapter<Magazine>(__db) {
         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `MagazineTable` SET `_id` = ?,`description` = ?,`pdf_path` = ?,`date` = ?,`local_pdf` = ?,`company_id` = ?,`saved_name` = ? WHERE `_id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, Magazine entity) {
            statement.bindLong(1, entity.getId());
            if (entity.getDescription() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getDescription());
            }

            if (entity.getPdfLink() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getPdfLink());
            }

            String _tmp = DatabaseConverters.calendarToString(entity.getDate());
            if (_tmp == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, _tmp);
            }

            if (entity.getLocalPdfPath() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getLocalPdfPath());
            }

            statement.bindLong(6, entity.getCompanyId());
            if (entity.getSavedName() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.getSavedName());
            }

            // Parameter 8 fills the WHERE clause. Because it repeats the value bound to parameter
            // 1, the row keeps its _id.
            statement.bindLong(8, entity.getId());
         }
      };
      // Changes only the two local-file columns of one row; the parameters are local_pdf, then
      // saved_name, then _id.
      this.__preparedStmtOfSetLocalPdf = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "update MagazineTable set local_pdf=?, saved_name=?  where _id=?";
         }
      };
      // Clears local_pdf for one row but leaves saved_name untouched.
      this.__preparedStmtOfClearLocalPdfById = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "update MagazineTable set local_pdf=null where _id=?";
         }
      };
      // Has no WHERE clause, so it clears local_pdf in every row of the table.
      this.__preparedStmtOfClearAllLocalPdfs = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "update MagazineTable set local_pdf=null";
         }
      };
   }

   @Override
   public void insertMagazine(final Magazine magazine) {
      // This Room guard throws when the blocking call is made from inside a suspending
      // transaction; it comes before beginTransaction in each write method.
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally
         // rolls the insert back.
         this.__insertionAdapterOfMagazine.insert(magazine);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public long insertMagazineAndGetId(final Magazine magazine) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      long _result;
      try {
         // The row id that SQLite reports for the new row is the value returned to the caller.
         _result = this.__insertionAdapterOfMagazine.insertAndReturnId(magazine);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return _result;
   }

   @Override
   public void updateMagazine(final Magazine magazine) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // handle reports how many rows changed, but the count is dropped here, so callers cannot
         // tell whether any row matched.
         this.__updateAdapterOfMagazine.handle(magazine);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public void setLocalPdf(final int magazineId, final String localPath, final String name) {
      this.__db.assertNotSuspendingTransaction();
      // acquire hands out the cached compiled statement when it is free. Binding happens before
      // the transaction starts, and release in finally returns the statement even when the update
      // throws.
      SupportSQLiteStatement _stmt = this.__preparedStmtOfSetLocalPdf.acquire();
      // A null path or name is written as SQL NULL, so passing nulls clears both columns for that
      // row.
      if (localPath == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, localPath);
      }

      if (name == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindString(2, name);
      }

      // The bind order follows the placeholders: 1 is local_pdf, 2 is saved_name and 3 is _id.
      _stmt.bindLong(3, magazineId);
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfSetLocalPdf.release(_stmt);
      }

   }

   @Override
   public void clearLocalPdfById(final int magazineId) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfClearLocalPdfById.acquire();
      _stmt.bindLong(1, magazineId);
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfClearLocalPdfById.release(_stmt);
      }

   }

   @Override
   public void clearAllLocalPdfs() {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfClearAllLocalPdfs.acquire();
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfClearAllLocalPdfs.release(_stmt);
      }

   }

   @Override
   public Magazine getMagazineById(final int magazineId) {
      // The second argument to acquire is the number of bind parameters in the SQL, here one for
      // _id.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from MagazineTable where _id=?", 1);
      _statement.bindLong(1, magazineId);
      this.__db.assertNotSuspendingTransaction();
      Magazine _result = null;
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      try {
         // Column positions are looked up by name once, before any row is read;
         // getColumnIndexOrThrow throws if any of these columns is missing.
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
         int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
         int _cursorIndexOfPdfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
         int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
         int _cursorIndexOfLocalPdf = CursorUtil.getColumnIndexOrThrow(_cursor, "local_pdf");
         int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
         int _cursorIndexOfSavedName = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_name");
         // Only the first row is read. When no row has the id the method returns null, so callers
         // must handle a null Magazine.
         if (_cursor.moveToFirst()) {
            _result = new Magazine();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _result.setPdfLink(_cursor.getString(_cursorIndexOfPdfLink));
            // Text in the date column becomes a Calendar through stringToCalendar, the inverse of
            // the converter used when binding.
            _result.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate)));
            _result.setLocalPdfPath(_cursor.getString(_cursorIndexOfLocalPdf));
            _result.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
            _result.setSavedName(_cursor.getString(_cursorIndexOfSavedName));
         }
      } finally {
         // The cursor is closed and the pooled query released in finally, whether or not mapping
         // throws.
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public int countLocalPdfs() {
      // Counts rows whose local_pdf is neither NULL nor the empty string; for example, rows
      // holding NULL, '' and 'x.pdf' give 1.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(*) from MagazineTable where local_pdf NOT NULL AND local_pdf!='' ", 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      try {
         // A count query returns one row, so the 0 fallback only covers an empty cursor.
         return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

  /**
   * A BaseTable-typed insert is handed to PartDaoKt.insert with this DAO as receiver, and that
   * result is returned unchanged.
   */
  @Override
  public long insert(final BaseTable value) {
    return PartDaoKt.insert(this, value);
  }

  @Override
  public void update(final BaseTable value) {
    PartDaoKt.update(this, value);
  }

  @Override
  public void delete(final BaseTable value) {
    PartDaoKt.delete(this, value);
  }

  /**
   * Goes to the same PartDaoKt.insert as insert above, so the two BaseTable insert methods return
   * the same value.
   */
  @Override
  public long insertAndReturnId(final BaseTable value) {
    return PartDaoKt.insert(this, value);
  }

  /**
   * Deletes by the Magazine's _id inside a transaction, like the other writes.
   */
  @Override
  public void deleteMagazine(final Magazine value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMagazine.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Compiles a new statement on every call rather than using a shared one; with no WHERE clause
    // it removes every row.
    final SupportSQLiteStatement _stmt = __db.compileStatement("delete from MagazineTable");
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getCount() {
    // Returns the total row count, or 0 if the cursor comes back empty.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(*) from MagazineTable", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteById(final int magazineId) {
    __db.assertNotSuspendingTransaction();
    // Removes only the row with this _id; an unknown id deletes nothing and does not throw.
    final SupportSQLiteStatement _stmt = __db.compileStatement("delete from MagazineTable where _id=?");
    _stmt.bindLong(1, magazineId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
