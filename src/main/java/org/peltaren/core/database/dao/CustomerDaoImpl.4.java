package org.peltaren.core.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.ProductSearchResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.l_2;

@SuppressWarnings("unchecked")
public final class CustomerDaoImpl implements CustomerDao {
  private final RoomDatabase __db;


  @Override
  public l_2<List<ProductSearchResult>> searchCustomersByAddressSorted(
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
    return RxRoom.a(__db, false, new String[]{"Estimate","CustomerTable"}, new Callable<List<ProductSearchResult>>() {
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
  public l_2<List<ProductSearchResult>> searchLostCustomers(final String keywords) {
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
    return RxRoom.a(__db, false, new String[]{"Estimate","CustomerTable"}, new Callable<List<ProductSearchResult>>() {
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
}
