/*
 * Shows the waste factor row: a seek bar from 0 to 100 percent, starting at 10, and the roof total
 * in squares raised by that percent. Every progress change redraws both the percent label and the
 * total, reading adapter.area each time.
 */
package org.peltaren.phone.ui.measure.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.lordaria.utils.DisplayUtils
import org.peltaren.phone.R
import org.peltaren.phone.R2
import org.peltaren.ui.measure.utils.MeasureUtils2

class WasteViewHolder(
    itemView: View,
    inflater: LayoutInflater,
    adapter: MeasureReportAdapter
) : ReportRowViewHolder(itemView, inflater, adapter), SeekBar.OnSeekBarChangeListener {

    private val wasteSeekBar = itemView.findViewById<SeekBar>(R2.id.waste_seek_bar)
    private val wastePercentView = itemView.findViewById<TextView>(R2.id.waste_percent)
    private val wasteValueView = itemView.findViewById<TextView>(R2.id.waste_value)

    init {
        wasteSeekBar.max = WASTE_MAX
        wasteSeekBar.setOnSeekBarChangeListener(this)
        // The progress is set after the listener is registered, so the change to 10 fills both
        // texts at once.
        wasteSeekBar.progress = WASTE_DEFAULT
    }

    private fun updatePercentText() {
        // findViewById returns null when the layout lacks the id, which is why these checks are
        // here.
        if (wastePercentView != null && wasteSeekBar != null)
            // Shows the raw progress followed by a percent sign, so 10 becomes "10%".
            wastePercentView.text = String.format("%1\$s%%", wasteSeekBar.progress)
    }

    private fun updateValueText() {
        if (wasteSeekBar != null && wasteValueView != null) {
            val waste = wasteSeekBar.progress / 100.0
            val total = MeasureUtils2.squareFeetToSquares(MeasureUtils2.squareMetersToSquareFeet(adapter.area))
            // Adds the waste share to the total: 20 squares at progress 10 shows 20 + 0.1 × 20 =
            // 22.0.
            wasteValueView.text = DisplayUtils.getFormattedString(R.string.pdf_two_digit_sq_format,
                total + waste * total)
        }
    }

    override fun getLayoutResId() = R.layout.row_measure_report_waste

    override fun prepareData() {
    }

    override fun bindData() {
        itemView.findViewById<TextView>(R2.id.header_title).setText(R.string.fmr_header_waste_factor)
        updatePercentText()
        updateValueText()
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        updateValueText()
        updatePercentText()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }

    companion object {
        private const val WASTE_MAX = 100

        private const val WASTE_DEFAULT = 10
    }
}
