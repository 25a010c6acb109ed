/*
 * Binds a Measure to a list row and passes row taps, delete taps and swipe events back to the
 * adapter. The adapter's swipedPosition is shared state: revealing a row records its position, and
 * closing, clicking or deleting resets it to -1. bind reconciles each recycled row's offset with
 * that position. scrollHelper starts null, so bindScrollHelper must run before bind can open or
 * close the row.
 */
package org.peltaren.phone.ui.measure.view

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.peltaren.core.model.Measure
import org.peltaren.phone.R
import org.peltaren.util.SwipeItemTouchListener

internal class MeasurementViewHolder(itemView: View, private val adapter: MeasurementAdapter)
    : RecyclerView.ViewHolder(itemView), SwipeItemTouchListener.SwipeListener {

    private val upperContainer: View? =
        itemView.findViewById<View>(R.id.rmaDataContainer)

    private val deleteBtn: View? = itemView.findViewById<View>(R.id.rmaDelete)

    private var scrollHelper: SwipeItemTouchListener? = null

    init {
        itemView.findViewById<RelativeLayout>(R.id.rmaUpperContainer)?.setOnClickListener { onUpperClicked(it) }
        deleteBtn?.setOnClickListener { onDeleteClicked(it) }
    }

    private fun onUpperClicked(view: View) {
        adapter.getItem(bindingAdapterPosition)?.let {
            adapter.itemCallback?.onItemClicked(it)
        }
    }

    private fun onDeleteClicked(view: View) {
        // The swiped position is cleared before the callback runs, so the deleted row is no longer
        // marked as revealed.
        adapter.setSwipedPosition(-1)
        adapter.getItem(bindingAdapterPosition)?.let {
            adapter.measurementCallback?.accept(it)
        }
    }

    override fun onClick() {
        adapter.getItem(bindingAdapterPosition)?.let {
            adapter.setSwipedPosition(-1)
            adapter.itemCallback?.onItemClicked(it)
        }
    }

    override fun onRevealed() {
        adapter.setSwipedPosition(bindingAdapterPosition)
    }

    override fun onClosed() {
        // The position is reset only when it still points at this row, because another row may
        // have been revealed since and its state must be kept.
        if (adapter.swipedPosition == bindingAdapterPosition) {
            adapter.setSwipedPosition(-1)
        }
    }

    fun bindScrollHelper(recycler: ViewGroup) {
        scrollHelper = SwipeItemTouchListener(itemView, recycler, upperContainer, deleteBtn, this)
    }

    fun bind(measure: Measure?) {
        if (measure == null) return

        itemView.findViewById<TextView>(R.id.rmaTitle)?.text =
            if (measure.isAutosave)
                itemView.resources.getString(R.string.measurement_autosave)
            else
                measure.name

        itemView.findViewById<TextView>(R.id.rmaAddress)?.text = measure.address
        itemView.findViewById<TextView>(R.id.rmaDate)?.text =
            itemView.resources.getString(R.string.rma_date_format, measure.date)

        itemView.findViewById<TextView>(R.id.rmaTime)?.text =
            itemView.resources.getString(R.string.rma_time_format, measure.date)

        // Sync the swipe state of this row with the adapter's swiped position.
        val swiped = adapter.swipedPosition
        // For example, with row 3 revealed, a holder rebound at position 5 with a nonzero offset
        // is closed. A holder rebound at position 3 with offset 0 is revealed again.
        if (swiped != bindingAdapterPosition && upperContainer?.translationX != 0F) {
            scrollHelper?.closeNow()
        } else if (swiped == bindingAdapterPosition && upperContainer?.translationX == 0F) {
            scrollHelper?.revealNow()
        }
    }
}
