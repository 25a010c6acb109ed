package org.peltaren.ui.customer.sync.adapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import org.peltaren.core.model.WasteReport;

/**
 * Applies the rows of a saved measurement session to an estimate's waste report. The session is
 * a JSON object keyed by row ("area", "wasteFactor", ...), each holding a number or an object
 * with its value under "v"; it may also sit under "row_data", as MeasurementSerializer writes a
 * waste report. Rows the report does not have are ignored.
 */
public class ItemAdapter {

    public void applyData(String sessionData, WasteReport options) {
        // Text that is not a JSON object makes this throw, and nothing is applied then.
        JsonObject root = JsonParser.parseString(sessionData).getAsJsonObject();
        if (root.has("row_data") && root.get("row_data").isJsonObject()) {
            root = root.getAsJsonObject("row_data");
        }
        for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
            JsonElement element = entry.getValue();
            if (element.isJsonObject() && element.getAsJsonObject().has("v")) {
                element = element.getAsJsonObject().get("v");
            }
            // Strings, booleans, nulls and arrays are skipped, so "12" as text is not applied.
            if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) {
                continue;
            }
            // E.g. {"area":{"v":12.5}} sets the area row to 12.5.
            options.setRowValue(entry.getKey(), element.getAsDouble());
        }
    }
}
