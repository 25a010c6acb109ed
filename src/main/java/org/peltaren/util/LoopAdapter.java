package org.peltaren.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter that extends the functionality of the recyclerView by allowing items to
 * start at any position in the AdapterView and wrap around itself.
 */
public abstract class LoopAdapter<VH extends LoopViewHolder> extends RecyclerView.Adapter<VH> implements CarouselAdapter {

    private PositionListener positionListener;
    private LinearLayoutManager layoutManager;

    /**
     * @return Integer.MAX_VALUE when there is more than one item, otherwise the real item count
     */
    @Override
    public final int getItemCount() {
        int count = getRealItemCount();
        return count > 1 ? Integer.MAX_VALUE : count;
    }

    /**
     * Delegates to onBindItem with the position wrapped into the real item range.
     */
    @Override
    public final void onBindViewHolder(VH viewHolder, int position) {
        // Not reached with zero items since getItemCount is then 0; with count 3, position 7 binds
        // item 1.
        onBindItem(viewHolder, position % getRealItemCount());
    }

    public abstract void onBindItem(VH viewHolder, int position);

    @Override
    public void setPositionListener(PositionListener listener) {
        positionListener = listener;
    }

    public void refreshPosition(int position) {
        if (layoutManager != null) {
            // Refresh a range of items around the middle of the visible ones
            int range = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
            int start = layoutManager.findFirstVisibleItemPosition() + range / 2;
            // Guarded here so an empty adapter does not divide by zero.
            int offset = getRealItemCount() > 0 ? start % getRealItemCount() : 0;

            // Example: visible 500..504, start 502, 4 items, position 3: begins at 502+1-8=495 and
            // covers 16 items.
            notifyItemRangeChanged(start + Math.abs(offset - position) - getRealItemCount() * 2, getRealItemCount() * 4);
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
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Kept to refresh the items around the visible center
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
    }
}
