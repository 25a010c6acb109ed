/*
 * Mirrors the cursor the CursorAdapter holds in a field for subclasses, set in the constructor and
 * refreshed on every swap.
 */
package uk.co.senab.photup.util;

import android.content.Context;
import android.database.Cursor;

import androidx.cursoradapter.widget.CursorAdapter;

/**
 * Cursor adapter base of {@link org.peltaren.util.ItemCursorAdapter}: keeps the current cursor in
 * {@code cursor}.
 */
public abstract class BaseCursorAdapter extends CursorAdapter {

    protected Cursor cursor;

    public BaseCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        this.cursor = cursor;
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        Cursor old = super.swapCursor(newCursor);
        // Read back from getCursor so the field matches the superclass even when the swap changes
        // nothing.
        cursor = getCursor();
        return old;
    }
}
