/*
 * Base adapter that lets a subclass bind rows straight from a Cursor. The item count and each bind
 * go through the current cursor, and a null or closed cursor counts as empty. swapCursor replaces
 * the cursor and rebinds everything.
 */
package com.lordaria.utils.recycler;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over the rows of a cursor: one item per row, bound from the cursor moved
 * to the item's position.
 *
 * @param <VH> the view holder type
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Cursor cursor;

    public CursorRecyclerAdapter(Cursor cursor) {
        this.cursor = cursor;
    }

    /** The current cursor, or null. */
    public Cursor getCursor() {
        return cursor;
    }

    /** The cursor moved to the position, or null when there is no such row. */
    public Object getItem(int position) {
        // The item is the adapter's single cursor, not a copy of the row, so it holds this row
        // only until the next move by getItem or a bind.
        if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
            return cursor;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return cursor != null && !cursor.isClosed() ? cursor.getCount() : 0;
    }

    /**
     * Swaps in a new cursor and returns the old one unclosed (null when it is the same cursor).
     */
    public Cursor swapCursor(Cursor newCursor) {
        // Returning null for the same cursor stops a caller that closes the returned cursor from
        // closing the one still in use; otherwise closing the old cursor is the caller's job.
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        cursor = newCursor;
        notifyDataSetChanged();
        return oldCursor;
    }

    /** Binds the holder from the cursor moved to its row. */
    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // When no row is found, the holder keeps whatever it showed before.
        Object item = getItem(position);
        if (item != null) {
            onBindViewHolder(holder, (Cursor) item);
        }
    }
}
