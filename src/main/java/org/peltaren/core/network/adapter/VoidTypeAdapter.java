package org.peltaren.core.network.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The "data" of a DataResponse&lt;Void&gt;: skipped on reading, written as null.
 */
public class VoidTypeAdapter extends TypeAdapter<Void> {

    @Override
    public Void read(JsonReader in) throws IOException {
        // Skipping consumes the whole value, object or array included, so the reader stays in
        // place for the fields after "data".
        in.skipValue();
        return null;
    }

    @Override
    public void write(JsonWriter out, Void value) throws IOException {
        // Always writes a JSON null, whatever is passed.
        out.nullValue();
    }
}
