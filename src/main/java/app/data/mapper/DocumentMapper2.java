/*
 * Maps a CustomerContract, a named document tied to a customer through customer_id with a date and
 * a PDF path, to and from a database row. toValues writes all five columns including _id, with the
 * date turned into text by DatabaseConverters. fromCursor starts from a new CustomerContract and
 * fills only the fields whose columns appear in the cursor, skipping any other column.
 */
package app.data.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.CustomerContract;

public class DocumentMapper2 implements EntityMapper<CustomerContract> {

    @Override
    public ContentValues toValues(CustomerContract model) {
        ContentValues values = new ContentValues();
        values.put("_id", model.getId());
        values.put("customer_id", model.getCustomerId());
        values.put("date", DatabaseConverters.calendarToString(model.getDate()));
        values.put("name", model.getName());
        values.put("pdf_path", model.getPdfPath());
        return values;
    }

    @Override
    public CustomerContract fromCursor(Cursor cursor) {
        CustomerContract document = new CustomerContract();

        int count = cursor.getColumnCount();
        for (int i = 0; i < count; i++) {
            String column = cursor.getColumnName(i);
            switch (column) {
                case "customer_id": {
                    document.setCustomerId(cursor.getInt(i));
                    break;
                }
                // The stored date text is parsed back with stringToCalendar, the inverse of the
                // conversion in toValues.
                case "date": {
                    document.setDate(DatabaseConverters.stringToCalendar(cursor.getString(i)));
                    break;
                }
                case "pdf_path": {
                    document.setPdfPath(cursor.getString(i));
                    break;
                }
                case "name": {
                    document.setName(cursor.getString(i));
                    break;
                }
                case "_id": {
                    document.setId(cursor.getInt(i));
                    break;
                }
            }
        }

        return document;
    }
}
