/*
 * Gson adapter between JSON values and Calendar. Strings are parsed with DateUtils.parseDate,
 * while numbers are taken as epoch milliseconds or, with the constructor flag, epoch seconds. Any
 * other token is skipped and read as null. The same flag picks the written form: a seconds number
 * when set, otherwise the DateUtils.formatCalendar string, so both directions agree.
 */
package org.peltaren.core.network.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Calendar;

import org.peltaren.core.util.DateUtils;

public class CalendarTypeAdapter extends TypeAdapter<Calendar> {

    /**
     * Governs both read (numbers are seconds, not milliseconds) and write (output is a seconds
     * number, not a formatted string).
     */
    private boolean parseNumberAsSeconds = false;

    public CalendarTypeAdapter() {
        super();
    }

    public CalendarTypeAdapter(boolean parseNumberAsSeconds) {
        super();
        this.parseNumberAsSeconds = parseNumberAsSeconds;
    }

    @Override
    public Calendar read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        Calendar c = null;
        switch (token) {
            case STRING:
                c = DateUtils.parseDate(in.nextString());
                break;
            case NUMBER:
                try {
                    // With seconds, 1.5 becomes 1500 ms; the cast to long drops any fraction of a
                    // millisecond.
                    double num = in.nextDouble();
                    c = Calendar.getInstance();
                    c.clear();
                    c.setTimeInMillis((long) (parseNumberAsSeconds ? num*1000 : num));
                } catch (Exception e) {
                    // skip
                }
                break;
            default:
                in.skipValue();
                break;
        }
        return c;
    }

    @Override
    public void write(JsonWriter out, Calendar value) throws IOException {
        if (value != null) {
            if (parseNumberAsSeconds) {
                // Milliseconds are divided and then truncated, so 1500 ms is written as 1.
                out.value((long) (value.getTimeInMillis()/1000.0));
            } else {
                out.value(DateUtils.formatCalendar(value));
            }
        } else {
            out.nullValue();
        }
    }
}
