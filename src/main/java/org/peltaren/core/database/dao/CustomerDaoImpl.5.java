package org.peltaren.core.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import io.reactivex.l_2;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.ProductSearchResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

public final class CustomerDaoImpl implements CustomerDao {
  private final RoomDatabase __db;

  @Override
  public l_2<List<ProductSearchResult>> searchCustomersByWorkStatus(final String keyword,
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
    return RxRoom.a(__db, false, new String[] {"Estimate","CustomerTable"}, new Callable<List<ProductSearchResult>>() {
        @Override
        public List<ProductSearchResult> call() throws Exception {
          // This runs again on each invalidation of the observed tables, reusing the same bound
          // statement. For that reason the statement is released only in finalize, never after a
          // single run.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.c(_cursor, "_id");
            final int _cursorIndexOfAddress = CursorUtil.c(_cursor, "address");
            final int _cursorIndexOfSecondAddress = CursorUtil.c(_cursor, "second_address");
            final int _cursorIndexOfBillingAddress = CursorUtil.c(_cursor, "billing_address");
            final int _cursorIndexOfBillingSecondAddress = CursorUtil.c(_cursor, "billing_second_address");
            final int _cursorIndexOfBillingCity = CursorUtil.c(_cursor, "billing_city");
            final int _cursorIndexOfBillingState = CursorUtil.c(_cursor, "billing_state");
            final int _cursorIndexOfBillingCountry = CursorUtil.c(_cursor, "billing_country");
            final int _cursorIndexOfBillingZipCode = CursorUtil.c(_cursor, "billing_zip_code");
            final int _cursorIndexOfCity = CursorUtil.c(_cursor, "city");
            final int _cursorIndexOfDate = CursorUtil.c(_cursor, "date");
            final int _cursorIndexOfEmail = CursorUtil.c(_cursor, "email");
            final int _cursorIndexOfFirstName = CursorUtil.c(_cursor, "first_name");
            final int _cursorIndexOfJobName = CursorUtil.c(_cursor, "job_name");
            final int _cursorIndexOfIsFrozen = CursorUtil.c(_cursor, "is_frozen");
            final int _cursorIndexOfJobNumber = CursorUtil.c(_cursor, "job_number");
            final int _cursorIndexOfWorkStatus = CursorUtil.c(_cursor, "work_status");
            final int _cursorIndexOfLastName = CursorUtil.c(_cursor, "last_name");
            final int _cursorIndexOfLastSync = CursorUtil.c(_cursor, "last_sync");
            final int _cursorIndexOfNotes = CursorUtil.c(_cursor, "notes");
            final int _cursorIndexOfIsPayed = CursorUtil.c(_cursor, "is_payed");
            final int _cursorIndexOfPaymentStatus = CursorUtil.c(_cursor, "payment_status");
            final int _cursorIndexOfPhone = CursorUtil.c(_cursor, "phone");
            final int _cursorIndexOfSecondaryPhone = CursorUtil.c(_cursor, "secondary_phone");
            final int _cursorIndexOfPrice = CursorUtil.c(_cursor, "price");
            final int _cursorIndexOfState = CursorUtil.c(_cursor, "state");
            final int _cursorIndexOfZipCode = CursorUtil.c(_cursor, "zip_code");
            final int _cursorIndexOfInsurance = CursorUtil.c(_cursor, "insurance");
            final int _cursorIndexOfClaimNumber = CursorUtil.c(_cursor, "claim_number");
            final int _cursorIndexOfClaimPhone = CursorUtil.c(_cursor, "claim_phone");
            final int _cursorIndexOfAdjustorName = CursorUtil.c(_cursor, "adjustor_name");
            final int _cursorIndexOfAdjustorPhone = CursorUtil.c(_cursor, "adjustor_phone");
            final int _cursorIndexOfAdjustorEmail = CursorUtil.c(_cursor, "adjustor_email");
            final int _cursorIndexOfLatitude = CursorUtil.c(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.c(_cursor, "longitude");
            final int _cursorIndexOfLostReason = CursorUtil.c(_cursor, "lost_reason");
            final int _cursorIndexOfIsLost = CursorUtil.c(_cursor, "is_lost");
            final int _cursorIndexOfGoogleCalendarId = CursorUtil.c(_cursor, "google_calendar_id");
            final int _cursorIndexOfJobOwner = CursorUtil.c(_cursor, "job_owner");
            final int _cursorIndexOfCountryName = CursorUtil.c(_cursor, "country_name");
            // notifications_count counts this customer's estimates whose new_approval or
            // new_prices is non-zero. For example, three estimates with flags (1,0), (0,0) and
            // (0,2) give a count of 2.
            final int _cursorIndexOfNotificationsCount = CursorUtil.c(_cursor, "notifications_count");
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
  public l_2<List<ProductSearchResult>> getCustomersSortedByDate(final boolean ascending) {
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
    return RxRoom.a(__db, false, new String[] {"Estimate","CustomerTable"}, new Callable<List<ProductSearchResult>>() {
        @Override
        public List<ProductSearchResult> call() throws Exception {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.c(_cursor, "_id");
            final int _cursorIndexOfAddress = CursorUtil.c(_cursor, "address");
            final int _cursorIndexOfSecondAddress = CursorUtil.c(_cursor, "second_address");
            final int _cursorIndexOfBillingAddress = CursorUtil.c(_cursor, "billing_address");
            final int _cursorIndexOfBillingSecondAddress = CursorUtil.c(_cursor, "billing_second_address");
            final int _cursorIndexOfBillingCity = CursorUtil.c(_cursor, "billing_city");
            final int _cursorIndexOfBillingState = CursorUtil.c(_cursor, "billing_state");
            final int _cursorIndexOfBillingCountry = CursorUtil.c(_cursor, "billing_country");
            final int _cursorIndexOfBillingZipCode = CursorUtil.c(_cursor, "billing_zip_code");
            final int _cursorIndexOfCity = CursorUtil.c(_cursor, "city");
            final int _cursorIndexOfDate = CursorUtil.c(_cursor, "date");
            final int _cursorIndexOfEmail = CursorUtil.c(_cursor, "email");
            final int _cursorIndexOfFirstName = CursorUtil.c(_cursor, "first_name");
            final int _cursorIndexOfJobName = CursorUtil.c(_cursor, "job_name");
            final int _cursorIndexOfIsFrozen = CursorUtil.c(_cursor, "is_frozen");
            final int _cursorIndexOfJobNumber = CursorUtil.c(_cursor, "job_number");
            final int _cursorIndexOfWorkStatus = CursorUtil.c(_cursor, "work_status");
            final int _cursorIndexOfLastName = CursorUtil.c(_cursor, "last_name");
            final int _cursorIndexOfLastSync = CursorUtil.c(_cursor, "last_sync");
            final int _cursorIndexOfNotes = CursorUtil.c(_cursor, "notes");
            final int _cursorIndexOfIsPayed = CursorUtil.c(_cursor, "is_payed");
            final int _cursorIndexOfPaymentStatus = CursorUtil.c(_cursor, "payment_status");
            final int _cursorIndexOfPhone = CursorUtil.c(_cursor, "phone");
            final int _cursorIndexOfSecondaryPhone = CursorUtil.c(_cursor, "secondary_phone");
            final int _cursorIndexOfPrice = CursorUtil.c(_cursor, "price");
            final int _cursorIndexOfState = CursorUtil.c(_cursor, "state");
            final int _cursorIndexOfZipCode = CursorUtil.c(_cursor, "zip_code");
            final int _cursorIndexOfInsurance = CursorUtil.c(_cursor, "insurance");
            final int _cursorIndexOfClaimNumber = CursorUtil.c(_cursor, "claim_number");
            final int _cursorIndexOfClaimPhone = CursorUtil.c(_cursor, "claim_phone");
            final int _cursorIndexOfAdjustorName = CursorUtil.c(_cursor, "adjustor_name");
            final int _cursorIndexOfAdjustorPhone = CursorUtil.c(_cursor, "adjustor_phone");
            final int _cursorIndexOfAdjustorEmail = CursorUtil.c(_cursor, "adjustor_email");
            final int _cursorIndexOfLatitude = CursorUtil.c(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.c(_cursor, "longitude");
            final int _cursorIndexOfLostReason = CursorUtil.c(_cursor, "lost_reason");
            final int _cursorIndexOfIsLost = CursorUtil.c(_cursor, "is_lost");
            final int _cursorIndexOfGoogleCalendarId = CursorUtil.c(_cursor, "google_calendar_id");
            final int _cursorIndexOfJobOwner = CursorUtil.c(_cursor, "job_owner");
            final int _cursorIndexOfCountryName = CursorUtil.c(_cursor, "country_name");
            final int _cursorIndexOfNotificationsCount = CursorUtil.c(_cursor, "notifications_count");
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
    __db.b();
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
}
