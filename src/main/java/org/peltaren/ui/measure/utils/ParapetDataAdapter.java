package org.peltaren.ui.measure.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import adapters.RoofLineTypeAdapter;
import adapters.RoofTypeAdapter;

import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.model.RoofLine;
import org.peltaren.ui.measure.model.RoofType2;

/**
 * Writes the parapet selection (offsets, choosing modes, chosen planes and lines) with the planes
 * and lines in the same form as the saved drawing, and reads it back.
 */
public class ParapetDataAdapter extends TypeAdapter<ParapetData> {
    /**
     * Its own Gson with the same plane and line adapters as the saved drawing. Without special
     * floats, Gson would refuse to write NaN or Infinity.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Roof.class, new measure.gson.RoofTypeAdapter())
            .registerTypeAdapter(RoofLine.class, new RoofLineTypeAdapter())
            .registerTypeAdapter(RoofType2.class, new RoofTypeAdapter())
            .serializeSpecialFloatingPointValues()
            .create();

    @Override
    public void write(JsonWriter out, ParapetData value) throws IOException {
        // The inner Gson has no adapter for ParapetData, so this writes its plain fields rather
        // than calling back into this adapter.
        gson.toJson(value, ParapetData.class, out);
    }

    @Override
    public ParapetData read(JsonReader in) throws IOException {
        ParapetData data = gson.fromJson(in, ParapetData.class);
        // A JSON null gives an empty selection, never null.
        return data != null ? data : new ParapetData();
    }
}
