/*
 * Maps a CustomerPayment to and from a row. Unlike the mappers that match names, fromCursor looks
 * up each column's index once and reuses those indexes on every later call. The instance therefore
 * assumes every cursor it reads has the same column layout as the first one.
 */
package app.data.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.CustomerPayment;

public class PaymentMapper implements EntityMapper<CustomerPayment> {
    /**
     * The value -1 means the indexes are not yet resolved; fromCursor checks only this field
     * before resolving all eight.
     */
    private int idIndex = -1;
    private int typeIndex;
    private int amountIndex;
    private int titleIndex;
    private int notesIndex;
    private int dateIndex;
    private int parentPaymentIdIndex;
    private int isDoneIndex;

    /**
     * getColumnIndex gives -1 for a column the cursor does not have.
     */
    private void resolveColumnIndexes(Cursor data) {
        idIndex = data.getColumnIndex("_id");
        typeIndex = data.getColumnIndex("type");
        amountIndex = data.getColumnIndex("amount");
        titleIndex = data.getColumnIndex("title");
        notesIndex = data.getColumnIndex("notes");
        dateIndex = data.getColumnIndex("date");
        parentPaymentIdIndex = data.getColumnIndex("parent_payment_id");
        isDoneIndex = data.getColumnIndex("is_done");
    }

    @Override
    public ContentValues toValues(CustomerPayment model) {
        // No _id is written, so an update built from these values leaves the row's id as it is.
        ContentValues values = new ContentValues();
        values.put("type", model.getType());
        values.put("amount", model.getAmount());
        values.put("title", model.getTitle());
        values.put("notes", model.getNotes());
        values.put("date", DatabaseConverters.calendarToString(model.getDate()));
        values.put("is_done", model.isDone() ? 1 : 0);
        values.put("parent_payment_id", model.getParentId());
        return values;
    }

    @Override
    public CustomerPayment fromCursor(Cursor data) {
        if (idIndex == -1) {
            resolveColumnIndexes(data);
        }

        CustomerPayment ret = new CustomerPayment();

        ret.setId(data.getInt(idIndex));
        ret.setType(data.getInt(typeIndex));
        ret.setAmount(data.getLong(amountIndex));
        ret.setTitle(data.getString(titleIndex));
        ret.setNotes(data.getString(notesIndex));
        ret.setDate(DatabaseConverters.stringToCalendar(data.getString(dateIndex)));
        ret.setParentId(data.getInt(parentPaymentIdIndex));
        // Only a stored 1 reads as done; toValues writes 1 or 0.
        ret.setDone(data.getInt(isDoneIndex) == 1);

        return ret;
    }
}
