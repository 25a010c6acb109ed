/*
 * Builds the pitch section of a measure report: a header, a chart image sized to the view's
 * measured width, and one text row for each pitch and each parapet height with a positive area.
 * prepareData writes display options and min, max and text colors into the chart settings held by
 * the adapter. bindData fills the rows from the adapter's report info and converts areas to square
 * feet when the unit is feet. Each bind empties the container before rows are inflated into it.
 */
package org.peltaren.phone.ui.measure.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.lordaria.utils.DisplayUtils
import letters.LetterSequence
import org.peltaren.phone.R
import org.peltaren.phone.R2
import org.peltaren.ui.common.view.SquareImageView
import org.peltaren.ui.measure.model.MeasureUnit
import org.peltaren.ui.measure.utils.MeasureFormatter
import org.peltaren.ui.measure.utils.MeasureUtils2

class PitchReportViewHolder(
        itemView: View,
        inflater: LayoutInflater,
        adapter: MeasureReportAdapter
) : ReportRowViewHolder(itemView, inflater, adapter) {

    private val dataContainer: LinearLayout = itemView.findViewById(R2.id.pitch_data_container)
    private val imageView: SquareImageView = itemView.findViewById(R2.id.pitch_image)

    private fun addPitchRow(index: Int, pitch: Float, area: Double) {
        // The row is inflated without attaching, so its layout params come from the container, and
        // it is added below. A null inflate result skips the row.
        val view = adapter.inflater.inflate(R.layout.layout_report_pitch_data, dataContainer, false) ?: return

        val titleText = view.findViewById<TextView>(R.id.lrpd_title_pitch_area)
        val valueText = view.findViewById<TextView>(R.id.lrpd_value_pitch_area)

        val formattedArea = MeasureFormatter.format(area, adapter.reportInfo.unit)
        titleText.text = DisplayUtils.getString(R.string.fmr_area_format, index)
        // The value line combines the area, already formatted in the report unit, with the
        // formatted pitch.
        valueText.text = DisplayUtils.getString(R.string.fmr_pitch_format, formattedArea, MeasureUtils2.formatPitch(pitch))

        dataContainer.addView(view)
    }

    private fun addParapetRow(name: String, parapet: Double, area: Double) {
        val view = adapter.inflater.inflate(R.layout.layout_report_pitch_data, dataContainer, false) ?: return

        val titleText = view.findViewById<TextView>(R.id.lrpd_title_pitch_area)
        val valueText = view.findViewById<TextView>(R.id.lrpd_value_pitch_area)

        val formattedArea = MeasureFormatter.format(area, adapter.reportInfo.unit)
        // The title carries the parapet's letter name and its height formatted as a length. The
        // value line holds only the area.
        titleText.text = DisplayUtils.getString(R.string.fmr_area_parapet_format, name, adapter.reportInfo.formatLength(parapet))
        valueText.text = formattedArea

        dataContainer.addView(view)
    }

    override fun getLayoutResId() = R.layout.row_measure_report_pitch

    override fun prepareData() {
        adapter.chartSettings.showLegend = false
        adapter.chartSettings.setSelectedPitch(adapter.chartSettings.defaultPitch)
        adapter.chartSettings.showValues = false
        adapter.chartSettings.showBorders = false
        adapter.chartSettings.showGridLines = false
        adapter.chartSettings.showMarkers = false
        adapter.chartSettings.setMaxColor(ResourcesCompat.getColor(itemView.resources, R.color.measure_report_pitch_max, null))
        adapter.chartSettings.setMinColor(ResourcesCompat.getColor(itemView.resources, R.color.measure_report_pitch_min, null))
        adapter.chartSettings.gradient = true
        adapter.chartSettings.setTextColor(ResourcesCompat.getColor(itemView.resources, R.color.measure_report_text_blue_dark, null))
    }

    override fun bindData() {
        itemView.findViewById<TextView>(R2.id.pitch_header).setText(R.string.fmr_header_pitch)

        if (imageView.measuredWidth > 0) {
            imageView.setImageBitmap(adapter.bitmapUtils.getBitmap(imageView.measuredWidth))
        } else {
            // Not measured yet, retry once the layout pass has happened
            imageView.postDelayed({ this.updateImage(this) }, 100)
        }

        // Clearing first keeps a rebind from adding a second set of rows to a recycled container.
        dataContainer.removeAllViews()

        val pitchAreas = adapter.reportInfo.areaByPitch
        // Only added rows are counted, so with pitch areas 0, 12 and 30 the rows are titled 1 and
        // 2.
        var index = 1
        for (pitch in pitchAreas.keys) {
            var area = pitchAreas[pitch]
            if (area != null && area > 0) {
                // Areas are passed through the square-meters-to-square-feet conversion only when
                // the report unit is feet.
                if (adapter.reportInfo.unit == MeasureUnit.FEET) {
                    area = MeasureUtils2.squareMetersToSquareFeet(area)
                }

                addPitchRow(index++, pitch, area)
            }
        }

        val parapetAreas = adapter.reportInfo.parapetAreaByHeight
        // Each parapet row gets the next name in the letter sequence, starting from an empty
        // string. Skipped zero areas do not use up a name.
        var name = ""
        for (parapet in parapetAreas.keys) {
            var area = parapetAreas[parapet]
            if (area != null && area > 0) {
                if (adapter.reportInfo.unit == MeasureUnit.FEET) {
                    area = MeasureUtils2.squareMetersToSquareFeet(area)
                }

                name = LetterSequence.next(name)
                addParapetRow(name, parapet, area)
            }
        }
    }

    /**
     * Reads the measured width when the delayed post runs, 100 ms after the bind that found the
     * view unmeasured.
     */
    private fun updateImage(holder: PitchReportViewHolder) {
        holder.imageView.setImageBitmap(holder.adapter.bitmapUtils.getBitmap(holder.imageView.measuredWidth))
    }
}
