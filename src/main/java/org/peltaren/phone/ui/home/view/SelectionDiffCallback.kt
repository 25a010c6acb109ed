/*
 * Computes row moves and changes when the chooser's selection changes, and supplies the shared
 * sort that puts selected items first. The constructor copies oldItems before sorting newItems in
 * place by newSelected. This lets one adapter list serve as both sides of the diff. Rows are
 * matched by itemId.
 */
package org.peltaren.phone.ui.home.view

import androidx.recyclerview.widget.DiffUtil

import kotlin.jvm.JvmStatic

import org.peltaren.phone.ui.view.chooser.ChooserItem

internal class SelectionDiffCallback(
    oldItems: ArrayList<ChooserItem>,
    newItems: ArrayList<ChooserItem>,
    private val oldSelected: List<ChooserItem>,
    private val newSelected: List<ChooserItem>
) : DiffUtil.Callback() {

    private val oldItems = arrayListOf<ChooserItem>().apply {
        addAll(oldItems)
    }
    /**
     * Held by reference, so the init sort also reorders the caller's list.
     */
    private val newItems = newItems

    init {
        SelectionDiffCallback.sortItems(newItems, newSelected)
    }

    private fun getItemAt(items: List<ChooserItem>, position: Int): ChooserItem? {
        if (position in items.indices) {
            return items[position]
        }
        return null
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = getItemAt(oldItems, oldItemPosition)
        val newItem = getItemAt(newItems, newItemPosition)
        // Out-of-range positions give null and therefore false.
        return oldItem != null && newItem != null && oldItem.itemId == newItem.itemId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = getItemAt(oldItems, oldItemPosition)
        val newItem = getItemAt(newItems, newItemPosition)
        if (oldItem != null && newItem != null) {
            // Contents match only for an item that is selected on both sides; any other matched
            // item is reported as changed and rebound.
            return oldItem.itemId == newItem.itemId &&
                    oldSelected.contains(oldItem) && newSelected.contains(newItem)
        }
        return false
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    companion object Sorter {
        private fun compareBySelection(
            selectedItems: List<ChooserItem>,
            m1: ChooserItem,
            m2: ChooserItem
        ): Int {
            val isSelected1 = selectedItems.contains(m1)
            val isSelected2 = selectedItems.contains(m2)

            // Example: with B (id 5) selected and A (id 2) and C (id 7) not selected, sorting A,
            // B, C gives B, A, C.
            return when {
                isSelected1 && isSelected2 || !isSelected1 && !isSelected2 -> {
                    // Compare by id when the selection status is equal
                    m1.itemId.compareTo(m2.itemId)
                }
                isSelected1 -> -1  // Selected items come first
                else -> 1  // Unselected items come last
            }
        }

        @JvmStatic
        internal fun sortItems(items: ArrayList<ChooserItem>, selectedItems: List<ChooserItem>) {
            items.sortWith { m1, m2 ->
                compareBySelection(selectedItems, m1, m2)
            }
        }
    }
}
