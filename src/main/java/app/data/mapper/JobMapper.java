/*
 * Maps a Measure to and from a twelve-column row holding its address parts, file paths and names.
 * toValues writes every column, including _id. fromCursor walks the cursor's columns and sets each
 * matching field, so a cursor with only some of these columns fills only those fields. The date
 * passes through DatabaseConverters in both directions.
 */
package app.data.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Measure;

public class JobMapper implements EntityMapper<Measure> {

    @Override
    public ContentValues toValues(Measure model) {
        ContentValues values = new ContentValues();
        values.put("_id", model.getId());
        // address and the four parts state, city, street_address and zip_code are separate
        // columns, each written from its own getter with nothing derived between them, so keeping
        // them consistent is left to the model.
        values.put("address", model.getAddress());
        // Stored as the text calendarToString produces; fromCursor relies on stringToCalendar to
        // read that same form back.
        values.put("date", DatabaseConverters.calendarToString(model.getDate()));
        values.put("pdf_path", model.getPdfPath());
        values.put("image_path", model.getImagePath());
        values.put("save_path", model.getSavePath());
        values.put("name", model.getName());
        values.put("report_name", model.getReportName());
        values.put("state", model.getState());
        values.put("city", model.getCity());
        values.put("street_address", model.getStreetAddress());
        values.put("zip_code", model.getZipCode());
        return values;
    }

    @Override
    public Measure fromCursor(Cursor data) {
        Measure ret = new Measure();
        for (int i = 0, columnsCount = data.getColumnCount(); i < columnsCount; i++) {
            String columnName = data.getColumnName(i);
            // Column names not listed here are ignored. Every listed column is read as text,
            // except _id, which is read as an int.
            switch (columnName) {
                case "_id":
                    ret.setId(data.getInt(i));
                    continue;
                case "address":
                    ret.setAddress(data.getString(i));
                    continue;
                case "date":
                    ret.setDate(DatabaseConverters.stringToCalendar(data.getString(i)));
                    continue;
                case "pdf_path":
                    ret.setPdfPath(data.getString(i));
                    continue;
                case "image_path":
                    ret.setImagePath(data.getString(i));
                    continue;
                case "save_path":
                    ret.setSavePath(data.getString(i));
                    continue;
                case "name":
                    ret.setName(data.getString(i));
                    continue;
                case "report_name":
                    ret.setReportName(data.getString(i));
                    continue;
                case "state":
                    ret.setState(data.getString(i));
                    continue;
                case "city":
                    ret.setCity(data.getString(i));
                    continue;
                case "street_address":
                    ret.setStreetAddress(data.getString(i));
                    continue;
                case "zip_code":
                    ret.setZipCode(data.getString(i));
                    continue;
            }
        }
        return ret;
    }
}
