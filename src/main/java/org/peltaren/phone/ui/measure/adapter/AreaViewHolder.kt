/*
 * Renders the area row of the measure report. prepareData sets the adapter's drawOptions for a
 * filled outline with no lengths, labels, pitches, arrows or points. bindData then fills in the
 * area, the squares figure, the drawing bitmap, the length and the squares count. adapter.area is
 * treated as square meters, and it is shown in feet or meters according to reportInfo.unit. The
 * squares figure is always derived from square feet.
 */
package org.peltaren.phone.ui.measure.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.lordaria.utils.DisplayUtils
import org.peltaren.phone.R
import org.peltaren.phone.R2
import org.peltaren.ui.common.view.SquareImageView
import org.peltaren.ui.measure.model.MeasureUnit
import org.peltaren.ui.measure.utils.MeasureFormatter
import org.peltaren.ui.measure.utils.MeasureUtils2

class AreaViewHolder(
    itemView: View,
    inflater: LayoutInflater,
    adapter: MeasureReportAdapter
) : ReportRowViewHolder(itemView, inflater, adapter) {

    private val imageView = itemView.findViewById<SquareImageView>(R2.id.area_image)

    override fun prepareData() {
        // The options belong to the adapter, so each setter here overwrites whatever value was
        // last set on that shared object.
        adapter.drawOptions.setScale(adapter.drawOptions.baseScale)
        adapter.drawOptions.setShowLengths(false)
        adapter.drawOptions.setShowLabels(false)
        adapter.drawOptions.setShowPitches(false)
        adapter.drawOptions.setShowArrows(false)
        adapter.drawOptions.setFillAreas(true)
        adapter.drawOptions.setShowPoints(false)
        val colorId = ResourcesCompat
            .getColor(itemView.resources, R.color.pdf_roof_area_color, null)
        adapter.drawOptions.setFillColor(colorId)
        adapter.drawOptions.setLineWidth(adapter.drawOptions.defaultLineWidth)
        adapter.drawOptions.setLineColor(ResourcesCompat
            .getColor(itemView.resources, R.color.pdf_roof_area_line_color, null))
    }

    override fun getLayoutResId() = R.layout.row_measure_report_area

    override fun bindData() {
        itemView.findViewById<TextView>(R2.id.header_title).setText(R.string.fmr_header_area)
        val sqf = adapter.area
        val sq = MeasureUtils2.squareMetersToSquareFeet(sqf)
        val value = if (adapter.reportInfo.unit == MeasureUnit.FEET) sq else sqf
        // sqf holds square meters and sq holds square feet, as the conversion shows. d2 is square
        // feet divided by 100: 92.9 m² gives about 1000 sq ft, which gives 10.0.
        val d2 = sq / 100
        itemView.findViewById<TextView>(R2.id.area_value).text =
            MeasureFormatter.format(value, adapter.reportInfo.unit)
        itemView.findViewById<TextView>(R2.id.area_squares_value).text =
            DisplayUtils.getFormattedString(R.string.pdf_two_digit_sq_format, d2)

        // The width is 0 before layout, so in that case the bitmap is requested 100 ms later, and
        // the width is read again at that moment.
        if (imageView.measuredWidth > 0) {
            imageView.setImageBitmap(adapter.reportResult.getDrawingBitmap(imageView.measuredWidth))
        } else {
            imageView.postDelayed({
                imageView.setImageBitmap(adapter.reportResult.getDrawingBitmap(imageView.measuredWidth))
            }, 100)
        }

        val length = adapter.reportInfo.length
        itemView.findViewById<TextView>(R2.id.length_value).text = length.toString()
        val squares = adapter.reportInfo.squares
        itemView.findViewById<TextView>(R2.id.squares_value).text = squares.toString()
        // The squares row is hidden when squares is zero or negative.
        itemView.findViewById<RelativeLayout>(R2.id.squares_layout)
            .visibility = if (squares > 0) View.VISIBLE else View.GONE
    }
}
