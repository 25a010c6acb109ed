/*
 * Converts Task objects to and from database rows. toValues fills a ContentValues keyed by column
 * name, and fromCursor rebuilds a Task from the cursor's current row by matching each column name
 * to a setter. Both methods must use the same column names, and calendars pass through
 * DatabaseConverters in both directions.
 */
package app.data.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Task;

public class EventRowMapper implements EntityMapper<Task> {

    @Override
    public ContentValues toValues(Task item) {
        ContentValues values = new ContentValues();
        values.put("_id", item.getId());
        values.put("start", DatabaseConverters.calendarToString(item.getStart()));
        values.put("end", DatabaseConverters.calendarToString(item.getEnd()));
        values.put("notes", item.getNotes());
        values.put("title", item.getTitle());
        values.put("type", item.getType());
        values.put("customer_id", item.getCustomerId());
        // The flag is stored as 1 or 0, and fromCursor reads it back as true only for exactly 1.
        values.put("is_done", item.isDone() ? 1 : 0);
        return values;
    }


    @Override
    public Task fromCursor(Cursor cursor) {
        Task item = new Task();
        // Walks only the columns the query returned, so unknown columns are skipped and missing
        // ones leave the Task's default value; the caller must position the cursor on a row first.
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            switch (cursor.getColumnName(i)) {
                case "_id":
                    item.setId(cursor.getInt(i));
                    break;
                case "start":
                    item.setStart(DatabaseConverters.stringToCalendar(cursor.getString(i)));
                    break;
                case "end":
                    item.setEnd(DatabaseConverters.stringToCalendar(cursor.getString(i)));
                    break;
                case "notes":
                    item.setNotes(cursor.getString(i));
                    break;
                case "title":
                    item.setTitle(cursor.getString(i));
                    break;
                case "type":
                    item.setType(cursor.getInt(i));
                    break;
                case "customer_id":
                    item.setCustomerId(cursor.getInt(i));
                    break;
                case "is_done":
                    item.setDone(cursor.getInt(i) == 1);
                    break;
            }
        }
        return item;
    }

}
