/*
 * Turns a JSON string into a Simulation by streaming it through one Gson JsonReader. Control goes
 * from parse into readSimulation, then down through readInfo, readParts, readPart, readShape(s),
 * readPoint(s) and readCountMap as nested values appear. Each read method consumes exactly one
 * JSON value and returns a new model object. The reader is the only shared state, so every method
 * must leave the cursor just past the value it read. Keys are single letters matched per object:
 * unknown keys are skipped, missing keys leave the model's defaults, and any failure becomes a
 * logged null.
 */
package org.peltaren.ui.simulator.util.migration

import com.lordaria.utils.ErrorLogger
import com.google.gson.stream.JsonReader
import java.io.StringReader
import org.peltaren.core.network.adapter.BooleanTypeAdapter
import org.peltaren.ui.simulator.model.ProductSettings
import org.peltaren.ui.simulator.model.Part
import org.peltaren.ui.simulator.model.RoofPlane
import org.peltaren.ui.simulator.model.Simulation
import android.graphics.PointF

/**
 * A Gson implementation of [ModelParser].
 */
class GsonModelParser : ModelParser {
    /**
     * One adapter instance reads every boolean field (the simulation flag and each plane's
     * selected and finalized states) directly from the shared reader.
     */
    private val booleanAdapter = BooleanTypeAdapter()

    private fun readSimulation(reader: JsonReader): Simulation {
        val simulation = Simulation()
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys are matched per object, so a repeated key overwrites the earlier value.
            // skipValue consumes an unknown key's whole value, nested or not, which keeps the
            // cursor on the next name.
            when (reader.nextName()) {
                "a" -> simulation.flag = booleanAdapter.read(reader)
                "b" -> simulation.productSettings = readInfo(reader)
                "c" -> simulation.parts = readParts(reader)
                "d" -> simulation.center = readPoint(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return simulation
    }

    /**
     * Reads an object of name-to-integer pairs, so {"p":2,"q":5} gives p=2 and q=5. A value such
     * as 1.5 makes nextInt throw, and parse turns that into null.
     */
    private fun readCountMap(reader: JsonReader): HashMap<String, Int> {
        val map = HashMap<String, Int>()
        reader.beginObject()
        while (reader.hasNext()) {
            val key = reader.nextName()
            val value = reader.nextInt()
            map[key] = value
        }
        reader.endObject()
        return map
    }

    private fun readInfo(reader: JsonReader): ProductSettings {
        val settings = ProductSettings()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "a" -> settings.productId = reader.nextLong()
                "b" -> settings.localPatternUrl = reader.nextString()
                "c" -> settings.patternUrl = reader.nextString()
                "d" -> settings.setEffectsState(readCountMap(reader))
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return settings
    }

    private fun readShape(reader: JsonReader): RoofPlane {
        val plane = RoofPlane()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "a" -> plane.isSelected = booleanAdapter.read(reader)
                "c" -> plane.isFinalized = booleanAdapter.read(reader)
                "d" -> plane.vertices = readPoints(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return plane
    }

    private fun readShapes(reader: JsonReader): ArrayList<RoofPlane> {
        val list = ArrayList<RoofPlane>()
        reader.beginArray()
        while (reader.hasNext())
            list.add(readShape(reader))
        reader.endArray()
        return list
    }

    private fun readPart(reader: JsonReader): Part {
        val part = Part()
        reader.beginObject()
        while (reader.hasNext()) {
            // Key c fills planes on the shape object that Part already holds, rather than
            // assigning a new shape.
            when (reader.nextName()) {
                "a" -> part.roofPlane = readShape(reader)
                "b" -> part.productSettings = readInfo(reader)
                "c" -> part.shape.planes = readShapes(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return part
    }

    /**
     * An empty array yields an empty list, and anything other than an array fails at beginArray.
     */
    private fun readParts(reader: JsonReader): ArrayList<Part> {
        val list = ArrayList<Part>()
        reader.beginArray()
        while (reader.hasNext())
            list.add(readPart(reader))
        reader.endArray()
        return list
    }

    /**
     * Coordinates are read as doubles and narrowed to float, so 0.1 becomes the nearest float. A
     * missing x or y keeps PointF's default of 0.
     */
    private fun readPoint(reader: JsonReader): PointF {
        val point = PointF()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "x" -> point.x = reader.nextDouble().toFloat()
                "y" -> point.y = reader.nextDouble().toFloat()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return point
    }

    private fun readPoints(reader: JsonReader): ArrayList<PointF> {
        val list = ArrayList<PointF>()
        reader.beginArray()
        while (reader.hasNext())
            list.add(readPoint(reader))
        reader.endArray()
        return list
    }

    override fun parse(json: String): Simulation? =
        try {
            // The catch takes any Throwable, including malformed JSON and missing or mistyped
            // tokens. It logs the error and returns null, so callers only ever see a Simulation or
            // null.
            readSimulation(JsonReader(StringReader(json)))
        } catch (throwable: Throwable) {
            ErrorLogger.logError(throwable)
            null
        }
}
