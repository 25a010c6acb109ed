package org.peltaren.core.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.CustomerStats;
import org.peltaren.core.model.ProductSearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// Room data access for customers: duplicate lookups, project counts, lost status updates
// and job owner searches.
public final class CustomerDaoImpl implements CustomerDao {
    private final RoomDatabase __db;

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
    public io.reactivex.l_2<List<ProductSearchResult>> searchCustomersByJobOwner(final String jobOwner) {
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
        return RxRoom.a(__db, false, new String[]{"Estimate","CustomerTable"}, new Callable<List<ProductSearchResult>>() {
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
}
