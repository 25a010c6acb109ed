/*
 * Stores and reads inspections, their lettered sections, the photos attached to each section, and
 * reusable description texts in SQLite through the Room library. The constructor builds insert,
 * update and delete adapters for the entity types, plus shared prepared statements, all bound to
 * the one RoomDatabase held in __db, and the DAO methods below reuse them. Every write runs
 * between beginTransaction, setTransactionSuccessful and endTransaction, so a statement that
 * throws is rolled back instead of committed. One-shot reads run a pooled RoomSQLiteQuery once and
 * release it in a finally block. The observe and find-all methods wrap the same cursor-to-object
 * mapping in a Flowable or LiveData that re-runs whenever one of the named tables changes. Rows
 * are mapped by looking up each column by name, so the SQL column names and aliases must match the
 * names looked up.
 */
package org.peltaren.core.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Description;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.model.InspectionSection;
import org.peltaren.core.model.PropertyReport;
import org.peltaren.core.model.SectionItem;
import org.peltaren.core.model.SectionPhoto;
import org.peltaren.core.model.SectionPhotoInfo;

/**
 * Implements the InspectionDao contract by running fixed SQL against four tables (Inspection,
 * Section, SectionPhoto and Description). It holds no state of its own apart from the database and
 * the reusable statements built in the constructor.
 */
public final class InspectionDaoImpl implements InspectionDao {
  /**
   * The single database that every adapter, shared statement and query in the class runs against.
   * A transaction opened on it covers whichever adapter or statement runs before endTransaction.
   */
  private final RoomDatabase __db;

  /**
   * Writes a full Inspection row with INSERT OR ABORT. If a row with the same nonzero _id already
   * exists, the insert throws and the surrounding transaction rolls back instead of overwriting
   * that row.
   */
  private final EntityInsertionAdapter<InspectionEntity> __insertionAdapterOfInspectionEntity;

  private final EntityInsertionAdapter<Description> __insertionAdapterOfDescription;

  private final EntityInsertionAdapter<InspectionSection> __insertionAdapterOfInspectionSection;

  /**
   * Unlike the other insert adapters, this one uses INSERT OR REPLACE. Inserting a SectionPhoto
   * whose _id already exists therefore replaces the stored row instead of failing.
   */
  private final EntityInsertionAdapter<SectionPhoto> __insertionAdapterOfSectionPhoto;

  /**
   * The delete adapters match on the primary key only; every other field of the passed entity is
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<InspectionEntity> __deletionAdapterOfInspectionEntity;

  private final EntityDeletionOrUpdateAdapter<Description> __deletionAdapterOfDescription;

  private final EntityDeletionOrUpdateAdapter<InspectionSection> __deletionAdapterOfInspectionSection;

  /**
   * The update adapters rewrite every column of the row whose _id equals the entity's id. A field
   * left unset on the entity overwrites the stored value rather than being skipped.
   */
  private final EntityDeletionOrUpdateAdapter<InspectionEntity> __updateAdapterOfInspectionEntity;

  private final EntityDeletionOrUpdateAdapter<Description> __updateAdapterOfDescription;

  private final EntityDeletionOrUpdateAdapter<InspectionSection> __updateAdapterOfInspectionSection;

  private final EntityDeletionOrUpdateAdapter<SectionPhoto> __updateAdapterOfSectionPhoto;

