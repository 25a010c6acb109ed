/*
 * Part of the company server stand-in (see CompanyServer): Nearmap coverage. The surveys it knows
 * are those seeded in the collection "nearmapSurveys" ({"id", "captureDate", "north", "south",
 * "east", "west"}: the area the survey photographed); a tile's coverage lists the surveys whose
 * area overlaps the tile.
 */
package org.peltaren.stubs.server;

import static org.peltaren.stubs.server.CompanyServer.getStored;
import static org.peltaren.stubs.server.CompanyServer.ok;
import static org.peltaren.stubs.server.CompanyServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

final class NearmapRoutes {

    private NearmapRoutes() {
    }

    static void register() {
        route("GET", "/api/2\\.0/nearmap/coverage/v2/coord/(\\d+)/(\\d+)/(\\d+)", true, NearmapRoutes::coverage);
    }

    private static void coverage(CompanyServer.Call call) throws IOException {
        int zoom = Integer.parseInt(call.match.group(1));
        int x = Integer.parseInt(call.match.group(2));
        int y = Integer.parseInt(call.match.group(3));
        double west = longitude(x, zoom);
        double east = longitude(x + 1, zoom);
        double north = latitude(y, zoom);
        double south = latitude(y + 1, zoom);
        JsonArray surveys = new JsonArray();
        for (JsonElement element : getStored("nearmapSurveys")) {
            JsonObject survey = element.getAsJsonObject();
            if (survey.get("south").getAsDouble() < north && survey.get("north").getAsDouble() > south
                    && survey.get("west").getAsDouble() < east && survey.get("east").getAsDouble() > west) {
                JsonObject found = new JsonObject();
                found.add("id", survey.get("id"));
                found.add("captureDate", survey.get("captureDate"));
                surveys.add(found);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("surveys", surveys);
        ok(call, answer);
    }

    /** Web Mercator: the west edge of tile column x. */
    private static double longitude(int x, int zoom) {
        return x / Math.pow(2, zoom) * 360 - 180;
    }

    /** Web Mercator: the north edge of tile row y. */
    private static double latitude(int y, int zoom) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / Math.pow(2, zoom)))));
    }
}
