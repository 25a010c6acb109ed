/*
 * Maps a Customer2 to ContentValues for writing and back from a cursor row for reading. Calendars
 * pass through DatabaseConverters as text and boolean flags are stored as 1 or 0. fromCursor walks
 * whichever columns the cursor provides and ignores unknown names, so partial projections still
 * work. The class holds no state, and the cursor must already sit on the row to be read.
 */
package app.data.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Customer2;

public class CustomerMapper implements EntityMapper<Customer2>{
    /**
     * Writes every persisted customer field including _id; full_name is not among them, so this
     * mapper never stores it.
     */
    @Override
    public ContentValues toValues(Customer2 model) {
        ContentValues values = new ContentValues();
        values.put("_id", model.getId());
        values.put("address", model.getAddress());
        values.put("billing_address", model.getBillingAddress());
        values.put("billing_city", model.getBillingCity());
        values.put("billing_state", model.getBillingState());
        values.put("billing_zip_code", model.getBillingZipCode());
        values.put("city", model.getCity());
        // The customer date and the last sync time become text through
        // DatabaseConverters.calendarToString and are parsed back with stringToCalendar in
        // fromCursor.
        values.put("date", DatabaseConverters.calendarToString(model.getDate()));
        values.put("email", model.getEmail());
        values.put("first_name", model.getFirstName());
        // Flags such as is_frozen, is_payed and is_lost go in as 1 or 0.
        values.put("is_frozen", model.isFrozen() ? 1 : 0);
        values.put("job_number", model.getJobNumber());
        values.put("work_status", model.getWorkStatus());
        values.put("last_name", model.getLastName());
        values.put("last_sync", DatabaseConverters.calendarToString(model.getLastSync()));
        // fromCursor reads latitude and longitude back with getString, so the model receives their
        // text form whatever type these getters return.
        values.put("latitude", model.getLatitude());
        values.put("longitude", model.getLongitude());
        values.put("notes", model.getNotes());
        values.put("is_payed", model.isPayed() ? 1 : 0);
        values.put("payment_status", model.getPaymentStatus());
        values.put("phone", model.getPhone());
        // The price is read back with getDouble.
        values.put("price", model.getPrice());
        values.put("state", model.getState());
        values.put("zip_code", model.getZipCode());
        values.put("lost_reason", model.getLostReason());
        values.put("is_lost", model.isLost() ? 1 : 0);
        values.put("insurance", model.getInsurance());
        values.put("claim_number", model.getClaimNumber());
        values.put("claim_phone", model.getClaimPhone());
        values.put("adjustor_name", model.getAdjustorName());
        values.put("adjustor_phone", model.getAdjustorPhone());
        values.put("adjustor_email", model.getAdjustorEmail());
        return values;
    }

    @Override
    public Customer2 fromCursor(Cursor cursor) {
        Customer2 customer = new Customer2();

        // Columns not listed in the switch are skipped, and fields whose columns are absent keep
        // the defaults of a new Customer2.
        int count = cursor.getColumnCount();
        for (int i = 0; i < count; i++) {
            String column = cursor.getColumnName(i);
            switch (column) {
                case "first_name": {
                    customer.setFirstName(cursor.getString(i));
                    break;
                }
                case "last_name": {
                    customer.setLastName(cursor.getString(i));
                    break;
                }
                case "billing_address": {
                    customer.setBillingAddress(cursor.getString(i));
                    break;
                }
                case "billing_city": {
                    customer.setBillingCity(cursor.getString(i));
                    break;
                }
                case "billing_state": {
                    customer.setBillingState(cursor.getString(i));
                    break;
                }
                case "billing_zip_code": {
                    customer.setBillingZipCode(cursor.getString(i));
                    break;
                }
                case "address": {
                    customer.setAddress(cursor.getString(i));
                    break;
                }
                case "city": {
                    customer.setCity(cursor.getString(i));
                    break;
                }
                case "state": {
                    customer.setState(cursor.getString(i));
                    break;
                }
                case "zip_code": {
                    customer.setZipCode(cursor.getString(i));
                    break;
                }
                case "email": {
                    customer.setEmail(cursor.getString(i));
                    break;
                }
                case "phone": {
                    customer.setPhone(cursor.getString(i));
                    break;
                }
                case "notes": {
                    customer.setNotes(cursor.getString(i));
                    break;
                }
                case "work_status": {
                    customer.setWorkStatus(cursor.getInt(i));
                    break;
                }
                case "latitude": {
                    customer.setLatitude(cursor.getString(i));
                    break;
                }
                case "longitude": {
                    customer.setLongitude(cursor.getString(i));
                    break;
                }
                case "last_sync": {
                    customer.setLastSync(DatabaseConverters.stringToCalendar(cursor.getString(i)));
                    break;
                }
                case "job_number": {
                    customer.setJobNumber(cursor.getString(i));
                    break;
                }
                // full_name is read when present even though toValues never writes it, so it is
                // filled only when the query behind the cursor supplies a column with that name.
                case "full_name": {
                    customer.setFullName(cursor.getString(i));
                    break;
                }
                case "price": {
                    customer.setPrice(cursor.getDouble(i));
                    break;
                }
                case "payment_status": {
                    customer.setPaymentStatus(cursor.getString(i));
                    break;
                }
                // Only an exact 1 counts as true; 0 or any other stored number reads as false, and
                // is_frozen and is_lost follow the same rule.
                case "is_payed": {
                    customer.setPayed(cursor.getInt(i) == 1);
                    break;
                }
                case "is_frozen": {
                    customer.setFrozen(cursor.getInt(i) == 1);
                    break;
                }
                case "date": {
                    customer.setDate(DatabaseConverters.stringToCalendar(cursor.getString(i)));
                    break;
                }
                case "lost_reason": {
                    customer.setLostReason(cursor.getString(i));
                    break;
                }
                case "is_lost": {
                    customer.setLost(cursor.getInt(i) == 1);
                    break;
                }
                case "insurance": {
                    customer.setInsurance(cursor.getString(i));
                    break;
                }
                case "claim_number": {
                    customer.setClaimNumber(cursor.getString(i));
                    break;
                }
                case "claim_phone": {
                    customer.setClaimPhone(cursor.getString(i));
                    break;
                }
                case "adjustor_name": {
                    customer.setAdjustorName(cursor.getString(i));
                    break;
                }
                case "adjustor_phone": {
                    customer.setAdjustorPhone(cursor.getString(i));
                    break;
                }
                case "adjustor_email": {
                    customer.setAdjustorEmail(cursor.getString(i));
                    break;
                }
                case "_id": {
                    customer.setId(cursor.getInt(i));
                    break;
                }
            }
        }

        return customer;
    }
}
