/*
 * View holder for looping adapters that turns its adapter position into an index within the real
 * data by taking it modulo the adapter's real item count.
 */
package org.peltaren.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract ViewHolder used for containers that implement the loop recycler views
 */
public abstract class LoopViewHolder extends RecyclerView.ViewHolder {
    private RecyclerView.Adapter adapter;


    public LoopViewHolder(View itemView, CursorLoopAdapter loopAdapter) {
        super(itemView);
        adapter = loopAdapter;
    }

    public LoopViewHolder(View itemView, LoopAdapter loopAdapter) {
        super(itemView);
        adapter = loopAdapter;
    }

    public int getRealPosition() {
        int itemCount = adapter.getItemCount();

        if (adapter instanceof CursorLoopAdapter) {
            itemCount = ((CursorLoopAdapter) adapter).getRealItemCount();
        } else if (adapter instanceof LoopAdapter) {
            itemCount = ((LoopAdapter) adapter).getRealItemCount();
        }

        // E.g. adapter position 12 with 5 real items gives 2; with no items the raw position is
        // returned.
        return adapter != null && itemCount > 0 ? getAdapterPosition() % itemCount : getAdapterPosition();
    }
}
