/*
 * Shows Cluster items as report rows in a list. Each row holder is built with the fixed rowHeight
 * and columnWidth and a reference back to this adapter, so a row can read the shared settings,
 * reportInfo, reportResult, targetPage and image size fields.
 */
package org.peltaren.ui.measure.pdf

import android.view.View
import app.measure.label.Cluster
import app.measure.label.DrawingSettings
import org.peltaren.core.AppResources
import org.peltaren.ui.measure.utils.ReportBuilder
import org.peltaren.util.view.BaseItemAdapter

class ReportPageAdapter(
    internal val settings: DrawingSettings,
    internal val reportInfo: RoofMeasurement,
    rowHeight: Int, columnWidth: Int) : BaseItemAdapter<Cluster, ReportRowViewHolder>() {

    private val rowHeight: Int
    private val columnWidth: Int
    /**
     * Starts as an empty ReportResult and is not reassigned in this class; row holders see
     * whatever value it holds when they read it.
     */
    internal var reportResult: ReportBuilder.ReportResult = ReportBuilder.ReportResult()
    internal var targetPage: MeasurePdfPage? = null
    internal var imageWidth = 0
    internal var imageHeight = 0

    init {
        this.rowHeight = rowHeight
        this.columnWidth = columnWidth
    }

    override fun onBindViewHolder(holder: ReportRowViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun createViewHolder(view: View): ReportRowViewHolder {
        return ReportRowViewHolder(view, rowHeight, columnWidth, this)
    }

    override fun getLayoutId(): Int = AppResources.Layouts.item_report_row
}
