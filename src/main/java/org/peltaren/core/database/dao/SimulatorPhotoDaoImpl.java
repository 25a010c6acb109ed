/*
 * Implements SimulatorPhotoDao on a RoomDatabase by mapping SimulatorPhoto objects to rows of
 * SimulatorPhotoTable and back. The constructor builds an insertion adapter, a delete adapter, an
 * update adapter and three reusable statements, all bound to the same database. Each write runs
 * inside a transaction that is marked successful only after its statement runs, so an exception
 * rolls it back. Each read binds its arguments to a pooled RoomSQLiteQuery, looks up the eight
 * column indexes by name, and copies each row into a new SimulatorPhoto, turning the date text
 * back into a Calendar through DatabaseConverters. The BaseTable methods at the end cast the value
 * and forward it to the typed methods or to SimulatorPhotoDaoBridge.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.SimulatorPhoto;

public final class SimulatorPhotoDaoImpl implements SimulatorPhotoDao {
  /**
   * Every adapter, statement and transaction in this class works on this one database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SimulatorPhoto> __insertionAdapterOfSimulatorPhoto;

  private final EntityDeletionOrUpdateAdapter<SimulatorPhoto> __deletionAdapterOfSimulatorPhoto;

  private final EntityDeletionOrUpdateAdapter<SimulatorPhoto> __updateAdapterOfSimulatorPhoto;

  /**
   * Pooled statement for renamePhoto.
   */
  private final SharedSQLiteStatement __updateAdapterOfSimulatorPhoto_1;

  /**
   * Pooled statement for deleteByCustomer.
   */
  private final SharedSQLiteStatement __deleteAdapterOfSimulatorPhoto;

  /**
   * Pooled statement for updateImagePath.
   */
  private final SharedSQLiteStatement __updateAdapterOfSimulatorPhoto_2;

  public SimulatorPhotoDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSimulatorPhoto = new EntityInsertionAdapter<SimulatorPhoto>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid to a photo whose
        // id is still 0; any other id is stored as given, and a constraint clash makes OR ABORT
        // fail the statement.
        return "INSERT OR ABORT INTO `SimulatorPhotoTable` (`_id`,`customer_id`,`image_path`,`product_id`,`name`,`date`,`drawing_id`,`server_url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SimulatorPhoto entity) {
        // The placeholder positions follow the column list in createQuery (1 _id … 8 server_url),
        // so the two have to change together.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCustomerId());
        // Each nullable text field is bound as SQL NULL when it is null.
        if (entity.getImagePath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getImagePath());
        }
        statement.bindLong(4, entity.getProductId());
        if (entity.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getName());
        }
        // The Calendar is stored as the text from DatabaseConverters.calendarToString, and the
        // read methods reverse it with stringToCalendar; a null result stores NULL.
        final String _tmp = DatabaseConverters.calendarToString(entity.getDate());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp);
        }
        statement.bindLong(7, entity.getDrawingId());
        if (entity.getServerUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getServerUrl());
        }
      }
    };
    this.__deletionAdapterOfSimulatorPhoto = new EntityDeletionOrUpdateAdapter<SimulatorPhoto>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on _id alone, so getId is the only field of the entity that matters
        // here.
        return "DELETE FROM `SimulatorPhotoTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SimulatorPhoto entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfSimulatorPhoto = new EntityDeletionOrUpdateAdapter<SimulatorPhoto>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose _id equals the ninth placeholder.
        return "UPDATE OR ABORT `SimulatorPhotoTable` SET `_id` = ?,`customer_id` = ?,`image_path` = ?,`product_id` = ?,`name` = ?,`date` = ?,`drawing_id` = ?,`server_url` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SimulatorPhoto entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCustomerId());
        if (entity.getImagePath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getImagePath());
        }
        statement.bindLong(4, entity.getProductId());
        if (entity.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getName());
        }
        final String _tmp = DatabaseConverters.calendarToString(entity.getDate());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp);
        }
        statement.bindLong(7, entity.getDrawingId());
        if (entity.getServerUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getServerUrl());
        }
        // The WHERE key is bound to the same getId as position 1, so the row keeps its key.
        statement.bindLong(9, entity.getId());
      }
    };
    this.__updateAdapterOfSimulatorPhoto_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update SimulatorPhotoTable set name=? where _id=?";
        return _query;
      }
    };
    this.__deleteAdapterOfSimulatorPhoto = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from SimulatorPhotoTable where customer_id=?";
        return _query;
      }
    };
    this.__updateAdapterOfSimulatorPhoto_2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Whenever the path changes, server_url is reset to NULL in the same statement.
        final String _query = "update SimulatorPhotoTable set image_path=?, server_url=null where _id=?";
        return _query;
      }
    };
  }

  @Override
  public long insertPhotoAndGetId(final SimulatorPhoto item) {
    // Room's check that this blocking call is not made inside a suspending (coroutine)
    // transaction.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Returns the rowid of the inserted row; with an id of 0 this is the one SQLite assigned, so
      // it is how callers learn the new id.
      final long _result = this.__insertionAdapterOfSimulatorPhoto.insertAndReturnId(item);
      // This is reached only if the insert did not throw, and endTransaction in the finally block
      // then commits; otherwise it rolls back.
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void delete(final SimulatorPhoto item) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // handle reports how many rows it changed, and that count is ignored, so deleting a photo
      // with no stored row is not an error.
      this.__deletionAdapterOfSimulatorPhoto.handle(item);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void update(final SimulatorPhoto item) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // As with delete, an item whose _id matches no row changes nothing and raises no error.
      this.__updateAdapterOfSimulatorPhoto.handle(item);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void renamePhoto(final int simulatorPhotoId, final String name) {
    this.__db.assertNotSuspendingTransaction();
    // The shared statement is taken from its pool, and its arguments are bound before the
    // transaction begins. The finally block releases it after endTransaction so it can be reused.
    final SupportSQLiteStatement _stmt = this.__updateAdapterOfSimulatorPhoto_1.acquire();
    if (name == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, name);
    }
    _stmt.bindLong(2, simulatorPhotoId);
    this.__db.beginTransaction();
    try {
      // Returns the number of rows changed, which is discarded here.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__updateAdapterOfSimulatorPhoto_1.release(_stmt);
    }
  }

  @Override
  public void deleteByCustomer(final int customerId) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__deleteAdapterOfSimulatorPhoto.acquire();
    _stmt.bindLong(1, customerId);
    this.__db.beginTransaction();
    try {
      // Removes every photo of the customer at once; a customer with no photos simply changes zero
      // rows.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__deleteAdapterOfSimulatorPhoto.release(_stmt);
    }
  }

  @Override
  public void updateImagePath(final int simulatorItemId, final String path) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__updateAdapterOfSimulatorPhoto_2.acquire();
    // A null path stores NULL in image_path.
    if (path == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, path);
    }
    _stmt.bindLong(2, simulatorItemId);
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__updateAdapterOfSimulatorPhoto_2.release(_stmt);
    }
  }

  @Override
  public SimulatorPhoto getPhotoById(final int id) {
    final String _sql = "select * from SimulatorPhotoTable where _id=?";
    // A pooled query sized for one argument; it is released in the finally block together with the
    // cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    this.__db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal is given.
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if a column is missing, so a schema that differs from these
      // names fails here rather than reading wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDrawingId = CursorUtil.getColumnIndexOrThrow(_cursor, "drawing_id");
      final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
      final SimulatorPhoto _result;
      // Only the first row is used; when no row matches, the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new SimulatorPhoto();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setRowId(_tmpId);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _result.setCustomerId(_tmpCustomerId);
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        _result.setImagePath(_tmpImagePath);
        final long _tmpProductId;
        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
        _result.setProductId(_tmpProductId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final Calendar _tmpDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDate);
        // Converts the stored text back to a Calendar, the reverse of the conversion used when
        // binding.
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
        _result.setDate(_tmpDate);
        final int _tmpDrawingId;
        _tmpDrawingId = _cursor.getInt(_cursorIndexOfDrawingId);
        _result.setDrawingId(_tmpDrawingId);
        final String _tmpServerUrl;
        _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl);
        _result.setServerUrl(_tmpServerUrl);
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
  public int countByCustomerAndProduct(final int customerId, final long productId) {
    final String _sql = "select count(*) from SimulatorPhotoTable where customer_id=? AND product_id=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, productId);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _result;
      // count(*) always produces one row, so the zero branch is only a fallback for a cursor that
      // has no rows.
      if (_cursor.moveToFirst()) {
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
  public List<SimulatorPhoto> getPhotosByCustomer(final int customerId) {
    final String _sql = "select * from SimulatorPhotoTable where customer_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDrawingId = CursorUtil.getColumnIndexOrThrow(_cursor, "drawing_id");
      final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
      // The list is sized to the row count, and a customer with no photos gets an empty list, not
      // null.
      final List<SimulatorPhoto> _result = new ArrayList<SimulatorPhoto>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SimulatorPhoto _item;
        _item = new SimulatorPhoto();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setRowId(_tmpId);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _item.setCustomerId(_tmpCustomerId);
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        _item.setImagePath(_tmpImagePath);
        final long _tmpProductId;
        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
        _item.setProductId(_tmpProductId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final Calendar _tmpDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDate);
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
        _item.setDate(_tmpDate);
        final int _tmpDrawingId;
        _tmpDrawingId = _cursor.getInt(_cursorIndexOfDrawingId);
        _item.setDrawingId(_tmpDrawingId);
        final String _tmpServerUrl;
        _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl);
        _item.setServerUrl(_tmpServerUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SimulatorPhoto getPhotoByCustomerAndDrawing(final int customerId, final int drawingId) {
    // If several rows share this customer and drawing, the first row SQLite returns is used, since
    // there is no ORDER BY.
    final String _sql = "select * from SimulatorPhotoTable where customer_id=? AND drawing_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, drawingId);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDrawingId = CursorUtil.getColumnIndexOrThrow(_cursor, "drawing_id");
      final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
      final SimulatorPhoto _result;
      if (_cursor.moveToFirst()) {
        _result = new SimulatorPhoto();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setRowId(_tmpId);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _result.setCustomerId(_tmpCustomerId);
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        _result.setImagePath(_tmpImagePath);
        final long _tmpProductId;
        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
        _result.setProductId(_tmpProductId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final Calendar _tmpDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDate);
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
        _result.setDate(_tmpDate);
        final int _tmpDrawingId;
        _tmpDrawingId = _cursor.getInt(_cursorIndexOfDrawingId);
        _result.setDrawingId(_tmpDrawingId);
        final String _tmpServerUrl;
        _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl);
        _result.setServerUrl(_tmpServerUrl);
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
  public List<SimulatorPhoto> getPhotosByIds(final List<Integer> photosIds) {
    // Builds an IN list with one placeholder per id; for example, ids [4, 7, 9] give "select *
    // from SimulatorPhotoTable where _id in (?,?,?)" with 4, 7 and 9 bound at positions 1 to 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from SimulatorPhotoTable where _id in (");
    final int _inputSize = photosIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : photosIds) {
      // A null id is bound as NULL, which never equals an _id, so it matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDrawingId = CursorUtil.getColumnIndexOrThrow(_cursor, "drawing_id");
      final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
      // Rows come back in SQLite's order, not the order of the id list, and an id listed twice
      // still yields its row only once.
      final List<SimulatorPhoto> _result = new ArrayList<SimulatorPhoto>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SimulatorPhoto _item_1;
        _item_1 = new SimulatorPhoto();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setRowId(_tmpId);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        _item_1.setCustomerId(_tmpCustomerId);
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        _item_1.setImagePath(_tmpImagePath);
        final long _tmpProductId;
        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
        _item_1.setProductId(_tmpProductId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final Calendar _tmpDate;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDate);
        _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
        _item_1.setDate(_tmpDate);
        final int _tmpDrawingId;
        _tmpDrawingId = _cursor.getInt(_cursorIndexOfDrawingId);
        _item_1.setDrawingId(_tmpDrawingId);
        final String _tmpServerUrl;
        _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl);
        _item_1.setServerUrl(_tmpServerUrl);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteEntity(final BaseTable value) {
    // Passes this DAO and the value to the static SimulatorPhotoDaoBridge.deletePhoto.
    SimulatorPhotoDaoBridge.deletePhoto(this, value);
  }

  @Override
  public void updateEntity(final BaseTable value) {
    // A value that is not a SimulatorPhoto fails here with ClassCastException.
    update((SimulatorPhoto) value);
  }

  @Override
  public long insertEntity(final BaseTable value) {
    // Passes this DAO and the value to SimulatorPhotoDaoBridge.insertPhotoAndGetId and returns its
    // result.
    return SimulatorPhotoDaoBridge.insertPhotoAndGetId(this, value);
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    // Uses the same bridge call as insertEntity.
    return SimulatorPhotoDaoBridge.insertPhotoAndGetId(this, value);
  }

  @Override
  public void deletePhoto(final SimulatorPhoto value) {
    // Routes through the transactional delete(SimulatorPhoto).
    delete(value);
  }

  @Override
  public void update(final BaseTable value) {
    // After the cast, the argument's static type is SimulatorPhoto, so Java picks the typed
    // overload instead of calling this method again.
    update((SimulatorPhoto) value);
  }

  @Override
  public void delete(final BaseTable value) {
    // The cast sends the call to delete(SimulatorPhoto) rather than back into this overload.
    delete((SimulatorPhoto) value);
  }

  @Override
  public void insertPhoto(final SimulatorPhoto arg0) {
    // Inserts through the transactional path and discards the new row id.
    insertPhotoAndGetId(arg0);
  }
}
