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
import io.reactivex.Observable;
import java.util.concurrent.Callable;
import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.ProjectSummary;
import io.reactivex.Flowable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.ProductSearchResult;
import java.util.Calendar;
import androidx.room.util.StringUtil;
import org.peltaren.core.model.CustomerStats;
import androidx.sqlite.db.SupportSQLiteQuery;
import org.peltaren.core.model.Client;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomerDaoImpl implements CustomerDao {
  /*
   * Room DAO for CustomerTable. Read queries bind their arguments before any work runs; the two
   * observe methods return streams that re-run the query whenever one of the listed tables changes.
   */
  /*
   // Read queries for customers: lookup by id, Google Calendar id lookup, name search,
   // product-type search and proximity search.
   */
  /*
   * This is the Room-backed customer DAO. Its reactive queries keep their bound statement until the
   * callable is finalized, while one-shot calls release it right away.
   */
  /*
   * Room data access for customers: searches customers by name or e-mail, lists them sorted by
   * date together with their estimate notification counts, and inserts and deletes them.
   * Every query and write in this class runs against this database.
   * Used only by insertCustomer.
   * Used only by deleteCustomer.
   */
  /*
   * Room data access for customers: synchronous count and existence checks, two observable searches
   * that pair each customer with its pending estimate notifications, and a single-field work status
   * update.
   */
  /*
   // Room data access for customers: duplicate lookups, project counts, lost status updates
   // and job owner searches.
   */
  /*
   // Room queries that search customers by product type and by name, mapping each result row
   // back into customer models.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Customer2> __insertionAdapterOfCustomer2;

  private final EntityDeletionOrUpdateAdapter<Customer2> __deletionAdapterOfCustomer2;

  private final EntityDeletionOrUpdateAdapter<Customer2> __updateAdapterOfCustomer2;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCustomerById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCustomerStatus;

  private final SharedSQLiteStatement __preparedStmtOfLostCustomerStatus;

  private final SharedSQLiteStatement __preparedStmtOfShareCustomerStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateJobOwnerCustomerStatus;

  public CustomerDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfUpdateLostStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update CustomerTable set is_lost=?, lost_reason=?, notes=?  where _id=?";
        return _query;
      }
    };
    this.__updatePreparedStmtOfUpdateWorkStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update CustomerTable set work_status=? where _id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGoogleCalendarId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update CustomerTable set google_calendar_id=? where _id=?";
        return _query;
      }
    };
    this.__insertionAdapterOfCustomer2 = new EntityInsertionAdapter<Customer2>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid. Any other id is
        // inserted as given, and OR ABORT fails the insert if that id already exists.
        return "INSERT OR ABORT INTO `CustomerTable` (`_id`,`address`,`second_address`,`billing_address`,`billing_second_address`,`billing_city`,`billing_state`,`billing_country`,`billing_zip_code`,`city`,`date`,`email`,`first_name`,`job_name`,`is_frozen`,`job_number`,`work_status`,`last_name`,`last_sync`,`notes`,`is_payed`,`payment_status`,`phone`,`secondary_phone`,`price`,`state`,`zip_code`,`insurance`,`claim_number`,`claim_phone`,`adjustor_name`,`adjustor_phone`,`adjustor_email`,`latitude`,`longitude`,`lost_reason`,`is_lost`,`google_calendar_id`,`job_owner`,`country_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Customer2 value) {
        // Binding indexes 1 to 40 follow the column order in the INSERT text. Reordering either
        // one without the other writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
        if (value.getSecondAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSecondAddress());
        }
        if (value.getBillingAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBillingAddress());
        }
        if (value.getBillingSecondAddress() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBillingSecondAddress());
        }
        if (value.getBillingCity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBillingCity());
        }
        if (value.getBillingState() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBillingState());
        }
        if (value.getBillingCountry() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBillingCountry());
        }
        if (value.getBillingZipCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBillingZipCode());
        }
        if (value.getCity() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCity());
        }
        // Dates are stored as strings produced by DatabaseConverters. A null result is stored as
        // SQL NULL.
        final String _tmp = DatabaseConverters.calendarToString(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        if (value.getEmail() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEmail());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFirstName());
        }
        if (value.getJobName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getJobName());
        }
        // Booleans are stored as the integer from booleanToInt, not as text.
        final int _tmp_1 = DatabaseConverters.booleanToInt(value.isFrozen());
        stmt.bindLong(15, _tmp_1);
        if (value.getJobNumber() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getJobNumber());
        }
        stmt.bindLong(17, value.getWorkStatus());
        if (value.getLastName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLastName());
        }
        final String _tmp_2 = DatabaseConverters.calendarToString(value.getLastSync());
        if (_tmp_2 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_2);
        }
        if (value.getNotes() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getNotes());
        }
        final int _tmp_3 = DatabaseConverters.booleanToInt(value.isPayed());
        stmt.bindLong(21, _tmp_3);
        if (value.getPaymentStatus() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPaymentStatus());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getPhone());
        }
        if (value.getSecondaryPhone() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getSecondaryPhone());
        }
        // price is a primitive, so it is always bound and never NULL.
        stmt.bindDouble(25, value.getPrice());
        if (value.getState() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getState());
        }
        if (value.getZipCode() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getZipCode());
        }
        if (value.getInsurance() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getInsurance());
        }
        if (value.getClaimNumber() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getClaimNumber());
        }
        if (value.getClaimPhone() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getClaimPhone());
        }
        if (value.getAdjustorName() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getAdjustorName());
        }
        if (value.getAdjustorPhone() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAdjustorPhone());
        }
        if (value.getAdjustorEmail() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getAdjustorEmail());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getLongitude());
        }
        if (value.getLostReason() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getLostReason());
        }
        final int _tmp_4 = DatabaseConverters.booleanToInt(value.isLost());
        stmt.bindLong(37, _tmp_4);
        if (value.getGoogleCalendarId() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getGoogleCalendarId());
        }
        if (value.getJobOwner() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getJobOwner());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getCountryName());
        }
      }
    };
    this.__deletionAdapterOfCustomer2 = new EntityDeletionOrUpdateAdapter<Customer2>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on _id alone. All other fields of the passed entity are ignored.
        return "DELETE FROM `CustomerTable` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Customer2 value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCustomer2 = new EntityDeletionOrUpdateAdapter<Customer2>(__db) {
      @Override
      public String createQuery() {
        // The SET list uses indexes 1 to 40, and the WHERE clause uses 41. Both are bound from
        // getId(), so a row is updated only in place and its _id never changes.
        return "UPDATE OR ABORT `CustomerTable` SET `_id` = ?,`address` = ?,`second_address` = ?,`billing_address` = ?,`billing_second_address` = ?,`billing_city` = ?,`billing_state` = ?,`billing_country` = ?,`billing_zip_code` = ?,`city` = ?,`date` = ?,`email` = ?,`first_name` = ?,`job_name` = ?,`is_frozen` = ?,`job_number` = ?,`work_status` = ?,`last_name` = ?,`last_sync` = ?,`notes` = ?,`is_payed` = ?,`payment_status` = ?,`phone` = ?,`secondary_phone` = ?,`price` = ?,`state` = ?,`zip_code` = ?,`insurance` = ?,`claim_number` = ?,`claim_phone` = ?,`adjustor_name` = ?,`adjustor_phone` = ?,`adjustor_email` = ?,`latitude` = ?,`longitude` = ?,`lost_reason` = ?,`is_lost` = ?,`google_calendar_id` = ?,`job_owner` = ?,`country_name` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Customer2 value) {
        stmt.bindLong(1, value.getId());
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
        if (value.getSecondAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSecondAddress());
        }
        if (value.getBillingAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBillingAddress());
        }
        if (value.getBillingSecondAddress() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBillingSecondAddress());
        }
        if (value.getBillingCity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBillingCity());
        }
        if (value.getBillingState() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBillingState());
        }
        if (value.getBillingCountry() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBillingCountry());
        }
        if (value.getBillingZipCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBillingZipCode());
        }
        if (value.getCity() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCity());
        }
        final String _tmp = DatabaseConverters.calendarToString(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        if (value.getEmail() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEmail());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFirstName());
        }
        if (value.getJobName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getJobName());
        }
        final int _tmp_1 = DatabaseConverters.booleanToInt(value.isFrozen());
        stmt.bindLong(15, _tmp_1);
        if (value.getJobNumber() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getJobNumber());
        }
        stmt.bindLong(17, value.getWorkStatus());
        if (value.getLastName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLastName());
        }
        final String _tmp_2 = DatabaseConverters.calendarToString(value.getLastSync());
        if (_tmp_2 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_2);
        }
        if (value.getNotes() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getNotes());
        }
        final int _tmp_3 = DatabaseConverters.booleanToInt(value.isPayed());
        stmt.bindLong(21, _tmp_3);
        if (value.getPaymentStatus() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPaymentStatus());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getPhone());
        }
        if (value.getSecondaryPhone() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getSecondaryPhone());
        }
        stmt.bindDouble(25, value.getPrice());
        if (value.getState() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getState());
        }
        if (value.getZipCode() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getZipCode());
        }
        if (value.getInsurance() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getInsurance());
        }
        if (value.getClaimNumber() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getClaimNumber());
        }
        if (value.getClaimPhone() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getClaimPhone());
        }
        if (value.getAdjustorName() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getAdjustorName());
        }
        if (value.getAdjustorPhone() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAdjustorPhone());
        }
        if (value.getAdjustorEmail() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getAdjustorEmail());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getLongitude());
        }
        if (value.getLostReason() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getLostReason());
        }
        final int _tmp_4 = DatabaseConverters.booleanToInt(value.isLost());
        stmt.bindLong(37, _tmp_4);
        if (value.getGoogleCalendarId() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getGoogleCalendarId());
        }
        if (value.getJobOwner() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getJobOwner());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getCountryName());
        }
        // Index 41 is the WHERE _id match. An entity whose id has no row updates nothing.
        stmt.bindLong(41, value.getId());
      }
    };
    this.__preparedStmtOfDeleteCustomerById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from CustomerTable where _id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCustomerStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update CustomerTable set work_status=? where _id=?";
        return _query;
      }
    };
    this.__preparedStmtOfLostCustomerStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marking a customer as lost overwrites notes along with is_lost and lost_reason. Any
        // previous notes are replaced by the bound value.
        final String _query = "update CustomerTable set is_lost=?, lost_reason=?, notes=?  where _id=?";
        return _query;
      }
    };
    this.__preparedStmtOfShareCustomerStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update CustomerTable set google_calendar_id=? where _id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateJobOwnerCustomerStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update CustomerTable set job_owner=? where _id=?";
        return _query;
      }
    };
    this.__insertionAdapterOfUpdateJobOwner = this.__preparedStmtOfUpdateJobOwnerCustomerStatus;
    this.database = __db;
  }

  // Emits the customer's full name together with the counts of its related records.
  @Override
  public Observable<ProjectSummary> getCustomerById(final int customerId) {
    // The query reads only the row whose _id matches, and each subquery counts the related rows
    // for the same id, so all thirteen placeholders take customerId. If first_name or last_name is
    // NULL, the || concatenation makes full_name NULL for the whole row.
    final String _sql = "select first_name || ' ' || last_name as full_name, (select count(_id) from TaskTable where customer_id=?) as tasks_count, (select count(_id) from CustomerProductTable where customer_id=?) as chosen_products_count, (select count(_id) from PropertyPhotoTable where customer_id=?) as property_photos_count, (select count(_id) from CustomerMeasureTable where customer_id=?) as measurements_count, (select count(_id) from SimulatorPhotoTable where customer_id=?) as simulator_photos_count, (select count(_id) from CustomerSampleOrderTable where customer_id=?) as sample_order_count, (select count(_id) from CustomerContractTable where customer_id=?) as contracts_count, (select count(_id) from CustomerTechnicalTable where customer_id=?) as tech_info_count, (select count(_id) from CustomerMaterialTable where customer_id=?) as materials_count, (select count(_id) from CustomerDesignCenterTable where customer_id=?) as design_center_count, (select count(_id) from CustomerPaymentTable where type=1 AND customer_id=?) as payments_count,(select count(_id) from Estimate where customer_id=?) as estimates_count from CustomerTable where _id=?";
    // The argument count of 13 must equal the number of ? placeholders in _sql. Adding or removing
    // a subquery means changing this count and the bindings below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 13);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 6;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 7;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 8;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 9;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 10;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 11;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 12;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 13;
    _statement.bindLong(_argIndex, customerId);
    // The table list makes the Observable re-run the query when any of these tables changes. A
    // table added to the SQL but left out here would not trigger a refresh.
    return RxRoom.createObservable(__db, false, new String[]{"TaskTable","CustomerProductTable","PropertyPhotoTable","CustomerMeasureTable","SimulatorPhotoTable","CustomerSampleOrderTable","CustomerContractTable","CustomerTechnicalTable","CustomerMaterialTable","CustomerDesignCenterTable","CustomerPaymentTable","Estimate","CustomerTable"}, new Callable<ProjectSummary>() {
      @Override
      public ProjectSummary call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "full_name");
          final int _cursorIndexOfTasksCount = CursorUtil.getColumnIndexOrThrow(_cursor, "tasks_count");
          final int _cursorIndexOfChosenProductsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chosen_products_count");
          final int _cursorIndexOfPropertyPhotosCount = CursorUtil.getColumnIndexOrThrow(_cursor, "property_photos_count");
          final int _cursorIndexOfMeasurementsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "measurements_count");
          final int _cursorIndexOfSimulatorPhotosCount = CursorUtil.getColumnIndexOrThrow(_cursor, "simulator_photos_count");
          final int _cursorIndexOfSampleOrderCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_order_count");
          final int _cursorIndexOfContractsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "contracts_count");
          final int _cursorIndexOfTechInfoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "tech_info_count");
          final int _cursorIndexOfMaterialsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "materials_count");
          final int _cursorIndexOfDesignCenterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "design_center_count");
          final int _cursorIndexOfPaymentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "payments_count");
          final int _cursorIndexOfEstimatesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "estimates_count");
          final ProjectSummary _result;
          // An id with no matching customer row gives an empty cursor. The result is then null,
          // and RxRoom does not emit null, so no item is produced for that query run.
          if(_cursor.moveToFirst()) {
            _result = new ProjectSummary();
            final String _tmpFullName;
            _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            _result.setFullName(_tmpFullName);
            final int _tmpTasksCount;
            // count() never returns NULL, so getInt yields 0 when there are no related rows.
            _tmpTasksCount = _cursor.getInt(_cursorIndexOfTasksCount);
            _result.setTasksCount(_tmpTasksCount);
            final int _tmpChosenProductsCount;
            _tmpChosenProductsCount = _cursor.getInt(_cursorIndexOfChosenProductsCount);
            _result.setProductsCount(_tmpChosenProductsCount);
            final int _tmpPropertyPhotosCount;
            _tmpPropertyPhotosCount = _cursor.getInt(_cursorIndexOfPropertyPhotosCount);
            _result.setPropPhotosCount(_tmpPropertyPhotosCount);
            final int _tmpMeasurementsCount;
            _tmpMeasurementsCount = _cursor.getInt(_cursorIndexOfMeasurementsCount);
            _result.setMeasurementsCount(_tmpMeasurementsCount);
            final int _tmpSimulatorPhotosCount;
            _tmpSimulatorPhotosCount = _cursor.getInt(_cursorIndexOfSimulatorPhotosCount);
            _result.setSimPhotosCount(_tmpSimulatorPhotosCount);
            final int _tmpSampleOrderCount;
            _tmpSampleOrderCount = _cursor.getInt(_cursorIndexOfSampleOrderCount);
            _result.setSampleOrderCount(_tmpSampleOrderCount);
            final int _tmpContractsCount;
            _tmpContractsCount = _cursor.getInt(_cursorIndexOfContractsCount);
            _result.setContractsCount(_tmpContractsCount);
            final int _tmpTechInfoCount;
            _tmpTechInfoCount = _cursor.getInt(_cursorIndexOfTechInfoCount);
            _result.setTechInfoCount(_tmpTechInfoCount);
            final int _tmpMaterialsCount;
            _tmpMaterialsCount = _cursor.getInt(_cursorIndexOfMaterialsCount);
            _result.setMaterialsCount(_tmpMaterialsCount);
            final int _tmpDesignCenterCount;
            _tmpDesignCenterCount = _cursor.getInt(_cursorIndexOfDesignCenterCount);
            _result.setDesignCentersCount(_tmpDesignCenterCount);
            final int _tmpPaymentsCount;
            // This counts only payments with type=1, unlike the other counts, which include every
            // row for the customer.
            _tmpPaymentsCount = _cursor.getInt(_cursorIndexOfPaymentsCount);
            _result.setPaymentsCount(_tmpPaymentsCount);
            final int _tmpEstimatesCount;
            _tmpEstimatesCount = _cursor.getInt(_cursorIndexOfEstimatesCount);
            _result.setEstimatesCount(_tmpEstimatesCount);
          } else {
            // This branch is taken only when the customer row does not exist. The counts are never
            // read without a customer row, even when related rows exist for that id.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is handed back only when the callable is garbage-collected. This is
        // because the Observable may run it again on each table change.
        _statement.release();
      }
    });
  }

  @Override
  public void deleteCustomerById(final int customerId) {
    // This throws if called from inside a suspending Room transaction, because the blocking call
    // below could otherwise deadlock.
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused across calls and must be released in the finally block, even
    // if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCustomerById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, customerId);
    __db.beginTransaction();
    try {
      // Deleting an id that does not exist affects zero rows and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCustomerById.release(_stmt);
    }
  }

  private final SharedSQLiteStatement __preparedStmtOfUpdateGoogleCalendarId;

  /**
   * This returns list items for customers that have at least one product and a first or last name
   * matching the query. Each item carries the joined product types and a count of estimates with
   * new approvals or prices.
   */
  @Override
  public Flowable<List<ProductSearchResult>> searchCustomersWithProducts(final String query) {
    // The inner subqueries make each row carry two extra values: product_type joins the customer's
    // product types with ", " and is NULL when there are none, and notifications_count counts
    // estimates where new_approval or new_prices is nonzero. Only customers with at least one
    // CustomerProductTable row are returned. Ordering by the joined string sorts alphabetically on
    // the first listed type. The caller has to supply any LIKE wildcards in the query; this code
    // adds none.
    final String _sql = "select *,(select GROUP_CONCAT(type, ', ') from CustomerProductTable where customer_id=CustomerTable._id) as product_type, (select count(_id) from Estimate where (new_approval!=0 or new_prices!=0) and customer_id=CustomerTable._id) as notifications_count  from CustomerTable where _id in (select distinct(customer_id) from CustomerProductTable)  and (first_name like ? or last_name like ?) order by product_type";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Binding is by position. Both placeholders take the same text, one for first_name and one for
    // last_name. A null query makes both LIKE tests NULL, so the search returns an empty list.
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // The observable runs the query again each time one of the listed tables changes. All three
    // are named here because the subqueries read CustomerProductTable and Estimate. If either were
    // dropped from the list, changes to those tables would not refresh the product types or the
    // counts.
    return RxRoom.createFlowable(__db, false, new String[] {"CustomerProductTable","Estimate","CustomerTable"}, new Callable<List<ProductSearchResult>>() {
      @Override
      public List<ProductSearchResult> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "second_address");
          final int _cursorIndexOfBillingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address");
          final int _cursorIndexOfBillingSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_second_address");
          final int _cursorIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
          final int _cursorIndexOfBillingState = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_state");
          final int _cursorIndexOfBillingCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_country");
          final int _cursorIndexOfBillingZip = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_zip_code");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "job_name");
          final int _cursorIndexOfFrozen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_frozen");
          final int _cursorIndexOfJobNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "job_number");
          final int _cursorIndexOfWorkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfIsPayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_payed");
          final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfSecondPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_phone");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
          final int _cursorIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance");
          final int _cursorIndexOfClaimNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_number");
          final int _cursorIndexOfClaimPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_phone");
          final int _cursorIndexOfAdjustorName = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_name");
          final int _cursorIndexOfAdjustorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_phone");
          final int _cursorIndexOfAdjustorEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_email");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLostReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_reason");
          final int _cursorIndexOfIsLost = CursorUtil.getColumnIndexOrThrow(_cursor, "is_lost");
          final int _cursorIndexOfGoogleCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_calendar_id");
          final int _cursorIndexOfJobOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "job_owner");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
          final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type");
          final int _cursorIndexOfNotificationsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications_count");
          // Getting the row count first sizes the list in advance. An empty result gives an empty
          // list, never null.
          final List<ProductSearchResult> _result = new ArrayList<ProductSearchResult>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductSearchResult _item;
            final Customer2 _tmpCustomer;
            final boolean _tmp_1;
            // The customer is set to null only when every one of its columns is null. One non-null
            // column is enough to build it, and any column that is null in that case is read with
            // its cursor default.
            _tmp_1 = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfSecondAddress) && _cursor.isNull(_cursorIndexOfBillingAddress) && _cursor.isNull(_cursorIndexOfBillingSecondAddress) && _cursor.isNull(_cursorIndexOfBillingCity) && _cursor.isNull(_cursorIndexOfBillingState) && _cursor.isNull(_cursorIndexOfBillingCountryName) && _cursor.isNull(_cursorIndexOfBillingZip) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfJobName) && _cursor.isNull(_cursorIndexOfFrozen) && _cursor.isNull(_cursorIndexOfJobNumber) && _cursor.isNull(_cursorIndexOfWorkStatus) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfLastSync) && _cursor.isNull(_cursorIndexOfNotes) && _cursor.isNull(_cursorIndexOfIsPayed) && _cursor.isNull(_cursorIndexOfPaymentStatus) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfSecondPhone) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfZip) && _cursor.isNull(_cursorIndexOfInsurance) && _cursor.isNull(_cursorIndexOfClaimNumber) && _cursor.isNull(_cursorIndexOfClaimPhone) && _cursor.isNull(_cursorIndexOfAdjustorName) && _cursor.isNull(_cursorIndexOfAdjustorPhone) && _cursor.isNull(_cursorIndexOfAdjustorEmail) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfLostReason) && _cursor.isNull(_cursorIndexOfIsLost) && _cursor.isNull(_cursorIndexOfGoogleCalendarId) && _cursor.isNull(_cursorIndexOfJobOwner) && _cursor.isNull(_cursorIndexOfCountryName);
            if (_tmp_1) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = new Customer2();
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _tmpCustomer.setId(_tmpId);
              final String _tmpAddress;
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              _tmpCustomer.setAddress(_tmpAddress);
              final String _tmpSecondAddress;
              _tmpSecondAddress = _cursor.getString(_cursorIndexOfSecondAddress);
              _tmpCustomer.setSecondAddress(_tmpSecondAddress);
              final String _tmpBillingAddress;
              _tmpBillingAddress = _cursor.getString(_cursorIndexOfBillingAddress);
              _tmpCustomer.setBillingAddress(_tmpBillingAddress);
              final String _tmpBillingSecondAddress;
              _tmpBillingSecondAddress = _cursor.getString(_cursorIndexOfBillingSecondAddress);
              _tmpCustomer.setBillingSecondAddress(_tmpBillingSecondAddress);
              final String _tmpBillingCity;
              _tmpBillingCity = _cursor.getString(_cursorIndexOfBillingCity);
              _tmpCustomer.setBillingCity(_tmpBillingCity);
              final String _tmpBillingState;
              _tmpBillingState = _cursor.getString(_cursorIndexOfBillingState);
              _tmpCustomer.setBillingState(_tmpBillingState);
              final String _tmpBillingCountryName;
              _tmpBillingCountryName = _cursor.getString(_cursorIndexOfBillingCountryName);
              _tmpCustomer.setBillingCountry(_tmpBillingCountryName);
              final String _tmpBillingZip;
              _tmpBillingZip = _cursor.getString(_cursorIndexOfBillingZip);
              _tmpCustomer.setBillingZipCode(_tmpBillingZip);
              final String _tmpCity;
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
              _tmpCustomer.setCity(_tmpCity);
              final Calendar _tmpDate;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfDate);
              _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
              _tmpCustomer.setDate(_tmpDate);
              final String _tmpEmail;
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              _tmpCustomer.setEmail(_tmpEmail);
              final String _tmpFirstName;
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              _tmpCustomer.setFirstName(_tmpFirstName);
              final String _tmpJobName;
              _tmpJobName = _cursor.getString(_cursorIndexOfJobName);
              _tmpCustomer.setJobName(_tmpJobName);
              final boolean _tmpFrozen;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfFrozen);
              _tmpFrozen = DatabaseConverters.intToBoolean(_tmp_2);
              _tmpCustomer.setFrozen(_tmpFrozen);
              final String _tmpJobNumber;
              _tmpJobNumber = _cursor.getString(_cursorIndexOfJobNumber);
              _tmpCustomer.setJobNumber(_tmpJobNumber);
              final int _tmpWorkStatus;
              _tmpWorkStatus = _cursor.getInt(_cursorIndexOfWorkStatus);
              _tmpCustomer.setWorkStatus(_tmpWorkStatus);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              _tmpCustomer.setLastName(_tmpLastName);
              final Calendar _tmpLastSyncDate;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfLastSync);
              _tmpLastSyncDate = DatabaseConverters.stringToCalendar(_tmp_3);
              _tmpCustomer.setLastSync(_tmpLastSyncDate);
              final String _tmpNotes;
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
              _tmpCustomer.setNotes(_tmpNotes);
              final boolean _tmpIsPayed;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsPayed);
              _tmpIsPayed = DatabaseConverters.intToBoolean(_tmp_4);
              _tmpCustomer.setPayed(_tmpIsPayed);
              final String _tmpPaymentStatus;
              _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
              _tmpCustomer.setPaymentStatus(_tmpPaymentStatus);
              final String _tmpPhone;
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
              _tmpCustomer.setPhone(_tmpPhone);
              final String _tmpSecondPhone;
              _tmpSecondPhone = _cursor.getString(_cursorIndexOfSecondPhone);
              _tmpCustomer.setSecondaryPhone(_tmpSecondPhone);
              final double _tmpPrice;
              _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
              _tmpCustomer.setPrice(_tmpPrice);
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              _tmpCustomer.setState(_tmpState);
              final String _tmpZip;
              _tmpZip = _cursor.getString(_cursorIndexOfZip);
              _tmpCustomer.setZipCode(_tmpZip);
              final String _tmpInsurance;
              _tmpInsurance = _cursor.getString(_cursorIndexOfInsurance);
              _tmpCustomer.setInsurance(_tmpInsurance);
              final String _tmpClaimNumber;
              _tmpClaimNumber = _cursor.getString(_cursorIndexOfClaimNumber);
              _tmpCustomer.setClaimNumber(_tmpClaimNumber);
              final String _tmpClaimPhone;
              _tmpClaimPhone = _cursor.getString(_cursorIndexOfClaimPhone);
              _tmpCustomer.setClaimPhone(_tmpClaimPhone);
              final String _tmpAdjustorName;
              _tmpAdjustorName = _cursor.getString(_cursorIndexOfAdjustorName);
              _tmpCustomer.setAdjustorName(_tmpAdjustorName);
              final String _tmpAdjustorPhone;
              _tmpAdjustorPhone = _cursor.getString(_cursorIndexOfAdjustorPhone);
              _tmpCustomer.setAdjustorPhone(_tmpAdjustorPhone);
              final String _tmpAdjustorEmail;
              _tmpAdjustorEmail = _cursor.getString(_cursorIndexOfAdjustorEmail);
              _tmpCustomer.setAdjustorEmail(_tmpAdjustorEmail);
              final String _tmpLatitude;
              _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
              _tmpCustomer.setLatitude(_tmpLatitude);
              final String _tmpLongitude;
              _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
              _tmpCustomer.setLongitude(_tmpLongitude);
              final String _tmpLostReason;
              _tmpLostReason = _cursor.getString(_cursorIndexOfLostReason);
              _tmpCustomer.setLostReason(_tmpLostReason);
              final boolean _tmpIsLost;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsLost);
              _tmpIsLost = DatabaseConverters.intToBoolean(_tmp_5);
              _tmpCustomer.setLost(_tmpIsLost);
              final String _tmpGoogleCalendarId;
              _tmpGoogleCalendarId = _cursor.getString(_cursorIndexOfGoogleCalendarId);
              _tmpCustomer.setGoogleCalendarId(_tmpGoogleCalendarId);
              final String _tmpJobOwner;
              _tmpJobOwner = _cursor.getString(_cursorIndexOfJobOwner);
              _tmpCustomer.setJobOwner(_tmpJobOwner);
              final String _tmpCountryName;
              _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
              _tmpCustomer.setCountryName(_tmpCountryName);
            }
            _item = new ProductSearchResult();
            final String _tmpProductType;
            // product_type is read as a string and may be null when a customer has no product
            // rows.
            _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
            _item.setProductType(_tmpProductType);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfNotificationsCount);
            _item.setNotificationsCount(_tmpCount);
            _item.setCustomer(_tmpCustomer);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object goes back to the pool only when this callable is finalized. It is kept
      // until then because every re-emission of the observable reuses the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * This sets google_calendar_id on a single customer row. A null id is bound as SQL NULL, which
   * clears the value.
   */
  @Override
  public void updateGoogleCalendarId(final int customerId, final String googleCalendarId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is borrowed here and has to be handed back in the finally block, so the
    // next caller gets it unbound.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGoogleCalendarId.acquire();
    // Placeholder 1 is the calendar id and placeholder 2 is the customer id, in the order the
    // prepared SQL expects.
    int _argIndex = 1;
    if (googleCalendarId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, googleCalendarId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, customerId);
    // The write runs inside a transaction that is marked successful only after the statement has
    // executed. If it throws, the finally block ends the transaction without that mark.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGoogleCalendarId.release(_stmt);
    }
  }

  /**
   * This is a blocking query that returns true when the customer has at least one property photo.
   * An unknown id returns false.
   */
  @Override
  public boolean hasPropertyPhotos(final int customerId) {
    final String _sql = "select count(_id) > 0 from PropertyPhotoTable where customer_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // An aggregate query always returns one row, but an empty cursor is still treated as false.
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
   * This emits the total number of customers and emits again whenever CustomerTable changes. With
   * no customers it emits 0.
   */
  @Override
  public Flowable<Integer> observeCustomerCount() {
    final String _sql = "select count(_id) from CustomerTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[] {"CustomerTable"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // count() never returns NULL, but the null and empty-cursor branches still give null
            // instead of 0.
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

      // This works the same way as above: the statement has to outlive each single run, so it is
      // released only on finalize.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * This returns customers that match the text in any name or address field and have nonzero
   * coordinates, ordered by squared distance from the given point. When isAscending is true the
   * nearest come first.
   */
  @Override
  public Flowable<List<ProductSearchResult>> searchCustomersByDistance(final String query,
      final double latitude, final double longitude, final boolean isAscending) {
    // Rows with latitude or longitude equal to 0 are left out, so a customer with no stored
    // coordinates never shows up in a distance search. The distance is the squared difference of
    // raw degrees, with no square root and no scaling of longitude by latitude, so it only ranks
    // rows relative to one another. Example: from (10, 20), a row at (13, 24) scores 3*3 + 4*4 =
    // 25. Both ORDER BY branches read the same flag: when it is 1 the first CASE sorts ascending
    // and the second yields NULL for every row; when it is 0 the reverse holds, so only one
    // direction is ever in effect.
    final String _sql = "select *, (select count(_id) from Estimate where (new_approval!=0 or new_prices!=0) and customer_id=CustomerTable._id) as notifications_count, ((? - latitude) * (? -latitude) + (? - longitude) * (? - longitude)) as distance_square from CustomerTable where latitude!=0 and longitude!=0 and (first_name like ? or last_name like ? or address like ? or second_address like ? or city like ? or state like ? or country_name like ? or zip_code like ?) order by case when ?==1 then distance_square end asc, case when ?==0 then distance_square end desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 14);
    int _argIndex = 1;
    // Each placeholder is bound by position, so these indexes must follow the order of "?" in the
    // SQL above. Placeholders 1 and 2 take latitude and 3 and 4 take longitude, because each
    // coordinate shows up twice in the squared-difference expression.
    _statement.bindDouble(_argIndex, latitude);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, latitude);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, longitude);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, longitude);
    // Placeholders 5 through 12 all take the same search text, one for each column in the OR
    // chain. If the query is null, every LIKE evaluates to NULL and no rows match.
    _argIndex = 5;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 6;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 7;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 8;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 9;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 10;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 11;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 12;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Placeholders 13 and 14 take the same flag because the SQL checks it in two separate CASE
    // expressions. Both must get the same value, or the two sort keys will disagree.
    _argIndex = 13;
    _statement.bindLong(_argIndex, isAscending ? 1 : 0);
    _argIndex = 14;
    _statement.bindLong(_argIndex, isAscending ? 1 : 0);
    // Only Estimate and CustomerTable are watched, since this query reads from those two and no
    // others.
    return RxRoom.createFlowable(__db, false, new String[] {"Estimate","CustomerTable"}, new Callable<List<ProductSearchResult>>() {
      @Override
      public List<ProductSearchResult> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "second_address");
          final int _cursorIndexOfBillingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address");
          final int _cursorIndexOfBillingSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_second_address");
          final int _cursorIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
          final int _cursorIndexOfBillingState = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_state");
          final int _cursorIndexOfBillingCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_country");
          final int _cursorIndexOfBillingZip = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_zip_code");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "job_name");
          final int _cursorIndexOfFrozen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_frozen");
          final int _cursorIndexOfJobNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "job_number");
          final int _cursorIndexOfWorkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfIsPayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_payed");
          final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfSecondPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_phone");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
          final int _cursorIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance");
          final int _cursorIndexOfClaimNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_number");
          final int _cursorIndexOfClaimPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_phone");
          final int _cursorIndexOfAdjustorName = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_name");
          final int _cursorIndexOfAdjustorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_phone");
          final int _cursorIndexOfAdjustorEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_email");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLostReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_reason");
          final int _cursorIndexOfIsLost = CursorUtil.getColumnIndexOrThrow(_cursor, "is_lost");
          final int _cursorIndexOfGoogleCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_calendar_id");
          final int _cursorIndexOfJobOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "job_owner");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
          final int _cursorIndexOfNotificationsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications_count");
          final int _cursorIndexOfDistanceSquare = CursorUtil.getColumnIndexOrThrow(_cursor, "distance_square");
          // The list is sized from the row count, so no match gives an empty list.
          final List<ProductSearchResult> _result = new ArrayList<ProductSearchResult>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductSearchResult _item;
            final Customer2 _tmpCustomer;
            final boolean _tmp_1;
            // This follows the same rule as the product search: the customer is null only when all
            // of its columns are null.
            _tmp_1 = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfSecondAddress) && _cursor.isNull(_cursorIndexOfBillingAddress) && _cursor.isNull(_cursorIndexOfBillingSecondAddress) && _cursor.isNull(_cursorIndexOfBillingCity) && _cursor.isNull(_cursorIndexOfBillingState) && _cursor.isNull(_cursorIndexOfBillingCountryName) && _cursor.isNull(_cursorIndexOfBillingZip) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfJobName) && _cursor.isNull(_cursorIndexOfFrozen) && _cursor.isNull(_cursorIndexOfJobNumber) && _cursor.isNull(_cursorIndexOfWorkStatus) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfLastSync) && _cursor.isNull(_cursorIndexOfNotes) && _cursor.isNull(_cursorIndexOfIsPayed) && _cursor.isNull(_cursorIndexOfPaymentStatus) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfSecondPhone) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfZip) && _cursor.isNull(_cursorIndexOfInsurance) && _cursor.isNull(_cursorIndexOfClaimNumber) && _cursor.isNull(_cursorIndexOfClaimPhone) && _cursor.isNull(_cursorIndexOfAdjustorName) && _cursor.isNull(_cursorIndexOfAdjustorPhone) && _cursor.isNull(_cursorIndexOfAdjustorEmail) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfLostReason) && _cursor.isNull(_cursorIndexOfIsLost) && _cursor.isNull(_cursorIndexOfGoogleCalendarId) && _cursor.isNull(_cursorIndexOfJobOwner) && _cursor.isNull(_cursorIndexOfCountryName);
            if (_tmp_1) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = new Customer2();
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _tmpCustomer.setId(_tmpId);
              final String _tmpAddress;
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              _tmpCustomer.setAddress(_tmpAddress);
              final String _tmpSecondAddress;
              _tmpSecondAddress = _cursor.getString(_cursorIndexOfSecondAddress);
              _tmpCustomer.setSecondAddress(_tmpSecondAddress);
              final String _tmpBillingAddress;
              _tmpBillingAddress = _cursor.getString(_cursorIndexOfBillingAddress);
              _tmpCustomer.setBillingAddress(_tmpBillingAddress);
              final String _tmpBillingSecondAddress;
              _tmpBillingSecondAddress = _cursor.getString(_cursorIndexOfBillingSecondAddress);
              _tmpCustomer.setBillingSecondAddress(_tmpBillingSecondAddress);
              final String _tmpBillingCity;
              _tmpBillingCity = _cursor.getString(_cursorIndexOfBillingCity);
              _tmpCustomer.setBillingCity(_tmpBillingCity);
              final String _tmpBillingState;
              _tmpBillingState = _cursor.getString(_cursorIndexOfBillingState);
              _tmpCustomer.setBillingState(_tmpBillingState);
              final String _tmpBillingCountryName;
              _tmpBillingCountryName = _cursor.getString(_cursorIndexOfBillingCountryName);
              _tmpCustomer.setBillingCountry(_tmpBillingCountryName);
              final String _tmpBillingZip;
              _tmpBillingZip = _cursor.getString(_cursorIndexOfBillingZip);
              _tmpCustomer.setBillingZipCode(_tmpBillingZip);
              final String _tmpCity;
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
              _tmpCustomer.setCity(_tmpCity);
              final Calendar _tmpDate;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfDate);
              _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
              _tmpCustomer.setDate(_tmpDate);
              final String _tmpEmail;
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              _tmpCustomer.setEmail(_tmpEmail);
              final String _tmpFirstName;
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              _tmpCustomer.setFirstName(_tmpFirstName);
              final String _tmpJobName;
              _tmpJobName = _cursor.getString(_cursorIndexOfJobName);
              _tmpCustomer.setJobName(_tmpJobName);
              final boolean _tmpFrozen;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfFrozen);
              _tmpFrozen = DatabaseConverters.intToBoolean(_tmp_2);
              _tmpCustomer.setFrozen(_tmpFrozen);
              final String _tmpJobNumber;
              _tmpJobNumber = _cursor.getString(_cursorIndexOfJobNumber);
              _tmpCustomer.setJobNumber(_tmpJobNumber);
              final int _tmpWorkStatus;
              _tmpWorkStatus = _cursor.getInt(_cursorIndexOfWorkStatus);
              _tmpCustomer.setWorkStatus(_tmpWorkStatus);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              _tmpCustomer.setLastName(_tmpLastName);
              final Calendar _tmpLastSyncDate;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfLastSync);
              _tmpLastSyncDate = DatabaseConverters.stringToCalendar(_tmp_3);
              _tmpCustomer.setLastSync(_tmpLastSyncDate);
              final String _tmpNotes;
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
              _tmpCustomer.setNotes(_tmpNotes);
              final boolean _tmpIsPayed;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsPayed);
              _tmpIsPayed = DatabaseConverters.intToBoolean(_tmp_4);
              _tmpCustomer.setPayed(_tmpIsPayed);
              final String _tmpPaymentStatus;
              _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
              _tmpCustomer.setPaymentStatus(_tmpPaymentStatus);
              final String _tmpPhone;
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
              _tmpCustomer.setPhone(_tmpPhone);
              final String _tmpSecondPhone;
              _tmpSecondPhone = _cursor.getString(_cursorIndexOfSecondPhone);
              _tmpCustomer.setSecondaryPhone(_tmpSecondPhone);
              final double _tmpPrice;
              _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
              _tmpCustomer.setPrice(_tmpPrice);
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              _tmpCustomer.setState(_tmpState);
              final String _tmpZip;
              _tmpZip = _cursor.getString(_cursorIndexOfZip);
              _tmpCustomer.setZipCode(_tmpZip);
              final String _tmpInsurance;
              _tmpInsurance = _cursor.getString(_cursorIndexOfInsurance);
              _tmpCustomer.setInsurance(_tmpInsurance);
              final String _tmpClaimNumber;
              _tmpClaimNumber = _cursor.getString(_cursorIndexOfClaimNumber);
              _tmpCustomer.setClaimNumber(_tmpClaimNumber);
              final String _tmpClaimPhone;
              _tmpClaimPhone = _cursor.getString(_cursorIndexOfClaimPhone);
              _tmpCustomer.setClaimPhone(_tmpClaimPhone);
              final String _tmpAdjustorName;
              _tmpAdjustorName = _cursor.getString(_cursorIndexOfAdjustorName);
              _tmpCustomer.setAdjustorName(_tmpAdjustorName);
              final String _tmpAdjustorPhone;
              _tmpAdjustorPhone = _cursor.getString(_cursorIndexOfAdjustorPhone);
              _tmpCustomer.setAdjustorPhone(_tmpAdjustorPhone);
              final String _tmpAdjustorEmail;
              _tmpAdjustorEmail = _cursor.getString(_cursorIndexOfAdjustorEmail);
              _tmpCustomer.setAdjustorEmail(_tmpAdjustorEmail);
              final String _tmpLatitude;
              _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
              _tmpCustomer.setLatitude(_tmpLatitude);
              final String _tmpLongitude;
              _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
              _tmpCustomer.setLongitude(_tmpLongitude);
              final String _tmpLostReason;
              _tmpLostReason = _cursor.getString(_cursorIndexOfLostReason);
              _tmpCustomer.setLostReason(_tmpLostReason);
              final boolean _tmpIsLost;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsLost);
              _tmpIsLost = DatabaseConverters.intToBoolean(_tmp_5);
              _tmpCustomer.setLost(_tmpIsLost);
              final String _tmpGoogleCalendarId;
              _tmpGoogleCalendarId = _cursor.getString(_cursorIndexOfGoogleCalendarId);
              _tmpCustomer.setGoogleCalendarId(_tmpGoogleCalendarId);
              final String _tmpJobOwner;
              _tmpJobOwner = _cursor.getString(_cursorIndexOfJobOwner);
              _tmpCustomer.setJobOwner(_tmpJobOwner);
              final String _tmpCountryName;
              _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
              _tmpCustomer.setCountryName(_tmpCountryName);
            }
            _item = new ProductSearchResult();
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfNotificationsCount);
            _item.setNotificationsCount(_tmpCount);
            // Double is used because distance_square can be NULL, for instance when a coordinate
            // column holds NULL. That case is passed on as null rather than as 0.
            final Double _tmpDistance;
            if (_cursor.isNull(_cursorIndexOfDistanceSquare)) {
              _tmpDistance = null;
            } else {
              _tmpDistance = _cursor.getDouble(_cursorIndexOfDistanceSquare);
            }
            _item.setDistanceSquare(_tmpDistance);
            _item.setCustomer(_tmpCustomer);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement is held for the life of the observable and released on finalize.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public io.reactivex.Flowable<List<Customer2>> searchCustomersByNameLimited(final String query,
      final int limit) {
    // In SQLite, first_name || ' ' || last_name is NULL when either part is NULL. Such a row can
    // then only match through email. It is also sorted by a NULL key, which ascending order places
    // first.
    final String _sql = "select * from CustomerTable where  (first_name || ' ' || last_name like ?  or email like ?) order by first_name || ' ' || last_name limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The same query string fills both LIKE placeholders, so name and email are tested against one
    // pattern. A null query binds NULL, LIKE NULL is never true, and the result is an empty list.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    // The limit is bound as a parameter rather than written into the SQL, so one statement text
    // serves every limit.
    _statement.bindLong(_argIndex, limit);
    // The table names here must list every table the SQL reads. Keep this list in step if the
    // query gains a join or subquery.
    return RxRoom.createFlowable(__db, false, new String[]{"CustomerTable"}, new Callable<List<Customer2>>() {
      public List<Customer2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once before the loop, not once per row. The per-row
          // reads below depend on these indexes staying valid for this cursor.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "second_address");
          final int _cursorIndexOfBillingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address");
          final int _cursorIndexOfBillingSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_second_address");
          final int _cursorIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
          final int _cursorIndexOfBillingState = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_state");
          final int _cursorIndexOfBillingCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_country");
          final int _cursorIndexOfBillingZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_zip_code");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "job_name");
          final int _cursorIndexOfFrozen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_frozen");
          final int _cursorIndexOfJobNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "job_number");
          final int _cursorIndexOfWorkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfPayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_payed");
          final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfSecondaryPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_phone");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
          final int _cursorIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance");
          final int _cursorIndexOfClaimNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_number");
          final int _cursorIndexOfClaimPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_phone");
          final int _cursorIndexOfAdjustorName = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_name");
          final int _cursorIndexOfAdjustorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_phone");
          final int _cursorIndexOfAdjustorEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_email");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLostReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_reason");
          final int _cursorIndexOfLost = CursorUtil.getColumnIndexOrThrow(_cursor, "is_lost");
          final int _cursorIndexOfGoogleCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_calendar_id");
          final int _cursorIndexOfJobOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "job_owner");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
          // getCount() sizes the list up front so it does not grow while rows are added. An empty
          // cursor gives an empty list, never null.
          final List<Customer2> _result = new ArrayList<Customer2>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Customer2 _item;
            _item = new Customer2();
            final int _tmpId;
            // Nullable integer columns read through getInt come back as 0 on an SQLite cursor, so
            // a NULL id and an id of 0 look the same here.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpSecondAddress;
            _tmpSecondAddress = _cursor.getString(_cursorIndexOfSecondAddress);
            _item.setSecondAddress(_tmpSecondAddress);
            final String _tmpBillingAddress;
            _tmpBillingAddress = _cursor.getString(_cursorIndexOfBillingAddress);
            _item.setBillingAddress(_tmpBillingAddress);
            final String _tmpBillingSecondAddress;
            _tmpBillingSecondAddress = _cursor.getString(_cursorIndexOfBillingSecondAddress);
            _item.setBillingSecondAddress(_tmpBillingSecondAddress);
            final String _tmpBillingCity;
            _tmpBillingCity = _cursor.getString(_cursorIndexOfBillingCity);
            _item.setBillingCity(_tmpBillingCity);
            final String _tmpBillingState;
            _tmpBillingState = _cursor.getString(_cursorIndexOfBillingState);
            _item.setBillingState(_tmpBillingState);
            final String _tmpBillingCountry;
            _tmpBillingCountry = _cursor.getString(_cursorIndexOfBillingCountry);
            _item.setBillingCountry(_tmpBillingCountry);
            final String _tmpBillingZipCode;
            _tmpBillingZipCode = _cursor.getString(_cursorIndexOfBillingZipCode);
            _item.setBillingZipCode(_tmpBillingZipCode);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _item.setCity(_tmpCity);
            final Calendar _tmpDate;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDate);
            // date is stored as text, and DatabaseConverters.stringToCalendar turns it back into a
            // Calendar. Any change to that stored format also changes the date ordering used
            // elsewhere in this DAO.
            _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
            _item.setDate(_tmpDate);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _item.setEmail(_tmpEmail);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            _item.setFirstName(_tmpFirstName);
            final String _tmpJobName;
            _tmpJobName = _cursor.getString(_cursorIndexOfJobName);
            _item.setJobName(_tmpJobName);
            final boolean _tmpFrozen;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFrozen);
            // Boolean flags are stored as integers and mapped through
            // DatabaseConverters.intToBoolean. A NULL flag is read as 0 before that mapping.
            _tmpFrozen = DatabaseConverters.intToBoolean(_tmp_1);
            _item.setFrozen(_tmpFrozen);
            final String _tmpJobNumber;
            _tmpJobNumber = _cursor.getString(_cursorIndexOfJobNumber);
            _item.setJobNumber(_tmpJobNumber);
            final int _tmpWorkStatus;
            _tmpWorkStatus = _cursor.getInt(_cursorIndexOfWorkStatus);
            _item.setWorkStatus(_tmpWorkStatus);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            _item.setLastName(_tmpLastName);
            final Calendar _tmpLastSync;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfLastSync);
            _tmpLastSync = DatabaseConverters.stringToCalendar(_tmp_2);
            _item.setLastSync(_tmpLastSync);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            _item.setNotes(_tmpNotes);
            final boolean _tmpPayed;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfPayed);
            _tmpPayed = DatabaseConverters.intToBoolean(_tmp_3);
            _item.setPayed(_tmpPayed);
            final String _tmpPaymentStatus;
            _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
            _item.setPaymentStatus(_tmpPaymentStatus);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            _item.setPhone(_tmpPhone);
            final String _tmpSecondaryPhone;
            _tmpSecondaryPhone = _cursor.getString(_cursorIndexOfSecondaryPhone);
            _item.setSecondaryPhone(_tmpSecondaryPhone);
            final double _tmpPrice;
            // Price is read as a double, and a NULL price is read as 0.0, so an empty price cannot
            // be told apart from zero.
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpZipCode;
            _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
            _item.setZipCode(_tmpZipCode);
            final String _tmpInsurance;
            _tmpInsurance = _cursor.getString(_cursorIndexOfInsurance);
            _item.setInsurance(_tmpInsurance);
            final String _tmpClaimNumber;
            _tmpClaimNumber = _cursor.getString(_cursorIndexOfClaimNumber);
            _item.setClaimNumber(_tmpClaimNumber);
            final String _tmpClaimPhone;
            _tmpClaimPhone = _cursor.getString(_cursorIndexOfClaimPhone);
            _item.setClaimPhone(_tmpClaimPhone);
            final String _tmpAdjustorName;
            _tmpAdjustorName = _cursor.getString(_cursorIndexOfAdjustorName);
            _item.setAdjustorName(_tmpAdjustorName);
            final String _tmpAdjustorPhone;
            _tmpAdjustorPhone = _cursor.getString(_cursorIndexOfAdjustorPhone);
            _item.setAdjustorPhone(_tmpAdjustorPhone);
            final String _tmpAdjustorEmail;
            _tmpAdjustorEmail = _cursor.getString(_cursorIndexOfAdjustorEmail);
            _item.setAdjustorEmail(_tmpAdjustorEmail);
            final String _tmpLatitude;
            // Latitude and longitude are kept and returned as strings, not numbers. Callers must
            // parse them before doing any arithmetic.
            _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final String _tmpLongitude;
            _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
            final String _tmpLostReason;
            _tmpLostReason = _cursor.getString(_cursorIndexOfLostReason);
            _item.setLostReason(_tmpLostReason);
            final boolean _tmpLost;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLost);
            _tmpLost = DatabaseConverters.intToBoolean(_tmp_4);
            _item.setLost(_tmpLost);
            final String _tmpGoogleCalendarId;
            _tmpGoogleCalendarId = _cursor.getString(_cursorIndexOfGoogleCalendarId);
            _item.setGoogleCalendarId(_tmpGoogleCalendarId);
            final String _tmpJobOwner;
            _tmpJobOwner = _cursor.getString(_cursorIndexOfJobOwner);
            _item.setJobOwner(_tmpJobOwner);
            final String _tmpCountryName;
            _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
            _item.setCountryName(_tmpCountryName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is released even when mapping a row throws
          // partway through the list.
          _cursor.close();
        }
      }

      // The statement is released here rather than at the end of call(). call() reuses the same
      // bound _statement each time it runs, so releasing it earlier would break later runs.
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the long that the insertion adapter reports for the new row.
   */
  @Override
  public long insertCustomer(final Customer2 customer2) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // __db.setTransactionSuccessful() runs only after the adapter call returns normally. __db.endTransaction() in finally runs on both
    // success and failure, so this order must be kept.
    try {
      long _result = __insertionAdapterOfCustomer2.insertAndReturnId(customer2);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the given customer through the deletion adapter.
   */
  @Override
  public void deleteCustomer(final Customer2 customer2) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // As in insertCustomer, __db.setTransactionSuccessful() is reached only if the delete does not throw, while __db.endTransaction()
    // always runs.
    try {
      __deletionAdapterOfCustomer2.handle(customer2);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public io.reactivex.Flowable<List<ProductSearchResult>> searchCustomersSortedByDate(final String query,
      final boolean orderByDate) {
    // The ORDER BY pairs two CASE terms on the same flag. With orderByDate true, the first term
    // yields date and the second yields NULL for every row, so rows sort by date ascending. With
    // it false, the first term is NULL everywhere and the second sorts by date descending. Date is
    // stored as the string that DatabaseConverters reads back, so the order is the text order of
    // that string.
    final String _sql = "select CustomerTable.*, (select count(_id) from Estimate where (new_approval!=0 or new_prices!=0) and customer_id=CustomerTable._id) as notifications_count  from CustomerTable where first_name like ? or last_name like ? order by case when ?==1 then date end asc, case when ?==0 then date end desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // Placeholders are positional, so the flag is bound twice, once for each CASE term. True
    // becomes 1 and false becomes 0, which matches the ?==1 and ?==0 comparisons.
    _argIndex = 3;
    final int _tmp;
    // Only 0 or 1 is ever bound. Any other value would make both CASE terms NULL and leave the
    // order undefined.
    _tmp = orderByDate ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 4;
    final int _tmp_1;
    _tmp_1 = orderByDate ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    // Estimate is listed alongside CustomerTable because the notifications_count subquery reads
    // it. Leaving it out would drop that table from what this query declares it depends on.
    return RxRoom.createFlowable(__db, false, new String[]{"Estimate","CustomerTable"}, new Callable<List<ProductSearchResult>>() {
      public List<ProductSearchResult> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "second_address");
          final int _cursorIndexOfBillingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address");
          final int _cursorIndexOfBillingSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_second_address");
          final int _cursorIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
          final int _cursorIndexOfBillingState = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_state");
          final int _cursorIndexOfBillingCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_country");
          final int _cursorIndexOfBillingZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_zip_code");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "job_name");
          final int _cursorIndexOfFrozen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_frozen");
          final int _cursorIndexOfJobNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "job_number");
          final int _cursorIndexOfWorkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfPayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_payed");
          final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfSecondaryPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_phone");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
          final int _cursorIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance");
          final int _cursorIndexOfClaimNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_number");
          final int _cursorIndexOfClaimPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_phone");
          final int _cursorIndexOfAdjustorName = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_name");
          final int _cursorIndexOfAdjustorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_phone");
          final int _cursorIndexOfAdjustorEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_email");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLostReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_reason");
          final int _cursorIndexOfLost = CursorUtil.getColumnIndexOrThrow(_cursor, "is_lost");
          final int _cursorIndexOfGoogleCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_calendar_id");
          final int _cursorIndexOfJobOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "job_owner");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
          final int _cursorIndexOfNotificationsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications_count");
          final List<ProductSearchResult> _result = new ArrayList<ProductSearchResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ProductSearchResult _item;
            _item = new ProductSearchResult();
            final int _tmpNotificationsCount;
            // The count is set on the result even when the customer below turns out null, so every
            // row yields an item.
            _tmpNotificationsCount = _cursor.getInt(_cursorIndexOfNotificationsCount);
            _item.setNotificationsCount(_tmpNotificationsCount);
            final Customer2 _tmpCustomer;
            // The customer is left null when every one of its columns is null
            final boolean _tmp_1;
            _tmp_1 = !(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfSecondAddress) && _cursor.isNull(_cursorIndexOfBillingAddress) && _cursor.isNull(_cursorIndexOfBillingSecondAddress) && _cursor.isNull(_cursorIndexOfBillingCity) && _cursor.isNull(_cursorIndexOfBillingState) && _cursor.isNull(_cursorIndexOfBillingCountry) && _cursor.isNull(_cursorIndexOfBillingZipCode) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfJobName) && _cursor.isNull(_cursorIndexOfFrozen) && _cursor.isNull(_cursorIndexOfJobNumber) && _cursor.isNull(_cursorIndexOfWorkStatus) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfLastSync) && _cursor.isNull(_cursorIndexOfNotes) && _cursor.isNull(_cursorIndexOfPayed) && _cursor.isNull(_cursorIndexOfPaymentStatus) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfSecondaryPhone) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfZipCode) && _cursor.isNull(_cursorIndexOfInsurance) && _cursor.isNull(_cursorIndexOfClaimNumber) && _cursor.isNull(_cursorIndexOfClaimPhone) && _cursor.isNull(_cursorIndexOfAdjustorName) && _cursor.isNull(_cursorIndexOfAdjustorPhone) && _cursor.isNull(_cursorIndexOfAdjustorEmail) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfLostReason) && _cursor.isNull(_cursorIndexOfLost) && _cursor.isNull(_cursorIndexOfGoogleCalendarId) && _cursor.isNull(_cursorIndexOfJobOwner) && _cursor.isNull(_cursorIndexOfCountryName));
            // Once any column is non-null, the whole customer is built. Individual NULL columns
            // then come back as null strings, or as 0 and false for the int and boolean fields.
            if (_tmp_1) {
              _tmpCustomer = new Customer2();
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _tmpCustomer.setId(_tmpId);
              final String _tmpAddress;
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              _tmpCustomer.setAddress(_tmpAddress);
              final String _tmpSecondAddress;
              _tmpSecondAddress = _cursor.getString(_cursorIndexOfSecondAddress);
              _tmpCustomer.setSecondAddress(_tmpSecondAddress);
              final String _tmpBillingAddress;
              _tmpBillingAddress = _cursor.getString(_cursorIndexOfBillingAddress);
              _tmpCustomer.setBillingAddress(_tmpBillingAddress);
              final String _tmpBillingSecondAddress;
              _tmpBillingSecondAddress = _cursor.getString(_cursorIndexOfBillingSecondAddress);
              _tmpCustomer.setBillingSecondAddress(_tmpBillingSecondAddress);
              final String _tmpBillingCity;
              _tmpBillingCity = _cursor.getString(_cursorIndexOfBillingCity);
              _tmpCustomer.setBillingCity(_tmpBillingCity);
              final String _tmpBillingState;
              _tmpBillingState = _cursor.getString(_cursorIndexOfBillingState);
              _tmpCustomer.setBillingState(_tmpBillingState);
              final String _tmpBillingCountry;
              _tmpBillingCountry = _cursor.getString(_cursorIndexOfBillingCountry);
              _tmpCustomer.setBillingCountry(_tmpBillingCountry);
              final String _tmpBillingZipCode;
              _tmpBillingZipCode = _cursor.getString(_cursorIndexOfBillingZipCode);
              _tmpCustomer.setBillingZipCode(_tmpBillingZipCode);
              final String _tmpCity;
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
              _tmpCustomer.setCity(_tmpCity);
              final Calendar _tmpDate;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfDate);
              _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
              _tmpCustomer.setDate(_tmpDate);
              final String _tmpEmail;
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              _tmpCustomer.setEmail(_tmpEmail);
              final String _tmpFirstName;
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              _tmpCustomer.setFirstName(_tmpFirstName);
              final String _tmpJobName;
              _tmpJobName = _cursor.getString(_cursorIndexOfJobName);
              _tmpCustomer.setJobName(_tmpJobName);
              final boolean _tmpFrozen;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfFrozen);
              _tmpFrozen = DatabaseConverters.intToBoolean(_tmp_2);
              _tmpCustomer.setFrozen(_tmpFrozen);
              final String _tmpJobNumber;
              _tmpJobNumber = _cursor.getString(_cursorIndexOfJobNumber);
              _tmpCustomer.setJobNumber(_tmpJobNumber);
              final int _tmpWorkStatus;
              _tmpWorkStatus = _cursor.getInt(_cursorIndexOfWorkStatus);
              _tmpCustomer.setWorkStatus(_tmpWorkStatus);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              _tmpCustomer.setLastName(_tmpLastName);
              final Calendar _tmpLastSync;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfLastSync);
              _tmpLastSync = DatabaseConverters.stringToCalendar(_tmp_3);
              _tmpCustomer.setLastSync(_tmpLastSync);
              final String _tmpNotes;
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
              _tmpCustomer.setNotes(_tmpNotes);
              final boolean _tmpPayed;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfPayed);
              _tmpPayed = DatabaseConverters.intToBoolean(_tmp_4);
              _tmpCustomer.setPayed(_tmpPayed);
              final String _tmpPaymentStatus;
              _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
              _tmpCustomer.setPaymentStatus(_tmpPaymentStatus);
              final String _tmpPhone;
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
              _tmpCustomer.setPhone(_tmpPhone);
              final String _tmpSecondaryPhone;
              _tmpSecondaryPhone = _cursor.getString(_cursorIndexOfSecondaryPhone);
              _tmpCustomer.setSecondaryPhone(_tmpSecondaryPhone);
              final double _tmpPrice;
              _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
              _tmpCustomer.setPrice(_tmpPrice);
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              _tmpCustomer.setState(_tmpState);
              final String _tmpZipCode;
              _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
              _tmpCustomer.setZipCode(_tmpZipCode);
              final String _tmpInsurance;
              _tmpInsurance = _cursor.getString(_cursorIndexOfInsurance);
              _tmpCustomer.setInsurance(_tmpInsurance);
              final String _tmpClaimNumber;
              _tmpClaimNumber = _cursor.getString(_cursorIndexOfClaimNumber);
              _tmpCustomer.setClaimNumber(_tmpClaimNumber);
              final String _tmpClaimPhone;
              _tmpClaimPhone = _cursor.getString(_cursorIndexOfClaimPhone);
              _tmpCustomer.setClaimPhone(_tmpClaimPhone);
              final String _tmpAdjustorName;
              _tmpAdjustorName = _cursor.getString(_cursorIndexOfAdjustorName);
              _tmpCustomer.setAdjustorName(_tmpAdjustorName);
              final String _tmpAdjustorPhone;
              _tmpAdjustorPhone = _cursor.getString(_cursorIndexOfAdjustorPhone);
              _tmpCustomer.setAdjustorPhone(_tmpAdjustorPhone);
              final String _tmpAdjustorEmail;
              _tmpAdjustorEmail = _cursor.getString(_cursorIndexOfAdjustorEmail);
              _tmpCustomer.setAdjustorEmail(_tmpAdjustorEmail);
              final String _tmpLatitude;
              _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
              _tmpCustomer.setLatitude(_tmpLatitude);
              final String _tmpLongitude;
              _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
              _tmpCustomer.setLongitude(_tmpLongitude);
              final String _tmpLostReason;
              _tmpLostReason = _cursor.getString(_cursorIndexOfLostReason);
              _tmpCustomer.setLostReason(_tmpLostReason);
              final boolean _tmpLost;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfLost);
              _tmpLost = DatabaseConverters.intToBoolean(_tmp_5);
              _tmpCustomer.setLost(_tmpLost);
              final String _tmpGoogleCalendarId;
              _tmpGoogleCalendarId = _cursor.getString(_cursorIndexOfGoogleCalendarId);
              _tmpCustomer.setGoogleCalendarId(_tmpGoogleCalendarId);
              final String _tmpJobOwner;
              _tmpJobOwner = _cursor.getString(_cursorIndexOfJobOwner);
              _tmpCustomer.setJobOwner(_tmpJobOwner);
              final String _tmpCountryName;
              _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
              _tmpCustomer.setCountryName(_tmpCountryName);
            } else {
              _tmpCustomer = null;
            }
            // The customer may be null here, so users of ProductSearchResult must handle an item
            // without a customer.
            _item.setCustomer(_tmpCustomer);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is released even if building an item throws.
          _cursor.close();
        }
      }

      // The statement is released only when the callable is finalized, for the same reason as
      // above. Every run of call() reuses the bound _statement.
      protected void finalize() {
        _statement.release();
      }
    });
  }


  @Override
  public Flowable<List<ProductSearchResult>> searchCustomersByAddressSorted(
      final String keywords) {
    // Every placeholder gets the same keywords value, bound as is. No '%' is added here, so a
    // caller wanting a substring match must include the wildcards itself. Without them, LIKE in
    // SQLite is a whole-value match that ignores ASCII case only.
    final String _sql = "select CustomerTable.*, (select count(_id) from Estimate where (new_approval!=0 or new_prices!=0) and customer_id=CustomerTable._id) as notifications_count  from CustomerTable where address like ? or second_address like ? or city like ? or state like ? or country_name like ? or zip_code like ? or first_name like ? or last_name like ? order by address || ' ' || city || ' ' || state || ' ' || country_name asc";
    // The 8 here must equal the number of '?' in the query. Adding or removing a searched column
    // means changing this count and the bind steps below together.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    // A null keywords value is bound as SQL NULL. "x like NULL" is never true, so every condition
    // fails and the query returns an empty list rather than all customers.
    if (keywords == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keywords);
    }
    // Indexes run from 1 to 8 in the order the '?' appear: address, second_address, city, state,
    // country_name, zip_code, first_name, last_name.
    _argIndex = 2;
    if (keywords == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keywords);
    }
    _argIndex = 3;
    if (keywords == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keywords);
    }
    _argIndex = 4;
    if (keywords == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keywords);
    }
    _argIndex = 5;
    if (keywords == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keywords);
    }
    _argIndex = 6;
    if (keywords == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keywords);
    }
    _argIndex = 7;
    if (keywords == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keywords);
    }
    _argIndex = 8;
    if (keywords == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keywords);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"Estimate","CustomerTable"}, new Callable<List<ProductSearchResult>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ProductSearchResult> call() throws Exception {
        // The cursor is closed in the finally block even when a column lookup below throws, so no
        // cursor is leaked on a schema mismatch.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name because the query uses CustomerTable.*. Renaming or dropping
          // any of these columns in CustomerTable makes getColumnIndexOrThrow throw, failing the
          // whole call.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "second_address");
          final int _cursorIndexOfBillingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address");
          final int _cursorIndexOfBillingSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_second_address");
          final int _cursorIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
          final int _cursorIndexOfBillingState = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_state");
          final int _cursorIndexOfBillingCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_country");
          final int _cursorIndexOfBillingZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_zip_code");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "job_name");
          final int _cursorIndexOfIsFrozen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_frozen");
          final int _cursorIndexOfJobNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "job_number");
          final int _cursorIndexOfWorkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfIsPayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_payed");
          final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfSecondaryPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_phone");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
          final int _cursorIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance");
          final int _cursorIndexOfClaimNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_number");
          final int _cursorIndexOfClaimPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_phone");
          final int _cursorIndexOfAdjustorName = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_name");
          final int _cursorIndexOfAdjustorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_phone");
          final int _cursorIndexOfAdjustorEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_email");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLostReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_reason");
          final int _cursorIndexOfIsLost = CursorUtil.getColumnIndexOrThrow(_cursor, "is_lost");
          final int _cursorIndexOfGoogleCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_calendar_id");
          final int _cursorIndexOfJobOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "job_owner");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
          // notifications_count comes from the subquery alias, not from CustomerTable. It must
          // keep that exact alias in the SQL.
          final int _cursorIndexOfNotificationsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications_count");
          // getCount() sizes the list up front. An empty match gives an empty list, never null.
          final List<ProductSearchResult> _result = new ArrayList<ProductSearchResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Customer2 _item;
            final boolean _tmpIsNull;
            // The Customer2 is treated as absent only when every CustomerTable column is NULL.
            // notifications_count is left out of this check, so a result object is still added for
            // such a row.
            _tmpIsNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfSecondAddress) && _cursor.isNull(_cursorIndexOfBillingAddress) && _cursor.isNull(_cursorIndexOfBillingSecondAddress) && _cursor.isNull(_cursorIndexOfBillingCity) && _cursor.isNull(_cursorIndexOfBillingState) && _cursor.isNull(_cursorIndexOfBillingCountry) && _cursor.isNull(_cursorIndexOfBillingZipCode) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfJobName) && _cursor.isNull(_cursorIndexOfIsFrozen) && _cursor.isNull(_cursorIndexOfJobNumber) && _cursor.isNull(_cursorIndexOfWorkStatus) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfLastSync) && _cursor.isNull(_cursorIndexOfNotes) && _cursor.isNull(_cursorIndexOfIsPayed) && _cursor.isNull(_cursorIndexOfPaymentStatus) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfSecondaryPhone) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfZipCode) && _cursor.isNull(_cursorIndexOfInsurance) && _cursor.isNull(_cursorIndexOfClaimNumber) && _cursor.isNull(_cursorIndexOfClaimPhone) && _cursor.isNull(_cursorIndexOfAdjustorName) && _cursor.isNull(_cursorIndexOfAdjustorPhone) && _cursor.isNull(_cursorIndexOfAdjustorEmail) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfLostReason) && _cursor.isNull(_cursorIndexOfIsLost) && _cursor.isNull(_cursorIndexOfGoogleCalendarId) && _cursor.isNull(_cursorIndexOfJobOwner) && _cursor.isNull(_cursorIndexOfCountryName);
            if (_tmpIsNull) {
              // A row that passes the all-NULL test still produces a ProductSearchResult, but its
              // customer is null. Callers must handle a null customer.
              _item = null;
            }  else  {
              _item = new Customer2();
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpAddress;
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              _item.setAddress(_tmpAddress);
              final String _tmpSecondAddress;
              _tmpSecondAddress = _cursor.getString(_cursorIndexOfSecondAddress);
              _item.setSecondAddress(_tmpSecondAddress);
              final String _tmpBillingAddress;
              _tmpBillingAddress = _cursor.getString(_cursorIndexOfBillingAddress);
              _item.setBillingAddress(_tmpBillingAddress);
              final String _tmpBillingSecondAddress;
              _tmpBillingSecondAddress = _cursor.getString(_cursorIndexOfBillingSecondAddress);
              _item.setBillingSecondAddress(_tmpBillingSecondAddress);
              final String _tmpBillingCity;
              _tmpBillingCity = _cursor.getString(_cursorIndexOfBillingCity);
              _item.setBillingCity(_tmpBillingCity);
              final String _tmpBillingState;
              _tmpBillingState = _cursor.getString(_cursorIndexOfBillingState);
              _item.setBillingState(_tmpBillingState);
              final String _tmpBillingCountry;
              _tmpBillingCountry = _cursor.getString(_cursorIndexOfBillingCountry);
              _item.setBillingCountry(_tmpBillingCountry);
              final String _tmpBillingZipCode;
              _tmpBillingZipCode = _cursor.getString(_cursorIndexOfBillingZipCode);
              _item.setBillingZipCode(_tmpBillingZipCode);
              final String _tmpCity;
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
              _item.setCity(_tmpCity);
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfDate);
              final Calendar _tmpDate;
              // Date text is turned into a Calendar by the shared converter. The same conversion
              // is used for last_sync below, so both columns must be stored in the format that
              // converter reads.
              _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
              _item.setDate(_tmpDate);
              final String _tmpEmail;
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              _item.setEmail(_tmpEmail);
              final String _tmpFirstName;
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              _item.setFirstName(_tmpFirstName);
              final String _tmpJobName;
              _tmpJobName = _cursor.getString(_cursorIndexOfJobName);
              _item.setJobName(_tmpJobName);
              final int _tmp_1;
              // is_frozen is read as an int and mapped to a boolean by the shared converter, the
              // same way as is_payed and is_lost.
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsFrozen);
              final boolean _tmpIsFrozen;
              _tmpIsFrozen = DatabaseConverters.intToBoolean(_tmp_1);
              _item.setFrozen(_tmpIsFrozen);
              final String _tmpJobNumber;
              _tmpJobNumber = _cursor.getString(_cursorIndexOfJobNumber);
              _item.setJobNumber(_tmpJobNumber);
              final int _tmpWorkStatus;
              _tmpWorkStatus = _cursor.getInt(_cursorIndexOfWorkStatus);
              _item.setWorkStatus(_tmpWorkStatus);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              _item.setLastName(_tmpLastName);
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfLastSync);
              final Calendar _tmpLastSync;
              _tmpLastSync = DatabaseConverters.stringToCalendar(_tmp_2);
              _item.setLastSync(_tmpLastSync);
              final String _tmpNotes;
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
              _item.setNotes(_tmpNotes);
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsPayed);
              final boolean _tmpIsPayed;
              _tmpIsPayed = DatabaseConverters.intToBoolean(_tmp_3);
              _item.setPayed(_tmpIsPayed);
              final String _tmpPaymentStatus;
              _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
              _item.setPaymentStatus(_tmpPaymentStatus);
              final String _tmpPhone;
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
              _item.setPhone(_tmpPhone);
              final String _tmpSecondaryPhone;
              _tmpSecondaryPhone = _cursor.getString(_cursorIndexOfSecondaryPhone);
              _item.setSecondaryPhone(_tmpSecondaryPhone);
              final double _tmpPrice;
              // price is read as a double, so values stored as text or integer are converted by
              // the cursor.
              _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
              _item.setPrice(_tmpPrice);
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              _item.setState(_tmpState);
              final String _tmpZipCode;
              _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
              _item.setZipCode(_tmpZipCode);
              final String _tmpInsurance;
              _tmpInsurance = _cursor.getString(_cursorIndexOfInsurance);
              _item.setInsurance(_tmpInsurance);
              final String _tmpClaimNumber;
              _tmpClaimNumber = _cursor.getString(_cursorIndexOfClaimNumber);
              _item.setClaimNumber(_tmpClaimNumber);
              final String _tmpClaimPhone;
              _tmpClaimPhone = _cursor.getString(_cursorIndexOfClaimPhone);
              _item.setClaimPhone(_tmpClaimPhone);
              final String _tmpAdjustorName;
              _tmpAdjustorName = _cursor.getString(_cursorIndexOfAdjustorName);
              _item.setAdjustorName(_tmpAdjustorName);
              final String _tmpAdjustorPhone;
              _tmpAdjustorPhone = _cursor.getString(_cursorIndexOfAdjustorPhone);
              _item.setAdjustorPhone(_tmpAdjustorPhone);
              final String _tmpAdjustorEmail;
              _tmpAdjustorEmail = _cursor.getString(_cursorIndexOfAdjustorEmail);
              _item.setAdjustorEmail(_tmpAdjustorEmail);
              final String _tmpLatitude;
              // Latitude and longitude are kept as strings, not numbers, so no parsing or range
              // check happens here.
              _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
              _item.setLatitude(_tmpLatitude);
              final String _tmpLongitude;
              _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
              _item.setLongitude(_tmpLongitude);
              final String _tmpLostReason;
              _tmpLostReason = _cursor.getString(_cursorIndexOfLostReason);
              _item.setLostReason(_tmpLostReason);
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsLost);
              final boolean _tmpIsLost;
              _tmpIsLost = DatabaseConverters.intToBoolean(_tmp_4);
              _item.setLost(_tmpIsLost);
              final String _tmpGoogleCalendarId;
              _tmpGoogleCalendarId = _cursor.getString(_cursorIndexOfGoogleCalendarId);
              _item.setGoogleCalendarId(_tmpGoogleCalendarId);
              final String _tmpJobOwner;
              _tmpJobOwner = _cursor.getString(_cursorIndexOfJobOwner);
              _item.setJobOwner(_tmpJobOwner);
              final String _tmpCountryName;
              _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
              _item.setCountryName(_tmpCountryName);
            }
            final ProductSearchResult _tmpItem;
            _tmpItem = new ProductSearchResult();
            final int _tmpNotificationsCount;
            // The count is read on every row, whether or not a customer was built. A customer with
            // no matching estimates gets 0, because count() returns 0 for an empty set.
            _tmpNotificationsCount = _cursor.getInt(_cursorIndexOfNotificationsCount);
            _tmpItem.setNotificationsCount(_tmpNotificationsCount);
            _tmpItem.setCustomer(_item);
            _result.add(_tmpItem);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flowable<List<ProductSearchResult>> searchLostCustomers(final String keywords) {
    // Only rows with is_lost=1 are searched. A lost flag stored as any other non-zero value is
    // skipped here, even though intToBoolean may read it as true.
    final String _sql = "select CustomerTable.*, (select count(_id) from Estimate where (new_approval!=0 or new_prices!=0) and customer_id=CustomerTable._id) as notifications_count  from CustomerTable where is_lost=1 and (first_name like ? or last_name like ?)order by first_name || ' ' || last_name";
    // The 2 must match the two '?' in the query, bound below in order: first_name, then last_name.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null keywords value is bound as SQL NULL, which makes both LIKE tests fail and the result
    // empty.
    if (keywords == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keywords);
    }
    _argIndex = 2;
    if (keywords == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keywords);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"Estimate","CustomerTable"}, new Callable<List<ProductSearchResult>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ProductSearchResult> call() throws Exception {
        // The cursor is closed in the finally block whatever happens during mapping.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // This column mapping copies the one in searchCustomersByAddressSorted. A change to
          // CustomerTable or Customer2 has to be made in both places.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "second_address");
          final int _cursorIndexOfBillingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address");
          final int _cursorIndexOfBillingSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_second_address");
          final int _cursorIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
          final int _cursorIndexOfBillingState = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_state");
          final int _cursorIndexOfBillingCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_country");
          final int _cursorIndexOfBillingZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_zip_code");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "job_name");
          final int _cursorIndexOfIsFrozen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_frozen");
          final int _cursorIndexOfJobNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "job_number");
          final int _cursorIndexOfWorkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfIsPayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_payed");
          final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfSecondaryPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_phone");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
          final int _cursorIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance");
          final int _cursorIndexOfClaimNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_number");
          final int _cursorIndexOfClaimPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_phone");
          final int _cursorIndexOfAdjustorName = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_name");
          final int _cursorIndexOfAdjustorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_phone");
          final int _cursorIndexOfAdjustorEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_email");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLostReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_reason");
          final int _cursorIndexOfIsLost = CursorUtil.getColumnIndexOrThrow(_cursor, "is_lost");
          final int _cursorIndexOfGoogleCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_calendar_id");
          final int _cursorIndexOfJobOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "job_owner");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
          final int _cursorIndexOfNotificationsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications_count");
          final List<ProductSearchResult> _result = new ArrayList<ProductSearchResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Customer2 _item;
            final boolean _tmpIsNull;
            // A customer is set to null only when all CustomerTable columns are NULL.
            // notifications_count does not take part in this check.
            _tmpIsNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfSecondAddress) && _cursor.isNull(_cursorIndexOfBillingAddress) && _cursor.isNull(_cursorIndexOfBillingSecondAddress) && _cursor.isNull(_cursorIndexOfBillingCity) && _cursor.isNull(_cursorIndexOfBillingState) && _cursor.isNull(_cursorIndexOfBillingCountry) && _cursor.isNull(_cursorIndexOfBillingZipCode) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfJobName) && _cursor.isNull(_cursorIndexOfIsFrozen) && _cursor.isNull(_cursorIndexOfJobNumber) && _cursor.isNull(_cursorIndexOfWorkStatus) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfLastSync) && _cursor.isNull(_cursorIndexOfNotes) && _cursor.isNull(_cursorIndexOfIsPayed) && _cursor.isNull(_cursorIndexOfPaymentStatus) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfSecondaryPhone) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfZipCode) && _cursor.isNull(_cursorIndexOfInsurance) && _cursor.isNull(_cursorIndexOfClaimNumber) && _cursor.isNull(_cursorIndexOfClaimPhone) && _cursor.isNull(_cursorIndexOfAdjustorName) && _cursor.isNull(_cursorIndexOfAdjustorPhone) && _cursor.isNull(_cursorIndexOfAdjustorEmail) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfLostReason) && _cursor.isNull(_cursorIndexOfIsLost) && _cursor.isNull(_cursorIndexOfGoogleCalendarId) && _cursor.isNull(_cursorIndexOfJobOwner) && _cursor.isNull(_cursorIndexOfCountryName);
            if (_tmpIsNull) {
              _item = null;
            }  else  {
              _item = new Customer2();
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpAddress;
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              _item.setAddress(_tmpAddress);
              final String _tmpSecondAddress;
              _tmpSecondAddress = _cursor.getString(_cursorIndexOfSecondAddress);
              _item.setSecondAddress(_tmpSecondAddress);
              final String _tmpBillingAddress;
              _tmpBillingAddress = _cursor.getString(_cursorIndexOfBillingAddress);
              _item.setBillingAddress(_tmpBillingAddress);
              final String _tmpBillingSecondAddress;
              _tmpBillingSecondAddress = _cursor.getString(_cursorIndexOfBillingSecondAddress);
              _item.setBillingSecondAddress(_tmpBillingSecondAddress);
              final String _tmpBillingCity;
              _tmpBillingCity = _cursor.getString(_cursorIndexOfBillingCity);
              _item.setBillingCity(_tmpBillingCity);
              final String _tmpBillingState;
              _tmpBillingState = _cursor.getString(_cursorIndexOfBillingState);
              _item.setBillingState(_tmpBillingState);
              final String _tmpBillingCountry;
              _tmpBillingCountry = _cursor.getString(_cursorIndexOfBillingCountry);
              _item.setBillingCountry(_tmpBillingCountry);
              final String _tmpBillingZipCode;
              _tmpBillingZipCode = _cursor.getString(_cursorIndexOfBillingZipCode);
              _item.setBillingZipCode(_tmpBillingZipCode);
              final String _tmpCity;
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
              _item.setCity(_tmpCity);
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfDate);
              final Calendar _tmpDate;
              _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
              _item.setDate(_tmpDate);
              final String _tmpEmail;
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              _item.setEmail(_tmpEmail);
              final String _tmpFirstName;
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              _item.setFirstName(_tmpFirstName);
              final String _tmpJobName;
              _tmpJobName = _cursor.getString(_cursorIndexOfJobName);
              _item.setJobName(_tmpJobName);
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsFrozen);
              final boolean _tmpIsFrozen;
              _tmpIsFrozen = DatabaseConverters.intToBoolean(_tmp_1);
              _item.setFrozen(_tmpIsFrozen);
              final String _tmpJobNumber;
              _tmpJobNumber = _cursor.getString(_cursorIndexOfJobNumber);
              _item.setJobNumber(_tmpJobNumber);
              final int _tmpWorkStatus;
              _tmpWorkStatus = _cursor.getInt(_cursorIndexOfWorkStatus);
              _item.setWorkStatus(_tmpWorkStatus);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              _item.setLastName(_tmpLastName);
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfLastSync);
              final Calendar _tmpLastSync;
              _tmpLastSync = DatabaseConverters.stringToCalendar(_tmp_2);
              _item.setLastSync(_tmpLastSync);
              final String _tmpNotes;
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
              _item.setNotes(_tmpNotes);
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsPayed);
              final boolean _tmpIsPayed;
              _tmpIsPayed = DatabaseConverters.intToBoolean(_tmp_3);
              _item.setPayed(_tmpIsPayed);
              final String _tmpPaymentStatus;
              _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
              _item.setPaymentStatus(_tmpPaymentStatus);
              final String _tmpPhone;
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
              _item.setPhone(_tmpPhone);
              final String _tmpSecondaryPhone;
              _tmpSecondaryPhone = _cursor.getString(_cursorIndexOfSecondaryPhone);
              _item.setSecondaryPhone(_tmpSecondaryPhone);
              final double _tmpPrice;
              _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
              _item.setPrice(_tmpPrice);
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              _item.setState(_tmpState);
              final String _tmpZipCode;
              _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
              _item.setZipCode(_tmpZipCode);
              final String _tmpInsurance;
              _tmpInsurance = _cursor.getString(_cursorIndexOfInsurance);
              _item.setInsurance(_tmpInsurance);
              final String _tmpClaimNumber;
              _tmpClaimNumber = _cursor.getString(_cursorIndexOfClaimNumber);
              _item.setClaimNumber(_tmpClaimNumber);
              final String _tmpClaimPhone;
              _tmpClaimPhone = _cursor.getString(_cursorIndexOfClaimPhone);
              _item.setClaimPhone(_tmpClaimPhone);
              final String _tmpAdjustorName;
              _tmpAdjustorName = _cursor.getString(_cursorIndexOfAdjustorName);
              _item.setAdjustorName(_tmpAdjustorName);
              final String _tmpAdjustorPhone;
              _tmpAdjustorPhone = _cursor.getString(_cursorIndexOfAdjustorPhone);
              _item.setAdjustorPhone(_tmpAdjustorPhone);
              final String _tmpAdjustorEmail;
              _tmpAdjustorEmail = _cursor.getString(_cursorIndexOfAdjustorEmail);
              _item.setAdjustorEmail(_tmpAdjustorEmail);
              final String _tmpLatitude;
              _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
              _item.setLatitude(_tmpLatitude);
              final String _tmpLongitude;
              _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
              _item.setLongitude(_tmpLongitude);
              final String _tmpLostReason;
              _tmpLostReason = _cursor.getString(_cursorIndexOfLostReason);
              _item.setLostReason(_tmpLostReason);
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsLost);
              final boolean _tmpIsLost;
              // The value is read through the converter even though the WHERE clause has already
              // limited rows to is_lost=1.
              _tmpIsLost = DatabaseConverters.intToBoolean(_tmp_4);
              _item.setLost(_tmpIsLost);
              final String _tmpGoogleCalendarId;
              _tmpGoogleCalendarId = _cursor.getString(_cursorIndexOfGoogleCalendarId);
              _item.setGoogleCalendarId(_tmpGoogleCalendarId);
              final String _tmpJobOwner;
              _tmpJobOwner = _cursor.getString(_cursorIndexOfJobOwner);
              _item.setJobOwner(_tmpJobOwner);
              final String _tmpCountryName;
              _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
              _item.setCountryName(_tmpCountryName);
            }
            final ProductSearchResult _tmpItem;
            _tmpItem = new ProductSearchResult();
            final int _tmpNotificationsCount;
            // Each result holds the count of estimates with a non-zero new_approval or new_prices,
            // or 0 when there are none.
            _tmpNotificationsCount = _cursor.getInt(_cursorIndexOfNotificationsCount);
            _tmpItem.setNotificationsCount(_tmpNotificationsCount);
            _tmpItem.setCustomer(_item);
            _result.add(_tmpItem);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flowable<List<ProductSearchResult>> searchCustomersByWorkStatus(final String keyword,
                                                                    final int workStatus) {
    // The keyword is bound as given, so callers must add their own wildcards for a partial LIKE
    // match. A keyword without '%' or '_' matches only a whole first or last name, and SQLite's
    // LIKE ignores case only for ASCII letters.
    final String _sql = "select CustomerTable.*, (select count(_id) from Estimate where (new_approval!=0 or new_prices!=0) and customer_id=CustomerTable._id) as notifications_count  from CustomerTable where work_status=? and is_lost=0 and (first_name like ? or last_name like ?)order by work_status";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workStatus);
    _argIndex = 2;
    // A null keyword binds SQL NULL, and "like NULL" is never true, so a null keyword returns an
    // empty list rather than every customer with that status.
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    // The keyword is bound twice because the SQL has separate placeholders for first_name and
    // last_name. Changing the placeholder count means changing the acquire count on the line above
    // it.
    _argIndex = 3;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    // Estimate is observed as well as CustomerTable, because notifications_count is read from
    // Estimate. Dropping it would leave the counts stale when only estimates change.
    return RxRoom.createFlowable(__db, false, new String[] {"Estimate","CustomerTable"}, new Callable<List<ProductSearchResult>>() {
        @Override
        public List<ProductSearchResult> call() throws Exception {
          // This runs again on each invalidation of the observed tables, reusing the same bound
          // statement. For that reason the statement is released only in finalize, never after a
          // single run.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "second_address");
            final int _cursorIndexOfBillingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address");
            final int _cursorIndexOfBillingSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_second_address");
            final int _cursorIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
            final int _cursorIndexOfBillingState = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_state");
            final int _cursorIndexOfBillingCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_country");
            final int _cursorIndexOfBillingZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_zip_code");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
            final int _cursorIndexOfJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "job_name");
            final int _cursorIndexOfIsFrozen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_frozen");
            final int _cursorIndexOfJobNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "job_number");
            final int _cursorIndexOfWorkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
            final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
            final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
            final int _cursorIndexOfIsPayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_payed");
            final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfSecondaryPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_phone");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
            final int _cursorIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance");
            final int _cursorIndexOfClaimNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_number");
            final int _cursorIndexOfClaimPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_phone");
            final int _cursorIndexOfAdjustorName = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_name");
            final int _cursorIndexOfAdjustorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_phone");
            final int _cursorIndexOfAdjustorEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_email");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfLostReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_reason");
            final int _cursorIndexOfIsLost = CursorUtil.getColumnIndexOrThrow(_cursor, "is_lost");
            final int _cursorIndexOfGoogleCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_calendar_id");
            final int _cursorIndexOfJobOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "job_owner");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
            // notifications_count counts this customer's estimates whose new_approval or
            // new_prices is non-zero. For example, three estimates with flags (1,0), (0,0) and
            // (0,2) give a count of 2.
            final int _cursorIndexOfNotificationsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications_count");
            final List<ProductSearchResult> _result = new ArrayList<ProductSearchResult>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Customer2 _item_1;
              // A row is mapped to null only when every customer column is null; any single
              // non-null column yields a Customer2, with the other columns left at cursor defaults
              // (0 for numbers, null for strings).
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfSecondAddress) && _cursor.isNull(_cursorIndexOfBillingAddress) && _cursor.isNull(_cursorIndexOfBillingSecondAddress) && _cursor.isNull(_cursorIndexOfBillingCity) && _cursor.isNull(_cursorIndexOfBillingState) && _cursor.isNull(_cursorIndexOfBillingCountry) && _cursor.isNull(_cursorIndexOfBillingZipCode) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfJobName) && _cursor.isNull(_cursorIndexOfIsFrozen) && _cursor.isNull(_cursorIndexOfJobNumber) && _cursor.isNull(_cursorIndexOfWorkStatus) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfLastSync) && _cursor.isNull(_cursorIndexOfNotes) && _cursor.isNull(_cursorIndexOfIsPayed) && _cursor.isNull(_cursorIndexOfPaymentStatus) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfSecondaryPhone) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfZipCode) && _cursor.isNull(_cursorIndexOfInsurance) && _cursor.isNull(_cursorIndexOfClaimNumber) && _cursor.isNull(_cursorIndexOfClaimPhone) && _cursor.isNull(_cursorIndexOfAdjustorName) && _cursor.isNull(_cursorIndexOfAdjustorPhone) && _cursor.isNull(_cursorIndexOfAdjustorEmail) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfLostReason) && _cursor.isNull(_cursorIndexOfIsLost) && _cursor.isNull(_cursorIndexOfGoogleCalendarId) && _cursor.isNull(_cursorIndexOfJobOwner) && _cursor.isNull(_cursorIndexOfCountryName))) {
                _item_1 = new Customer2();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item_1.setId(_tmpId);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item_1.setAddress(_tmpAddress);
                final String _tmpSecondAddress;
                _tmpSecondAddress = _cursor.getString(_cursorIndexOfSecondAddress);
                _item_1.setSecondAddress(_tmpSecondAddress);
                final String _tmpBillingAddress;
                _tmpBillingAddress = _cursor.getString(_cursorIndexOfBillingAddress);
                _item_1.setBillingAddress(_tmpBillingAddress);
                final String _tmpBillingSecondAddress;
                _tmpBillingSecondAddress = _cursor.getString(_cursorIndexOfBillingSecondAddress);
                _item_1.setBillingSecondAddress(_tmpBillingSecondAddress);
                final String _tmpBillingCity;
                _tmpBillingCity = _cursor.getString(_cursorIndexOfBillingCity);
                _item_1.setBillingCity(_tmpBillingCity);
                final String _tmpBillingState;
                _tmpBillingState = _cursor.getString(_cursorIndexOfBillingState);
                _item_1.setBillingState(_tmpBillingState);
                final String _tmpBillingCountry;
                _tmpBillingCountry = _cursor.getString(_cursorIndexOfBillingCountry);
                _item_1.setBillingCountry(_tmpBillingCountry);
                final String _tmpBillingZipCode;
                _tmpBillingZipCode = _cursor.getString(_cursorIndexOfBillingZipCode);
                _item_1.setBillingZipCode(_tmpBillingZipCode);
                final String _tmpCity;
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                _item_1.setCity(_tmpCity);
                final Calendar _tmpDate;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfDate);
                // Both date and last_sync are stored as text and turned into a Calendar by the
                // shared converter. The text form therefore has to match what that converter
                // expects.
                _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
                _item_1.setDate(_tmpDate);
                final String _tmpEmail;
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                _item_1.setEmail(_tmpEmail);
                final String _tmpFirstName;
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                _item_1.setFirstName(_tmpFirstName);
                final String _tmpJobName;
                _tmpJobName = _cursor.getString(_cursorIndexOfJobName);
                _item_1.setJobName(_tmpJobName);
                final boolean _tmpIsFrozen;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsFrozen);
                // The is_frozen, is_payed and is_lost flags are stored as integers. getInt returns
                // 0 for a NULL column, and that 0 is what gets passed to the converter.
                _tmpIsFrozen = DatabaseConverters.intToBoolean(_tmp_1);
                _item_1.setFrozen(_tmpIsFrozen);
                final String _tmpJobNumber;
                _tmpJobNumber = _cursor.getString(_cursorIndexOfJobNumber);
                _item_1.setJobNumber(_tmpJobNumber);
                final int _tmpWorkStatus;
                _tmpWorkStatus = _cursor.getInt(_cursorIndexOfWorkStatus);
                _item_1.setWorkStatus(_tmpWorkStatus);
                final String _tmpLastName;
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                _item_1.setLastName(_tmpLastName);
                final Calendar _tmpLastSync;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfLastSync);
                _tmpLastSync = DatabaseConverters.stringToCalendar(_tmp_2);
                _item_1.setLastSync(_tmpLastSync);
                final String _tmpNotes;
                _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                _item_1.setNotes(_tmpNotes);
                final boolean _tmpIsPayed;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsPayed);
                _tmpIsPayed = DatabaseConverters.intToBoolean(_tmp_3);
                _item_1.setPayed(_tmpIsPayed);
                final String _tmpPaymentStatus;
                _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
                _item_1.setPaymentStatus(_tmpPaymentStatus);
                final String _tmpPhone;
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                _item_1.setPhone(_tmpPhone);
                final String _tmpSecondaryPhone;
                _tmpSecondaryPhone = _cursor.getString(_cursorIndexOfSecondaryPhone);
                _item_1.setSecondaryPhone(_tmpSecondaryPhone);
                final double _tmpPrice;
                // getDouble returns 0.0 when price is NULL, so an unset price cannot be told apart
                // from zero.
                _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                _item_1.setPrice(_tmpPrice);
                final String _tmpState;
                _tmpState = _cursor.getString(_cursorIndexOfState);
                _item_1.setState(_tmpState);
                final String _tmpZipCode;
                _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
                _item_1.setZipCode(_tmpZipCode);
                final String _tmpInsurance;
                _tmpInsurance = _cursor.getString(_cursorIndexOfInsurance);
                _item_1.setInsurance(_tmpInsurance);
                final String _tmpClaimNumber;
                _tmpClaimNumber = _cursor.getString(_cursorIndexOfClaimNumber);
                _item_1.setClaimNumber(_tmpClaimNumber);
                final String _tmpClaimPhone;
                _tmpClaimPhone = _cursor.getString(_cursorIndexOfClaimPhone);
                _item_1.setClaimPhone(_tmpClaimPhone);
                final String _tmpAdjustorName;
                _tmpAdjustorName = _cursor.getString(_cursorIndexOfAdjustorName);
                _item_1.setAdjustorName(_tmpAdjustorName);
                final String _tmpAdjustorPhone;
                _tmpAdjustorPhone = _cursor.getString(_cursorIndexOfAdjustorPhone);
                _item_1.setAdjustorPhone(_tmpAdjustorPhone);
                final String _tmpAdjustorEmail;
                _tmpAdjustorEmail = _cursor.getString(_cursorIndexOfAdjustorEmail);
                _item_1.setAdjustorEmail(_tmpAdjustorEmail);
                // Latitude and longitude are kept as strings, not numbers, so any parsing is left
                // to the reader.
                final String _tmpLatitude;
                _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                _item_1.setLatitude(_tmpLatitude);
                final String _tmpLongitude;
                _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                _item_1.setLongitude(_tmpLongitude);
                final String _tmpLostReason;
                _tmpLostReason = _cursor.getString(_cursorIndexOfLostReason);
                _item_1.setLostReason(_tmpLostReason);
                final boolean _tmpIsLost;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsLost);
                _tmpIsLost = DatabaseConverters.intToBoolean(_tmp_4);
                _item_1.setLost(_tmpIsLost);
                final String _tmpGoogleCalendarId;
                _tmpGoogleCalendarId = _cursor.getString(_cursorIndexOfGoogleCalendarId);
                _item_1.setGoogleCalendarId(_tmpGoogleCalendarId);
                final String _tmpJobOwner;
                _tmpJobOwner = _cursor.getString(_cursorIndexOfJobOwner);
                _item_1.setJobOwner(_tmpJobOwner);
                final String _tmpCountryName;
                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                _item_1.setCountryName(_tmpCountryName);
              }  else  {
                _item_1 = null;
              }
              // A ProductSearchResult is built for every row, even when its customer is null, so
              // the list size always equals the cursor row count.
              final ProductSearchResult _item;
              _item = new ProductSearchResult();
              final int _tmpNotificationsCount;
              _tmpNotificationsCount = _cursor.getInt(_cursorIndexOfNotificationsCount);
              _item.setNotificationsCount(_tmpNotificationsCount);
              _item.setCustomer(_item_1);
              _result.add(_item);
            }
            return _result;
          } finally {
            // The cursor is closed even when mapping throws, but the statement stays acquired for
            // later re-runs of the query.
            _cursor.close();
          }
        }

        // This hands the pooled statement back when the callable is collected, because the
        // observable may re-run the query for as long as it is subscribed.
        @Override
        protected void finalize() {
          _statement.release();
        }
      });
  }

  @Override
  public Flowable<List<ProductSearchResult>> getCustomersSortedByDate(final boolean ascending) {
    // The same flag is bound to both placeholders. With ascending=true, the first CASE yields date
    // and the second yields NULL, so the sort is by date ascending. With ascending=false, the
    // reverse applies.
    final String _sql = "select CustomerTable.*, (select count(_id) from Estimate where (new_approval!=0 or new_prices!=0) and customer_id=CustomerTable._id) as notifications_count  from CustomerTable order by case when ?==1 then date end asc, case when ?==0 then date end desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A boolean is bound as 1 or 0 to match the "?==1" and "?==0" tests in the SQL.
    _statement.bindLong(_argIndex, ascending ? 1 : 0);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ascending ? 1 : 0);
    // This shares the row mapping with searchCustomersByWorkStatus, so any column added to
    // CustomerTable has to be handled in both methods.
    return RxRoom.createFlowable(__db, false, new String[] {"Estimate","CustomerTable"}, new Callable<List<ProductSearchResult>>() {
        @Override
        public List<ProductSearchResult> call() throws Exception {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "second_address");
            final int _cursorIndexOfBillingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address");
            final int _cursorIndexOfBillingSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_second_address");
            final int _cursorIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
            final int _cursorIndexOfBillingState = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_state");
            final int _cursorIndexOfBillingCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_country");
            final int _cursorIndexOfBillingZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_zip_code");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
            final int _cursorIndexOfJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "job_name");
            final int _cursorIndexOfIsFrozen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_frozen");
            final int _cursorIndexOfJobNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "job_number");
            final int _cursorIndexOfWorkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
            final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
            final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
            final int _cursorIndexOfIsPayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_payed");
            final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfSecondaryPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_phone");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
            final int _cursorIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance");
            final int _cursorIndexOfClaimNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_number");
            final int _cursorIndexOfClaimPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_phone");
            final int _cursorIndexOfAdjustorName = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_name");
            final int _cursorIndexOfAdjustorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_phone");
            final int _cursorIndexOfAdjustorEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_email");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfLostReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_reason");
            final int _cursorIndexOfIsLost = CursorUtil.getColumnIndexOrThrow(_cursor, "is_lost");
            final int _cursorIndexOfGoogleCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_calendar_id");
            final int _cursorIndexOfJobOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "job_owner");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
            final int _cursorIndexOfNotificationsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications_count");
            final List<ProductSearchResult> _result = new ArrayList<ProductSearchResult>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Customer2 _item_1;
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfSecondAddress) && _cursor.isNull(_cursorIndexOfBillingAddress) && _cursor.isNull(_cursorIndexOfBillingSecondAddress) && _cursor.isNull(_cursorIndexOfBillingCity) && _cursor.isNull(_cursorIndexOfBillingState) && _cursor.isNull(_cursorIndexOfBillingCountry) && _cursor.isNull(_cursorIndexOfBillingZipCode) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfJobName) && _cursor.isNull(_cursorIndexOfIsFrozen) && _cursor.isNull(_cursorIndexOfJobNumber) && _cursor.isNull(_cursorIndexOfWorkStatus) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfLastSync) && _cursor.isNull(_cursorIndexOfNotes) && _cursor.isNull(_cursorIndexOfIsPayed) && _cursor.isNull(_cursorIndexOfPaymentStatus) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfSecondaryPhone) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfZipCode) && _cursor.isNull(_cursorIndexOfInsurance) && _cursor.isNull(_cursorIndexOfClaimNumber) && _cursor.isNull(_cursorIndexOfClaimPhone) && _cursor.isNull(_cursorIndexOfAdjustorName) && _cursor.isNull(_cursorIndexOfAdjustorPhone) && _cursor.isNull(_cursorIndexOfAdjustorEmail) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfLostReason) && _cursor.isNull(_cursorIndexOfIsLost) && _cursor.isNull(_cursorIndexOfGoogleCalendarId) && _cursor.isNull(_cursorIndexOfJobOwner) && _cursor.isNull(_cursorIndexOfCountryName))) {
                _item_1 = new Customer2();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item_1.setId(_tmpId);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item_1.setAddress(_tmpAddress);
                final String _tmpSecondAddress;
                _tmpSecondAddress = _cursor.getString(_cursorIndexOfSecondAddress);
                _item_1.setSecondAddress(_tmpSecondAddress);
                final String _tmpBillingAddress;
                _tmpBillingAddress = _cursor.getString(_cursorIndexOfBillingAddress);
                _item_1.setBillingAddress(_tmpBillingAddress);
                final String _tmpBillingSecondAddress;
                _tmpBillingSecondAddress = _cursor.getString(_cursorIndexOfBillingSecondAddress);
                _item_1.setBillingSecondAddress(_tmpBillingSecondAddress);
                final String _tmpBillingCity;
                _tmpBillingCity = _cursor.getString(_cursorIndexOfBillingCity);
                _item_1.setBillingCity(_tmpBillingCity);
                final String _tmpBillingState;
                _tmpBillingState = _cursor.getString(_cursorIndexOfBillingState);
                _item_1.setBillingState(_tmpBillingState);
                final String _tmpBillingCountry;
                _tmpBillingCountry = _cursor.getString(_cursorIndexOfBillingCountry);
                _item_1.setBillingCountry(_tmpBillingCountry);
                final String _tmpBillingZipCode;
                _tmpBillingZipCode = _cursor.getString(_cursorIndexOfBillingZipCode);
                _item_1.setBillingZipCode(_tmpBillingZipCode);
                final String _tmpCity;
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                _item_1.setCity(_tmpCity);
                final Calendar _tmpDate;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfDate);
                _tmpDate = DatabaseConverters.stringToCalendar(_tmp);
                _item_1.setDate(_tmpDate);
                final String _tmpEmail;
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                _item_1.setEmail(_tmpEmail);
                final String _tmpFirstName;
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                _item_1.setFirstName(_tmpFirstName);
                final String _tmpJobName;
                _tmpJobName = _cursor.getString(_cursorIndexOfJobName);
                _item_1.setJobName(_tmpJobName);
                final boolean _tmpIsFrozen;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsFrozen);
                _tmpIsFrozen = DatabaseConverters.intToBoolean(_tmp_1);
                _item_1.setFrozen(_tmpIsFrozen);
                final String _tmpJobNumber;
                _tmpJobNumber = _cursor.getString(_cursorIndexOfJobNumber);
                _item_1.setJobNumber(_tmpJobNumber);
                final int _tmpWorkStatus;
                _tmpWorkStatus = _cursor.getInt(_cursorIndexOfWorkStatus);
                _item_1.setWorkStatus(_tmpWorkStatus);
                final String _tmpLastName;
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                _item_1.setLastName(_tmpLastName);
                final Calendar _tmpLastSync;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfLastSync);
                _tmpLastSync = DatabaseConverters.stringToCalendar(_tmp_2);
                _item_1.setLastSync(_tmpLastSync);
                final String _tmpNotes;
                _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                _item_1.setNotes(_tmpNotes);
                final boolean _tmpIsPayed;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsPayed);
                _tmpIsPayed = DatabaseConverters.intToBoolean(_tmp_3);
                _item_1.setPayed(_tmpIsPayed);
                final String _tmpPaymentStatus;
                _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
                _item_1.setPaymentStatus(_tmpPaymentStatus);
                final String _tmpPhone;
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                _item_1.setPhone(_tmpPhone);
                final String _tmpSecondaryPhone;
                _tmpSecondaryPhone = _cursor.getString(_cursorIndexOfSecondaryPhone);
                _item_1.setSecondaryPhone(_tmpSecondaryPhone);
                final double _tmpPrice;
                _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                _item_1.setPrice(_tmpPrice);
                final String _tmpState;
                _tmpState = _cursor.getString(_cursorIndexOfState);
                _item_1.setState(_tmpState);
                final String _tmpZipCode;
                _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
                _item_1.setZipCode(_tmpZipCode);
                final String _tmpInsurance;
                _tmpInsurance = _cursor.getString(_cursorIndexOfInsurance);
                _item_1.setInsurance(_tmpInsurance);
                final String _tmpClaimNumber;
                _tmpClaimNumber = _cursor.getString(_cursorIndexOfClaimNumber);
                _item_1.setClaimNumber(_tmpClaimNumber);
                final String _tmpClaimPhone;
                _tmpClaimPhone = _cursor.getString(_cursorIndexOfClaimPhone);
                _item_1.setClaimPhone(_tmpClaimPhone);
                final String _tmpAdjustorName;
                _tmpAdjustorName = _cursor.getString(_cursorIndexOfAdjustorName);
                _item_1.setAdjustorName(_tmpAdjustorName);
                final String _tmpAdjustorPhone;
                _tmpAdjustorPhone = _cursor.getString(_cursorIndexOfAdjustorPhone);
                _item_1.setAdjustorPhone(_tmpAdjustorPhone);
                final String _tmpAdjustorEmail;
                _tmpAdjustorEmail = _cursor.getString(_cursorIndexOfAdjustorEmail);
                _item_1.setAdjustorEmail(_tmpAdjustorEmail);
                final String _tmpLatitude;
                _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                _item_1.setLatitude(_tmpLatitude);
                final String _tmpLongitude;
                _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                _item_1.setLongitude(_tmpLongitude);
                final String _tmpLostReason;
                _tmpLostReason = _cursor.getString(_cursorIndexOfLostReason);
                _item_1.setLostReason(_tmpLostReason);
                final boolean _tmpIsLost;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsLost);
                _tmpIsLost = DatabaseConverters.intToBoolean(_tmp_4);
                _item_1.setLost(_tmpIsLost);
                final String _tmpGoogleCalendarId;
                _tmpGoogleCalendarId = _cursor.getString(_cursorIndexOfGoogleCalendarId);
                _item_1.setGoogleCalendarId(_tmpGoogleCalendarId);
                final String _tmpJobOwner;
                _tmpJobOwner = _cursor.getString(_cursorIndexOfJobOwner);
                _item_1.setJobOwner(_tmpJobOwner);
                final String _tmpCountryName;
                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                _item_1.setCountryName(_tmpCountryName);
              }  else  {
                _item_1 = null;
              }
              final ProductSearchResult _item;
              _item = new ProductSearchResult();
              final int _tmpNotificationsCount;
              _tmpNotificationsCount = _cursor.getInt(_cursorIndexOfNotificationsCount);
              _item.setNotificationsCount(_tmpNotificationsCount);
              _item.setCustomer(_item_1);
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

  @Override
  public String getCustomerFullName(final int customerId) {
    // SQLite's || gives NULL if either part is NULL, so a customer missing either the first or the
    // last name returns null here.
    final String _sql = "select first_name || ' ' || last_name as full_name from CustomerTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    // This is a blocking call that runs the query on the calling thread, unlike the observable
    // methods above.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first row is read, and since _id is matched exactly, at most one row is expected.
      // An unknown id returns null.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the observable queries, this one runs only once, so the statement is released as
      // soon as the cursor is closed.
      _statement.release();
    }
  }

  /**
   * Returns the single customer with this _id, or null when no row matches; only the first row is
   * read.
   */
  @Override
  public Customer2 getCustomerRecordById(final int customerId) {
    final String _sql = "select * from CustomerTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    // Asserts the caller is not on the main thread before the blocking query runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "second_address");
      final int _cursorIndexOfBillingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address");
      final int _cursorIndexOfBillingSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_second_address");
      final int _cursorIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
      final int _cursorIndexOfBillingState = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_state");
      final int _cursorIndexOfBillingCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_country");
      final int _cursorIndexOfBillingZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_zip_code");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "job_name");
      final int _cursorIndexOfIsFrozen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_frozen");
      final int _cursorIndexOfJobNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "job_number");
      final int _cursorIndexOfWorkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfIsPayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_payed");
      final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfSecondaryPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_phone");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
      final int _cursorIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance");
      final int _cursorIndexOfClaimNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_number");
      final int _cursorIndexOfClaimPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_phone");
      final int _cursorIndexOfAdjustorName = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_name");
      final int _cursorIndexOfAdjustorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_phone");
      final int _cursorIndexOfAdjustorEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_email");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLostReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_reason");
      final int _cursorIndexOfLost = CursorUtil.getColumnIndexOrThrow(_cursor, "is_lost");
      final int _cursorIndexOfGoogleCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_calendar_id");
      final int _cursorIndexOfJobOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "job_owner");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
      final Customer2 _result;
      // moveToFirst returns false on an empty result, which is the only path to a null return.
      if (_cursor.moveToFirst()) {
        _result = new Customer2();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setAddress(_cursor.getString(_cursorIndexOfAddress));
        _result.setSecondAddress(_cursor.getString(_cursorIndexOfSecondAddress));
        _result.setBillingAddress(_cursor.getString(_cursorIndexOfBillingAddress));
        _result.setBillingSecondAddress(_cursor.getString(_cursorIndexOfBillingSecondAddress));
        _result.setBillingCity(_cursor.getString(_cursorIndexOfBillingCity));
        _result.setBillingState(_cursor.getString(_cursorIndexOfBillingState));
        _result.setBillingCountry(_cursor.getString(_cursorIndexOfBillingCountry));
        _result.setBillingZipCode(_cursor.getString(_cursorIndexOfBillingZipCode));
        _result.setCity(_cursor.getString(_cursorIndexOfCity));
        final Calendar _tmpDate;
        // Date columns are stored as strings and parsed back into Calendar through the shared
        // converters, so the stored format must match what stringToCalendar expects.
        _tmpDate = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate));
        _result.setDate(_tmpDate);
        _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _result.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        _result.setJobName(_cursor.getString(_cursorIndexOfJobName));
        final boolean _tmpIsFrozen;
        // Flag columns are stored as integers and turned into booleans through the shared
        // converter.
        _tmpIsFrozen = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsFrozen));
        _result.setFrozen(_tmpIsFrozen);
        _result.setJobNumber(_cursor.getString(_cursorIndexOfJobNumber));
        _result.setWorkStatus(_cursor.getInt(_cursorIndexOfWorkStatus));
        _result.setLastName(_cursor.getString(_cursorIndexOfLastName));
        final Calendar _tmpLastSync;
        _tmpLastSync = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfLastSync));
        _result.setLastSync(_tmpLastSync);
        _result.setNotes(_cursor.getString(_cursorIndexOfNotes));
        final boolean _tmpIsPayed;
        _tmpIsPayed = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsPayed));
        _result.setPayed(_tmpIsPayed);
        _result.setPaymentStatus(_cursor.getString(_cursorIndexOfPaymentStatus));
        _result.setPhone(_cursor.getString(_cursorIndexOfPhone));
        _result.setSecondaryPhone(_cursor.getString(_cursorIndexOfSecondaryPhone));
        // A NULL price reads back as 0.0 from getDouble, so a missing price and a zero price look
        // the same here.
        _result.setPrice(_cursor.getDouble(_cursorIndexOfPrice));
        _result.setState(_cursor.getString(_cursorIndexOfState));
        _result.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
        _result.setInsurance(_cursor.getString(_cursorIndexOfInsurance));
        _result.setClaimNumber(_cursor.getString(_cursorIndexOfClaimNumber));
        _result.setClaimPhone(_cursor.getString(_cursorIndexOfClaimPhone));
        _result.setAdjustorName(_cursor.getString(_cursorIndexOfAdjustorName));
        _result.setAdjustorPhone(_cursor.getString(_cursorIndexOfAdjustorPhone));
        _result.setAdjustorEmail(_cursor.getString(_cursorIndexOfAdjustorEmail));
        _result.setLatitude(_cursor.getString(_cursorIndexOfLatitude));
        _result.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
        _result.setLostReason(_cursor.getString(_cursorIndexOfLostReason));
        final boolean _tmpLost;
        _tmpLost = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfLost));
        _result.setLost(_tmpLost);
        _result.setGoogleCalendarId(_cursor.getString(_cursorIndexOfGoogleCalendarId));
        _result.setJobOwner(_cursor.getString(_cursorIndexOfJobOwner));
        _result.setCountryName(_cursor.getString(_cursorIndexOfCountryName));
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
   * Emits customers whose work_status is in the given list, or lost customers when isLost is true,
   * filtered by first or last name, ordered by work_status.
   */
  @Override
  public Flowable<List<ProductSearchResult>> searchCustomersByStatuses(final String name,
      final List<Integer> statuses, final boolean isLost) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("CustomerTable.*");
    // The subquery counts this customer's Estimate rows with a pending approval or price change,
    // so every result row carries its own notifications_count without a separate join.
    _stringBuilder.append(", (select count(_id) from Estimate where (new_approval!=0 or new_prices!=0) and customer_id=CustomerTable._id) as notifications_count ");
    _stringBuilder.append(" from CustomerTable where (work_status in (");
    final int _inputSize = statuses.size();
    // An empty statuses list yields "in ()", which matches no rows, so only the lost branch can
    // return results in that case.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") or ");
    _stringBuilder.append("?");
    // Lost customers match regardless of work_status only when the bound flag is 1; with the flag
    // 0 only rows whose work_status is in the list are returned.
    _stringBuilder.append("==1 and is_lost=1) and (first_name like ");
    _stringBuilder.append("?");
    _stringBuilder.append(" or last_name like ");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    // The string appended before this one ends with ")" and no trailing space, so the SQL reads
    // ")order by"; SQLite still parses it, but text inserted between them needs its own spacing.
    _stringBuilder.append("order by work_status");
    final String _sql = _stringBuilder.toString();
    // Placeholder count is the statuses list plus the isLost flag plus the two name patterns; with
    // 3 statuses that is 3 + 1 + 1 + 1 = 6, and the bind indexes below must follow the same order
    // as the placeholders in the SQL.
    final int _argCount = 1 + _inputSize + 1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : statuses) {
      // A null entry in statuses binds NULL, which "in (...)" never matches, so such entries are
      // ignored by the filter.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Indexes are recomputed from _inputSize rather than carried on from the loop, so the flag
    // always lands just after the last status placeholder even if the loop binding changes.
    _argIndex = 1 + _inputSize;
    final int _tmp = isLost ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 1 + _inputSize + 1;
    // A null name binds NULL, and "like NULL" is never true, so a null name returns no rows rather
    // than all of them.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 1 + _inputSize + 1 + 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // The query is re-run whenever Estimate or CustomerTable changes, since both tables feed the
    // result; dropping Estimate here would leave notifications_count stale.
    return RxRoom.createFlowable(__db, false, new String[] {"Estimate","CustomerTable"}, new Callable<List<ProductSearchResult>>() {
      @Override
      public List<ProductSearchResult> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "second_address");
          final int _cursorIndexOfBillingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address");
          final int _cursorIndexOfBillingSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_second_address");
          final int _cursorIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
          final int _cursorIndexOfBillingState = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_state");
          final int _cursorIndexOfBillingCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_country");
          final int _cursorIndexOfBillingZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_zip_code");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "job_name");
          final int _cursorIndexOfIsFrozen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_frozen");
          final int _cursorIndexOfJobNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "job_number");
          final int _cursorIndexOfWorkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfIsPayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_payed");
          final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfSecondaryPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_phone");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
          final int _cursorIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance");
          final int _cursorIndexOfClaimNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_number");
          final int _cursorIndexOfClaimPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_phone");
          final int _cursorIndexOfAdjustorName = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_name");
          final int _cursorIndexOfAdjustorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_phone");
          final int _cursorIndexOfAdjustorEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_email");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLostReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_reason");
          final int _cursorIndexOfLost = CursorUtil.getColumnIndexOrThrow(_cursor, "is_lost");
          final int _cursorIndexOfGoogleCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_calendar_id");
          final int _cursorIndexOfJobOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "job_owner");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
          final int _cursorIndexOfNotificationsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications_count");
          // The list is sized to the row count up front; an empty cursor gives an empty list,
          // never null.
          final List<ProductSearchResult> _result = new ArrayList<ProductSearchResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // Each result always gets a ProductSearchResult, even when its customer is null, so
            // the list size equals the number of matched rows.
            final Customer2 _tmpCustomer;
            // The customer stays null only when every one of its columns is null.
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfSecondAddress) && _cursor.isNull(_cursorIndexOfBillingAddress) && _cursor.isNull(_cursorIndexOfBillingSecondAddress) && _cursor.isNull(_cursorIndexOfBillingCity) && _cursor.isNull(_cursorIndexOfBillingState) && _cursor.isNull(_cursorIndexOfBillingCountry) && _cursor.isNull(_cursorIndexOfBillingZipCode) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfJobName) && _cursor.isNull(_cursorIndexOfIsFrozen) && _cursor.isNull(_cursorIndexOfJobNumber) && _cursor.isNull(_cursorIndexOfWorkStatus) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfLastSync) && _cursor.isNull(_cursorIndexOfNotes) && _cursor.isNull(_cursorIndexOfIsPayed) && _cursor.isNull(_cursorIndexOfPaymentStatus) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfSecondaryPhone) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfZipCode) && _cursor.isNull(_cursorIndexOfInsurance) && _cursor.isNull(_cursorIndexOfClaimNumber) && _cursor.isNull(_cursorIndexOfClaimPhone) && _cursor.isNull(_cursorIndexOfAdjustorName) && _cursor.isNull(_cursorIndexOfAdjustorPhone) && _cursor.isNull(_cursorIndexOfAdjustorEmail) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfLostReason) && _cursor.isNull(_cursorIndexOfLost) && _cursor.isNull(_cursorIndexOfGoogleCalendarId) && _cursor.isNull(_cursorIndexOfJobOwner) && _cursor.isNull(_cursorIndexOfCountryName))) {
              _tmpCustomer = new Customer2();
              _tmpCustomer.setId(_cursor.getInt(_cursorIndexOfId));
              _tmpCustomer.setAddress(_cursor.getString(_cursorIndexOfAddress));
              _tmpCustomer.setSecondAddress(_cursor.getString(_cursorIndexOfSecondAddress));
              _tmpCustomer.setBillingAddress(_cursor.getString(_cursorIndexOfBillingAddress));
              _tmpCustomer.setBillingSecondAddress(_cursor.getString(_cursorIndexOfBillingSecondAddress));
              _tmpCustomer.setBillingCity(_cursor.getString(_cursorIndexOfBillingCity));
              _tmpCustomer.setBillingState(_cursor.getString(_cursorIndexOfBillingState));
              _tmpCustomer.setBillingCountry(_cursor.getString(_cursorIndexOfBillingCountry));
              _tmpCustomer.setBillingZipCode(_cursor.getString(_cursorIndexOfBillingZipCode));
              _tmpCustomer.setCity(_cursor.getString(_cursorIndexOfCity));
              final Calendar _tmpDate;
              _tmpDate = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate));
              _tmpCustomer.setDate(_tmpDate);
              _tmpCustomer.setEmail(_cursor.getString(_cursorIndexOfEmail));
              _tmpCustomer.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
              _tmpCustomer.setJobName(_cursor.getString(_cursorIndexOfJobName));
              final boolean _tmpIsFrozen;
              _tmpIsFrozen = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsFrozen));
              _tmpCustomer.setFrozen(_tmpIsFrozen);
              _tmpCustomer.setJobNumber(_cursor.getString(_cursorIndexOfJobNumber));
              _tmpCustomer.setWorkStatus(_cursor.getInt(_cursorIndexOfWorkStatus));
              _tmpCustomer.setLastName(_cursor.getString(_cursorIndexOfLastName));
              final Calendar _tmpLastSync;
              _tmpLastSync = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfLastSync));
              _tmpCustomer.setLastSync(_tmpLastSync);
              _tmpCustomer.setNotes(_cursor.getString(_cursorIndexOfNotes));
              final boolean _tmpIsPayed;
              _tmpIsPayed = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsPayed));
              _tmpCustomer.setPayed(_tmpIsPayed);
              _tmpCustomer.setPaymentStatus(_cursor.getString(_cursorIndexOfPaymentStatus));
              _tmpCustomer.setPhone(_cursor.getString(_cursorIndexOfPhone));
              _tmpCustomer.setSecondaryPhone(_cursor.getString(_cursorIndexOfSecondaryPhone));
              _tmpCustomer.setPrice(_cursor.getDouble(_cursorIndexOfPrice));
              _tmpCustomer.setState(_cursor.getString(_cursorIndexOfState));
              _tmpCustomer.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
              _tmpCustomer.setInsurance(_cursor.getString(_cursorIndexOfInsurance));
              _tmpCustomer.setClaimNumber(_cursor.getString(_cursorIndexOfClaimNumber));
              _tmpCustomer.setClaimPhone(_cursor.getString(_cursorIndexOfClaimPhone));
              _tmpCustomer.setAdjustorName(_cursor.getString(_cursorIndexOfAdjustorName));
              _tmpCustomer.setAdjustorPhone(_cursor.getString(_cursorIndexOfAdjustorPhone));
              _tmpCustomer.setAdjustorEmail(_cursor.getString(_cursorIndexOfAdjustorEmail));
              _tmpCustomer.setLatitude(_cursor.getString(_cursorIndexOfLatitude));
              _tmpCustomer.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
              _tmpCustomer.setLostReason(_cursor.getString(_cursorIndexOfLostReason));
              final boolean _tmpLost;
              _tmpLost = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfLost));
              _tmpCustomer.setLost(_tmpLost);
              _tmpCustomer.setGoogleCalendarId(_cursor.getString(_cursorIndexOfGoogleCalendarId));
              _tmpCustomer.setJobOwner(_cursor.getString(_cursorIndexOfJobOwner));
              _tmpCustomer.setCountryName(_cursor.getString(_cursorIndexOfCountryName));
            } else  {
              _tmpCustomer = null;
            }
            final ProductSearchResult _item_1;
            _item_1 = new ProductSearchResult();
            final int _tmpNotificationsCount;
            // notifications_count comes from count(), which is never NULL, so reading it as an int
            // always yields a real number, 0 when no estimates are pending.
            _tmpNotificationsCount = _cursor.getInt(_cursorIndexOfNotificationsCount);
            _item_1.setNotificationsCount(_tmpNotificationsCount);
            _item_1.setCustomer(_tmpCustomer);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when this callable is finalized, not after each call,
      // because every table change re-runs the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits each distinct non-empty job owner, re-emitting whenever CustomerTable changes.
   */
  @Override
  public Flowable<List<String>> findJobOwners() {
    // Both the NULL and the empty-string checks are needed, because distinct would otherwise
    // return each of them as an owner.
    final String _sql = "select distinct(job_owner) from CustomerTable where job_owner not null "
        + "and job_owner!=''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[] {"CustomerTable"}, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // The query selects one column, so index 0 is always job_owner.
            _item = _cursor.getString(0);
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
   * Updates the customer row matched by its primary key inside a transaction.
   */
  @Override
  public void updateCustomer(final Customer2 customer) {
    // The main-thread check comes first so that no transaction is opened on the wrong thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCustomer2.handle(customer);
      // The transaction is marked successful only after the update returns; if it throws, the
      // finally block ends the transaction without committing.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Matches the full name joined with a single space, or the email, against the same pattern; the
   * caller supplies any % wildcards.
   */
  @Override
  public List<Customer2> findCustomersByNameOrEmail(final String name) {
    // If either name column is NULL the concatenation is NULL, so such customers can match only
    // through their email.
    final String _sql = "select * from CustomerTable where (first_name || ' ' || last_name) like ? or email like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // The same pattern is bound twice, once for the name placeholder and once for the email
    // placeholder.
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "second_address");
      final int _cursorIndexOfBillingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address");
      final int _cursorIndexOfBillingSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_second_address");
      final int _cursorIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
      final int _cursorIndexOfBillingState = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_state");
      final int _cursorIndexOfBillingCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_country");
      final int _cursorIndexOfBillingZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_zip_code");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "job_name");
      final int _cursorIndexOfIsFrozen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_frozen");
      final int _cursorIndexOfJobNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "job_number");
      final int _cursorIndexOfWorkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfIsPayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_payed");
      final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfSecondaryPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_phone");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
      final int _cursorIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance");
      final int _cursorIndexOfClaimNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_number");
      final int _cursorIndexOfClaimPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_phone");
      final int _cursorIndexOfAdjustorName = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_name");
      final int _cursorIndexOfAdjustorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_phone");
      final int _cursorIndexOfAdjustorEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_email");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLostReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_reason");
      final int _cursorIndexOfLost = CursorUtil.getColumnIndexOrThrow(_cursor, "is_lost");
      final int _cursorIndexOfGoogleCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_calendar_id");
      final int _cursorIndexOfJobOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "job_owner");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
      // Unlike the search query, every row here maps to a full customer, since all columns come
      // straight from CustomerTable.
      final List<Customer2> _result = new ArrayList<Customer2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Customer2 _item;
        _item = new Customer2();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
        _item.setSecondAddress(_cursor.getString(_cursorIndexOfSecondAddress));
        _item.setBillingAddress(_cursor.getString(_cursorIndexOfBillingAddress));
        _item.setBillingSecondAddress(_cursor.getString(_cursorIndexOfBillingSecondAddress));
        _item.setBillingCity(_cursor.getString(_cursorIndexOfBillingCity));
        _item.setBillingState(_cursor.getString(_cursorIndexOfBillingState));
        _item.setBillingCountry(_cursor.getString(_cursorIndexOfBillingCountry));
        _item.setBillingZipCode(_cursor.getString(_cursorIndexOfBillingZipCode));
        _item.setCity(_cursor.getString(_cursorIndexOfCity));
        final Calendar _tmpDate;
        _tmpDate = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate));
        _item.setDate(_tmpDate);
        _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
        _item.setJobName(_cursor.getString(_cursorIndexOfJobName));
        final boolean _tmpIsFrozen;
        _tmpIsFrozen = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsFrozen));
        _item.setFrozen(_tmpIsFrozen);
        _item.setJobNumber(_cursor.getString(_cursorIndexOfJobNumber));
        _item.setWorkStatus(_cursor.getInt(_cursorIndexOfWorkStatus));
        _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
        final Calendar _tmpLastSync;
        _tmpLastSync = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfLastSync));
        _item.setLastSync(_tmpLastSync);
        _item.setNotes(_cursor.getString(_cursorIndexOfNotes));
        final boolean _tmpIsPayed;
        _tmpIsPayed = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsPayed));
        _item.setPayed(_tmpIsPayed);
        _item.setPaymentStatus(_cursor.getString(_cursorIndexOfPaymentStatus));
        _item.setPhone(_cursor.getString(_cursorIndexOfPhone));
        _item.setSecondaryPhone(_cursor.getString(_cursorIndexOfSecondaryPhone));
        _item.setPrice(_cursor.getDouble(_cursorIndexOfPrice));
        _item.setState(_cursor.getString(_cursorIndexOfState));
        _item.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
        _item.setInsurance(_cursor.getString(_cursorIndexOfInsurance));
        _item.setClaimNumber(_cursor.getString(_cursorIndexOfClaimNumber));
        _item.setClaimPhone(_cursor.getString(_cursorIndexOfClaimPhone));
        _item.setAdjustorName(_cursor.getString(_cursorIndexOfAdjustorName));
        _item.setAdjustorPhone(_cursor.getString(_cursorIndexOfAdjustorPhone));
        _item.setAdjustorEmail(_cursor.getString(_cursorIndexOfAdjustorEmail));
        _item.setLatitude(_cursor.getString(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
        _item.setLostReason(_cursor.getString(_cursorIndexOfLostReason));
        final boolean _tmpLost;
        _tmpLost = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfLost));
        _item.setLost(_tmpLost);
        _item.setGoogleCalendarId(_cursor.getString(_cursorIndexOfGoogleCalendarId));
        _item.setJobOwner(_cursor.getString(_cursorIndexOfJobOwner));
        _item.setCountryName(_cursor.getString(_cursorIndexOfCountryName));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The statement is released right after this single read because nothing re-runs it.
      _cursor.close();
      _statement.release();
    }
  }
  private final SharedSQLiteStatement __updatePreparedStmtOfUpdateWorkStatus;

  @Override
  public boolean hasCustomerWithProductType(String productType) {
    // Product types are compared with the " Manufacturer" suffix stripped, so "Shingle
    // Manufacturer" in the table matches an argument of "Shingle". Customers are counted once each
    // because of the distinct subquery.
    final String _sql = "select count(_id) > 0 from CustomerTable where _id in (select distinct(customer_id) from CustomerProductTable where replace(type, ' Manufacturer', '')=?) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL, and "= NULL" is never true, so the method returns false.
    if (productType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productType);
    }
    // Runs synchronously on the calling thread, so it must not be called from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      boolean _result = false;
      // The count expression always yields one row; the false default only covers an empty cursor.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<ProductSearchResult>> searchCustomersByAddress(String address) {
    // Six placeholders, one per searched column, all bound to the same pattern so that a match in
    // any address part returns the customer. The count subquery counts estimates with a new
    // approval or new prices for that customer and is exposed as notifications_count.
    final String _sql = "select CustomerTable.*, (select count(_id) from Estimate where (new_approval!=0 or new_prices!=0) and customer_id=CustomerTable._id) as notifications_count  from CustomerTable where address like ? or second_address like ? or city like ? or state like ? or country_name like ? or zip_code like ? order by address || ' ' || city || ' ' || state || ' ' || country_name asc";
    // The argument count must stay equal to the number of ? in the SQL; adding a searched column
    // needs both a new placeholder and a new binding below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    // A null address binds NULL to every placeholder, and LIKE against NULL never matches, so the
    // stream emits empty lists.
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    _argIndex = 2;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    _argIndex = 3;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    _argIndex = 4;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    _argIndex = 5;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    _argIndex = 6;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    // The flowable re-runs the query whenever Estimate or CustomerTable changes; both tables are
    // listed because the notification count reads Estimate while the rows come from CustomerTable.
    return RxRoom.createFlowable(__db, false, new String[]{"Estimate","CustomerTable"}, new Callable<List<ProductSearchResult>>() {
      @Override
      public List<ProductSearchResult> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query run; a renamed or dropped column
          // throws here instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "second_address");
          final int _cursorIndexOfBillingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address");
          final int _cursorIndexOfBillingSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_second_address");
          final int _cursorIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
          final int _cursorIndexOfBillingState = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_state");
          final int _cursorIndexOfBillingCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_country");
          final int _cursorIndexOfBillingZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_zip_code");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "job_name");
          final int _cursorIndexOfFrozen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_frozen");
          final int _cursorIndexOfJobNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "job_number");
          final int _cursorIndexOfWorkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfPayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_payed");
          final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfSecondaryPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_phone");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
          final int _cursorIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance");
          final int _cursorIndexOfClaimNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_number");
          final int _cursorIndexOfClaimPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_phone");
          final int _cursorIndexOfAdjustorName = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_name");
          final int _cursorIndexOfAdjustorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_phone");
          final int _cursorIndexOfAdjustorEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_email");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLostReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_reason");
          final int _cursorIndexOfLost = CursorUtil.getColumnIndexOrThrow(_cursor, "is_lost");
          final int _cursorIndexOfGoogleCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_calendar_id");
          final int _cursorIndexOfJobOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "job_owner");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
          final int _cursorIndexOfNotificationsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications_count");
          // The list is sized to the row count up front; zero rows give an empty list, never null.
          final List<ProductSearchResult> _result = new ArrayList<ProductSearchResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ProductSearchResult _item;
            final Customer2 _tmpCustomer;
            // The embedded customer is null only when all of its columns are null
            final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfSecondAddress) && _cursor.isNull(_cursorIndexOfBillingAddress) && _cursor.isNull(_cursorIndexOfBillingSecondAddress) && _cursor.isNull(_cursorIndexOfBillingCity) && _cursor.isNull(_cursorIndexOfBillingState) && _cursor.isNull(_cursorIndexOfBillingCountry) && _cursor.isNull(_cursorIndexOfBillingZipCode) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfJobName) && _cursor.isNull(_cursorIndexOfFrozen) && _cursor.isNull(_cursorIndexOfJobNumber) && _cursor.isNull(_cursorIndexOfWorkStatus) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfLastSync) && _cursor.isNull(_cursorIndexOfNotes) && _cursor.isNull(_cursorIndexOfPayed) && _cursor.isNull(_cursorIndexOfPaymentStatus) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfSecondaryPhone) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfZipCode) && _cursor.isNull(_cursorIndexOfInsurance) && _cursor.isNull(_cursorIndexOfClaimNumber) && _cursor.isNull(_cursorIndexOfClaimPhone) && _cursor.isNull(_cursorIndexOfAdjustorName) && _cursor.isNull(_cursorIndexOfAdjustorPhone) && _cursor.isNull(_cursorIndexOfAdjustorEmail) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfLostReason) && _cursor.isNull(_cursorIndexOfLost) && _cursor.isNull(_cursorIndexOfGoogleCalendarId) && _cursor.isNull(_cursorIndexOfJobOwner) && _cursor.isNull(_cursorIndexOfCountry);
            // A customer whose every column is null is reported as a null customer in the result
            // while its notification count is still read.
            if (_tmpIsNull) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = new Customer2();
              final int _tmpId;
              // getInt on a null column returns 0, so a row with a null _id but some other
              // non-null column still builds a customer with id 0.
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _tmpCustomer.setId(_tmpId);
              final String _tmpAddress;
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              _tmpCustomer.setAddress(_tmpAddress);
              final String _tmpSecondAddress;
              _tmpSecondAddress = _cursor.getString(_cursorIndexOfSecondAddress);
              _tmpCustomer.setSecondAddress(_tmpSecondAddress);
              final String _tmpBillingAddress;
              _tmpBillingAddress = _cursor.getString(_cursorIndexOfBillingAddress);
              _tmpCustomer.setBillingAddress(_tmpBillingAddress);
              final String _tmpBillingSecondAddress;
              _tmpBillingSecondAddress = _cursor.getString(_cursorIndexOfBillingSecondAddress);
              _tmpCustomer.setBillingSecondAddress(_tmpBillingSecondAddress);
              final String _tmpBillingCity;
              _tmpBillingCity = _cursor.getString(_cursorIndexOfBillingCity);
              _tmpCustomer.setBillingCity(_tmpBillingCity);
              final String _tmpBillingState;
              _tmpBillingState = _cursor.getString(_cursorIndexOfBillingState);
              _tmpCustomer.setBillingState(_tmpBillingState);
              final String _tmpBillingCountry;
              _tmpBillingCountry = _cursor.getString(_cursorIndexOfBillingCountry);
              _tmpCustomer.setBillingCountry(_tmpBillingCountry);
              final String _tmpBillingZipCode;
              _tmpBillingZipCode = _cursor.getString(_cursorIndexOfBillingZipCode);
              _tmpCustomer.setBillingZipCode(_tmpBillingZipCode);
              final String _tmpCity;
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
              _tmpCustomer.setCity(_tmpCity);
              final Calendar _tmpDate;
              // The date is stored as text and parsed by the converter; the same conversion
              // applies to last_sync.
              _tmpDate = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate));
              _tmpCustomer.setDate(_tmpDate);
              final String _tmpEmail;
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              _tmpCustomer.setEmail(_tmpEmail);
              final String _tmpFirstName;
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              _tmpCustomer.setFirstName(_tmpFirstName);
              final String _tmpJobName;
              _tmpJobName = _cursor.getString(_cursorIndexOfJobName);
              _tmpCustomer.setJobName(_tmpJobName);
              final boolean _tmpIs_frozen;
              // Stored integers are turned into booleans by the converter; the same conversion
              // applies to is_payed and is_lost below.
              _tmpIs_frozen = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfFrozen));
              _tmpCustomer.setFrozen(_tmpIs_frozen);
              final String _tmpJobNumber;
              _tmpJobNumber = _cursor.getString(_cursorIndexOfJobNumber);
              _tmpCustomer.setJobNumber(_tmpJobNumber);
              final int _tmpWorkStatus;
              _tmpWorkStatus = _cursor.getInt(_cursorIndexOfWorkStatus);
              _tmpCustomer.setWorkStatus(_tmpWorkStatus);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              _tmpCustomer.setLastName(_tmpLastName);
              final Calendar _tmpLastSync;
              _tmpLastSync = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfLastSync));
              _tmpCustomer.setLastSync(_tmpLastSync);
              final String _tmpNotes;
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
              _tmpCustomer.setNotes(_tmpNotes);
              final boolean _tmpIs_payed;
              _tmpIs_payed = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfPayed));
              _tmpCustomer.setPayed(_tmpIs_payed);
              final String _tmpPaymentStatus;
              _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
              _tmpCustomer.setPaymentStatus(_tmpPaymentStatus);
              final String _tmpPhone;
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
              _tmpCustomer.setPhone(_tmpPhone);
              final String _tmpSecondaryPhone;
              _tmpSecondaryPhone = _cursor.getString(_cursorIndexOfSecondaryPhone);
              _tmpCustomer.setSecondaryPhone(_tmpSecondaryPhone);
              final double _tmpPrice;
              _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
              _tmpCustomer.setPrice(_tmpPrice);
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              _tmpCustomer.setState(_tmpState);
              final String _tmpZipCode;
              _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
              _tmpCustomer.setZipCode(_tmpZipCode);
              final String _tmpInsurance;
              _tmpInsurance = _cursor.getString(_cursorIndexOfInsurance);
              _tmpCustomer.setInsurance(_tmpInsurance);
              final String _tmpClaimNumber;
              _tmpClaimNumber = _cursor.getString(_cursorIndexOfClaimNumber);
              _tmpCustomer.setClaimNumber(_tmpClaimNumber);
              final String _tmpClaimPhone;
              _tmpClaimPhone = _cursor.getString(_cursorIndexOfClaimPhone);
              _tmpCustomer.setClaimPhone(_tmpClaimPhone);
              final String _tmpAdjustorName;
              _tmpAdjustorName = _cursor.getString(_cursorIndexOfAdjustorName);
              _tmpCustomer.setAdjustorName(_tmpAdjustorName);
              final String _tmpAdjustorPhone;
              _tmpAdjustorPhone = _cursor.getString(_cursorIndexOfAdjustorPhone);
              _tmpCustomer.setAdjustorPhone(_tmpAdjustorPhone);
              final String _tmpAdjustorEmail;
              _tmpAdjustorEmail = _cursor.getString(_cursorIndexOfAdjustorEmail);
              _tmpCustomer.setAdjustorEmail(_tmpAdjustorEmail);
              final String _tmpLatitude;
              _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
              _tmpCustomer.setLatitude(_tmpLatitude);
              final String _tmpLongitude;
              _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
              _tmpCustomer.setLongitude(_tmpLongitude);
              final String _tmpLostReason;
              _tmpLostReason = _cursor.getString(_cursorIndexOfLostReason);
              _tmpCustomer.setLostReason(_tmpLostReason);
              final boolean _tmpIs_lost;
              _tmpIs_lost = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfLost));
              _tmpCustomer.setLost(_tmpIs_lost);
              final String _tmpGoogleCalendarId;
              _tmpGoogleCalendarId = _cursor.getString(_cursorIndexOfGoogleCalendarId);
              _tmpCustomer.setGoogleCalendarId(_tmpGoogleCalendarId);
              final String _tmpJobOwner;
              _tmpJobOwner = _cursor.getString(_cursorIndexOfJobOwner);
              _tmpCustomer.setJobOwner(_tmpJobOwner);
              final String _tmpCountryName;
              _tmpCountryName = _cursor.getString(_cursorIndexOfCountry);
              _tmpCustomer.setCountryName(_tmpCountryName);
            }
            _item = new ProductSearchResult();
            final int _tmpNotificationsCount;
            // notifications_count comes from the subquery and is read for every row, independent
            // of whether the customer part was null.
            _tmpNotificationsCount = _cursor.getInt(_cursorIndexOfNotificationsCount);
            _item.setNotificationsCount(_tmpNotificationsCount);
            _item.setCustomer(_tmpCustomer);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is shared by every re-run of call(), so it is released only when this
      // callable is collected, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<ProductSearchResult>> searchCustomersByEmailSorted(String mail,
      boolean isAscending) {
    // The sort direction is chosen inside SQL: when the flag is 1 the first CASE yields email and
    // the second yields null for every row, so only the ascending key orders; when it is 0 the
    // reverse holds. Both CASE placeholders must receive the same flag value.
    final String _sql = "select CustomerTable.*, (select count(_id) from Estimate where (new_approval!=0 or new_prices!=0) and customer_id=CustomerTable._id) as notifications_count  from CustomerTable where email not null and email!='' and email like ?  order by case when ?==1 then email end asc, case when ?==0 then email end desc ";
    // Three placeholders: the email pattern first, then the sort flag twice, in the order they
    // appear in the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null pattern binds SQL NULL, and "email like NULL" is never true, so a null argument
    // yields an empty list rather than every customer.
    if (mail == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The pattern is passed as given; any % or _ wildcards must already be in the string, since
      // no wildcards are added here.
      _statement.bindString(_argIndex, mail);
    }
    _argIndex = 2;
    // Binds the flag for the ascending CASE; true becomes 1, false becomes 0, matching the ?==1
    // and ?==0 tests in the query.
    final int _tmp = isAscending ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    // The same flag is bound a second time because SQLite numbers each ? separately; binding
    // different values here would make both CASE keys active or both null.
    final int _tmp_1 = isAscending ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    // Estimate is observed alongside CustomerTable so that changes to approvals or prices refresh
    // notifications_count without a customer edit.
    return RxRoom.createFlowable(__db, false, new String[]{"Estimate","CustomerTable"}, new Callable<List<ProductSearchResult>>() {
      @Override
      public List<ProductSearchResult> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "second_address");
          final int _cursorIndexOfBillingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address");
          final int _cursorIndexOfBillingSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_second_address");
          final int _cursorIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
          final int _cursorIndexOfBillingState = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_state");
          final int _cursorIndexOfBillingCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_country");
          final int _cursorIndexOfBillingZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_zip_code");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "job_name");
          final int _cursorIndexOfFrozen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_frozen");
          final int _cursorIndexOfJobNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "job_number");
          final int _cursorIndexOfWorkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfPayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_payed");
          final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfSecondaryPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_phone");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
          final int _cursorIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance");
          final int _cursorIndexOfClaimNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_number");
          final int _cursorIndexOfClaimPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_phone");
          final int _cursorIndexOfAdjustorName = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_name");
          final int _cursorIndexOfAdjustorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_phone");
          final int _cursorIndexOfAdjustorEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_email");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLostReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_reason");
          final int _cursorIndexOfLost = CursorUtil.getColumnIndexOrThrow(_cursor, "is_lost");
          final int _cursorIndexOfGoogleCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_calendar_id");
          final int _cursorIndexOfJobOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "job_owner");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
          final int _cursorIndexOfNotificationsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications_count");
          final List<ProductSearchResult> _result = new ArrayList<ProductSearchResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ProductSearchResult _item;
            final Customer2 _tmpCustomer;
            // The embedded customer is null only when all of its columns are null
            final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfSecondAddress) && _cursor.isNull(_cursorIndexOfBillingAddress) && _cursor.isNull(_cursorIndexOfBillingSecondAddress) && _cursor.isNull(_cursorIndexOfBillingCity) && _cursor.isNull(_cursorIndexOfBillingState) && _cursor.isNull(_cursorIndexOfBillingCountry) && _cursor.isNull(_cursorIndexOfBillingZipCode) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfJobName) && _cursor.isNull(_cursorIndexOfFrozen) && _cursor.isNull(_cursorIndexOfJobNumber) && _cursor.isNull(_cursorIndexOfWorkStatus) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfLastSync) && _cursor.isNull(_cursorIndexOfNotes) && _cursor.isNull(_cursorIndexOfPayed) && _cursor.isNull(_cursorIndexOfPaymentStatus) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfSecondaryPhone) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfZipCode) && _cursor.isNull(_cursorIndexOfInsurance) && _cursor.isNull(_cursorIndexOfClaimNumber) && _cursor.isNull(_cursorIndexOfClaimPhone) && _cursor.isNull(_cursorIndexOfAdjustorName) && _cursor.isNull(_cursorIndexOfAdjustorPhone) && _cursor.isNull(_cursorIndexOfAdjustorEmail) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfLostReason) && _cursor.isNull(_cursorIndexOfLost) && _cursor.isNull(_cursorIndexOfGoogleCalendarId) && _cursor.isNull(_cursorIndexOfJobOwner) && _cursor.isNull(_cursorIndexOfCountry);
            if (_tmpIsNull) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = new Customer2();
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _tmpCustomer.setId(_tmpId);
              final String _tmpAddress;
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              _tmpCustomer.setAddress(_tmpAddress);
              final String _tmpSecondAddress;
              _tmpSecondAddress = _cursor.getString(_cursorIndexOfSecondAddress);
              _tmpCustomer.setSecondAddress(_tmpSecondAddress);
              final String _tmpBillingAddress;
              _tmpBillingAddress = _cursor.getString(_cursorIndexOfBillingAddress);
              _tmpCustomer.setBillingAddress(_tmpBillingAddress);
              final String _tmpBillingSecondAddress;
              _tmpBillingSecondAddress = _cursor.getString(_cursorIndexOfBillingSecondAddress);
              _tmpCustomer.setBillingSecondAddress(_tmpBillingSecondAddress);
              final String _tmpBillingCity;
              _tmpBillingCity = _cursor.getString(_cursorIndexOfBillingCity);
              _tmpCustomer.setBillingCity(_tmpBillingCity);
              final String _tmpBillingState;
              _tmpBillingState = _cursor.getString(_cursorIndexOfBillingState);
              _tmpCustomer.setBillingState(_tmpBillingState);
              final String _tmpBillingCountry;
              _tmpBillingCountry = _cursor.getString(_cursorIndexOfBillingCountry);
              _tmpCustomer.setBillingCountry(_tmpBillingCountry);
              final String _tmpBillingZipCode;
              _tmpBillingZipCode = _cursor.getString(_cursorIndexOfBillingZipCode);
              _tmpCustomer.setBillingZipCode(_tmpBillingZipCode);
              final String _tmpCity;
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
              _tmpCustomer.setCity(_tmpCity);
              final Calendar _tmpDate;
              _tmpDate = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate));
              _tmpCustomer.setDate(_tmpDate);
              final String _tmpEmail;
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              _tmpCustomer.setEmail(_tmpEmail);
              final String _tmpFirstName;
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              _tmpCustomer.setFirstName(_tmpFirstName);
              final String _tmpJobName;
              _tmpJobName = _cursor.getString(_cursorIndexOfJobName);
              _tmpCustomer.setJobName(_tmpJobName);
              final boolean _tmpIs_frozen;
              _tmpIs_frozen = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfFrozen));
              _tmpCustomer.setFrozen(_tmpIs_frozen);
              final String _tmpJobNumber;
              _tmpJobNumber = _cursor.getString(_cursorIndexOfJobNumber);
              _tmpCustomer.setJobNumber(_tmpJobNumber);
              final int _tmpWorkStatus;
              _tmpWorkStatus = _cursor.getInt(_cursorIndexOfWorkStatus);
              _tmpCustomer.setWorkStatus(_tmpWorkStatus);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              _tmpCustomer.setLastName(_tmpLastName);
              final Calendar _tmpLastSync;
              _tmpLastSync = DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfLastSync));
              _tmpCustomer.setLastSync(_tmpLastSync);
              final String _tmpNotes;
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
              _tmpCustomer.setNotes(_tmpNotes);
              final boolean _tmpIs_payed;
              _tmpIs_payed = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfPayed));
              _tmpCustomer.setPayed(_tmpIs_payed);
              final String _tmpPaymentStatus;
              _tmpPaymentStatus = _cursor.getString(_cursorIndexOfPaymentStatus);
              _tmpCustomer.setPaymentStatus(_tmpPaymentStatus);
              final String _tmpPhone;
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
              _tmpCustomer.setPhone(_tmpPhone);
              final String _tmpSecondaryPhone;
              _tmpSecondaryPhone = _cursor.getString(_cursorIndexOfSecondaryPhone);
              _tmpCustomer.setSecondaryPhone(_tmpSecondaryPhone);
              final double _tmpPrice;
              _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
              _tmpCustomer.setPrice(_tmpPrice);
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              _tmpCustomer.setState(_tmpState);
              final String _tmpZipCode;
              _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
              _tmpCustomer.setZipCode(_tmpZipCode);
              final String _tmpInsurance;
              _tmpInsurance = _cursor.getString(_cursorIndexOfInsurance);
              _tmpCustomer.setInsurance(_tmpInsurance);
              final String _tmpClaimNumber;
              _tmpClaimNumber = _cursor.getString(_cursorIndexOfClaimNumber);
              _tmpCustomer.setClaimNumber(_tmpClaimNumber);
              final String _tmpClaimPhone;
              _tmpClaimPhone = _cursor.getString(_cursorIndexOfClaimPhone);
              _tmpCustomer.setClaimPhone(_tmpClaimPhone);
              final String _tmpAdjustorName;
              _tmpAdjustorName = _cursor.getString(_cursorIndexOfAdjustorName);
              _tmpCustomer.setAdjustorName(_tmpAdjustorName);
              final String _tmpAdjustorPhone;
              _tmpAdjustorPhone = _cursor.getString(_cursorIndexOfAdjustorPhone);
              _tmpCustomer.setAdjustorPhone(_tmpAdjustorPhone);
              final String _tmpAdjustorEmail;
              _tmpAdjustorEmail = _cursor.getString(_cursorIndexOfAdjustorEmail);
              _tmpCustomer.setAdjustorEmail(_tmpAdjustorEmail);
              final String _tmpLatitude;
              _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
              _tmpCustomer.setLatitude(_tmpLatitude);
              final String _tmpLongitude;
              _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
              _tmpCustomer.setLongitude(_tmpLongitude);
              final String _tmpLostReason;
              _tmpLostReason = _cursor.getString(_cursorIndexOfLostReason);
              _tmpCustomer.setLostReason(_tmpLostReason);
              final boolean _tmpIs_lost;
              _tmpIs_lost = DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfLost));
              _tmpCustomer.setLost(_tmpIs_lost);
              final String _tmpGoogleCalendarId;
              _tmpGoogleCalendarId = _cursor.getString(_cursorIndexOfGoogleCalendarId);
              _tmpCustomer.setGoogleCalendarId(_tmpGoogleCalendarId);
              final String _tmpJobOwner;
              _tmpJobOwner = _cursor.getString(_cursorIndexOfJobOwner);
              _tmpCustomer.setJobOwner(_tmpJobOwner);
              final String _tmpCountryName;
              _tmpCountryName = _cursor.getString(_cursorIndexOfCountry);
              _tmpCustomer.setCountryName(_tmpCountryName);
            }
            _item = new ProductSearchResult();
            final int _tmpNotificationsCount;
            _tmpNotificationsCount = _cursor.getInt(_cursorIndexOfNotificationsCount);
            _item.setNotificationsCount(_tmpNotificationsCount);
            _item.setCustomer(_tmpCustomer);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released on collection rather than in call(), because each table change re-executes the
      // same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The shared prepared statement binds the work status first and the customer id second; swapping
   * the two would update the wrong row or column value.
   */
  @Override
  public void updateWorkStatus(int customerID, int workStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updatePreparedStmtOfUpdateWorkStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, workStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, customerID);
    // The update runs in its own transaction, committed only if executeUpdateDelete returns
    // without throwing.
    __db.beginTransaction();
    try {
      // The number of changed rows is not returned, so an unknown customer id is silently a no-op.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updatePreparedStmtOfUpdateWorkStatus.release(_stmt);
    }
  }

  /**
   * Counts every customer row; the zero default applies only if the cursor is empty.
   */
  @Override
  public int countCustomers() {
    final String _sql = "select count(_id) from CustomerTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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

    private final SharedSQLiteStatement __preparedStmtOfUpdateLostStatus;

    @Override
    public List<Customer2> findDuplicateCustomers(final String firstName, final String lastName,
            final String email, final String address) {
        // SQL equality never matches NULL, so a null for any of the four arguments binds NULL and
        // this query returns an empty list rather than matching rows whose column is NULL.
        final String _sql = "select * from CustomerTable where first_name=? AND last_name=? AND email=? AND address=? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        // Bind positions are 1-based and must follow the placeholder order in the SQL: first_name,
        // last_name, email, address.
        int _argIndex = 1;
        if (firstName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, firstName);
        }
        _argIndex = 2;
        if (lastName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lastName);
        }
        _argIndex = 3;
        if (email == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, email);
        }
        _argIndex = 4;
        if (address == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, address);
        }
        // This blocking query must not run inside a suspending transaction, and the assertion
        // fails fast if it does.
        __db.assertNotSuspendingTransaction();
        // The final false means the query is not wrapped in a transaction and no cancellation
        // signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow throws if the column is absent, so renaming a column in
            // CustomerTable breaks this mapping at run time instead of leaving a field silently
            // unset.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "second_address");
            final int _cursorIndexOfBillingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address");
            final int _cursorIndexOfBillingSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_second_address");
            final int _cursorIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
            final int _cursorIndexOfBillingState = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_state");
            final int _cursorIndexOfBillingCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_country");
            final int _cursorIndexOfBillingZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_zip_code");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
            final int _cursorIndexOfJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "job_name");
            final int _cursorIndexOfFrozen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_frozen");
            final int _cursorIndexOfJobNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "job_number");
            final int _cursorIndexOfWorkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
            final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
            final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
            final int _cursorIndexOfPayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_payed");
            final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfSecondaryPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_phone");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
            final int _cursorIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance");
            final int _cursorIndexOfClaimNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_number");
            final int _cursorIndexOfClaimPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_phone");
            final int _cursorIndexOfAdjustorName = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_name");
            final int _cursorIndexOfAdjustorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_phone");
            final int _cursorIndexOfAdjustorEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_email");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfLostReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_reason");
            final int _cursorIndexOfLost = CursorUtil.getColumnIndexOrThrow(_cursor, "is_lost");
            final int _cursorIndexOfGoogleCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_calendar_id");
            final int _cursorIndexOfJobOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "job_owner");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
            // The capacity comes from the row count, so an empty result allocates an empty list,
            // never null.
            final List<Customer2> _result = new ArrayList<Customer2>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Customer2 _item;
                _item = new Customer2();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
                _item.setSecondAddress(_cursor.getString(_cursorIndexOfSecondAddress));
                _item.setBillingAddress(_cursor.getString(_cursorIndexOfBillingAddress));
                _item.setBillingSecondAddress(_cursor.getString(_cursorIndexOfBillingSecondAddress));
                _item.setBillingCity(_cursor.getString(_cursorIndexOfBillingCity));
                _item.setBillingState(_cursor.getString(_cursorIndexOfBillingState));
                _item.setBillingCountry(_cursor.getString(_cursorIndexOfBillingCountry));
                _item.setBillingZipCode(_cursor.getString(_cursorIndexOfBillingZipCode));
                _item.setCity(_cursor.getString(_cursorIndexOfCity));
                final String _tmp;
                // A NULL date is passed to stringToCalendar as null explicitly, instead of relying
                // on getString's behaviour for NULL.
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfDate);
                }
                _item.setDate(DatabaseConverters.stringToCalendar(_tmp));
                _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
                _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
                _item.setJobName(_cursor.getString(_cursorIndexOfJobName));
                final boolean _tmp_1;
                final int _tmp_2;
                // getInt on a NULL column yields 0 on Android's SQLite cursor, so a NULL flag
                // reaches intToBoolean as 0.
                _tmp_2 = _cursor.getInt(_cursorIndexOfFrozen);
                _tmp_1 = DatabaseConverters.intToBoolean(_tmp_2);
                _item.setFrozen(_tmp_1);
                _item.setJobNumber(_cursor.getString(_cursorIndexOfJobNumber));
                _item.setWorkStatus(_cursor.getInt(_cursorIndexOfWorkStatus));
                _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
                // Unlike date, last_sync is read without an explicit null check before conversion.
                _item.setLastSync(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfLastSync)));
                _item.setNotes(_cursor.getString(_cursorIndexOfNotes));
                final boolean _tmp_5;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfPayed);
                _tmp_5 = DatabaseConverters.intToBoolean(_tmp_6);
                _item.setPayed(_tmp_5);
                _item.setPaymentStatus(_cursor.getString(_cursorIndexOfPaymentStatus));
                _item.setPhone(_cursor.getString(_cursorIndexOfPhone));
                _item.setSecondaryPhone(_cursor.getString(_cursorIndexOfSecondaryPhone));
                // A NULL price reads as 0.0 through getDouble, so a missing price cannot be told
                // apart from a zero price here.
                _item.setPrice(_cursor.getDouble(_cursorIndexOfPrice));
                _item.setState(_cursor.getString(_cursorIndexOfState));
                _item.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
                _item.setInsurance(_cursor.getString(_cursorIndexOfInsurance));
                _item.setClaimNumber(_cursor.getString(_cursorIndexOfClaimNumber));
                _item.setClaimPhone(_cursor.getString(_cursorIndexOfClaimPhone));
                _item.setAdjustorName(_cursor.getString(_cursorIndexOfAdjustorName));
                _item.setAdjustorPhone(_cursor.getString(_cursorIndexOfAdjustorPhone));
                _item.setAdjustorEmail(_cursor.getString(_cursorIndexOfAdjustorEmail));
                _item.setLatitude(_cursor.getString(_cursorIndexOfLatitude));
                _item.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
                _item.setLostReason(_cursor.getString(_cursorIndexOfLostReason));
                final boolean _tmp_7;
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfLost);
                _tmp_7 = DatabaseConverters.intToBoolean(_tmp_8);
                _item.setLost(_tmp_7);
                _item.setGoogleCalendarId(_cursor.getString(_cursorIndexOfGoogleCalendarId));
                _item.setJobOwner(_cursor.getString(_cursorIndexOfJobOwner));
                _item.setCountryName(_cursor.getString(_cursorIndexOfCountryName));
                _result.add(_item);
            }
            // The cursor and the pooled query are released in finally, whether the mapping
            // succeeds or throws.
            return _result;
        } finally {
            // The cursor is closed before the statement is released, because the cursor reads from
            // that statement.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public CustomerStats getProjectCounts() {
        // Each figure is a scalar subquery, so all seven come back in one row. Because the outer
        // FROM is CustomerTable with LIMIT 1, an empty CustomerTable yields no row at all and the
        // method returns null, even when the other tables hold records.
        final String _sql = "SELECT  (select count(_id) from Estimate) as estimates,"
                + "  (select count(_id) from MeasureTable)"
                + "   + (select count(CustomerMeasureTable._id) from CustomerMeasureTable"
                + "      where measure_id=-1) as measurements,"
                + "  (select count(_id) from SimulatorDrawingTable)"
                + "   + (select count(SimulatorPhotoTable._id) from SimulatorPhotoTable"
                + "      where drawing_id=-1) as simulations,"
                + "  (select count(_id) from Inspection) as inspections,"
                + "  (select count(_id) from PropertyPhotoTable) as photos,"
                + "  (select count(_id) from ContractTable)"
                + "  + (select count(CustomerContractTable._id) from CustomerContractTable) as contracts,"
                + "  (select count(TaskTable._id) from TaskTable)"
                + "   + (select count(CustomerProductTable._id) from CustomerProductTable)"
                + "   + (select count(CustomerMaterialTable._id) from CustomerMaterialTable)"
                + "   + (select count(CustomerSampleOrderTable._id) from CustomerSampleOrderTable)"
                + "   + (select count(CustomerDesignCenterTable._id) from CustomerDesignCenterTable)"
                + "   + (select count(CustomerPaymentTable._id) from CustomerPaymentTable)"
                + "   + (select count(CustomerTechnicalTable._id) from CustomerTechnicalTable)"
                + "   + (select count(EventTable._id) from EventTable where EventTable.type=0) as misc from CustomerTable limit 1";
        // No arguments are bound, so the query is acquired with zero bind slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The same rule applies here: this blocking read must not be called from inside a
        // suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfEstimates = CursorUtil.getColumnIndexOrThrow(_cursor, "estimates");
            final int _cursorIndexOfMeasurements = CursorUtil.getColumnIndexOrThrow(_cursor, "measurements");
            final int _cursorIndexOfSimulations = CursorUtil.getColumnIndexOrThrow(_cursor, "simulations");
            final int _cursorIndexOfInspections = CursorUtil.getColumnIndexOrThrow(_cursor, "inspections");
            final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
            final int _cursorIndexOfContracts = CursorUtil.getColumnIndexOrThrow(_cursor, "contracts");
            final int _cursorIndexOfMisc = CursorUtil.getColumnIndexOrThrow(_cursor, "misc");
            final CustomerStats _result;
            // With LIMIT 1 there is at most one row. moveToFirst is false only when CustomerTable
            // is empty.
            if(_cursor.moveToFirst()) {
                _result = new CustomerStats();
                _result.setEstimates(_cursor.getInt(_cursorIndexOfEstimates));
                _result.setMeasurements(_cursor.getInt(_cursorIndexOfMeasurements));
                _result.setSimulations(_cursor.getInt(_cursorIndexOfSimulations));
                _result.setInspections(_cursor.getInt(_cursorIndexOfInspections));
                _result.setPhotos(_cursor.getInt(_cursorIndexOfPhotos));
                _result.setContracts(_cursor.getInt(_cursorIndexOfContracts));
                _result.setMisc(_cursor.getInt(_cursorIndexOfMisc));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned to its pool on every path, including the
            // null result.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateLostStatus(final int customerId, final int isLost, final String lostReason,
            final String notes) {
        // The check comes before acquire, so a misuse fails before the shared statement is taken.
        __db.assertNotSuspendingTransaction();
        // The prepared statement is shared across calls. It is acquired here and must be handed
        // back through release in the finally block, or the next acquire cannot reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLostStatus.acquire();
        // Bind positions are 1-based and follow the placeholder order of the shared update
        // statement: isLost, lostReason, notes, then customerId. Reordering these calls writes
        // values into the wrong columns.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, isLost);
        _argIndex = 2;
        // A null lostReason or notes is written as SQL NULL and overwrites any previous value,
        // rather than leaving it unchanged.
        if (lostReason == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, lostReason);
        }
        _argIndex = 3;
        if (notes == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, notes);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, customerId);
        // The single update runs inside a transaction so that it is committed only once
        // setTransactionSuccessful has been reached. If executeUpdateDelete throws, endTransaction
        // rolls it back.
        __db.beginTransaction();
        try {
            // The affected-row count is discarded, so a customerId with no matching row completes
            // silently with nothing changed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction comes before the statement is released, and both sit in finally so
            // that they run on success and on failure alike.
            __db.endTransaction();
            __preparedStmtOfUpdateLostStatus.release(_stmt);
        }
    }

    @Override
    public io.reactivex.Flowable<List<ProductSearchResult>> searchCustomersByJobOwner(final String jobOwner) {
        // notifications_count counts, per customer row, the estimates with a nonzero new_approval
        // or new_prices. For example, three estimates for a customer, of which one has
        // new_approval=1, give a count of 1.
        final String _sql = "select CustomerTable.*, (select count(_id) from Estimate"
                + " where (new_approval!=0 or new_prices!=0) and customer_id=CustomerTable._id) as notifications_count "
                + " from CustomerTable where job_owner like ? order by ?";
        // The same jobOwner value is bound to both placeholders below, so any change to either
        // placeholder in the SQL must keep the two bindings in step.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The value goes to LIKE as given. No wildcards are added here, so a caller wanting a
        // partial match must include % or _ itself. Null binds NULL, and LIKE against NULL matches
        // no row.
        if (jobOwner == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, jobOwner);
        }
        _argIndex = 2;
        if (jobOwner == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, jobOwner);
        }
        // Estimate and CustomerTable are the tables this query reads, so both are listed for
        // observation. A write to either one re-runs the callable and emits a fresh list.
        return RxRoom.createFlowable(__db, false, new String[]{"Estimate","CustomerTable"}, new Callable<List<ProductSearchResult>>() {
            @Override
            public List<ProductSearchResult> call() throws Exception {
                // The callable runs again on every re-emission with the same bound statement,
                // which is why only the cursor is closed in finally and the statement stays alive.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // A missing column throws here inside call, and the error reaches the stream's
                    // subscriber.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "second_address");
                    final int _cursorIndexOfBillingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address");
                    final int _cursorIndexOfBillingSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_second_address");
                    final int _cursorIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
                    final int _cursorIndexOfBillingState = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_state");
                    final int _cursorIndexOfBillingCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_country");
                    final int _cursorIndexOfBillingZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_zip_code");
                    final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
                    final int _cursorIndexOfJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "job_name");
                    final int _cursorIndexOfFrozen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_frozen");
                    final int _cursorIndexOfJobNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "job_number");
                    final int _cursorIndexOfWorkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
                    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
                    final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
                    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
                    final int _cursorIndexOfPayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_payed");
                    final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
                    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                    final int _cursorIndexOfSecondaryPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_phone");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
                    final int _cursorIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance");
                    final int _cursorIndexOfClaimNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_number");
                    final int _cursorIndexOfClaimPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_phone");
                    final int _cursorIndexOfAdjustorName = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_name");
                    final int _cursorIndexOfAdjustorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_phone");
                    final int _cursorIndexOfAdjustorEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_email");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfLostReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_reason");
                    final int _cursorIndexOfLost = CursorUtil.getColumnIndexOrThrow(_cursor, "is_lost");
                    final int _cursorIndexOfGoogleCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_calendar_id");
                    final int _cursorIndexOfJobOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "job_owner");
                    final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
                    final int _cursorIndexOfNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications_count");
                    // The list is sized from the cursor's row count, so no rows give an empty
                    // list, not null.
                    final List<ProductSearchResult> _result = new ArrayList<ProductSearchResult>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Customer2 _tmpCustomer;
                        final boolean _tmpIsNull_id;

                        // Every column's null state is read before any mapping, so the all-null
                        // decision below sees the whole row.
                        _tmpIsNull_id = _cursor.isNull(_cursorIndexOfId);
                        final boolean _tmpIsNull_address;
                        _tmpIsNull_address = _cursor.isNull(_cursorIndexOfAddress);
                        final boolean _tmpIsNull_SecondAddress;
                        _tmpIsNull_SecondAddress = _cursor.isNull(_cursorIndexOfSecondAddress);
                        final boolean _tmpIsNull_BillingAddress;
                        _tmpIsNull_BillingAddress = _cursor.isNull(_cursorIndexOfBillingAddress);
                        final boolean _tmpIsNull_BillingSecondAddress;
                        _tmpIsNull_BillingSecondAddress = _cursor.isNull(_cursorIndexOfBillingSecondAddress);
                        final boolean _tmpIsNull_BillingCity;
                        _tmpIsNull_BillingCity = _cursor.isNull(_cursorIndexOfBillingCity);
                        final boolean _tmpIsNull_BillingState;
                        _tmpIsNull_BillingState = _cursor.isNull(_cursorIndexOfBillingState);
                        final boolean _tmpIsNull_BillingCountry;
                        _tmpIsNull_BillingCountry = _cursor.isNull(_cursorIndexOfBillingCountry);
                        final boolean _tmpIsNull_BillingZipCode;
                        _tmpIsNull_BillingZipCode = _cursor.isNull(_cursorIndexOfBillingZipCode);
                        final boolean _tmpIsNull_city;
                        _tmpIsNull_city = _cursor.isNull(_cursorIndexOfCity);
                        final boolean _tmpIsNull_date;
                        _tmpIsNull_date = _cursor.isNull(_cursorIndexOfDate);
                        final boolean _tmpIsNull_email;
                        _tmpIsNull_email = _cursor.isNull(_cursorIndexOfEmail);
                        final boolean _tmpIsNull_firstName;
                        _tmpIsNull_firstName = _cursor.isNull(_cursorIndexOfFirstName);
                        final boolean _tmpIsNull_jobName;
                        _tmpIsNull_jobName = _cursor.isNull(_cursorIndexOfJobName);
                        final boolean _tmpIsNull_frozen;
                        _tmpIsNull_frozen = _cursor.isNull(_cursorIndexOfFrozen);
                        final boolean _tmpIsNull_jobNumber;
                        _tmpIsNull_jobNumber = _cursor.isNull(_cursorIndexOfJobNumber);
                        final boolean _tmpIsNull_workStatus;
                        _tmpIsNull_workStatus = _cursor.isNull(_cursorIndexOfWorkStatus);
                        final boolean _tmpIsNull_lastName;
                        _tmpIsNull_lastName = _cursor.isNull(_cursorIndexOfLastName);
                        final boolean _tmpIsNull_lastSync;
                        _tmpIsNull_lastSync = _cursor.isNull(_cursorIndexOfLastSync);
                        final boolean _tmpIsNull_notes;
                        _tmpIsNull_notes = _cursor.isNull(_cursorIndexOfNotes);
                        final boolean _tmpIsNull_payed;
                        _tmpIsNull_payed = _cursor.isNull(_cursorIndexOfPayed);
                        final boolean _tmpIsNull_paymentStatus;
                        _tmpIsNull_paymentStatus = _cursor.isNull(_cursorIndexOfPaymentStatus);
                        final boolean _tmpIsNull_phone;
                        _tmpIsNull_phone = _cursor.isNull(_cursorIndexOfPhone);
                        final boolean _tmpIsNull_secondaryPhone;
                        _tmpIsNull_secondaryPhone = _cursor.isNull(_cursorIndexOfSecondaryPhone);
                        final boolean _tmpIsNull_price;
                        _tmpIsNull_price = _cursor.isNull(_cursorIndexOfPrice);
                        final boolean _tmpIsNull_state;
                        _tmpIsNull_state = _cursor.isNull(_cursorIndexOfState);
                        final boolean _tmpIsNull_zipCode;
                        _tmpIsNull_zipCode = _cursor.isNull(_cursorIndexOfZipCode);
                        final boolean _tmpIsNull_insurance;
                        _tmpIsNull_insurance = _cursor.isNull(_cursorIndexOfInsurance);
                        final boolean _tmpIsNull_claimNumber;
                        _tmpIsNull_claimNumber = _cursor.isNull(_cursorIndexOfClaimNumber);
                        final boolean _tmpIsNull_claimPhone;
                        _tmpIsNull_claimPhone = _cursor.isNull(_cursorIndexOfClaimPhone);
                        final boolean _tmpIsNull_adjustorName;
                        _tmpIsNull_adjustorName = _cursor.isNull(_cursorIndexOfAdjustorName);
                        final boolean _tmpIsNull_adjustorPhone;
                        _tmpIsNull_adjustorPhone = _cursor.isNull(_cursorIndexOfAdjustorPhone);
                        final boolean _tmpIsNull_adjustorEmail;
                        _tmpIsNull_adjustorEmail = _cursor.isNull(_cursorIndexOfAdjustorEmail);
                        final boolean _tmpIsNull_latitude;
                        _tmpIsNull_latitude = _cursor.isNull(_cursorIndexOfLatitude);
                        final boolean _tmpIsNull_longitude;
                        _tmpIsNull_longitude = _cursor.isNull(_cursorIndexOfLongitude);
                        final boolean _tmpIsNull_lostReason;
                        _tmpIsNull_lostReason = _cursor.isNull(_cursorIndexOfLostReason);
                        final boolean _tmpIsNull_lost;
                        _tmpIsNull_lost = _cursor.isNull(_cursorIndexOfLost);
                        final boolean _tmpIsNull_googleCalendarId;
                        _tmpIsNull_googleCalendarId = _cursor.isNull(_cursorIndexOfGoogleCalendarId);
                        final boolean _tmpIsNull_jobOwner;
                        _tmpIsNull_jobOwner = _cursor.isNull(_cursorIndexOfJobOwner);
                        final boolean _tmpIsNull_countryName;
                        _tmpIsNull_countryName = _cursor.isNull(_cursorIndexOfCountryName);

                        // A Customer2 is left null only when every customer column in the row is
                        // NULL. The ProductSearchResult is still added below with its notification
                        // count, so consumers must allow a null customer.
                        if (_tmpIsNull_id && _tmpIsNull_address && _tmpIsNull_SecondAddress && _tmpIsNull_BillingAddress && _tmpIsNull_BillingSecondAddress && _tmpIsNull_BillingCity && _tmpIsNull_BillingState && _tmpIsNull_BillingCountry && _tmpIsNull_BillingZipCode && _tmpIsNull_city && _tmpIsNull_date && _tmpIsNull_email && _tmpIsNull_firstName && _tmpIsNull_jobName && _tmpIsNull_frozen && _tmpIsNull_jobNumber && _tmpIsNull_workStatus && _tmpIsNull_lastName && _tmpIsNull_lastSync && _tmpIsNull_notes && _tmpIsNull_payed && _tmpIsNull_paymentStatus && _tmpIsNull_phone && _tmpIsNull_secondaryPhone && _tmpIsNull_price && _tmpIsNull_state && _tmpIsNull_zipCode && _tmpIsNull_insurance && _tmpIsNull_claimNumber && _tmpIsNull_claimPhone && _tmpIsNull_adjustorName && _tmpIsNull_adjustorPhone && _tmpIsNull_adjustorEmail && _tmpIsNull_latitude && _tmpIsNull_longitude && _tmpIsNull_lostReason && _tmpIsNull_lost && _tmpIsNull_googleCalendarId && _tmpIsNull_jobOwner && _tmpIsNull_countryName) {
                            _tmpCustomer = null;
                        } else {
                            _tmpCustomer = new Customer2();
                            _tmpCustomer.setId(_cursor.getInt(_cursorIndexOfId));
                            _tmpCustomer.setAddress(_cursor.getString(_cursorIndexOfAddress));
                            _tmpCustomer.setSecondAddress(_cursor.getString(_cursorIndexOfSecondAddress));
                            _tmpCustomer.setBillingAddress(_cursor.getString(_cursorIndexOfBillingAddress));
                            _tmpCustomer.setBillingSecondAddress(_cursor.getString(_cursorIndexOfBillingSecondAddress));
                            _tmpCustomer.setBillingCity(_cursor.getString(_cursorIndexOfBillingCity));
                            _tmpCustomer.setBillingState(_cursor.getString(_cursorIndexOfBillingState));
                            _tmpCustomer.setBillingCountry(_cursor.getString(_cursorIndexOfBillingCountry));
                            _tmpCustomer.setBillingZipCode(_cursor.getString(_cursorIndexOfBillingZipCode));
                            _tmpCustomer.setCity(_cursor.getString(_cursorIndexOfCity));
                            final String _tmp;
                            if (_cursor.isNull(_cursorIndexOfDate)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getString(_cursorIndexOfDate);
                            }
                            _tmpCustomer.setDate(DatabaseConverters.stringToCalendar(_tmp));
                            _tmpCustomer.setEmail(_cursor.getString(_cursorIndexOfEmail));
                            _tmpCustomer.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
                            _tmpCustomer.setJobName(_cursor.getString(_cursorIndexOfJobName));
                            final boolean _tmp_1;
                            final int _tmp_2;
                            // As in the duplicate lookup, a NULL flag reads as 0 before
                            // conversion.
                            _tmp_2 = _cursor.getInt(_cursorIndexOfFrozen);
                            _tmp_1 = DatabaseConverters.intToBoolean(_tmp_2);
                            _tmpCustomer.setFrozen(_tmp_1);
                            _tmpCustomer.setJobNumber(_cursor.getString(_cursorIndexOfJobNumber));
                            _tmpCustomer.setWorkStatus(_cursor.getInt(_cursorIndexOfWorkStatus));
                            _tmpCustomer.setLastName(_cursor.getString(_cursorIndexOfLastName));
                            _tmpCustomer.setLastSync(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfLastSync)));
                            _tmpCustomer.setNotes(_cursor.getString(_cursorIndexOfNotes));
                            final boolean _tmp_5;
                            final int _tmp_6;
                            _tmp_6 = _cursor.getInt(_cursorIndexOfPayed);
                            _tmp_5 = DatabaseConverters.intToBoolean(_tmp_6);
                            _tmpCustomer.setPayed(_tmp_5);
                            _tmpCustomer.setPaymentStatus(_cursor.getString(_cursorIndexOfPaymentStatus));
                            _tmpCustomer.setPhone(_cursor.getString(_cursorIndexOfPhone));
                            _tmpCustomer.setSecondaryPhone(_cursor.getString(_cursorIndexOfSecondaryPhone));
                            _tmpCustomer.setPrice(_cursor.getDouble(_cursorIndexOfPrice));
                            _tmpCustomer.setState(_cursor.getString(_cursorIndexOfState));
                            _tmpCustomer.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
                            _tmpCustomer.setInsurance(_cursor.getString(_cursorIndexOfInsurance));
                            _tmpCustomer.setClaimNumber(_cursor.getString(_cursorIndexOfClaimNumber));
                            _tmpCustomer.setClaimPhone(_cursor.getString(_cursorIndexOfClaimPhone));
                            _tmpCustomer.setAdjustorName(_cursor.getString(_cursorIndexOfAdjustorName));
                            _tmpCustomer.setAdjustorPhone(_cursor.getString(_cursorIndexOfAdjustorPhone));
                            _tmpCustomer.setAdjustorEmail(_cursor.getString(_cursorIndexOfAdjustorEmail));
                            _tmpCustomer.setLatitude(_cursor.getString(_cursorIndexOfLatitude));
                            _tmpCustomer.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
                            _tmpCustomer.setLostReason(_cursor.getString(_cursorIndexOfLostReason));
                            final boolean _tmp_7;
                            final int _tmp_8;
                            _tmp_8 = _cursor.getInt(_cursorIndexOfLost);
                            _tmp_7 = DatabaseConverters.intToBoolean(_tmp_8);
                            _tmpCustomer.setLost(_tmp_7);
                            _tmpCustomer.setGoogleCalendarId(_cursor.getString(_cursorIndexOfGoogleCalendarId));
                            _tmpCustomer.setJobOwner(_cursor.getString(_cursorIndexOfJobOwner));
                            _tmpCustomer.setCountryName(_cursor.getString(_cursorIndexOfCountryName));
                        }
                        final ProductSearchResult _item;
                        _item = new ProductSearchResult();
                        // getInt on a NULL column yields 0 in Android's SQLite cursor, but count()
                        // never returns NULL, so this is always the real count.
                        _item.setNotificationsCount(_cursor.getInt(_cursorIndexOfNotifications));
                        _item.setCustomer(_tmpCustomer);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed per run. The statement outlives each run and is
                    // released in finalize.
                    _cursor.close();
                }
            }

            // The query is reused on every re-run, so it is only released once the callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

  @Override
  public Flowable<List<ProductSearchResult>> searchCustomersByProductType(final String query,
      final String productType) {
    // The first placeholder only echoes productType back as the product_type column; the second
    // does the matching, after " Manufacturer" is stripped from each stored type. A stored
    // "Shingles Manufacturer" therefore matches a productType of "Shingles".
    final String _sql = "select *,? as product_type, (select count(_id) from Estimate where (new_approval!=0 or new_prices!=0) and customer_id=CustomerTable._id) as notifications_count  from CustomerTable where _id in (select distinct(customer_id) from CustomerProductTable where replace(type, ' Manufacturer', '')=?)  and (first_name like ? or last_name like ?)order by first_name || ' ' || last_name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    if (productType == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, productType);
    }
    // Both productType placeholders must receive the same value so the echoed column matches the
    // filter. With null, the equality test is never true and the result is empty.
    if (productType == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, productType);
    }
    // The caller supplies any LIKE wildcards. A bare name such as "Ann" matches only names equal
    // to it, ignoring ASCII case, while "Ann%" matches by prefix. With null, no row matches.
    if (query == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, query);
    }
    if (query == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, query);
    }
    // The three table names are the ones the query reads, so a write to any of them re-runs it and
    // emits a fresh list. A table added to the SQL must be added here too, or changes to it will
    // not refresh subscribers.
    return RxRoom.createFlowable(__db, false, new String[] {"Estimate","CustomerTable","CustomerProductTable"}, new Callable<List<ProductSearchResult>>() {
      @Override
      public List<ProductSearchResult> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "second_address");
          final int _cursorIndexOfBillingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address");
          final int _cursorIndexOfBillingSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_second_address");
          final int _cursorIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
          final int _cursorIndexOfBillingState = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_state");
          final int _cursorIndexOfBillingCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_country");
          final int _cursorIndexOfBillingZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_zip_code");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "job_name");
          final int _cursorIndexOfIsFrozen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_frozen");
          final int _cursorIndexOfJobNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "job_number");
          final int _cursorIndexOfWorkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfIsPayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_payed");
          final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfSecondaryPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_phone");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
          final int _cursorIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance");
          final int _cursorIndexOfClaimNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_number");
          final int _cursorIndexOfClaimPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_phone");
          final int _cursorIndexOfAdjustorName = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_name");
          final int _cursorIndexOfAdjustorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_phone");
          final int _cursorIndexOfAdjustorEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_email");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLostReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_reason");
          final int _cursorIndexOfIsLost = CursorUtil.getColumnIndexOrThrow(_cursor, "is_lost");
          final int _cursorIndexOfGoogleCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_calendar_id");
          final int _cursorIndexOfJobOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "job_owner");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
          final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type");
          final int _cursorIndexOfNotificationsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications_count");
          // The list is presized from the row count and keeps the order the SQL gives, by full
          // name.
          final List<ProductSearchResult> _result = new ArrayList<ProductSearchResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ProductSearchResult _item;
            final Customer2 _tmpCustomer;
            // The customer is left null only when every one of its columns is null.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfSecondAddress) && _cursor.isNull(_cursorIndexOfBillingAddress) && _cursor.isNull(_cursorIndexOfBillingSecondAddress) && _cursor.isNull(_cursorIndexOfBillingCity) && _cursor.isNull(_cursorIndexOfBillingState) && _cursor.isNull(_cursorIndexOfBillingCountry) && _cursor.isNull(_cursorIndexOfBillingZipCode) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfJobName) && _cursor.isNull(_cursorIndexOfIsFrozen) && _cursor.isNull(_cursorIndexOfJobNumber) && _cursor.isNull(_cursorIndexOfWorkStatus) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfLastSync) && _cursor.isNull(_cursorIndexOfNotes) && _cursor.isNull(_cursorIndexOfIsPayed) && _cursor.isNull(_cursorIndexOfPaymentStatus) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfSecondaryPhone) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfZipCode) && _cursor.isNull(_cursorIndexOfInsurance) && _cursor.isNull(_cursorIndexOfClaimNumber) && _cursor.isNull(_cursorIndexOfClaimPhone) && _cursor.isNull(_cursorIndexOfAdjustorName) && _cursor.isNull(_cursorIndexOfAdjustorPhone) && _cursor.isNull(_cursorIndexOfAdjustorEmail) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfLostReason) && _cursor.isNull(_cursorIndexOfIsLost) && _cursor.isNull(_cursorIndexOfGoogleCalendarId) && _cursor.isNull(_cursorIndexOfJobOwner) && _cursor.isNull(_cursorIndexOfCountryName))) {
              _tmpCustomer = new Customer2();
              // getInt and getDouble give 0 for a null column, so null numeric fields arrive as 0
              // and null flags arrive as false. The string columns keep their nulls.
              _tmpCustomer.setId(_cursor.getInt(_cursorIndexOfId));
              _tmpCustomer.setAddress(_cursor.getString(_cursorIndexOfAddress));
              _tmpCustomer.setSecondAddress(_cursor.getString(_cursorIndexOfSecondAddress));
              _tmpCustomer.setBillingAddress(_cursor.getString(_cursorIndexOfBillingAddress));
              _tmpCustomer.setBillingSecondAddress(_cursor.getString(_cursorIndexOfBillingSecondAddress));
              _tmpCustomer.setBillingCity(_cursor.getString(_cursorIndexOfBillingCity));
              _tmpCustomer.setBillingState(_cursor.getString(_cursorIndexOfBillingState));
              _tmpCustomer.setBillingCountry(_cursor.getString(_cursorIndexOfBillingCountry));
              _tmpCustomer.setBillingZipCode(_cursor.getString(_cursorIndexOfBillingZipCode));
              _tmpCustomer.setCity(_cursor.getString(_cursorIndexOfCity));
              _tmpCustomer.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate)));
              _tmpCustomer.setEmail(_cursor.getString(_cursorIndexOfEmail));
              _tmpCustomer.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
              _tmpCustomer.setJobName(_cursor.getString(_cursorIndexOfJobName));
              _tmpCustomer.setFrozen(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsFrozen)));
              _tmpCustomer.setJobNumber(_cursor.getString(_cursorIndexOfJobNumber));
              _tmpCustomer.setWorkStatus(_cursor.getInt(_cursorIndexOfWorkStatus));
              _tmpCustomer.setLastName(_cursor.getString(_cursorIndexOfLastName));
              _tmpCustomer.setLastSync(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfLastSync)));
              _tmpCustomer.setNotes(_cursor.getString(_cursorIndexOfNotes));
              _tmpCustomer.setPayed(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsPayed)));
              _tmpCustomer.setPaymentStatus(_cursor.getString(_cursorIndexOfPaymentStatus));
              _tmpCustomer.setPhone(_cursor.getString(_cursorIndexOfPhone));
              _tmpCustomer.setSecondaryPhone(_cursor.getString(_cursorIndexOfSecondaryPhone));
              _tmpCustomer.setPrice(_cursor.getDouble(_cursorIndexOfPrice));
              _tmpCustomer.setState(_cursor.getString(_cursorIndexOfState));
              _tmpCustomer.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
              _tmpCustomer.setInsurance(_cursor.getString(_cursorIndexOfInsurance));
              _tmpCustomer.setClaimNumber(_cursor.getString(_cursorIndexOfClaimNumber));
              _tmpCustomer.setClaimPhone(_cursor.getString(_cursorIndexOfClaimPhone));
              _tmpCustomer.setAdjustorName(_cursor.getString(_cursorIndexOfAdjustorName));
              _tmpCustomer.setAdjustorPhone(_cursor.getString(_cursorIndexOfAdjustorPhone));
              _tmpCustomer.setAdjustorEmail(_cursor.getString(_cursorIndexOfAdjustorEmail));
              _tmpCustomer.setLatitude(_cursor.getString(_cursorIndexOfLatitude));
              _tmpCustomer.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
              _tmpCustomer.setLostReason(_cursor.getString(_cursorIndexOfLostReason));
              _tmpCustomer.setLost(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsLost)));
              _tmpCustomer.setGoogleCalendarId(_cursor.getString(_cursorIndexOfGoogleCalendarId));
              _tmpCustomer.setJobOwner(_cursor.getString(_cursorIndexOfJobOwner));
              _tmpCustomer.setCountryName(_cursor.getString(_cursorIndexOfCountryName));
            }  else  {
              // This cannot happen for a row of CustomerTable whose _id is set, but a
              // ProductSearchResult can still carry a null customer. Readers of getCustomer must
              // allow for that.
              _tmpCustomer = null;
            }
            _item = new ProductSearchResult();
            // notifications_count counts estimates for this customer where new_approval or
            // new_prices is nonzero. It is 0 when there are none, never null.
            _item.setProductType(_cursor.getString(_cursorIndexOfProductType));
            _item.setNotificationsCount(_cursor.getInt(_cursorIndexOfNotificationsCount));
            _item.setCustomer(_tmpCustomer);
            _result.add(_item);
          }
          // An empty cursor yields an empty list, not null.
          return _result;
        } finally {
          // The cursor is closed even when the mapping throws, so a failed emission does not leak
          // it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when this callable is garbage collected, not after each
        // run. Every re-emission reuses the same bound arguments.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<Customer2>> searchCustomersQuick(final String nameFilter) {
    // The same pattern is tested against first name, last name and email, and the result is capped
    // at 10 rows ordered by full name. The caller supplies any LIKE wildcards.
    final String _sql = "select * from CustomerTable where first_name like ?  or last_name like ? or email like ? order by first_name || ' ' || last_name limit 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // All three placeholders take the same value. With null, every LIKE test is unknown and the
    // result is empty.
    if (nameFilter == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, nameFilter);
    }
    if (nameFilter == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, nameFilter);
    }
    if (nameFilter == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, nameFilter);
    }
    // Only CustomerTable is observed, so a write to it re-runs the search and emits again.
    return RxRoom.createFlowable(__db, false, new String[] {"CustomerTable"}, new Callable<List<Customer2>>() {
      @Override
      public List<Customer2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "second_address");
          final int _cursorIndexOfBillingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address");
          final int _cursorIndexOfBillingSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_second_address");
          final int _cursorIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
          final int _cursorIndexOfBillingState = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_state");
          final int _cursorIndexOfBillingCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_country");
          final int _cursorIndexOfBillingZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_zip_code");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "job_name");
          final int _cursorIndexOfIsFrozen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_frozen");
          final int _cursorIndexOfJobNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "job_number");
          final int _cursorIndexOfWorkStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfIsPayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_payed");
          final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfSecondaryPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_phone");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
          final int _cursorIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance");
          final int _cursorIndexOfClaimNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_number");
          final int _cursorIndexOfClaimPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_phone");
          final int _cursorIndexOfAdjustorName = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_name");
          final int _cursorIndexOfAdjustorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_phone");
          final int _cursorIndexOfAdjustorEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_email");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLostReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_reason");
          final int _cursorIndexOfIsLost = CursorUtil.getColumnIndexOrThrow(_cursor, "is_lost");
          final int _cursorIndexOfGoogleCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_calendar_id");
          final int _cursorIndexOfJobOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "job_owner");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
          final List<Customer2> _result = new ArrayList<Customer2>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Customer2 _item;
            _item = new Customer2();
            // Unlike the product search, each row always produces a Customer2, since every row
            // comes straight from CustomerTable. Null numeric columns still read as 0 and null
            // flags as false.
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
            _item.setSecondAddress(_cursor.getString(_cursorIndexOfSecondAddress));
            _item.setBillingAddress(_cursor.getString(_cursorIndexOfBillingAddress));
            _item.setBillingSecondAddress(_cursor.getString(_cursorIndexOfBillingSecondAddress));
            _item.setBillingCity(_cursor.getString(_cursorIndexOfBillingCity));
            _item.setBillingState(_cursor.getString(_cursorIndexOfBillingState));
            _item.setBillingCountry(_cursor.getString(_cursorIndexOfBillingCountry));
            _item.setBillingZipCode(_cursor.getString(_cursorIndexOfBillingZipCode));
            _item.setCity(_cursor.getString(_cursorIndexOfCity));
            _item.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfDate)));
            _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
            _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
            _item.setJobName(_cursor.getString(_cursorIndexOfJobName));
            _item.setFrozen(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsFrozen)));
            _item.setJobNumber(_cursor.getString(_cursorIndexOfJobNumber));
            _item.setWorkStatus(_cursor.getInt(_cursorIndexOfWorkStatus));
            _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
            _item.setLastSync(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOfLastSync)));
            _item.setNotes(_cursor.getString(_cursorIndexOfNotes));
            _item.setPayed(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsPayed)));
            _item.setPaymentStatus(_cursor.getString(_cursorIndexOfPaymentStatus));
            _item.setPhone(_cursor.getString(_cursorIndexOfPhone));
            _item.setSecondaryPhone(_cursor.getString(_cursorIndexOfSecondaryPhone));
            _item.setPrice(_cursor.getDouble(_cursorIndexOfPrice));
            _item.setState(_cursor.getString(_cursorIndexOfState));
            _item.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
            _item.setInsurance(_cursor.getString(_cursorIndexOfInsurance));
            _item.setClaimNumber(_cursor.getString(_cursorIndexOfClaimNumber));
            _item.setClaimPhone(_cursor.getString(_cursorIndexOfClaimPhone));
            _item.setAdjustorName(_cursor.getString(_cursorIndexOfAdjustorName));
            _item.setAdjustorPhone(_cursor.getString(_cursorIndexOfAdjustorPhone));
            _item.setAdjustorEmail(_cursor.getString(_cursorIndexOfAdjustorEmail));
            _item.setLatitude(_cursor.getString(_cursorIndexOfLatitude));
            _item.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
            _item.setLostReason(_cursor.getString(_cursorIndexOfLostReason));
            _item.setLost(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOfIsLost)));
            _item.setGoogleCalendarId(_cursor.getString(_cursorIndexOfGoogleCalendarId));
            _item.setJobOwner(_cursor.getString(_cursorIndexOfJobOwner));
            _item.setCountryName(_cursor.getString(_cursorIndexOfCountryName));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only at garbage collection, because each re-run reuses the
        // same bound query.
        _statement.release();
      }
    });
  }
  private final SharedSQLiteStatement __insertionAdapterOfUpdateJobOwner;

  @Override
  public Flowable<List<ProductSearchResult>> searchCustomersSorted(final String nameFilter,
      final boolean isAscending) {
    // Both like placeholders get the same nameFilter, so a row matches when either its first or
    // its last name fits the pattern. The caller supplies any wildcards, because none are added
    // here.
    final String _sql = "select CustomerTable.*, (select count(_id) from Estimate where (new_approval!=0 or new_prices!=0) and customer_id=CustomerTable._id) as notifications_count  from CustomerTable where first_name like ? or last_name like ? order by case when ?==1 then first_name || ' ' || last_name end asc, case when ?==0 then first_name || ' ' || last_name end desc ";
    // The 4 must equal the number of ? placeholders in _sql. The binds below fill indexes 1 to 4
    // in placeholder order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null filter binds SQL NULL. "like NULL" is never true, so a null filter returns no rows at
    // all rather than every row.
    if (nameFilter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameFilter);
    }
    _argIndex = 2;
    if (nameFilter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameFilter);
    }
    // Indexes 3 and 4 both take the direction flag. One feeds the asc case and the other feeds the
    // desc case, and each must get the same value.
    _argIndex = 3;
    _statement.bindLong(_argIndex, isAscending ? 1 : 0);
    _argIndex = 4;
    _statement.bindLong(_argIndex, isAscending ? 1 : 0);
    // The stream re-queries on changes to Estimate as well as CustomerTable, so notification
    // counts stay current when estimates change.
    return RxRoom.createFlowable(__db, false, new String[]{"Estimate", "CustomerTable"}, new Callable<List<ProductSearchResult>>() {
      @Override
      public List<ProductSearchResult> call() throws Exception {
        // The statement is shared by every re-run of this callable. That is why it is released
        // only in finalize and not after each query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // These lookups go through the variant that expects the column to exist in the fixed
          // query above. The mapping below therefore reads every index without a -1 check.
          final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOf_address = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOf_secondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "second_address");
          final int _cursorIndexOf_billingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_address");
          final int _cursorIndexOf_billingSecondAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_second_address");
          final int _cursorIndexOf_billingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_city");
          final int _cursorIndexOf_billingState = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_state");
          final int _cursorIndexOf_billingCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_country");
          final int _cursorIndexOf_billingZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "billing_zip_code");
          final int _cursorIndexOf_city = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOf_date = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOf_email = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOf_firstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOf_jobName = CursorUtil.getColumnIndexOrThrow(_cursor, "job_name");
          final int _cursorIndexOf_isFrozen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_frozen");
          final int _cursorIndexOf_jobNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "job_number");
          final int _cursorIndexOf_workStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "work_status");
          final int _cursorIndexOf_lastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOf_lastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync");
          final int _cursorIndexOf_notes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOf_isPayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_payed");
          final int _cursorIndexOf_paymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
          final int _cursorIndexOf_phone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOf_secondaryPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_phone");
          final int _cursorIndexOf_price = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOf_state = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOf_zipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zip_code");
          final int _cursorIndexOf_insurance = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance");
          final int _cursorIndexOf_claimNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_number");
          final int _cursorIndexOf_claimPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "claim_phone");
          final int _cursorIndexOf_adjustorName = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_name");
          final int _cursorIndexOf_adjustorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_phone");
          final int _cursorIndexOf_adjustorEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustor_email");
          final int _cursorIndexOf_latitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOf_longitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOf_lostReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lost_reason");
          final int _cursorIndexOf_isLost = CursorUtil.getColumnIndexOrThrow(_cursor, "is_lost");
          final int _cursorIndexOf_googleCalendarId = CursorUtil.getColumnIndexOrThrow(_cursor, "google_calendar_id");
          final int _cursorIndexOf_jobOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "job_owner");
          final int _cursorIndexOf_countryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
          final int _cursorIndexOf_notificationsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications_count");
          // The list is sized to the row count, so an empty result gives an empty list, never
          // null.
          final List<ProductSearchResult> _result = new ArrayList<ProductSearchResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Customer2 _item;
            // A Customer2 is built unless every one of its columns is null. Since _id is the
            // primary key it is normally non-null, so this null branch is mostly theoretical for
            // this query.
            if (_cursor.isNull(_cursorIndexOf_id) && _cursor.isNull(_cursorIndexOf_address) && _cursor.isNull(_cursorIndexOf_secondAddress) && _cursor.isNull(_cursorIndexOf_billingAddress) && _cursor.isNull(_cursorIndexOf_billingSecondAddress) && _cursor.isNull(_cursorIndexOf_billingCity) && _cursor.isNull(_cursorIndexOf_billingState) && _cursor.isNull(_cursorIndexOf_billingCountry) && _cursor.isNull(_cursorIndexOf_billingZipCode) && _cursor.isNull(_cursorIndexOf_city) && _cursor.isNull(_cursorIndexOf_date) && _cursor.isNull(_cursorIndexOf_email) && _cursor.isNull(_cursorIndexOf_firstName) && _cursor.isNull(_cursorIndexOf_jobName) && _cursor.isNull(_cursorIndexOf_isFrozen) && _cursor.isNull(_cursorIndexOf_jobNumber) && _cursor.isNull(_cursorIndexOf_workStatus) && _cursor.isNull(_cursorIndexOf_lastName) && _cursor.isNull(_cursorIndexOf_lastSync) && _cursor.isNull(_cursorIndexOf_notes) && _cursor.isNull(_cursorIndexOf_isPayed) && _cursor.isNull(_cursorIndexOf_paymentStatus) && _cursor.isNull(_cursorIndexOf_phone) && _cursor.isNull(_cursorIndexOf_secondaryPhone) && _cursor.isNull(_cursorIndexOf_price) && _cursor.isNull(_cursorIndexOf_state) && _cursor.isNull(_cursorIndexOf_zipCode) && _cursor.isNull(_cursorIndexOf_insurance) && _cursor.isNull(_cursorIndexOf_claimNumber) && _cursor.isNull(_cursorIndexOf_claimPhone) && _cursor.isNull(_cursorIndexOf_adjustorName) && _cursor.isNull(_cursorIndexOf_adjustorPhone) && _cursor.isNull(_cursorIndexOf_adjustorEmail) && _cursor.isNull(_cursorIndexOf_latitude) && _cursor.isNull(_cursorIndexOf_longitude) && _cursor.isNull(_cursorIndexOf_lostReason) && _cursor.isNull(_cursorIndexOf_isLost) && _cursor.isNull(_cursorIndexOf_googleCalendarId) && _cursor.isNull(_cursorIndexOf_jobOwner) && _cursor.isNull(_cursorIndexOf_countryName)) {
              _item = null;
            } else {
              _item = new Customer2();
              // getInt, getDouble and the toBoolean conversions turn a NULL column into 0 or
              // false. So a missing price shows up as 0.0, not as absent.
              _item.setId(_cursor.getInt(_cursorIndexOf_id));
              _item.setAddress(_cursor.getString(_cursorIndexOf_address));
              _item.setSecondAddress(_cursor.getString(_cursorIndexOf_secondAddress));
              _item.setBillingAddress(_cursor.getString(_cursorIndexOf_billingAddress));
              _item.setBillingSecondAddress(_cursor.getString(_cursorIndexOf_billingSecondAddress));
              _item.setBillingCity(_cursor.getString(_cursorIndexOf_billingCity));
              _item.setBillingState(_cursor.getString(_cursorIndexOf_billingState));
              _item.setBillingCountry(_cursor.getString(_cursorIndexOf_billingCountry));
              _item.setBillingZipCode(_cursor.getString(_cursorIndexOf_billingZipCode));
              _item.setCity(_cursor.getString(_cursorIndexOf_city));
              // Dates are stored as strings and parsed by Converters.toDate. The same converter
              // must be used wherever these columns are written.
              _item.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOf_date)));
              _item.setEmail(_cursor.getString(_cursorIndexOf_email));
              _item.setFirstName(_cursor.getString(_cursorIndexOf_firstName));
              _item.setJobName(_cursor.getString(_cursorIndexOf_jobName));
              _item.setFrozen(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOf_isFrozen)));
              _item.setJobNumber(_cursor.getString(_cursorIndexOf_jobNumber));
              _item.setWorkStatus(_cursor.getInt(_cursorIndexOf_workStatus));
              _item.setLastName(_cursor.getString(_cursorIndexOf_lastName));
              _item.setLastSync(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOf_lastSync)));
              _item.setNotes(_cursor.getString(_cursorIndexOf_notes));
              _item.setPayed(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOf_isPayed)));
              _item.setPaymentStatus(_cursor.getString(_cursorIndexOf_paymentStatus));
              _item.setPhone(_cursor.getString(_cursorIndexOf_phone));
              _item.setSecondaryPhone(_cursor.getString(_cursorIndexOf_secondaryPhone));
              _item.setPrice(_cursor.getDouble(_cursorIndexOf_price));
              _item.setState(_cursor.getString(_cursorIndexOf_state));
              _item.setZipCode(_cursor.getString(_cursorIndexOf_zipCode));
              _item.setInsurance(_cursor.getString(_cursorIndexOf_insurance));
              _item.setClaimNumber(_cursor.getString(_cursorIndexOf_claimNumber));
              _item.setClaimPhone(_cursor.getString(_cursorIndexOf_claimPhone));
              _item.setAdjustorName(_cursor.getString(_cursorIndexOf_adjustorName));
              _item.setAdjustorPhone(_cursor.getString(_cursorIndexOf_adjustorPhone));
              _item.setAdjustorEmail(_cursor.getString(_cursorIndexOf_adjustorEmail));
              _item.setLatitude(_cursor.getString(_cursorIndexOf_latitude));
              _item.setLongitude(_cursor.getString(_cursorIndexOf_longitude));
              _item.setLostReason(_cursor.getString(_cursorIndexOf_lostReason));
              _item.setLost(DatabaseConverters.intToBoolean(_cursor.getInt(_cursorIndexOf_isLost)));
              _item.setGoogleCalendarId(_cursor.getString(_cursorIndexOf_googleCalendarId));
              _item.setJobOwner(_cursor.getString(_cursorIndexOf_jobOwner));
              _item.setCountryName(_cursor.getString(_cursorIndexOf_countryName));
            }
            final ProductSearchResult _item_1;
            // Every row yields a ProductSearchResult even when its customer is null, so the list size
            // always equals the row count.
            _item_1 = new ProductSearchResult();
            final int _tmpNotificationsCount;
            _tmpNotificationsCount = _cursor.getInt(_cursorIndexOf_notificationsCount);
            _item_1.setNotificationsCount(_tmpNotificationsCount);
            _item_1.setCustomer(_item);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // This releases the pooled query statement only when the callable is garbage-collected. It
      // is tied to the observable's lifetime rather than to any single emission.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Sets job_owner for the customer with the given id, using a prepared statement acquired from
   * the shared statement holder. A null jobOwner binds SQL NULL and clears the field. An id that
   * matches no row changes nothing and raises no error.
   */
  @Override
  public void updateJobOwner(final int customerId, final String jobOwner) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __insertionAdapterOfUpdateJobOwner.acquire();
    // The bind order follows the statement's placeholders: the owner value first, then the
    // customer id as the second argument.
    int _argIndex = 1;
    if (jobOwner == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, jobOwner);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, customerId);
    // The execute runs inside a transaction. The paired calls below end that transaction in the
    // finally, whether or not the update succeeds.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to the shared holder only after the transaction ends, so another
      // caller cannot reuse it mid-update.
      __insertionAdapterOfUpdateJobOwner.release(_stmt);
    }
  }

  /**
   * Maps an arbitrary caller-built query to ProductSearchResult rows. The query may select any subset of
   * the known columns, and any column it omits is simply left unset.
   */
  @Override
  public Flowable<List<ProductSearchResult>> observeCustomers(final SupportSQLiteQuery _sql) {
    // The observed tables are fixed here, not derived from _sql. A caller query that reads some
    // other table will not re-emit when that table changes.
    return RxRoom.createFlowable(__db, false, new String[]{"CustomerTable","TaskTable","CustomerProductTable","PropertyPhotoTable","MeasureTable","Inspection"}, new Callable<List<ProductSearchResult>>() {
      @Override
      public List<ProductSearchResult> call() throws Exception {
        // The raw query is not released here; this method only borrows it from the caller.
        final Cursor _cursor = DBUtil.query(__db, _sql, false, null);
        try {
          // These lookups use the variant that can return -1 for a column the query lacks. Every
          // read below is therefore guarded by an index check.
          final int _cursorIndexOf_id = CursorUtil.getColumnIndex(_cursor, "_id");
          final int _cursorIndexOf_address = CursorUtil.getColumnIndex(_cursor, "address");
          final int _cursorIndexOf_secondAddress = CursorUtil.getColumnIndex(_cursor, "second_address");
          final int _cursorIndexOf_billingAddress = CursorUtil.getColumnIndex(_cursor, "billing_address");
          final int _cursorIndexOf_billingSecondAddress = CursorUtil.getColumnIndex(_cursor, "billing_second_address");
          final int _cursorIndexOf_billingCity = CursorUtil.getColumnIndex(_cursor, "billing_city");
          final int _cursorIndexOf_billingState = CursorUtil.getColumnIndex(_cursor, "billing_state");
          final int _cursorIndexOf_billingCountry = CursorUtil.getColumnIndex(_cursor, "billing_country");
          final int _cursorIndexOf_billingZipCode = CursorUtil.getColumnIndex(_cursor, "billing_zip_code");
          final int _cursorIndexOf_city = CursorUtil.getColumnIndex(_cursor, "city");
          final int _cursorIndexOf_date = CursorUtil.getColumnIndex(_cursor, "date");
          final int _cursorIndexOf_email = CursorUtil.getColumnIndex(_cursor, "email");
          final int _cursorIndexOf_firstName = CursorUtil.getColumnIndex(_cursor, "first_name");
          final int _cursorIndexOf_jobName = CursorUtil.getColumnIndex(_cursor, "job_name");
          final int _cursorIndexOf_isFrozen = CursorUtil.getColumnIndex(_cursor, "is_frozen");
          final int _cursorIndexOf_jobNumber = CursorUtil.getColumnIndex(_cursor, "job_number");
          final int _cursorIndexOf_workStatus = CursorUtil.getColumnIndex(_cursor, "work_status");
          final int _cursorIndexOf_lastName = CursorUtil.getColumnIndex(_cursor, "last_name");
          final int _cursorIndexOf_lastSync = CursorUtil.getColumnIndex(_cursor, "last_sync");
          final int _cursorIndexOf_notes = CursorUtil.getColumnIndex(_cursor, "notes");
          final int _cursorIndexOf_isPayed = CursorUtil.getColumnIndex(_cursor, "is_payed");
          final int _cursorIndexOf_paymentStatus = CursorUtil.getColumnIndex(_cursor, "payment_status");
          final int _cursorIndexOf_phone = CursorUtil.getColumnIndex(_cursor, "phone");
          final int _cursorIndexOf_secondaryPhone = CursorUtil.getColumnIndex(_cursor, "secondary_phone");
          final int _cursorIndexOf_price = CursorUtil.getColumnIndex(_cursor, "price");
          final int _cursorIndexOf_state = CursorUtil.getColumnIndex(_cursor, "state");
          final int _cursorIndexOf_zipCode = CursorUtil.getColumnIndex(_cursor, "zip_code");
          final int _cursorIndexOf_insurance = CursorUtil.getColumnIndex(_cursor, "insurance");
          final int _cursorIndexOf_claimNumber = CursorUtil.getColumnIndex(_cursor, "claim_number");
          final int _cursorIndexOf_claimPhone = CursorUtil.getColumnIndex(_cursor, "claim_phone");
          final int _cursorIndexOf_adjustorName = CursorUtil.getColumnIndex(_cursor, "adjustor_name");
          final int _cursorIndexOf_adjustorPhone = CursorUtil.getColumnIndex(_cursor, "adjustor_phone");
          final int _cursorIndexOf_adjustorEmail = CursorUtil.getColumnIndex(_cursor, "adjustor_email");
          final int _cursorIndexOf_latitude = CursorUtil.getColumnIndex(_cursor, "latitude");
          final int _cursorIndexOf_longitude = CursorUtil.getColumnIndex(_cursor, "longitude");
          final int _cursorIndexOf_lostReason = CursorUtil.getColumnIndex(_cursor, "lost_reason");
          final int _cursorIndexOf_isLost = CursorUtil.getColumnIndex(_cursor, "is_lost");
          final int _cursorIndexOf_googleCalendarId = CursorUtil.getColumnIndex(_cursor, "google_calendar_id");
          final int _cursorIndexOf_jobOwner = CursorUtil.getColumnIndex(_cursor, "job_owner");
          final int _cursorIndexOf_countryName = CursorUtil.getColumnIndex(_cursor, "country_name");
          final int _cursorIndexOf_productType = CursorUtil.getColumnIndex(_cursor, "product_type");
          final int _cursorIndexOf_notificationsCount = CursorUtil.getColumnIndex(_cursor, "notifications_count");
          final int _cursorIndexOf_distanceSquare = CursorUtil.getColumnIndex(_cursor, "distance_square");
          // The list is sized to the row count, so a query with no rows yields an empty list
          // rather than null.
          final List<ProductSearchResult> _result = new ArrayList<ProductSearchResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Customer2 _item;
            // No customer when each of its columns is missing from the query or null
            if ((_cursorIndexOf_id == -1 || _cursor.isNull(_cursorIndexOf_id)) && (_cursorIndexOf_address == -1 || _cursor.isNull(_cursorIndexOf_address)) && (_cursorIndexOf_secondAddress == -1 || _cursor.isNull(_cursorIndexOf_secondAddress)) && (_cursorIndexOf_billingAddress == -1 || _cursor.isNull(_cursorIndexOf_billingAddress)) && (_cursorIndexOf_billingSecondAddress == -1 || _cursor.isNull(_cursorIndexOf_billingSecondAddress)) && (_cursorIndexOf_billingCity == -1 || _cursor.isNull(_cursorIndexOf_billingCity)) && (_cursorIndexOf_billingState == -1 || _cursor.isNull(_cursorIndexOf_billingState)) && (_cursorIndexOf_billingCountry == -1 || _cursor.isNull(_cursorIndexOf_billingCountry)) && (_cursorIndexOf_billingZipCode == -1 || _cursor.isNull(_cursorIndexOf_billingZipCode)) && (_cursorIndexOf_city == -1 || _cursor.isNull(_cursorIndexOf_city)) && (_cursorIndexOf_date == -1 || _cursor.isNull(_cursorIndexOf_date)) && (_cursorIndexOf_email == -1 || _cursor.isNull(_cursorIndexOf_email)) && (_cursorIndexOf_firstName == -1 || _cursor.isNull(_cursorIndexOf_firstName)) && (_cursorIndexOf_jobName == -1 || _cursor.isNull(_cursorIndexOf_jobName)) && (_cursorIndexOf_isFrozen == -1 || _cursor.isNull(_cursorIndexOf_isFrozen)) && (_cursorIndexOf_jobNumber == -1 || _cursor.isNull(_cursorIndexOf_jobNumber)) && (_cursorIndexOf_workStatus == -1 || _cursor.isNull(_cursorIndexOf_workStatus)) && (_cursorIndexOf_lastName == -1 || _cursor.isNull(_cursorIndexOf_lastName)) && (_cursorIndexOf_lastSync == -1 || _cursor.isNull(_cursorIndexOf_lastSync)) && (_cursorIndexOf_notes == -1 || _cursor.isNull(_cursorIndexOf_notes)) && (_cursorIndexOf_isPayed == -1 || _cursor.isNull(_cursorIndexOf_isPayed)) && (_cursorIndexOf_paymentStatus == -1 || _cursor.isNull(_cursorIndexOf_paymentStatus)) && (_cursorIndexOf_phone == -1 || _cursor.isNull(_cursorIndexOf_phone)) && (_cursorIndexOf_secondaryPhone == -1 || _cursor.isNull(_cursorIndexOf_secondaryPhone)) && (_cursorIndexOf_price == -1 || _cursor.isNull(_cursorIndexOf_price)) && (_cursorIndexOf_state == -1 || _cursor.isNull(_cursorIndexOf_state)) && (_cursorIndexOf_zipCode == -1 || _cursor.isNull(_cursorIndexOf_zipCode)) && (_cursorIndexOf_insurance == -1 || _cursor.isNull(_cursorIndexOf_insurance)) && (_cursorIndexOf_claimNumber == -1 || _cursor.isNull(_cursorIndexOf_claimNumber)) && (_cursorIndexOf_claimPhone == -1 || _cursor.isNull(_cursorIndexOf_claimPhone)) && (_cursorIndexOf_adjustorName == -1 || _cursor.isNull(_cursorIndexOf_adjustorName)) && (_cursorIndexOf_adjustorPhone == -1 || _cursor.isNull(_cursorIndexOf_adjustorPhone)) && (_cursorIndexOf_adjustorEmail == -1 || _cursor.isNull(_cursorIndexOf_adjustorEmail)) && (_cursorIndexOf_latitude == -1 || _cursor.isNull(_cursorIndexOf_latitude)) && (_cursorIndexOf_longitude == -1 || _cursor.isNull(_cursorIndexOf_longitude)) && (_cursorIndexOf_lostReason == -1 || _cursor.isNull(_cursorIndexOf_lostReason)) && (_cursorIndexOf_isLost == -1 || _cursor.isNull(_cursorIndexOf_isLost)) && (_cursorIndexOf_googleCalendarId == -1 || _cursor.isNull(_cursorIndexOf_googleCalendarId)) && (_cursorIndexOf_jobOwner == -1 || _cursor.isNull(_cursorIndexOf_jobOwner)) && (_cursorIndexOf_countryName == -1 || _cursor.isNull(_cursorIndexOf_countryName))) {
              _item = null;
            } else {
              _item = new Customer2();
              // A column absent from the query leaves that field at the Customer2 default. A column
              // that is present but NULL is still read, so it becomes 0, false or null depending
              // on its type.
              if (_cursorIndexOf_id != -1) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOf_id);
                _item.setId(_tmpId);
              }
              if (_cursorIndexOf_address != -1) {
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOf_address);
                _item.setAddress(_tmpAddress);
              }
              if (_cursorIndexOf_secondAddress != -1) {
                final String _tmpSecondAddress;
                _tmpSecondAddress = _cursor.getString(_cursorIndexOf_secondAddress);
                _item.setSecondAddress(_tmpSecondAddress);
              }
              if (_cursorIndexOf_billingAddress != -1) {
                final String _tmpBillingAddress;
                _tmpBillingAddress = _cursor.getString(_cursorIndexOf_billingAddress);
                _item.setBillingAddress(_tmpBillingAddress);
              }
              if (_cursorIndexOf_billingSecondAddress != -1) {
                final String _tmpBillingSecondAddress;
                _tmpBillingSecondAddress = _cursor.getString(_cursorIndexOf_billingSecondAddress);
                _item.setBillingSecondAddress(_tmpBillingSecondAddress);
              }
              if (_cursorIndexOf_billingCity != -1) {
                final String _tmpBillingCity;
                _tmpBillingCity = _cursor.getString(_cursorIndexOf_billingCity);
                _item.setBillingCity(_tmpBillingCity);
              }
              if (_cursorIndexOf_billingState != -1) {
                final String _tmpBillingState;
                _tmpBillingState = _cursor.getString(_cursorIndexOf_billingState);
                _item.setBillingState(_tmpBillingState);
              }
              if (_cursorIndexOf_billingCountry != -1) {
                final String _tmpBillingCountry;
                _tmpBillingCountry = _cursor.getString(_cursorIndexOf_billingCountry);
                _item.setBillingCountry(_tmpBillingCountry);
              }
              if (_cursorIndexOf_billingZipCode != -1) {
                final String _tmpBillingZipCode;
                _tmpBillingZipCode = _cursor.getString(_cursorIndexOf_billingZipCode);
                _item.setBillingZipCode(_tmpBillingZipCode);
              }
              if (_cursorIndexOf_city != -1) {
                final String _tmpCity;
                _tmpCity = _cursor.getString(_cursorIndexOf_city);
                _item.setCity(_tmpCity);
              }
              if (_cursorIndexOf_date != -1) {
                _item.setDate(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOf_date)));
              }
              if (_cursorIndexOf_email != -1) {
                final String _tmpEmail;
                _tmpEmail = _cursor.getString(_cursorIndexOf_email);
                _item.setEmail(_tmpEmail);
              }
              if (_cursorIndexOf_firstName != -1) {
                final String _tmpFirstName;
                _tmpFirstName = _cursor.getString(_cursorIndexOf_firstName);
                _item.setFirstName(_tmpFirstName);
              }
              if (_cursorIndexOf_jobName != -1) {
                final String _tmpJobName;
                _tmpJobName = _cursor.getString(_cursorIndexOf_jobName);
                _item.setJobName(_tmpJobName);
              }
              if (_cursorIndexOf_isFrozen != -1) {
                final boolean _tmpIsFrozen;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOf_isFrozen);
                _tmpIsFrozen = DatabaseConverters.intToBoolean(_tmp_2);
                _item.setFrozen(_tmpIsFrozen);
              }
              if (_cursorIndexOf_jobNumber != -1) {
                final String _tmpJobNumber;
                _tmpJobNumber = _cursor.getString(_cursorIndexOf_jobNumber);
                _item.setJobNumber(_tmpJobNumber);
              }
              if (_cursorIndexOf_workStatus != -1) {
                final int _tmpWorkStatus;
                _tmpWorkStatus = _cursor.getInt(_cursorIndexOf_workStatus);
                _item.setWorkStatus(_tmpWorkStatus);
              }
              if (_cursorIndexOf_lastName != -1) {
                final String _tmpLastName;
                _tmpLastName = _cursor.getString(_cursorIndexOf_lastName);
                _item.setLastName(_tmpLastName);
              }
              if (_cursorIndexOf_lastSync != -1) {
                _item.setLastSync(DatabaseConverters.stringToCalendar(_cursor.getString(_cursorIndexOf_lastSync)));
              }
              if (_cursorIndexOf_notes != -1) {
                final String _tmpNotes;
                _tmpNotes = _cursor.getString(_cursorIndexOf_notes);
                _item.setNotes(_tmpNotes);
              }
              if (_cursorIndexOf_isPayed != -1) {
                final boolean _tmpIsPayed;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOf_isPayed);
                _tmpIsPayed = DatabaseConverters.intToBoolean(_tmp_5);
                _item.setPayed(_tmpIsPayed);
              }
              if (_cursorIndexOf_paymentStatus != -1) {
                final String _tmpPaymentStatus;
                _tmpPaymentStatus = _cursor.getString(_cursorIndexOf_paymentStatus);
                _item.setPaymentStatus(_tmpPaymentStatus);
              }
              if (_cursorIndexOf_phone != -1) {
                final String _tmpPhone;
                _tmpPhone = _cursor.getString(_cursorIndexOf_phone);
                _item.setPhone(_tmpPhone);
              }
              if (_cursorIndexOf_secondaryPhone != -1) {
                final String _tmpSecondaryPhone;
                _tmpSecondaryPhone = _cursor.getString(_cursorIndexOf_secondaryPhone);
                _item.setSecondaryPhone(_tmpSecondaryPhone);
              }
              if (_cursorIndexOf_price != -1) {
                final double _tmpPrice;
                _tmpPrice = _cursor.getDouble(_cursorIndexOf_price);
                _item.setPrice(_tmpPrice);
              }
              if (_cursorIndexOf_state != -1) {
                final String _tmpState;
                _tmpState = _cursor.getString(_cursorIndexOf_state);
                _item.setState(_tmpState);
              }
              if (_cursorIndexOf_zipCode != -1) {
                final String _tmpZipCode;
                _tmpZipCode = _cursor.getString(_cursorIndexOf_zipCode);
                _item.setZipCode(_tmpZipCode);
              }
              if (_cursorIndexOf_insurance != -1) {
                final String _tmpInsurance;
                _tmpInsurance = _cursor.getString(_cursorIndexOf_insurance);
                _item.setInsurance(_tmpInsurance);
              }
              if (_cursorIndexOf_claimNumber != -1) {
                final String _tmpClaimNumber;
                _tmpClaimNumber = _cursor.getString(_cursorIndexOf_claimNumber);
                _item.setClaimNumber(_tmpClaimNumber);
              }
              if (_cursorIndexOf_claimPhone != -1) {
                final String _tmpClaimPhone;
                _tmpClaimPhone = _cursor.getString(_cursorIndexOf_claimPhone);
                _item.setClaimPhone(_tmpClaimPhone);
              }
              if (_cursorIndexOf_adjustorName != -1) {
                final String _tmpAdjustorName;
                _tmpAdjustorName = _cursor.getString(_cursorIndexOf_adjustorName);
                _item.setAdjustorName(_tmpAdjustorName);
              }
              if (_cursorIndexOf_adjustorPhone != -1) {
                final String _tmpAdjustorPhone;
                _tmpAdjustorPhone = _cursor.getString(_cursorIndexOf_adjustorPhone);
                _item.setAdjustorPhone(_tmpAdjustorPhone);
              }
              if (_cursorIndexOf_adjustorEmail != -1) {
                final String _tmpAdjustorEmail;
                _tmpAdjustorEmail = _cursor.getString(_cursorIndexOf_adjustorEmail);
                _item.setAdjustorEmail(_tmpAdjustorEmail);
              }
              if (_cursorIndexOf_latitude != -1) {
                final String _tmpLatitude;
                _tmpLatitude = _cursor.getString(_cursorIndexOf_latitude);
                _item.setLatitude(_tmpLatitude);
              }
              if (_cursorIndexOf_longitude != -1) {
                final String _tmpLongitude;
                _tmpLongitude = _cursor.getString(_cursorIndexOf_longitude);
                _item.setLongitude(_tmpLongitude);
              }
              if (_cursorIndexOf_lostReason != -1) {
                final String _tmpLostReason;
                _tmpLostReason = _cursor.getString(_cursorIndexOf_lostReason);
                _item.setLostReason(_tmpLostReason);
              }
              if (_cursorIndexOf_isLost != -1) {
                final boolean _tmpIsLost;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOf_isLost);
                _tmpIsLost = DatabaseConverters.intToBoolean(_tmp_6);
                _item.setLost(_tmpIsLost);
              }
              if (_cursorIndexOf_googleCalendarId != -1) {
                final String _tmpGoogleCalendarId;
                _tmpGoogleCalendarId = _cursor.getString(_cursorIndexOf_googleCalendarId);
                _item.setGoogleCalendarId(_tmpGoogleCalendarId);
              }
              if (_cursorIndexOf_jobOwner != -1) {
                final String _tmpJobOwner;
                _tmpJobOwner = _cursor.getString(_cursorIndexOf_jobOwner);
                _item.setJobOwner(_tmpJobOwner);
              }
              if (_cursorIndexOf_countryName != -1) {
                final String _tmpCountryName;
                _tmpCountryName = _cursor.getString(_cursorIndexOf_countryName);
                _item.setCountryName(_tmpCountryName);
              }
            }
            final ProductSearchResult _item_1;
            _item_1 = new ProductSearchResult();
            // distance_square keeps NULL as a null Double, unlike the primitive customer fields,
            // so callers can tell "no distance" apart from 0.0.
            if (_cursorIndexOf_distanceSquare != -1) {
              final Double _tmpDistanceSquare;
              if (_cursor.isNull(_cursorIndexOf_distanceSquare)) {
                _tmpDistanceSquare = null;
              } else {
                _tmpDistanceSquare = _cursor.getDouble(_cursorIndexOf_distanceSquare);
              }
              _item_1.setDistanceSquare(_tmpDistanceSquare);
            }
            // product_type and distance_square are not customer columns. They exist only when the
            // caller's query computes or joins them.
            if (_cursorIndexOf_productType != -1) {
              final String _tmpProductType;
              _tmpProductType = _cursor.getString(_cursorIndexOf_productType);
              _item_1.setProductType(_tmpProductType);
            }
            // If the query does not compute notifications_count, the field is never set and keeps
            // the ProductSearchResult default.
            if (_cursorIndexOf_notificationsCount != -1) {
              final int _tmpNotificationsCount;
              _tmpNotificationsCount = _cursor.getInt(_cursorIndexOf_notificationsCount);
              _item_1.setNotificationsCount(_tmpNotificationsCount);
            }
            _item_1.setCustomer(_item);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * A one-shot blocking read with no change tracking. It returns null both when no customer has
   * this id and when the stored email is NULL.
   */
  @Override
  public String getCustomerEmail(final int customerId) {
    final String _sql = "select email from CustomerTable where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    // This runs before the query is opened; no query is started unless it returns.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is the only selected column, email. If several rows matched, only the first
        // would be read, but _id is the key, so at most one row exists.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the observed queries, this statement is released as soon as the single read
      // finishes, since nothing re-runs it.
      _statement.release();
    }
  }
    private final RoomDatabase database;

    /**
     * The stream re-queries the customer whenever CustomerTable changes.
     */
    @Override
    public Flowable<Customer2> observeCustomerById(int id) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from CustomerTable where _id=?", 1);
        statement.bindLong(1, id);
        return RxRoom.createFlowable(database, false, new String[] {"CustomerTable"}, new Callable<Customer2>() {
            @Override
            public Customer2 call() throws Exception {
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int columnIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                    int columnIndexOfAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
                    int columnIndexOfSecondAddress = CursorUtil.getColumnIndexOrThrow(cursor, "second_address");
                    int columnIndexOfBillingAddress = CursorUtil.getColumnIndexOrThrow(cursor, "billing_address");
                    int columnIndexOfBillingSecondAddress = CursorUtil.getColumnIndexOrThrow(cursor, "billing_second_address");
                    int columnIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(cursor, "billing_city");
                    int columnIndexOfBillingState = CursorUtil.getColumnIndexOrThrow(cursor, "billing_state");
                    int columnIndexOfBillingCountry = CursorUtil.getColumnIndexOrThrow(cursor, "billing_country");
                    int columnIndexOfBillingZipCode = CursorUtil.getColumnIndexOrThrow(cursor, "billing_zip_code");
                    int columnIndexOfCity = CursorUtil.getColumnIndexOrThrow(cursor, "city");
                    int columnIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int columnIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
                    int columnIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(cursor, "first_name");
                    int columnIndexOfJobName = CursorUtil.getColumnIndexOrThrow(cursor, "job_name");
                    int columnIndexOfIsFrozen = CursorUtil.getColumnIndexOrThrow(cursor, "is_frozen");
                    int columnIndexOfJobNumber = CursorUtil.getColumnIndexOrThrow(cursor, "job_number");
                    int columnIndexOfWorkStatus = CursorUtil.getColumnIndexOrThrow(cursor, "work_status");
                    int columnIndexOfLastName = CursorUtil.getColumnIndexOrThrow(cursor, "last_name");
                    int columnIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(cursor, "last_sync");
                    int columnIndexOfNotes = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
                    int columnIndexOfIsPayed = CursorUtil.getColumnIndexOrThrow(cursor, "is_payed");
                    int columnIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(cursor, "payment_status");
                    int columnIndexOfPhone = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
                    int columnIndexOfSecondaryPhone = CursorUtil.getColumnIndexOrThrow(cursor, "secondary_phone");
                    int columnIndexOfPrice = CursorUtil.getColumnIndexOrThrow(cursor, "price");
                    int columnIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int columnIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(cursor, "zip_code");
                    int columnIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(cursor, "insurance");
                    int columnIndexOfClaimNumber = CursorUtil.getColumnIndexOrThrow(cursor, "claim_number");
                    int columnIndexOfClaimPhone = CursorUtil.getColumnIndexOrThrow(cursor, "claim_phone");
                    int columnIndexOfAdjustorName = CursorUtil.getColumnIndexOrThrow(cursor, "adjustor_name");
                    int columnIndexOfAdjustorPhone = CursorUtil.getColumnIndexOrThrow(cursor, "adjustor_phone");
                    int columnIndexOfAdjustorEmail = CursorUtil.getColumnIndexOrThrow(cursor, "adjustor_email");
                    int columnIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                    int columnIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                    int columnIndexOfLostReason = CursorUtil.getColumnIndexOrThrow(cursor, "lost_reason");
                    int columnIndexOfIsLost = CursorUtil.getColumnIndexOrThrow(cursor, "is_lost");
                    int columnIndexOfGoogleCalendarId = CursorUtil.getColumnIndexOrThrow(cursor, "google_calendar_id");
                    int columnIndexOfJobOwner = CursorUtil.getColumnIndexOrThrow(cursor, "job_owner");
                    int columnIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(cursor, "country_name");
                    final Customer2 _result;
                    // Only the first row is mapped, since _id selects at most one customer.
                    if(cursor.moveToFirst()) {
                        _result = new Customer2();
                        _result.setId(cursor.getInt(columnIndexOfId));
                        _result.setAddress(cursor.getString(columnIndexOfAddress));
                        _result.setSecondAddress(cursor.getString(columnIndexOfSecondAddress));
                        _result.setBillingAddress(cursor.getString(columnIndexOfBillingAddress));
                        _result.setBillingSecondAddress(cursor.getString(columnIndexOfBillingSecondAddress));
                        _result.setBillingCity(cursor.getString(columnIndexOfBillingCity));
                        _result.setBillingState(cursor.getString(columnIndexOfBillingState));
                        _result.setBillingCountry(cursor.getString(columnIndexOfBillingCountry));
                        _result.setBillingZipCode(cursor.getString(columnIndexOfBillingZipCode));
                        _result.setCity(cursor.getString(columnIndexOfCity));
                        // Dates are stored as strings and converted to Calendar values by the
                        // shared converters. The same conversion applies to last_sync.
                        _result.setDate(DatabaseConverters.stringToCalendar(cursor.getString(columnIndexOfDate)));
                        _result.setEmail(cursor.getString(columnIndexOfEmail));
                        _result.setFirstName(cursor.getString(columnIndexOfFirstName));
                        _result.setJobName(cursor.getString(columnIndexOfJobName));
                        // Flags are stored as integers and mapped to booleans by the shared
                        // converter. is_payed and is_lost are handled the same way.
                        _result.setFrozen(DatabaseConverters.intToBoolean(cursor.getInt(columnIndexOfIsFrozen)));
                        _result.setJobNumber(cursor.getString(columnIndexOfJobNumber));
                        _result.setWorkStatus(cursor.getInt(columnIndexOfWorkStatus));
                        _result.setLastName(cursor.getString(columnIndexOfLastName));
                        _result.setLastSync(DatabaseConverters.stringToCalendar(cursor.getString(columnIndexOfLastSync)));
                        _result.setNotes(cursor.getString(columnIndexOfNotes));
                        _result.setPayed(DatabaseConverters.intToBoolean(cursor.getInt(columnIndexOfIsPayed)));
                        _result.setPaymentStatus(cursor.getString(columnIndexOfPaymentStatus));
                        _result.setPhone(cursor.getString(columnIndexOfPhone));
                        _result.setSecondaryPhone(cursor.getString(columnIndexOfSecondaryPhone));
                        _result.setPrice(cursor.getDouble(columnIndexOfPrice));
                        _result.setState(cursor.getString(columnIndexOfState));
                        _result.setZipCode(cursor.getString(columnIndexOfZipCode));
                        _result.setInsurance(cursor.getString(columnIndexOfInsurance));
                        _result.setClaimNumber(cursor.getString(columnIndexOfClaimNumber));
                        _result.setClaimPhone(cursor.getString(columnIndexOfClaimPhone));
                        _result.setAdjustorName(cursor.getString(columnIndexOfAdjustorName));
                        _result.setAdjustorPhone(cursor.getString(columnIndexOfAdjustorPhone));
                        _result.setAdjustorEmail(cursor.getString(columnIndexOfAdjustorEmail));
                        // Latitude and longitude are held as strings on the model, even though the
                        // nearby search compares them as numbers.
                        _result.setLatitude(cursor.getString(columnIndexOfLatitude));
                        _result.setLongitude(cursor.getString(columnIndexOfLongitude));
                        _result.setLostReason(cursor.getString(columnIndexOfLostReason));
                        _result.setLost(DatabaseConverters.intToBoolean(cursor.getInt(columnIndexOfIsLost)));
                        _result.setGoogleCalendarId(cursor.getString(columnIndexOfGoogleCalendarId));
                        _result.setJobOwner(cursor.getString(columnIndexOfJobOwner));
                        _result.setCountryName(cursor.getString(columnIndexOfCountryName));
                    } else {
                        // A missing customer gives a null result here rather than an empty object.
                        _result = null;
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            // The statement is shared by every re-run of the query while the stream is observed.
            // It is released only when this callable is finalized, so it must not be released
            // after a single call.
            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public String getGoogleCalendarId(int customerId) {
        // Only the single column is selected, so it is read by position 0 rather than by name.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select google_calendar_id from CustomerTable where _id=?", 1);
        statement.bindLong(1, customerId);
        // This is a blocking read on the calling thread, not a stream.
        database.assertNotSuspendingTransaction();
        String _result = null;
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // The method returns null both when no customer has this id and when the customer's
            // calendar id column is null. Callers cannot tell these two cases apart.
            if(cursor.moveToFirst()) {
                if (cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = cursor.getString(0);
                }
            }
        } finally {
            cursor.close();
            // The statement here belongs to a single call, so it is released with the cursor. This
            // differs from the stream queries, which keep their statement for re-runs.
            statement.release();
        }
        return _result;
    }

    @Override
    public Flowable<List<Client>> searchCustomerSummaries(String searchQuery) {
        // The name is first and last name joined with a space. In SQLite, concatenating a NULL
        // gives NULL, so a customer missing either part has a null name and sorts first under
        // ascending order.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select _id, first_name || ' ' || last_name as name, city, address, date  from CustomerTable where first_name like ? or last_name like ? order by name", 2);
        // A null query is bound as SQL NULL. "like NULL" is never true, so a null query yields an
        // empty list rather than all customers.
        if (searchQuery == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, searchQuery);
        }
        if (searchQuery == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, searchQuery);
        }
        return RxRoom.createFlowable(database, false, new String[] {"CustomerTable"}, new Callable<List<Client>>() {
            @Override
            public List<Client> call() throws Exception {
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int columnIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                    int columnIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int columnIndexOfCity = CursorUtil.getColumnIndexOrThrow(cursor, "city");
                    int columnIndexOfAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
                    int columnIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    // The list is sized from the row count up front. An empty result gives an
                    // empty list, never null.
                    List<Client> _result = new ArrayList<Client>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final Client _item;
                        _item = new Client();
                        _item.setId(cursor.getInt(columnIndexOfId));
                        _item.setName(cursor.getString(columnIndexOfName));
                        _item.setCity(cursor.getString(columnIndexOfCity));
                        _item.setAddress(cursor.getString(columnIndexOfAddress));
                        _item.setDate(DatabaseConverters.stringToCalendar(cursor.getString(columnIndexOfDate)));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public Flowable<List<ProductSearchResult>> searchCustomersByProductTypes(String query, List<String> productTypes) {
        // The SQL is built at call time because the number of product-type placeholders depends on
        // the list size.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select ");
        _stringBuilder.append("*");
        // Each row carries two computed columns. product_type joins all of the customer's product
        // types, separated by ", ". notifications_count counts the customer's estimates where
        // new_approval or new_prices is nonzero. Because both are correlated subqueries keyed on
        // CustomerTable._id, every returned customer gets its own values.
        _stringBuilder.append(",(select GROUP_CONCAT(type, ', ') from CustomerProductTable where customer_id=CustomerTable._id) as product_type, (select count(_id) from Estimate where (new_approval!=0 or new_prices!=0) and customer_id=CustomerTable._id) as notifications_count ");
        // Stored product types have the suffix " Manufacturer" removed before they are compared. A
        // stored "Shingle Manufacturer" therefore matches a requested "Shingle". Types are matched
        // exactly otherwise, so the caller must pass the suffix-free form. A customer is included
        // once however many of its products match, because the subquery selects distinct customer
        // ids.
        _stringBuilder.append(" from CustomerTable where _id in (select distinct(customer_id) from CustomerProductTable where replace(type, ' Manufacturer', '') in (");
        final int _inputSize = productTypes.size();
        // One placeholder per product type, followed by two for the name filter.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // The name filter is applied with LIKE and the query text as given. The caller supplies
        // any % or _ wildcards; without them only exact names, matched case-insensitively for
        // ASCII, are returned.
        _stringBuilder.append("))  and (first_name like ");
        _stringBuilder.append("?");
        _stringBuilder.append(" or last_name like ");
        _stringBuilder.append("?");
        _stringBuilder.append(")");
        // Results are ordered by full name, the same key the summary search uses.
        _stringBuilder.append("order by first_name || ' ' || last_name");
        final String _sql = _stringBuilder.toString();
        // The bound-argument count is one slot per product type plus two for the name filter. With
        // three product types the statement takes five arguments: indexes 1 to 3 hold the types,
        // and indexes 4 and 5 both hold the name query. This count must stay in step with the
        // placeholders built above, or binding will target the wrong slots.
        final int _argCount = 1 + _inputSize + 1;
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // A null entry in the list is bound as SQL NULL. It never matches any type because "in"
        // does not match NULL.
        for (String _item : productTypes) {
            if (_item == null) {
                statement.bindNull(_argIndex);
            } else {
                statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The index is set explicitly after the loop, so the name query always lands right after
        // the last product type, even when the list is empty. With no types the query still has an
        // empty "in ()" list, and slots 1 and 2 hold the name query.
        _argIndex = 1 + _inputSize;
        if (query == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, query);
        }
        _argIndex = 1 + _inputSize + 1;
        if (query == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, query);
        }
        // All three tables read by the query are listed here, so the stream re-emits whenever
        // products or estimates change as well as customers. Leaving one out would let
        // product_type or notifications_count go stale.
        return RxRoom.createFlowable(database, false, new String[] {"CustomerProductTable","Estimate","CustomerTable"}, new Callable<List<ProductSearchResult>>() {
            @Override
            public List<ProductSearchResult> call() throws Exception {
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int columnIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                    int columnIndexOfAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
                    int columnIndexOfSecondAddress = CursorUtil.getColumnIndexOrThrow(cursor, "second_address");
                    int columnIndexOfBillingAddress = CursorUtil.getColumnIndexOrThrow(cursor, "billing_address");
                    int columnIndexOfBillingSecondAddress = CursorUtil.getColumnIndexOrThrow(cursor, "billing_second_address");
                    int columnIndexOfBillingCity = CursorUtil.getColumnIndexOrThrow(cursor, "billing_city");
                    int columnIndexOfBillingState = CursorUtil.getColumnIndexOrThrow(cursor, "billing_state");
                    int columnIndexOfBillingCountry = CursorUtil.getColumnIndexOrThrow(cursor, "billing_country");
                    int columnIndexOfBillingZipCode = CursorUtil.getColumnIndexOrThrow(cursor, "billing_zip_code");
                    int columnIndexOfCity = CursorUtil.getColumnIndexOrThrow(cursor, "city");
                    int columnIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int columnIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
                    int columnIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(cursor, "first_name");
                    int columnIndexOfJobName = CursorUtil.getColumnIndexOrThrow(cursor, "job_name");
                    int columnIndexOfIsFrozen = CursorUtil.getColumnIndexOrThrow(cursor, "is_frozen");
                    int columnIndexOfJobNumber = CursorUtil.getColumnIndexOrThrow(cursor, "job_number");
                    int columnIndexOfWorkStatus = CursorUtil.getColumnIndexOrThrow(cursor, "work_status");
                    int columnIndexOfLastName = CursorUtil.getColumnIndexOrThrow(cursor, "last_name");
                    int columnIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(cursor, "last_sync");
                    int columnIndexOfNotes = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
                    int columnIndexOfIsPayed = CursorUtil.getColumnIndexOrThrow(cursor, "is_payed");
                    int columnIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(cursor, "payment_status");
                    int columnIndexOfPhone = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
                    int columnIndexOfSecondaryPhone = CursorUtil.getColumnIndexOrThrow(cursor, "secondary_phone");
                    int columnIndexOfPrice = CursorUtil.getColumnIndexOrThrow(cursor, "price");
                    int columnIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int columnIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(cursor, "zip_code");
                    int columnIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(cursor, "insurance");
                    int columnIndexOfClaimNumber = CursorUtil.getColumnIndexOrThrow(cursor, "claim_number");
                    int columnIndexOfClaimPhone = CursorUtil.getColumnIndexOrThrow(cursor, "claim_phone");
                    int columnIndexOfAdjustorName = CursorUtil.getColumnIndexOrThrow(cursor, "adjustor_name");
                    int columnIndexOfAdjustorPhone = CursorUtil.getColumnIndexOrThrow(cursor, "adjustor_phone");
                    int columnIndexOfAdjustorEmail = CursorUtil.getColumnIndexOrThrow(cursor, "adjustor_email");
                    int columnIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                    int columnIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                    int columnIndexOfLostReason = CursorUtil.getColumnIndexOrThrow(cursor, "lost_reason");
                    int columnIndexOfIsLost = CursorUtil.getColumnIndexOrThrow(cursor, "is_lost");
                    int columnIndexOfGoogleCalendarId = CursorUtil.getColumnIndexOrThrow(cursor, "google_calendar_id");
                    int columnIndexOfJobOwner = CursorUtil.getColumnIndexOrThrow(cursor, "job_owner");
                    int columnIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(cursor, "country_name");
                    int columnIndexOfProductType = CursorUtil.getColumnIndexOrThrow(cursor, "product_type");
                    int columnIndexOfNotificationsCount = CursorUtil.getColumnIndexOrThrow(cursor, "notifications_count");
                    // One result is produced per matching customer row, in full-name order.
                    List<ProductSearchResult> _result = new ArrayList<ProductSearchResult>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final ProductSearchResult _item;
                        final Customer2 _tmpCustomer;
                        // The customer object is left null only when every customer column in the
                        // row is null. A row with at least one non-null customer column is always
                        // mapped in full. product_type and notifications_count are set on the
                        // result either way.
                        if (! (cursor.isNull(columnIndexOfId) && cursor.isNull(columnIndexOfAddress) && cursor.isNull(columnIndexOfSecondAddress) && cursor.isNull(columnIndexOfBillingAddress) && cursor.isNull(columnIndexOfBillingSecondAddress) && cursor.isNull(columnIndexOfBillingCity) && cursor.isNull(columnIndexOfBillingState) && cursor.isNull(columnIndexOfBillingCountry) && cursor.isNull(columnIndexOfBillingZipCode) && cursor.isNull(columnIndexOfCity) && cursor.isNull(columnIndexOfDate) && cursor.isNull(columnIndexOfEmail) && cursor.isNull(columnIndexOfFirstName) && cursor.isNull(columnIndexOfJobName) && cursor.isNull(columnIndexOfIsFrozen) && cursor.isNull(columnIndexOfJobNumber) && cursor.isNull(columnIndexOfWorkStatus) && cursor.isNull(columnIndexOfLastName) && cursor.isNull(columnIndexOfLastSync) && cursor.isNull(columnIndexOfNotes) && cursor.isNull(columnIndexOfIsPayed) && cursor.isNull(columnIndexOfPaymentStatus) && cursor.isNull(columnIndexOfPhone) && cursor.isNull(columnIndexOfSecondaryPhone) && cursor.isNull(columnIndexOfPrice) && cursor.isNull(columnIndexOfState) && cursor.isNull(columnIndexOfZipCode) && cursor.isNull(columnIndexOfInsurance) && cursor.isNull(columnIndexOfClaimNumber) && cursor.isNull(columnIndexOfClaimPhone) && cursor.isNull(columnIndexOfAdjustorName) && cursor.isNull(columnIndexOfAdjustorPhone) && cursor.isNull(columnIndexOfAdjustorEmail) && cursor.isNull(columnIndexOfLatitude) && cursor.isNull(columnIndexOfLongitude) && cursor.isNull(columnIndexOfLostReason) && cursor.isNull(columnIndexOfIsLost) && cursor.isNull(columnIndexOfGoogleCalendarId) && cursor.isNull(columnIndexOfJobOwner) && cursor.isNull(columnIndexOfCountryName))) {
                            _tmpCustomer = new Customer2();
                            _tmpCustomer.setId(cursor.getInt(columnIndexOfId));
                            _tmpCustomer.setAddress(cursor.getString(columnIndexOfAddress));
                            _tmpCustomer.setSecondAddress(cursor.getString(columnIndexOfSecondAddress));
                            _tmpCustomer.setBillingAddress(cursor.getString(columnIndexOfBillingAddress));
                            _tmpCustomer.setBillingSecondAddress(cursor.getString(columnIndexOfBillingSecondAddress));
                            _tmpCustomer.setBillingCity(cursor.getString(columnIndexOfBillingCity));
                            _tmpCustomer.setBillingState(cursor.getString(columnIndexOfBillingState));
                            _tmpCustomer.setBillingCountry(cursor.getString(columnIndexOfBillingCountry));
                            _tmpCustomer.setBillingZipCode(cursor.getString(columnIndexOfBillingZipCode));
                            _tmpCustomer.setCity(cursor.getString(columnIndexOfCity));
                            _tmpCustomer.setDate(DatabaseConverters.stringToCalendar(cursor.getString(columnIndexOfDate)));
                            _tmpCustomer.setEmail(cursor.getString(columnIndexOfEmail));
                            _tmpCustomer.setFirstName(cursor.getString(columnIndexOfFirstName));
                            _tmpCustomer.setJobName(cursor.getString(columnIndexOfJobName));
                            _tmpCustomer.setFrozen(DatabaseConverters.intToBoolean(cursor.getInt(columnIndexOfIsFrozen)));
                            _tmpCustomer.setJobNumber(cursor.getString(columnIndexOfJobNumber));
                            _tmpCustomer.setWorkStatus(cursor.getInt(columnIndexOfWorkStatus));
                            _tmpCustomer.setLastName(cursor.getString(columnIndexOfLastName));
                            _tmpCustomer.setLastSync(DatabaseConverters.stringToCalendar(cursor.getString(columnIndexOfLastSync)));
                            _tmpCustomer.setNotes(cursor.getString(columnIndexOfNotes));
                            _tmpCustomer.setPayed(DatabaseConverters.intToBoolean(cursor.getInt(columnIndexOfIsPayed)));
                            _tmpCustomer.setPaymentStatus(cursor.getString(columnIndexOfPaymentStatus));
                            _tmpCustomer.setPhone(cursor.getString(columnIndexOfPhone));
                            _tmpCustomer.setSecondaryPhone(cursor.getString(columnIndexOfSecondaryPhone));
                            _tmpCustomer.setPrice(cursor.getDouble(columnIndexOfPrice));
                            _tmpCustomer.setState(cursor.getString(columnIndexOfState));
                            _tmpCustomer.setZipCode(cursor.getString(columnIndexOfZipCode));
                            _tmpCustomer.setInsurance(cursor.getString(columnIndexOfInsurance));
                            _tmpCustomer.setClaimNumber(cursor.getString(columnIndexOfClaimNumber));
                            _tmpCustomer.setClaimPhone(cursor.getString(columnIndexOfClaimPhone));
                            _tmpCustomer.setAdjustorName(cursor.getString(columnIndexOfAdjustorName));
                            _tmpCustomer.setAdjustorPhone(cursor.getString(columnIndexOfAdjustorPhone));
                            _tmpCustomer.setAdjustorEmail(cursor.getString(columnIndexOfAdjustorEmail));
                            _tmpCustomer.setLatitude(cursor.getString(columnIndexOfLatitude));
                            _tmpCustomer.setLongitude(cursor.getString(columnIndexOfLongitude));
                            _tmpCustomer.setLostReason(cursor.getString(columnIndexOfLostReason));
                            _tmpCustomer.setLost(DatabaseConverters.intToBoolean(cursor.getInt(columnIndexOfIsLost)));
                            _tmpCustomer.setGoogleCalendarId(cursor.getString(columnIndexOfGoogleCalendarId));
                            _tmpCustomer.setJobOwner(cursor.getString(columnIndexOfJobOwner));
                            _tmpCustomer.setCountryName(cursor.getString(columnIndexOfCountryName));
                        }  else  {
                            _tmpCustomer = null;
                        }
                        _item = new ProductSearchResult();
                        // product_type is null for a customer with no product rows. In practice
                        // every returned customer has at least one, because the outer filter
                        // requires a matching product.
                        _item.setProductType(cursor.getString(columnIndexOfProductType));
                        _item.setNotificationsCount(cursor.getInt(columnIndexOfNotificationsCount));
                        _item.setCustomer(_tmpCustomer);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public Flowable<List<Client>> searchCustomersNearby(String searchQuery, double latitude,
            double longitude) {
        // distance_square is the sum of the squared differences in latitude and longitude, in
        // degrees, with no square root and no earth-curvature correction. It is used only for
        // ordering, so nearer means a smaller sum. For example, a search point at latitude 1,
        // longitude 1 and a customer at 4, 5 give 3*3 + 4*4 = 25. Customers whose latitude or
        // longitude is 0 are excluded from the results.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select _id, first_name || ' ' || last_name as name, city, address, date, ((? - latitude) * (? -latitude)  + (? - longitude) * (? - longitude)) as distance_square  from CustomerTable where latitude!=0 and longitude!=0 and (first_name like ? or last_name like ?)  order by distance_square asc", 6);
        // Slots 1 and 2 both take the latitude, and slots 3 and 4 both take the longitude, because
        // each difference appears twice in the squared expression. Slots 5 and 6 take the name
        // query.
        statement.bindDouble(1, latitude);
        statement.bindDouble(2, latitude);
        statement.bindDouble(3, longitude);
        statement.bindDouble(4, longitude);
        if (searchQuery == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, searchQuery);
        }
        if (searchQuery == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, searchQuery);
        }
        // The stream re-runs on any CustomerTable change, so results follow edits to names and
        // coordinates.
        return RxRoom.createFlowable(database, false, new String[] {"CustomerTable"}, new Callable<List<Client>>() {
            @Override
            public List<Client> call() throws Exception {
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int columnIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                    int columnIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int columnIndexOfCity = CursorUtil.getColumnIndexOrThrow(cursor, "city");
                    int columnIndexOfAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
                    int columnIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    // Rows come back nearest first, and the distance itself is not kept on the
                    // result.
                    List<Client> _result = new ArrayList<Client>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final Client _item;
                        _item = new Client();
                        _item.setId(cursor.getInt(columnIndexOfId));
                        _item.setName(cursor.getString(columnIndexOfName));
                        _item.setCity(cursor.getString(columnIndexOfCity));
                        _item.setAddress(cursor.getString(columnIndexOfAddress));
                        _item.setDate(DatabaseConverters.stringToCalendar(cursor.getString(columnIndexOfDate)));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

  @Override
  public long insertEntity(final BaseTable value) {
    return CustomerDaoKt.insert(this, value);
  }

  @Override
  public void updateEntity(final BaseTable value) {
    CustomerDaoKt.update(this, value);
  }

  @Override
  public void deleteEntity(final BaseTable value) {
    CustomerDaoKt.delete(this, value);
  }

  @Override
  public void delete(final BaseTable value) {
    CustomerDaoKt.delete(this, value);
  }

  @Override
  public void update(final BaseTable value) {
    CustomerDaoKt.update(this, value);
  }

  @Override
  public long insertAndReturnId(final BaseTable value) {
    return CustomerDaoKt.insert(this, value);
  }

  @Override
  public List<Customer2> findMatchingCustomers(final String arg0, final String arg1, final String arg2, final String arg3) {
    return findDuplicateCustomers(arg0, arg1, arg2, arg3);
  }
}
