package org.peltaren.core.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import io.reactivex.l_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Client;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.ProductSearchResult;

// Read queries for customers: lookup by id, Google Calendar id lookup, name search,
// product-type search and proximity search.
public final class CustomerDaoImpl implements CustomerDao {
    private final RoomDatabase database;

    /**
     * The stream re-queries the customer whenever CustomerTable changes.
     */
    @Override
    public l_2<Customer2> observeCustomerById(int id) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from CustomerTable where _id=?", 1);
        statement.bindLong(1, id);
        return RxRoom.a(database, false, new String[] {"CustomerTable"}, new Callable<Customer2>() {
            @Override
            public Customer2 call() throws Exception {
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int columnIndexOfId = CursorUtil.c(cursor, "_id");
                    int columnIndexOfAddress = CursorUtil.c(cursor, "address");
                    int columnIndexOfSecondAddress = CursorUtil.c(cursor, "second_address");
                    int columnIndexOfBillingAddress = CursorUtil.c(cursor, "billing_address");
                    int columnIndexOfBillingSecondAddress = CursorUtil.c(cursor, "billing_second_address");
                    int columnIndexOfBillingCity = CursorUtil.c(cursor, "billing_city");
                    int columnIndexOfBillingState = CursorUtil.c(cursor, "billing_state");
                    int columnIndexOfBillingCountry = CursorUtil.c(cursor, "billing_country");
                    int columnIndexOfBillingZipCode = CursorUtil.c(cursor, "billing_zip_code");
                    int columnIndexOfCity = CursorUtil.c(cursor, "city");
                    int columnIndexOfDate = CursorUtil.c(cursor, "date");
                    int columnIndexOfEmail = CursorUtil.c(cursor, "email");
                    int columnIndexOfFirstName = CursorUtil.c(cursor, "first_name");
                    int columnIndexOfJobName = CursorUtil.c(cursor, "job_name");
                    int columnIndexOfIsFrozen = CursorUtil.c(cursor, "is_frozen");
                    int columnIndexOfJobNumber = CursorUtil.c(cursor, "job_number");
                    int columnIndexOfWorkStatus = CursorUtil.c(cursor, "work_status");
                    int columnIndexOfLastName = CursorUtil.c(cursor, "last_name");
                    int columnIndexOfLastSync = CursorUtil.c(cursor, "last_sync");
                    int columnIndexOfNotes = CursorUtil.c(cursor, "notes");
                    int columnIndexOfIsPayed = CursorUtil.c(cursor, "is_payed");
                    int columnIndexOfPaymentStatus = CursorUtil.c(cursor, "payment_status");
                    int columnIndexOfPhone = CursorUtil.c(cursor, "phone");
                    int columnIndexOfSecondaryPhone = CursorUtil.c(cursor, "secondary_phone");
                    int columnIndexOfPrice = CursorUtil.c(cursor, "price");
                    int columnIndexOfState = CursorUtil.c(cursor, "state");
                    int columnIndexOfZipCode = CursorUtil.c(cursor, "zip_code");
                    int columnIndexOfInsurance = CursorUtil.c(cursor, "insurance");
                    int columnIndexOfClaimNumber = CursorUtil.c(cursor, "claim_number");
                    int columnIndexOfClaimPhone = CursorUtil.c(cursor, "claim_phone");
                    int columnIndexOfAdjustorName = CursorUtil.c(cursor, "adjustor_name");
                    int columnIndexOfAdjustorPhone = CursorUtil.c(cursor, "adjustor_phone");
                    int columnIndexOfAdjustorEmail = CursorUtil.c(cursor, "adjustor_email");
                    int columnIndexOfLatitude = CursorUtil.c(cursor, "latitude");
                    int columnIndexOfLongitude = CursorUtil.c(cursor, "longitude");
                    int columnIndexOfLostReason = CursorUtil.c(cursor, "lost_reason");
                    int columnIndexOfIsLost = CursorUtil.c(cursor, "is_lost");
                    int columnIndexOfGoogleCalendarId = CursorUtil.c(cursor, "google_calendar_id");
                    int columnIndexOfJobOwner = CursorUtil.c(cursor, "job_owner");
                    int columnIndexOfCountryName = CursorUtil.c(cursor, "country_name");
                    final Customer2 _result;
                    // Only the first row is mapped, since _id selects at most one customer.
                    if(cursor.moveToFirst()) {
                        _result = new Customer2();
                        _result.setId(cursor.getInt(columnIndexOfId));
                        _result.setAddress(cursor.getString(columnIndexOfAddress));
                        _result.setSecondAddress(cursor.getString(columnIndexOfSecondAddress));
                        _result.setBillingAddress(cursor.getString(columnIndexOfBillingAddress));
                        _result.setBillingSecondAddress(cursor.getString(columnIndexOfBillingSecondAddress));
                        _result.setBillingCity(cursor.getString(columnIndexOfBillingCity));
                        _result.setBillingState(cursor.getString(columnIndexOfBillingState));
                        _result.setBillingCountry(cursor.getString(columnIndexOfBillingCountry));
                        _result.setBillingZipCode(cursor.getString(columnIndexOfBillingZipCode));
                        _result.setCity(cursor.getString(columnIndexOfCity));
                        // Dates are stored as strings and converted to Calendar values by the
                        // shared converters. The same conversion applies to last_sync.
                        _result.setDate(DatabaseConverters.stringToCalendar(cursor.getString(columnIndexOfDate)));
                        _result.setEmail(cursor.getString(columnIndexOfEmail));
                        _result.setFirstName(cursor.getString(columnIndexOfFirstName));
                        _result.setJobName(cursor.getString(columnIndexOfJobName));
                        // Flags are stored as integers and mapped to booleans by the shared
                        // converter. is_payed and is_lost are handled the same way.
                        _result.setFrozen(DatabaseConverters.intToBoolean(cursor.getInt(columnIndexOfIsFrozen)));
                        _result.setJobNumber(cursor.getString(columnIndexOfJobNumber));
                        _result.setWorkStatus(cursor.getInt(columnIndexOfWorkStatus));
                        _result.setLastName(cursor.getString(columnIndexOfLastName));
                        _result.setLastSync(DatabaseConverters.stringToCalendar(cursor.getString(columnIndexOfLastSync)));
                        _result.setNotes(cursor.getString(columnIndexOfNotes));
                        _result.setPayed(DatabaseConverters.intToBoolean(cursor.getInt(columnIndexOfIsPayed)));
                        _result.setPaymentStatus(cursor.getString(columnIndexOfPaymentStatus));
                        _result.setPhone(cursor.getString(columnIndexOfPhone));
                        _result.setSecondaryPhone(cursor.getString(columnIndexOfSecondaryPhone));
                        _result.setPrice(cursor.getDouble(columnIndexOfPrice));
                        _result.setState(cursor.getString(columnIndexOfState));
                        _result.setZipCode(cursor.getString(columnIndexOfZipCode));
                        _result.setInsurance(cursor.getString(columnIndexOfInsurance));
                        _result.setClaimNumber(cursor.getString(columnIndexOfClaimNumber));
                        _result.setClaimPhone(cursor.getString(columnIndexOfClaimPhone));
                        _result.setAdjustorName(cursor.getString(columnIndexOfAdjustorName));
                        _result.setAdjustorPhone(cursor.getString(columnIndexOfAdjustorPhone));
                        _result.setAdjustorEmail(cursor.getString(columnIndexOfAdjustorEmail));
                        // Latitude and longitude are held as strings on the model, even though the
                        // nearby search compares them as numbers.
                        _result.setLatitude(cursor.getString(columnIndexOfLatitude));
                        _result.setLongitude(cursor.getString(columnIndexOfLongitude));
                        _result.setLostReason(cursor.getString(columnIndexOfLostReason));
                        _result.setLost(DatabaseConverters.intToBoolean(cursor.getInt(columnIndexOfIsLost)));
                        _result.setGoogleCalendarId(cursor.getString(columnIndexOfGoogleCalendarId));
                        _result.setJobOwner(cursor.getString(columnIndexOfJobOwner));
                        _result.setCountryName(cursor.getString(columnIndexOfCountryName));
                    } else {
                        // A missing customer gives a null result here rather than an empty object.
                        _result = null;
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            // The statement is shared by every re-run of the query while the stream is observed.
            // It is released only when this callable is finalized, so it must not be released
            // after a single call.
            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public String getGoogleCalendarId(int customerId) {
        // Only the single column is selected, so it is read by position 0 rather than by name.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select google_calendar_id from CustomerTable where _id=?", 1);
        statement.bindLong(1, customerId);
        // This is a blocking read on the calling thread, not a stream.
        database.b();
        String _result = null;
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // The method returns null both when no customer has this id and when the customer's
            // calendar id column is null. Callers cannot tell these two cases apart.
            if(cursor.moveToFirst()) {
                if (cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = cursor.getString(0);
                }
            }
        } finally {
            cursor.close();
            // The statement here belongs to a single call, so it is released with the cursor. This
            // differs from the stream queries, which keep their statement for re-runs.
            statement.release();
        }
        return _result;
    }

    @Override
    public l_2<List<Client>> searchCustomerSummaries(String searchQuery) {
        // The name is first and last name joined with a space. In SQLite, concatenating a NULL
        // gives NULL, so a customer missing either part has a null name and sorts first under
        // ascending order.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select _id, first_name || ' ' || last_name as name, city, address, date  from CustomerTable where first_name like ? or last_name like ? order by name", 2);
        // A null query is bound as SQL NULL. "like NULL" is never true, so a null query yields an
        // empty list rather than all customers.
        if (searchQuery == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, searchQuery);
        }
        if (searchQuery == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, searchQuery);
        }
        return RxRoom.a(database, false, new String[] {"CustomerTable"}, new Callable<List<Client>>() {
            @Override
            public List<Client> call() throws Exception {
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int columnIndexOfId = CursorUtil.c(cursor, "_id");
                    int columnIndexOfName = CursorUtil.c(cursor, "name");
                    int columnIndexOfCity = CursorUtil.c(cursor, "city");
                    int columnIndexOfAddress = CursorUtil.c(cursor, "address");
                    int columnIndexOfDate = CursorUtil.c(cursor, "date");
                    // The list is sized from the row count up front. An empty result gives an
                    // empty list, never null.
                    List<Client> _result = new ArrayList<Client>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final Client _item;
                        _item = new Client();
                        _item.setId(cursor.getInt(columnIndexOfId));
                        _item.setName(cursor.getString(columnIndexOfName));
                        _item.setCity(cursor.getString(columnIndexOfCity));
                        _item.setAddress(cursor.getString(columnIndexOfAddress));
                        _item.setDate(DatabaseConverters.stringToCalendar(cursor.getString(columnIndexOfDate)));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public l_2<List<ProductSearchResult>> searchCustomersByProductTypes(String query, List<String> productTypes) {
        // The SQL is built at call time because the number of product-type placeholders depends on
        // the list size.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select ");
        _stringBuilder.append("*");
        // Each row carries two computed columns. product_type joins all of the customer's product
        // types, separated by ", ". notifications_count counts the customer's estimates where
        // new_approval or new_prices is nonzero. Because both are correlated subqueries keyed on
        // CustomerTable._id, every returned customer gets its own values.
        _stringBuilder.append(",(select GROUP_CONCAT(type, ', ') from CustomerProductTable where customer_id=CustomerTable._id) as product_type, (select count(_id) from Estimate where (new_approval!=0 or new_prices!=0) and customer_id=CustomerTable._id) as notifications_count ");
        // Stored product types have the suffix " Manufacturer" removed before they are compared. A
        // stored "Shingle Manufacturer" therefore matches a requested "Shingle". Types are matched
        // exactly otherwise, so the caller must pass the suffix-free form. A customer is included
        // once however many of its products match, because the subquery selects distinct customer
        // ids.
        _stringBuilder.append(" from CustomerTable where _id in (select distinct(customer_id) from CustomerProductTable where replace(type, ' Manufacturer', '') in (");
        final int _inputSize = productTypes.size();
        // One placeholder per product type, followed by two for the name filter.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // The name filter is applied with LIKE and the query text as given. The caller supplies
        // any % or _ wildcards; without them only exact names, matched case-insensitively for
        // ASCII, are returned.
        _stringBuilder.append("))  and (first_name like ");
        _stringBuilder.append("?");
        _stringBuilder.append(" or last_name like ");
        _stringBuilder.append("?");
        _stringBuilder.append(")");
        // Results are ordered by full name, the same key the summary search uses.
        _stringBuilder.append("order by first_name || ' ' || last_name");
        final String _sql = _stringBuilder.toString();
        // The bound-argument count is one slot per product type plus two for the name filter. With
        // three product types the statement takes five arguments: indexes 1 to 3 hold the types,
        // and indexes 4 and 5 both hold the name query. This count must stay in step with the
        // placeholders built above, or binding will target the wrong slots.
        final int _argCount = 1 + _inputSize + 1;
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // A null entry in the list is bound as SQL NULL. It never matches any type because "in"
        // does not match NULL.
        for (String _item : productTypes) {
            if (_item == null) {
                statement.bindNull(_argIndex);
            } else {
                statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The index is set explicitly after the loop, so the name query always lands right after
        // the last product type, even when the list is empty. With no types the query still has an
        // empty "in ()" list, and slots 1 and 2 hold the name query.
        _argIndex = 1 + _inputSize;
        if (query == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, query);
        }
        _argIndex = 1 + _inputSize + 1;
        if (query == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, query);
        }
        // All three tables read by the query are listed here, so the stream re-emits whenever
        // products or estimates change as well as customers. Leaving one out would let
        // product_type or notifications_count go stale.
        return RxRoom.a(database, false, new String[] {"CustomerProductTable","Estimate","CustomerTable"}, new Callable<List<ProductSearchResult>>() {
            @Override
            public List<ProductSearchResult> call() throws Exception {
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int columnIndexOfId = CursorUtil.c(cursor, "_id");
                    int columnIndexOfAddress = CursorUtil.c(cursor, "address");
                    int columnIndexOfSecondAddress = CursorUtil.c(cursor, "second_address");
                    int columnIndexOfBillingAddress = CursorUtil.c(cursor, "billing_address");
                    int columnIndexOfBillingSecondAddress = CursorUtil.c(cursor, "billing_second_address");
                    int columnIndexOfBillingCity = CursorUtil.c(cursor, "billing_city");
                    int columnIndexOfBillingState = CursorUtil.c(cursor, "billing_state");
                    int columnIndexOfBillingCountry = CursorUtil.c(cursor, "billing_country");
                    int columnIndexOfBillingZipCode = CursorUtil.c(cursor, "billing_zip_code");
                    int columnIndexOfCity = CursorUtil.c(cursor, "city");
                    int columnIndexOfDate = CursorUtil.c(cursor, "date");
                    int columnIndexOfEmail = CursorUtil.c(cursor, "email");
                    int columnIndexOfFirstName = CursorUtil.c(cursor, "first_name");
                    int columnIndexOfJobName = CursorUtil.c(cursor, "job_name");
                    int columnIndexOfIsFrozen = CursorUtil.c(cursor, "is_frozen");
                    int columnIndexOfJobNumber = CursorUtil.c(cursor, "job_number");
                    int columnIndexOfWorkStatus = CursorUtil.c(cursor, "work_status");
                    int columnIndexOfLastName = CursorUtil.c(cursor, "last_name");
                    int columnIndexOfLastSync = CursorUtil.c(cursor, "last_sync");
                    int columnIndexOfNotes = CursorUtil.c(cursor, "notes");
                    int columnIndexOfIsPayed = CursorUtil.c(cursor, "is_payed");
                    int columnIndexOfPaymentStatus = CursorUtil.c(cursor, "payment_status");
                    int columnIndexOfPhone = CursorUtil.c(cursor, "phone");
                    int columnIndexOfSecondaryPhone = CursorUtil.c(cursor, "secondary_phone");
                    int columnIndexOfPrice = CursorUtil.c(cursor, "price");
                    int columnIndexOfState = CursorUtil.c(cursor, "state");
                    int columnIndexOfZipCode = CursorUtil.c(cursor, "zip_code");
                    int columnIndexOfInsurance = CursorUtil.c(cursor, "insurance");
                    int columnIndexOfClaimNumber = CursorUtil.c(cursor, "claim_number");
                    int columnIndexOfClaimPhone = CursorUtil.c(cursor, "claim_phone");
                    int columnIndexOfAdjustorName = CursorUtil.c(cursor, "adjustor_name");
                    int columnIndexOfAdjustorPhone = CursorUtil.c(cursor, "adjustor_phone");
                    int columnIndexOfAdjustorEmail = CursorUtil.c(cursor, "adjustor_email");
                    int columnIndexOfLatitude = CursorUtil.c(cursor, "latitude");
                    int columnIndexOfLongitude = CursorUtil.c(cursor, "longitude");
                    int columnIndexOfLostReason = CursorUtil.c(cursor, "lost_reason");
                    int columnIndexOfIsLost = CursorUtil.c(cursor, "is_lost");
                    int columnIndexOfGoogleCalendarId = CursorUtil.c(cursor, "google_calendar_id");
                    int columnIndexOfJobOwner = CursorUtil.c(cursor, "job_owner");
                    int columnIndexOfCountryName = CursorUtil.c(cursor, "country_name");
                    int columnIndexOfProductType = CursorUtil.c(cursor, "product_type");
                    int columnIndexOfNotificationsCount = CursorUtil.c(cursor, "notifications_count");
                    // One result is produced per matching customer row, in full-name order.
                    List<ProductSearchResult> _result = new ArrayList<ProductSearchResult>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final ProductSearchResult _item;
                        final Customer2 _tmpCustomer;
                        // The customer object is left null only when every customer column in the
                        // row is null. A row with at least one non-null customer column is always
                        // mapped in full. product_type and notifications_count are set on the
                        // result either way.
                        if (! (cursor.isNull(columnIndexOfId) && cursor.isNull(columnIndexOfAddress) && cursor.isNull(columnIndexOfSecondAddress) && cursor.isNull(columnIndexOfBillingAddress) && cursor.isNull(columnIndexOfBillingSecondAddress) && cursor.isNull(columnIndexOfBillingCity) && cursor.isNull(columnIndexOfBillingState) && cursor.isNull(columnIndexOfBillingCountry) && cursor.isNull(columnIndexOfBillingZipCode) && cursor.isNull(columnIndexOfCity) && cursor.isNull(columnIndexOfDate) && cursor.isNull(columnIndexOfEmail) && cursor.isNull(columnIndexOfFirstName) && cursor.isNull(columnIndexOfJobName) && cursor.isNull(columnIndexOfIsFrozen) && cursor.isNull(columnIndexOfJobNumber) && cursor.isNull(columnIndexOfWorkStatus) && cursor.isNull(columnIndexOfLastName) && cursor.isNull(columnIndexOfLastSync) && cursor.isNull(columnIndexOfNotes) && cursor.isNull(columnIndexOfIsPayed) && cursor.isNull(columnIndexOfPaymentStatus) && cursor.isNull(columnIndexOfPhone) && cursor.isNull(columnIndexOfSecondaryPhone) && cursor.isNull(columnIndexOfPrice) && cursor.isNull(columnIndexOfState) && cursor.isNull(columnIndexOfZipCode) && cursor.isNull(columnIndexOfInsurance) && cursor.isNull(columnIndexOfClaimNumber) && cursor.isNull(columnIndexOfClaimPhone) && cursor.isNull(columnIndexOfAdjustorName) && cursor.isNull(columnIndexOfAdjustorPhone) && cursor.isNull(columnIndexOfAdjustorEmail) && cursor.isNull(columnIndexOfLatitude) && cursor.isNull(columnIndexOfLongitude) && cursor.isNull(columnIndexOfLostReason) && cursor.isNull(columnIndexOfIsLost) && cursor.isNull(columnIndexOfGoogleCalendarId) && cursor.isNull(columnIndexOfJobOwner) && cursor.isNull(columnIndexOfCountryName))) {
                            _tmpCustomer = new Customer2();
                            _tmpCustomer.setId(cursor.getInt(columnIndexOfId));
                            _tmpCustomer.setAddress(cursor.getString(columnIndexOfAddress));
                            _tmpCustomer.setSecondAddress(cursor.getString(columnIndexOfSecondAddress));
                            _tmpCustomer.setBillingAddress(cursor.getString(columnIndexOfBillingAddress));
                            _tmpCustomer.setBillingSecondAddress(cursor.getString(columnIndexOfBillingSecondAddress));
                            _tmpCustomer.setBillingCity(cursor.getString(columnIndexOfBillingCity));
                            _tmpCustomer.setBillingState(cursor.getString(columnIndexOfBillingState));
                            _tmpCustomer.setBillingCountry(cursor.getString(columnIndexOfBillingCountry));
                            _tmpCustomer.setBillingZipCode(cursor.getString(columnIndexOfBillingZipCode));
                            _tmpCustomer.setCity(cursor.getString(columnIndexOfCity));
                            _tmpCustomer.setDate(DatabaseConverters.stringToCalendar(cursor.getString(columnIndexOfDate)));
                            _tmpCustomer.setEmail(cursor.getString(columnIndexOfEmail));
                            _tmpCustomer.setFirstName(cursor.getString(columnIndexOfFirstName));
                            _tmpCustomer.setJobName(cursor.getString(columnIndexOfJobName));
                            _tmpCustomer.setFrozen(DatabaseConverters.intToBoolean(cursor.getInt(columnIndexOfIsFrozen)));
                            _tmpCustomer.setJobNumber(cursor.getString(columnIndexOfJobNumber));
                            _tmpCustomer.setWorkStatus(cursor.getInt(columnIndexOfWorkStatus));
                            _tmpCustomer.setLastName(cursor.getString(columnIndexOfLastName));
                            _tmpCustomer.setLastSync(DatabaseConverters.stringToCalendar(cursor.getString(columnIndexOfLastSync)));
                            _tmpCustomer.setNotes(cursor.getString(columnIndexOfNotes));
                            _tmpCustomer.setPayed(DatabaseConverters.intToBoolean(cursor.getInt(columnIndexOfIsPayed)));
                            _tmpCustomer.setPaymentStatus(cursor.getString(columnIndexOfPaymentStatus));
                            _tmpCustomer.setPhone(cursor.getString(columnIndexOfPhone));
                            _tmpCustomer.setSecondaryPhone(cursor.getString(columnIndexOfSecondaryPhone));
                            _tmpCustomer.setPrice(cursor.getDouble(columnIndexOfPrice));
                            _tmpCustomer.setState(cursor.getString(columnIndexOfState));
                            _tmpCustomer.setZipCode(cursor.getString(columnIndexOfZipCode));
                            _tmpCustomer.setInsurance(cursor.getString(columnIndexOfInsurance));
                            _tmpCustomer.setClaimNumber(cursor.getString(columnIndexOfClaimNumber));
                            _tmpCustomer.setClaimPhone(cursor.getString(columnIndexOfClaimPhone));
                            _tmpCustomer.setAdjustorName(cursor.getString(columnIndexOfAdjustorName));
                            _tmpCustomer.setAdjustorPhone(cursor.getString(columnIndexOfAdjustorPhone));
                            _tmpCustomer.setAdjustorEmail(cursor.getString(columnIndexOfAdjustorEmail));
                            _tmpCustomer.setLatitude(cursor.getString(columnIndexOfLatitude));
                            _tmpCustomer.setLongitude(cursor.getString(columnIndexOfLongitude));
                            _tmpCustomer.setLostReason(cursor.getString(columnIndexOfLostReason));
                            _tmpCustomer.setLost(DatabaseConverters.intToBoolean(cursor.getInt(columnIndexOfIsLost)));
                            _tmpCustomer.setGoogleCalendarId(cursor.getString(columnIndexOfGoogleCalendarId));
                            _tmpCustomer.setJobOwner(cursor.getString(columnIndexOfJobOwner));
                            _tmpCustomer.setCountryName(cursor.getString(columnIndexOfCountryName));
                        }  else  {
                            _tmpCustomer = null;
                        }
                        _item = new ProductSearchResult();
                        // product_type is null for a customer with no product rows. In practice
                        // every returned customer has at least one, because the outer filter
                        // requires a matching product.
                        _item.setProductType(cursor.getString(columnIndexOfProductType));
                        _item.setNotificationsCount(cursor.getInt(columnIndexOfNotificationsCount));
                        _item.setCustomer(_tmpCustomer);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public l_2<List<Client>> searchCustomersNearby(String searchQuery, double latitude,
            double longitude) {
        // distance_square is the sum of the squared differences in latitude and longitude, in
        // degrees, with no square root and no earth-curvature correction. It is used only for
        // ordering, so nearer means a smaller sum. For example, a search point at latitude 1,
        // longitude 1 and a customer at 4, 5 give 3*3 + 4*4 = 25. Customers whose latitude or
        // longitude is 0 are excluded from the results.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select _id, first_name || ' ' || last_name as name, city, address, date, ((? - latitude) * (? -latitude)  + (? - longitude) * (? - longitude)) as distance_square  from CustomerTable where latitude!=0 and longitude!=0 and (first_name like ? or last_name like ?)  order by distance_square asc", 6);
        // Slots 1 and 2 both take the latitude, and slots 3 and 4 both take the longitude, because
        // each difference appears twice in the squared expression. Slots 5 and 6 take the name
        // query.
        statement.bindDouble(1, latitude);
        statement.bindDouble(2, latitude);
        statement.bindDouble(3, longitude);
        statement.bindDouble(4, longitude);
        if (searchQuery == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, searchQuery);
        }
        if (searchQuery == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, searchQuery);
        }
        // The stream re-runs on any CustomerTable change, so results follow edits to names and
        // coordinates.
        return RxRoom.a(database, false, new String[] {"CustomerTable"}, new Callable<List<Client>>() {
            @Override
            public List<Client> call() throws Exception {
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int columnIndexOfId = CursorUtil.c(cursor, "_id");
                    int columnIndexOfName = CursorUtil.c(cursor, "name");
                    int columnIndexOfCity = CursorUtil.c(cursor, "city");
                    int columnIndexOfAddress = CursorUtil.c(cursor, "address");
                    int columnIndexOfDate = CursorUtil.c(cursor, "date");
                    // Rows come back nearest first, and the distance itself is not kept on the
                    // result.
                    List<Client> _result = new ArrayList<Client>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final Client _item;
                        _item = new Client();
                        _item.setId(cursor.getInt(columnIndexOfId));
                        _item.setName(cursor.getString(columnIndexOfName));
                        _item.setCity(cursor.getString(columnIndexOfCity));
                        _item.setAddress(cursor.getString(columnIndexOfAddress));
                        _item.setDate(DatabaseConverters.stringToCalendar(cursor.getString(columnIndexOfDate)));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

}
