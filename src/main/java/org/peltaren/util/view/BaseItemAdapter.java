/*
 * A generic RecyclerView adapter that keeps its items in one mutable list and sends the matching
 * change notification after each edit. Subclasses supply the view holder through createViewHolder
 * and the layout through getLayoutId or getLayoutResId. onCreateViewHolder inflates that layout
 * against the parent without attaching it. The click listener is only stored and handed out, for
 * holders or subclasses to call.
 */
package org.peltaren.util.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter<T, E extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<E> {

    protected List<T> items = new ArrayList<>();
    protected ItemCallback<T> itemListener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getItems() {
        // Returns the live list, not a copy, so editing it directly skips the notifications that
        // the adapter methods send.
        return items;
    }

    public void addItems(List<T> newItems) {
        if (newItems != null) {
            items.addAll(newItems);
            // The new block starts at the old size: with 3 items and 2 added, size becomes 5 and
            // positions 3 and 4 are reported as inserted.
            notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
        }
    }

    public void addItem(T item) {
        if (item != null) {
            items.add(item);
            notifyItemInserted(items.size() - 1);
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public @NonNull
    E onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(getLayoutId(), parent, false)
        );
    }

    public T getItem(int position) {
        // Out-of-range positions, such as RecyclerView.NO_POSITION (-1), give null instead of
        // throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public ItemCallback<T> getItemListener() {
        return itemListener;
    }

    @LayoutRes
    public int getLayoutId() {
        // Defaults to getLayoutResId, so a subclass overrides one of the two; if it overrides
        // neither, layout id 0 reaches the inflater.
        return getLayoutResId();
    }

    /** The item layout, for subclasses that name it so; 0 when the subclass gives getLayoutId. */
    @LayoutRes
    public int getLayoutResId() {
        return 0;
    }

    public void removeItem(T item) {
        // indexOf compares with equals, so only the first equal item is removed; an absent item
        // gives -1 and nothing changes.
        int position = items.indexOf(item);
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setItems(List<T> newItems) {
        replaceItems(newItems);
    }

    public void replaceItems(List<T> newItems) {
        items.clear();
        if (newItems != null) items.addAll(newItems);
        // A full refresh is sent because the old and new lists may differ at any position.
        notifyDataSetChanged();
    }

    /**
     * @return item view holder
     */
    public abstract E createViewHolder(View v);

    public void setItemListener(ItemCallback<T> itemListener) {
        this.itemListener = itemListener;
    }
}
