/*
 * Maps PropertyPhoto objects to and from rows of PropertyPhotoTable on a RoomDatabase, as the
 * PhotoDao implementation. The constructor builds one insert adapter, one delete adapter, one
 * update adapter and six reusable single-purpose statements, all tied to the same database. Each
 * write method that runs SQL itself acquires its statement or adapter, runs it inside its own
 * transaction and releases it afterwards. Read methods bind parameters into pooled queries, walk
 * the cursor and copy the fifteen columns into fresh PropertyPhoto objects, converting dates and
 * the is_before and is_after flags through DatabaseConverters. The clear and mark methods set
 * those flags per customer and the getBeforePhoto and getAfterPhoto methods read them back, while
 * observeByCustomer re-queries whenever the table changes.
 */
package org.peltaren.core.database.dao;

import org.peltaren.core.database.BaseTable;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.PropertyPhoto;

/**
 * Holds one RoomDatabase plus the adapters and statements built against it in the constructor; all
 * are final, so every call on this instance reuses the same SQL objects.
 */
@SuppressWarnings("unchecked")
public final class PropertyPhotoDaoImpl implements PhotoDao {
  /**
   * Every statement, query and transaction in this class runs against this database, and each
   * adapter and shared statement is built from it.
   */
  private final RoomDatabase database;

  /**
   * Writes all fifteen columns of a PropertyPhoto in one INSERT; used by insert and, through it,
   * by insertPhoto and the BaseTable overload.
   */
  private final EntityInsertionAdapter<PropertyPhoto> insertionAdapter;

  /**
   * Resets is_after to 0 for every photo of one customer; used only by clearAfter.
   */
  private final SharedSQLiteStatement clearAfterStatement;

  /**
   * Flags one photo of a customer as the after photo and clears its before flag in the same
   * statement; used by markAfter.
   */
  private final SharedSQLiteStatement setAfterStatement;

  /**
   * Sets server_url to NULL on a single photo chosen by _id.
   */
  private final SharedSQLiteStatement clearServerUrlStatement;

  /**
   * Removes every photo row of one customer in a single statement.
   */
  private final SharedSQLiteStatement deleteByCustomerIdStatement;

  /**
   * Mirror of setAfterStatement: flags one photo as before and clears its after flag.
   */
  private final SharedSQLiteStatement setBeforeStatement;

  /**
   * Deletes by primary key only; no other field of the passed entity is read.
   */
  private final EntityDeletionOrUpdateAdapter<PropertyPhoto> deletionAdapter;

  /**
   * Rewrites every column of the row whose _id matches the entity; shared by update and updateAll.
   */
  private final EntityDeletionOrUpdateAdapter<PropertyPhoto> updateAdapter;

  /**
   * Resets is_before to 0 for every photo of one customer; used only by clearBefore.
   */
  private final SharedSQLiteStatement clearBeforeStatement;

