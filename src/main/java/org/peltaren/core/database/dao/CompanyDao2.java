/*
 * Stores Company objects in CompanyTable of a Room database and reads them back, converting each
 * of the 49 columns to and from a Company field. Writes go through three entity adapters
 * (insert-or-replace, delete by _id, full update by _id) and six reusable SQL statements for flag
 * resets, single-column updates and deleting companies without shapes. Each of these write methods
 * runs in its own transaction on the shared RoomDatabase. Reads take a pooled RoomSQLiteQuery, run
 * it through DBUtil, and map rows either inline with strict column lookups or through readCompany
 * with lenient ones; the cursor is closed and the query released in finally blocks, except in the
 * Flowable, which keeps its query until finalize. Many list queries repeat the same filters
 * against ProductForStateView, ShapeTable and ProductTable. The BaseTable overloads at the end
 * cast to Company or hand off to PaymentDaoBridge.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Company;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements CompanyDao on the one RoomDatabase passed to the constructor. Every adapter and
 * shared statement is created once against that database and reused for the lifetime of the
 * instance, so each write and read below works on the same connection pool and the same
 * invalidation tracking.
 */
public final class CompanyDao2 implements CompanyDao {
  /**
   * Every transaction, query and assertNotSuspendingTransaction check in this class goes through
   * this reference. The adapters and statements were built from the same object, so they take part
   * in the transactions opened on it.
   */
  private final RoomDatabase database;

  /**
   * Writes all 49 columns with INSERT OR REPLACE, so a row whose _id already exists is deleted and
   * written again instead of making the insert fail. replaceAll and insertRow are the only users.
   */
  private final EntityInsertionAdapter<Company> insertAdapter;

  /**
   * Deletes by primary key alone: bind reads only getId() from the Company and ignores every other
   * field, so a partly filled object with the right id is enough.
   */
  private final EntityDeletionOrUpdateAdapter<Company> deleteAdapter;

  /**
   * Rewrites all 49 columns of the row whose _id equals getId(). UPDATE OR ABORT makes a
   * constraint conflict stop this statement and throw, rather than replace another row.
   */
  private final EntityDeletionOrUpdateAdapter<Company> updateAdapter;

  /**
   * Clears is_downloaded and the three local file path columns on every row of the table; it takes
   * no bind arguments.
   */
  private final SharedSQLiteStatement clearDownloadedStatement;

  /**
   * The same reset as clearDownloadedStatement, limited by a WHERE clause to the single _id bound
   * as its only argument.
   */
  private final SharedSQLiteStatement clearCompanyLocalFilesStatement;

  /**
   * Sets is_downloaded on one row; placeholder 1 is the new value and placeholder 2 the _id, and
   * setDownloaded binds them in that order.
   */
  private final SharedSQLiteStatement setDownloadedStatement;

  /**
   * Sets is_hidden on one row; the value comes first and the _id second, matching the bind order
   * in setHidden.
   */
  private final SharedSQLiteStatement setHiddenStatement;

  /**
   * Sets sort_order on one row, which the subcategory listings use for ordering; value first, _id
   * second.
   */
  private final SharedSQLiteStatement setSortOrderStatement;

  /**
   * Deletes each company that no ShapeTable row references through shape_company_id; it takes no
   * arguments and runs over the whole table.
   */
  private final SharedSQLiteStatement deleteOrphanStatement;

