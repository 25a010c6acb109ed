/*
 * Callback that receives a Roof paired with a RoofLine to handle.
 */
package app.measure.listener

import org.peltaren.ui.measure.model.Roof
import org.peltaren.ui.measure.model.RoofLine

interface RoofLineListener {

    fun handleRoofLine(roof: Roof, line: RoofLine)
}
