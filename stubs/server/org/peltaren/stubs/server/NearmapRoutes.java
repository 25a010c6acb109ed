/*
 * Part of the company server stand-in (see CompanyServer): Nearmap coverage. The surveys it knows
 * are those seeded in the collection "nearmapSurveys" ({"id", "captureDate", "north", "south",
 * "east", "west"}: the area the survey photographed); a tile's coverage lists the surveys whose
 * area overlaps the tile. The availability of tiles asked for a survey: available where the survey's
 * area overlaps the tile, purchased where the S3 stand-in holds the tile's image (bucket "nearmap",
 * key nearmap/tiles/Vert/{zoom}/{x}/{y}/{survey}.jpg). A tile asked for a survey answers that
 * image's S3 URL (404 when the S3 stand-in holds none); an association of a measurement (its group
 * id) with surveys' tiles is recorded in "nearmapAssociations". These and the Nearmap state answer
 * the company's credits left (aerial_imagery_total - aerial_imagery_amount of the company; none
 * unless set).
 */
package org.peltaren.stubs.server;

import static org.peltaren.stubs.server.CompanyServer.getStored;
import static org.peltaren.stubs.server.CompanyServer.ok;
import static org.peltaren.stubs.server.CompanyServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

final class NearmapRoutes {

    private NearmapRoutes() {
    }

    static void register() {
        route("GET", "/api/2\\.0/nearmap/coverage/v2/coord/(\\d+)/(\\d+)/(\\d+)", true, NearmapRoutes::coverage);
        route("POST", "/api/2\\.0/nearmap/availability/tiles/batch", true, NearmapRoutes::availability);
        route("GET", "/api/2\\.0/nearmap/tiles/Vert/(\\d+)/(\\d+)/(\\d+)/([^/]+)\\.jpg", true, NearmapRoutes::tile);
        route("POST", "/api/2\\.0/nearmap/associate-measurement", true, NearmapRoutes::associate);
        route("GET", "/api/2\\.0/nearmap/state", true, call -> ok(call, credits(call)));
    }

    private static void coverage(CompanyServer.Call call) throws IOException {
        int zoom = Integer.parseInt(call.match.group(1));
        int x = Integer.parseInt(call.match.group(2));
        int y = Integer.parseInt(call.match.group(3));
        JsonArray surveys = new JsonArray();
        for (JsonElement element : getStored("nearmapSurveys")) {
            JsonObject survey = element.getAsJsonObject();
            if (covers(survey, zoom, x, y)) {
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

    private static void availability(CompanyServer.Call call) throws IOException {
        JsonObject asked = call.json().getAsJsonObject().getAsJsonObject("surveys");
        JsonObject surveys = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : asked.entrySet()) {
            JsonObject survey = null;
            for (JsonElement element : getStored("nearmapSurveys")) {
                if (entry.getKey().equals(element.getAsJsonObject().get("id").getAsString())) {
                    survey = element.getAsJsonObject();
                }
            }
            JsonArray tiles = new JsonArray();
            for (JsonElement element : entry.getValue().getAsJsonArray()) {
                JsonObject tile = element.getAsJsonObject().deepCopy();
                int zoom = tile.get("z").getAsInt();
                int x = tile.get("x").getAsInt();
                int y = tile.get("y").getAsInt();
                tile.addProperty("available", survey != null && covers(survey, zoom, x, y));
                tile.addProperty("purchased", S3Store.get("nearmap", String.format(Locale.US,
                        "nearmap/tiles/Vert/%d/%d/%d/%s.jpg", zoom, x, y, entry.getKey())) != null);
                tiles.add(tile);
            }
            surveys.add(entry.getKey(), tiles);
        }
        JsonObject answer = new JsonObject();
        answer.add("surveys", surveys);
        ok(call, answer);
    }

    private static void tile(CompanyServer.Call call) throws IOException {
        String key = String.format(Locale.US, "nearmap/tiles/Vert/%s/%s/%s/%s.jpg", call.match.group(1),
                call.match.group(2), call.match.group(3), call.match.group(4));
        if (S3Store.get("nearmap", key) == null) {
            CompanyServer.error(call, 404, CompanyServer.KEY_NOT_FOUND, "No such tile: " + key);
            return;
        }
        JsonObject answer = credits(call);
        answer.addProperty("s3_url", System.getProperty(CompanyServer.S3_URL_SETTING) + "nearmap/" + key);
        ok(call, answer);
    }

    private static void associate(CompanyServer.Call call) throws IOException {
        JsonObject association = call.json().getAsJsonObject().deepCopy();
        association.addProperty("company_id", call.account.companyId);
        CompanyServer.store("nearmapAssociations", association);
        ok(call, credits(call));
    }

    /** The company's aerial image credits left, as NearmapState's "tiles_remaining". */
    private static JsonObject credits(CompanyServer.Call call) {
        JsonObject company = CompanyServer.userJson(call.account).getAsJsonObject("company");
        JsonObject state = new JsonObject();
        state.addProperty("tiles_remaining", (company.has("aerial_imagery_total") ? company.get("aerial_imagery_total").getAsInt() : 0)
                - (company.has("aerial_imagery_amount") ? company.get("aerial_imagery_amount").getAsInt() : 0));
        return state;
    }

    /** Whether the survey's area overlaps the tile. */
    private static boolean covers(JsonObject survey, int zoom, int x, int y) {
        return survey.get("south").getAsDouble() < latitude(y, zoom) && survey.get("north").getAsDouble() > latitude(y + 1, zoom)
                && survey.get("west").getAsDouble() < longitude(x + 1, zoom) && survey.get("east").getAsDouble() > longitude(x, zoom);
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
