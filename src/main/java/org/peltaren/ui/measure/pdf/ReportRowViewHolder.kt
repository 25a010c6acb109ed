package org.peltaren.ui.measure.pdf

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.measure.label.BitmapRenderer
import app.measure.label.Cluster
import org.peltaren.core.R

/**
 * One cell of a cluster page: the cluster's area drawn zoomed in, with its marker. The drawing is
 * also kept in the report result for the preview of the same page.
 */
class ReportRowViewHolder(
    itemView: View,
    private val rowHeight: Int,
    private val columnWidth: Int,
    private val adapter: ReportPageAdapter
) : RecyclerView.ViewHolder(itemView) {

    fun bind(cluster: Cluster) {
        // Reuses the recycled cell's layout params when it has them, so every cell is exactly one
        // column wide and one row high.
        itemView.layoutParams = itemView.layoutParams?.also {
            it.width = columnWidth
            it.height = rowHeight
        } ?: RecyclerView.LayoutParams(columnWidth, rowHeight)
        itemView.findViewById<TextView>(R.id.rrr_label)?.text = cluster.label
        // A positive image size set on the adapter wins; zero or less falls back to the cell's own
        // size.
        val width = if (adapter.imageWidth > 0) adapter.imageWidth else columnWidth
        val height = if (adapter.imageHeight > 0) adapter.imageHeight else rowHeight
        // The drawing is rendered again on every bind, so a recycled cell never shows an earlier
        // cluster.
        val bitmap = BitmapRenderer(itemView.resources, adapter.settings)
            .renderCluster(adapter.reportInfo, cluster, width, height)
        itemView.findViewById<ImageView>(R.id.rrr_image)?.setImageBitmap(bitmap)
        // The drawing is stored only while a target page is set, so that page's preview reuses it.
        adapter.targetPage?.let { adapter.reportResult.putClusterBitmap(it, cluster, bitmap) }
    }
}