  /**
   * Only builds the SQL objects; nothing is compiled or run here, because each
   * SharedSQLiteStatement compiles its query text lazily the first time it is acquired.
   */
  public PropertyPhotoDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<PropertyPhoto>(database) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a key conflict throw and undo this statement instead of replacing
        // the existing row. nullif(?, 0) turns an id of 0 into NULL, so a photo whose id is still
        // 0 does not store 0 as its key and the database picks one.
        return "INSERT OR ABORT INTO `PropertyPhotoTable` (`_id`,`date`,`server_id`,`last_sync`,`name`,`notes`,`image`,`customer_id`,`image_path`,`local_img`,`product_id`,`server_url`,`is_before`,`is_after`,`sort_order`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PropertyPhoto value) {
        // Placeholder positions follow the column list exactly, 1 for _id through 15 for
        // sort_order; adding or reordering a column means changing the SQL and every index here
        // together.
        stmt.bindLong(1, value.getId());
        // The Calendar is stored as text through DatabaseConverters; a null result is written as
        // SQL NULL.
        final String _tmp = DatabaseConverters.calendarToString(value.getDate());
        // Android's bindString rejects null, so each nullable string column is split into a
        // bindNull branch and a bindString branch.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getServerId());
        if (value.getLastSync() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastSync());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotes());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        stmt.bindLong(8, value.getCustomerId());
        // image_path is written from getImagePath3 while the read methods fill it back with
        // setImagePath; both sides must keep referring to the same property.
        if (value.getImagePath3() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImagePath3());
        }
        if (value.getLocalImg() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocalImg());
        }
        // product_id is bound as a long and read back with getLong, unlike the other numeric
        // columns, which are read with getInt.
        stmt.bindLong(11, value.getProductId());
        if (value.getServerUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getServerUrl());
        }
        // Flags are stored as integers through booleanToInt; the queries below test them with !=0
        // and the readers turn them back with intToBoolean.
        stmt.bindLong(13, DatabaseConverters.booleanToInt(value.isBefore()));
        stmt.bindLong(14, DatabaseConverters.booleanToInt(value.isAfter()));
        stmt.bindLong(15, value.getSortOrder());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PropertyPhoto>(database) {
      @Override
      public String createQuery() {
        // Only the _id placeholder is bound, so an entity whose id matches no row deletes nothing
        // and raises no error.
        return "DELETE FROM `PropertyPhotoTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PropertyPhoto value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<PropertyPhoto>(database) {
      @Override
      public String createQuery() {
        // Sets _id to the same value it matches on, so the key itself never changes; OR ABORT
        // makes a constraint failure throw and undo this one statement.
        return "UPDATE OR ABORT `PropertyPhotoTable` SET `_id` = ?,`date` = ?,`server_id` = ?,`last_sync` = ?,`name` = ?,`notes` = ?,`image` = ?,`customer_id` = ?,`image_path` = ?,`local_img` = ?,`product_id` = ?,`server_url` = ?,`is_before` = ?,`is_after` = ?,`sort_order` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PropertyPhoto value) {
        // Positions 1 to 15 mirror the insert binder column for column; only position 16, the
        // WHERE key, is extra.
        stmt.bindLong(1, value.getId());
        final String _tmp = DatabaseConverters.calendarToString(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getServerId());
        if (value.getLastSync() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastSync());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotes());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        stmt.bindLong(8, value.getCustomerId());
        if (value.getImagePath3() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImagePath3());
        }
        if (value.getLocalImg() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocalImg());
        }
        stmt.bindLong(11, value.getProductId());
        if (value.getServerUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getServerUrl());
        }
        stmt.bindLong(13, DatabaseConverters.booleanToInt(value.isBefore()));
        stmt.bindLong(14, DatabaseConverters.booleanToInt(value.isAfter()));
        stmt.bindLong(15, value.getSortOrder());
        // Binds the id a second time for the WHERE clause; for a photo with id 12 the statement
        // runs SET `_id` = 12, ... WHERE `_id` = 12.
        stmt.bindLong(16, value.getId());
      }
    };
    // The remaining statements have fixed SQL with only integer parameters; each is acquired and
    // released around one call by its matching method below.
    this.clearBeforeStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "update PropertyPhotoTable set is_before=0 where customer_id=?";
        return _query;
      }
    };
    this.clearAfterStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "update PropertyPhotoTable set is_after=0 where customer_id=?";
        return _query;
      }
    };
    this.setAfterStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Touches a single row; other photos of the customer keep whatever is_after they had, so
        // clearAfter is what removes an earlier after flag.
        final String _query = "update PropertyPhotoTable set is_after=1, is_before=0 where customer_id=? and _id=?";
        return _query;
      }
    };
    this.setBeforeStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Also touches only one row, so an earlier before photo of the same customer stays flagged
        // unless clearBefore runs first.
        final String _query = "update PropertyPhotoTable set is_after=0, is_before=1 where customer_id=? and _id=?";
        return _query;
      }
    };
    this.clearServerUrlStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "update PropertyPhotoTable set server_url=null where _id=?";
        return _query;
      }
    };
    this.deleteByCustomerIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // No flag or limit in the filter: every photo row of the customer goes.
        final String _query = "delete from PropertyPhotoTable where customer_id=?";
        return _query;
      }
    };
  }

  /**
   * Runs the insert inside its own transaction and returns the id of the new row. If the insert
   * throws, setTransactionSuccessful is skipped and endTransaction rolls the write back, so no
   * partial row is left.
   */
  @Override
  public long insert(final PropertyPhoto values) {
    // Throws if called from inside a Room suspending transaction, where this blocking path is not
    // allowed; every method here starts with the same check.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // insertAndReturnId yields the row id of the inserted row, which is what insert, insertPhoto
      // and insert(BaseTable) all return.
      long _result = insertionAdapter.insertAndReturnId(values);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns the first row of the customer whose is_after is non-zero, or null when none matches.
   * With no ORDER BY, if several rows carry the flag the one returned depends on SQLite's scan
   * order, so keeping a single flagged row per customer relies on calling clearAfter before
   * markAfter.
   */
  @Override
  public PropertyPhoto getAfterPhoto(final int custId) {
    final String _sql = "select * from PropertyPhotoTable where customer_id=? and is_after!=0";
    // Takes a pooled query object sized for one argument; it goes back to the pool in the finally
    // block and must not be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, custId);
    database.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor into memory (false) and without a cancellation
    // signal (null).
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before reading, and getColumnIndexOrThrow
      // throws if select * stops returning one of them, so a renamed column fails at once instead
      // of filling the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfImagePath3 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfLocalImg = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
      final int _cursorIndexOfBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "is_before");
      final int _cursorIndexOfAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "is_after");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final PropertyPhoto _result;
      // Only the first row is read even if more match; an empty cursor gives null, so callers must
      // check for it.
      if(_cursor.moveToFirst()) {
        _result = new PropertyPhoto();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final Calendar _tmpDate;
        // The stored text is turned back into a Calendar by DatabaseConverters.stringToCalendar,
        // which also decides what a NULL date becomes.
        _tmpDate = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate));
        _result.setDate(_tmpDate);
        _result.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        _result.setLastSync(_cursor.getString(_cursorIndexOfLastSync));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setNotes(_cursor.getString(_cursorIndexOfNotes));
        _result.setImage(_cursor.getString(_cursorIndexOfImage));
        _result.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId));
        _result.setImagePath(_cursor.getString(_cursorIndexOfImagePath3));
        _result.setLocalImg(_cursor.getString(_cursorIndexOfLocalImg));
        _result.setProductId(_cursor.getLong(_cursorIndexOfProductId));
        _result.setServerUrl(_cursor.getString(_cursorIndexOfServerUrl));
        _result.setBefore(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfBefore)));
        _result.setAfter(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfAfter)));
        _result.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Clears the after flag on all of one customer's photos; a customer with no photos simply
   * updates zero rows. Binding happens before beginTransaction, and the statement is released in
   * finally after endTransaction, so a failing update still frees it for the next caller.
   */
  @Override
  public void clearAfter(final int custId) {
    database.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement, or a new one if another caller holds it; it
    // must be returned with release.
    final SupportSQLiteStatement _stmt = clearAfterStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, custId);
    database.beginTransaction();
    try {
      // The affected-row count is discarded, so callers cannot tell whether any photo changed.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearAfterStatement.release(_stmt);
    }
  }

  /**
   * Makes one photo the after photo: markAfter(7, 42) sets is_after=1 and is_before=0 on the row
   * with _id 42 only if its customer_id is 7, and a photo of another customer is left untouched.
   * Other rows are not reset, so a caller wanting a single after photo runs clearAfter(7) first;
   * each call commits on its own, so the pair is not atomic.
   */
  @Override
  public void markAfter(final int custId, final int photoId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = setAfterStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, custId);
    // The second placeholder is the photo id, matching "customer_id=? and _id=?" in that order.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, photoId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      setAfterStatement.release(_stmt);
    }
  }

  /**
   * Sets server_url to NULL for one photo, leaving every other column, including image and
   * local_img, as it was; an id with no row updates nothing.
   */
  @Override
  public void clearServerUrl(final int photoId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = clearServerUrlStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, photoId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearServerUrlStatement.release(_stmt);
    }
  }

  /**
   * Same read path as getAfterPhoto but filters on is_before: first matching row or null, relying
   * in the same way on clearBefore having run before markBefore.
   */
  @Override
  public PropertyPhoto getBeforePhoto(final int custId) {
    final String _sql = "select * from PropertyPhotoTable where customer_id=? and is_before!=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, custId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfImagePath3 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfLocalImg = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
      final int _cursorIndexOfBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "is_before");
      final int _cursorIndexOfAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "is_after");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final PropertyPhoto _result;
      if(_cursor.moveToFirst()) {
        _result = new PropertyPhoto();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final Calendar _tmpDate;
        _tmpDate = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate));
        _result.setDate(_tmpDate);
        _result.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        _result.setLastSync(_cursor.getString(_cursorIndexOfLastSync));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setNotes(_cursor.getString(_cursorIndexOfNotes));
        _result.setImage(_cursor.getString(_cursorIndexOfImage));
        _result.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId));
        _result.setImagePath(_cursor.getString(_cursorIndexOfImagePath3));
        _result.setLocalImg(_cursor.getString(_cursorIndexOfLocalImg));
        // product_id is read as a long here as in every other reader, matching the bindLong used
        // when writing it.
        _result.setProductId(_cursor.getLong(_cursorIndexOfProductId));
        _result.setServerUrl(_cursor.getString(_cursorIndexOfServerUrl));
        _result.setBefore(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfBefore)));
        _result.setAfter(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfAfter)));
        _result.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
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
   * Looks up one photo by _id and returns it, or null when no row has that id.
   */
  @Override
  public PropertyPhoto getPhotoById(final int id) {
    final String _sql = "select * from PropertyPhotoTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfImagePath3 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfLocalImg = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
      final int _cursorIndexOfBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "is_before");
      final int _cursorIndexOfAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "is_after");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final PropertyPhoto _result;
      if(_cursor.moveToFirst()) {
        _result = new PropertyPhoto();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final Calendar _tmpDate;
        _tmpDate = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate));
        _result.setDate(_tmpDate);
        _result.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        _result.setLastSync(_cursor.getString(_cursorIndexOfLastSync));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setNotes(_cursor.getString(_cursorIndexOfNotes));
        _result.setImage(_cursor.getString(_cursorIndexOfImage));
        _result.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId));
        _result.setImagePath(_cursor.getString(_cursorIndexOfImagePath3));
        _result.setLocalImg(_cursor.getString(_cursorIndexOfLocalImg));
        _result.setProductId(_cursor.getLong(_cursorIndexOfProductId));
        _result.setServerUrl(_cursor.getString(_cursorIndexOfServerUrl));
        _result.setBefore(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfBefore)));
        _result.setAfter(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfAfter)));
        _result.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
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
   * Mirror of markAfter for the before flag: sets is_before=1 and is_after=0 on the one matching
   * row, so a photo marked before stops being the after photo; pair it with clearBefore to leave a
   * single before photo.
   */
  @Override
  public void markBefore(final int custId, final int photoId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = setBeforeStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, custId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, photoId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      setBeforeStatement.release(_stmt);
    }
  }

  /**
   * Removes every photo row of the customer in one statement and one transaction; zero matching
   * rows is not an error. Only rows are removed; nothing here touches the paths stored in image,
   * image_path or local_img.
   */
  @Override
  public void deleteByCustomer(final int custId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByCustomerIdStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, custId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByCustomerIdStatement.release(_stmt);
    }
  }

  /**
   * Updates every entity of the list inside one transaction, so if any row's update throws, the
   * rows already updated in the same call are rolled back too. Each entity is matched by its own
   * _id; an empty list just commits an empty transaction.
   */
  @Override
  public void updateAll(final List<PropertyPhoto> values) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handleMultiple rebinds the one cached UPDATE statement for each element, in list order.
      updateAdapter.handleMultiple(values);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Counts the customer's photos; count(_id) skips NULL ids. An aggregate query returns one row
   * even when nothing matches, so a customer with no photos reads 0 from that row and the else
   * branch covers only an empty cursor.
   */
  @Override
  public int countByCustomer(final int custId) {
    final String _sql = "select count(_id) from PropertyPhotoTable where customer_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, custId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is the count, the only column this query returns.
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

  /**
   * Fetches all photos whose _id is in the list, with one placeholder per element. For ids [4, 9,
   * null] the SQL becomes "select * from PropertyPhotoTable where _id in (?,?,?)" with 4, 9 and
   * NULL bound at 1, 2 and 3; NULL equals no _id, so that slot finds nothing. An empty list gives
   * "in ()", which SQLite accepts and which matches no rows, and a null list throws at size().
   */
  @Override
  public List<PropertyPhoto> getByIds(final List<Integer> photosIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from PropertyPhotoTable where _id in (");
    final int _inputSize = photosIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size because the query has no other placeholders; acquire
    // uses it to size the binding slots.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : photosIds) {
      // Null elements are bound as SQL NULL, since unboxing them for bindLong would throw.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfImagePath3 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfLocalImg = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
      final int _cursorIndexOfBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "is_before");
      final int _cursorIndexOfAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "is_after");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      // There is no ORDER BY, so the list need not follow the order of photosIds, and a duplicated
      // id still yields its row once; the list is presized with the row count so appending never
      // grows it.
      final List<PropertyPhoto> _result = new ArrayList<PropertyPhoto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PropertyPhoto _item_1;
        _item_1 = new PropertyPhoto();
        _item_1.setId(_cursor.getInt(_cursorIndexOfId));
        final Calendar _tmpDate;
        _tmpDate = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate));
        _item_1.setDate(_tmpDate);
        _item_1.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        _item_1.setLastSync(_cursor.getString(_cursorIndexOfLastSync));
        _item_1.setName(_cursor.getString(_cursorIndexOfName));
        _item_1.setNotes(_cursor.getString(_cursorIndexOfNotes));
        _item_1.setImage(_cursor.getString(_cursorIndexOfImage));
        _item_1.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId));
        _item_1.setImagePath(_cursor.getString(_cursorIndexOfImagePath3));
        _item_1.setLocalImg(_cursor.getString(_cursorIndexOfLocalImg));
        _item_1.setProductId(_cursor.getLong(_cursorIndexOfProductId));
        _item_1.setServerUrl(_cursor.getString(_cursorIndexOfServerUrl));
        _item_1.setBefore(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfBefore)));
        _item_1.setAfter(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfAfter)));
        _item_1.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all of a customer's photos as a new list, empty when there are none; unlike
   * observeByCustomer it has no ORDER BY, so sort_order is not applied.
   */
  @Override
  public List<PropertyPhoto> getAllByCustomer(final int custId) {
    final String _sql = "select * from PropertyPhotoTable where customer_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, custId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfImagePath3 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfLocalImg = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
      final int _cursorIndexOfBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "is_before");
      final int _cursorIndexOfAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "is_after");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final List<PropertyPhoto> _result = new ArrayList<PropertyPhoto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PropertyPhoto _item;
        _item = new PropertyPhoto();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final Calendar _tmpDate;
        _tmpDate = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate));
        _item.setDate(_tmpDate);
        _item.setServerId(_cursor.getInt(_cursorIndexOfServerId));
        _item.setLastSync(_cursor.getString(_cursorIndexOfLastSync));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setNotes(_cursor.getString(_cursorIndexOfNotes));
        _item.setImage(_cursor.getString(_cursorIndexOfImage));
        _item.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId));
        _item.setImagePath(_cursor.getString(_cursorIndexOfImagePath3));
        _item.setLocalImg(_cursor.getString(_cursorIndexOfLocalImg));
        _item.setProductId(_cursor.getLong(_cursorIndexOfProductId));
        _item.setServerUrl(_cursor.getString(_cursorIndexOfServerUrl));
        _item.setBefore(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfBefore)));
        _item.setAfter(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfAfter)));
        _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counterpart of clearAfter: sets is_before to 0 on every photo of the customer in its own
   * transaction; running it before markBefore leaves only the newly marked photo flagged.
   */
  @Override
  public void clearBefore(final int custId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = clearBeforeStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, custId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearBeforeStatement.release(_stmt);
    }
  }

  /**
   * Removes the row whose _id equals values.getId(); the deletion adapter binds nothing else, so
   * the other fields may be stale. The count handle returns is dropped, so deleting a missing id
   * is silent.
   */
  @Override
  public void delete(final PropertyPhoto values) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deletionAdapter.handle(values);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns a Flowable that runs the ordered query on subscription and again whenever Room reports
   * a write to PropertyPhotoTable, emitting a new list sorted by sort_order ascending each time.
   * Invalidation is per table, so a write to another customer's photos also triggers a re-query.
   * The query is bound once here with customerId and reused for every re-run.
   */
  @Override
  public Flowable<List<PropertyPhoto>> observeByCustomer(final int customerId) {
    final String _sql = "select * from PropertyPhotoTable where customer_id=? order by sort_order asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    // false means the query is not wrapped in a transaction; the table-name array is what Room's
    // invalidation tracker watches to decide when to call the callable again.
    return RxRoom.createFlowable(database, false, new String[]{"PropertyPhotoTable"}, new Callable<List<PropertyPhoto>>() {
      @Override
      public List<PropertyPhoto> call() throws Exception {
        // Called on every emission; only the cursor is closed in finally, because _statement must
        // stay bound for the next re-run.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
          final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfImagePath3 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfLocalImg = CursorUtil.getColumnIndexOrThrow(_cursor, "local_img");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
          final int _cursorIndexOfBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "is_before");
          final int _cursorIndexOfAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "is_after");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final List<PropertyPhoto> _result = new ArrayList<PropertyPhoto>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PropertyPhoto _item;
            _item = new PropertyPhoto();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            final Calendar _tmpDate;
            _tmpDate = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate));
            _item.setDate(_tmpDate);
            _item.setServerId(_cursor.getInt(_cursorIndexOfServerId));
            _item.setLastSync(_cursor.getString(_cursorIndexOfLastSync));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setNotes(_cursor.getString(_cursorIndexOfNotes));
            _item.setImage(_cursor.getString(_cursorIndexOfImage));
            _item.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId));
            _item.setImagePath(_cursor.getString(_cursorIndexOfImagePath3));
            _item.setLocalImg(_cursor.getString(_cursorIndexOfLocalImg));
            _item.setProductId(_cursor.getLong(_cursorIndexOfProductId));
            _item.setServerUrl(_cursor.getString(_cursorIndexOfServerUrl));
            _item.setBefore(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfBefore)));
            _item.setAfter(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfAfter)));
            _item.setSortOrder(_cursor.getInt(_cursorIndexOfSortOrder));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query once the callable is garbage collected; until then the statement
      // stays bound to customerId.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Rewrites one row from the entity inside its own transaction; an entity whose _id matches no
   * row changes nothing and raises no error.
   */
  @Override
  public void update(final PropertyPhoto values) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handle(values);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Accepts any BaseTable and passes it, with this DAO as target, to EntityDaoDefaults.insert, so
   * the result comes from that helper rather than from insertionAdapter directly.
   */
  @Override
  public long insertAndReturnId(final BaseTable value) {
    return EntityDaoDefaults.insert(this, value);
  }

  /**
   * Same as insert(PropertyPhoto): returns the id of the new row.
   */
  @Override
  public long insertPhoto(final PropertyPhoto value) {
    return insert(value);
  }

  /**
   * Casts to PropertyPhoto and forwards; any other BaseTable subtype throws ClassCastException
   * before the database is touched.
   */
  @Override
  public void delete(final BaseTable value) {
    delete((PropertyPhoto) value);
  }

  /**
   * Same cast-and-forward as delete(BaseTable), throwing ClassCastException for a non-photo table.
   */
  @Override
  public void update(final BaseTable value) {
    update((PropertyPhoto) value);
  }

  /**
   * Because the argument is cast first, Java picks the insert(PropertyPhoto) overload, so this
   * does not call itself again.
   */
  @Override
  public long insert(final BaseTable value) {
    return insert((PropertyPhoto) value);
  }

  /**
   * Alias for delete(PropertyPhoto); deletion is by _id only.
   */
  @Override
  public void deletePhoto(final PropertyPhoto value) {
    delete(value);
  }

  /**
   * Alias for update(PropertyPhoto), with the same single-transaction, match-by-_id behaviour.
   */
  @Override
  public void updatePhoto(final PropertyPhoto value) {
    update(value);
  }
}
