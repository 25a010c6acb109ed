/*
 * Maps a CalendarEvent to and from a row. toValues converts its three calendars with
 * DatabaseConverters. fromCursor does not use stringToCalendar: it parses each date column as a
 * count of milliseconds with Long.valueOf and builds a Calendar in the default time zone. date is
 * required, while date_end and created_at may be empty and are then left unset.
 */
package app.data.mapper;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.Calendar;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.CalendarEvent;

public class ReminderMapper implements EntityMapper<CalendarEvent> {

    @Override
    public ContentValues toValues(CalendarEvent model) {
        ContentValues values = new ContentValues();
        values.put("_id", model.getId());
        values.put("date", DatabaseConverters.calendarToString(model.getDate()));
        values.put("date_end", DatabaseConverters.calendarToString(model.getDateEnd()));
        // The title column is written from getTitleText and read back through setTitle.
        values.put("title", model.getTitleText());
        values.put("type", model.getType());
        values.put("target_id", model.getTargetId());
        values.put("customer_id", model.getCustomerId());
        values.put("created_at", DatabaseConverters.calendarToString(model.getCreatedAt()));
        values.put("data", model.getData());
        return values;
    }

    @Override
    public CalendarEvent fromCursor(Cursor data) {
        CalendarEvent ret = new CalendarEvent();
        for (int i = 0, columnsCount = data.getColumnCount(); i < columnsCount; i++) {
            String columnName = data.getColumnName(i);
            // Column names with no case are ignored.
            switch (columnName) {
                case "_id":
                    ret.setId(data.getInt(i));
                    continue;
                case "date":
                    // date must hold a decimal millisecond count; null or non-numeric text makes
                    // Long.valueOf throw NumberFormatException and the row does not map.
                    Calendar calendarDate = Calendar.getInstance();
                    calendarDate.setTimeInMillis(Long.valueOf(data.getString(i)));
                    ret.setDate(calendarDate);
                    continue;
                case "date_end":
                    // Empty or null text and the value 0 both leave dateEnd unset. For example,
                    // "0" parses to 0 and is skipped, while "86400000" sets dateEnd one day after
                    // the epoch.
                    String dateEndString = data.getString(i);
                    if (!TextUtils.isEmpty(dateEndString)) {
                        Long dateEndLong = Long.valueOf(dateEndString);
                        // Comparing the Long with the int literal unboxes it, so zero is matched
                        // by value.
                        if (dateEndLong != 0) {
                            Calendar calendarDateEnd = Calendar.getInstance();
                            calendarDateEnd.setTimeInMillis(Long.valueOf(dateEndString));
                            ret.setDateEnd(calendarDateEnd);
                        }
                    }
                    continue;
                case "title":
                    ret.setTitle(data.getString(i));
                    continue;
                case "type":
                    ret.setType(data.getInt(i));
                    continue;
                case "target_id":
                    ret.setTargetId(data.getInt(i));
                    continue;
                case "customer_id":
                    ret.setCustomerId(data.getInt(i));
                    continue;
                case "created_at":
                    String createdAtString = data.getString(i);
                    // Only emptiness is checked here, so a stored "0" still becomes a Calendar at
                    // the epoch, unlike date_end.
                    if (!TextUtils.isEmpty(createdAtString)) {
                        Calendar calendarCreatedAt = Calendar.getInstance();
                        calendarCreatedAt.setTimeInMillis(Long.valueOf(createdAtString));
                        ret.setCreatedAt(calendarCreatedAt);
                    }
                    continue;
                case "data":
                    ret.setData(data.getString(i));
                    continue;
            }
        }
        return ret;
    }
}
