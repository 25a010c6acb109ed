/*
 * A Gson adapter that turns a plane type's JSON number or name into the enum, so a payload may
 * carry either form.
 */
package org.peltaren.core.network.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.peltaren.ui.simulator.model.PlaneType;

/**
 * Reads a plane type from its number (1 roof, 2 siding) or its name; writes the number. Anything
 * else reads as null.
 */
public class PlaneTypeAdapter extends TypeAdapter<PlaneType> {

    private static final int ROOF = 1;
    private static final int SIDING = 2;

    @Override
    public PlaneType read(JsonReader in) throws IOException {
        // Peeking picks the branch without consuming the token; only the matching branch reads it.
        JsonToken token = in.peek();
        if (token == JsonToken.NUMBER) {
            int value = in.nextInt();
            // A number other than 1 or 2, for example 3, reads as null instead of failing.
            return value == ROOF ? PlaneType.ROOF : value == SIDING ? PlaneType.SIDING : null;
        }
        if (token == JsonToken.STRING) {
            String value = in.nextString();
            for (PlaneType type : PlaneType.values()) {
                // Names match without regard to case, so "siding" and "SIDING" both give SIDING.
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return null;
        }
        // Skipping consumes an array, object, boolean or null, so the reader stays in step with
        // the rest of the document.
        in.skipValue();
        return null;
    }

    @Override
    public void write(JsonWriter out, PlaneType value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // Any non-null value other than SIDING is written as 1.
            out.value(value == PlaneType.SIDING ? SIDING : ROOF);
        }
    }
}
