/*
 * Cursor-backed carousel adapter: with more than one row it reports Integer.MAX_VALUE items and
 * maps each adapter position back onto a cursor row by modulo, both in getItem and when binding.
 * The layout manager captured on attach lets refreshPosition redraw items around the visible
 * center, and dispatchPosition forwards positions to the registered listener.
 */
package org.peltaren.util;

import android.database.Cursor;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordaria.utils.recycler.CursorRecyclerAdapter;

public abstract class CursorLoopAdapter<VH extends LoopViewHolder> extends CursorRecyclerAdapter<VH> implements CarouselAdapter {

    private PositionListener positionListener;
    private LinearLayoutManager layoutManager;
    /**
     * True only inside swapCursor while a null cursor is being swapped in; getItemCount then
     * returns the real count instead of Integer.MAX_VALUE.
     */
    private boolean cursorSwapping = false;

    /**
     * Starts with no cursor; rows arrive through swapCursor.
     */
    public CursorLoopAdapter() {
        //noinspection ConstantConditions
        super(null);
    }

    @Override
    public int getRealItemCount() {
        Cursor cursor = getCursor();
        return cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        // E.g. position 7 with 3 rows gives row 1; a negative position leaves a negative remainder
        // and returns null.
        int realPosition = position % getRealItemCount();
        return realPosition >= 0 && realPosition < getRealItemCount() ? super.getItem(realPosition) : null;
    }

    @Override
    public int getItemCount() {
        int itemCount = getRealItemCount();

        if (cursorSwapping) {
            return itemCount;
        }

        return itemCount > 1 ? Integer.MAX_VALUE : itemCount;
    }

    @Override
    public void setPositionListener(PositionListener listener) {
        positionListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Kept to refresh the items around the visible center
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == null) {
            cursorSwapping = true;
        }

        Cursor oldCursor = super.swapCursor(newCursor);

        cursorSwapping = false;

        return oldCursor;
    }

    public void refreshPosition(int position) {
        if (getRealItemCount() == 0) {
            return;
        }

        if (layoutManager != null) {
            // Refresh a range of items around the middle of the visible ones
            int range = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
            int start = layoutManager.findFirstVisibleItemPosition() + range / 2;

            // With 5 rows, items 1000 to 1002 visible and position 3: start is 1001 and 1001 % 5 =
            // 1, so items 993 to 1012 (20 of them) are redrawn.
            notifyItemRangeChanged(start + Math.abs(start % getRealItemCount() - position) - getRealItemCount() * 2,
                    getRealItemCount() * 4);
        } else {
            notifyItemChanged(position);
        }
    }

    public void dispatchPosition(int position) {
        if (positionListener != null) {
            positionListener.onPositionChanged(position);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, (Cursor) getItem(position));
    }
}
