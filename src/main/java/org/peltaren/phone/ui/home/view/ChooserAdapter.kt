/*
 * Backs a grid of choosable items and keeps selected entries sorted ahead of unselected ones.
 * ChooserViewHolder reads selectedItems while binding and calls toggleSelection on taps. setItems
 * and updateSelection re-sort the live list in place and redraw every row. toggleSelection and
 * clearSelection diff through SelectionDiffCallback, so rows animate to their new places.
 */
package org.peltaren.phone.ui.home.view

import android.view.View

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager

import org.peltaren.phone.R
import org.peltaren.phone.ui.view.chooser.ChooserItem
import org.peltaren.util.view.BaseItemAdapter

class ChooserAdapter() : BaseItemAdapter<ChooserItem, ChooserViewHolder>() {
    internal var layoutManager: GridLayoutManager? = null
    /**
     * Membership is tested with contains, so item equality decides what counts as selected; the
     * order of this list does not affect sorting.
     */
    internal val selectedItems : ArrayList<ChooserItem> = arrayListOf()

    override fun onBindViewHolder(holder: ChooserViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun createViewHolder(view: View): ChooserViewHolder {
        return ChooserViewHolder(this, view)
    }

    /**
     * Replaces the selection rather than merging into it, and drops nulls.
     */
    internal fun updateSelection(selected: List<ChooserItem?>) {
        selectedItems.clear()
        selected.forEach {
            it?.let {
                this.selectedItems.add(it)
            }
        }
        SelectionDiffCallback.sortItems(this.items as ArrayList<ChooserItem>, this.selectedItems)
        notifyDataSetChanged()
    }

    override fun setItems(items: List<ChooserItem>?) {
        this.items.clear()
        items?.let {
            this.items.addAll(it)
        }
        SelectionDiffCallback.sortItems(this.items as ArrayList<ChooserItem>, this.selectedItems)
        notifyDataSetChanged()
    }

    internal fun toggleSelection(value: ChooserItem) {
        val oldSelected = ArrayList<ChooserItem>()
        oldSelected.addAll(this.selectedItems)
        if (this.selectedItems.contains(value)) {
            this.selectedItems.remove(value)
        } else {
            this.selectedItems.add(value)
        }
        // The callback first copies the current order as the old list, then sorts the live items
        // by the new selection, so the diff reports the toggled row's move.
        DiffUtil.calculateDiff(
            SelectionDiffCallback(
                this.items as ArrayList<ChooserItem>,
                this.items as ArrayList<ChooserItem>,
                oldSelected,
                this.selectedItems
            )
        ).dispatchUpdatesTo(this)
    }

    internal fun clearSelection() {
        val old = SelectionDiffCallback(
            this.items as ArrayList<ChooserItem>,
            this.items as ArrayList<ChooserItem>,
            this.selectedItems,
            arrayListOf()
        )
        val diff = DiffUtil.calculateDiff(old, true)
        // Cleared only after the diff is calculated, because the callback holds this same list as
        // its old selection.
        this.selectedItems.clear()
        diff.dispatchUpdatesTo(this)
    }

    override fun getLayoutId() = R.layout.view_filter_item

}
