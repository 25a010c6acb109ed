/*
 * Gson adapter that reads an Integer from a JSON number or string. The strings "none" and "" count
 * as no value, and unparseable input gives null. Any other token is skipped and also yields null.
 * Writing passes the value to JsonWriter unchanged.
 */
package org.peltaren.core.network.adapter;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class IntegerTypeAdapter extends TypeAdapter<Integer>  {

    /**
     * String value that the server may send for a missing integer; it reads as null.
     */
    private static final String NONE_VALUE = "none";

    public IntegerTypeAdapter() {
        super();
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case STRING:
                String output = in.nextString();
                Integer number = null;
                if (NONE_VALUE.equals(output) || TextUtils.isEmpty(output)) return null;
                try {
                    // "42" gives 42, while "4.2" or a value beyond int range throws and gives
                    // null.
                    number = Integer.valueOf(output);
                } catch (NumberFormatException e) {
                    return null;
                }
                return number;
            case NUMBER:
                try {
                    // nextInt throws NumberFormatException for 1.5 or an out-of-range number
                    // without consuming it, so the catch below skips the value to keep the reader
                    // aligned.
                    return in.nextInt();
                } catch (NumberFormatException e) {
                    in.skipValue();
                    return null;
                } catch (IOException e) {
                    return null;
                }
            default:
                in.skipValue();
                break;
        }
        return null;
    }

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        out.value(value);
    }
}
