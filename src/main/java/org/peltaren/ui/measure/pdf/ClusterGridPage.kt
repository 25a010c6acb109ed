/*
 * Lays out one report page with a grid of at most nine clusters, taking them from a list the
 * caller owns. loadPageData pulls the next batch through takeClusters and sizes a near-square
 * RecyclerView grid from the measured view. It then hands the batch, the target page and the
 * report result to a ReportPageAdapter. The list is shrunk in place, so after loading, getItems
 * returns only the clusters still waiting for a later page.
 */
package org.peltaren.ui.measure.pdf

import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.measure.label.Cluster
import app.measure.label.DrawingSettings
import org.peltaren.core.AppResources
import org.peltaren.ui.measure.utils.ReportBuilder
import kotlin.math.sqrt

class ClusterGridPage(
    inflater: LayoutInflater,
    reportInfo: RoofMeasurement,
    drawingSettings: DrawingSettings,
    val title: String,
    private val clustersToDraw: ArrayList<Cluster>,
    private val targetPage: MeasurePdfPage,
    private val reportResult: ReportBuilder.ReportResult,
) : MeasurePdfPage(inflater, reportInfo, drawingSettings) {
    override fun getLayoutId(): Int = AppResources.LayoutIds.page_cluster_grid
    override fun getItems(): ArrayList<Cluster> = clustersToDraw

    companion object {
        /**
         * By the grid rule below, nine clusters make a 3 by 3 grid.
         */
        private const val MAX_CLUSTERS_TO_DRAW_COUNT = 9
    }

    override fun getHeading(): String = title

    override fun getPageTitle(): String = this.title

    // Moves up to MAX_CLUSTERS_TO_DRAW_COUNT clusters from the pending list onto this page
    private fun takeClusters(): ArrayList<Cluster> {
        val items = ArrayList<Cluster>()

        // At or under the limit, the whole list goes onto this page and the shared list is left
        // empty.
        if (clustersToDraw.size <= MAX_CLUSTERS_TO_DRAW_COUNT) {
            items.addAll(clustersToDraw)
            clustersToDraw.clear()
        } else {
            items.addAll(clustersToDraw.subList(0, MAX_CLUSTERS_TO_DRAW_COUNT))
            clustersToDraw.removeAll(items)
        }

        return items
    }

    override fun initialize() {
        // Measuring here gives the grid's RecyclerView the measured width and height that
        // loadPageData divides into cells.
        rootView.measure(reportInfo.widthMeasureSpec, reportInfo.heightMeasureSpec)
    }

    override fun loadPageData() {
        val entriesToDraw = takeClusters()
        // Near-square grid: columns = ceil(sqrt(n)), rows = ceil(n / columns)
        val columnCount = sqrt(entriesToDraw.size.toDouble()).toInt().let {
            if (it < sqrt(entriesToDraw.size.toDouble())) it + 1 else it
        }
        val rowCount = (entriesToDraw.size / columnCount.toDouble()).toInt()
            .let { if (it < entriesToDraw.size / columnCount.toDouble()) it + 1 else it }
        val rv = contentContainer.findViewById<RecyclerView>(AppResources.IdIds.clusters_grid)
        // Each item gets 90% of its cell, so a 900 px tall grid with 3 rows gives 270 px items.
        val itemHeightPx = (rv.measuredHeight / rowCount.toDouble() * .9).toInt()
        val itemWidthPx = (rv.measuredWidth / columnCount.toDouble() * .9).toInt()
        val adapter = ReportPageAdapter(
            drawingSettings,
            reportInfo,
            itemHeightPx,
            itemWidthPx
        )
        rv.layoutManager = GridLayoutManager(rootView.context, columnCount)
        rv.adapter = adapter

        // Area pages in subtract mode get no target page on the adapter.
        adapter.targetPage = if (targetPage is RoofAreaPage && targetPage.isSubtractDrawing) {
            null
        } else {
            targetPage
        }

        adapter.reportResult = reportResult

        adapter.replaceItems(entriesToDraw)
        // The root is measured again once the adapter holds its items, before the adapter is told
        // to bind them.
        rootView.measure(reportInfo.widthMeasureSpec, reportInfo.heightMeasureSpec)
        adapter.notifyDataSetChanged()
    }
}