  /**
   * Each shared statement is handed out by acquire and must be handed back with release in a
   * finally block so it can be reused by the next call of the same method.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSectionPhoto;

  private final SharedSQLiteStatement __preparedStmtOfDeleteInspectionById;

  /**
   * Removes all sections of one inspection at once, filtering on inspection_id rather than on a
   * section's own _id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSectionsByInspection;

  /**
   * Removes all inspections of one customer, filtering on customer_id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteInspectionsByCustomer;

  /**
   * Changes a single column of one photo, unlike the full-row photo update adapter.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSectionPhotoDescription;

  /**
   * Prepares every adapter and shared statement against the given database. No SQL runs here; each
   * object only supplies its query text and, for the adapters, its binding logic.
   */
  public InspectionDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInspectionEntity = new EntityInsertionAdapter<InspectionEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity that has never been saved
        // inserts NULL for _id instead of a literal 0. A nonzero id such as 17 is inserted as 17.
        return "INSERT OR ABORT INTO `Inspection` (`_id`,`customer_id`,`name`,`section_mode`,`section_id`,`sections_image_path`,`sections_save_path`,`street_address`,`second_street_address`,`city`,`state`,`country_name`,`zip_code`,`latitude`,`longitude`,`date`,`pdf_path`,`inspector_name`,`inspector_company`,`stories_num`,`roof_age`,`last_repair_month`,`last_repair_year`,`roof_material`,`front_photo`,`scope`,`history`,`condition`,`workmanship`,`recommendations`,`other`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final InspectionEntity entity) {
        // Placeholders are positional: index 1 is _id and each later index follows the column
        // order of the INSERT text. Adding or reordering a column means changing both the query
        // and every bind index after it.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCustomerId());
        // This string, like the other reference-typed fields below, is bound as SQL NULL when
        // absent, because bindString is not given null.
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        // Section mode and section id come from primitive getters, so they are always bound as
        // numbers and never stored as NULL.
        statement.bindLong(4, entity.getSectionMode());
        statement.bindLong(5, entity.getSectionId());
        if (entity.getSectionsImagePath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSectionsImagePath());
        }
        if (entity.getSectionsSavePath() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSectionsSavePath());
        }
        if (entity.getStreetAddress() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getStreetAddress());
        }
        if (entity.getSecondStreetAddress() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSecondStreetAddress());
        }
        if (entity.getCity() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getCity());
        }
        if (entity.getState() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getState());
        }
        if (entity.getCountryName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCountryName());
        }
        if (entity.getZipCode() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getZipCode());
        }
        // Latitude and longitude are bound as doubles with no null branch, so these columns always
        // receive a number.
        statement.bindDouble(14, entity.getLatitude());
        statement.bindDouble(15, entity.getLongitude());
        final String _tmp;
        // The Calendar is stored as text produced by DatabaseConverters. When the converter
        // returns null, the column is bound as NULL. The read paths turn the text back with
        // stringToCalendar.
        _tmp = DatabaseConverters.calendarToString(entity.getDate());
        if (_tmp == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp);
        }
        if (entity.getPdfPath() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getPdfPath());
        }
        if (entity.getInspectorName() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getInspectorName());
        }
        if (entity.getInspectorCompany() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getInspectorCompany());
        }
        // Stories and roof age are primitives and are bound the same way as the section fields,
        // with no NULL case.
        statement.bindLong(20, entity.getStoriesNum());
        statement.bindLong(21, entity.getRoofAge());
        // The last-repair month and year are nullable Integers. A missing value is stored as NULL
        // rather than 0, and the read paths keep that distinction with an isNull check.
        if (entity.getLastRepairMonth() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, entity.getLastRepairMonth());
        }
        if (entity.getLastRepairYear() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getLastRepairYear());
        }
        if (entity.getRoofMaterial() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getRoofMaterial());
        }
        if (entity.getFrontPhoto() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getFrontPhoto());
        }
        if (entity.getScope() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getScope());
        }
        if (entity.getHistory() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getHistory());
        }
        if (entity.getCondition() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getCondition());
        }
        if (entity.getWorkmanship() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getWorkmanship());
        }
        if (entity.getRecommendations() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getRecommendations());
        }
        if (entity.getOther() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getOther());
        }
      }
    };
    // Description rows carry a title, a text and a numeric category. The same nullif rule applies
    // to _id.
    this.__insertionAdapterOfDescription = new EntityInsertionAdapter<Description>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Description` (`_id`,`title`,`text`,`description_category`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Description entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getText() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getText());
        }
        // The category is bound as a plain number with no null case.
        statement.bindLong(4, entity.getCategory());
      }
    };
    // A section stores the id of its inspection in inspection_id, which the finder, count and
    // delete statements below filter on.
    this.__insertionAdapterOfInspectionSection = new EntityInsertionAdapter<InspectionSection>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Section` (`_id`,`inspection_id`,`title`,`letter`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final InspectionSection entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getInspectionId());
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        if (entity.getLetter() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLetter());
        }
      }
    };
    this.__insertionAdapterOfSectionPhoto = new EntityInsertionAdapter<SectionPhoto>(__db) {
      @Override
      public String createQuery() {
        // Because of OR REPLACE, a photo saved again with its existing nonzero _id overwrites the
        // old row. Id 0 still becomes NULL and adds a new row.
        return "INSERT OR REPLACE INTO `SectionPhoto` (`_id`,`section_id`,`image_path`,`description`,`title`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SectionPhoto entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getSectionId());
        if (entity.getImagePath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getImagePath());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDescription());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitle());
        }
      }
    };
    // Binds only the entity's id to the single placeholder in the WHERE clause.
    this.__deletionAdapterOfInspectionEntity = new EntityDeletionOrUpdateAdapter<InspectionEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Inspection` WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final InspectionEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__deletionAdapterOfDescription = new EntityDeletionOrUpdateAdapter<Description>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Description` WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Description entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__deletionAdapterOfInspectionSection = new EntityDeletionOrUpdateAdapter<InspectionSection>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Section` WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final InspectionSection entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfInspectionEntity = new EntityDeletionOrUpdateAdapter<InspectionEntity>(__db) {
      @Override
      public String createQuery() {
        // _id also appears in the SET list and is bound to the same id as the WHERE clause. The
        // key is rewritten to itself, so this adapter never changes a row's id.
        return "UPDATE OR ABORT `Inspection` SET `_id` = ?,`customer_id` = ?,`name` = ?,`section_mode` = ?,`section_id` = ?,`sections_image_path` = ?,`sections_save_path` = ?,`street_address` = ?,`second_street_address` = ?,`city` = ?,`state` = ?,`country_name` = ?,`zip_code` = ?,`latitude` = ?,`longitude` = ?,`date` = ?,`pdf_path` = ?,`inspector_name` = ?,`inspector_company` = ?,`stories_num` = ?,`roof_age` = ?,`last_repair_month` = ?,`last_repair_year` = ?,`roof_material` = ?,`front_photo` = ?,`scope` = ?,`history` = ?,`condition` = ?,`workmanship` = ?,`recommendations` = ?,`other` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final InspectionEntity entity) {
        // Indexes 1 to 31 mirror the insert binding exactly, so the two binders must be changed
        // together when a column is added.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCustomerId());
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        statement.bindLong(4, entity.getSectionMode());
        statement.bindLong(5, entity.getSectionId());
        if (entity.getSectionsImagePath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSectionsImagePath());
        }
        if (entity.getSectionsSavePath() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSectionsSavePath());
        }
        if (entity.getStreetAddress() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getStreetAddress());
        }
        if (entity.getSecondStreetAddress() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSecondStreetAddress());
        }
        if (entity.getCity() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getCity());
        }
        if (entity.getState() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getState());
        }
        if (entity.getCountryName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCountryName());
        }
        if (entity.getZipCode() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getZipCode());
        }
        statement.bindDouble(14, entity.getLatitude());
        statement.bindDouble(15, entity.getLongitude());
        final String _tmp;
        _tmp = DatabaseConverters.calendarToString(entity.getDate());
        if (_tmp == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp);
        }
        if (entity.getPdfPath() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getPdfPath());
        }
        if (entity.getInspectorName() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getInspectorName());
        }
        if (entity.getInspectorCompany() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getInspectorCompany());
        }
        statement.bindLong(20, entity.getStoriesNum());
        statement.bindLong(21, entity.getRoofAge());
        if (entity.getLastRepairMonth() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, entity.getLastRepairMonth());
        }
        if (entity.getLastRepairYear() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getLastRepairYear());
        }
        if (entity.getRoofMaterial() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getRoofMaterial());
        }
        if (entity.getFrontPhoto() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getFrontPhoto());
        }
        if (entity.getScope() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getScope());
        }
        if (entity.getHistory() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getHistory());
        }
        if (entity.getCondition() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getCondition());
        }
        if (entity.getWorkmanship() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getWorkmanship());
        }
        if (entity.getRecommendations() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getRecommendations());
        }
        if (entity.getOther() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getOther());
        }
        // Index 32 is the WHERE placeholder; it repeats the id bound at index 1 to pick the row
        // being rewritten.
        statement.bindLong(32, entity.getId());
      }
    };
    this.__updateAdapterOfDescription = new EntityDeletionOrUpdateAdapter<Description>(__db) {
      @Override
      public String createQuery() {
        // Uses the same SET-the-key-to-itself pattern as the inspection update, here over four
        // columns plus the WHERE id.
        return "UPDATE OR ABORT `Description` SET `_id` = ?,`title` = ?,`text` = ?,`description_category` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Description entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getText() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getText());
        }
        statement.bindLong(4, entity.getCategory());
        // Index 5 is the WHERE _id, the same id as index 1.
        statement.bindLong(5, entity.getId());
      }
    };
    this.__updateAdapterOfInspectionSection = new EntityDeletionOrUpdateAdapter<InspectionSection>(__db) {
      @Override
      public String createQuery() {
        // Rewrites title, letter and inspection_id. Changing inspection_id on the entity therefore
        // moves the section to another inspection.
        return "UPDATE OR ABORT `Section` SET `_id` = ?,`inspection_id` = ?,`title` = ?,`letter` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final InspectionSection entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getInspectionId());
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        if (entity.getLetter() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLetter());
        }
        // Index 5 selects the section row and repeats the id bound at index 1.
        statement.bindLong(5, entity.getId());
      }
    };
    this.__updateAdapterOfSectionPhoto = new EntityDeletionOrUpdateAdapter<SectionPhoto>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT on update means a constraint conflict fails the statement, and the caller's
        // transaction is rolled back.
        return "UPDATE OR ABORT `SectionPhoto` SET `_id` = ?,`section_id` = ?,`image_path` = ?,`description` = ?,`title` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SectionPhoto entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getSectionId());
        if (entity.getImagePath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getImagePath());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDescription());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitle());
        }
        // Index 6 selects the row. A photo whose id matches no row updates nothing and raises no
        // error.
        statement.bindLong(6, entity.getId());
      }
    };
    // The shared statements below take their arguments positionally and are each acquired and
    // released around a single execution.
    this.__preparedStmtOfDeleteSectionPhoto = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from SectionPhoto where _id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteInspectionById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Inspection where _id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSectionsByInspection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Section where inspection_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteInspectionsByCustomer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Inspection where customer_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSectionPhotoDescription = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new description and placeholder 2 the photo id, matching the bind
        // order in updateSectionPhotoDescription.
        final String _query = "update SectionPhoto set description=? where _id=?";
        return _query;
      }
    };
  }

  /**
   * Inserts a new Description in its own transaction. The generated key is discarded; callers that
   * need the id use insertDescriptionId.
   */
  @Override
  public void addDescription(final Description description) {
    // Guards this blocking call against being made from inside a suspending Room transaction,
    // which Room reports by throwing.
    __db.assertNotSuspendingTransaction();
    // The transaction is marked successful only after insert returns normally. An exception leaves
    // it unmarked, so endTransaction in the finally block rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDescription.insert(description);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Emits every Description row, then emits again each time a write invalidates the Description
   * table. The query has no ORDER BY, so row order is whatever SQLite returns.
   */
  @Override
  public Flowable<List<Description>> findAllDescriptions() {
    final String _sql = "select * from Description";
    // The query is acquired once, when the Flowable is built, and reused for every re-run. It is
    // released only in the callable's finalize, not after each emission.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query runs outside a transaction. The array lists the tables whose changes
    // trigger a new query and emission.
    return RxRoom.createFlowable(__db, false, new String[] {"Description"}, new Callable<List<Description>>() {
      @Override
      public List<Description> call() throws Exception {
        // A fresh cursor is opened for each emission and closed in the finally block below, while
        // the pooled query itself stays alive.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfDescriptionCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "description_category");
          // The list is presized from the cursor count. Each row becomes a new Description filled
          // through column indexes looked up once, by name, before the loop.
          final List<Description> _result = new ArrayList<Description>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Description _item;
            _item = new Description();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setText(_cursor.getString(_cursorIndexOfText));
            _item.setCategory(_cursor.getInt(_cursorIndexOfDescriptionCategory));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query when the callable is garbage collected, because the Flowable may
      // re-run it at any time before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Rewrites all columns of the photo whose _id matches. handle reports how many rows changed, but
   * the count is dropped here, so a missing photo goes unnoticed.
   */
  @Override
  public void updateSectionPhoto(final SectionPhoto sectionPhoto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSectionPhoto.handle(sectionPhoto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts with OR ABORT. If a nonzero id collides with an existing row, the insert throws and
   * the transaction rolls back.
   */
  @Override
  public void addInspection(final InspectionEntity inspection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInspectionEntity.insert(inspection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The title goes to LIKE unchanged, so the caller supplies any % or _ wildcards. For example,
   * "roof%" matches titles starting with roof, ignoring ASCII case as SQLite LIKE does by default.
   * Results are sorted by title in ascending order.
   */
  @Override
  public Flowable<List<Description>> findDescriptionsByTitle(final String title) {
    final String _sql = "select * from Description where title like ? order by title asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null title binds NULL. LIKE NULL is never true, so the Flowable then emits empty lists.
    if (title == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, title);
    }
    // The bound title is fixed for the life of this Flowable. Watching a different title needs a
    // new call.
    return RxRoom.createFlowable(__db, false, new String[] {"Description"}, new Callable<List<Description>>() {
      @Override
      public List<Description> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfDescriptionCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "description_category");
          final List<Description> _result = new ArrayList<Description>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Description _item;
            _item = new Description();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setText(_cursor.getString(_cursorIndexOfText));
            _item.setCategory(_cursor.getInt(_cursorIndexOfDescriptionCategory));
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
   * Sets one photo's description by id. A null description clears the column to NULL, and an
   * unknown id changes nothing.
   */
  @Override
  public void updateSectionPhotoDescription(final long photoId, final String description) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction starts. It is released after the
    // transaction ends, in the finally block, even when executeUpdateDelete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSectionPhotoDescription.acquire();
    if (description == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, description);
    }
    // The photo id goes to placeholder 2 because the new text occupies placeholder 1 in the SET
    // clause.
    _stmt.bindLong(2, photoId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSectionPhotoDescription.release(_stmt);
    }
  }

  /**
   * Rewrites title, letter and inspection_id of the section whose id matches, inside its own
   * transaction.
   */
  @Override
  public void updateSection(final InspectionSection section) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfInspectionSection.handle(section);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Loads every inspection of one customer, with all columns, on the calling thread. Returns an
   * empty list when none match; the query fixes no order.
   */
  @Override
  public List<InspectionEntity> findInspectionsByCustomer(final int customerId) {
    final String _sql = "select * from Inspection where customer_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    __db.assertNotSuspendingTransaction();
    // Unlike the observe methods, the cursor is read immediately. Both the cursor and the pooled
    // query are released in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSectionMode = CursorUtil.getColumnIndexOrThrow(_cursor, "section_mode");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfSectionsImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "sections_image_path");
      final int _cursorIndexOfSectionsSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "sections_save_path");
      final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "street_address");
      final int _cursorIndexOfSecondStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "second_street_address");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
      final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
      final int _cursorIndexOfInspectorName = CursorUtil.getColumnIndexOrThrow(_cursor, "inspector_name");
      final int _cursorIndexOfInspectorCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "inspector_company");
      final int _cursorIndexOfStoriesNum = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_num");
      final int _cursorIndexOfRoofAge = CursorUtil.getColumnIndexOrThrow(_cursor, "roof_age");
      final int _cursorIndexOfLastRepairMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "last_repair_month");
      final int _cursorIndexOfLastRepairYear = CursorUtil.getColumnIndexOrThrow(_cursor, "last_repair_year");
      final int _cursorIndexOfRoofMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "roof_material");
      final int _cursorIndexOfFrontPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "front_photo");
      final int _cursorIndexOfScope = CursorUtil.getColumnIndexOrThrow(_cursor, "scope");
      final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "history");
      final int _cursorIndexOfCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "condition");
      final int _cursorIndexOfWorkmanship = CursorUtil.getColumnIndexOrThrow(_cursor, "workmanship");
      final int _cursorIndexOfRecommendations = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendations");
      final int _cursorIndexOfOther = CursorUtil.getColumnIndexOrThrow(_cursor, "other");
      // Every column is looked up by name before the loop. A select * that lacks one of these
      // columns throws IllegalArgumentException rather than mapping the row partly.
      final List<InspectionEntity> _result = new ArrayList<InspectionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InspectionEntity _item;
        _item = new InspectionEntity();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        // customer_id, section_mode and section_id are read as int while _id is read as long,
        // matching the types the setters take.
        _item.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setSectionMode(_cursor.getInt(_cursorIndexOfSectionMode));
        _item.setSectionId(_cursor.getInt(_cursorIndexOfSectionId));
        _item.setSectionsImagePath(_cursor.getString(_cursorIndexOfSectionsImagePath));
        _item.setSectionsSavePath(_cursor.getString(_cursorIndexOfSectionsSavePath));
        _item.setStreetAddress(_cursor.getString(_cursorIndexOfStreetAddress));
        _item.setSecondStreetAddress(_cursor.getString(_cursorIndexOfSecondStreetAddress));
        _item.setCity(_cursor.getString(_cursorIndexOfCity));
        _item.setState(_cursor.getString(_cursorIndexOfState));
        _item.setCountryName(_cursor.getString(_cursorIndexOfCountryName));
        _item.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
        _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        // Date text is turned back into a Calendar by the same converter class that wrote it.
        _item.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate)));
        _item.setPdfPath(_cursor.getString(_cursorIndexOfPdfPath));
        _item.setInspectorName(_cursor.getString(_cursorIndexOfInspectorName));
        _item.setInspectorCompany(_cursor.getString(_cursorIndexOfInspectorCompany));
        _item.setStoriesNum(_cursor.getInt(_cursorIndexOfStoriesNum));
        _item.setRoofAge(_cursor.getInt(_cursorIndexOfRoofAge));
        // isNull is checked first because getInt would yield a number for a NULL column, while the
        // entity expects null for an unknown month or year.
        final Integer _tmpLastRepairMonth;
        if (_cursor.isNull(_cursorIndexOfLastRepairMonth)) {
          _tmpLastRepairMonth = null;
        } else {
          _tmpLastRepairMonth = _cursor.getInt(_cursorIndexOfLastRepairMonth);
        }
        _item.setLastRepairMonth(_tmpLastRepairMonth);
        final Integer _tmpLastRepairYear;
        if (_cursor.isNull(_cursorIndexOfLastRepairYear)) {
          _tmpLastRepairYear = null;
        } else {
          _tmpLastRepairYear = _cursor.getInt(_cursorIndexOfLastRepairYear);
        }
        _item.setLastRepairYear(_tmpLastRepairYear);
        _item.setRoofMaterial(_cursor.getString(_cursorIndexOfRoofMaterial));
        _item.setFrontPhoto(_cursor.getString(_cursorIndexOfFrontPhoto));
        _item.setScope(_cursor.getString(_cursorIndexOfScope));
        _item.setHistory(_cursor.getString(_cursorIndexOfHistory));
        _item.setCondition(_cursor.getString(_cursorIndexOfCondition));
        _item.setWorkmanship(_cursor.getString(_cursorIndexOfWorkmanship));
        _item.setRecommendations(_cursor.getString(_cursorIndexOfRecommendations));
        _item.setOther(_cursor.getString(_cursorIndexOfOther));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to the pool, on both the normal and
      // the exceptional path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the photo with the given id, or null when no row matches.
   */
  @Override
  public SectionPhoto findSectionPhotoById(final long sectionPhotoId) {
    final String _sql = "select * from SectionPhoto where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionPhotoId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      SectionPhoto _result = null;
      // moveToFirst returns false on an empty cursor, which leaves the result null. Only the first
      // row is read even if more were returned.
      if (_cursor.moveToFirst()) {
        _result = new SectionPhoto();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setSectionId(_cursor.getLong(_cursorIndexOfSectionId));
        _result.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all sections of one inspection, or an empty list. The query fixes no order.
   */
  @Override
  public List<InspectionSection> findSectionsByInspection(final long id) {
    final String _sql = "select * from Section where inspection_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfInspectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
      final List<InspectionSection> _result = new ArrayList<InspectionSection>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InspectionSection _item;
        _item = new InspectionSection();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setInspectionId(_cursor.getLong(_cursorIndexOfInspectionId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setLetter(_cursor.getString(_cursorIndexOfLetter));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts a Description and returns the rowid SQLite reports for the new row, which the caller
   * can pass to findDescriptionById.
   */
  @Override
  public long insertDescriptionId(final Description description) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDescription.insertAndReturnId(description);
      // The id is captured before the transaction is marked successful. The value is returned only
      // if endTransaction in the finally block completes without throwing.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every section of an inspection in one statement. This statement writes only the
   * Section table, not the photos of those sections.
   */
  @Override
  public void deleteSectionsByInspection(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSectionsByInspection.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSectionsByInspection.release(_stmt);
    }
  }

  /**
   * Rewrites every column of the inspection whose id matches, through the 32-placeholder update
   * adapter.
   */
  @Override
  public void updateInspection(final InspectionEntity inspection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfInspectionEntity.handle(inspection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Emits one SectionPhotoInfo per photo in any section of the inspection, and re-runs when either
   * SectionPhoto or Section changes. Sections without photos produce no row because the two tables
   * are joined with an inner join.
   */
  @Override
  public Flowable<List<SectionPhotoInfo>> observeSectionPhotoSummaries(final long inspectionId) {
    // photoPosition numbers each photo within its own section: it counts that section's photos
    // with a smaller _id and adds 1. For photos 5, 9 and 12 in one section, photo 9 counts one
    // smaller id and gets position 2, and photo 12 gets 3.
    final String _sql = "select Section._id, Section.title, Section.letter, SectionPhoto.title as photo_title, SectionPhoto.image_path, SectionPhoto.description, (select count(_id) + 1 from SectionPhoto as SP where SP.section_id=Section._id and SP._id<SectionPhoto._id) as photoPosition from Section, SectionPhoto where Section.inspection_id=? and SectionPhoto.section_id=Section._id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, inspectionId);
    // Both tables are watched because the result depends on section titles and letters as well as
    // on the photos.
    return RxRoom.createFlowable(__db, false, new String[] {"SectionPhoto","Section"}, new Callable<List<SectionPhotoInfo>>() {
      @Override
      public List<SectionPhotoInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // _id, title and letter come from Section. The photo's title is read through its alias
          // photo_title so that the two title columns do not collide.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
          final int _cursorIndexOfTitle_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_title");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfPhotoPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPosition");
          final List<SectionPhotoInfo> _result = new ArrayList<SectionPhotoInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SectionPhotoInfo _item;
            _item = new SectionPhotoInfo();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setLetter(_cursor.getString(_cursorIndexOfLetter));
            _item.setPhotoTitle(_cursor.getString(_cursorIndexOfTitle_1));
            _item.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setPhotoPosition(_cursor.getInt(_cursorIndexOfPhotoPosition));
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
   * Counts the sections of an inspection on the calling thread. An inspection with no sections, or
   * an unknown id, gives 0.
   */
  @Override
  public int countSectionsByInspection(final long inspectionId) {
    final String _sql = "select count(*) from Section where inspection_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, inspectionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) without GROUP BY yields exactly one row, so the else branch only guards an empty
      // cursor.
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
   * Inserts a section and discards the generated key; insertSection is the variant that returns
   * it.
   */
  @Override
  public void addSection(final InspectionSection section) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInspectionSection.insert(section);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every inspection row carrying the customer id in one statement. Only the Inspection
   * table is written.
   */
  @Override
  public void deleteInspectionsByCustomer(final int customerId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInspectionsByCustomer.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, customerId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteInspectionsByCustomer.release(_stmt);
    }
  }

  /**
   * Tells whether a section has at least one photo. A section without photos, or an unknown
   * section id, gives false.
   */
  @Override
  public boolean hasPhotos(final long sectionId) {
    // count(_id) > 0 evaluates to 1 or 0. The mapping below turns that into a boolean by comparing
    // with 0.
    final String _sql = "select count(_id) > 0 from SectionPhoto where section_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionId);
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

  /**
   * LiveData of report rows for one customer. It reads only the ten listed columns instead of the
   * full inspection row, and refreshes when the Inspection table changes.
   */
  @Override
  public LiveData<List<PropertyReport>> observeInspectionSummaries(final int customerId) {
    final String _sql = "select _id, customer_id, name, date, pdf_path, street_address, city, state, country_name, zip_code from Inspection where customer_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    // The callable runs again after each invalidation of the Inspection table. The customer id
    // bound above stays fixed for this LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Inspection"}, false, new Callable<List<PropertyReport>>() {
      @Override
      public List<PropertyReport> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
          final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "street_address");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
          // Only the selected columns are looked up and set; the remaining PropertyReport fields
          // keep their default values.
          final List<PropertyReport> _result = new ArrayList<PropertyReport>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PropertyReport _item;
            _item = new PropertyReport();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            // The date is parsed with the same converter as findInspectionById, so a report and
            // the full inspection see the same Calendar for one row.
            _item.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate)));
            _item.setPdfPath(_cursor.getString(_cursorIndexOfPdfPath));
            _item.setStreetAddress(_cursor.getString(_cursorIndexOfStreetAddress));
            _item.setCity(_cursor.getString(_cursorIndexOfCity));
            _item.setState(_cursor.getString(_cursorIndexOfState));
            _item.setCountryName(_cursor.getString(_cursorIndexOfCountryName));
            _item.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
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
   * Inserts a section with OR ABORT and returns the rowid SQLite reports for it, for example to
   * attach photos through their section_id.
   */
  @Override
  public long insertSection(final InspectionSection section) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfInspectionSection.insertAndReturnId(section);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The photo adapter uses OR REPLACE, so passing a photo with an existing nonzero id replaces
   * that row. The returned value is the rowid of the replacing row.
   */
  @Override
  public long insertSectionPhoto(final SectionPhoto sectionPhoto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfSectionPhoto.insertAndReturnId(sectionPhoto);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts an inspection and returns the rowid SQLite reports. A collision on a nonzero id throws
   * and rolls back like addInspection.
   */
  @Override
  public long insertInspectionId(final InspectionEntity inspection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfInspectionEntity.insertAndReturnId(inspection);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Builds one flat list for an inspection, holding a row for every photo plus a placeholder row
   * for each section with no photos. The list is ordered by section id and then by photo id, and
   * re-emitted when either table changes.
   */
  @Override
  public Flowable<List<SectionItem>> observeSectionsWithPhotos(final long inspectionId) {
    // The first SELECT pairs each photo with its section. The second adds one row with NULL photo
    // columns for each section of the inspection whose photo count is 0. For section 4 with photos
    // 10 and 11 and section 6 with none, the rows come out as photo 10, photo 11, then the empty
    // row for section 6.
    final String _sql = "select SectionPhoto._id as photo_id, image_path, description, SectionPhoto.title as photo_title, Section.inspection_id, Section.title, Section.letter, Section._id from SectionPhoto left join Section on SectionPhoto.section_id=Section._id where inspection_id=? union all select null as photo_id, null  as image_path, null as description,  null as photo_title, Section.inspection_id, Section.title, Section.letter, Section._id from Section where inspection_id=? and (select count(*) from SectionPhoto where section_id==Section._id)==0 order by Section._id, photo_id";
    // The SQL holds two placeholders, one in each half of the union, and both receive the same
    // inspection id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, inspectionId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, inspectionId);
    // SectionPhoto and Section are both watched, so adding a photo, or adding a section with no
    // photos, both change the emitted list.
    return RxRoom.createFlowable(__db, false, new String[] {"SectionPhoto","Section"}, new Callable<List<SectionItem>>() {
      @Override
      public List<SectionItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // photo_id is the photo's key. Section's own _id is looked up separately below and
          // stored on the nested section.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_id");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_title");
          final int _cursorIndexOfInspectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_id");
          final int _cursorIndexOfTitle_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final List<SectionItem> _result = new ArrayList<SectionItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final InspectionSection _tmpInspectionSection;
            // A section object is built unless all four section columns are NULL; only in that
            // case does the item carry a null section.
            if (!(_cursor.isNull(_cursorIndexOfInspectionId) && _cursor.isNull(_cursorIndexOfTitle_1) && _cursor.isNull(_cursorIndexOfLetter) && _cursor.isNull(_cursorIndexOfId_1))) {
              _tmpInspectionSection = new InspectionSection();
              _tmpInspectionSection.setInspectionId(_cursor.getLong(_cursorIndexOfInspectionId));
              _tmpInspectionSection.setTitle(_cursor.getString(_cursorIndexOfTitle_1));
              _tmpInspectionSection.setLetter(_cursor.getString(_cursorIndexOfLetter));
              _tmpInspectionSection.setId(_cursor.getLong(_cursorIndexOfId_1));
            }  else  {
              _tmpInspectionSection = null;
            }
            final SectionItem _item;
            _item = new SectionItem();
            final Long _tmpId;
            // photo_id is NULL on the placeholder rows, so photoId stays null there instead of
            // becoming 0, which lets a reader tell an empty section from a photo.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setPhotoId(_tmpId);
            _item.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setPhotoTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setSection(_tmpInspectionSection);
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
   * Returns the Description with the given id, or null when no row matches.
   */
  @Override
  public Description findDescriptionById(final long descriptionId) {
    final String _sql = "select * from Description where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, descriptionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfDescriptionCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "description_category");
      Description _result = null;
      if (_cursor.moveToFirst()) {
        _result = new Description();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setText(_cursor.getString(_cursorIndexOfText));
        _result.setCategory(_cursor.getInt(_cursorIndexOfDescriptionCategory));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes one photo by id. An unknown id deletes nothing and raises no error.
   */
  @Override
  public void deleteSectionPhoto(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSectionPhoto.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSectionPhoto.release(_stmt);
    }
  }

  /**
   * Emits the number of Description rows and emits it again on every change to that table.
   */
  @Override
  public Flowable<Integer> observeDescriptionCount() {
    final String _sql = "select count(*) from Description";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[] {"Description"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // count(*) yields one non-NULL row, so the Integer comes from getInt. The null
            // branches only cover an empty cursor or a NULL value.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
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
   * Emits the number of Inspection rows, read through the same single-row pattern as
   * observeDescriptionCount.
   */
  @Override
  public Flowable<Integer> observeInspectionCount() {
    final String _sql = "select count(*) from Inspection";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The count is re-emitted whenever the Inspection table changes.
    return RxRoom.createFlowable(__db, false, new String[] {"Inspection"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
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
   * Counts the inspections whose name matches a LIKE pattern supplied by the caller, wildcards
   * included. A null filter binds NULL, matches nothing and gives 0.
   */
  @Override
  public int countInspectionsByName(final String filter) {
    final String _sql = "select count(_id) from Inspection where name like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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
   * Rewrites title, text and category of the Description with the matching id in its own
   * transaction.
   */
  @Override
  public void updateDescription(final Description description) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDescription.handle(description);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * LiveData of all photos in one section, queried again whenever the SectionPhoto table changes.
   * The pooled query is released only in finalize.
   */
  @Override
  public LiveData<List<SectionPhoto>> observeSectionPhotos(final long sectionId) {
    final String _sql = "select * from SectionPhoto where section_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"SectionPhoto"}, false, new Callable<List<SectionPhoto>>() {
      @Override
      public List<SectionPhoto> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final List<SectionPhoto> _result = new ArrayList<SectionPhoto>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SectionPhoto _item;
            _item = new SectionPhoto();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setSectionId(_cursor.getLong(_cursorIndexOfSectionId));
            _item.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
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
   * Deletes the sections of one inspection whose ids are not in the given list, so afterwards only
   * the listed sections remain. The SQL is built on each call because the number of placeholders
   * depends on the list size.
   */
  @Override
  public void deleteSectionsNotIn(final long inspectionId,
      final List<Long> inspectionSections) {
    __db.assertNotSuspendingTransaction();
    // For a list of [7, 9] the text becomes "delete from Section where inspection_id=? and _id not
    // in (?,?)". Index 1 is the inspection id and indexes 2 and 3 are the section ids.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from Section where inspection_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and _id not in (");
    // size() is called on the list, so it must not be null. An empty list yields "not in ()",
    // which SQLite accepts as always true, deleting every section of the inspection.
    final int _inputSize = inspectionSections.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled directly on the database rather than through a shared statement, since the SQL text
    // changes with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, inspectionId);
    _argIndex = 2;
    // A null element is bound as NULL. NOT IN against a list holding NULL is never true, so such a
    // list deletes nothing at all.
    for (Long _item : inspectionSections) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the same query as observeSectionPhotos, but once and on the calling thread. Returns an
   * empty list when the section has no photos.
   */
  @Override
  public List<SectionPhoto> findSectionPhotos(final long sectionId) {
    final String _sql = "select * from SectionPhoto where section_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final List<SectionPhoto> _result = new ArrayList<SectionPhoto>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SectionPhoto _item;
        _item = new SectionPhoto();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setSectionId(_cursor.getLong(_cursorIndexOfSectionId));
        _item.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first section of the inspection whose letter equals the argument exactly, compared
   * with =, not LIKE, or null when none does.
   */
  @Override
  public InspectionSection findSectionByLetter(final long inspectionId, final String letter) {
    final String _sql = "select * from Section where inspection_id=? and letter=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, inspectionId);
    _argIndex = 2;
    // A null letter binds NULL. letter=NULL is never true, so the method then returns null.
    if (letter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, letter);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfInspectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
      InspectionSection _result = null;
      if (_cursor.moveToFirst()) {
        _result = new InspectionSection();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setInspectionId(_cursor.getLong(_cursorIndexOfInspectionId));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setLetter(_cursor.getString(_cursorIndexOfLetter));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the section with the given id, or null. Only the first row of the cursor is read.
   */
  @Override
  public InspectionSection findSectionById(final long sectionId) {
    final String _sql = "select * from Section where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfInspectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
      InspectionSection _result = null;
      if (_cursor.moveToFirst()) {
        _result = new InspectionSection();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setInspectionId(_cursor.getLong(_cursorIndexOfInspectionId));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setLetter(_cursor.getString(_cursorIndexOfLetter));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads one inspection by id with all columns, or returns null when no row has that id. The
   * mapping is the same as in findInspectionsByCustomer.
   */
  @Override
  public InspectionEntity findInspectionById(final long inspectionId) {
    final String _sql = "select * from Inspection where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, inspectionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSectionMode = CursorUtil.getColumnIndexOrThrow(_cursor, "section_mode");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfSectionsImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "sections_image_path");
      final int _cursorIndexOfSectionsSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "sections_save_path");
      final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "street_address");
      final int _cursorIndexOfSecondStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "second_street_address");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
      final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdf_path");
      final int _cursorIndexOfInspectorName = CursorUtil.getColumnIndexOrThrow(_cursor, "inspector_name");
      final int _cursorIndexOfInspectorCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "inspector_company");
      final int _cursorIndexOfStoriesNum = CursorUtil.getColumnIndexOrThrow(_cursor, "stories_num");
      final int _cursorIndexOfRoofAge = CursorUtil.getColumnIndexOrThrow(_cursor, "roof_age");
      final int _cursorIndexOfLastRepairMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "last_repair_month");
      final int _cursorIndexOfLastRepairYear = CursorUtil.getColumnIndexOrThrow(_cursor, "last_repair_year");
      final int _cursorIndexOfRoofMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "roof_material");
      final int _cursorIndexOfFrontPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "front_photo");
      final int _cursorIndexOfScope = CursorUtil.getColumnIndexOrThrow(_cursor, "scope");
      final int _cursorIndexOfHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "history");
      final int _cursorIndexOfCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "condition");
      final int _cursorIndexOfWorkmanship = CursorUtil.getColumnIndexOrThrow(_cursor, "workmanship");
      final int _cursorIndexOfRecommendations = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendations");
      final int _cursorIndexOfOther = CursorUtil.getColumnIndexOrThrow(_cursor, "other");
      InspectionEntity _result = null;
      if (_cursor.moveToFirst()) {
        _result = new InspectionEntity();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setSectionMode(_cursor.getInt(_cursorIndexOfSectionMode));
        _result.setSectionId(_cursor.getInt(_cursorIndexOfSectionId));
        _result.setSectionsImagePath(_cursor.getString(_cursorIndexOfSectionsImagePath));
        _result.setSectionsSavePath(_cursor.getString(_cursorIndexOfSectionsSavePath));
        _result.setStreetAddress(_cursor.getString(_cursorIndexOfStreetAddress));
        _result.setSecondStreetAddress(_cursor.getString(_cursorIndexOfSecondStreetAddress));
        _result.setCity(_cursor.getString(_cursorIndexOfCity));
        _result.setState(_cursor.getString(_cursorIndexOfState));
        _result.setCountryName(_cursor.getString(_cursorIndexOfCountryName));
        _result.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
        _result.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        _result.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        _result.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate)));
        _result.setPdfPath(_cursor.getString(_cursorIndexOfPdfPath));
        _result.setInspectorName(_cursor.getString(_cursorIndexOfInspectorName));
        _result.setInspectorCompany(_cursor.getString(_cursorIndexOfInspectorCompany));
        _result.setStoriesNum(_cursor.getInt(_cursorIndexOfStoriesNum));
        _result.setRoofAge(_cursor.getInt(_cursorIndexOfRoofAge));
        final Integer _tmpLastRepairMonth;
        if (_cursor.isNull(_cursorIndexOfLastRepairMonth)) {
          _tmpLastRepairMonth = null;
        } else {
          _tmpLastRepairMonth = _cursor.getInt(_cursorIndexOfLastRepairMonth);
        }
        _result.setLastRepairMonth(_tmpLastRepairMonth);
        final Integer _tmpLastRepairYear;
        if (_cursor.isNull(_cursorIndexOfLastRepairYear)) {
          _tmpLastRepairYear = null;
        } else {
          _tmpLastRepairYear = _cursor.getInt(_cursorIndexOfLastRepairYear);
        }
        _result.setLastRepairYear(_tmpLastRepairYear);
        _result.setRoofMaterial(_cursor.getString(_cursorIndexOfRoofMaterial));
        _result.setFrontPhoto(_cursor.getString(_cursorIndexOfFrontPhoto));
        _result.setScope(_cursor.getString(_cursorIndexOfScope));
        _result.setHistory(_cursor.getString(_cursorIndexOfHistory));
        _result.setCondition(_cursor.getString(_cursorIndexOfCondition));
        _result.setWorkmanship(_cursor.getString(_cursorIndexOfWorkmanship));
        _result.setRecommendations(_cursor.getString(_cursorIndexOfRecommendations));
        _result.setOther(_cursor.getString(_cursorIndexOfOther));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the letter of the inspection's section with the highest _id, not the alphabetically
   * last letter. For sections 3 with "A", 8 with "C" and 5 with "B" it returns "C".
   */
  @Override
  public String findLastSectionLetter(final long inspectionId) {
    final String _sql = "select letter from Section where inspection_id = ? order by _id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, inspectionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // The result is null when the inspection has no sections, and also when the chosen row's
      // letter column is NULL.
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
   * One-shot counterpart of observeSectionPhotoSummaries. It runs the same SQL, with the same
   * per-section photoPosition numbering, on the calling thread.
   */
  @Override
  public List<SectionPhotoInfo> findSectionPhotoSummaries(final long inspectionId) {
    final String _sql = "select Section._id, Section.title, Section.letter, SectionPhoto.title as photo_title, SectionPhoto.image_path, SectionPhoto.description, (select count(_id) + 1 from SectionPhoto as SP where SP.section_id=Section._id and SP._id<SectionPhoto._id) as photoPosition from Section, SectionPhoto where Section.inspection_id=? and SectionPhoto.section_id=Section._id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, inspectionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "letter");
      final int _cursorIndexOfTitle_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_title");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPhotoPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPosition");
      final List<SectionPhotoInfo> _result = new ArrayList<SectionPhotoInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SectionPhotoInfo _item;
        _item = new SectionPhotoInfo();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setLetter(_cursor.getString(_cursorIndexOfLetter));
        _item.setPhotoTitle(_cursor.getString(_cursorIndexOfTitle_1));
        _item.setImagePath(_cursor.getString(_cursorIndexOfImagePath));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setPhotoPosition(_cursor.getInt(_cursorIndexOfPhotoPosition));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes one inspection by id. The statement writes only the Inspection table.
   */
  @Override
  public void deleteInspectionById(final long inspectionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInspectionById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, inspectionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteInspectionById.release(_stmt);
    }
  }

  /**
   * Counts the inspections of one customer on the calling thread. An unknown customer gives 0.
   */
  @Override
  public int countInspectionsByCustomer(final int customerId) {
    final String _sql = "select count(_id) from Inspection where customer_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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
   * Compiles a new statement on each call instead of using a shared one, then deletes the
   * Description with that id inside a transaction.
   */
  @Override
  public void deleteDescriptionById(final long descriptionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement("delete from Description where _id=?");
    _stmt.bindLong(1, descriptionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes a single section by id in its own transaction. This statement does not remove that
   * section's photos from SectionPhoto.
   */
  @Override
  public void deleteSectionById(final long sectionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement("delete from Section where _id=?");
    _stmt.bindLong(1, sectionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
