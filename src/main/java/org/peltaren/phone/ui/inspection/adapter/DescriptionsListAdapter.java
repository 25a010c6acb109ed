/*
 * Holds all descriptions keyed by category id and shows only the list for the current category. It
 * refills the rows whenever either the map or the category changes. The constructor adapts the
 * base adapter's item callbacks to the screen's Listener: remove becomes a delete request, edit
 * becomes an edit, and a click becomes a choice.
 */
package org.peltaren.phone.ui.inspection.adapter;

import android.util.SparseArray;

import java.util.ArrayList;

import org.peltaren.core.model.Description;

/**
 * The saved descriptions of one category at a time, from all descriptions grouped by category;
 * row clicks, edits and removals go to the screen's Listener.
 */
public class DescriptionsListAdapter extends DescriptionsAdapter {

    /**
     * This is never null, because setDescriptions replaces a null map with an empty one, so the
     * get calls below always have a map to read.
     */
    private SparseArray<ArrayList<Description>> descriptions = new SparseArray<>();
    /**
     * -1 means that no category is chosen yet. get returns null for an absent key, so replaceItems
     * receives null until a category that has descriptions is set.
     */
    private int category = -1;

    public DescriptionsListAdapter(final Listener listener) {
        setItemListener(new DescriptionListener() {
            @Override
            public void onRemove(Description item) {
                listener.onDescriptionDeleteRequested(item);
            }

            @Override
            public void onEdit(Description item) {
                listener.onDescriptionEdit(item);
            }

            @Override
            public void onItemClick(Description item) {
                listener.onDescriptionChosen(item);
            }
        });
    }

    public void setDescriptions(SparseArray<ArrayList<Description>> descriptions) {
        this.descriptions = descriptions != null ? descriptions : new SparseArray<ArrayList<Description>>();
        replaceItems(this.descriptions.get(category));
    }

    public void setCategory(int category) {
        this.category = category;
        replaceItems(descriptions.get(category));
    }

    public int getCategory() {
        return category;
    }
}
