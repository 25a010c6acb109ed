/*
 * Renders the measurement map as a static bitmap inside a collapsible report row. prepareData sets
 * the adapter's map settings for a read-only report view before bindData draws, so the renderer
 * sees those settings when it builds a bitmap sized to the image's measured width.
 */
package org.peltaren.phone.ui.measure.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import org.peltaren.phone.R
import org.peltaren.phone.Res
import org.peltaren.ui.common.view.SquareImageView

class MapViewHolder(
    itemView: View,
    inflater: LayoutInflater,
    adapter: MeasureReportAdapter
) : ReportRowViewHolder(itemView, inflater, adapter) {

    private val imageView: SquareImageView = itemView.findViewById(Res.Ids.mapImage)

    override fun getLayoutResId(): Int = R.layout.row_measure_report_map

    override fun prepareData() {
        adapter.mapSettings().setEditable(false)
        adapter.mapSettings().setShowVertices(false)
        adapter.mapSettings().setShowGrid(false)
        adapter.mapSettings().setShowLabels(true)
        adapter.mapSettings().setShowLengths(true)
        adapter.mapSettings().setShowAreas(true)
        adapter.mapSettings().setSelectedFacet(-1)
        adapter.mapSettings().setSelectedLine(-1)
        adapter.mapSettings().setShowBackground(false)
        adapter.mapSettings().setReportMode(true)
    }

    override fun bindData() {
        itemView.findViewById<TextView>(Res.Ids.headerTitle).setText(R.string.fmr_header_map)

        // measuredWidth stays 0 until the first layout pass, so rendering now would ask for a
        // bitmap with zero width.
        if (imageView.measuredWidth > 0) {
            imageView.setImageBitmap(adapter.mapRenderer().renderBitmap(imageView.measuredWidth))
        } else {
            // Not measured yet; retry once layout has likely happened
            imageView.postDelayed({ loadMapImage() }, 100L)
        }
    }

    /**
     * Runs once, 100 ms later, and does not check the width again, so a view that is still
     * unmeasured renders at width 0.
     */
    private fun loadMapImage() {
        imageView.setImageBitmap(adapter.mapRenderer().renderBitmap(imageView.measuredWidth))
    }
}
