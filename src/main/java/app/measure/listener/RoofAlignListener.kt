/*
 * Callback that receives a baseline RoofLine and the Roof to align to it.
 */
package app.measure.listener

import org.peltaren.ui.measure.model.Roof
import org.peltaren.ui.measure.model.RoofLine

interface RoofAlignListener {

    fun alignToBaseline(baseline: RoofLine, targetRoof: Roof)
}
