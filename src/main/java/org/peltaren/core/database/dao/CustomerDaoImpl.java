package org.peltaren.core.database.dao;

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
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.ProjectSummary;

public final class CustomerDaoImpl implements CustomerDao {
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
            _result.setChosenProductsCount(_tmpChosenProductsCount);
            final int _tmpPropertyPhotosCount;
            _tmpPropertyPhotosCount = _cursor.getInt(_cursorIndexOfPropertyPhotosCount);
            _result.setPropertyPhotosCount(_tmpPropertyPhotosCount);
            final int _tmpMeasurementsCount;
            _tmpMeasurementsCount = _cursor.getInt(_cursorIndexOfMeasurementsCount);
            _result.setMeasurementsCount(_tmpMeasurementsCount);
            final int _tmpSimulatorPhotosCount;
            _tmpSimulatorPhotosCount = _cursor.getInt(_cursorIndexOfSimulatorPhotosCount);
            _result.setSimulatorPhotosCount(_tmpSimulatorPhotosCount);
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
            _result.setDesignCenterCount(_tmpDesignCenterCount);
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
}
