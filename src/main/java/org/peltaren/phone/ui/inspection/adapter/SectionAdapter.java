/*
 * Keeps its own copy of the given sources and shows each one as a card with a label and a date,
 * marking the card whose id equals the selected id. Each refill tells the listener this adapter's
 * mode and whether it has items, so the owner can set the grid's span count. A click on a card is
 * passed on with its item, while the empty-message row ignores clicks.
 */
package org.peltaren.phone.ui.inspection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.peltaren.core.model.DatedItem;
import org.peltaren.phone.R;

/**
 * The sources the sections can be taken from in one mode (measurements or photos), as a grid of
 * cards; one can be selected. With no source it shows a single empty-message row.
 */
public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SourceHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_EMPTY = 1;

    private final List<DatedItem> items = new ArrayList<>();
    @StringRes
    private final int emptyMessageRes;
    private final int mode;
    /**
     * -1 means nothing is selected, and clearSelection sets it back to -1.
     */
    private int selectedId = -1;
    private SectionAdapterListener listener;

    public SectionAdapter(@StringRes int emptyMessageRes, int mode) {
        this.emptyMessageRes = emptyMessageRes;
        this.mode = mode;
    }

    public void setListener(SectionAdapterListener listener) {
        this.listener = listener;
    }

    public int getMode() {
        return mode;
    }

    /**
     * The items are copied into this adapter's own list, so later changes to the caller's list do
     * not show. A null list empties it.
     */
    public void setItems(List<? extends DatedItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        if (listener != null) {
            // The listener hears the new state before the rows are rebound. false means that only
            // the empty-message row will show.
            listener.setSpanCount(mode, !items.isEmpty());
        }
        notifyDataSetChanged();
    }

    public List<DatedItem> getItems() {
        return items;
    }

    public void setSelectedId(int id) {
        selectedId = id;
        // Rebinds every row, because both the previously selected card and the newly selected one
        // must change their state.
        notifyDataSetChanged();
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void clearSelection() {
        setSelectedId(-1);
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, the message row, which is then at position 0.
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Within one state every row has the same type: either every row is an item, or the only
        // row is the empty message.
        return items.isEmpty() ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public SourceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types use the same row layout, and onBindViewHolder tells them apart by the
        // list, not by viewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_section_source, parent, false);
        return new SourceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SourceHolder holder, int position) {
        // Date, selection and click listener are reset because a recycled holder may carry a
        // previous card's state.
        if (items.isEmpty()) {
            holder.label.setText(emptyMessageRes);
            holder.date.setText(null);
            holder.itemView.setSelected(false);
            holder.itemView.setOnClickListener(null);
            return;
        }
        final DatedItem item = items.get(position);
        holder.label.setText(item.getLabel());
        // Month and day are padded to two digits before the four-digit year, so month 3, day 7
        // shows as 03/07/ and then the year. A missing date leaves the field empty.
        holder.date.setText(item.getDate() != null
                ? String.format(Locale.ENGLISH, "%1$tm/%1$td/%1$tY", item.getDate()) : null);
        holder.itemView.setSelected(item.getId() == selectedId);
        // The listener is read at click time, so a listener set after binding still receives the
        // click.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSectionSelected(item);
            }
        });
    }

    static class SourceHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final TextView date;

        SourceHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.rssLabel);
            date = itemView.findViewById(R.id.rssDate);
        }
    }
}
