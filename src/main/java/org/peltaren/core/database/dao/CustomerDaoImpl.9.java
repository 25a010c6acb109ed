package org.peltaren.core.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import io.reactivex.l_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Customer;
import org.peltaren.core.model.ProductSearchResult;

// Room queries that search customers by product type and by name, mapping each result row
// back into customer models.
public final class CustomerDaoImpl implements CustomerDao {
  private final RoomDatabase __db;

  @Override
  public l_2<List<ProductSearchResult>> searchCustomersByProductType(final String query,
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
    return RxRoom.a(__db, false, new String[] {"Estimate","CustomerTable","CustomerProductTable"}, new Callable<List<ProductSearchResult>>() {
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
          final int _cursorIndexOfProductType = CursorUtil.c(_cursor, "product_type");
          final int _cursorIndexOfNotificationsCount = CursorUtil.c(_cursor, "notifications_count");
          // The list is presized from the row count and keeps the order the SQL gives, by full
          // name.
          final List<ProductSearchResult> _result = new ArrayList<ProductSearchResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ProductSearchResult _item;
            final Customer _tmpCustomer;
            // The customer is left null only when every one of its columns is null.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfSecondAddress) && _cursor.isNull(_cursorIndexOfBillingAddress) && _cursor.isNull(_cursorIndexOfBillingSecondAddress) && _cursor.isNull(_cursorIndexOfBillingCity) && _cursor.isNull(_cursorIndexOfBillingState) && _cursor.isNull(_cursorIndexOfBillingCountry) && _cursor.isNull(_cursorIndexOfBillingZipCode) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfJobName) && _cursor.isNull(_cursorIndexOfIsFrozen) && _cursor.isNull(_cursorIndexOfJobNumber) && _cursor.isNull(_cursorIndexOfWorkStatus) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfLastSync) && _cursor.isNull(_cursorIndexOfNotes) && _cursor.isNull(_cursorIndexOfIsPayed) && _cursor.isNull(_cursorIndexOfPaymentStatus) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfSecondaryPhone) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfZipCode) && _cursor.isNull(_cursorIndexOfInsurance) && _cursor.isNull(_cursorIndexOfClaimNumber) && _cursor.isNull(_cursorIndexOfClaimPhone) && _cursor.isNull(_cursorIndexOfAdjustorName) && _cursor.isNull(_cursorIndexOfAdjustorPhone) && _cursor.isNull(_cursorIndexOfAdjustorEmail) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfLostReason) && _cursor.isNull(_cursorIndexOfIsLost) && _cursor.isNull(_cursorIndexOfGoogleCalendarId) && _cursor.isNull(_cursorIndexOfJobOwner) && _cursor.isNull(_cursorIndexOfCountryName))) {
              _tmpCustomer = new Customer();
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
  public l_2<List<Customer>> searchCustomersQuick(final String nameFilter) {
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
    return RxRoom.a(__db, false, new String[] {"CustomerTable"}, new Callable<List<Customer>>() {
      @Override
      public List<Customer> call() throws Exception {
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
          final List<Customer> _result = new ArrayList<Customer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Customer _item;
            _item = new Customer();
            // Unlike the product search, each row always produces a Customer, since every row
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

}
