/*
 * Maps a Magazine to and from a row of seven columns. The date goes through DatabaseConverters in
 * both directions, so the text written by calendarToString is what stringToCalendar parses back.
 * fromCursor reads only the cursor's current row and never moves the cursor, so the caller
 * positions it before each call.
 */
package app.data.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Magazine;

public class DocumentMapper implements EntityMapper<Magazine> {

    @Override
    public ContentValues toValues(Magazine model) {
        ContentValues values = new ContentValues();
        values.put("_id", model.getId());
        // The date is stored as text; any change to its format must keep stringToCalendar able to
        // read rows already stored.
        values.put("date", DatabaseConverters.calendarToString(model.getDate()));
        values.put("description", model.getDescription());
        // The link is stored under pdf_path and the local path under local_pdf, names that differ
        // from the getters, so renaming either side means updating both toValues and fromCursor.
        values.put("pdf_path", model.getPdfLink());
        values.put("local_pdf", model.getLocalPdfPath());
        values.put("saved_name", model.getSavedName());
        values.put("company_id", model.getCompanyId());
        return values;
    }

    @Override
    public Magazine fromCursor(Cursor data) {
        Magazine ret = new Magazine();
        for (int i = 0, columnsCount = data.getColumnCount(); i < columnsCount; i++) {
            String columnName = data.getColumnName(i);
            // Column names with no case fall through the switch and are ignored.
            switch (columnName) {
                case "_id":
                    ret.setId(data.getInt(i));
                    continue;
                case "date":
                    ret.setDate(DatabaseConverters.stringToCalendar(data.getString(i)));
                    continue;
                case "description":
                    ret.setDescription(data.getString(i));
                    continue;
                case "pdf_path":
                    ret.setPdfLink(data.getString(i));
                    continue;
                case "local_pdf":
                    ret.setLocalPdfPath(data.getString(i));
                    continue;
                case "saved_name":
                    ret.setSavedName(data.getString(i));
                    continue;
                case "company_id":
                    ret.setCompanyId(data.getInt(i));
                    continue;
            }
        }
        return ret;
    }
}
