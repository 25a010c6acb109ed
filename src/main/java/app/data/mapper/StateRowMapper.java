/*
 * Maps State objects to and from rows of id, code and name; fromCursor matches columns by name and
 * also reads an is_selected flag, which toValues never writes.
 */
package app.data.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import org.peltaren.core.model.State;

public class StateRowMapper implements EntityMapper<State> {

    @Override
    public ContentValues toValues(State item) {
        ContentValues values = new ContentValues();
        values.put("state_code", item.getCode());
        values.put("_id", item.getId());
        values.put("state_name", item.getName());
        return values;
    }

    @Override
    public State fromCursor(Cursor cursor) {
        State item = new State();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            switch (cursor.getColumnName(i)) {
                case "_id":
                    item.setId(cursor.getInt(i));
                    break;
                case "state_code":
                    item.setCode(cursor.getString(i));
                    break;
                case "state_name":
                    item.setName(cursor.getString(i));
                    break;
                // Read only when the query supplies such a column; otherwise selection keeps the
                // State's default. A value of 1 means true, anything else false.
                case "is_selected":
                    item.setSelected(cursor.getInt(i) == 1);
                    break;
            }
        }
        return item;
    }
}
