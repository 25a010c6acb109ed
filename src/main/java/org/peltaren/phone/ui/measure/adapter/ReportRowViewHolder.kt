/*
 * Base class for collapsible report rows. The constructor inflates the subclass layout into the
 * shared container and makes a header click toggle this row's section through the adapter. bind
 * runs prepareData, then bindData, and then applies the collapsed state.
 */
package org.peltaren.phone.ui.measure.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import org.peltaren.phone.R
import org.peltaren.phone.Res

abstract class ReportRowViewHolder(
    itemView: View,
    inflater: LayoutInflater,
    protected val adapter: MeasureReportAdapter,
) : RecyclerView.ViewHolder(itemView) {
    protected val contentContainer: ViewGroup = itemView.findViewById(R.id.rmrpContainer)

    init {
        // getLayoutResId runs while the base class is still being constructed, before subclass
        // properties are initialized, so overrides must not read them.
        inflater.inflate(getLayoutResId(), contentContainer, true)
        itemView.findViewById<TextView>(Res.Ids.headerTitle).setOnClickListener { handleItemClick(it) }
    }

    @LayoutRes
    protected abstract fun getLayoutResId(): Int
    protected abstract fun prepareData()
    protected abstract fun bindData()

    private fun handleItemClick(view: View) {
        // bindingAdapterPosition is -1 (RecyclerView.NO_POSITION) when the holder is not bound at
        // the moment of the click.
        adapter.toggleSection(bindingAdapterPosition)
    }

    fun updateSelectionState() {
        itemView.findViewById<TextView>(Res.Ids.headerTitle).isActivated =
            adapter.collapsedSections().contains(bindingAdapterPosition)
        // A collapsed section hides its body
        itemView.findViewById<LinearLayout>(Res.Ids.contentLayout).visibility =
            if (adapter.collapsedSections().contains(bindingAdapterPosition)) View.GONE else View.VISIBLE
    }

    fun bind() {
        prepareData()
        bindData()
        updateSelectionState()
    }
}
