/*
 * Builds a MeasureProject from the drawing layers and the DrawManager settings, and converts it,
 * or a MeasureViewState, to and from JSON through Gson with custom adapters for the measure model
 * types. Each conversion catches any Throwable, logs it through ErrorLogger and returns null, so
 * callers get null rather than an exception when conversion fails. saveState and readState add a
 * file write or read around the project conversion, and both do nothing when the path is null or
 * empty.
 */
package org.peltaren.ui.measure.utils

import com.lordaria.utils.ErrorLogger
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Calendar
import org.peltaren.core.util.CustomerFileStore
import org.peltaren.ui.measure.model.Layer
import org.peltaren.ui.measure.model.MeasureProject
import org.peltaren.ui.measure.model.Roof
import org.peltaren.ui.measure.model.RoofLine
import org.peltaren.ui.measure.model.RoofType2
import org.peltaren.ui.measure.pdf.RoofMeasurement
import org.peltaren.ui.measure.view.MeasureViewState
import adapters.LayerTypeAdapter
import adapters.MeasureProjectTypeAdapter
import adapters.RoofLineTypeAdapter
import adapters.RoofTypeAdapter

/**
 * Converts measure data to and from JSON, and saves it to and reads it from files.
 */
object MeasureStateSerializer {

    @JvmStatic
    fun createState(
        layers: ArrayList<Layer>,
        currentLayer: Int,
        drawManager: DrawManager
    ): MeasureProject {
        val state = MeasureProject("1.5")
        state.isMapShortcut = drawManager.isMapShortcut
        state.lineWidth = drawManager.lineWidth
        state.resolution = drawManager.groundResolution
        state.scale = drawManager.scale
        state.units = drawManager.units
        // The timestamp is taken fresh on every call, so two states built from the same layers
        // still differ in updatedDate.
        state.updatedDate = Calendar.getInstance()
        state.assignLayers(layers)
        state.currentLayer = currentLayer
        // The report reads state.roofs, so it is built last, after the layers are assigned and the
        // ground resolution and units are set.
        state.reportData = RoofMeasurement.RoofMeasurementBuilder()
            .setRoofs(state.roofs)
            .setGroundResolution(drawManager.groundResolution)
            .setUnit(drawManager.units)
            .build()
            .getReport()
        return state
    }

    @JvmStatic
    fun createStateJson(
        layers: ArrayList<Layer>,
        currentLayer: Int,
        drawManager: DrawManager
    ): String? = toJson(createState(layers, currentLayer, drawManager))

    @JvmStatic
    fun toJson(state: MeasureProject): String? = try {
        createGson().toJson(state)
    } catch (error: Throwable) {
        ErrorLogger.log(error)
        null
    }

    @JvmStatic
    fun parseState(json: String): MeasureProject? = try {
        createGson().fromJson(json, MeasureProject::class.java)
    } catch (error: Throwable) {
        ErrorLogger.log(error)
        null
    }

    @JvmStatic
    fun saveState(state: MeasureProject, filePath: String?) {
        // A null or empty path returns without serializing anything.
        if (filePath.isNullOrEmpty()) return
        CustomerFileStore.writeTextToPath(filePath, toJson(state))
    }

    @JvmStatic
    fun readState(filePath: String?): MeasureProject? {
        // With no path there is nothing to read, so null is returned before the file store is
        // called.
        if (filePath.isNullOrEmpty()) return null
        val json = CustomerFileStore.readTextFile(filePath)
        return parseState(json)
    }

    @JvmStatic
    fun viewStateToJson(state: MeasureViewState): String? = try {
        createGson().toJson(state)
    } catch (error: Throwable) {
        ErrorLogger.log(error)
        null
    }

    @JvmStatic
    fun parseViewState(json: String): MeasureViewState? = try {
        createGson().fromJson(json, MeasureViewState::class.java)
    } catch (error: Throwable) {
        ErrorLogger.log(error)
        null
    }

    @JvmStatic
    private fun createGson(): Gson = GsonBuilder().apply {
        registerTypeAdapter(MeasureProject::class.java, MeasureProjectTypeAdapter())
        registerTypeAdapter(Layer::class.java, LayerTypeAdapter())
        // The qualified name is needed because the imported RoofTypeAdapter is the adapters class,
        // which is registered for RoofType2 below, not for Roof.
        registerTypeAdapter(Roof::class.java, measure.gson.RoofTypeAdapter())
        registerTypeAdapter(RoofLine::class.java, RoofLineTypeAdapter())
        registerTypeAdapter(RoofType2::class.java, RoofTypeAdapter())
    }.create()
}
