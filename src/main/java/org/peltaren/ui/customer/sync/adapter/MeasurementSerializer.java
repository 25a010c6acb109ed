package org.peltaren.ui.customer.sync.adapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;

import org.peltaren.core.network.adapter.CalendarTypeAdapter;

/**
 * Writes an estimate's digital roof measurement as the JSON text of the ".cdm" file that goes
 * with a synced estimate.
 */
public class MeasurementSerializer {

    /**
     * A hierarchy adapter, so Calendar subclasses such as GregorianCalendar go through
     * CalendarTypeAdapter too.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeHierarchyAdapter(Calendar.class, new CalendarTypeAdapter(true))
            .create();

    public String serialize(Object measurement) {
        // A null measurement gives "", not the text null.
        return measurement == null ? "" : gson.toJson(measurement);
    }
}
