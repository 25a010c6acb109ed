package adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.peltaren.ui.measure.model.RoofType2;

/**
 * Writes a roof plane mark (second story, low slope, ice and water) as its number; reads a number or a constant's name (older files).
 */
public class RoofTypeAdapter extends TypeAdapter<RoofType2> {
    @Override
    public void write(JsonWriter out, RoofType2 value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.getValue());
        }
    }

    @Override
    public RoofType2 read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        // Null reads as NONE, never null.
        if (token == JsonToken.NULL) {
            in.nextNull();
            return RoofType2.NONE;
        }
        // Older files hold the constant's name; case is ignored, and an unknown name gives NONE
        // rather than an error.
        if (token == JsonToken.STRING) {
            String name = in.nextString();
            for (RoofType2 type : RoofType2.values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return RoofType2.NONE;
        }
        return RoofType2.fromValue(in.nextInt());
    }
}
