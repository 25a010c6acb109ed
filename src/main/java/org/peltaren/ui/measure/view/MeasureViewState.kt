/*
 * Holds the measure screen's layers, current layer index, parapet data, ground resolution and two
 * mode flags as a value that UndoHistory can copy and Gson can write under the keys given in
 * SerializedName. copy makes an independent snapshot, restore builds one from a saved
 * MeasureProject, and toModelLayers turns the layer states back into model Layer objects.
 */
package org.peltaren.ui.measure.view

import undo.UndoHistory
import org.peltaren.ui.measure.model.Layer
import org.peltaren.ui.measure.model.MeasureProject
import org.peltaren.ui.measure.utils.ParapetData
import org.peltaren.ui.measure.view.LayerView.LayerState
import com.google.gson.annotations.SerializedName

/**
 * Snapshot of the measure screen state that can be copied and serialized to JSON.
 */
class MeasureViewState : UndoHistory.Copyable<MeasureViewState> {

    /**
     * The JSON key is "overhang", not the property name.
     */
    @SerializedName("overhang")
    var isOverhang: Boolean = false

    @SerializedName("isSubtract")
    var isSubtract: Boolean = false

    @SerializedName("layers")
    var layers: ArrayList<LayerState> = ArrayList()

    @SerializedName("currentLayer")
    var currentLayer: Int = -1

    @SerializedName("parapetState")
    var parapetState: ParapetData = ParapetData()

    @SerializedName("resolution")
    var groundResolution: Double = -1.0
    /**
     * Each layer state and the parapet data are copied through their own copy methods, so later
     * edits to this state do not change the snapshot.
     */
    override fun copy(): MeasureViewState {
        val viewState = MeasureViewState()
        viewState.currentLayer = currentLayer
        viewState.layers = ArrayList(layers.map { layer: LayerState ->
            layer.copy()
        })
        viewState.parapetState = parapetState.copy()
        viewState.groundResolution = groundResolution
        viewState.isOverhang = isOverhang
        viewState.isSubtract = isSubtract
        return viewState
    }

    /**
     * The roof reference is shared with the layer state, while lines go into a new list, and a
     * null lines value leaves the Layer's own default in place.
     */
    fun toModelLayers(): ArrayList<Layer> {
        return layers.map { layerState ->
            val layer = Layer()
            layer.roof = layerState.roof
            layerState.lines?.let { layer.lines = ArrayList(it) }
            layer
        }.toCollection(ArrayList())
    }

    /** True when there are no layers, or a single layer without lines. */
    fun isEmptyState(): Boolean {
        if (layers.isEmpty()) return true
        if (layers.size == 1) {
            val lines = layers.first().lines
            if (lines == null || lines.isEmpty()) return true
        }
        return false
    }

    companion object Restorer {

        @JvmStatic
        fun restore(savedState: MeasureProject): MeasureViewState {
            val viewState = MeasureViewState()
            savedState.layers?.let {
                it.mapTo(viewState.layers) { layer ->
                    LayerView.LayerState.fromLayer(layer, layer.lines)
                }
            }
            viewState.currentLayer = savedState.currentLayer
            viewState.groundResolution = savedState.resolution
            return viewState
        }
    }
}
