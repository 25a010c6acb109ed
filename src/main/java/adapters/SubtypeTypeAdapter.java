/*
 * Stores an Accessory as its number and reads back a number, a constant's name in any letter case,
 * or null.
 */
package adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.peltaren.ui.measure.model.Accessory;

/**
 * Writes an accessory as its number; reads a number or a constant's name (older files).
 */
public class SubtypeTypeAdapter extends TypeAdapter<Accessory> {
    @Override
    public void write(JsonWriter out, Accessory value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.getValue());
        }
    }

    @Override
    public Accessory read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            // A null in the file becomes NONE, so callers get a constant rather than null for it.
            return Accessory.NONE;
        }
        if (token == JsonToken.STRING) {
            String name = in.nextString();
            for (Accessory type : Accessory.values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            // An unmatched name reads as NONE instead of failing the whole read.
            return Accessory.NONE;
        }
        // Any other token must be a number; nextInt throws for anything else, such as an object or
        // a boolean.
        return Accessory.fromValue(in.nextInt());
    }
}
