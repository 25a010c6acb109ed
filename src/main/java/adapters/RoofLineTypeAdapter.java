package adapters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.peltaren.ui.measure.model.Accessory;
import org.peltaren.ui.measure.model.LabelType;
import org.peltaren.ui.measure.model.RoofLine;

/**
 * Writes a roof line field by field (its ends, line type and accessories as numbers, its parapet
 * flags), so that a line reads back exactly as it was, without the setters' side effects.
 */
public class RoofLineTypeAdapter extends TypeAdapter<RoofLine> {
    /**
     * The line type and accessories go out as numbers through these adapters; everything else in
     * RoofLine is written field by field by reflection.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(LabelType.class, new LineTypeAdapter())
            .registerTypeAdapter(Accessory.class, new SubtypeTypeAdapter())
            .create();

    @Override
    public void write(JsonWriter out, RoofLine value) throws IOException {
        // This Gson has no adapter for RoofLine, so the call goes to reflection rather than back
        // into this method.
        gson.toJson(value, RoofLine.class, out);
    }

    @Override
    public RoofLine read(JsonReader in) throws IOException {
        return gson.fromJson(in, RoofLine.class);
    }
}