  /**
   * Builds every adapter and shared statement once. Their SQL comes from each createQuery
   * override, and the compiled statement is reused across calls instead of being prepared again
   * each time.
   */
  public CompanyDao2(RoomDatabase db) {
    this.database = db;
    this.insertAdapter = new EntityInsertionAdapter<Company>(db) {
      // Placeholder positions follow the column list in createQuery exactly, from _id at 1 to type
      // at 49. Inserting, removing or moving a column means changing that list and every index
      // below together, or values land in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, Company value) {
        stmt.bindLong(1, value.getId());
        // Android's bindString throws on a null argument, so each nullable String is tested first
        // and bound as SQL NULL explicitly.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        // City is read through getCityOrEmpty while the readers restore it with setCity, so the
        // stored text is whatever that accessor returns for the object's current city.
        if (value.getCityOrEmpty() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCityOrEmpty());
        }
        if (value.getState() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getState());
        }
        // Zip is taken from getZipOrEmpty in the same way as city; the readers call setZip with
        // the raw column value.
        if (value.getZipOrEmpty() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getZipOrEmpty());
        }
        // Position 7 is the String column company_type. The integer column type, which every type
        // filter and GROUP BY below uses, is position 49 and comes from getTypeCode.
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
        if (value.getGroup() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGroup());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatus());
        }
        if (value.getTelephone() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTelephone());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEmail());
        }
        if (value.getWebsite() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getWebsite());
        }
        if (value.getFacebook() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFacebook());
        }
        if (value.getInstagram() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getInstagram());
        }
        if (value.getGooglePlus() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getGooglePlus());
        }
        if (value.getTwitter() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTwitter());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDescription());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLogoUrl());
        }
        // created_at is stored as the String that calendarToString produces; when the converter
        // returns null the column gets NULL instead of an empty string.
        String tmp1 = DatabaseConverters.calendarToString(value.getCreatedAt());
        if (tmp1 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, tmp1);
        }
        // updated_at goes through the same converter; the readers turn it back with
        // stringToCalendar, so both directions must agree on the text format.
        String tmp2 = DatabaseConverters.calendarToString(value.getUpdatedAt());
        if (tmp2 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, tmp2);
        }
        // Boolean flags are stored as the integers booleanToInt returns. The SQL filters below
        // compare these stored integers directly, for example is_hidden=0 and is_downloaded=1.
        stmt.bindLong(21, DatabaseConverters.booleanToInt(value.isMeasurementCheck()));
        // Numeric fields are bound as longs without a null check, so these columns always receive
        // a number; a Java int widens to long without loss.
        stmt.bindLong(22, value.getMeasurement());
        stmt.bindLong(23, DatabaseConverters.booleanToInt(value.isSimulatorCheck()));
        stmt.bindLong(24, value.getSimulator());
        stmt.bindLong(25, DatabaseConverters.booleanToInt(value.isCustomVersionCheck()));
        stmt.bindLong(26, value.getCustomVersion());
        stmt.bindLong(27, DatabaseConverters.booleanToInt(value.isOwnerAppCheck()));
        stmt.bindLong(28, value.getOwnerApp());
        // The manufacturer id is bound as a long here and read back with getInt, so values must
        // fit in an int to survive the round trip.
        stmt.bindLong(29, value.getManufacturerId());
        if (value.getScheme() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getScheme());
        }
        // company_number_users takes getNumberOfUsers, while number_of_users at position 35 takes
        // getRegisteredUsers. The readers map these two columns the same crossed way, so the
        // pairing has to be kept on both sides when edited.
        stmt.bindLong(31, value.getNumberOfUsers());
        if (value.getFolderLogoUrl() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getFolderLogoUrl());
        }
        if (value.getWelcomePageUrl() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getWelcomePageUrl());
        }
        stmt.bindLong(34, value.getDistributorId());
        stmt.bindLong(35, value.getRegisteredUsers());
        // Latitude and longitude are stored as Strings, not numbers, so SQL cannot compare them
        // numerically without a cast.
        if (value.getLatitude() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getLongitude());
        }
        // Column company_catalogs_check holds isCataloguesCheck; the Java and column spellings
        // differ, which matters when searching for every place this value is used.
        stmt.bindLong(38, DatabaseConverters.booleanToInt(value.isCataloguesCheck()));
        stmt.bindLong(39, DatabaseConverters.booleanToInt(value.isMaterialCheck()));
        // company_manufacturers_ids receives the getPreferredManufacturers String unchanged; no
        // list splitting or joining happens in this class.
        if (value.getPreferredManufacturers() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getPreferredManufacturers());
        }
        if (value.getVersionTimestamp() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getVersionTimestamp());
        }
        stmt.bindLong(42, DatabaseConverters.booleanToInt(value.isShowInEstimator()));
        stmt.bindLong(43, DatabaseConverters.booleanToInt(value.isHidden()));
        // is_downloaded here and the three local_* columns at 46 to 48 are the values that
        // resetDownloadState and resetDownloadStateById reset together.
        stmt.bindLong(44, DatabaseConverters.booleanToInt(value.isDownloaded()));
        // sort_order is the value setSortOrder changes alone and the subcategory queries sort by
        // in ascending order.
        stmt.bindLong(45, value.getSortOrder());
        if (value.getLocalLogoUrl() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getLocalLogoUrl());
        }
        if (value.getLocalFolderLogoUrl() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getLocalFolderLogoUrl());
        }
        if (value.getLocalWelcomeUrl() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getLocalWelcomeUrl());
        }
        // The integer type code goes into the column named type, distinct from the String
        // company_type bound at position 7.
        stmt.bindLong(49, value.getTypeCode());
      }

      @Override
      public String createQuery() {
        // Names 49 columns and 49 placeholders; the count must equal the highest index bound
        // above. Because OR REPLACE removes a conflicting row before inserting, writing a Company
        // whose _id already exists overwrites every column, including download flags and local
        // paths, with whatever the object holds at that moment.
        return "INSERT OR REPLACE INTO `CompanyTable` (`_id`,`company_name`,`company_address`,`company_city`,`company_state`,`company_zip`,`company_type`,`company_group`,`company_status`,`company_telephone`,`company_email`,`company_website`,`company_facebook`,`company_instagram`,`company_google_plus`,`company_twitter`,`company_description`,`company_logo_url`,`created_at`,`updated_at`,`company_measurement_check`,`company_measurement`,`company_simulator_check`,`company_simulator`,`company_custom_version_check`,`company_custom_version`,`company_owner_app_check`,`company_owner_app`,`company_manufacturer_id`,`company_scheme`,`company_number_users`,`company_folder_logo_url`,`company_welcome_page_url`,`company_distributor_id`,`number_of_users`,`latitude`,`longitude`,`company_catalogs_check`,`company_material_check`,`company_manufacturers_ids`,`version_timestamp`,`show_in_estimator`,`is_hidden`,`is_downloaded`,`sort_order`,`local_logo_url`,`local_folder_logo_url`,`local_welcome_url`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Room builds the delete from this adapter; handle() binds one Company and executes the
    // statement.
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Company>(db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Company value) {
        stmt.bindLong(1, value.getId());
      }

      @Override
      public String createQuery() {
        // A Company whose id has no row deletes nothing and raises no error; handle reports the
        // affected count, which deleteRow ignores.
        return "DELETE FROM `CompanyTable` WHERE `_id` = ?";
      }
    };
    // Binds the same 49 values as the insert adapter in the same order, plus the id again at
    // position 50 for the WHERE clause.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Company>(db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Company value) {
        // SET `_id` = ? receives getId(), and the WHERE clause at position 50 receives the same
        // getId(), so this path never moves a row to a different id.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        // Uses the same getCityOrEmpty accessor as the insert path, so an insert and an update of
        // the same object store the same city text.
        if (value.getCityOrEmpty() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCityOrEmpty());
        }
        if (value.getState() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getState());
        }
        if (value.getZipOrEmpty() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getZipOrEmpty());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
        if (value.getGroup() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGroup());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatus());
        }
        if (value.getTelephone() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTelephone());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEmail());
        }
        if (value.getWebsite() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getWebsite());
        }
        if (value.getFacebook() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFacebook());
        }
        if (value.getInstagram() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getInstagram());
        }
        if (value.getGooglePlus() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getGooglePlus());
        }
        if (value.getTwitter() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTwitter());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDescription());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLogoUrl());
        }
        // created_at is rewritten on every update with the object's value; a Company loaded
        // without it would write NULL over the stored date.
        String tmp1 = DatabaseConverters.calendarToString(value.getCreatedAt());
        if (tmp1 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, tmp1);
        }
        String tmp2 = DatabaseConverters.calendarToString(value.getUpdatedAt());
        if (tmp2 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, tmp2);
        }
        stmt.bindLong(21, DatabaseConverters.booleanToInt(value.isMeasurementCheck()));
        stmt.bindLong(22, value.getMeasurement());
        stmt.bindLong(23, DatabaseConverters.booleanToInt(value.isSimulatorCheck()));
        stmt.bindLong(24, value.getSimulator());
        stmt.bindLong(25, DatabaseConverters.booleanToInt(value.isCustomVersionCheck()));
        stmt.bindLong(26, value.getCustomVersion());
        stmt.bindLong(27, DatabaseConverters.booleanToInt(value.isOwnerAppCheck()));
        stmt.bindLong(28, value.getOwnerApp());
        stmt.bindLong(29, value.getManufacturerId());
        if (value.getScheme() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getScheme());
        }
        stmt.bindLong(31, value.getNumberOfUsers());
        if (value.getFolderLogoUrl() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getFolderLogoUrl());
        }
        if (value.getWelcomePageUrl() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getWelcomePageUrl());
        }
        stmt.bindLong(34, value.getDistributorId());
        // The crossed user counts appear here too: position 35 (number_of_users) takes
        // getRegisteredUsers.
        stmt.bindLong(35, value.getRegisteredUsers());
        if (value.getLatitude() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getLongitude());
        }
        stmt.bindLong(38, DatabaseConverters.booleanToInt(value.isCataloguesCheck()));
        stmt.bindLong(39, DatabaseConverters.booleanToInt(value.isMaterialCheck()));
        if (value.getPreferredManufacturers() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getPreferredManufacturers());
        }
        if (value.getVersionTimestamp() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getVersionTimestamp());
        }
        stmt.bindLong(42, DatabaseConverters.booleanToInt(value.isShowInEstimator()));
        stmt.bindLong(43, DatabaseConverters.booleanToInt(value.isHidden()));
        // An update carries the object's own is_downloaded and local paths, so it can undo an
        // earlier resetDownloadState if the object was loaded before that reset.
        stmt.bindLong(44, DatabaseConverters.booleanToInt(value.isDownloaded()));
        stmt.bindLong(45, value.getSortOrder());
        if (value.getLocalLogoUrl() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getLocalLogoUrl());
        }
        if (value.getLocalFolderLogoUrl() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getLocalFolderLogoUrl());
        }
        if (value.getLocalWelcomeUrl() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getLocalWelcomeUrl());
        }
        stmt.bindLong(49, value.getTypeCode());
        // The final placeholder selects the row; if no row has this id the statement changes
        // nothing and no exception is raised.
        stmt.bindLong(50, value.getId());
      }

      @Override
      public String createQuery() {
        // OR ABORT undoes only this statement on a constraint conflict and throws; updateRow then
        // leaves its transaction without setTransactionSuccessful, so nothing from that call is
        // kept.
        return "UPDATE OR ABORT `CompanyTable` SET `_id` = ?,`company_name` = ?,`company_address` = ?,`company_city` = ?,`company_state` = ?,`company_zip` = ?,`company_type` = ?,`company_group` = ?,`company_status` = ?,`company_telephone` = ?,`company_email` = ?,`company_website` = ?,`company_facebook` = ?,`company_instagram` = ?,`company_google_plus` = ?,`company_twitter` = ?,`company_description` = ?,`company_logo_url` = ?,`created_at` = ?,`updated_at` = ?,`company_measurement_check` = ?,`company_measurement` = ?,`company_simulator_check` = ?,`company_simulator` = ?,`company_custom_version_check` = ?,`company_custom_version` = ?,`company_owner_app_check` = ?,`company_owner_app` = ?,`company_manufacturer_id` = ?,`company_scheme` = ?,`company_number_users` = ?,`company_folder_logo_url` = ?,`company_welcome_page_url` = ?,`company_distributor_id` = ?,`number_of_users` = ?,`latitude` = ?,`longitude` = ?,`company_catalogs_check` = ?,`company_material_check` = ?,`company_manufacturers_ids` = ?,`version_timestamp` = ?,`show_in_estimator` = ?,`is_hidden` = ?,`is_downloaded` = ?,`sort_order` = ?,`local_logo_url` = ?,`local_folder_logo_url` = ?,`local_welcome_url` = ?,`type` = ? WHERE `_id` = ?";
      }
    };
    // No WHERE clause: every company loses its downloaded flag and its three local paths in one
    // statement. The remote URL columns such as company_logo_url stay untouched, so the rows still
    // know where files can be fetched from.
    this.clearDownloadedStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "update CompanyTable set is_downloaded=0, local_folder_logo_url=NULL,local_logo_url=NULL,local_welcome_url=NULL";
      }
    };
    // The same reset restricted to one row; an _id with no row changes nothing.
    this.clearCompanyLocalFilesStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "update CompanyTable set is_downloaded=0, local_folder_logo_url=NULL,local_logo_url=NULL,local_welcome_url=NULL  where _id=?";
      }
    };
    // Only is_downloaded changes; unlike the reset statements, the local path columns keep their
    // values.
    this.setDownloadedStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "update CompanyTable set is_downloaded=?  where _id=?";
      }
    };
    // Only is_hidden changes; every list query that tests is_hidden=0 is affected by it.
    this.setHiddenStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "update CompanyTable set is_hidden=?  where _id=?";
      }
    };
    // Only sort_order changes; the value is written as given, with no renumbering of other rows.
    this.setSortOrderStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "update CompanyTable set sort_order=?  where _id=?";
      }
    };
    // The correlated subquery counts ShapeTable rows whose shape_company_id equals the outer
    // company's _id, and rows with a count of 0 are deleted. Example: company 4 with two shapes
    // stays, company 9 with none is removed. ProductTable is not consulted, so a company with
    // products but no shapes is deleted too.
    this.deleteOrphanStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "delete from CompanyTable where (select count(ShapeTable._id) from ShapeTable where ShapeTable.shape_company_id=CompanyTable._id)==0";
      }
    };
  }

  /**
   * Inserts every element with INSERT OR REPLACE inside one transaction, so either all rows are
   * written or, if any insert throws, none are kept. Rows already in the table but absent from the
   * list remain; nothing is deleted first. An empty list commits an empty transaction.
   */
  @Override
  public void replaceAll(List<Company> companies) {
    // Throws if the current thread is inside a suspending Room transaction, where this blocking
    // begin and end pair cannot be mixed in.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(companies);
      // Reached only when every insert returned normally; endTransaction in finally then commits,
      // or rolls back when an exception skipped this line.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns the SQLite rowid of the written row from insertAndReturnId. With OR REPLACE, a Company
   * whose id already exists replaces that row instead of failing.
   */
  @Override
  public long insertRow(Company values) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      long _result = insertAdapter.insertAndReturnId(values);
      database.setTransactionSuccessful();
      // Returning inside try still runs the finally block first, so the transaction has ended
      // before the caller receives the id.
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Removes the row matching values.getId() in its own transaction; the deleted-row count from
   * handle is discarded, so callers cannot tell whether a row existed.
   */
  @Override
  public void deleteRow(Company values) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deleteAdapter.handle(values);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Overwrites every column of the row with the object's id. The affected count is discarded, and
   * a Company whose id is not in the table is not written at all, unlike insertRow, which would
   * add it.
   */
  @Override
  public void updateRow(Company values) {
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
   * Acquires the shared statement before opening the transaction and releases it in finally after
   * endTransaction, so the statement is handed back for reuse even when execution throws.
   */
  @Override
  public void resetDownloadState() {
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = clearDownloadedStatement.acquire();
    database.beginTransaction();
    try {
      // executeUpdateDelete returns the number of changed rows, which this method does not use.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearDownloadedStatement.release(_stmt);
    }
  }

  /**
   * Clears the download state of one company; binding happens before beginTransaction, and an id
   * with no row leaves the table unchanged.
   */
  @Override
  public void resetDownloadStateById(long companyId) {
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = clearCompanyLocalFilesStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, companyId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearCompanyLocalFilesStatement.release(_stmt);
    }
  }

  /**
   * downloaded is stored exactly as given, without a range check. The listing queries test
   * is_downloaded=1 in most places but is_downloaded!=0 in listPatternCompanies, so a value of 2
   * would count there yet not in listDownloadedVisible.
   */
  @Override
  public void setDownloaded(long companyId, int downloaded) {
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = setDownloadedStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, downloaded);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, companyId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      setDownloadedStatement.release(_stmt);
    }
  }

  /**
   * hidden is stored unchecked; the filters test is_hidden=0, so any non-zero value, not only 1,
   * removes the company from those lists.
   */
  @Override
  public void setHidden(long companyId, int hidden) {
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = setHiddenStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, hidden);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, companyId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      setHiddenStatement.release(_stmt);
    }
  }

  /**
   * Writes one company's sort_order; the subcategory listings sort ascending by it, and companies
   * with equal values come back in an order SQLite chooses.
   */
  @Override
  public void setSortOrder(long companyId, int sortOrder) {
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = setSortOrderStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sortOrder);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, companyId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      setSortOrderStatement.release(_stmt);
    }
  }

  /**
   * Runs the shape-count delete in its own transaction; companies referenced by ProductTable but
   * by no shape are removed as well.
   */
  @Override
  public void deleteWithoutShapes() {
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = deleteOrphanStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteOrphanStatement.release(_stmt);
    }
  }

  /**
   * Returns the Company whose _id equals id with every field filled, or null when no row matches.
   */
  @Override
  public Company findById(long id) {
    final String _sql = "select * from CompanyTable where _id=?";
    // acquire takes the SQL and the number of arguments, here 1; the query object comes from
    // Room's pool and goes back through release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    // The false argument skips copying the cursor into memory first, and null passes no
    // cancellation signal, so the query runs to completion.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so a
      // renamed or dropped CompanyTable column fails here at once instead of leaving a field
      // quietly unset.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "company_address");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "company_city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "company_state");
      final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "company_zip");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "company_type");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "company_group");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "company_status");
      final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "company_telephone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "company_email");
      final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "company_website");
      final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "company_facebook");
      final int _cursorIndexOfInstagram = CursorUtil.getColumnIndexOrThrow(_cursor, "company_instagram");
      final int _cursorIndexOfGooglePlus = CursorUtil.getColumnIndexOrThrow(_cursor, "company_google_plus");
      final int _cursorIndexOfTwitter = CursorUtil.getColumnIndexOrThrow(_cursor, "company_twitter");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "company_description");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "company_logo_url");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfMeasurementCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_measurement_check");
      final int _cursorIndexOfMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "company_measurement");
      final int _cursorIndexOfSimulatorCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_simulator_check");
      final int _cursorIndexOfSimulator = CursorUtil.getColumnIndexOrThrow(_cursor, "company_simulator");
      final int _cursorIndexOfCustomVersionActive = CursorUtil.getColumnIndexOrThrow(_cursor, "company_custom_version_check");
      final int _cursorIndexOfCustomVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "company_custom_version");
      final int _cursorIndexOfOwnerAppCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_owner_app_check");
      final int _cursorIndexOfOwnerApp = CursorUtil.getColumnIndexOrThrow(_cursor, "company_owner_app");
      final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_manufacturer_id");
      final int _cursorIndexOfScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "company_scheme");
      final int _cursorIndexOfNumberOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "company_number_users");
      final int _cursorIndexOfFolderLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "company_folder_logo_url");
      final int _cursorIndexOfWelcomePageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "company_welcome_page_url");
      final int _cursorIndexOfDistributorId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_distributor_id");
      // number_of_users feeds setRegisteredUsers, matching the crossed binding in the adapters.
      final int _cursorIndexOfRegisteredUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_users");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfCataloguesCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_catalogs_check");
      final int _cursorIndexOfMaterialCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_material_check");
      final int _cursorIndexOfPreferredManufacturers = CursorUtil.getColumnIndexOrThrow(_cursor, "company_manufacturers_ids");
      final int _cursorIndexOfVersionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "version_timestamp");
      final int _cursorIndexOfShowInEstimator = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_estimator");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloaded");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfLocalLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_logo_url");
      final int _cursorIndexOfLocalFolderLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_folder_logo_url");
      final int _cursorIndexOfLocalWelcomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_welcome_url");
      final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final Company _result;
      // Only the first row is read; any further rows in the result would be ignored.
      if (_cursor.moveToFirst()) {
        _result = new Company();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpCity;
        // setCity receives the raw column value, which can be NULL, while writes used
        // getCityOrEmpty.
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _result.setCity(_tmpCity);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpZip;
        _tmpZip = _cursor.getString(_cursorIndexOfZip);
        _result.setZip(_tmpZip);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpGroup;
        _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
        _result.setGroup(_tmpGroup);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpTelephone;
        _tmpTelephone = _cursor.getString(_cursorIndexOfTelephone);
        _result.setTelephone(_tmpTelephone);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final String _tmpWebsite;
        _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
        _result.setWebsite(_tmpWebsite);
        final String _tmpFacebook;
        _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
        _result.setFacebook(_tmpFacebook);
        final String _tmpInstagram;
        _tmpInstagram = _cursor.getString(_cursorIndexOfInstagram);
        _result.setInstagram(_tmpInstagram);
        final String _tmpGooglePlus;
        _tmpGooglePlus = _cursor.getString(_cursorIndexOfGooglePlus);
        _result.setGooglePlus(_tmpGooglePlus);
        final String _tmpTwitter;
        _tmpTwitter = _cursor.getString(_cursorIndexOfTwitter);
        _result.setTwitter(_tmpTwitter);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpLogoUrl;
        _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        _result.setLogoUrl(_tmpLogoUrl);
        final String _tmp;
        // Dates come back as Strings and pass through stringToCalendar, the reverse of the
        // calendarToString used when writing.
        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
        final java.util.Calendar _tmpCreatedAt;
        _tmpCreatedAt = DatabaseConverters.stringToCalendar(_tmp);
        _result.setCreatedAt(_tmpCreatedAt);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
        final java.util.Calendar _tmpUpdatedAt;
        _tmpUpdatedAt = DatabaseConverters.stringToCalendar(_tmp_1);
        _result.setUpdatedAt(_tmpUpdatedAt);
        final int _tmp_2;
        // Each flag is read as an int and turned back into a boolean by intToBoolean, mirroring
        // booleanToInt on the write side.
        _tmp_2 = _cursor.getInt(_cursorIndexOfMeasurementCheck);
        final boolean _tmpMeasurementCheck;
        _tmpMeasurementCheck = DatabaseConverters.intToBoolean(_tmp_2);
        _result.setMeasurementCheck(_tmpMeasurementCheck);
        final int _tmpCompanyMeasurement;
        _tmpCompanyMeasurement = _cursor.getInt(_cursorIndexOfMeasurement);
        _result.setMeasurement(_tmpCompanyMeasurement);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSimulatorCheck);
        final boolean _tmpSimulatorCheck;
        _tmpSimulatorCheck = DatabaseConverters.intToBoolean(_tmp_3);
        _result.setSimulatorCheck(_tmpSimulatorCheck);
        final int _tmpCompanySimulator;
        _tmpCompanySimulator = _cursor.getInt(_cursorIndexOfSimulator);
        _result.setSimulator(_tmpCompanySimulator);
        final int _tmp_4;
        // company_custom_version_check is written from isCustomVersionCheck but read into
        // setCustomVersionActive; both names refer to this one column.
        _tmp_4 = _cursor.getInt(_cursorIndexOfCustomVersionActive);
        final boolean _tmpCustomVersionActive;
        _tmpCustomVersionActive = DatabaseConverters.intToBoolean(_tmp_4);
        _result.setCustomVersionActive(_tmpCustomVersionActive);
        final int _tmpCompanyCustomVersion;
        _tmpCompanyCustomVersion = _cursor.getInt(_cursorIndexOfCustomVersion);
        _result.setCustomVersion(_tmpCompanyCustomVersion);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfOwnerAppCheck);
        final boolean _tmpOwnerAppCheck;
        _tmpOwnerAppCheck = DatabaseConverters.intToBoolean(_tmp_5);
        _result.setOwnerAppCheck(_tmpOwnerAppCheck);
        final int _tmpCompanyOwnerApp;
        _tmpCompanyOwnerApp = _cursor.getInt(_cursorIndexOfOwnerApp);
        _result.setOwnerApp(_tmpCompanyOwnerApp);
        final int _tmpCompanyManufacturerId;
        _tmpCompanyManufacturerId = _cursor.getInt(_cursorIndexOfManufacturerId);
        _result.setManufacturerId(_tmpCompanyManufacturerId);
        final String _tmpScheme;
        _tmpScheme = _cursor.getString(_cursorIndexOfScheme);
        _result.setScheme(_tmpScheme);
        final int _tmpCompanyNumberOfUsers;
        _tmpCompanyNumberOfUsers = _cursor.getInt(_cursorIndexOfNumberOfUsers);
        _result.setNumberOfUsers(_tmpCompanyNumberOfUsers);
        final String _tmpFolderLogoUrl;
        _tmpFolderLogoUrl = _cursor.getString(_cursorIndexOfFolderLogoUrl);
        _result.setFolderLogoUrl(_tmpFolderLogoUrl);
        final String _tmpWelcomePageUrl;
        _tmpWelcomePageUrl = _cursor.getString(_cursorIndexOfWelcomePageUrl);
        _result.setWelcomePageUrl(_tmpWelcomePageUrl);
        final int _tmpCompanyDistributorId;
        _tmpCompanyDistributorId = _cursor.getInt(_cursorIndexOfDistributorId);
        _result.setDistributorId(_tmpCompanyDistributorId);
        final int _tmpOldNumberOfUsers;
        _tmpOldNumberOfUsers = _cursor.getInt(_cursorIndexOfRegisteredUsers);
        _result.setRegisteredUsers(_tmpOldNumberOfUsers);
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfCataloguesCheck);
        final boolean _tmpCataloguesCheck;
        _tmpCataloguesCheck = DatabaseConverters.intToBoolean(_tmp_6);
        _result.setCataloguesCheck(_tmpCataloguesCheck);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfMaterialCheck);
        final boolean _tmpMaterialCheck;
        _tmpMaterialCheck = DatabaseConverters.intToBoolean(_tmp_7);
        _result.setMaterialCheck(_tmpMaterialCheck);
        final String _tmpPreferredManufacturers;
        _tmpPreferredManufacturers = _cursor.getString(_cursorIndexOfPreferredManufacturers);
        _result.setPreferredManufacturers(_tmpPreferredManufacturers);
        final String _tmpVersionTimestamp;
        _tmpVersionTimestamp = _cursor.getString(_cursorIndexOfVersionTimestamp);
        _result.setVersionTimestamp(_tmpVersionTimestamp);
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfShowInEstimator);
        final boolean _tmpShowInEstimator;
        _tmpShowInEstimator = DatabaseConverters.intToBoolean(_tmp_8);
        _result.setShowInEstimator(_tmpShowInEstimator);
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfHidden);
        final boolean _tmpHidden;
        _tmpHidden = DatabaseConverters.intToBoolean(_tmp_9);
        _result.setHidden(_tmpHidden);
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfDownloaded);
        final boolean _tmpDownloaded;
        _tmpDownloaded = DatabaseConverters.intToBoolean(_tmp_10);
        _result.setDownloaded(_tmpDownloaded);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _result.setSortOrder(_tmpSortOrder);
        final String _tmpLocalLogoUrl;
        _tmpLocalLogoUrl = _cursor.getString(_cursorIndexOfLocalLogoUrl);
        _result.setLocalLogoUrl(_tmpLocalLogoUrl);
        final String _tmpLocalFolderLogoUrl;
        _tmpLocalFolderLogoUrl = _cursor.getString(_cursorIndexOfLocalFolderLogoUrl);
        _result.setLocalFolderLogoUrl(_tmpLocalFolderLogoUrl);
        final String _tmpLocalWelcomeUrl;
        _tmpLocalWelcomeUrl = _cursor.getString(_cursorIndexOfLocalWelcomeUrl);
        _result.setLocalWelcomeUrl(_tmpLocalWelcomeUrl);
        final int _tmpCompanyType;
        _tmpCompanyType = _cursor.getInt(_cursorIndexOfTypeCode);
        _result.setTypeCode(_tmpCompanyType);
      } else {
        // With no row, null is returned rather than an empty Company, so callers need a null
        // check.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws partway
      // through.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds the company that owns a product: the subquery reads company_id from ProductTable for the
   * given product _id. An unknown product makes the subquery NULL, _id=NULL matches no row, and
   * the method returns null. If the subquery produced several rows, SQLite would use the first.
   */
  @Override
  public Company findByProductId(long productId) {
    final String _sql = "select * from CompanyTable where _id=(select company_id from ProductTable where _id=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder sits inside the subquery, so productId is compared with
    // ProductTable._id, not with CompanyTable._id.
    _statement.bindLong(_argIndex, productId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // The column lookups and field mapping below repeat findById line for line, since both read
      // the complete CompanyTable row through select *.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "company_address");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "company_city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "company_state");
      final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "company_zip");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "company_type");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "company_group");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "company_status");
      final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "company_telephone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "company_email");
      final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "company_website");
      final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "company_facebook");
      final int _cursorIndexOfInstagram = CursorUtil.getColumnIndexOrThrow(_cursor, "company_instagram");
      final int _cursorIndexOfGooglePlus = CursorUtil.getColumnIndexOrThrow(_cursor, "company_google_plus");
      final int _cursorIndexOfTwitter = CursorUtil.getColumnIndexOrThrow(_cursor, "company_twitter");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "company_description");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "company_logo_url");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfMeasurementCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_measurement_check");
      final int _cursorIndexOfMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "company_measurement");
      final int _cursorIndexOfSimulatorCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_simulator_check");
      final int _cursorIndexOfSimulator = CursorUtil.getColumnIndexOrThrow(_cursor, "company_simulator");
      final int _cursorIndexOfCustomVersionActive = CursorUtil.getColumnIndexOrThrow(_cursor, "company_custom_version_check");
      final int _cursorIndexOfCustomVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "company_custom_version");
      final int _cursorIndexOfOwnerAppCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_owner_app_check");
      final int _cursorIndexOfOwnerApp = CursorUtil.getColumnIndexOrThrow(_cursor, "company_owner_app");
      final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_manufacturer_id");
      final int _cursorIndexOfScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "company_scheme");
      final int _cursorIndexOfNumberOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "company_number_users");
      final int _cursorIndexOfFolderLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "company_folder_logo_url");
      final int _cursorIndexOfWelcomePageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "company_welcome_page_url");
      final int _cursorIndexOfDistributorId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_distributor_id");
      final int _cursorIndexOfRegisteredUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_users");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfCataloguesCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_catalogs_check");
      final int _cursorIndexOfMaterialCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_material_check");
      final int _cursorIndexOfPreferredManufacturers = CursorUtil.getColumnIndexOrThrow(_cursor, "company_manufacturers_ids");
      final int _cursorIndexOfVersionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "version_timestamp");
      final int _cursorIndexOfShowInEstimator = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_estimator");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloaded");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfLocalLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_logo_url");
      final int _cursorIndexOfLocalFolderLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_folder_logo_url");
      final int _cursorIndexOfLocalWelcomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_welcome_url");
      final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final Company _result;
      if (_cursor.moveToFirst()) {
        _result = new Company();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _result.setCity(_tmpCity);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpZip;
        _tmpZip = _cursor.getString(_cursorIndexOfZip);
        _result.setZip(_tmpZip);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpGroup;
        _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
        _result.setGroup(_tmpGroup);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpTelephone;
        _tmpTelephone = _cursor.getString(_cursorIndexOfTelephone);
        _result.setTelephone(_tmpTelephone);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final String _tmpWebsite;
        _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
        _result.setWebsite(_tmpWebsite);
        final String _tmpFacebook;
        _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
        _result.setFacebook(_tmpFacebook);
        final String _tmpInstagram;
        _tmpInstagram = _cursor.getString(_cursorIndexOfInstagram);
        _result.setInstagram(_tmpInstagram);
        final String _tmpGooglePlus;
        _tmpGooglePlus = _cursor.getString(_cursorIndexOfGooglePlus);
        _result.setGooglePlus(_tmpGooglePlus);
        final String _tmpTwitter;
        _tmpTwitter = _cursor.getString(_cursorIndexOfTwitter);
        _result.setTwitter(_tmpTwitter);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpLogoUrl;
        _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        _result.setLogoUrl(_tmpLogoUrl);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
        final java.util.Calendar _tmpCreatedAt;
        // The created_at conversion is the same as in findById, so both lookups return equal
        // Calendar values for the same row.
        _tmpCreatedAt = DatabaseConverters.stringToCalendar(_tmp);
        _result.setCreatedAt(_tmpCreatedAt);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
        final java.util.Calendar _tmpUpdatedAt;
        _tmpUpdatedAt = DatabaseConverters.stringToCalendar(_tmp_1);
        _result.setUpdatedAt(_tmpUpdatedAt);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMeasurementCheck);
        final boolean _tmpMeasurementCheck;
        _tmpMeasurementCheck = DatabaseConverters.intToBoolean(_tmp_2);
        _result.setMeasurementCheck(_tmpMeasurementCheck);
        final int _tmpCompanyMeasurement;
        _tmpCompanyMeasurement = _cursor.getInt(_cursorIndexOfMeasurement);
        _result.setMeasurement(_tmpCompanyMeasurement);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSimulatorCheck);
        final boolean _tmpSimulatorCheck;
        _tmpSimulatorCheck = DatabaseConverters.intToBoolean(_tmp_3);
        _result.setSimulatorCheck(_tmpSimulatorCheck);
        final int _tmpCompanySimulator;
        _tmpCompanySimulator = _cursor.getInt(_cursorIndexOfSimulator);
        _result.setSimulator(_tmpCompanySimulator);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfCustomVersionActive);
        final boolean _tmpCustomVersionActive;
        _tmpCustomVersionActive = DatabaseConverters.intToBoolean(_tmp_4);
        _result.setCustomVersionActive(_tmpCustomVersionActive);
        final int _tmpCompanyCustomVersion;
        _tmpCompanyCustomVersion = _cursor.getInt(_cursorIndexOfCustomVersion);
        _result.setCustomVersion(_tmpCompanyCustomVersion);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfOwnerAppCheck);
        final boolean _tmpOwnerAppCheck;
        _tmpOwnerAppCheck = DatabaseConverters.intToBoolean(_tmp_5);
        _result.setOwnerAppCheck(_tmpOwnerAppCheck);
        final int _tmpCompanyOwnerApp;
        _tmpCompanyOwnerApp = _cursor.getInt(_cursorIndexOfOwnerApp);
        _result.setOwnerApp(_tmpCompanyOwnerApp);
        final int _tmpCompanyManufacturerId;
        _tmpCompanyManufacturerId = _cursor.getInt(_cursorIndexOfManufacturerId);
        _result.setManufacturerId(_tmpCompanyManufacturerId);
        final String _tmpScheme;
        _tmpScheme = _cursor.getString(_cursorIndexOfScheme);
        _result.setScheme(_tmpScheme);
        final int _tmpCompanyNumberOfUsers;
        _tmpCompanyNumberOfUsers = _cursor.getInt(_cursorIndexOfNumberOfUsers);
        _result.setNumberOfUsers(_tmpCompanyNumberOfUsers);
        final String _tmpFolderLogoUrl;
        _tmpFolderLogoUrl = _cursor.getString(_cursorIndexOfFolderLogoUrl);
        _result.setFolderLogoUrl(_tmpFolderLogoUrl);
        final String _tmpWelcomePageUrl;
        _tmpWelcomePageUrl = _cursor.getString(_cursorIndexOfWelcomePageUrl);
        _result.setWelcomePageUrl(_tmpWelcomePageUrl);
        final int _tmpCompanyDistributorId;
        _tmpCompanyDistributorId = _cursor.getInt(_cursorIndexOfDistributorId);
        _result.setDistributorId(_tmpCompanyDistributorId);
        final int _tmpOldNumberOfUsers;
        _tmpOldNumberOfUsers = _cursor.getInt(_cursorIndexOfRegisteredUsers);
        _result.setRegisteredUsers(_tmpOldNumberOfUsers);
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfCataloguesCheck);
        final boolean _tmpCataloguesCheck;
        _tmpCataloguesCheck = DatabaseConverters.intToBoolean(_tmp_6);
        _result.setCataloguesCheck(_tmpCataloguesCheck);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfMaterialCheck);
        final boolean _tmpMaterialCheck;
        _tmpMaterialCheck = DatabaseConverters.intToBoolean(_tmp_7);
        _result.setMaterialCheck(_tmpMaterialCheck);
        final String _tmpPreferredManufacturers;
        _tmpPreferredManufacturers = _cursor.getString(_cursorIndexOfPreferredManufacturers);
        _result.setPreferredManufacturers(_tmpPreferredManufacturers);
        final String _tmpVersionTimestamp;
        _tmpVersionTimestamp = _cursor.getString(_cursorIndexOfVersionTimestamp);
        _result.setVersionTimestamp(_tmpVersionTimestamp);
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfShowInEstimator);
        final boolean _tmpShowInEstimator;
        _tmpShowInEstimator = DatabaseConverters.intToBoolean(_tmp_8);
        _result.setShowInEstimator(_tmpShowInEstimator);
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfHidden);
        final boolean _tmpHidden;
        _tmpHidden = DatabaseConverters.intToBoolean(_tmp_9);
        _result.setHidden(_tmpHidden);
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfDownloaded);
        final boolean _tmpDownloaded;
        _tmpDownloaded = DatabaseConverters.intToBoolean(_tmp_10);
        _result.setDownloaded(_tmpDownloaded);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _result.setSortOrder(_tmpSortOrder);
        final String _tmpLocalLogoUrl;
        _tmpLocalLogoUrl = _cursor.getString(_cursorIndexOfLocalLogoUrl);
        _result.setLocalLogoUrl(_tmpLocalLogoUrl);
        final String _tmpLocalFolderLogoUrl;
        _tmpLocalFolderLogoUrl = _cursor.getString(_cursorIndexOfLocalFolderLogoUrl);
        _result.setLocalFolderLogoUrl(_tmpLocalFolderLogoUrl);
        final String _tmpLocalWelcomeUrl;
        _tmpLocalWelcomeUrl = _cursor.getString(_cursorIndexOfLocalWelcomeUrl);
        _result.setLocalWelcomeUrl(_tmpLocalWelcomeUrl);
        final int _tmpCompanyType;
        _tmpCompanyType = _cursor.getInt(_cursorIndexOfTypeCode);
        _result.setTypeCode(_tmpCompanyType);
      } else {
        // No owning company, or no such product, gives null here too.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns each distinct integer type once in ascending order, leaving out types 13 and 11.
   * Example: rows with types 3, 13, 3 and 5 give [3, 5].
   */
  @Override
  public List<Integer> listTypes() {
    final String _sql = "select type from CompanyTable where type!=13 AND type!=11 group by type order by type";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // The list is sized with getCount, so it does not need to grow while rows are added.
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the distinct types of companies that pass four tests: is_hidden=0 and
   * show_in_estimator=1; an entry in ProductForStateView with visibility=1; an active shape whose
   * id appears in ProductForStateView; and an active, non-hidden shape used by an active,
   * non-hidden product of that same company. Result ascends by type.
   */
  @Override
  public List<Integer> listEstimatorTypes() {
    // The last subquery refers to CompanyTable._id, so it is evaluated per company and requires
    // the qualifying product to belong to the company being tested, not only to share a shape with
    // it.
    final String _sql = "select type from CompanyTable where is_hidden=0 AND show_in_estimator=1  AND _id in (select distinct(company_id) from ProductForStateView where visibility=1)  AND _id in     (select shape_company_id from ShapeTable      where shape_active=1 and ShapeTable._id in (select distinct(shape_id) from ProductForStateView)      group by shape_company_id having Count(_id>0))  AND _id in   (select distinct(shape_company_id) from ShapeTable where     shape_active=1 and is_hidden=0 and _id in          (select distinct(shape_id) from ProductTable where company_id=CompanyTable._id             and is_active=1 and is_hidden=0)) group by type order by type ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Companies with is_hidden=0, an entry in ProductForStateView with visibility=1, and an active
   * shape present in that view, ordered by type. Download state is not tested, unlike the two
   * methods that follow.
   */
  @Override
  public List<Company> listShownCompanies() {
    final String _sql = "select * from CompanyTable where is_hidden=0  AND _id in     (select distinct(company_id) from ProductForStateView where visibility=1)  AND _id in     (select shape_company_id from ShapeTable      where shape_active=1 and ShapeTable._id in (select distinct(shape_id) from ProductForStateView)      group by shape_company_id having Count(_id>0))  order by type ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Company> _result = new ArrayList<Company>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // readCompany looks the column indices up again on each row and tolerates columns that are
        // absent from the result.
        final Company _item = readCompany(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same view and shape filters as listShownCompanies but tests is_downloaded=1 instead
   * of is_hidden=0. Example: a company with is_hidden=1 and is_downloaded=1 appears here but not
   * in listShownCompanies.
   */
  @Override
  public List<Company> listDownloadedVisible() {
    final String _sql = "select * from CompanyTable where is_downloaded=1  AND _id in     (select distinct(company_id) from ProductForStateView where visibility=1)  AND _id in     (select shape_company_id from ShapeTable      where shape_active=1 and ShapeTable._id in (select distinct(shape_id) from ProductForStateView)      group by shape_company_id having Count(_id>0))  order by type ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Company> _result = new ArrayList<Company>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Company _item = readCompany(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Requires both flags, is_hidden=0 and is_downloaded=1, on top of the shared view and shape
   * filters; its result is contained in both listShownCompanies and listDownloadedVisible.
   */
  @Override
  public List<Company> listDownloadedNotHidden() {
    final String _sql = "select * from CompanyTable where is_hidden=0  AND is_downloaded=1  AND _id in     (select distinct(company_id) from ProductForStateView where visibility=1)  AND _id in     (select shape_company_id from ShapeTable      where shape_active=1 and ShapeTable._id in (select distinct(shape_id) from ProductForStateView)      group by shape_company_id having Count(_id>0))  order by type ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Company> _result = new ArrayList<Company>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Company _item = readCompany(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Only the view and shape filters apply, so hidden and not-downloaded companies are included;
   * every other company list built on these filters returns a subset of this one.
   */
  @Override
  public List<Company> listVisibleCompanies() {
    final String _sql = "select * from CompanyTable where  _id in     (select distinct(company_id) from ProductForStateView where visibility=1)  AND _id in     (select shape_company_id from ShapeTable      where shape_active=1 and ShapeTable._id in (select distinct(shape_id) from ProductForStateView)      group by shape_company_id having Count(_id>0))  order by type ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Company> _result = new ArrayList<Company>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Company _item = readCompany(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Adds a computed company_group column holding the name of the subcategory with the given id,
   * and selects downloaded companies that appear with visibility=2 in ProductForStateView and own
   * a product in a subtype of any child subcategory of that id. Rows ascend by sort_order.
   */
  @Override
  public List<Company> listDownloadedBySubcategory(long subcategoryId) {
    // The product match runs from SubcategoryTable rows whose parent_subcategory_id is the
    // argument, to their SubtypeTable rows, to ProductSubtypeTable links, to ProductTable
    // company_id; the product itself must also appear in ProductForStateView with visibility=2.
    // The tab characters in the string are ordinary whitespace to SQLite.
    final String _sql = "select *,   (select name from SubcategoryTable where _id=?) as company_group from CompanyTable where is_downloaded=1 AND _id in    (select distinct(company_id) from ProductForStateView where visibility=2) AND _id in  (select distinct(company_id) from ProductTable where _id in     (select product_id from ProductSubtypeTable where subtype_id in \t   (select _id from SubtypeTable where subcategory_id in \t     (select _id from SubcategoryTable where parent_subcategory_id=?)\t   )    )   AND _id in (SELECT _id FROM ProductForStateView where visibility=2)  )order by sort_order ASC";
    // Two placeholders: the first sits in the select list for the name, the second in the
    // innermost subquery.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The same id fills both. Example: id 12 sets company_group to the name of subcategory 12 and
    // matches products filed under subcategories whose parent is 12, not products under 12 itself.
    _statement.bindLong(_argIndex, subcategoryId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, subcategoryId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Company> _result = new ArrayList<Company>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Because select * already includes company_group, each row has two columns of that name;
        // getColumnIndex in readCompany resolves one index for it, and that column's value is what
        // setGroup receives.
        final Company _item = readCompany(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same query as listDownloadedBySubcategory with is_hidden=0 added;
   * listVisibleDownloadedBySubcategory returns exactly this list.
   */
  @Override
  public List<Company> listDownloadedBySubcategoryNotHidden(long subcategoryId) {
    final String _sql = "select *,   (select name from SubcategoryTable where _id=?) as company_group from CompanyTable where is_hidden=0 AND is_downloaded=1 AND _id in    (select distinct(company_id) from ProductForStateView where visibility=2) AND _id in  (select distinct(company_id) from ProductTable where _id in     (select product_id from ProductSubtypeTable where subtype_id in \t   (select _id from SubtypeTable where subcategory_id in \t     (select _id from SubcategoryTable where parent_subcategory_id=?)\t   )    )   AND _id in (SELECT _id FROM ProductForStateView where visibility=2)  )order by sort_order ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subcategoryId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, subcategoryId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Company> _result = new ArrayList<Company>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Company _item = readCompany(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same subcategory match and visibility=2 tests as listDownloadedBySubcategory, with neither the
   * download nor the hidden test; listBySubcategory returns exactly this list.
   */
  @Override
  public List<Company> findByParentSubcategory(long subcategoryId) {
    final String _sql = "select *,   (select name from SubcategoryTable where _id=?) as company_group from CompanyTable where _id in    (select distinct(company_id) from ProductForStateView where visibility=2) AND _id in  (select distinct(company_id) from ProductTable where _id in    (select product_id from ProductSubtypeTable where subtype_id in      (select _id from SubtypeTable where subcategory_id in        (select _id from SubcategoryTable where parent_subcategory_id=?)      )    )   AND _id in (SELECT _id FROM ProductForStateView where visibility=2)  ) order by sort_order ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subcategoryId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, subcategoryId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Company> _result = new ArrayList<Company>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Company _item = readCompany(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Companies of one integer type that pass the same four tests as listEstimatorTypes. There is no
   * ORDER BY, so row order is left to SQLite.
   */
  @Override
  public List<Company> listByTypeForEstimator(int type) {
    final String _sql = "select * from CompanyTable where is_hidden=0 AND type=?  AND show_in_estimator=1  AND _id in (select distinct(company_id) from ProductForStateView where visibility=1)  AND _id in     (select shape_company_id from ShapeTable      where shape_active=1 and ShapeTable._id in (select distinct(shape_id) from ProductForStateView)      group by shape_company_id having Count(_id>0))  AND _id in   (select distinct(shape_company_id) from ShapeTable where     shape_active=1 and is_hidden=0 and _id in          (select distinct(shape_id) from ProductTable where company_id=CompanyTable._id             and is_active=1 and is_hidden=0))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // type is compared with the integer type column, not the String company_type, so it takes the
    // same codes listEstimatorTypes returns.
    _statement.bindLong(_argIndex, type);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Company> _result = new ArrayList<Company>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Company _item = readCompany(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Unlike the other subcategory lists, the company itself needs no ProductForStateView entry and
   * no download state; it needs is_hidden=0 and a matching product that appears in the view with
   * visibility=2.
   */
  @Override
  public List<Company> listBySubcategoryNotHidden(long subcategoryId) {
    final String _sql = "select *,   (select name from SubcategoryTable where _id=?) as company_group from CompanyTable where is_hidden=0 AND _id in  (select distinct(company_id) from ProductTable where _id in    (select product_id from ProductSubtypeTable where subtype_id in      (select _id from SubtypeTable where subcategory_id in        (select _id from SubcategoryTable where parent_subcategory_id=?)\t   )    )   AND _id in (SELECT _id FROM ProductForStateView where visibility=2)  ) order by sort_order ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subcategoryId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, subcategoryId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Company> _result = new ArrayList<Company>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Company _item = readCompany(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts companies that pass the shared view and shape filters, are downloaded, have an active
   * shape, are not type 13, and own a product whose local_photo_url is neither NULL nor empty.
   */
  @Override
  public int countDownloadedWithPhotos() {
    final String _sql = "select count(*) from CompanyTable where _id in (select distinct(company_id) from ProductForStateView where visibility=1)  AND _id in     (select shape_company_id from ShapeTable      where shape_active=1 and ShapeTable._id in (select distinct(shape_id) from ProductForStateView)      group by shape_company_id having Count(_id>0))  AND is_downloaded=1 AND _id in (select shape_company_id from ShapeTable where shape_active=1  group by shape_company_id having Count(_id>0)) AND type!=13 AND _id in (select company_id from ProductTable where local_photo_url not null and local_photo_url!='' group by company_id having Count(_id>0))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // count(*) without GROUP BY always yields one row, so the 0 fallback is reached only if the
      // cursor returns no rows at all.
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
   * The same filters as countDownloadedWithPhotos without the product photo test, so this count is
   * never smaller than that one.
   */
  @Override
  public int countEstimatorCompanies() {
    final String _sql = "select count(*) from CompanyTable where _id in (select distinct(company_id) from ProductForStateView where visibility=1)  AND _id in     (select shape_company_id from ShapeTable      where shape_active=1 and ShapeTable._id in (select distinct(shape_id) from ProductForStateView)      group by shape_company_id having Count(_id>0))  AND is_downloaded=1 AND _id in (select shape_company_id from ShapeTable where shape_active=1  group by shape_company_id having Count(_id>0)) AND type!=13";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
   * SQLite evaluates count(_id)>0 to 1 or 0, and the Java side maps any non-zero int to true; an
   * empty table gives false.
   */
  @Override
  public boolean hasCompanies() {
    final String _sql = "select count(_id)>0 from CompanyTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
   * Returns the stored company_group text; null comes back both when no row has the id and when
   * the column is NULL, and callers cannot tell these cases apart.
   */
  @Override
  public String getCompanyGroup(long companyId) {
    final String _sql = "select company_group from CompanyTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
   * replace removes every occurrence of " Manufacturer", leading space included, and distinct then
   * collapses equal results. Example: "Tile Manufacturer" and "Tile" become one "Tile". Sorting
   * uses the original company_group values, and a NULL group yields one null element.
   */
  @Override
  public List<String> listCompanyGroupNames() {
    final String _sql = "select distinct(replace(company_group, ' Manufacturer', '')) from CompanyTable order by company_group";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Companies with is_hidden=0, is_downloaded other than 0 and type not 7 or 11 that appear in
   * ProductForStateView with visibility=1 and have an active, non-hidden shape carrying a
   * non-hidden product with a non-empty pattern_url, sorted by company_name.
   */
  @Override
  public List<Company> listPatternCompanies() {
    // The inner joins pair each view entry with its company, every shape of that company and every
    // product on those shapes; distinct reduces that combination to one company id each. The \n in
    // the string is plain whitespace to SQLite, and C.is_hidden repeats the outer is_hidden=0
    // test.
    final String _sql = "select * from CompanyTable where is_hidden=0 and is_downloaded!=0 and type!=7 and type!=11 and _id in   (select distinct(StateView.company_id) from ProductForStateView as StateView    inner join CompanyTable C on C._id=StateView.company_id    inner join ShapeTable S on S.shape_company_id=StateView.company_id    inner join ProductTable P on S._id=P.shape_id\n"
            + "   where StateView.visibility=1 and C.is_hidden=0 and S.shape_active!=0 and S.is_hidden=0    and P.is_hidden=0 and P.pattern_url not null and P.pattern_url!='') order by company_name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Strict lookups as in findById; select * over CompanyTable alone returns exactly the
      // table's columns, so each lookup finds its column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "company_address");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "company_city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "company_state");
      final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "company_zip");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "company_type");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "company_group");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "company_status");
      final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "company_telephone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "company_email");
      final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "company_website");
      final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "company_facebook");
      final int _cursorIndexOfInstagram = CursorUtil.getColumnIndexOrThrow(_cursor, "company_instagram");
      final int _cursorIndexOfGooglePlus = CursorUtil.getColumnIndexOrThrow(_cursor, "company_google_plus");
      final int _cursorIndexOfTwitter = CursorUtil.getColumnIndexOrThrow(_cursor, "company_twitter");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "company_description");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "company_logo_url");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfMeasurementCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_measurement_check");
      final int _cursorIndexOfMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "company_measurement");
      final int _cursorIndexOfSimulatorCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_simulator_check");
      final int _cursorIndexOfSimulator = CursorUtil.getColumnIndexOrThrow(_cursor, "company_simulator");
      final int _cursorIndexOfCustomVersionActive = CursorUtil.getColumnIndexOrThrow(_cursor, "company_custom_version_check");
      final int _cursorIndexOfCustomVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "company_custom_version");
      final int _cursorIndexOfOwnerAppCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_owner_app_check");
      final int _cursorIndexOfOwnerApp = CursorUtil.getColumnIndexOrThrow(_cursor, "company_owner_app");
      final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_manufacturer_id");
      final int _cursorIndexOfScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "company_scheme");
      final int _cursorIndexOfNumberOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "company_number_users");
      final int _cursorIndexOfFolderLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "company_folder_logo_url");
      final int _cursorIndexOfWelcomePageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "company_welcome_page_url");
      final int _cursorIndexOfDistributorId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_distributor_id");
      final int _cursorIndexOfRegisteredUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_users");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfCataloguesCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_catalogs_check");
      final int _cursorIndexOfMaterialCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_material_check");
      final int _cursorIndexOfPreferredManufacturers = CursorUtil.getColumnIndexOrThrow(_cursor, "company_manufacturers_ids");
      final int _cursorIndexOfVersionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "version_timestamp");
      final int _cursorIndexOfShowInEstimator = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_estimator");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloaded");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfLocalLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_logo_url");
      final int _cursorIndexOfLocalFolderLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_folder_logo_url");
      final int _cursorIndexOfLocalWelcomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_welcome_url");
      final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<Company> _result = new ArrayList<Company>(_cursor.getCount());
      // One Company is built fresh for each row, and the list keeps the company_name order from
      // the query.
      while (_cursor.moveToNext()) {
        final Company _item;
        _item = new Company();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpZip;
        _tmpZip = _cursor.getString(_cursorIndexOfZip);
        _item.setZip(_tmpZip);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpGroup;
        _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
        _item.setGroup(_tmpGroup);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpTelephone;
        _tmpTelephone = _cursor.getString(_cursorIndexOfTelephone);
        _item.setTelephone(_tmpTelephone);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpWebsite;
        _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
        _item.setWebsite(_tmpWebsite);
        final String _tmpFacebook;
        _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
        _item.setFacebook(_tmpFacebook);
        final String _tmpInstagram;
        _tmpInstagram = _cursor.getString(_cursorIndexOfInstagram);
        _item.setInstagram(_tmpInstagram);
        final String _tmpGooglePlus;
        _tmpGooglePlus = _cursor.getString(_cursorIndexOfGooglePlus);
        _item.setGooglePlus(_tmpGooglePlus);
        final String _tmpTwitter;
        _tmpTwitter = _cursor.getString(_cursorIndexOfTwitter);
        _item.setTwitter(_tmpTwitter);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpLogoUrl;
        _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        _item.setLogoUrl(_tmpLogoUrl);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
        final java.util.Calendar _tmpCreatedAt;
        _tmpCreatedAt = DatabaseConverters.stringToCalendar(_tmp);
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
        final java.util.Calendar _tmpUpdatedAt;
        _tmpUpdatedAt = DatabaseConverters.stringToCalendar(_tmp_1);
        _item.setUpdatedAt(_tmpUpdatedAt);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMeasurementCheck);
        final boolean _tmpMeasurementCheck;
        _tmpMeasurementCheck = DatabaseConverters.intToBoolean(_tmp_2);
        _item.setMeasurementCheck(_tmpMeasurementCheck);
        final int _tmpCompanyMeasurement;
        _tmpCompanyMeasurement = _cursor.getInt(_cursorIndexOfMeasurement);
        _item.setMeasurement(_tmpCompanyMeasurement);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSimulatorCheck);
        final boolean _tmpSimulatorCheck;
        _tmpSimulatorCheck = DatabaseConverters.intToBoolean(_tmp_3);
        _item.setSimulatorCheck(_tmpSimulatorCheck);
        final int _tmpCompanySimulator;
        _tmpCompanySimulator = _cursor.getInt(_cursorIndexOfSimulator);
        _item.setSimulator(_tmpCompanySimulator);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfCustomVersionActive);
        final boolean _tmpCustomVersionActive;
        _tmpCustomVersionActive = DatabaseConverters.intToBoolean(_tmp_4);
        _item.setCustomVersionActive(_tmpCustomVersionActive);
        final int _tmpCompanyCustomVersion;
        _tmpCompanyCustomVersion = _cursor.getInt(_cursorIndexOfCustomVersion);
        _item.setCustomVersion(_tmpCompanyCustomVersion);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfOwnerAppCheck);
        final boolean _tmpOwnerAppCheck;
        _tmpOwnerAppCheck = DatabaseConverters.intToBoolean(_tmp_5);
        _item.setOwnerAppCheck(_tmpOwnerAppCheck);
        final int _tmpCompanyOwnerApp;
        _tmpCompanyOwnerApp = _cursor.getInt(_cursorIndexOfOwnerApp);
        _item.setOwnerApp(_tmpCompanyOwnerApp);
        final int _tmpCompanyManufacturerId;
        _tmpCompanyManufacturerId = _cursor.getInt(_cursorIndexOfManufacturerId);
        _item.setManufacturerId(_tmpCompanyManufacturerId);
        final String _tmpScheme;
        _tmpScheme = _cursor.getString(_cursorIndexOfScheme);
        _item.setScheme(_tmpScheme);
        final int _tmpCompanyNumberOfUsers;
        _tmpCompanyNumberOfUsers = _cursor.getInt(_cursorIndexOfNumberOfUsers);
        _item.setNumberOfUsers(_tmpCompanyNumberOfUsers);
        final String _tmpFolderLogoUrl;
        _tmpFolderLogoUrl = _cursor.getString(_cursorIndexOfFolderLogoUrl);
        _item.setFolderLogoUrl(_tmpFolderLogoUrl);
        final String _tmpWelcomePageUrl;
        _tmpWelcomePageUrl = _cursor.getString(_cursorIndexOfWelcomePageUrl);
        _item.setWelcomePageUrl(_tmpWelcomePageUrl);
        final int _tmpCompanyDistributorId;
        _tmpCompanyDistributorId = _cursor.getInt(_cursorIndexOfDistributorId);
        _item.setDistributorId(_tmpCompanyDistributorId);
        final int _tmpOldNumberOfUsers;
        _tmpOldNumberOfUsers = _cursor.getInt(_cursorIndexOfRegisteredUsers);
        _item.setRegisteredUsers(_tmpOldNumberOfUsers);
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfCataloguesCheck);
        final boolean _tmpCataloguesCheck;
        _tmpCataloguesCheck = DatabaseConverters.intToBoolean(_tmp_6);
        _item.setCataloguesCheck(_tmpCataloguesCheck);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfMaterialCheck);
        final boolean _tmpMaterialCheck;
        _tmpMaterialCheck = DatabaseConverters.intToBoolean(_tmp_7);
        _item.setMaterialCheck(_tmpMaterialCheck);
        final String _tmpPreferredManufacturers;
        _tmpPreferredManufacturers = _cursor.getString(_cursorIndexOfPreferredManufacturers);
        _item.setPreferredManufacturers(_tmpPreferredManufacturers);
        final String _tmpVersionTimestamp;
        _tmpVersionTimestamp = _cursor.getString(_cursorIndexOfVersionTimestamp);
        _item.setVersionTimestamp(_tmpVersionTimestamp);
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfShowInEstimator);
        final boolean _tmpShowInEstimator;
        _tmpShowInEstimator = DatabaseConverters.intToBoolean(_tmp_8);
        _item.setShowInEstimator(_tmpShowInEstimator);
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfHidden);
        final boolean _tmpHidden;
        _tmpHidden = DatabaseConverters.intToBoolean(_tmp_9);
        _item.setHidden(_tmpHidden);
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfDownloaded);
        final boolean _tmpDownloaded;
        _tmpDownloaded = DatabaseConverters.intToBoolean(_tmp_10);
        _item.setDownloaded(_tmpDownloaded);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        final String _tmpLocalLogoUrl;
        _tmpLocalLogoUrl = _cursor.getString(_cursorIndexOfLocalLogoUrl);
        _item.setLocalLogoUrl(_tmpLocalLogoUrl);
        final String _tmpLocalFolderLogoUrl;
        _tmpLocalFolderLogoUrl = _cursor.getString(_cursorIndexOfLocalFolderLogoUrl);
        _item.setLocalFolderLogoUrl(_tmpLocalFolderLogoUrl);
        final String _tmpLocalWelcomeUrl;
        _tmpLocalWelcomeUrl = _cursor.getString(_cursorIndexOfLocalWelcomeUrl);
        _item.setLocalWelcomeUrl(_tmpLocalWelcomeUrl);
        final int _tmpCompanyType;
        _tmpCompanyType = _cursor.getInt(_cursorIndexOfTypeCode);
        _item.setTypeCode(_tmpCompanyType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Identical to listPatternCompanies except that is_downloaded is not tested, so companies that
   * were never downloaded are included as well.
   */
  @Override
  public List<Company> listPatternCompanyRows() {
    final String _sql = "select * from CompanyTable where is_hidden=0 and type!=7 and type!=11 and _id in   (select distinct(StateView.company_id) from ProductForStateView as StateView    inner join CompanyTable C on C._id=StateView.company_id    inner join ShapeTable S on S.shape_company_id=StateView.company_id    inner join ProductTable P on S._id=P.shape_id\n"
            + "   where StateView.visibility=1 and C.is_hidden=0 and S.shape_active!=0 and S.is_hidden=0    and P.is_hidden=0 and P.pattern_url not null and P.pattern_url!='') order by company_name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "company_address");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "company_city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "company_state");
      final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "company_zip");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "company_type");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "company_group");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "company_status");
      final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "company_telephone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "company_email");
      final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "company_website");
      final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "company_facebook");
      final int _cursorIndexOfInstagram = CursorUtil.getColumnIndexOrThrow(_cursor, "company_instagram");
      final int _cursorIndexOfGooglePlus = CursorUtil.getColumnIndexOrThrow(_cursor, "company_google_plus");
      final int _cursorIndexOfTwitter = CursorUtil.getColumnIndexOrThrow(_cursor, "company_twitter");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "company_description");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "company_logo_url");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfMeasurementCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_measurement_check");
      final int _cursorIndexOfMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "company_measurement");
      final int _cursorIndexOfSimulatorCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_simulator_check");
      final int _cursorIndexOfSimulator = CursorUtil.getColumnIndexOrThrow(_cursor, "company_simulator");
      final int _cursorIndexOfCustomVersionActive = CursorUtil.getColumnIndexOrThrow(_cursor, "company_custom_version_check");
      final int _cursorIndexOfCustomVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "company_custom_version");
      final int _cursorIndexOfOwnerAppCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_owner_app_check");
      final int _cursorIndexOfOwnerApp = CursorUtil.getColumnIndexOrThrow(_cursor, "company_owner_app");
      final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_manufacturer_id");
      final int _cursorIndexOfScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "company_scheme");
      final int _cursorIndexOfNumberOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "company_number_users");
      final int _cursorIndexOfFolderLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "company_folder_logo_url");
      final int _cursorIndexOfWelcomePageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "company_welcome_page_url");
      final int _cursorIndexOfDistributorId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_distributor_id");
      final int _cursorIndexOfRegisteredUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_users");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfCataloguesCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_catalogs_check");
      final int _cursorIndexOfMaterialCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_material_check");
      final int _cursorIndexOfPreferredManufacturers = CursorUtil.getColumnIndexOrThrow(_cursor, "company_manufacturers_ids");
      final int _cursorIndexOfVersionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "version_timestamp");
      final int _cursorIndexOfShowInEstimator = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_estimator");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloaded");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfLocalLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_logo_url");
      final int _cursorIndexOfLocalFolderLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_folder_logo_url");
      final int _cursorIndexOfLocalWelcomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_welcome_url");
      final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<Company> _result = new ArrayList<Company>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Company _item;
        _item = new Company();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpZip;
        _tmpZip = _cursor.getString(_cursorIndexOfZip);
        _item.setZip(_tmpZip);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpGroup;
        _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
        _item.setGroup(_tmpGroup);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpTelephone;
        _tmpTelephone = _cursor.getString(_cursorIndexOfTelephone);
        _item.setTelephone(_tmpTelephone);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpWebsite;
        _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
        _item.setWebsite(_tmpWebsite);
        final String _tmpFacebook;
        _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
        _item.setFacebook(_tmpFacebook);
        final String _tmpInstagram;
        _tmpInstagram = _cursor.getString(_cursorIndexOfInstagram);
        _item.setInstagram(_tmpInstagram);
        final String _tmpGooglePlus;
        _tmpGooglePlus = _cursor.getString(_cursorIndexOfGooglePlus);
        _item.setGooglePlus(_tmpGooglePlus);
        final String _tmpTwitter;
        _tmpTwitter = _cursor.getString(_cursorIndexOfTwitter);
        _item.setTwitter(_tmpTwitter);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpLogoUrl;
        _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        _item.setLogoUrl(_tmpLogoUrl);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
        final java.util.Calendar _tmpCreatedAt;
        _tmpCreatedAt = DatabaseConverters.stringToCalendar(_tmp);
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
        final java.util.Calendar _tmpUpdatedAt;
        _tmpUpdatedAt = DatabaseConverters.stringToCalendar(_tmp_1);
        _item.setUpdatedAt(_tmpUpdatedAt);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMeasurementCheck);
        final boolean _tmpMeasurementCheck;
        _tmpMeasurementCheck = DatabaseConverters.intToBoolean(_tmp_2);
        _item.setMeasurementCheck(_tmpMeasurementCheck);
        final int _tmpCompanyMeasurement;
        _tmpCompanyMeasurement = _cursor.getInt(_cursorIndexOfMeasurement);
        _item.setMeasurement(_tmpCompanyMeasurement);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSimulatorCheck);
        final boolean _tmpSimulatorCheck;
        _tmpSimulatorCheck = DatabaseConverters.intToBoolean(_tmp_3);
        _item.setSimulatorCheck(_tmpSimulatorCheck);
        final int _tmpCompanySimulator;
        _tmpCompanySimulator = _cursor.getInt(_cursorIndexOfSimulator);
        _item.setSimulator(_tmpCompanySimulator);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfCustomVersionActive);
        final boolean _tmpCustomVersionActive;
        _tmpCustomVersionActive = DatabaseConverters.intToBoolean(_tmp_4);
        _item.setCustomVersionActive(_tmpCustomVersionActive);
        final int _tmpCompanyCustomVersion;
        _tmpCompanyCustomVersion = _cursor.getInt(_cursorIndexOfCustomVersion);
        _item.setCustomVersion(_tmpCompanyCustomVersion);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfOwnerAppCheck);
        final boolean _tmpOwnerAppCheck;
        _tmpOwnerAppCheck = DatabaseConverters.intToBoolean(_tmp_5);
        _item.setOwnerAppCheck(_tmpOwnerAppCheck);
        final int _tmpCompanyOwnerApp;
        _tmpCompanyOwnerApp = _cursor.getInt(_cursorIndexOfOwnerApp);
        _item.setOwnerApp(_tmpCompanyOwnerApp);
        final int _tmpCompanyManufacturerId;
        _tmpCompanyManufacturerId = _cursor.getInt(_cursorIndexOfManufacturerId);
        _item.setManufacturerId(_tmpCompanyManufacturerId);
        final String _tmpScheme;
        _tmpScheme = _cursor.getString(_cursorIndexOfScheme);
        _item.setScheme(_tmpScheme);
        final int _tmpCompanyNumberOfUsers;
        _tmpCompanyNumberOfUsers = _cursor.getInt(_cursorIndexOfNumberOfUsers);
        _item.setNumberOfUsers(_tmpCompanyNumberOfUsers);
        final String _tmpFolderLogoUrl;
        _tmpFolderLogoUrl = _cursor.getString(_cursorIndexOfFolderLogoUrl);
        _item.setFolderLogoUrl(_tmpFolderLogoUrl);
        final String _tmpWelcomePageUrl;
        _tmpWelcomePageUrl = _cursor.getString(_cursorIndexOfWelcomePageUrl);
        _item.setWelcomePageUrl(_tmpWelcomePageUrl);
        final int _tmpCompanyDistributorId;
        _tmpCompanyDistributorId = _cursor.getInt(_cursorIndexOfDistributorId);
        _item.setDistributorId(_tmpCompanyDistributorId);
        final int _tmpOldNumberOfUsers;
        _tmpOldNumberOfUsers = _cursor.getInt(_cursorIndexOfRegisteredUsers);
        _item.setRegisteredUsers(_tmpOldNumberOfUsers);
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfCataloguesCheck);
        final boolean _tmpCataloguesCheck;
        _tmpCataloguesCheck = DatabaseConverters.intToBoolean(_tmp_6);
        _item.setCataloguesCheck(_tmpCataloguesCheck);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfMaterialCheck);
        final boolean _tmpMaterialCheck;
        _tmpMaterialCheck = DatabaseConverters.intToBoolean(_tmp_7);
        _item.setMaterialCheck(_tmpMaterialCheck);
        final String _tmpPreferredManufacturers;
        _tmpPreferredManufacturers = _cursor.getString(_cursorIndexOfPreferredManufacturers);
        _item.setPreferredManufacturers(_tmpPreferredManufacturers);
        final String _tmpVersionTimestamp;
        _tmpVersionTimestamp = _cursor.getString(_cursorIndexOfVersionTimestamp);
        _item.setVersionTimestamp(_tmpVersionTimestamp);
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfShowInEstimator);
        final boolean _tmpShowInEstimator;
        _tmpShowInEstimator = DatabaseConverters.intToBoolean(_tmp_8);
        _item.setShowInEstimator(_tmpShowInEstimator);
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfHidden);
        final boolean _tmpHidden;
        _tmpHidden = DatabaseConverters.intToBoolean(_tmp_9);
        _item.setHidden(_tmpHidden);
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfDownloaded);
        final boolean _tmpDownloaded;
        _tmpDownloaded = DatabaseConverters.intToBoolean(_tmp_10);
        _item.setDownloaded(_tmpDownloaded);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        final String _tmpLocalLogoUrl;
        _tmpLocalLogoUrl = _cursor.getString(_cursorIndexOfLocalLogoUrl);
        _item.setLocalLogoUrl(_tmpLocalLogoUrl);
        final String _tmpLocalFolderLogoUrl;
        _tmpLocalFolderLogoUrl = _cursor.getString(_cursorIndexOfLocalFolderLogoUrl);
        _item.setLocalFolderLogoUrl(_tmpLocalFolderLogoUrl);
        final String _tmpLocalWelcomeUrl;
        _tmpLocalWelcomeUrl = _cursor.getString(_cursorIndexOfLocalWelcomeUrl);
        _item.setLocalWelcomeUrl(_tmpLocalWelcomeUrl);
        final int _tmpCompanyType;
        _tmpCompanyType = _cursor.getInt(_cursorIndexOfTypeCode);
        _item.setTypeCode(_tmpCompanyType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Joins each company to its products and their shapes, keeping products that are not hidden,
   * have a non-empty photo_url and appear in ProductForStateView, on a non-hidden active shape of
   * a non-hidden company, with types 13, 7 and 11 excluded. No ORDER BY is given.
   */
  @Override
  public List<Integer> listPhotoTypes() {
    // The join yields one row per qualifying product, so GROUP BY is what reduces the output to
    // one row per type. Example: a type with 40 qualifying products still appears once.
    final String _sql = "select CompanyTable.type from CompanyTable  INNER JOIN ProductTable ON (ProductTable.company_id=CompanyTable._id) INNER JOIN ShapeTable ON (ProductTable.shape_id=ShapeTable._id) WHERE ProductTable.is_hidden=0 AND ProductTable.photo_url NOT NULL AND ProductTable.photo_url!=''  AND ProductTable._id in (select distinct(_id) from ProductForStateView) AND CompanyTable.is_hidden=0  AND ShapeTable.is_hidden=0 AND ShapeTable.shape_active=1  AND CompanyTable.type!=13 AND CompanyTable.type!=7 AND CompanyTable.type!=11 GROUP BY CompanyTable.type";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same query as listPhotoTypes except that it tests local_photo_url instead of photo_url.
   */
  @Override
  public List<Integer> listLocalPhotoTypes() {
    final String _sql = "select CompanyTable.type from CompanyTable  INNER JOIN ProductTable ON (ProductTable.company_id=CompanyTable._id) INNER JOIN ShapeTable ON (ProductTable.shape_id=ShapeTable._id) WHERE ProductTable.is_hidden=0 AND ProductTable.local_photo_url NOT NULL AND ProductTable.local_photo_url!=''  AND ProductTable._id in (select distinct(_id) from ProductForStateView) AND CompanyTable.is_hidden=0  AND ShapeTable.is_hidden=0 AND ShapeTable.shape_active=1  AND CompanyTable.type!=13 AND CompanyTable.type!=7 AND CompanyTable.type!=11 GROUP BY CompanyTable.type";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a Flowable that runs the query on subscription and again whenever Room reports a
   * change to CompanyTable or ProductForStateView; each emission is a newly built list.
   */
  @Override
  public io.reactivex.Flowable<List<Company>> observeVisibleCompanies() {
    // visibility!=0 accepts any non-zero visibility, so entries with 1 and with 2 both qualify,
    // unlike the visibility=1 tests elsewhere in this class.
    final String _sql = "select * from CompanyTable where is_hidden=0 and _id in (select company_id from ProductForStateView where show_in_estimator=1 AND visibility!=0) order by company_name";
    // The query object is acquired once and kept for the Flowable's lifetime, because call() may
    // run many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the callable does not run inside a transaction; the table names are the set Room
    // watches to decide when to run the query again.
    return RxRoom.createFlowable(database, false, new String[] {"CompanyTable", "ProductForStateView"}, new Callable<List<Company>>() {
      @Override
      public List<Company> call() throws Exception {
        // The cursor is closed after each run while the query object stays open for the next one.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "company_address");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "company_city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "company_state");
          final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "company_zip");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "company_type");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "company_group");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "company_status");
          final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "company_telephone");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "company_email");
          final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "company_website");
          final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "company_facebook");
          final int _cursorIndexOfInstagram = CursorUtil.getColumnIndexOrThrow(_cursor, "company_instagram");
          final int _cursorIndexOfGooglePlus = CursorUtil.getColumnIndexOrThrow(_cursor, "company_google_plus");
          final int _cursorIndexOfTwitter = CursorUtil.getColumnIndexOrThrow(_cursor, "company_twitter");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "company_description");
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "company_logo_url");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfMeasurementCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_measurement_check");
          final int _cursorIndexOfMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "company_measurement");
          final int _cursorIndexOfSimulatorCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_simulator_check");
          final int _cursorIndexOfSimulator = CursorUtil.getColumnIndexOrThrow(_cursor, "company_simulator");
          final int _cursorIndexOfCustomVersionActive = CursorUtil.getColumnIndexOrThrow(_cursor, "company_custom_version_check");
          final int _cursorIndexOfCustomVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "company_custom_version");
          final int _cursorIndexOfOwnerAppCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_owner_app_check");
          final int _cursorIndexOfOwnerApp = CursorUtil.getColumnIndexOrThrow(_cursor, "company_owner_app");
          final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_manufacturer_id");
          final int _cursorIndexOfScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "company_scheme");
          final int _cursorIndexOfNumberOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "company_number_users");
          final int _cursorIndexOfFolderLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "company_folder_logo_url");
          final int _cursorIndexOfWelcomePageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "company_welcome_page_url");
          final int _cursorIndexOfDistributorId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_distributor_id");
          final int _cursorIndexOfRegisteredUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_users");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfCataloguesCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_catalogs_check");
          final int _cursorIndexOfMaterialCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "company_material_check");
          final int _cursorIndexOfPreferredManufacturers = CursorUtil.getColumnIndexOrThrow(_cursor, "company_manufacturers_ids");
          final int _cursorIndexOfVersionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "version_timestamp");
          final int _cursorIndexOfShowInEstimator = CursorUtil.getColumnIndexOrThrow(_cursor, "show_in_estimator");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloaded");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final int _cursorIndexOfLocalLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_logo_url");
          final int _cursorIndexOfLocalFolderLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_folder_logo_url");
          final int _cursorIndexOfLocalWelcomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_welcome_url");
          final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<Company> _result = new ArrayList<Company>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Company _item;
            _item = new Company();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            // Mapping repeats the strict per-field conversions of findById, so an observed Company
            // matches one loaded by id.
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _item.setCity(_tmpCity);
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpZip;
            _tmpZip = _cursor.getString(_cursorIndexOfZip);
            _item.setZip(_tmpZip);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpGroup;
            _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
            _item.setGroup(_tmpGroup);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpTelephone;
            _tmpTelephone = _cursor.getString(_cursorIndexOfTelephone);
            _item.setTelephone(_tmpTelephone);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _item.setEmail(_tmpEmail);
            final String _tmpWebsite;
            _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
            _item.setWebsite(_tmpWebsite);
            final String _tmpFacebook;
            _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
            _item.setFacebook(_tmpFacebook);
            final String _tmpInstagram;
            _tmpInstagram = _cursor.getString(_cursorIndexOfInstagram);
            _item.setInstagram(_tmpInstagram);
            final String _tmpGooglePlus;
            _tmpGooglePlus = _cursor.getString(_cursorIndexOfGooglePlus);
            _item.setGooglePlus(_tmpGooglePlus);
            final String _tmpTwitter;
            _tmpTwitter = _cursor.getString(_cursorIndexOfTwitter);
            _item.setTwitter(_tmpTwitter);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final String _tmpLogoUrl;
            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
            _item.setLogoUrl(_tmpLogoUrl);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
            final java.util.Calendar _tmpCreatedAt;
            _tmpCreatedAt = DatabaseConverters.stringToCalendar(_tmp);
            _item.setCreatedAt(_tmpCreatedAt);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
            final java.util.Calendar _tmpUpdatedAt;
            _tmpUpdatedAt = DatabaseConverters.stringToCalendar(_tmp_1);
            _item.setUpdatedAt(_tmpUpdatedAt);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMeasurementCheck);
            final boolean _tmpMeasurementCheck;
            _tmpMeasurementCheck = DatabaseConverters.intToBoolean(_tmp_2);
            _item.setMeasurementCheck(_tmpMeasurementCheck);
            final int _tmpCompanyMeasurement;
            _tmpCompanyMeasurement = _cursor.getInt(_cursorIndexOfMeasurement);
            _item.setMeasurement(_tmpCompanyMeasurement);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSimulatorCheck);
            final boolean _tmpSimulatorCheck;
            _tmpSimulatorCheck = DatabaseConverters.intToBoolean(_tmp_3);
            _item.setSimulatorCheck(_tmpSimulatorCheck);
            final int _tmpCompanySimulator;
            _tmpCompanySimulator = _cursor.getInt(_cursorIndexOfSimulator);
            _item.setSimulator(_tmpCompanySimulator);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfCustomVersionActive);
            final boolean _tmpCustomVersionActive;
            _tmpCustomVersionActive = DatabaseConverters.intToBoolean(_tmp_4);
            _item.setCustomVersionActive(_tmpCustomVersionActive);
            final int _tmpCompanyCustomVersion;
            _tmpCompanyCustomVersion = _cursor.getInt(_cursorIndexOfCustomVersion);
            _item.setCustomVersion(_tmpCompanyCustomVersion);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfOwnerAppCheck);
            final boolean _tmpOwnerAppCheck;
            _tmpOwnerAppCheck = DatabaseConverters.intToBoolean(_tmp_5);
            _item.setOwnerAppCheck(_tmpOwnerAppCheck);
            final int _tmpCompanyOwnerApp;
            _tmpCompanyOwnerApp = _cursor.getInt(_cursorIndexOfOwnerApp);
            _item.setOwnerApp(_tmpCompanyOwnerApp);
            final int _tmpCompanyManufacturerId;
            _tmpCompanyManufacturerId = _cursor.getInt(_cursorIndexOfManufacturerId);
            _item.setManufacturerId(_tmpCompanyManufacturerId);
            final String _tmpScheme;
            _tmpScheme = _cursor.getString(_cursorIndexOfScheme);
            _item.setScheme(_tmpScheme);
            final int _tmpCompanyNumberOfUsers;
            _tmpCompanyNumberOfUsers = _cursor.getInt(_cursorIndexOfNumberOfUsers);
            _item.setNumberOfUsers(_tmpCompanyNumberOfUsers);
            final String _tmpFolderLogoUrl;
            _tmpFolderLogoUrl = _cursor.getString(_cursorIndexOfFolderLogoUrl);
            _item.setFolderLogoUrl(_tmpFolderLogoUrl);
            final String _tmpWelcomePageUrl;
            _tmpWelcomePageUrl = _cursor.getString(_cursorIndexOfWelcomePageUrl);
            _item.setWelcomePageUrl(_tmpWelcomePageUrl);
            final int _tmpCompanyDistributorId;
            _tmpCompanyDistributorId = _cursor.getInt(_cursorIndexOfDistributorId);
            _item.setDistributorId(_tmpCompanyDistributorId);
            final int _tmpOldNumberOfUsers;
            _tmpOldNumberOfUsers = _cursor.getInt(_cursorIndexOfRegisteredUsers);
            _item.setRegisteredUsers(_tmpOldNumberOfUsers);
            final String _tmpLatitude;
            _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final String _tmpLongitude;
            _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfCataloguesCheck);
            final boolean _tmpCataloguesCheck;
            _tmpCataloguesCheck = DatabaseConverters.intToBoolean(_tmp_6);
            _item.setCataloguesCheck(_tmpCataloguesCheck);
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfMaterialCheck);
            final boolean _tmpMaterialCheck;
            _tmpMaterialCheck = DatabaseConverters.intToBoolean(_tmp_7);
            _item.setMaterialCheck(_tmpMaterialCheck);
            final String _tmpPreferredManufacturers;
            _tmpPreferredManufacturers = _cursor.getString(_cursorIndexOfPreferredManufacturers);
            _item.setPreferredManufacturers(_tmpPreferredManufacturers);
            final String _tmpVersionTimestamp;
            _tmpVersionTimestamp = _cursor.getString(_cursorIndexOfVersionTimestamp);
            _item.setVersionTimestamp(_tmpVersionTimestamp);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfShowInEstimator);
            final boolean _tmpShowInEstimator;
            _tmpShowInEstimator = DatabaseConverters.intToBoolean(_tmp_8);
            _item.setShowInEstimator(_tmpShowInEstimator);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfHidden);
            final boolean _tmpHidden;
            _tmpHidden = DatabaseConverters.intToBoolean(_tmp_9);
            _item.setHidden(_tmpHidden);
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfDownloaded);
            final boolean _tmpDownloaded;
            _tmpDownloaded = DatabaseConverters.intToBoolean(_tmp_10);
            _item.setDownloaded(_tmpDownloaded);
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _item.setSortOrder(_tmpSortOrder);
            final String _tmpLocalLogoUrl;
            _tmpLocalLogoUrl = _cursor.getString(_cursorIndexOfLocalLogoUrl);
            _item.setLocalLogoUrl(_tmpLocalLogoUrl);
            final String _tmpLocalFolderLogoUrl;
            _tmpLocalFolderLogoUrl = _cursor.getString(_cursorIndexOfLocalFolderLogoUrl);
            _item.setLocalFolderLogoUrl(_tmpLocalFolderLogoUrl);
            final String _tmpLocalWelcomeUrl;
            _tmpLocalWelcomeUrl = _cursor.getString(_cursorIndexOfLocalWelcomeUrl);
            _item.setLocalWelcomeUrl(_tmpLocalWelcomeUrl);
            final int _tmpCompanyType;
            _tmpCompanyType = _cursor.getInt(_cursorIndexOfTypeCode);
            _item.setTypeCode(_tmpCompanyType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query only when this callable is garbage-collected, since the query
      // must outlive every emission and finalizer timing is not predictable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Maps the current row; columns missing from the result set are skipped.
  private Company readCompany(Cursor _cursor) {
    // Column indices are looked up again on every row because this helper receives only the
    // cursor; getColumnIndex returns -1 for a missing column instead of throwing.
    final int _cursorIndexOfId = _cursor.getColumnIndex("_id");
    final int _cursorIndexOfName = _cursor.getColumnIndex("company_name");
    final int _cursorIndexOfAddress = _cursor.getColumnIndex("company_address");
    final int _cursorIndexOfCity = _cursor.getColumnIndex("company_city");
    final int _cursorIndexOfState = _cursor.getColumnIndex("company_state");
    final int _cursorIndexOfZip = _cursor.getColumnIndex("company_zip");
    final int _cursorIndexOfType = _cursor.getColumnIndex("company_type");
    final int _cursorIndexOfGroup = _cursor.getColumnIndex("company_group");
    final int _cursorIndexOfStatus = _cursor.getColumnIndex("company_status");
    final int _cursorIndexOfTelephone = _cursor.getColumnIndex("company_telephone");
    final int _cursorIndexOfEmail = _cursor.getColumnIndex("company_email");
    final int _cursorIndexOfWebsite = _cursor.getColumnIndex("company_website");
    final int _cursorIndexOfFacebook = _cursor.getColumnIndex("company_facebook");
    final int _cursorIndexOfInstagram = _cursor.getColumnIndex("company_instagram");
    final int _cursorIndexOfGooglePlus = _cursor.getColumnIndex("company_google_plus");
    final int _cursorIndexOfTwitter = _cursor.getColumnIndex("company_twitter");
    final int _cursorIndexOfDescription = _cursor.getColumnIndex("company_description");
    final int _cursorIndexOfLogoUrl = _cursor.getColumnIndex("company_logo_url");
    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndex("created_at");
    final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndex("updated_at");
    final int _cursorIndexOfMeasurementCheck = _cursor.getColumnIndex("company_measurement_check");
    final int _cursorIndexOfMeasurement = _cursor.getColumnIndex("company_measurement");
    final int _cursorIndexOfSimulatorCheck = _cursor.getColumnIndex("company_simulator_check");
    final int _cursorIndexOfSimulator = _cursor.getColumnIndex("company_simulator");
    final int _cursorIndexOfCustomVersionActive = _cursor.getColumnIndex("company_custom_version_check");
    final int _cursorIndexOfCustomVersion = _cursor.getColumnIndex("company_custom_version");
    final int _cursorIndexOfOwnerAppCheck = _cursor.getColumnIndex("company_owner_app_check");
    final int _cursorIndexOfOwnerApp = _cursor.getColumnIndex("company_owner_app");
    final int _cursorIndexOfManufacturerId = _cursor.getColumnIndex("company_manufacturer_id");
    final int _cursorIndexOfScheme = _cursor.getColumnIndex("company_scheme");
    final int _cursorIndexOfNumberOfUsers = _cursor.getColumnIndex("company_number_users");
    final int _cursorIndexOfFolderLogoUrl = _cursor.getColumnIndex("company_folder_logo_url");
    final int _cursorIndexOfWelcomePageUrl = _cursor.getColumnIndex("company_welcome_page_url");
    final int _cursorIndexOfDistributorId = _cursor.getColumnIndex("company_distributor_id");
    final int _cursorIndexOfRegisteredUsers = _cursor.getColumnIndex("number_of_users");
    final int _cursorIndexOfLatitude = _cursor.getColumnIndex("latitude");
    final int _cursorIndexOfLongitude = _cursor.getColumnIndex("longitude");
    final int _cursorIndexOfCataloguesCheck = _cursor.getColumnIndex("company_catalogs_check");
    final int _cursorIndexOfMaterialCheck = _cursor.getColumnIndex("company_material_check");
    final int _cursorIndexOfPreferredManufacturers = _cursor.getColumnIndex("company_manufacturers_ids");
    final int _cursorIndexOfVersionTimestamp = _cursor.getColumnIndex("version_timestamp");
    final int _cursorIndexOfShowInEstimator = _cursor.getColumnIndex("show_in_estimator");
    final int _cursorIndexOfHidden = _cursor.getColumnIndex("is_hidden");
    final int _cursorIndexOfDownloaded = _cursor.getColumnIndex("is_downloaded");
    final int _cursorIndexOfSortOrder = _cursor.getColumnIndex("sort_order");
    final int _cursorIndexOfLocalLogoUrl = _cursor.getColumnIndex("local_logo_url");
    final int _cursorIndexOfLocalFolderLogoUrl = _cursor.getColumnIndex("local_folder_logo_url");
    final int _cursorIndexOfLocalWelcomeUrl = _cursor.getColumnIndex("local_welcome_url");
    final int _cursorIndexOfTypeCode = _cursor.getColumnIndex("type");
    final Company _item;
    // Any field whose column is missing keeps the value the Company constructor leaves in it.
    _item = new Company();
    if (_cursorIndexOfId != -1) {
      final long _tmpId;
      _tmpId = _cursor.getLong(_cursorIndexOfId);
      _item.setId(_tmpId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      _tmpName = _cursor.getString(_cursorIndexOfName);
      _item.setName(_tmpName);
    }
    if (_cursorIndexOfAddress != -1) {
      final String _tmpAddress;
      _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
      _item.setAddress(_tmpAddress);
    }
    if (_cursorIndexOfCity != -1) {
      final String _tmpCity;
      _tmpCity = _cursor.getString(_cursorIndexOfCity);
      _item.setCity(_tmpCity);
    }
    if (_cursorIndexOfState != -1) {
      final String _tmpState;
      _tmpState = _cursor.getString(_cursorIndexOfState);
      _item.setState(_tmpState);
    }
    if (_cursorIndexOfZip != -1) {
      final String _tmpZip;
      _tmpZip = _cursor.getString(_cursorIndexOfZip);
      _item.setZip(_tmpZip);
    }
    if (_cursorIndexOfType != -1) {
      final String _tmpType;
      _tmpType = _cursor.getString(_cursorIndexOfType);
      _item.setType(_tmpType);
    }
    // In the subcategory queries the row holds two company_group columns; the index found above
    // decides whether the table value or the subcategory name reaches setGroup.
    if (_cursorIndexOfGroup != -1) {
      final String _tmpGroup;
      _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
      _item.setGroup(_tmpGroup);
    }
    if (_cursorIndexOfStatus != -1) {
      final String _tmpStatus;
      _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
      _item.setStatus(_tmpStatus);
    }
    if (_cursorIndexOfTelephone != -1) {
      final String _tmpTelephone;
      _tmpTelephone = _cursor.getString(_cursorIndexOfTelephone);
      _item.setTelephone(_tmpTelephone);
    }
    if (_cursorIndexOfEmail != -1) {
      final String _tmpEmail;
      _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
      _item.setEmail(_tmpEmail);
    }
    if (_cursorIndexOfWebsite != -1) {
      final String _tmpWebsite;
      _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
      _item.setWebsite(_tmpWebsite);
    }
    if (_cursorIndexOfFacebook != -1) {
      final String _tmpFacebook;
      _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
      _item.setFacebook(_tmpFacebook);
    }
    if (_cursorIndexOfInstagram != -1) {
      final String _tmpInstagram;
      _tmpInstagram = _cursor.getString(_cursorIndexOfInstagram);
      _item.setInstagram(_tmpInstagram);
    }
    if (_cursorIndexOfGooglePlus != -1) {
      final String _tmpGooglePlus;
      _tmpGooglePlus = _cursor.getString(_cursorIndexOfGooglePlus);
      _item.setGooglePlus(_tmpGooglePlus);
    }
    if (_cursorIndexOfTwitter != -1) {
      final String _tmpTwitter;
      _tmpTwitter = _cursor.getString(_cursorIndexOfTwitter);
      _item.setTwitter(_tmpTwitter);
    }
    if (_cursorIndexOfDescription != -1) {
      final String _tmpDescription;
      _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
      _item.setDescription(_tmpDescription);
    }
    if (_cursorIndexOfLogoUrl != -1) {
      final String _tmpLogoUrl;
      _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
      _item.setLogoUrl(_tmpLogoUrl);
    }
    // created_at goes through stringToCalendar only when the column exists; otherwise the field is
    // left as constructed.
    if (_cursorIndexOfCreatedAt != -1) {
      final String _tmp;
      _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
      final java.util.Calendar _tmpCreatedAt;
      _tmpCreatedAt = DatabaseConverters.stringToCalendar(_tmp);
      _item.setCreatedAt(_tmpCreatedAt);
    }
    if (_cursorIndexOfUpdatedAt != -1) {
      final String _tmp_1;
      _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
      final java.util.Calendar _tmpUpdatedAt;
      _tmpUpdatedAt = DatabaseConverters.stringToCalendar(_tmp_1);
      _item.setUpdatedAt(_tmpUpdatedAt);
    }
    if (_cursorIndexOfMeasurementCheck != -1) {
      final int _tmp_2;
      _tmp_2 = _cursor.getInt(_cursorIndexOfMeasurementCheck);
      final boolean _tmpMeasurementCheck;
      _tmpMeasurementCheck = DatabaseConverters.intToBoolean(_tmp_2);
      _item.setMeasurementCheck(_tmpMeasurementCheck);
    }
    if (_cursorIndexOfMeasurement != -1) {
      final int _tmpCompanyMeasurement;
      _tmpCompanyMeasurement = _cursor.getInt(_cursorIndexOfMeasurement);
      _item.setMeasurement(_tmpCompanyMeasurement);
    }
    if (_cursorIndexOfSimulatorCheck != -1) {
      final int _tmp_3;
      _tmp_3 = _cursor.getInt(_cursorIndexOfSimulatorCheck);
      final boolean _tmpSimulatorCheck;
      _tmpSimulatorCheck = DatabaseConverters.intToBoolean(_tmp_3);
      _item.setSimulatorCheck(_tmpSimulatorCheck);
    }
    if (_cursorIndexOfSimulator != -1) {
      final int _tmpCompanySimulator;
      _tmpCompanySimulator = _cursor.getInt(_cursorIndexOfSimulator);
      _item.setSimulator(_tmpCompanySimulator);
    }
    if (_cursorIndexOfCustomVersionActive != -1) {
      final int _tmp_4;
      _tmp_4 = _cursor.getInt(_cursorIndexOfCustomVersionActive);
      final boolean _tmpCustomVersionActive;
      _tmpCustomVersionActive = DatabaseConverters.intToBoolean(_tmp_4);
      _item.setCustomVersionActive(_tmpCustomVersionActive);
    }
    if (_cursorIndexOfCustomVersion != -1) {
      final int _tmpCompanyCustomVersion;
      _tmpCompanyCustomVersion = _cursor.getInt(_cursorIndexOfCustomVersion);
      _item.setCustomVersion(_tmpCompanyCustomVersion);
    }
    if (_cursorIndexOfOwnerAppCheck != -1) {
      final int _tmp_5;
      _tmp_5 = _cursor.getInt(_cursorIndexOfOwnerAppCheck);
      final boolean _tmpOwnerAppCheck;
      _tmpOwnerAppCheck = DatabaseConverters.intToBoolean(_tmp_5);
      _item.setOwnerAppCheck(_tmpOwnerAppCheck);
    }
    if (_cursorIndexOfOwnerApp != -1) {
      final int _tmpCompanyOwnerApp;
      _tmpCompanyOwnerApp = _cursor.getInt(_cursorIndexOfOwnerApp);
      _item.setOwnerApp(_tmpCompanyOwnerApp);
    }
    if (_cursorIndexOfManufacturerId != -1) {
      final int _tmpCompanyManufacturerId;
      _tmpCompanyManufacturerId = _cursor.getInt(_cursorIndexOfManufacturerId);
      _item.setManufacturerId(_tmpCompanyManufacturerId);
    }
    if (_cursorIndexOfScheme != -1) {
      final String _tmpScheme;
      _tmpScheme = _cursor.getString(_cursorIndexOfScheme);
      _item.setScheme(_tmpScheme);
    }
    if (_cursorIndexOfNumberOfUsers != -1) {
      final int _tmpCompanyNumberOfUsers;
      _tmpCompanyNumberOfUsers = _cursor.getInt(_cursorIndexOfNumberOfUsers);
      _item.setNumberOfUsers(_tmpCompanyNumberOfUsers);
    }
    if (_cursorIndexOfFolderLogoUrl != -1) {
      final String _tmpFolderLogoUrl;
      _tmpFolderLogoUrl = _cursor.getString(_cursorIndexOfFolderLogoUrl);
      _item.setFolderLogoUrl(_tmpFolderLogoUrl);
    }
    if (_cursorIndexOfWelcomePageUrl != -1) {
      final String _tmpWelcomePageUrl;
      _tmpWelcomePageUrl = _cursor.getString(_cursorIndexOfWelcomePageUrl);
      _item.setWelcomePageUrl(_tmpWelcomePageUrl);
    }
    if (_cursorIndexOfDistributorId != -1) {
      final int _tmpCompanyDistributorId;
      _tmpCompanyDistributorId = _cursor.getInt(_cursorIndexOfDistributorId);
      _item.setDistributorId(_tmpCompanyDistributorId);
    }
    if (_cursorIndexOfRegisteredUsers != -1) {
      final int _tmpOldNumberOfUsers;
      _tmpOldNumberOfUsers = _cursor.getInt(_cursorIndexOfRegisteredUsers);
      _item.setRegisteredUsers(_tmpOldNumberOfUsers);
    }
    if (_cursorIndexOfLatitude != -1) {
      final String _tmpLatitude;
      _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
      _item.setLatitude(_tmpLatitude);
    }
    if (_cursorIndexOfLongitude != -1) {
      final String _tmpLongitude;
      _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
      _item.setLongitude(_tmpLongitude);
    }
    if (_cursorIndexOfCataloguesCheck != -1) {
      final int _tmp_6;
      _tmp_6 = _cursor.getInt(_cursorIndexOfCataloguesCheck);
      final boolean _tmpCataloguesCheck;
      _tmpCataloguesCheck = DatabaseConverters.intToBoolean(_tmp_6);
      _item.setCataloguesCheck(_tmpCataloguesCheck);
    }
    if (_cursorIndexOfMaterialCheck != -1) {
      final int _tmp_7;
      _tmp_7 = _cursor.getInt(_cursorIndexOfMaterialCheck);
      final boolean _tmpMaterialCheck;
      _tmpMaterialCheck = DatabaseConverters.intToBoolean(_tmp_7);
      _item.setMaterialCheck(_tmpMaterialCheck);
    }
    if (_cursorIndexOfPreferredManufacturers != -1) {
      final String _tmpPreferredManufacturers;
      _tmpPreferredManufacturers = _cursor.getString(_cursorIndexOfPreferredManufacturers);
      _item.setPreferredManufacturers(_tmpPreferredManufacturers);
    }
    if (_cursorIndexOfVersionTimestamp != -1) {
      final String _tmpVersionTimestamp;
      _tmpVersionTimestamp = _cursor.getString(_cursorIndexOfVersionTimestamp);
      _item.setVersionTimestamp(_tmpVersionTimestamp);
    }
    if (_cursorIndexOfShowInEstimator != -1) {
      final int _tmp_8;
      _tmp_8 = _cursor.getInt(_cursorIndexOfShowInEstimator);
      final boolean _tmpShowInEstimator;
      _tmpShowInEstimator = DatabaseConverters.intToBoolean(_tmp_8);
      _item.setShowInEstimator(_tmpShowInEstimator);
    }
    if (_cursorIndexOfHidden != -1) {
      final int _tmp_9;
      _tmp_9 = _cursor.getInt(_cursorIndexOfHidden);
      final boolean _tmpHidden;
      _tmpHidden = DatabaseConverters.intToBoolean(_tmp_9);
      _item.setHidden(_tmpHidden);
    }
    if (_cursorIndexOfDownloaded != -1) {
      final int _tmp_10;
      _tmp_10 = _cursor.getInt(_cursorIndexOfDownloaded);
      final boolean _tmpDownloaded;
      _tmpDownloaded = DatabaseConverters.intToBoolean(_tmp_10);
      _item.setDownloaded(_tmpDownloaded);
    }
    if (_cursorIndexOfSortOrder != -1) {
      final int _tmpSortOrder;
      _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
      _item.setSortOrder(_tmpSortOrder);
    }
    if (_cursorIndexOfLocalLogoUrl != -1) {
      final String _tmpLocalLogoUrl;
      _tmpLocalLogoUrl = _cursor.getString(_cursorIndexOfLocalLogoUrl);
      _item.setLocalLogoUrl(_tmpLocalLogoUrl);
    }
    if (_cursorIndexOfLocalFolderLogoUrl != -1) {
      final String _tmpLocalFolderLogoUrl;
      _tmpLocalFolderLogoUrl = _cursor.getString(_cursorIndexOfLocalFolderLogoUrl);
      _item.setLocalFolderLogoUrl(_tmpLocalFolderLogoUrl);
    }
    if (_cursorIndexOfLocalWelcomeUrl != -1) {
      final String _tmpLocalWelcomeUrl;
      _tmpLocalWelcomeUrl = _cursor.getString(_cursorIndexOfLocalWelcomeUrl);
      _item.setLocalWelcomeUrl(_tmpLocalWelcomeUrl);
    }
    // The integer type column maps to setTypeCode; the String company_type was handled separately
    // above through setType.
    if (_cursorIndexOfTypeCode != -1) {
      final int _tmpCompanyType;
      _tmpCompanyType = _cursor.getInt(_cursorIndexOfTypeCode);
      _item.setTypeCode(_tmpCompanyType);
    }
    return _item;
  }

  /**
   * Delegates to PaymentDaoBridge.deleteRow, passing this DAO and the untyped value.
   */
  @Override
  public void delete(final BaseTable value) {
    PaymentDaoBridge.deleteRow(this, value);
  }

  /**
   * Delegates to PaymentDaoBridge.updateRow with this DAO and the value.
   */
  @Override
  public void update(final BaseTable value) {
    PaymentDaoBridge.updateRow(this, value);
  }

  /**
   * Delegates to PaymentDaoBridge.insertRow and returns the long it gives back.
   */
  @Override
  public long insertAndReturnId(final BaseTable value) {
    return PaymentDaoBridge.insertRow(this, value);
  }

  /**
   * The cast makes the compiler pick the insertRow(Company) overload, so this is not a recursive
   * call; a BaseTable that is not a Company throws ClassCastException before any SQL runs.
   */
  @Override
  public long insertRow(final BaseTable value) {
    return insertRow((Company) value);
  }

  /**
   * Same cast-and-forward pattern: the Company overload performs the update inside its own
   * transaction.
   */
  @Override
  public void updateRow(final BaseTable value) {
    updateRow((Company) value);
  }

  /**
   * Casts and forwards to deleteRow(Company), which deletes by id; a wrong subtype throws
   * ClassCastException.
   */
  @Override
  public void deleteRow(final BaseTable value) {
    deleteRow((Company) value);
  }

  /**
   * Returns exactly what listDownloadedBySubcategoryNotHidden returns: downloaded, non-hidden
   * companies for the subcategory id.
   */
  @Override
  public List<Company> listVisibleDownloadedBySubcategory(final long arg0) {
    return listDownloadedBySubcategoryNotHidden(arg0);
  }

  /**
   * Returns findByParentSubcategory's list, which applies neither the hidden nor the downloaded
   * test.
   */
  @Override
  public List<Company> listBySubcategory(final long arg0) {
    return findByParentSubcategory(arg0);
  }
}
