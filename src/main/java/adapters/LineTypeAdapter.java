/*
 * Stores a LabelType as its number and, when reading, accepts a number, a constant's name in any
 * letter case, or null.
 */
package adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.peltaren.ui.measure.model.LabelType;

/**
 * Writes a line type as its number; reads a number or a constant's name (older files).
 */
public class LineTypeAdapter extends TypeAdapter<LabelType> {
    @Override
    public void write(JsonWriter out, LabelType value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.getValue());
        }
    }

    @Override
    public LabelType read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            // A JSON null reads as NONE rather than null, so a null in the file does not leave the
            // line type null.
            return LabelType.NONE;
        }
        if (token == JsonToken.STRING) {
            String name = in.nextString();
            for (LabelType type : LabelType.values()) {
                // Names match ignoring case, e.g. "none" gives NONE; a name that no constant has
                // also falls back to NONE.
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return LabelType.NONE;
        }
        return LabelType.fromValue(in.nextInt());
    }
}
