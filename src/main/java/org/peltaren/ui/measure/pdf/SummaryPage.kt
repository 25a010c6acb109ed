/*
 * Builds the summary page of the report from a measurement. initialize writes the shared drawing
 * settings, and loadPageData passes those settings to the static drawSummary. drawSummary fills
 * the text rows and draws the planes into the layout's polygons view. The renderer it returns is
 * kept, so getItems can hand out its label clusters. getBackgroundBitmap reads the finished
 * picture back from that same view. drawSummary is static so other callers can fill the same rows,
 * either with the drawing or without it.
 */
package org.peltaren.ui.measure.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.measure.label.BitmapRenderer
import app.measure.label.Cluster
import app.measure.label.DrawingSettings
import org.peltaren.core.AppResources
import org.peltaren.core.R
import org.peltaren.ui.measure.model.LabelType
import org.peltaren.ui.measure.utils.MeasureFormatter

/**
 * The first report page: the totals of the measurement (area, main pitch, number of planes, the
 * lengths of ridges, hips, valleys, rakes and eaves, and the perimeter) beside the drawing with
 * its line types.
 */
class SummaryPage(
    inflater: LayoutInflater,
    reportInfo: RoofMeasurement,
    drawingSettings: DrawingSettings
) : MeasurePdfPage(inflater, reportInfo, drawingSettings) {

    /**
     * Null before loadPageData has run, or when the layout has no polygons view; getItems then
     * gives an empty list.
     */
    private var drawer: BitmapRenderer? = null

    override fun getItems(): ArrayList<Cluster> = drawer?.clusters ?: arrayListOf()

    override fun getLayoutId(): Int = R.layout.page_summary

    override fun getPageTitle(): String = resources.getString(R.string.measure_report_summary_title)

    override fun getHeading(): String = resources.getString(R.string.measure_report_summary_title)

    override fun initialize() {
        // The drawing is black outlines with labels, lengths and dimensions, and no pitches, text,
        // fill or grid.
        drawingSettings.showLabels = true
        drawingSettings.showLengths = true
        drawingSettings.showDimensions = true
        drawingSettings.showPitches = false
        drawingSettings.showText = false
        drawingSettings.showOutline = true
        drawingSettings.showFill = false
        drawingSettings.subtractDrawing = false
        drawingSettings.lineColor = Color.BLACK
        drawingSettings.showGrid = false
    }

    override fun loadPageData() {
        contentContainer.setBackgroundColor(Color.WHITE)
        // Passing false makes drawSummary draw the planes here, so a renderer with clusters can
        // come back.
        drawer = drawSummary(reportInfo, drawingSettings, contentContainer, false)
    }

    /**
     * Null when the polygons view is missing or its drawable is not a BitmapDrawable.
     */
    override fun getBackgroundBitmap(): Bitmap? =
        (contentContainer.findViewById<ImageView>(AppResources.IdIds.polygons_view)?.drawable as? BitmapDrawable)?.bitmap

    companion object {
        /**
         * Fills the summary rows of the container; unless isOnlyDrawing is set (the caller draws
         * the planes itself), also draws the measurement into its polygons view and returns the
         * renderer (with the label clusters).
         */
        @JvmStatic
        @JvmOverloads
        fun drawSummary(
            reportInfo: RoofMeasurement,
            drawingSettings: DrawingSettings,
            container: ViewGroup,
            isOnlyDrawing: Boolean = false
        ): BitmapRenderer? {
            val res = container.resources
            val byLabel = reportInfo.areaByLabel
            // Lengths are looked up by the type's code, for example 101 for RIDGE. A type missing
            // from the map counts as 0.0, so its row shows a zero length.
            fun length(type: LabelType): Double = byLabel.get(type.code) ?: 0.0

            // A row view missing from the container is skipped; the value is the format string's
            // only argument.
            fun setRow(id: Int, format: Int, value: String) {
                container.findViewById<TextView>(id)?.text = res.getString(format, value)
            }

            // The total is sloped plus flat area, for example 1800 and 200 give 2000, formatted by
            // the measurement's own rules.
            val totalArea = reportInfo.slopedArea.toDouble() + reportInfo.flatArea.toDouble()
            setRow(AppResources.IdIds.summary_total_area, R.string.summary_total_area_format, reportInfo.formatArea(totalArea))
            // The main pitch is the key with the largest area in areaByPitch; a tie keeps the
            // first such key. An empty map gives null, and the row then shows a dash.
            val mainPitch = reportInfo.areaByPitch.maxByOrNull { it.value }?.key
            setRow(AppResources.IdIds.summary_pitch, R.string.summary_pitch_format,
                if (mainPitch != null) MeasureFormatter.format(reportInfo.unit, mainPitch) else "-")
            setRow(AppResources.IdIds.summary_facets, R.string.summary_facets_format, reportInfo.roofCount.toString())
            setRow(AppResources.IdIds.summary_ridges, R.string.summary_ridges_format, reportInfo.formatLength(length(LabelType.RIDGE)))
            setRow(AppResources.IdIds.summary_hips, R.string.summary_hips_format, reportInfo.formatLength(length(LabelType.HIP)))
            setRow(AppResources.IdIds.summary_valleys, R.string.summary_valleys_format, reportInfo.formatLength(length(LabelType.VALLEY)))
            setRow(AppResources.IdIds.summary_rakes, R.string.summary_rakes_format, reportInfo.formatLength(length(LabelType.RAKE)))
            setRow(AppResources.IdIds.summary_eaves, R.string.summary_eaves_format, reportInfo.formatLength(length(LabelType.EAVE)))
            // The perimeter counts only eaves and rakes: 40 of eaves and 30 of rakes give 70,
            // while ridges, hips and valleys add nothing.
            setRow(AppResources.IdIds.summary_perimeter, R.string.summary_perimeter_format,
                reportInfo.formatLength(length(LabelType.EAVE) + length(LabelType.RAKE)))

            // The rows are filled in every case; only the drawing is skipped, and null means there
            // are no clusters.
            if (isOnlyDrawing) {
                return null
            }
            // A container without a polygons view also returns null, after its rows are already
            // filled.
            val image = container.findViewById<ImageView>(AppResources.IdIds.polygons_view) ?: return null
            val renderer = BitmapRenderer(res, drawingSettings)
            // The renderer that drew this picture is the one returned, so callers read the
            // clusters from it.
            image.setImageBitmap(renderer.render(reportInfo))
            return renderer
        }
    }
}
