/*
 * Converts android.graphics.PointF to and from JSON for Gson. Reading accepts either an object
 * with x and y members or an array whose first two numbers are x and y; any other token is skipped
 * and yields a point at the origin. Writing emits the object form whenever a writer is given, so
 * arrays are an input-only format.
 */
package org.peltaren.core.network.adapter

import android.graphics.PointF
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class PointFAdapter : TypeAdapter<PointF>() {

    override fun read(reader: JsonReader?): PointF {
        // A null reader yields (0,0) without consuming anything.
        reader ?: return PointF()
        return when (reader.peek()) {
            JsonToken.BEGIN_OBJECT -> readObject(reader)
            JsonToken.BEGIN_ARRAY -> readArray(reader)
            else -> PointF().also { reader.skipValue() }
        }
    }

    override fun write(writer: JsonWriter?, value: PointF?) {
        writer ?: return
        writer.beginObject()
        value?.let {
            writer.name(KEY_X).value(it.x)
            writer.name(KEY_Y).value(it.y)
        }
        // A null point is written as an empty object, which reads back as (0,0).
        writer.endObject()
    }

    private fun readArray(reader: JsonReader): PointF {
        reader.beginArray()
        val point = PointF()
        var index = 0
        while (reader.hasNext()) {
            val value = reader.nextDouble().toFloat()
            // Index 0 sets x and index 1 sets y, so [3, 4] reads as (3.0, 4.0); a one-element
            // array leaves y at 0.
            when (index++) {
                0 -> point.x = value
                1 -> {
                    point.y = value
                    break
                }
            }
        }
        reader.endArray()
        return point
    }

    private fun readObject(reader: JsonReader): PointF {
        reader.beginObject()
        val point = PointF()
        while (reader.hasNext()) {
            // Unknown members are skipped and missing ones keep the default 0, so {"y":2} reads as
            // (0.0, 2.0).
            when (reader.nextName()) {
                KEY_X -> point.x = reader.nextDouble().toFloat()
                KEY_Y -> point.y = reader.nextDouble().toFloat()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return point
    }

    companion object {
        private const val KEY_X = "x"
        private const val KEY_Y = "y"
    }
}
