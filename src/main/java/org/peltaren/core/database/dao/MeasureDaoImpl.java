/*
 * Maps Measure objects to rows of MeasureTable in an Android Room database and back, and answers
 * the lookups, counts and paged searches that callers make over that table. Writes go through
 * three statement adapters built once in the constructor. Each adapter binds a Measure's getters
 * to numbered placeholders and converts the date, camera position and autosave flag through
 * DatabaseConverters. The Measure write methods each wrap their adapter call in a transaction of
 * their own. Blocking reads bind parameters into a pooled RoomSQLiteQuery, read the first row
 * through a cursor and rebuild a Measure with the inverse converters. Reads that return a Flowable
 * keep their bound query alive and rerun it whenever MeasureTable changes, so subscribers see
 * fresh results after each insert, update or delete.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Measure;

/**
 * Implements MeasureDao, including the BaseTable-typed write methods. The Measure overloads do the
 * database work, and the BaseTable ones cast and forward to them or to a helper.
 */
public final class MeasureDaoImpl implements MeasureDao {
  /**
   * Every query and transaction in this class runs against this database. The three adapters are
   * bound to the same instance, so writes and reads share its transactions and the change tracking
   * that refreshes the Flowable queries.
   */
  private final RoomDatabase __db;

  /**
   * Supplies the INSERT SQL and its binder, and is used by insert and insertAndGetId.
   */
  private final EntityInsertionAdapter<Measure> __insertionAdapterOfMeasure;

  /**
   * Binds only the primary key, and is used by delete(Measure).
   */
  private final EntityDeletionOrUpdateAdapter<Measure> __deletionAdapterOfMeasure;

  /**
   * Binds every column plus the key for the WHERE clause, and is used by update(Measure).
   */
  private final EntityDeletionOrUpdateAdapter<Measure> __updateAdapterOfMeasure;

