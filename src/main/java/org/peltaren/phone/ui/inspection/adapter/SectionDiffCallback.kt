/*
 * Tells RecyclerView's DiffUtil how two snapshots of sections differ. Each map keeps its sections
 * sorted by SectionComparator, and a position picks the key and its item list at that place in the
 * order. Both maps must be filled before the diff is calculated.
 */
package org.peltaren.phone.ui.inspection.adapter

import androidx.recyclerview.widget.DiffUtil
import org.peltaren.core.model.InspectionSection
import org.peltaren.core.model.SectionItem
import java.util.TreeMap

class SectionDiffCallback : DiffUtil.Callback() {
    var oldSections: TreeMap<InspectionSection, ArrayList<SectionItem>> = TreeMap(SectionComparator())

    var newSections: TreeMap<InspectionSection, ArrayList<SectionItem>> = TreeMap(SectionComparator())

    /**
     * Helper method to compare two lists of section items
     */
    private fun areSectionItemsEqual(oldItems: ArrayList<SectionItem>, newItems: ArrayList<SectionItem>): Boolean {
        // Collects the indices whose title or description differ, so an empty result means the
        // lists match. Lists of different sizes never match: [a] against [a, b] gives false.
        return if (newItems.size == oldItems.size) oldItems.filterIndexed { index, _ ->
            oldItems[index].photoTitle != newItems[index].photoTitle || oldItems[index].description != newItems[index].description
        }.isEmpty() else false
    }

    override fun getOldListSize(): Int {
        return oldSections.size
    }

    override fun getNewListSize(): Int {
        return newSections.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // elementAt walks the sorted key set, so each lookup takes time linear in the position.
        val oldId = oldSections.keys.elementAt(oldItemPosition)
        val newId = newSections.keys.elementAt(newItemPosition)
        return oldId.id == newId.id && oldId.letter == newId.letter
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItems = oldSections.values.elementAt(oldItemPosition)
        val newItems = newSections.values.elementAt(newItemPosition)
        return areSectionItemsEqual(oldItems, newItems)
    }
}
