package org.peltaren.util;

import android.content.Context;
import android.database.Cursor;

import app.data.mapper.EntityMapper;

import org.peltaren.core.model.Identifiable;

/**
 * A cursor adapter that maps cursor rows to items with an {@link EntityMapper}.
 *
 * @param <T> the data type
 */
public abstract class ItemCursorAdapter<T extends Identifiable> extends uk.co.senab.photup.util.BaseCursorAdapter {

	protected final EntityMapper<T> itemAdapter;

	protected ItemCursorAdapter(Context context, EntityMapper<T> dataAdapter) {
		super(context, null, true);
		this.itemAdapter = dataAdapter;
	}

	public abstract String getItemTitle(int position);

	public T getItem(int position) {

		// Positions outside 0..getCount()-1 return null instead of moving the cursor.
		if (position < 0 || position >= getCount()) {
			// not a valid position
			return null;
		}

		if (cursor == null || cursor.getCount() <= position) {
			// Requested position doesn't exist
			return null;
		}

		// Moves the shared cursor, so its position is left changed after this call.
		cursor.moveToPosition(position);
		return itemAdapter.fromCursor(cursor);
	}

	/**
	 * Finds the position of an item in the cursor by its ID.
	 *
	 * @param id the ID of the item in the database to find.
	 * @return the position of the item, or -1 if it isn't found.
	 */
	public int findPositionById(int id) {
		// The scan also leaves the cursor at the match, or after the last row. If the cursor has
		// no "_id" column, getColumnIndex returns -1.
		Cursor cursor = getCursor();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				if (cursor.getInt(cursor.getColumnIndex("_id")) == id) {
					return cursor.getPosition();
				}
			} while (cursor.moveToNext());
		}

		return -1;
	}

	/**
	 * Finds the position of an item in the cursor by its ID.
	 *
	 * @param id the ID of the item in the database to find.
	 * @return the position of the item, or -1 if it isn't found.
	 */
	public int findPositionByLongId(long id) {
		Cursor cursor = getCursor();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				if (cursor.getLong(cursor.getColumnIndex("_id")) == id) {
					return cursor.getPosition();
				}
			} while (cursor.moveToNext());
		}

		return -1;
	}
}
