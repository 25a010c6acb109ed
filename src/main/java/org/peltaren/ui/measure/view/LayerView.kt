package org.peltaren.ui.measure.view

import org.peltaren.ui.measure.model.Layer
import org.peltaren.ui.measure.model.Roof

/**
 * A drawing layer as the editor keeps it in its undo states: the plane being drawn and the
 * finished planes.
 */
class LayerView {

    class LayerState(var roof: Roof? = null, var lines: ArrayList<Roof>? = null) {

        /** A deep copy: the planes are copied, so editing the copy leaves this state alone. */
        fun copy(): LayerState = LayerState(roof?.copy(), lines?.mapTo(ArrayList()) { it.copy() })

        companion object {
            @JvmStatic
            fun fromLayer(layer: Layer, lines: ArrayList<Roof>?): LayerState =
                LayerState(layer.roof, lines)
        }
    }
}