  /**
   * No statement runs here. Each adapter only holds its SQL and binder until one of the write
   * methods below calls it.
   */
  public MeasureDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMeasure = new EntityInsertionAdapter<Measure>(__db) {
      @Override
      public String createQuery() {
        // The order of the column list fixes placeholder positions 1 to 17, and bind() must follow
        // it. nullif(?, 0) turns an id of 0 into NULL, so an unsaved Measure never stores a
        // literal 0 key; with an integer primary key, SQLite then assigns the next rowid. OR ABORT
        // makes a constraint clash, such as an existing _id, fail the statement with an exception
        // rather than replace the row.
        return "INSERT OR ABORT INTO `MeasureTable` (`_id`,`address`,`city`,`street_address`,`state`,`zip_code`,`date`,`pdf_path`,`image_path`,`save_path`,`name`,`report_name`,`camera_position`,`server_url`,`diagram_url`,`tiles_file`,`is_autosave`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per inserted entity. Each nullable String getter is checked so that null
      // becomes SQL NULL, because Android rejects a null passed to bindString.
      @Override
      public void bind(final SupportSQLiteStatement statement, final Measure entity) {
        // An id of 0 becomes NULL through nullif in the SQL; any other value is inserted as given
        // and must not already exist.
        statement.bindLong(1, entity.getId());
        if (entity.getAddress() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAddress());
        }
        if (entity.getCity() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCity());
        }
        if (entity.getStreetAddress() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getStreetAddress());
        }
        if (entity.getState() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getState());
        }
        if (entity.getZipCode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getZipCode());
        }
        // The Calendar is stored as whatever text the converter returns. When the converter
        // returns null, the column gets NULL.
        final String _tmp = DatabaseConverters.calendarToString(entity.getDate());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        if (entity.getPdfPath() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPdfPath());
        }
        if (entity.getImagePath() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getImagePath());
        }
        if (entity.getSavePath() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSavePath());
        }
        if (entity.getName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getName());
        }
        if (entity.getReportName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getReportName());
        }
        // The camera position is stored as the converter's JSON text, with the same null rule as
        // the date.
        final String _tmp_1 = DatabaseConverters.positionToJson(entity.getCameraPosition());
        if (_tmp_1 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_1);
        }
        if (entity.getServerUrl() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getServerUrl());
        }
        if (entity.getDiagramUrl() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getDiagramUrl());
        }
        if (entity.getTilesFile() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getTilesFile());
        }
        // getAutosave and getAutosaveForReport match is_autosave=1, and needsImage requires
        // is_autosave=0. The converter must therefore map true to 1 and false to 0 for those
        // lookups to find the row.
        statement.bindLong(17, DatabaseConverters.booleanToInt(entity.isAutosave()));
      }
    };
    this.__deletionAdapterOfMeasure = new EntityDeletionOrUpdateAdapter<Measure>(__db) {
      @Override
      public String createQuery() {
        // Only _id identifies the row, and all other fields of the passed Measure are ignored. A
        // Measure whose id matches no row deletes nothing and raises no error.
        return "DELETE FROM `MeasureTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Measure entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfMeasure = new EntityDeletionOrUpdateAdapter<Measure>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose _id matches. _id is also set, but position 1 and
        // position 18 both bind getId(), so the key does not change. OR ABORT makes a constraint
        // failure throw rather than skip the row. If no row has that id, nothing is written and no
        // error is raised.
        return "UPDATE OR ABORT `MeasureTable` SET `_id` = ?,`address` = ?,`city` = ?,`street_address` = ?,`state` = ?,`zip_code` = ?,`date` = ?,`pdf_path` = ?,`image_path` = ?,`save_path` = ?,`name` = ?,`report_name` = ?,`camera_position` = ?,`server_url` = ?,`diagram_url` = ?,`tiles_file` = ?,`is_autosave` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Measure entity) {
        // Positions 1 to 17 follow the SET list and mirror the insert binder. A column added to
        // one binder must also be added to the other, with the WHERE key moving to the last
        // position.
        statement.bindLong(1, entity.getId());
        if (entity.getAddress() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAddress());
        }
        if (entity.getCity() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCity());
        }
        if (entity.getStreetAddress() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getStreetAddress());
        }
        if (entity.getState() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getState());
        }
        if (entity.getZipCode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getZipCode());
        }
        final String _tmp = DatabaseConverters.calendarToString(entity.getDate());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        if (entity.getPdfPath() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPdfPath());
        }
        if (entity.getImagePath() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getImagePath());
        }
        if (entity.getSavePath() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSavePath());
        }
        if (entity.getName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getName());
        }
        if (entity.getReportName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getReportName());
        }
        final String _tmp_1 = DatabaseConverters.positionToJson(entity.getCameraPosition());
        if (_tmp_1 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_1);
        }
        if (entity.getServerUrl() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getServerUrl());
        }
        if (entity.getDiagramUrl() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getDiagramUrl());
        }
        if (entity.getTilesFile() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getTilesFile());
        }
        // Uses the same flag conversion as the insert binder, so updated and inserted rows match
        // the autosave queries in the same way.
        statement.bindLong(17, DatabaseConverters.booleanToInt(entity.isAutosave()));
        // Position 18 feeds the WHERE clause. The insert adapter never writes a literal 0 key, so
        // updating a Measure that still holds id 0 normally matches no row.
        statement.bindLong(18, entity.getId());
      }
    };
  }

  /**
   * Returns the autosave Measure with the given report_name and name, or null when none matches.
   * There is no ORDER BY, so if several rows match, whichever row the cursor returns first is
   * used.
   */
  @Override
  public Measure getAutosave(final int reportName, final String name) {
    final String _sql = "select * from MeasureTable where is_autosave=1 and report_name=? and name=?";
    // Takes a statement sized for two arguments from Room's shared pool. The release in finally
    // returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, reportName);
    _argIndex = 2;
    // A null name binds NULL, and name=NULL is never true in SQL, so a null name always makes this
    // method return null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // Room's guard, which throws if this blocking query is called from within a suspending
    // transaction's context.
    __db.assertNotSuspendingTransaction();
    // Runs the query now on the calling thread. false asks for the live cursor rather than a
    // copied one, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. A renamed or missing
      // column throws here rather than read the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "street_address");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfReportName = CursorUtil.getColumnIndexOrThrow(_cursor, "report_name");
      final int _cursorIndexOfCameraPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_position");
      final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
      final int _cursorIndexOfDiagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "diagram_url");
      final int _cursorIndexOfTilesFile = CursorUtil.getColumnIndexOrThrow(_cursor, "tiles_file");
      final int _cursorIndexOfIsAutosave = CursorUtil.getColumnIndexOrThrow(_cursor, "is_autosave");
      final Measure _result;
      // An empty result makes moveToFirst return false, and that is the only path on which this
      // method returns null.
      if (_cursor.moveToFirst()) {
        _result = new Measure();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setAddress(_cursor.getString(_cursorIndexOfAddress));
        _result.setCity(_cursor.getString(_cursorIndexOfCity));
        _result.setStreetAddress(_cursor.getString(_cursorIndexOfStreetAddress));
        _result.setState(_cursor.getString(_cursorIndexOfState));
        _result.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
        // The date and camera position are rebuilt with the inverse of the insert binder's
        // converters. Text written by calendarToString and positionToJson must therefore be
        // readable by stringToCalendar and positionFromJson.
        _result.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate)));
        _result.setPdfPath(_cursor.getString(_cursorIndexOfPdfPath));
        _result.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
        _result.setSavePath(_cursor.getString(_cursorIndexOfSavePath));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setReportName(_cursor.getString(_cursorIndexOfReportName));
        _result.setCameraPosition(DatabaseConverters.positionFromJson(_cursor.getString(_cursorIndexOfCameraPosition)));
        _result.setServerUrl(_cursor.getString(_cursorIndexOfServerUrl));
        _result.setDiagramUrl(_cursor.getString(_cursorIndexOfDiagramUrl));
        _result.setTilesFile(_cursor.getString(_cursorIndexOfTilesFile));
        // intToBoolean reverses booleanToInt from the binders, which closes the round trip for the
        // flag.
        _result.setAutosave(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsAutosave)));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen in finally, so both occur even if
      // a column lookup or converter throws. The statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the total number of rows, autosaves included, and emits again each time MeasureTable
   * changes. The query is built once and reused for every rerun.
   */
  @Override
  public Flowable<Integer> countMeasurements() {
    // count(_id) counts rows whose _id is not NULL and always yields exactly one row, which holds
    // 0 for an empty table.
    final String _sql = "select count(_id) from MeasureTable ";
    // Not released in a finally block here, because the callable below reruns this same statement
    // on every table change. Release waits until the callable is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query does not run inside a transaction. The table array lists the tables
    // whose changes trigger a rerun, so writes to other tables do not refresh this count.
    return RxRoom.createFlowable(__db, false, new String[]{"MeasureTable"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // A new cursor is opened and closed on each run, while _statement stays bound across runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // Reads the single count column. The null branch is taken only when there is no row or
          // the value is NULL.
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getInt(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when the garbage collector finalizes this callable.
        // That happens after the Flowable and everything referring to it are unreachable, and
        // until then the statement stays reserved.
        _statement.release();
      }
    });
  }

  /**
   * Reads one row's report_name as text, or returns null when no row has that id.
   */
  @Override
  public String getReportName(final int id) {
    final String _sql = "select report_name from MeasureTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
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

  /**
   * Counts non-autosave rows whose name or address matches the LIKE pattern, and emits again on
   * each MeasureTable change. The caller supplies the wildcards: %oak% matches any name containing
   * oak, while oak alone matches only a name equal to it. ASCII case is ignored, as SQLite LIKE
   * does by default.
   */
  @Override
  public Flowable<Integer> countByQuery(final String pattern) {
    // Unlike the search queries, this one has no '%%'=? term and excludes autosave rows. Its count
    // can therefore differ from the number of rows the searches list for the same pattern, and
    // rows whose name and address are both NULL are never counted.
    final String _sql = "select count(_id) from MeasureTable where (name like ? or address like ?) and is_autosave=0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The same pattern fills both placeholders. A null pattern makes both LIKE tests NULL, so the
    // count is 0.
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    _argIndex = 2;
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"MeasureTable"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getInt(0);
          } else {
            _result = null;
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

  /**
   * Emits one page of matching rows and emits it again on each MeasureTable change. Rows are
   * grouped first: autosave rows, then names starting with Measurement in any case, then the rest.
   * Within each group, names are ordered descending as text. For example, an autosave row named
   * Zeta, plus Measurement 10, Measurement 2 and Alpha, come out as Zeta, Measurement 2,
   * Measurement 10, Alpha, because '2' sorts after '1'. NULL names come last in a group.
   */
  @Override
  public Flowable<List<Measure>> searchByNameDesc(final String pattern, final int offset, final int limit) {
    // A pattern of '%%' also matches rows whose name and address are null
    final String _sql = "select * from MeasureTable where name like ? or address like ? or '%%'=? order by case when is_autosave then 0 when name LIKE 'Measurement%' THEN 1 ELSE 2 END, name desc limit ? offset ?";
    // Five placeholders: the pattern three times, then limit, then offset.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // A null pattern makes all three tests NULL, so the page comes out empty.
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    _argIndex = 2;
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    _argIndex = 3;
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    // Limit is bound before offset to follow LIMIT ? OFFSET ? in the SQL, which is the reverse of
    // the parameter order. With offset 20 and limit 10, the page holds the 21st to 30th rows of
    // the ordered result.
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    // The whole page is rebuilt on each change. A row inserted ahead of the offset shifts every
    // later row by one between emissions.
    return RxRoom.createFlowable(__db, false, new String[]{"MeasureTable"}, new Callable<List<Measure>>() {
      @Override
      public List<Measure> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "street_address");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfReportName = CursorUtil.getColumnIndexOrThrow(_cursor, "report_name");
          final int _cursorIndexOfCameraPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_position");
          final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
          final int _cursorIndexOfDiagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "diagram_url");
          final int _cursorIndexOfTilesFile = CursorUtil.getColumnIndexOrThrow(_cursor, "tiles_file");
          final int _cursorIndexOfIsAutosave = CursorUtil.getColumnIndexOrThrow(_cursor, "is_autosave");
          // The list is sized from the cursor's row count, which LIMIT caps. It is filled in
          // cursor order, which keeps the SQL ordering.
          final List<Measure> _result = new ArrayList<Measure>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Measure _item;
            _item = new Measure();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
            _item.setCity(_cursor.getString(_cursorIndexOfCity));
            _item.setStreetAddress(_cursor.getString(_cursorIndexOfStreetAddress));
            _item.setState(_cursor.getString(_cursorIndexOfState));
            _item.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
            _item.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate)));
            _item.setPdfPath(_cursor.getString(_cursorIndexOfPdfPath));
            _item.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
            _item.setSavePath(_cursor.getString(_cursorIndexOfSavePath));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setReportName(_cursor.getString(_cursorIndexOfReportName));
            _item.setCameraPosition(DatabaseConverters.positionFromJson(_cursor.getString(_cursorIndexOfCameraPosition)));
            _item.setServerUrl(_cursor.getString(_cursorIndexOfServerUrl));
            _item.setDiagramUrl(_cursor.getString(_cursorIndexOfDiagramUrl));
            _item.setTilesFile(_cursor.getString(_cursorIndexOfTilesFile));
            _item.setAutosave(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsAutosave)));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same deferred release as in countMeasurements, because this statement also backs every
        // rerun.
        _statement.release();
      }
    });
  }

  /**
   * Follows the CustomerMeasureTable row with the given _id to its measure_id and returns that
   * Measure. It returns null if the link row is missing, its measure_id is NULL, or the measure it
   * points to no longer exists.
   */
  @Override
  public Measure getByCustomerMeasureId(final int customerMeasureId) {
    // The subquery yields at most one measure_id. When it yields none, _id=NULL is never true and
    // the outer query returns no row.
    final String _sql = "select * from MeasureTable where _id=(select measure_id from CustomerMeasureTable where _id=? limit 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerMeasureId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "street_address");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfReportName = CursorUtil.getColumnIndexOrThrow(_cursor, "report_name");
      final int _cursorIndexOfCameraPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_position");
      final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
      final int _cursorIndexOfDiagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "diagram_url");
      final int _cursorIndexOfTilesFile = CursorUtil.getColumnIndexOrThrow(_cursor, "tiles_file");
      final int _cursorIndexOfIsAutosave = CursorUtil.getColumnIndexOrThrow(_cursor, "is_autosave");
      final Measure _result;
      // No row means one of the three null cases above.
      if (_cursor.moveToFirst()) {
        _result = new Measure();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setAddress(_cursor.getString(_cursorIndexOfAddress));
        _result.setCity(_cursor.getString(_cursorIndexOfCity));
        _result.setStreetAddress(_cursor.getString(_cursorIndexOfStreetAddress));
        _result.setState(_cursor.getString(_cursorIndexOfState));
        _result.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
        _result.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate)));
        _result.setPdfPath(_cursor.getString(_cursorIndexOfPdfPath));
        _result.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
        _result.setSavePath(_cursor.getString(_cursorIndexOfSavePath));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setReportName(_cursor.getString(_cursorIndexOfReportName));
        _result.setCameraPosition(DatabaseConverters.positionFromJson(_cursor.getString(_cursorIndexOfCameraPosition)));
        _result.setServerUrl(_cursor.getString(_cursorIndexOfServerUrl));
        _result.setDiagramUrl(_cursor.getString(_cursorIndexOfDiagramUrl));
        _result.setTilesFile(_cursor.getString(_cursorIndexOfTilesFile));
        _result.setAutosave(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsAutosave)));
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
   * Returns customer_id from a link row for this measure, or 0 when no link exists. With several
   * links, the lack of an ORDER BY leaves the choice to SQLite, and a stored customer_id of 0
   * cannot be told apart from a missing link.
   */
  @Override
  public int getCustomerIdByMeasureId(final int measureId) {
    final String _sql = "select customer_id from CustomerMeasureTable where measure_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, measureId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Reads the single selected column of the first row only.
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

  /**
   * Uses the same filter, paging and grouping as the name searches, but orders each group by the
   * stored date text ascending. That matches time order only as far as calendarToString's format
   * sorts correctly as text. NULL dates come first in a group.
   */
  @Override
  public Flowable<List<Measure>> searchByDateAsc(final String pattern, final int offset, final int limit) {
    final String _sql = "select * from MeasureTable where name like ? or address like ? or '%%'=? order by case when is_autosave then 0 when name LIKE 'Measurement%' THEN 1 ELSE 2 END, date asc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    _argIndex = 2;
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    _argIndex = 3;
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    // Same limit-then-offset binding as in searchByNameDesc.
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    // Only MeasureTable is watched, so a change elsewhere does not refresh this page.
    return RxRoom.createFlowable(__db, false, new String[]{"MeasureTable"}, new Callable<List<Measure>>() {
      @Override
      public List<Measure> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "street_address");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfReportName = CursorUtil.getColumnIndexOrThrow(_cursor, "report_name");
          final int _cursorIndexOfCameraPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_position");
          final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
          final int _cursorIndexOfDiagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "diagram_url");
          final int _cursorIndexOfTilesFile = CursorUtil.getColumnIndexOrThrow(_cursor, "tiles_file");
          final int _cursorIndexOfIsAutosave = CursorUtil.getColumnIndexOrThrow(_cursor, "is_autosave");
          final List<Measure> _result = new ArrayList<Measure>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Measure _item;
            _item = new Measure();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
            _item.setCity(_cursor.getString(_cursorIndexOfCity));
            _item.setStreetAddress(_cursor.getString(_cursorIndexOfStreetAddress));
            _item.setState(_cursor.getString(_cursorIndexOfState));
            _item.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
            _item.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate)));
            _item.setPdfPath(_cursor.getString(_cursorIndexOfPdfPath));
            _item.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
            _item.setSavePath(_cursor.getString(_cursorIndexOfSavePath));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setReportName(_cursor.getString(_cursorIndexOfReportName));
            _item.setCameraPosition(DatabaseConverters.positionFromJson(_cursor.getString(_cursorIndexOfCameraPosition)));
            _item.setServerUrl(_cursor.getString(_cursorIndexOfServerUrl));
            _item.setDiagramUrl(_cursor.getString(_cursorIndexOfDiagramUrl));
            _item.setTilesFile(_cursor.getString(_cursorIndexOfTilesFile));
            _item.setAutosave(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsAutosave)));
            _result.add(_item);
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

  /**
   * Emits all autosave rows whose report_name is NULL, empty, -1 or equal to savedFilter, and
   * emits again on each MeasureTable change. There is no paging and no ORDER BY.
   */
  @Override
  public Flowable<List<Measure>> getAutosaveForReport(final int savedFilter) {
    // The OR chain is in brackets so that is_autosave=1 applies to every alternative. Without the
    // brackets, AND would bind tighter and any row whose report_name matched a later alternative
    // would be returned whether or not it is an autosave.
    final String _sql = "select * from MeasureTable where  is_autosave=1 and (report_name is null or report_name='' or report_name=-1 or report_name=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // savedFilter is bound as an integer and compared with report_name, which the binders write as
    // text. Whether, say, '5' equals 5 then depends on the column affinity declared in the table
    // schema.
    _statement.bindLong(_argIndex, savedFilter);
    return RxRoom.createFlowable(__db, false, new String[]{"MeasureTable"}, new Callable<List<Measure>>() {
      @Override
      public List<Measure> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "street_address");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfReportName = CursorUtil.getColumnIndexOrThrow(_cursor, "report_name");
          final int _cursorIndexOfCameraPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_position");
          final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
          final int _cursorIndexOfDiagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "diagram_url");
          final int _cursorIndexOfTilesFile = CursorUtil.getColumnIndexOrThrow(_cursor, "tiles_file");
          final int _cursorIndexOfIsAutosave = CursorUtil.getColumnIndexOrThrow(_cursor, "is_autosave");
          // One Measure is built per autosave row, in the order SQLite returns them.
          final List<Measure> _result = new ArrayList<Measure>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Measure _item;
            _item = new Measure();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
            _item.setCity(_cursor.getString(_cursorIndexOfCity));
            _item.setStreetAddress(_cursor.getString(_cursorIndexOfStreetAddress));
            _item.setState(_cursor.getString(_cursorIndexOfState));
            _item.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
            _item.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate)));
            _item.setPdfPath(_cursor.getString(_cursorIndexOfPdfPath));
            _item.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
            _item.setSavePath(_cursor.getString(_cursorIndexOfSavePath));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setReportName(_cursor.getString(_cursorIndexOfReportName));
            _item.setCameraPosition(DatabaseConverters.positionFromJson(_cursor.getString(_cursorIndexOfCameraPosition)));
            _item.setServerUrl(_cursor.getString(_cursorIndexOfServerUrl));
            _item.setDiagramUrl(_cursor.getString(_cursorIndexOfDiagramUrl));
            _item.setTilesFile(_cursor.getString(_cursorIndexOfTilesFile));
            _item.setAutosave(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsAutosave)));
            _result.add(_item);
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

  /**
   * Overwrites the stored row that has this measure's id, inside a transaction of its own. If the
   * adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the write back.
   * The changed-row count from handle is discarded, so callers get no signal when the id matched
   * nothing.
   */
  @Override
  public void update(final Measure measure) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMeasure.handle(measure);
      // Must stay after the write and before endTransaction, which commits only when this call was
      // reached.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Synchronous single-row lookup by primary key, which returns null when the id is absent.
   */
  @Override
  public Measure getById(final int measureId) {
    final String _sql = "select * from MeasureTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, measureId);
    __db.assertNotSuspendingTransaction();
    // Same direct, uncopied cursor as the other blocking reads, closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "street_address");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfReportName = CursorUtil.getColumnIndexOrThrow(_cursor, "report_name");
      final int _cursorIndexOfCameraPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_position");
      final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
      final int _cursorIndexOfDiagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "diagram_url");
      final int _cursorIndexOfTilesFile = CursorUtil.getColumnIndexOrThrow(_cursor, "tiles_file");
      final int _cursorIndexOfIsAutosave = CursorUtil.getColumnIndexOrThrow(_cursor, "is_autosave");
      final Measure _result;
      if (_cursor.moveToFirst()) {
        _result = new Measure();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setAddress(_cursor.getString(_cursorIndexOfAddress));
        _result.setCity(_cursor.getString(_cursorIndexOfCity));
        _result.setStreetAddress(_cursor.getString(_cursorIndexOfStreetAddress));
        _result.setState(_cursor.getString(_cursorIndexOfState));
        _result.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
        _result.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate)));
        _result.setPdfPath(_cursor.getString(_cursorIndexOfPdfPath));
        _result.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
        _result.setSavePath(_cursor.getString(_cursorIndexOfSavePath));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setReportName(_cursor.getString(_cursorIndexOfReportName));
        _result.setCameraPosition(DatabaseConverters.positionFromJson(_cursor.getString(_cursorIndexOfCameraPosition)));
        _result.setServerUrl(_cursor.getString(_cursorIndexOfServerUrl));
        _result.setDiagramUrl(_cursor.getString(_cursorIndexOfDiagramUrl));
        _result.setTilesFile(_cursor.getString(_cursorIndexOfTilesFile));
        _result.setAutosave(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsAutosave)));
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
   * Returns true only when the row exists, has a camera position, has no image path and has
   * is_autosave 0. A missing row gives false.
   */
  @Override
  public boolean needsImage(final int measureId) {
    // camera_position not null is SQLite's NOTNULL test. The three conditions are combined in the
    // select list, so the cursor holds one 1 or 0 for the row, or no row at all when the id is
    // absent.
    final String _sql = "select camera_position not null and image_path is null and is_autosave=0 from MeasureTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, measureId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // Reads the single integer column, and any nonzero value means true.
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

  /**
   * Same as searchByNameDesc except names ascend within each group. NULL names sort first in a
   * group because SQLite orders NULL below any text.
   */
  @Override
  public Flowable<List<Measure>> searchByNameAsc(final String pattern, final int offset, final int limit) {
    final String _sql = "select * from MeasureTable where name like ? or address like ? or '%%'=? order by case when is_autosave then 0 when name LIKE 'Measurement%' THEN 1 ELSE 2 END, name asc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    _argIndex = 2;
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    _argIndex = 3;
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    // Limit is bound before offset to match the SQL, for example limit 25 and offset 0 for the
    // first page of 25.
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    return RxRoom.createFlowable(__db, false, new String[]{"MeasureTable"}, new Callable<List<Measure>>() {
      @Override
      public List<Measure> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "street_address");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfReportName = CursorUtil.getColumnIndexOrThrow(_cursor, "report_name");
          final int _cursorIndexOfCameraPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_position");
          final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
          final int _cursorIndexOfDiagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "diagram_url");
          final int _cursorIndexOfTilesFile = CursorUtil.getColumnIndexOrThrow(_cursor, "tiles_file");
          final int _cursorIndexOfIsAutosave = CursorUtil.getColumnIndexOrThrow(_cursor, "is_autosave");
          final List<Measure> _result = new ArrayList<Measure>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Measure _item;
            _item = new Measure();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
            _item.setCity(_cursor.getString(_cursorIndexOfCity));
            _item.setStreetAddress(_cursor.getString(_cursorIndexOfStreetAddress));
            _item.setState(_cursor.getString(_cursorIndexOfState));
            _item.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
            _item.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate)));
            _item.setPdfPath(_cursor.getString(_cursorIndexOfPdfPath));
            _item.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
            _item.setSavePath(_cursor.getString(_cursorIndexOfSavePath));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setReportName(_cursor.getString(_cursorIndexOfReportName));
            _item.setCameraPosition(DatabaseConverters.positionFromJson(_cursor.getString(_cursorIndexOfCameraPosition)));
            _item.setServerUrl(_cursor.getString(_cursorIndexOfServerUrl));
            _item.setDiagramUrl(_cursor.getString(_cursorIndexOfDiagramUrl));
            _item.setTilesFile(_cursor.getString(_cursorIndexOfTilesFile));
            _item.setAutosave(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsAutosave)));
            _result.add(_item);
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

  /**
   * Newest-first as far as the stored date text sorts correctly, with NULL dates last in each
   * group.
   */
  @Override
  public Flowable<List<Measure>> searchByDateDesc(final String pattern, final int offset, final int limit) {
    final String _sql = "select * from MeasureTable where name like ? or address like ? or '%%'=? order by case when is_autosave then 0 when name LIKE 'Measurement%' THEN 1 ELSE 2 END, date desc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    _argIndex = 2;
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    _argIndex = 3;
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    // Same limit-then-offset binding as the other searches.
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    return RxRoom.createFlowable(__db, false, new String[]{"MeasureTable"}, new Callable<List<Measure>>() {
      @Override
      public List<Measure> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "street_address");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "save_path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfReportName = CursorUtil.getColumnIndexOrThrow(_cursor, "report_name");
          final int _cursorIndexOfCameraPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_position");
          final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
          final int _cursorIndexOfDiagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "diagram_url");
          final int _cursorIndexOfTilesFile = CursorUtil.getColumnIndexOrThrow(_cursor, "tiles_file");
          final int _cursorIndexOfIsAutosave = CursorUtil.getColumnIndexOrThrow(_cursor, "is_autosave");
          final List<Measure> _result = new ArrayList<Measure>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Measure _item;
            _item = new Measure();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
            _item.setCity(_cursor.getString(_cursorIndexOfCity));
            _item.setStreetAddress(_cursor.getString(_cursorIndexOfStreetAddress));
            _item.setState(_cursor.getString(_cursorIndexOfState));
            _item.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
            _item.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate)));
            _item.setPdfPath(_cursor.getString(_cursorIndexOfPdfPath));
            _item.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
            _item.setSavePath(_cursor.getString(_cursorIndexOfSavePath));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setReportName(_cursor.getString(_cursorIndexOfReportName));
            _item.setCameraPosition(DatabaseConverters.positionFromJson(_cursor.getString(_cursorIndexOfCameraPosition)));
            _item.setServerUrl(_cursor.getString(_cursorIndexOfServerUrl));
            _item.setDiagramUrl(_cursor.getString(_cursorIndexOfDiagramUrl));
            _item.setTilesFile(_cursor.getString(_cursorIndexOfTilesFile));
            _item.setAutosave(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsAutosave)));
            _result.add(_item);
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

  /**
   * Blocking count of all rows, autosaves included, whose name alone matches the LIKE pattern.
   * count(*) always yields one row, and a null pattern gives 0.
   */
  @Override
  public int countByFilter(final String nameFilterPattern) {
    final String _sql = "select count(*) from MeasureTable where name like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nameFilterPattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameFilterPattern);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) always returns a row, so the 0 branch covers only an empty cursor.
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

  /**
   * Adds the measure as a new row in a transaction of its own. The assigned row id is not returned
   * and is not written back into the passed object, so a caller that needs it should use
   * insertAndGetId.
   */
  @Override
  public void insert(final Measure measure) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // This binds every field of the given measure to the INSERT above.
      __insertionAdapterOfMeasure.insert(measure);
      // Reached only if the insert did not throw. Otherwise endTransaction rolls back and the
      // exception propagates.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts like insert and returns the row id SQLite assigned. Update and delete both match on
   * _id, so this id must be stored on the Measure before calling either of them.
   */
  @Override
  public long insertAndGetId(final Measure measure) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfMeasure.insertAndReturnId(measure);
      __db.setTransactionSuccessful();
      // The return inside try still runs finally, so endTransaction commits before the caller
      // receives the id.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns true only when the row exists and is_autosave equals 1. == is SQLite's synonym for =.
   */
  @Override
  public boolean isAutosave(final int id) {
    final String _sql = "select is_autosave==1 from MeasureTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        // A result of 0, or no row at all, gives false.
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

  /**
   * BaseTable-typed entry point. The cast throws ClassCastException for any other BaseTable
   * subtype before any database work is done.
   */
  @Override
  public void delete(final BaseTable value) {
    delete((Measure) value);
  }

  /**
   * Forwards this DAO and the value to MeasureDaoHelpers, unlike insert(BaseTable) below, which
   * calls insertAndGetId directly.
   */
  @Override
  public long insertAndReturnId(final BaseTable value) {
    return MeasureDaoHelpers.insertAndGetId(this, value);
  }

  /**
   * Applies the same cast rule as delete(BaseTable) and returns the new row id from
   * insertAndGetId.
   */
  @Override
  public long insert(final BaseTable value) {
    return insertAndGetId((Measure) value);
  }

  /**
   * Casts and forwards to update(Measure), which carries its own transaction.
   */
  @Override
  public void update(final BaseTable value) {
    update((Measure) value);
  }

  /**
   * Removes the row whose _id equals value's id, inside a transaction of its own. Deleting an
   * already-removed or never-saved Measure changes nothing and raises no error.
   */
  @Override
  public void delete(final Measure value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds only the id through the deletion adapter and runs the DELETE. Its row count
      // is not used.
      __deletionAdapterOfMeasure.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
