package org.peltaren.phone.ui.inspection.adapter;

import androidx.annotation.Nullable;

import org.peltaren.core.model.DatedItem;

/**
 * Told when a source of the sections (a measurement or a photo) is picked in a SectionAdapter, and
 * when a list needs its column count changed for wide rows.
 */
public interface SectionAdapterListener {
    /**
     * The item is nullable.
     */
    void onSectionSelected(@Nullable DatedItem item);

    /**
     * The mode is the adapter's mode; wideItem is true when the adapter has items.
     */
    void setSpanCount(int modeIndex, boolean wideItem);
}
