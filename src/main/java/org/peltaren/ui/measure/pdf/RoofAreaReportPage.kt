/*
 * Builds the detailed roof-area page of the measurement PDF. initialize sets up drawingSettings so
 * the diagram shows parapets but no labels, lengths, pitches, points or grid. loadPageData then
 * renders reportInfo into the polygons image with whatever settings are current. When the settings
 * show areas, it fills a per-slope area table, the flat and parapet totals with letter-marked
 * parapet rows, and the second-story, low-slope and ice-water fields. Otherwise a ConstraintSet
 * hides those sections and stretches the image. All views are looked up in rootView, so the layout
 * from getLayoutId must already be there.
 */
package org.peltaren.ui.measure.pdf

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import app.measure.label.BitmapRenderer
import app.measure.label.DrawingSettings
import letters.LetterSequence
import org.peltaren.core.AppResources
import org.peltaren.ui.measure.model.RoofType2
import org.peltaren.ui.measure.utils.MeasureUtils2
import org.peltaren.ui.measure.view.MeasureReportFieldView

/**
 * Constructor arguments go straight to PitchPage; rootView, resources, reportInfo, drawingSettings
 * and drawer are inherited.
 */
class RoofAreaReportPage(
    inflater: LayoutInflater,
    reportInfo: RoofMeasurement,
    drawingSettings: DrawingSettings
    ) : PitchPage(inflater, reportInfo, drawingSettings) {

    override fun getLayoutId(): Int = AppResources.Layouts.page_roof_area
    override fun getPageTitle(): String = resources.getString(AppResources.StringIds.roof_area_detailed_title)
    override fun getHeading(): String = resources.getString(AppResources.StringIds.report_roof_area_title)
    /**
     * Hands back the rendered diagram by reading the drawable that loadPageData set on the
     * polygons image, instead of keeping its own bitmap reference.
     */
    override fun getBackgroundBitmap(): Bitmap? {
            val image = rootView.findViewById<ImageView>(AppResources.Ids.polygons_image)
            return (image?.drawable as BitmapDrawable).bitmap
        }

    override fun loadPageData() {

        // Set background color to white:
        rootView.setBackgroundColor(Color.WHITE)

        // Create the bitmap renderer using image properties / values from layout:
        val image = rootView.findViewById<ImageView>(AppResources.Ids.polygons_image)
        // This local resources comes from the ImageView and shadows the page's resources property
        // within this method; it only feeds the renderer.
        val resources = image.getResources()
        // The renderer is stored in the inherited drawer field, and render takes the whole
        // reportInfo and returns the bitmap shown in the image.
        drawer = BitmapRenderer(resources, drawingSettings)
        image.setImageBitmap(
            drawer?.render(reportInfo)
        )

        // If showing areas then add a value field for each slope in a table:
        if (drawingSettings.showsAreas()) {
            // showAreas fills the slope and flat tables first, then showStories fills the three
            // roof-type fields.
            showAreas()
            showStories()
        } else {

            // Hide fields, show image full width
            val constraintSet = ConstraintSet()
            // Copies rootView's current constraints so that only the ids edited below change when
            // applyTo runs.
            constraintSet.clone(rootView)
            constraintSet.setVisibility(AppResources.Ids.areas_section, ConstraintSet.GONE)
            constraintSet.setVisibility(
                AppResources.Ids.two_stories_area,
                ConstraintSet.GONE
            ) // 2nd story layout
            constraintSet.setVisibility(
                AppResources.Ids.low_slope_area,
                ConstraintSet.GONE
            ) // Low slope layout
            constraintSet.setVisibility(
                AppResources.Ids.ice_water_area,
                ConstraintSet.GONE
            ) // Ice water layout
            constraintSet.setVisibility(
                AppResources.Ids.sloped_area,
                ConstraintSet.GONE
            ) // Sloped area
            constraintSet.setVisibility(
                AppResources.Ids.slopes_heading,
                ConstraintSet.GONE
            ) // Sloped heading
            // Pinning the image's start edge to the content layout's start lets it take the width
            // freed by the hidden sections.
            constraintSet.connect(
                AppResources.Ids.polygons_image,
                ConstraintSet.START,
                AppResources.Ids.content_layout,
                ConstraintSet.START
            )
            // None of the visibility or connection edits above reach the views until this call
            // applies the set to rootView.
            constraintSet.applyTo(rootView)
        }
    }

    /**
     * Reads second-story, low-slope and ice-water areas from reportInfo.areaByRoofType, one field
     * each.
     */
    private fun showStories() {
        val storyLayout = rootView.findViewById<MeasureReportFieldView>(AppResources.Ids.two_stories_area)
        val lowSlopeLayout = rootView.findViewById<MeasureReportFieldView>(AppResources.Ids.low_slope_area)
        val iceWaterLayout = rootView.findViewById<MeasureReportFieldView>(AppResources.Ids.ice_water_area)

        val areaByRoofType = reportInfo.areaByRoofType
        // With an empty map none of the three fields is bound, so they keep the value and
        // visibility the layout gave them.
        if (areaByRoofType.size > 0) {
            bindStoryArea(storyLayout, areaByRoofType[RoofType2.SECOND_STORY])
            bindStoryArea(lowSlopeLayout, areaByRoofType[RoofType2.LOW_SLOPE])
            bindStoryArea(iceWaterLayout, areaByRoofType.get(RoofType2.ICE_WATER))
        }
    }

    /**
     * Formats the area in square feet divided by 100. For example, an area converting to 2500 sq
     * ft is passed as 25.0 to area_type_area_format. A null, zero or negative area formats 0.0
     * instead, and the field is made visible in both branches.
     */
    private fun bindStoryArea(fieldView: MeasureReportFieldView, area: Double?) {
        var value: String?
        if (area != null && area > 0) {
            fieldView.visibility = View.VISIBLE
            value = resources.getString(
                AppResources.StringIds.area_type_area_format,
                MeasureUtils2.squareMetersToSquareFeet(area) / 100
            )

        } else {
            value = resources.getString(AppResources.StringIds.area_type_area_format, 0.0)
        }
        fieldView.value = value
        fieldView.visibility = View.VISIBLE
    }

    /**
     * Fills the slope count heading and the total sloped area, then adds one row per non-zero
     * pitch. Flat and parapet details are added only when reportInfo has at least one parapet.
     */
    private fun showAreas() {
        val slopedCount = reportInfo.roofCount
        val slopesHeading = rootView.findViewById<TextView>(AppResources.Ids.slopes_heading)
        // The ?. skips the heading when the layout has no such view.
        slopesHeading?.text = resources.getString(AppResources.StringIds.pdf_slopes_count_format, slopedCount)

        val totalSlopedArea = reportInfo.slopedArea
        val totalSlopedAreaLayout = rootView.findViewById<MeasureReportFieldView>(AppResources.Ids.sloped_area)
        totalSlopedAreaLayout?.value = reportInfo.formatArea(totalSlopedArea.toDouble())

        addAreaRows()

        // Add flat areas as parapets:
        val flatRoofCount = reportInfo.parapetCount
        // A zero parapet count leaves the flat area field and the parapet section in their layout
        // state.
        if (flatRoofCount > 0) {
            val totalFlatArea = reportInfo.flatArea
            val totalFlatAreaLayout = rootView.findViewById<MeasureReportFieldView>(AppResources.Ids.flat_area)
            totalFlatAreaLayout.value = reportInfo.formatArea(totalFlatArea.toDouble())
            totalFlatAreaLayout.visibility = View.VISIBLE
            // The same count is shown in the parapet heading.
            showParapets(flatRoofCount)
        }

    }

    /**
     * Shows the parapet heading and total, then adds a row to parapets_table for each height entry
     * with a non-zero area. The heading and total views are skipped if the layout lacks them.
     */
    private fun showParapets(count: Int) {
        val flatRoofTotal = rootView.findViewById<TextView>(AppResources.Ids.parapets_heading)
        if (flatRoofTotal != null) {
            flatRoofTotal.text = resources.getString(AppResources.StringIds.pdf_parapets_count_format, count)
            flatRoofTotal.visibility = View.VISIBLE
        }
        // The flat area appears again here as the parapets total, so the flat and parapet totals
        // always show the same number.
        val totalFlatArea = reportInfo.flatArea
        val totalFlatAreaLayout = rootView.findViewById<MeasureReportFieldView>(AppResources.Ids.parapets_area)
        totalFlatAreaLayout?.value = reportInfo.formatArea(totalFlatArea.toDouble())
        totalFlatAreaLayout?.visibility = View.VISIBLE

        // Create a row for each parapet edge:
        val areaByRoofPitch = reportInfo.parapetAreaByHeight
        val table = rootView.findViewById<ViewGroup>(AppResources.Ids.parapets_table)
        val fillColor = ResourcesCompat.getColorStateList(resources, AppResources.ColorIds.parapet_color, null)
        // The marker starts empty and is advanced by LetterSequence.next only for rows that are
        // added, so null or zero areas use up no marker.
        var marker = ""
        for (length in areaByRoofPitch.keys) {
            val area = areaByRoofPitch[length]
            if (area != null && area != 0.0) {
                marker = LetterSequence.next(marker)
                val areaLayout = createParapetRow(length, marker, area, fillColor)
                table.addView(areaLayout)
            }
        }
    }

    /**
     * Numbers rows by position, not by pitch, because the pitch value itself is never displayed.
     * slopeIndex starts at 1 and rises only when a row is added. For example, three pitch entries
     * with areas 30.0, 0.0 and 12.5 give rows numbered 1 and 2.
     */
    private fun addAreaRows() {

        // Create a row for each slope side:
        val table = rootView.findViewById<ViewGroup>(AppResources.Ids.slope_areas_table)
        val areaByPitch = reportInfo.areaByPitch
        var slopeIndex = 1
        for (pitch in areaByPitch.keys) {
            val slopeArea = areaByPitch[pitch]
            if (slopeArea != null && slopeArea != 0.0) {
                val areaLayout = createAreaRow(slopeIndex, slopeArea)
                table.addView(areaLayout)
                slopeIndex++
            }
        }
    }

    /**
     * Builds one report field without an icon, with a header from pdf_area_format and the index,
     * and the value from reportInfo.formatArea. It spans the table's width and wraps its height.
     */
    private fun createAreaRow(slopeIndex: Int, slopeArea: Double): MeasureReportFieldView {
        val areaLayout = MeasureReportFieldView(rootView.context)
        areaLayout.setIconVisible(false)
        areaLayout.applyReportStyle()
        val header = resources.getString(AppResources.StringIds.pdf_area_format, slopeIndex)
        areaLayout.header = header
        val areaText = reportInfo.formatArea(slopeArea)
        areaLayout.value = areaText
        val layoutFill = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        areaLayout.layoutParams = layoutFill
        return areaLayout
    }

    /**
     * Works like createAreaRow, but shows the icon tinted with fillColor and builds the header
     * from the letter marker and the formatted length.
     */
    private fun createParapetRow(
        length: Double,
        marker: String,
        area: Double,
        fillColor: ColorStateList?
    ): MeasureReportFieldView {
        val parapetLayout = MeasureReportFieldView(rootView.context)
        parapetLayout.setIconVisible(true)
        parapetLayout.applyReportStyle()
        parapetLayout.setIconTint(fillColor)
        val lengthText = reportInfo.formatLength(length)
        val header = resources.getString(AppResources.StringIds.pdf_parapet_format, marker, lengthText)
        parapetLayout.header = header
        val areaText = reportInfo.formatArea(area)
        parapetLayout.value = areaText
        val layoutFill = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        parapetLayout.layoutParams = layoutFill
        return parapetLayout
    }

    /**
     * Of the overlay flags, only parapets are switched on, and the scale is reset to the default.
     * showsAreas, which loadPageData branches on, is not changed here.
     */
    override fun initialize() {

        drawingSettings.setScale(drawingSettings.getDefaultScale())
        drawingSettings.setShowLabels(false)
        drawingSettings.setShowLengths(false)
        drawingSettings.setShowPitches(false)
        drawingSettings.setShowPoints(false)
        drawingSettings.setShowParapets(true)
        drawingSettings.setShowGrid(false)

        // Parapet line and fill colors are read from resources with no theme.
        drawingSettings.setParapetColor(
            ResourcesCompat.getColor(
                resources,
                AppResources.ColorIds.parapet_line_color,
                null
            )
        )
        // Parapet lines take the same width as the ordinary lines in the current settings.
        drawingSettings.setParapetLineWidth(drawingSettings.getLineWidth())
        drawingSettings.setParapetFillColor(
            ResourcesCompat.getColor(
                resources,
                AppResources.ColorIds.parapet_fill_color,
                null
            )
        )
    }
}
