/*
 * Shows each label's total length in a report's lines section and hides the label rows that don't
 * apply. The keys of areaByLabel decide whether only unlabelled lines were drawn, with or without
 * parapets.
 */
package org.peltaren.phone.ui.measure.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import org.peltaren.phone.R
import org.peltaren.phone.Res
import org.peltaren.phone.ui.measure.view.ReportLabelView
import org.peltaren.ui.measure.model.LabelType

class ReportLinesViewHolder(
    itemView: View,
    inflater: LayoutInflater,
    adapter: MeasureReportAdapter
) : ReportRowViewHolder(itemView, inflater, adapter) {
    override fun getLayoutResId(): Int = R.layout.row_measure_report_lines

    override fun prepareData() {}

    override fun bindData() {
        itemView.findViewById<TextView>(Res.Ids.headerTitle).setText(R.string.fmr_header_lines)

        val lengths = adapter.measurement().areaByLabel
        val isNoneEdition = lengths.indexOfKey(LabelType.NONE.code) >= 0
        val isParapetEdition = lengths.indexOfKey(LabelType.PARAPET.code) >= 0
        // True when NONE is the only key, or when NONE and PARAPET are the only two keys; NONE
        // plus any other label gives false.
        val isOnlyLinesEdition = when {
            isParapetEdition -> lengths.size() == 2 && isNoneEdition
            else -> lengths.size() == 1 && isNoneEdition
        }

        val childCount = contentContainer.childCount
        for (i in 0 until childCount) {
            // Every child of the container must be a ReportLabelView, or this cast throws.
            val childView = contentContainer.getChildAt(i) as ReportLabelView

            val label = childView.label
            val length = lengths[label.code]
            childView.setValueText(length?.let { adapter.measurement().formatLength(it) }.orEmpty())

            // NONE shows only in the only-lines case and PARAPET whenever it has an entry. Any
            // other label shows only outside that case, and only if the map settings list it as
            // visible.
            childView.visibility = if (
                when (label) {
                    LabelType.NONE -> isOnlyLinesEdition
                    LabelType.PARAPET -> isParapetEdition
                    else -> !isOnlyLinesEdition && label in adapter.mapSettings().visibleLabels()
                }
            ) View.VISIBLE else View.GONE
        }
    }
}
