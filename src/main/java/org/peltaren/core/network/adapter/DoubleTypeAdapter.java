/*
 * Gson adapter that reads a Double from a JSON number or a numeric string. It returns null for an
 * unparseable string or for any other token, and that token is skipped. Writing hands the value
 * straight to JsonWriter.
 */
package org.peltaren.core.network.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class DoubleTypeAdapter extends TypeAdapter<Double>  {

    public DoubleTypeAdapter() {
        super();
    }

    @Override
    public Double read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case STRING:
                String output = in.nextString();
                Double number = null;
                try {
                    // Accepts forms such as "1.5" or "1e3"; text like "abc" yields null, and the
                    // string has already been consumed.
                    number = Double.valueOf(output);
                } catch (NumberFormatException e) {
                    return null;
                }
                return number;
            case NUMBER:
                try {
                    // A read failure here gives null instead of propagating.
                    return in.nextDouble();
                } catch (IOException e) {
                    return null;
                }
            // JSON null, booleans, arrays and objects are consumed whole and read as null.
            default:
                in.skipValue();
                break;
        }
        return null;
    }

    @Override
    public void write(JsonWriter out, Double value) throws IOException {
        out.value(value);
    }
}
