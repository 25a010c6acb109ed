package org.peltaren.core.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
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

/*
 * Room data access for customers: searches customers by name or e-mail, lists them sorted by
 * date together with their estimate notification counts, and inserts and deletes them.
 */
public final class CustomerDaoImpl implements CustomerDao {
  /**
   * Every query and write in this class runs against this database.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insertCustomer.
   */
  private final EntityInsertionAdapter<Customer2> __insertionAdapterOfCustomer2;

  /**
   * Used only by deleteCustomer.
   */
  private final EntityDeletionOrUpdateAdapter<Customer2> __deletionAdapterOfCustomer2;

  @Override
  public io.reactivex.l_2<List<Customer2>> searchCustomersByNameLimited(final String query,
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
    return RxRoom.a(__db, false, new String[]{"CustomerTable"}, new Callable<List<Customer2>>() {
      public List<Customer2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once before the loop, not once per row. The per-row
          // reads below depend on these indexes staying valid for this cursor.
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
          final int _cursorIndexOfFrozen = CursorUtil.c(_cursor, "is_frozen");
          final int _cursorIndexOfJobNumber = CursorUtil.c(_cursor, "job_number");
          final int _cursorIndexOfWorkStatus = CursorUtil.c(_cursor, "work_status");
          final int _cursorIndexOfLastName = CursorUtil.c(_cursor, "last_name");
          final int _cursorIndexOfLastSync = CursorUtil.c(_cursor, "last_sync");
          final int _cursorIndexOfNotes = CursorUtil.c(_cursor, "notes");
          final int _cursorIndexOfPayed = CursorUtil.c(_cursor, "is_payed");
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
    __db.b();
    __db.c();
    // __db.A() runs only after the adapter call returns normally. __db.i() in finally runs on both
    // success and failure, so this order must be kept.
    try {
      long _result = __insertionAdapterOfCustomer2.k(customer2);
      __db.A();
      return _result;
    } finally {
      __db.i();
    }
  }

  /**
   * Removes the given customer through the deletion adapter.
   */
  @Override
  public void deleteCustomer(final Customer2 customer2) {
    __db.b();
    __db.c();
    // As in insertCustomer, __db.A() is reached only if the delete does not throw, while __db.i()
    // always runs.
    try {
      __deletionAdapterOfCustomer2.handle(customer2);
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public io.reactivex.l_2<List<ProductSearchResult>> searchCustomersSortedByDate(final String query,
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
    return RxRoom.a(__db, false, new String[]{"Estimate","CustomerTable"}, new Callable<List<ProductSearchResult>>() {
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
          final int _cursorIndexOfFrozen = CursorUtil.c(_cursor, "is_frozen");
          final int _cursorIndexOfJobNumber = CursorUtil.c(_cursor, "job_number");
          final int _cursorIndexOfWorkStatus = CursorUtil.c(_cursor, "work_status");
          final int _cursorIndexOfLastName = CursorUtil.c(_cursor, "last_name");
          final int _cursorIndexOfLastSync = CursorUtil.c(_cursor, "last_sync");
          final int _cursorIndexOfNotes = CursorUtil.c(_cursor, "notes");
          final int _cursorIndexOfPayed = CursorUtil.c(_cursor, "is_payed");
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
}
