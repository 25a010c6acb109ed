/*
 * Shows one cluster row of the report. clusterType picks one of three Cluster-to-Bitmap maps on
 * reportResult, and the row's adapter position is turned into an index in that map. bindData then
 * sets the header from the cluster's label and the image from its bitmap. An index outside the map
 * leaves both views unchanged.
 */
package org.peltaren.phone.ui.measure.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.measure.label.Cluster
import org.peltaren.phone.R
import org.peltaren.phone.R2
import org.peltaren.ui.common.view.SquareImageView

class ClusterViewHolder(
    itemView: View,
    inflater: LayoutInflater,
    adapter: MeasureReportAdapter,
    private val clusterType: Int
) : ReportRowViewHolder(itemView, inflater, adapter) {

    // Subtracts the rows of the sections placed before this cluster section.
    private fun getClusterPosition(): Int {
        // Type 6 skips the page cluster rows plus two more rows. Type 7 also skips the drawing
        // cluster rows, with four extra rows in all. For example, with 3 page clusters, a type 6
        // row at position 5 gets index 0.
        return when (clusterType) {
            6 ->
                bindingAdapterPosition - (adapter.reportResult.pageClusterBitmaps.size + 2)
            7 ->
                bindingAdapterPosition - (adapter.reportResult.pageClusterBitmaps.size + 4 + adapter.reportResult.drawingClusterBitmaps.size)
            else -> bindingAdapterPosition - 1
        }
    }

    private fun getClusterKeyAt(pos: Int) = getClusterMap().let { map ->
        if (pos >= 0 && pos < map.size) {
            // LinkedHashMap keeps insertion order, so the key and the value at the same index
            // belong to the same entry.
            map.keys.elementAt(pos)
        } else null
    }

    private fun getClusterMap(): LinkedHashMap<Cluster, Bitmap> {
        val map: LinkedHashMap<Cluster, Bitmap> = when (clusterType) {
            6 -> adapter.reportResult.drawingClusterBitmaps
            7 -> adapter.reportResult.extraClusterBitmaps
            else -> adapter.reportResult.pageClusterBitmaps
        }
        return map
    }

    private fun getClusterBitmapAt(pos: Int) = getClusterMap().let { map ->
        if (pos >= 0 && pos < map.size) {
            map.values.elementAt(pos)
        } else null
    }

    override fun getLayoutResId() = R.layout.row_measure_report_cluster

    override fun prepareData() {
    }

    override fun bindData() {
        val title = if (clusterType == 7)
            R.string.rmrc_header_pitch_format
        else
            R.string.rmrc_header_area_format

        val pos = getClusterPosition()

        getClusterKeyAt(pos)?.let {
            itemView.findViewById<TextView>(R2.id.header_title)
                .text = itemView.resources.getString(title, it.label.toString())
        }

        getClusterBitmapAt(pos)?.let {
            itemView.findViewById<SquareImageView>(R2.id.cluster_image).setImageBitmap(it)
        }
    }
}
