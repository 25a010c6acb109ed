/*
 * Adapter for a list of Measure rows, all inflated from one layout into MeasurementViewHolder.
 * Each holder gets a reference to this adapter, so it can read the callbacks and swipedPosition.
 * The holder reports a swipe through setSwipedPosition. Replacing the items or switching preview
 * mode forgets which row is open.
 */
package org.peltaren.phone.ui.measure.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.functions.Consumer
import org.peltaren.core.model.Measure
import org.peltaren.phone.R

/**
 * List of saved measurements shown by [SavedMeasurementsPopupView]. At most one row is swiped
 * open (revealing its delete button) at a time; in preview mode rows can't be swiped, tapped or
 * deleted.
 */
internal class MeasurementAdapter : RecyclerView.Adapter<MeasurementViewHolder>() {

    /** Receives taps on a row. */
    interface ItemCallback {
        fun onItemClicked(measure: Measure)
    }

    private val items = ArrayList<Measure>()

    private var previewMode = false

    var itemCallback: ItemCallback? = null
        private set

    /** Receives taps on a row's delete button. */
    var measurementCallback: Consumer<Measure>? = null
        private set

    /** Adapter position of the row swiped open, -1 when none. */
    var swipedPosition = -1
        private set

    fun setOnItemClicked(listener: (Measure) -> Unit) {
        itemCallback = object : ItemCallback {
            override fun onItemClicked(measure: Measure) {
                // Preview mode is checked when the tap happens, not when the listener is set, so
                // one listener serves both modes.
                if (!previewMode) listener(measure)
            }
        }
    }

    fun setOnDeleteClicked(callback: Consumer<Measure>?) {
        measurementCallback = callback
    }

    fun setPreviewMode(preview: Boolean) {
        // Setting the same mode again does nothing. A real change closes the open row and rebinds
        // every row, and the new view type makes the list create fresh holders.
        if (previewMode != preview) {
            previewMode = preview
            swipedPosition = -1
            notifyDataSetChanged()
        }
    }

    fun setSwipedPosition(position: Int) {
        val old = swipedPosition
        swipedPosition = position
        // Rebinding the previously open row closes it.
        if (old != -1 && old != position && old < items.size) {
            notifyItemChanged(old)
        }
    }

    fun setItems(measures: List<Measure>) {
        items.clear()
        items.addAll(measures)
        swipedPosition = -1
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Measure? =
        if (position in items.indices) items[position] else null

    override fun getItemCount(): Int = items.size

    // Preview rows get their own view type so holders are never shared across modes.
    override fun getItemViewType(position: Int): Int = if (previewMode) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeasurementViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_measure_autosave, parent, false)
        val holder = MeasurementViewHolder(view, this)
        // Only normal-mode holders get bindScrollHelper with the list as parent; preview-mode
        // holders are created without it.
        if (viewType == 0) {
            holder.bindScrollHelper(parent)
        }
        return holder
    }

    override fun onBindViewHolder(holder: MeasurementViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
