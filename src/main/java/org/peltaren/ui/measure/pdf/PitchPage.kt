/*
 * Builds the pitch page of the measurement report as one rendered bitmap with a low-to-high
 * legend. initialize rewrites the shared DrawingSettings for an unfilled, label-free drawing on a
 * grid. loadPageData then trims the layout for non-detailed reports, fills in the legend ends and
 * renders the measurement into polygons_view through a new BitmapRenderer. The renderer is kept so
 * that getItems can expose its clusters and getBackgroundBitmap can return the drawn image.
 */
package org.peltaren.ui.measure.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import app.measure.label.BitmapRenderer
import app.measure.label.Cluster
import app.measure.label.DrawingSettings
import org.peltaren.core.AppResources
import org.peltaren.ui.measure.utils.MeasureFormatter

open class PitchPage(
    inflater: LayoutInflater,
    reportInfo: RoofMeasurement,
    drawingSettings: DrawingSettings
) : MeasurePdfPage(inflater, reportInfo, drawingSettings) {

    /**
     * Stays null until loadPageData runs; it is protected so subclasses can reach the same
     * renderer.
     */
    protected var drawer: BitmapRenderer? = null

    /**
     * Returns an empty list until loadPageData has created the renderer.
     */
    override fun getItems(): ArrayList<Cluster> =
        drawer?.clusters ?: arrayListOf()

    override fun getLayoutId(): Int = AppResources.LayoutIds.page_pitch
    override fun getPageTitle(): String =
        resources.getString(AppResources.StringIds.measure_report_pitch_detailed_title)

    override fun loadPageData() {

        contentContainer.setBackgroundColor(Color.WHITE)

        // Compact reports drop the header and the whole legend, and polygons_view is pinned to
        // content_start so the drawing can take the freed space.
        if (!drawingSettings.isDetailed) {
            val cs = ConstraintSet()
            cs.clone(contentContainer)
            cs.setVisibility(AppResources.IdIds.summary_header, View.GONE)
            cs.setVisibility(AppResources.IdIds.pitch_legend_title, View.GONE)
            cs.setVisibility(AppResources.IdIds.pitch_low_text, View.GONE)
            cs.setVisibility(AppResources.IdIds.pitch_high_text, View.GONE)
            cs.setVisibility(AppResources.IdIds.pitch_legend_bar, View.GONE)
            cs.connect(AppResources.IdIds.polygons_view, ConstraintSet.START, AppResources.IdIds.content_start, ConstraintSet.START)
            cs.applyTo(contentContainer)
        }

        val pitchHigh = contentContainer.findViewById<TextView>(AppResources.IdIds.pitch_high_text)
        val pitchLow = contentContainer.findViewById<TextView>(AppResources.IdIds.pitch_low_text)

        // The legend ends are fixed at 0 and 24 in the report's unit rather than read from the
        // measurement, and they are set even when the legend is hidden.
        pitchHigh?.text = MeasureFormatter.format(reportInfo.unit, 24f)
        pitchLow?.text = MeasureFormatter.format(reportInfo.unit, 0f)

        val image = contentContainer.findViewById<ImageView>(AppResources.IdIds.polygons_view)
        drawer = BitmapRenderer(
            image.resources,
            drawingSettings
        )
        val bitmap = drawer?.render(reportInfo)
        image.setImageBitmap(bitmap)
    }

    override fun getBackgroundBitmap(): Bitmap? {
        // The non-null cast throws unless loadPageData has already put a bitmap into
        // polygons_view.
        return (contentContainer.findViewById<ImageView>(AppResources.IdIds.polygons_view)?.drawable as BitmapDrawable).bitmap
    }

    override fun getHeading(): String =
        resources.getString(AppResources.StringIds.measure_report_pitch_title)

    override fun initialize() {
        //todo maybe set drawer instance here instead of in loadPageData()
        drawingSettings.showLabels = false
        drawingSettings.showDimensions = drawingSettings.showLengths
        drawingSettings.showOutline = false
        drawingSettings.showFill = false
        drawingSettings.subtractDrawing = false
        drawingSettings.showText = false
        drawingSettings.lineColor = ResourcesCompat.getColor(resources, AppResources.ColorIds.pitch_line, null)
        drawingSettings.fillColor = ResourcesCompat.getColor(resources, AppResources.ColorIds.pitch_fill, null)
        drawingSettings.showGrid = true
        drawingSettings.textColor = ResourcesCompat.getColor(resources, AppResources.ColorIds.pitch_text, null)
    }

}
