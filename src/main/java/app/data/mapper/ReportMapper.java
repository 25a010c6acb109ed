/*
 * Maps a CustomerTechnicalInfo to and from a row. toValues writes only four columns: id,
 * tech_info_id, customer_id and date. fromCursor also reads company_id, pdf_link and
 * local_pdf_link when the cursor has them. Values built by toValues never set those three columns.
 */
package app.data.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.CustomerTechnicalInfo;

public class ReportMapper implements EntityMapper<CustomerTechnicalInfo> {

    @Override
    public ContentValues toValues(CustomerTechnicalInfo model) {
        ContentValues values = new ContentValues();
        values.put("_id", model.getId());
        values.put("tech_info_id", model.getTechInfoId());
        values.put("customer_id", model.getCustomerId());
        // The date is stored as calendarToString text and parsed back with stringToCalendar.
        values.put("date", DatabaseConverters.calendarToString(model.getDate()));
        return values;
    }

    @Override
    public CustomerTechnicalInfo fromCursor(Cursor data) {
        CustomerTechnicalInfo ret = new CustomerTechnicalInfo();
        for (int i = 0, columnsCount = data.getColumnCount(); i < columnsCount; i++) {
            String columnName = data.getColumnName(i);
            switch (columnName) {
                case "_id":
                    ret.setId(data.getInt(i));
                    continue;
                case "tech_info_id":
                    ret.setTechInfoId(data.getInt(i));
                    continue;
                case "customer_id":
                    ret.setCustomerId(data.getInt(i));
                    continue;
                case "date":
                    ret.setDate(DatabaseConverters.stringToCalendar(data.getString(i)));
                    continue;
                // These three columns have no matching puts in toValues, so their fields are
                // filled only when the cursor includes them.
                case "company_id":
                    ret.setCompanyId(data.getInt(i));
                    continue;
                case "pdf_link":
                    ret.setPdfLink(data.getString(i));
                    continue;
                case "local_pdf_link":
                    ret.setLocalPdfLink(data.getString(i));
                    continue;
            }
        }
        return ret;
    }
}
