package org.peltaren.core.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.l_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.peltaren.core.database.Converters;
import org.peltaren.core.model.Customer;
import org.peltaren.core.model.SearchResult;

/**
 * Room DAO for CustomerTable. Read queries bind their arguments before any work runs; the two
 * observe methods return streams that re-run the query whenever one of the listed tables changes.
 */
public final class CustomerDaoImpl implements CustomerDao {
  private final RoomDatabase __db;
  private final SharedSQLiteStatement __insertionAdapterOfUpdateJobOwner;

  @Override
  public l_2<List<SearchResult>> searchCustomersSorted(final String nameFilter,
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
    return RxRoom.a(__db, false, new String[]{"Estimate", "CustomerTable"}, new Callable<List<SearchResult>>() {
      @Override
      public List<SearchResult> call() throws Exception {
        // The statement is shared by every re-run of this callable. That is why it is released
        // only in finalize and not after each query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // These lookups go through the variant that expects the column to exist in the fixed
          // query above. The mapping below therefore reads every index without a -1 check.
          final int _cursorIndexOf_id = CursorUtil.c(_cursor, "_id");
          final int _cursorIndexOf_address = CursorUtil.c(_cursor, "address");
          final int _cursorIndexOf_secondAddress = CursorUtil.c(_cursor, "second_address");
          final int _cursorIndexOf_billingAddress = CursorUtil.c(_cursor, "billing_address");
          final int _cursorIndexOf_billingSecondAddress = CursorUtil.c(_cursor, "billing_second_address");
          final int _cursorIndexOf_billingCity = CursorUtil.c(_cursor, "billing_city");
          final int _cursorIndexOf_billingState = CursorUtil.c(_cursor, "billing_state");
          final int _cursorIndexOf_billingCountry = CursorUtil.c(_cursor, "billing_country");
          final int _cursorIndexOf_billingZipCode = CursorUtil.c(_cursor, "billing_zip_code");
          final int _cursorIndexOf_city = CursorUtil.c(_cursor, "city");
          final int _cursorIndexOf_date = CursorUtil.c(_cursor, "date");
          final int _cursorIndexOf_email = CursorUtil.c(_cursor, "email");
          final int _cursorIndexOf_firstName = CursorUtil.c(_cursor, "first_name");
          final int _cursorIndexOf_jobName = CursorUtil.c(_cursor, "job_name");
          final int _cursorIndexOf_isFrozen = CursorUtil.c(_cursor, "is_frozen");
          final int _cursorIndexOf_jobNumber = CursorUtil.c(_cursor, "job_number");
          final int _cursorIndexOf_workStatus = CursorUtil.c(_cursor, "work_status");
          final int _cursorIndexOf_lastName = CursorUtil.c(_cursor, "last_name");
          final int _cursorIndexOf_lastSync = CursorUtil.c(_cursor, "last_sync");
          final int _cursorIndexOf_notes = CursorUtil.c(_cursor, "notes");
          final int _cursorIndexOf_isPayed = CursorUtil.c(_cursor, "is_payed");
          final int _cursorIndexOf_paymentStatus = CursorUtil.c(_cursor, "payment_status");
          final int _cursorIndexOf_phone = CursorUtil.c(_cursor, "phone");
          final int _cursorIndexOf_secondaryPhone = CursorUtil.c(_cursor, "secondary_phone");
          final int _cursorIndexOf_price = CursorUtil.c(_cursor, "price");
          final int _cursorIndexOf_state = CursorUtil.c(_cursor, "state");
          final int _cursorIndexOf_zipCode = CursorUtil.c(_cursor, "zip_code");
          final int _cursorIndexOf_insurance = CursorUtil.c(_cursor, "insurance");
          final int _cursorIndexOf_claimNumber = CursorUtil.c(_cursor, "claim_number");
          final int _cursorIndexOf_claimPhone = CursorUtil.c(_cursor, "claim_phone");
          final int _cursorIndexOf_adjustorName = CursorUtil.c(_cursor, "adjustor_name");
          final int _cursorIndexOf_adjustorPhone = CursorUtil.c(_cursor, "adjustor_phone");
          final int _cursorIndexOf_adjustorEmail = CursorUtil.c(_cursor, "adjustor_email");
          final int _cursorIndexOf_latitude = CursorUtil.c(_cursor, "latitude");
          final int _cursorIndexOf_longitude = CursorUtil.c(_cursor, "longitude");
          final int _cursorIndexOf_lostReason = CursorUtil.c(_cursor, "lost_reason");
          final int _cursorIndexOf_isLost = CursorUtil.c(_cursor, "is_lost");
          final int _cursorIndexOf_googleCalendarId = CursorUtil.c(_cursor, "google_calendar_id");
          final int _cursorIndexOf_jobOwner = CursorUtil.c(_cursor, "job_owner");
          final int _cursorIndexOf_countryName = CursorUtil.c(_cursor, "country_name");
          final int _cursorIndexOf_notificationsCount = CursorUtil.c(_cursor, "notifications_count");
          // The list is sized to the row count, so an empty result gives an empty list, never
          // null.
          final List<SearchResult> _result = new ArrayList<SearchResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Customer _item;
            // A Customer is built unless every one of its columns is null. Since _id is the
            // primary key it is normally non-null, so this null branch is mostly theoretical for
            // this query.
            if (_cursor.isNull(_cursorIndexOf_id) && _cursor.isNull(_cursorIndexOf_address) && _cursor.isNull(_cursorIndexOf_secondAddress) && _cursor.isNull(_cursorIndexOf_billingAddress) && _cursor.isNull(_cursorIndexOf_billingSecondAddress) && _cursor.isNull(_cursorIndexOf_billingCity) && _cursor.isNull(_cursorIndexOf_billingState) && _cursor.isNull(_cursorIndexOf_billingCountry) && _cursor.isNull(_cursorIndexOf_billingZipCode) && _cursor.isNull(_cursorIndexOf_city) && _cursor.isNull(_cursorIndexOf_date) && _cursor.isNull(_cursorIndexOf_email) && _cursor.isNull(_cursorIndexOf_firstName) && _cursor.isNull(_cursorIndexOf_jobName) && _cursor.isNull(_cursorIndexOf_isFrozen) && _cursor.isNull(_cursorIndexOf_jobNumber) && _cursor.isNull(_cursorIndexOf_workStatus) && _cursor.isNull(_cursorIndexOf_lastName) && _cursor.isNull(_cursorIndexOf_lastSync) && _cursor.isNull(_cursorIndexOf_notes) && _cursor.isNull(_cursorIndexOf_isPayed) && _cursor.isNull(_cursorIndexOf_paymentStatus) && _cursor.isNull(_cursorIndexOf_phone) && _cursor.isNull(_cursorIndexOf_secondaryPhone) && _cursor.isNull(_cursorIndexOf_price) && _cursor.isNull(_cursorIndexOf_state) && _cursor.isNull(_cursorIndexOf_zipCode) && _cursor.isNull(_cursorIndexOf_insurance) && _cursor.isNull(_cursorIndexOf_claimNumber) && _cursor.isNull(_cursorIndexOf_claimPhone) && _cursor.isNull(_cursorIndexOf_adjustorName) && _cursor.isNull(_cursorIndexOf_adjustorPhone) && _cursor.isNull(_cursorIndexOf_adjustorEmail) && _cursor.isNull(_cursorIndexOf_latitude) && _cursor.isNull(_cursorIndexOf_longitude) && _cursor.isNull(_cursorIndexOf_lostReason) && _cursor.isNull(_cursorIndexOf_isLost) && _cursor.isNull(_cursorIndexOf_googleCalendarId) && _cursor.isNull(_cursorIndexOf_jobOwner) && _cursor.isNull(_cursorIndexOf_countryName)) {
              _item = null;
            } else {
              _item = new Customer();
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
              _item.setDate(Converters.toDate(_cursor.getString(_cursorIndexOf_date)));
              _item.setEmail(_cursor.getString(_cursorIndexOf_email));
              _item.setFirstName(_cursor.getString(_cursorIndexOf_firstName));
              _item.setJobName(_cursor.getString(_cursorIndexOf_jobName));
              _item.setFrozen(Converters.toBoolean(_cursor.getInt(_cursorIndexOf_isFrozen)));
              _item.setJobNumber(_cursor.getString(_cursorIndexOf_jobNumber));
              _item.setWorkStatus(_cursor.getInt(_cursorIndexOf_workStatus));
              _item.setLastName(_cursor.getString(_cursorIndexOf_lastName));
              _item.setLastSync(Converters.toDate(_cursor.getString(_cursorIndexOf_lastSync)));
              _item.setNotes(_cursor.getString(_cursorIndexOf_notes));
              _item.setPayed(Converters.toBoolean(_cursor.getInt(_cursorIndexOf_isPayed)));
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
              _item.setLost(Converters.toBoolean(_cursor.getInt(_cursorIndexOf_isLost)));
              _item.setGoogleCalendarId(_cursor.getString(_cursorIndexOf_googleCalendarId));
              _item.setJobOwner(_cursor.getString(_cursorIndexOf_jobOwner));
              _item.setCountryName(_cursor.getString(_cursorIndexOf_countryName));
            }
            final SearchResult _item_1;
            // Every row yields a SearchResult even when its customer is null, so the list size
            // always equals the row count.
            _item_1 = new SearchResult();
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
    __db.b();
    final SupportSQLiteStatement _stmt = __insertionAdapterOfUpdateJobOwner.a();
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
    __db.c();
    try {
      _stmt.z();
      __db.A();
    } finally {
      __db.i();
      // The statement goes back to the shared holder only after the transaction ends, so another
      // caller cannot reuse it mid-update.
      __insertionAdapterOfUpdateJobOwner.release(_stmt);
    }
  }

  /**
   * Maps an arbitrary caller-built query to SearchResult rows. The query may select any subset of
   * the known columns, and any column it omits is simply left unset.
   */
  @Override
  public l_2<List<SearchResult>> observeCustomers(final SupportSQLiteQuery _sql) {
    // The observed tables are fixed here, not derived from _sql. A caller query that reads some
    // other table will not re-emit when that table changes.
    return RxRoom.a(__db, false, new String[]{"CustomerTable","TaskTable","CustomerProductTable","PropertyPhotoTable","MeasureTable","Inspection"}, new Callable<List<SearchResult>>() {
      @Override
      public List<SearchResult> call() throws Exception {
        // The raw query is not released here; this method only borrows it from the caller.
        final Cursor _cursor = DBUtil.query(__db, _sql, false, null);
        try {
          // These lookups use the variant that can return -1 for a column the query lacks. Every
          // read below is therefore guarded by an index check.
          final int _cursorIndexOf_id = CursorUtil.b(_cursor, "_id");
          final int _cursorIndexOf_address = CursorUtil.b(_cursor, "address");
          final int _cursorIndexOf_secondAddress = CursorUtil.b(_cursor, "second_address");
          final int _cursorIndexOf_billingAddress = CursorUtil.b(_cursor, "billing_address");
          final int _cursorIndexOf_billingSecondAddress = CursorUtil.b(_cursor, "billing_second_address");
          final int _cursorIndexOf_billingCity = CursorUtil.b(_cursor, "billing_city");
          final int _cursorIndexOf_billingState = CursorUtil.b(_cursor, "billing_state");
          final int _cursorIndexOf_billingCountry = CursorUtil.b(_cursor, "billing_country");
          final int _cursorIndexOf_billingZipCode = CursorUtil.b(_cursor, "billing_zip_code");
          final int _cursorIndexOf_city = CursorUtil.b(_cursor, "city");
          final int _cursorIndexOf_date = CursorUtil.b(_cursor, "date");
          final int _cursorIndexOf_email = CursorUtil.b(_cursor, "email");
          final int _cursorIndexOf_firstName = CursorUtil.b(_cursor, "first_name");
          final int _cursorIndexOf_jobName = CursorUtil.b(_cursor, "job_name");
          final int _cursorIndexOf_isFrozen = CursorUtil.b(_cursor, "is_frozen");
          final int _cursorIndexOf_jobNumber = CursorUtil.b(_cursor, "job_number");
          final int _cursorIndexOf_workStatus = CursorUtil.b(_cursor, "work_status");
          final int _cursorIndexOf_lastName = CursorUtil.b(_cursor, "last_name");
          final int _cursorIndexOf_lastSync = CursorUtil.b(_cursor, "last_sync");
          final int _cursorIndexOf_notes = CursorUtil.b(_cursor, "notes");
          final int _cursorIndexOf_isPayed = CursorUtil.b(_cursor, "is_payed");
          final int _cursorIndexOf_paymentStatus = CursorUtil.b(_cursor, "payment_status");
          final int _cursorIndexOf_phone = CursorUtil.b(_cursor, "phone");
          final int _cursorIndexOf_secondaryPhone = CursorUtil.b(_cursor, "secondary_phone");
          final int _cursorIndexOf_price = CursorUtil.b(_cursor, "price");
          final int _cursorIndexOf_state = CursorUtil.b(_cursor, "state");
          final int _cursorIndexOf_zipCode = CursorUtil.b(_cursor, "zip_code");
          final int _cursorIndexOf_insurance = CursorUtil.b(_cursor, "insurance");
          final int _cursorIndexOf_claimNumber = CursorUtil.b(_cursor, "claim_number");
          final int _cursorIndexOf_claimPhone = CursorUtil.b(_cursor, "claim_phone");
          final int _cursorIndexOf_adjustorName = CursorUtil.b(_cursor, "adjustor_name");
          final int _cursorIndexOf_adjustorPhone = CursorUtil.b(_cursor, "adjustor_phone");
          final int _cursorIndexOf_adjustorEmail = CursorUtil.b(_cursor, "adjustor_email");
          final int _cursorIndexOf_latitude = CursorUtil.b(_cursor, "latitude");
          final int _cursorIndexOf_longitude = CursorUtil.b(_cursor, "longitude");
          final int _cursorIndexOf_lostReason = CursorUtil.b(_cursor, "lost_reason");
          final int _cursorIndexOf_isLost = CursorUtil.b(_cursor, "is_lost");
          final int _cursorIndexOf_googleCalendarId = CursorUtil.b(_cursor, "google_calendar_id");
          final int _cursorIndexOf_jobOwner = CursorUtil.b(_cursor, "job_owner");
          final int _cursorIndexOf_countryName = CursorUtil.b(_cursor, "country_name");
          final int _cursorIndexOf_productType = CursorUtil.b(_cursor, "product_type");
          final int _cursorIndexOf_notificationsCount = CursorUtil.b(_cursor, "notifications_count");
          final int _cursorIndexOf_distanceSquare = CursorUtil.b(_cursor, "distance_square");
          // The list is sized to the row count, so a query with no rows yields an empty list
          // rather than null.
          final List<SearchResult> _result = new ArrayList<SearchResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Customer _item;
            // No customer when each of its columns is missing from the query or null
            if ((_cursorIndexOf_id == -1 || _cursor.isNull(_cursorIndexOf_id)) && (_cursorIndexOf_address == -1 || _cursor.isNull(_cursorIndexOf_address)) && (_cursorIndexOf_secondAddress == -1 || _cursor.isNull(_cursorIndexOf_secondAddress)) && (_cursorIndexOf_billingAddress == -1 || _cursor.isNull(_cursorIndexOf_billingAddress)) && (_cursorIndexOf_billingSecondAddress == -1 || _cursor.isNull(_cursorIndexOf_billingSecondAddress)) && (_cursorIndexOf_billingCity == -1 || _cursor.isNull(_cursorIndexOf_billingCity)) && (_cursorIndexOf_billingState == -1 || _cursor.isNull(_cursorIndexOf_billingState)) && (_cursorIndexOf_billingCountry == -1 || _cursor.isNull(_cursorIndexOf_billingCountry)) && (_cursorIndexOf_billingZipCode == -1 || _cursor.isNull(_cursorIndexOf_billingZipCode)) && (_cursorIndexOf_city == -1 || _cursor.isNull(_cursorIndexOf_city)) && (_cursorIndexOf_date == -1 || _cursor.isNull(_cursorIndexOf_date)) && (_cursorIndexOf_email == -1 || _cursor.isNull(_cursorIndexOf_email)) && (_cursorIndexOf_firstName == -1 || _cursor.isNull(_cursorIndexOf_firstName)) && (_cursorIndexOf_jobName == -1 || _cursor.isNull(_cursorIndexOf_jobName)) && (_cursorIndexOf_isFrozen == -1 || _cursor.isNull(_cursorIndexOf_isFrozen)) && (_cursorIndexOf_jobNumber == -1 || _cursor.isNull(_cursorIndexOf_jobNumber)) && (_cursorIndexOf_workStatus == -1 || _cursor.isNull(_cursorIndexOf_workStatus)) && (_cursorIndexOf_lastName == -1 || _cursor.isNull(_cursorIndexOf_lastName)) && (_cursorIndexOf_lastSync == -1 || _cursor.isNull(_cursorIndexOf_lastSync)) && (_cursorIndexOf_notes == -1 || _cursor.isNull(_cursorIndexOf_notes)) && (_cursorIndexOf_isPayed == -1 || _cursor.isNull(_cursorIndexOf_isPayed)) && (_cursorIndexOf_paymentStatus == -1 || _cursor.isNull(_cursorIndexOf_paymentStatus)) && (_cursorIndexOf_phone == -1 || _cursor.isNull(_cursorIndexOf_phone)) && (_cursorIndexOf_secondaryPhone == -1 || _cursor.isNull(_cursorIndexOf_secondaryPhone)) && (_cursorIndexOf_price == -1 || _cursor.isNull(_cursorIndexOf_price)) && (_cursorIndexOf_state == -1 || _cursor.isNull(_cursorIndexOf_state)) && (_cursorIndexOf_zipCode == -1 || _cursor.isNull(_cursorIndexOf_zipCode)) && (_cursorIndexOf_insurance == -1 || _cursor.isNull(_cursorIndexOf_insurance)) && (_cursorIndexOf_claimNumber == -1 || _cursor.isNull(_cursorIndexOf_claimNumber)) && (_cursorIndexOf_claimPhone == -1 || _cursor.isNull(_cursorIndexOf_claimPhone)) && (_cursorIndexOf_adjustorName == -1 || _cursor.isNull(_cursorIndexOf_adjustorName)) && (_cursorIndexOf_adjustorPhone == -1 || _cursor.isNull(_cursorIndexOf_adjustorPhone)) && (_cursorIndexOf_adjustorEmail == -1 || _cursor.isNull(_cursorIndexOf_adjustorEmail)) && (_cursorIndexOf_latitude == -1 || _cursor.isNull(_cursorIndexOf_latitude)) && (_cursorIndexOf_longitude == -1 || _cursor.isNull(_cursorIndexOf_longitude)) && (_cursorIndexOf_lostReason == -1 || _cursor.isNull(_cursorIndexOf_lostReason)) && (_cursorIndexOf_isLost == -1 || _cursor.isNull(_cursorIndexOf_isLost)) && (_cursorIndexOf_googleCalendarId == -1 || _cursor.isNull(_cursorIndexOf_googleCalendarId)) && (_cursorIndexOf_jobOwner == -1 || _cursor.isNull(_cursorIndexOf_jobOwner)) && (_cursorIndexOf_countryName == -1 || _cursor.isNull(_cursorIndexOf_countryName))) {
              _item = null;
            } else {
              _item = new Customer();
              // A column absent from the query leaves that field at the Customer default. A column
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
                _item.setDate(Converters.toDate(_cursor.getString(_cursorIndexOf_date)));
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
                _tmpIsFrozen = Converters.toBoolean(_tmp_2);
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
                _item.setLastSync(Converters.toDate(_cursor.getString(_cursorIndexOf_lastSync)));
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
                _tmpIsPayed = Converters.toBoolean(_tmp_5);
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
                _tmpIsLost = Converters.toBoolean(_tmp_6);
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
            final SearchResult _item_1;
            _item_1 = new SearchResult();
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
            // the SearchResult default.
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
    __db.b();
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
}
