package uk.co.senab.photup.util;

import android.content.Context;
import android.database.Cursor;

import androidx.cursoradapter.widget.CursorAdapter;

/**
 * Cursor adapter base of {@link org.peltaren.util.ItemCursorAdapter}: keeps the current cursor in
 * {@code f}, with its row count in {@link #e()} and the cursor itself in {@link #y()}.
 */
public abstract class a_2 extends CursorAdapter {

    protected Cursor f;

    public a_2(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        // f mirrors getCursor(); it is set here and again after each swap.
        f = cursor;
    }

    public int e() {
        return getCount();
    }

    public Cursor y() {
        return getCursor();
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        Cursor old = super.swapCursor(newCursor);
        // Read back from getCursor so f matches what the adapter holds. swapCursor returns null
        // and changes nothing when given the cursor it already holds, and changeCursor goes
        // through swapCursor too, so f stays in step either way.
        f = getCursor();
        return old;
    }
}
