package org.peltaren.core.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.l_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.peltaren.core.database.Converters;
import org.peltaren.core.model.Customer;
import org.peltaren.core.model.CustomerListItem;

/**
 * This is the Room-backed customer DAO. Its reactive queries keep their bound statement until the
 * callable is finalized, while one-shot calls release it right away.
 */
public final class CustomerDaoImpl implements CustomerDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGoogleCalendarId;

  /**
   * This returns list items for customers that have at least one product and a first or last name
   * matching the query. Each item carries the joined product types and a count of estimates with
   * new approvals or prices.
   */
  @Override
  public l_2<List<CustomerListItem>> searchCustomersWithProducts(final String query) {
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
    return RxRoom.a(__db, false, new String[] {"CustomerProductTable","Estimate","CustomerTable"}, new Callable<List<CustomerListItem>>() {
      @Override
      public List<CustomerListItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.c(_cursor, "_id");
          final int _cursorIndexOfAddress = CursorUtil.c(_cursor, "address");
          final int _cursorIndexOfSecondAddress = CursorUtil.c(_cursor, "second_address");
          final int _cursorIndexOfBillingAddress = CursorUtil.c(_cursor, "billing_address");
          final int _cursorIndexOfBillingSecondAddress = CursorUtil.c(_cursor, "billing_second_address");
          final int _cursorIndexOfBillingCity = CursorUtil.c(_cursor, "billing_city");
          final int _cursorIndexOfBillingState = CursorUtil.c(_cursor, "billing_state");
          final int _cursorIndexOfBillingCountryName = CursorUtil.c(_cursor, "billing_country");
          final int _cursorIndexOfBillingZip = CursorUtil.c(_cursor, "billing_zip_code");
          final int _cursorIndexOfCity = CursorUtil.c(_cursor, "city");
          final int _cursorIndexOfDate = CursorUtil.c(_cursor, "date");
          final int _cursorIndexOfEmail = CursorUtil.c(_cursor, "email");
          final int _cursorIndexOfFirstName = CursorUtil.c(_cursor, "first_name");
          final int _cursorIndexOfJobName = CursorUtil.c(_cursor, "job_name");
          final int _cursorIndexOfFrozen = CursorUtil.c(_cursor, "is_frozen");
          final int _cursorIndexOfJobNumber = CursorUtil.c(_cursor, "job_number");
          final int _cursorIndexOfWorkStatus = CursorUtil.c(_cursor, "work_status");
          final int _cursorIndexOfLastName = CursorUtil.c(_cursor, "last_name");
          final int _cursorIndexOfLastSync = CursorUtil.c(_cursor, "last_sync");
          final int _cursorIndexOfNotes = CursorUtil.c(_cursor, "notes");
          final int _cursorIndexOfIsPayed = CursorUtil.c(_cursor, "is_payed");
          final int _cursorIndexOfPaymentStatus = CursorUtil.c(_cursor, "payment_status");
          final int _cursorIndexOfPhone = CursorUtil.c(_cursor, "phone");
          final int _cursorIndexOfSecondPhone = CursorUtil.c(_cursor, "secondary_phone");
          final int _cursorIndexOfPrice = CursorUtil.c(_cursor, "price");
          final int _cursorIndexOfState = CursorUtil.c(_cursor, "state");
          final int _cursorIndexOfZip = CursorUtil.c(_cursor, "zip_code");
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
          // Getting the row count first sizes the list in advance. An empty result gives an empty
          // list, never null.
          final List<CustomerListItem> _result = new ArrayList<CustomerListItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CustomerListItem _item;
            final Customer _tmpCustomer;
            final boolean _tmp_1;
            // The customer is set to null only when every one of its columns is null. One non-null
            // column is enough to build it, and any column that is null in that case is read with
            // its cursor default.
            _tmp_1 = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfSecondAddress) && _cursor.isNull(_cursorIndexOfBillingAddress) && _cursor.isNull(_cursorIndexOfBillingSecondAddress) && _cursor.isNull(_cursorIndexOfBillingCity) && _cursor.isNull(_cursorIndexOfBillingState) && _cursor.isNull(_cursorIndexOfBillingCountryName) && _cursor.isNull(_cursorIndexOfBillingZip) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfJobName) && _cursor.isNull(_cursorIndexOfFrozen) && _cursor.isNull(_cursorIndexOfJobNumber) && _cursor.isNull(_cursorIndexOfWorkStatus) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfLastSync) && _cursor.isNull(_cursorIndexOfNotes) && _cursor.isNull(_cursorIndexOfIsPayed) && _cursor.isNull(_cursorIndexOfPaymentStatus) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfSecondPhone) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfZip) && _cursor.isNull(_cursorIndexOfInsurance) && _cursor.isNull(_cursorIndexOfClaimNumber) && _cursor.isNull(_cursorIndexOfClaimPhone) && _cursor.isNull(_cursorIndexOfAdjustorName) && _cursor.isNull(_cursorIndexOfAdjustorPhone) && _cursor.isNull(_cursorIndexOfAdjustorEmail) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfLostReason) && _cursor.isNull(_cursorIndexOfIsLost) && _cursor.isNull(_cursorIndexOfGoogleCalendarId) && _cursor.isNull(_cursorIndexOfJobOwner) && _cursor.isNull(_cursorIndexOfCountryName);
            if (_tmp_1) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = new Customer();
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
              final Date _tmpDate;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfDate);
              _tmpDate = Converters.toDate(_tmp);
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
              _tmpFrozen = Converters.toBoolean(_tmp_2);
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
              final Date _tmpLastSyncDate;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfLastSync);
              _tmpLastSyncDate = Converters.toDate(_tmp_3);
              _tmpCustomer.setLastSync(_tmpLastSyncDate);
              final String _tmpNotes;
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
              _tmpCustomer.setNotes(_tmpNotes);
              final boolean _tmpIsPayed;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsPayed);
              _tmpIsPayed = Converters.toBoolean(_tmp_4);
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
              _tmpIsLost = Converters.toBoolean(_tmp_5);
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
            _item = new CustomerListItem();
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
    __db.b();
    // The shared statement is borrowed here and has to be handed back in the finally block, so the
    // next caller gets it unbound.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGoogleCalendarId.a();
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
    __db.c();
    try {
      _stmt.z();
      __db.A();
    } finally {
      __db.i();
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
    __db.b();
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
  public l_2<Integer> observeCustomerCount() {
    final String _sql = "select count(_id) from CustomerTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.a(__db, false, new String[] {"CustomerTable"}, new Callable<Integer>() {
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
  public l_2<List<CustomerListItem>> searchCustomersByDistance(final String query,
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
    return RxRoom.a(__db, false, new String[] {"Estimate","CustomerTable"}, new Callable<List<CustomerListItem>>() {
      @Override
      public List<CustomerListItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.c(_cursor, "_id");
          final int _cursorIndexOfAddress = CursorUtil.c(_cursor, "address");
          final int _cursorIndexOfSecondAddress = CursorUtil.c(_cursor, "second_address");
          final int _cursorIndexOfBillingAddress = CursorUtil.c(_cursor, "billing_address");
          final int _cursorIndexOfBillingSecondAddress = CursorUtil.c(_cursor, "billing_second_address");
          final int _cursorIndexOfBillingCity = CursorUtil.c(_cursor, "billing_city");
          final int _cursorIndexOfBillingState = CursorUtil.c(_cursor, "billing_state");
          final int _cursorIndexOfBillingCountryName = CursorUtil.c(_cursor, "billing_country");
          final int _cursorIndexOfBillingZip = CursorUtil.c(_cursor, "billing_zip_code");
          final int _cursorIndexOfCity = CursorUtil.c(_cursor, "city");
          final int _cursorIndexOfDate = CursorUtil.c(_cursor, "date");
          final int _cursorIndexOfEmail = CursorUtil.c(_cursor, "email");
          final int _cursorIndexOfFirstName = CursorUtil.c(_cursor, "first_name");
          final int _cursorIndexOfJobName = CursorUtil.c(_cursor, "job_name");
          final int _cursorIndexOfFrozen = CursorUtil.c(_cursor, "is_frozen");
          final int _cursorIndexOfJobNumber = CursorUtil.c(_cursor, "job_number");
          final int _cursorIndexOfWorkStatus = CursorUtil.c(_cursor, "work_status");
          final int _cursorIndexOfLastName = CursorUtil.c(_cursor, "last_name");
          final int _cursorIndexOfLastSync = CursorUtil.c(_cursor, "last_sync");
          final int _cursorIndexOfNotes = CursorUtil.c(_cursor, "notes");
          final int _cursorIndexOfIsPayed = CursorUtil.c(_cursor, "is_payed");
          final int _cursorIndexOfPaymentStatus = CursorUtil.c(_cursor, "payment_status");
          final int _cursorIndexOfPhone = CursorUtil.c(_cursor, "phone");
          final int _cursorIndexOfSecondPhone = CursorUtil.c(_cursor, "secondary_phone");
          final int _cursorIndexOfPrice = CursorUtil.c(_cursor, "price");
          final int _cursorIndexOfState = CursorUtil.c(_cursor, "state");
          final int _cursorIndexOfZip = CursorUtil.c(_cursor, "zip_code");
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
          final int _cursorIndexOfDistanceSquare = CursorUtil.c(_cursor, "distance_square");
          // The list is sized from the row count, so no match gives an empty list.
          final List<CustomerListItem> _result = new ArrayList<CustomerListItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CustomerListItem _item;
            final Customer _tmpCustomer;
            final boolean _tmp_1;
            // This follows the same rule as the product search: the customer is null only when all
            // of its columns are null.
            _tmp_1 = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfSecondAddress) && _cursor.isNull(_cursorIndexOfBillingAddress) && _cursor.isNull(_cursorIndexOfBillingSecondAddress) && _cursor.isNull(_cursorIndexOfBillingCity) && _cursor.isNull(_cursorIndexOfBillingState) && _cursor.isNull(_cursorIndexOfBillingCountryName) && _cursor.isNull(_cursorIndexOfBillingZip) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfJobName) && _cursor.isNull(_cursorIndexOfFrozen) && _cursor.isNull(_cursorIndexOfJobNumber) && _cursor.isNull(_cursorIndexOfWorkStatus) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfLastSync) && _cursor.isNull(_cursorIndexOfNotes) && _cursor.isNull(_cursorIndexOfIsPayed) && _cursor.isNull(_cursorIndexOfPaymentStatus) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfSecondPhone) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfZip) && _cursor.isNull(_cursorIndexOfInsurance) && _cursor.isNull(_cursorIndexOfClaimNumber) && _cursor.isNull(_cursorIndexOfClaimPhone) && _cursor.isNull(_cursorIndexOfAdjustorName) && _cursor.isNull(_cursorIndexOfAdjustorPhone) && _cursor.isNull(_cursorIndexOfAdjustorEmail) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfLostReason) && _cursor.isNull(_cursorIndexOfIsLost) && _cursor.isNull(_cursorIndexOfGoogleCalendarId) && _cursor.isNull(_cursorIndexOfJobOwner) && _cursor.isNull(_cursorIndexOfCountryName);
            if (_tmp_1) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = new Customer();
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
              final Date _tmpDate;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfDate);
              _tmpDate = Converters.toDate(_tmp);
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
              _tmpFrozen = Converters.toBoolean(_tmp_2);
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
              final Date _tmpLastSyncDate;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfLastSync);
              _tmpLastSyncDate = Converters.toDate(_tmp_3);
              _tmpCustomer.setLastSync(_tmpLastSyncDate);
              final String _tmpNotes;
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
              _tmpCustomer.setNotes(_tmpNotes);
              final boolean _tmpIsPayed;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsPayed);
              _tmpIsPayed = Converters.toBoolean(_tmp_4);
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
              _tmpIsLost = Converters.toBoolean(_tmp_5);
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
            _item = new CustomerListItem();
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
}
