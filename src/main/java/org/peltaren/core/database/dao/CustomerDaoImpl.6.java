package org.peltaren.core.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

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

  private final androidx.room.l_2<Customer2> __insertionAdapterOfCustomer2;

  private final androidx.room.k_2<Customer2> __updateAdapterOfCustomer2;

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
    __db.b();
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
      final int _cursorIndexOfLost = CursorUtil.c(_cursor, "is_lost");
      final int _cursorIndexOfGoogleCalendarId = CursorUtil.c(_cursor, "google_calendar_id");
      final int _cursorIndexOfJobOwner = CursorUtil.c(_cursor, "job_owner");
      final int _cursorIndexOfCountryName = CursorUtil.c(_cursor, "country_name");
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
  public l_2<List<ProductSearchResult>> searchCustomersByStatuses(final String name,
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
          final int _cursorIndexOfLost = CursorUtil.c(_cursor, "is_lost");
          final int _cursorIndexOfGoogleCalendarId = CursorUtil.c(_cursor, "google_calendar_id");
          final int _cursorIndexOfJobOwner = CursorUtil.c(_cursor, "job_owner");
          final int _cursorIndexOfCountryName = CursorUtil.c(_cursor, "country_name");
          final int _cursorIndexOfNotificationsCount = CursorUtil.c(_cursor, "notifications_count");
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
  public l_2<List<String>> findJobOwners() {
    // Both the NULL and the empty-string checks are needed, because distinct would otherwise
    // return each of them as an owner.
    final String _sql = "select distinct(job_owner) from CustomerTable where job_owner not null "
        + "and job_owner!=''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.a(__db, false, new String[] {"CustomerTable"}, new Callable<List<String>>() {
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
    __db.b();
    __db.c();
    try {
      __updateAdapterOfCustomer2.h(customer);
      // The transaction is marked successful only after the update returns; if it throws, the
      // finally block ends the transaction without committing.
      __db.A();
    } finally {
      __db.i();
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
    __db.b();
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
      final int _cursorIndexOfLost = CursorUtil.c(_cursor, "is_lost");
      final int _cursorIndexOfGoogleCalendarId = CursorUtil.c(_cursor, "google_calendar_id");
      final int _cursorIndexOfJobOwner = CursorUtil.c(_cursor, "job_owner");
      final int _cursorIndexOfCountryName = CursorUtil.c(_cursor, "country_name");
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
}
