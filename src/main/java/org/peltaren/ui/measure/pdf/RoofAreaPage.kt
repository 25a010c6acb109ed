/*
 * Renders the roof area drawing page, in normal form or, when isSubtractDrawing is set, in
 * subtract mode. initialize sets DrawingSettings for white outlined and filled shapes with points.
 * loadPageData adds the summary figures for detailed reports or hides the summary rows otherwise,
 * then renders the measurement into polygons_view through a new BitmapRenderer. The renderer's
 * clusters back getItems, and ClusterGridPage reads isSubtractDrawing to decide whether its
 * adapter gets this page as its target.
 */
package org.peltaren.ui.measure.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import app.measure.label.BitmapRenderer
import app.measure.label.Cluster
import app.measure.label.DrawingSettings
import org.peltaren.core.AppResources

class RoofAreaPage @JvmOverloads constructor(
    inflater: LayoutInflater,
    reportInfo: RoofMeasurement,
    drawingSettings: DrawingSettings,
    val isSubtractDrawing: Boolean = false
) : MeasurePdfPage(inflater, reportInfo, drawingSettings) {

    /**
     * Set only in loadPageData, and only when polygons_view is found.
     */
    private var drawer: BitmapRenderer? = null
    override fun getItems(): ArrayList<Cluster> =
        drawer?.clusters ?: arrayListOf()

    override fun getLayoutId(): Int = AppResources.LayoutIds.page_roof_area
    override fun getPageTitle(): String =
        resources.getString(AppResources.StringIds.measure_report_roof_area_detailed_title)

    override fun loadPageData() {
        contentContainer.setBackgroundColor(Color.WHITE)

        if (drawingSettings.isDetailed) {
            // Detailed reports draw the summary onto the same container, with isOnlyDrawing set to
            // true.
            SummaryPage.drawSummary(
                reportInfo,
                drawingSettings,
                contentContainer,
                isOnlyDrawing = true
            )
        } else {
            // Otherwise every summary row is hidden and the drawing is anchored to content_start
            // so it fills the width.
            val cs = ConstraintSet()
            cs.clone(contentContainer)

            cs.setVisibility(AppResources.IdIds.summary_header, View.GONE)
            cs.setVisibility(AppResources.IdIds.summary_total_area, View.GONE)
            cs.setVisibility(AppResources.IdIds.summary_pitch, View.GONE)
            cs.setVisibility(AppResources.IdIds.summary_facets, View.GONE)
            cs.setVisibility(AppResources.IdIds.summary_ridges, View.GONE)
            cs.setVisibility(AppResources.IdIds.summary_hips, View.GONE)
            cs.setVisibility(AppResources.IdIds.summary_valleys, View.GONE)
            cs.setVisibility(AppResources.IdIds.summary_rakes, View.GONE)
            cs.setVisibility(AppResources.IdIds.summary_eaves, View.GONE)
            cs.setVisibility(AppResources.IdIds.summary_perimeter, View.GONE)
            cs.connect(AppResources.IdIds.polygons_view, ConstraintSet.START, AppResources.IdIds.content_start, ConstraintSet.START)

            cs.applyTo(contentContainer)
        }

        val image = contentContainer.findViewById<ImageView>(AppResources.IdIds.polygons_view)
        // Unlike PitchPage, a missing polygons_view is skipped here, which leaves drawer null and
        // getItems empty.
        image?.let {
            drawer = BitmapRenderer(
                it.resources,
                drawingSettings
            )
            val bitmap = drawer?.render(reportInfo)
            image.setImageBitmap(bitmap)
        }
    }

    override fun getBackgroundBitmap(): Bitmap? {
        // Throws if polygons_view is missing or does not yet hold a bitmap drawable.
        return (contentContainer.findViewById<ImageView>(AppResources.IdIds.polygons_view)?.drawable as BitmapDrawable).bitmap
    }

    override fun getHeading(): String =
        resources.getString(AppResources.StringIds.measure_report_roof_area_title)

    override fun initialize() {
        drawingSettings.showLabels = false
        drawingSettings.showDimensions = false
        // Text appears only on the normal drawing, never in subtract mode.
        drawingSettings.subtractDrawing = isSubtractDrawing
        drawingSettings.showOutline = true
        drawingSettings.showFill = true
        drawingSettings.showPoints = true
        drawingSettings.fillColor = Color.WHITE
        drawingSettings.lineColor = Color.WHITE
        drawingSettings.showGrid = false
        drawingSettings.showText = !isSubtractDrawing
    }

}
