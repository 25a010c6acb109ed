/*
 * Contract for the mappers: model to ContentValues for writes, and the cursor's current row to
 * model for reads.
 */
package app.data.mapper;

import android.content.ContentValues;
import android.database.Cursor;

public interface EntityMapper<T> {
    ContentValues toValues(T data);

    T fromCursor(Cursor data);
}
