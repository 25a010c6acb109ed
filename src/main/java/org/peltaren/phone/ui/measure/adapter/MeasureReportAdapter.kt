/*
 * Lays out the report preview as a flat list: the drawing, one row per map cluster bitmap, the
 * areas, one row per area cluster, the lines, the pitches, one row per pitch cluster, and the
 * waste section last. Holders are created with the adapter itself and read the measurement, the
 * report result, the drawing settings and the two renderers from it. Replacing the measurement,
 * drawing settings or report result rebinds every row; toggling a section rebinds only that row.
 * Both renderers share one DrawingSettings object and write their own flags into it before
 * drawing.
 */
package org.peltaren.phone.ui.measure.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.measure.label.BitmapRenderer
import app.measure.label.DrawingSettings
import org.peltaren.phone.R
import org.peltaren.ui.measure.model.LabelType
import org.peltaren.ui.measure.pdf.RoofMeasurement
import org.peltaren.ui.measure.utils.ReportBuilder

/**
 * The phone preview of the measurement report: the drawing, its label clusters, the areas, the
 * line lengths by type, the pitches with their clusters and the waste calculator, as collapsible
 * sections drawn from the report's numbers and the bitmaps of the last built PDF.
 */
class MeasureReportAdapter(private var reportSettings: RoofMeasurement) :
    RecyclerView.Adapter<ReportRowViewHolder>() {

    companion object {
        /**
         * The type values do not follow list order; the cluster types 5 to 7 all go to
         * ClusterViewHolder, which is given the type.
         */
        const val TYPE_MAP = 0
        const val TYPE_MAP_CLUSTER = 5
        const val TYPE_AREA = 1
        const val TYPE_AREA_CLUSTER = 6
        const val TYPE_LINES = 2
        const val TYPE_PITCH = 3
        const val TYPE_PITCH_CLUSTER = 7
        const val TYPE_WASTE = 4
    }

    /** What the preview of the drawing shows. */
    class MapSettings {
        @JvmField var editable = false
        @JvmField var showVertices = false
        @JvmField var showGrid = false
        @JvmField var showLabels = true
        @JvmField var showLengths = true
        @JvmField var showAreas = true
        @JvmField var selectedFacet = -1
        @JvmField var selectedLine = -1
        @JvmField var showBackground = false
        @JvmField var reportMode = true
        /**
         * Starts with every LabelType; visibleLabels hands it out typed as a read-only set.
         */
        private val labels = LabelType.values().toMutableSet()
        fun setEditable(value: Boolean) { editable = value }
        fun setShowVertices(value: Boolean) { showVertices = value }
        fun setShowGrid(value: Boolean) { showGrid = value }
        fun setShowLabels(value: Boolean) { showLabels = value }
        fun setShowLengths(value: Boolean) { showLengths = value }
        fun setShowAreas(value: Boolean) { showAreas = value }
        fun setSelectedFacet(value: Int) { selectedFacet = value }
        fun setSelectedLine(value: Int) { selectedLine = value }
        fun setShowBackground(value: Boolean) { showBackground = value }
        fun setReportMode(value: Boolean) { reportMode = value }
        fun visibleLabels(): Set<LabelType> = labels
    }

    /** How the pitch chart is drawn. */
    class ChartSettings {
        var showLegend = true
        var showValues = true
        var showBorders = true
        var showGridLines = true
        var showMarkers = true
        var gradient = false
        var defaultPitch = 6f
        @JvmField var selectedPitch = 6f
        @JvmField var maxColor = Color.RED
        @JvmField var minColor = Color.GREEN
        @JvmField var textColor = Color.BLACK
        fun setSelectedPitch(value: Float) { selectedPitch = value }
        fun setMaxColor(value: Int) { maxColor = value }
        fun setMinColor(value: Int) { minColor = value }
        fun setTextColor(value: Int) { textColor = value }
    }

    /** Draws the measurement as the map settings say, at a width (4:3). */
    inner class MapRenderer {
        fun renderBitmap(width: Int): Bitmap {
            // Writes into the shared settings object; showGrid and showPoints set here are kept by
            // the pitch chart, which does not set them.
            val settings = drawOptions
            val w = width.coerceAtLeast(1)
            settings.imageWidth = w
            // Height is three quarters of the width: 800 gives 600, and width 1 gives 0, which is
            // raised to 1; widths below 1 are treated as 1.
            settings.imageHeight = (w * 3 / 4).coerceAtLeast(1)
            settings.showLabels = mapSettings.showLabels
            settings.showLengths = mapSettings.showLengths
            settings.showGrid = mapSettings.showGrid
            settings.showPoints = mapSettings.showVertices
            settings.showText = mapSettings.showAreas
            settings.showPitches = false
            // Uses inflater, which is set only once a view holder has been created; calling this
            // before then throws.
            return BitmapRenderer(inflater.context.resources, settings).render(reportInfo)
        }
    }

    /** Draws the planes coloured by pitch, at a width (4:3). */
    inner class PitchChart {
        fun getBitmap(width: Int): Bitmap {
            val settings = drawOptions
            val w = width.coerceAtLeast(1)
            settings.imageWidth = w
            settings.imageHeight = (w * 3 / 4).coerceAtLeast(1)
            // Turns pitch colouring and text on and labels and lengths off; these values stay in
            // the shared settings until the next map render sets them again.
            settings.showPitches = true
            settings.showText = true
            settings.showLabels = false
            settings.showLengths = false
            return BitmapRenderer(inflater.context.resources, settings).render(reportInfo)
        }
    }

    /**
     * Set in onCreateViewHolder from the parent's context; drawOptions and both renderers depend
     * on it.
     */
    lateinit var inflater: LayoutInflater
    /**
     * Null until setDrawingSettings is called or drawOptions is first read, which creates default
     * settings and caches them here.
     */
    private var settings: DrawingSettings? = null
    private val mapSettings = MapSettings()
    private val mapRenderer = MapRenderer()
    val chartSettings = ChartSettings()
    val bitmapUtils = PitchChart()
    /**
     * Starts empty, so before setReport every cluster count is 0 and the list has only its five
     * fixed rows.
     */
    var reportResult: ReportBuilder.ReportResult = ReportBuilder.ReportResult()
    private val collapsed = HashSet<Int>()

    val reportInfo: RoofMeasurement
        get() = reportSettings

    /** The drawing settings of the preview (the customise screen's, or the defaults). */
    val drawOptions: DrawingSettings
        get() = settings ?: DrawingSettings(inflater.context.resources).also { settings = it }

    /** The roof area in square meters: sloped planes and flat roofs. */
    val area: Double
        get() = reportInfo.slopedArea.toDouble() + reportInfo.flatArea.toDouble()

    fun getReportSettings(): RoofMeasurement = reportSettings

    fun setReportSettings(settings: RoofMeasurement) {
        reportSettings = settings
        notifyDataSetChanged()
    }

    fun setDrawingSettings(drawingSettings: DrawingSettings) {
        settings = drawingSettings
        notifyDataSetChanged()
    }

    fun setReport(result: ReportBuilder.ReportResult) {
        reportResult = result
        notifyDataSetChanged()
    }

    fun mapSettings(): MapSettings = mapSettings

    fun mapRenderer(): MapRenderer = mapRenderer

    fun measurement(): RoofMeasurement = reportInfo

    fun collapsedSections(): Set<Int> = collapsed

    fun toggleSection(position: Int) {
        // remove returns false when the position was not collapsed, so one call flips the state;
        // the keys are adapter positions, not section types.
        if (!collapsed.remove(position)) {
            collapsed.add(position)
        }
        notifyItemChanged(position)
    }

    private val mapClusters get() = reportResult.pageClusterBitmaps.size
    private val areaClusters get() = reportResult.drawingClusterBitmaps.size
    private val pitchClusters get() = reportResult.extraClusterBitmaps.size

    /**
     * An empty measurement shows no rows at all; otherwise there are five fixed sections plus one
     * row for each cluster bitmap of the report.
     */
    override fun getItemCount(): Int =
        if (reportInfo.isEmpty) 0 else 5 + mapClusters + areaClusters + pitchClusters

    override fun getItemViewType(position: Int): Int {
        // Walks past each block in list order. Example with 2 map, 1 area and 3 pitch clusters, 11
        // rows: 0 map, 1 and 2 map clusters, 3 areas, 4 area cluster, 5 lines, 6 pitches, 7 to 9
        // pitch clusters, 10 waste.
        var p = position
        if (p == 0) return TYPE_MAP
        p -= 1
        if (p < mapClusters) return TYPE_MAP_CLUSTER
        p -= mapClusters
        if (p == 0) return TYPE_AREA
        p -= 1
        if (p < areaClusters) return TYPE_AREA_CLUSTER
        p -= areaClusters
        if (p == 0) return TYPE_LINES
        if (p == 1) return TYPE_PITCH
        p -= 2
        if (p < pitchClusters) return TYPE_PITCH_CLUSTER
        return TYPE_WASTE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportRowViewHolder {
        // Every row starts from the same page layout; the holder type fills it in.
        inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.row_measure_report_page, parent, false)
        return when (viewType) {
            TYPE_MAP -> MapViewHolder(view, inflater, this)
            TYPE_AREA -> AreaViewHolder(view, inflater, this)
            TYPE_LINES -> ReportLinesViewHolder(view, inflater, this)
            TYPE_PITCH -> PitchReportViewHolder(view, inflater, this)
            TYPE_WASTE -> WasteViewHolder(view, inflater, this)
            else -> ClusterViewHolder(view, inflater, this, viewType)
        }
    }

    override fun onBindViewHolder(holder: ReportRowViewHolder, position: Int) {
        // Holders read everything they show from the adapter, so no position is passed.
        holder.bind()
    }
}
