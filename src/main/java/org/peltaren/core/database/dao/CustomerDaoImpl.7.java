package org.peltaren.core.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.ProductSearchResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access for customers: synchronous count and existence checks, two observable searches
 * that pair each customer with its pending estimate notifications, and a single-field work status
 * update.
 */
public final class CustomerDaoImpl implements CustomerDao {
  private final RoomDatabase __db;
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
}
