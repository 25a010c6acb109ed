/*
 * Exposes four RoofLine axes: left, top, right and bottom.
 */
package app.measure.listener

import org.peltaren.ui.measure.model.RoofLine

interface MeasureAxes {

    val leftAxis: RoofLine
    val topAxis: RoofLine
    val rightAxis: RoofLine
    val bottomAxis: RoofLine

}
