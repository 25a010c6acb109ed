/*
 * Gson adapter that reads loosely typed JSON booleans and writes them as 1 or 0. Reading accepts a
 * boolean, a number (non-zero is true), a numeric string, or a text string; any other token is
 * skipped. Writing emits null for null, otherwise 1/0 as a JSON number or as a string, depending
 * on the constructor flag.
 */
package org.peltaren.core.network.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanTypeAdapter extends TypeAdapter<Boolean>  {

    /**
     * Only affects write: true emits the numbers 1/0, false (the default) emits the strings
     * "1"/"0".
     */
    private boolean writeAsNumber = false;

    public BooleanTypeAdapter() {
        super();
    }

    public BooleanTypeAdapter(boolean writeAsNumber) {
        super();
        this.writeAsNumber = writeAsNumber;
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        boolean b = false;
        if (token == JsonToken.BOOLEAN) b = in.nextBoolean();
        else if (token == JsonToken.NUMBER) {
            try {
                // A non-integral number such as 1.5 makes nextInt throw; the value is then skipped
                // and the result stays false.
                b = in.nextInt()!=0;
            } catch (Exception e) {
                // skip
                in.skipValue();
            }
        } else if (token == JsonToken.STRING) {
            String output = in.nextString();
            Integer number = null;
            try {
                // A numeric string is judged like a number, so "5" gives true and "0" gives false.
                number = Integer.valueOf(output);
            } catch (Exception e) {
                // skip
            }
            if (number == null) {
                try {
                    // Only text equal to "true", ignoring case, gives true, so "yes" reads as
                    // false.
                    b = Boolean.valueOf(output);
                } catch (Exception e) {
                    // skip
                }
            } else {
                b = number!=0;
            }
        } else in.skipValue();
        return b;
    }

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if (value == null) out.nullValue();
        else if (writeAsNumber) out.value(value ? 1L : 0L);
        else out.value(value ? "1" : "0");
    }
}
