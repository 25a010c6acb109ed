/*
 * Part of the company server stand-in (see CompanyServer): the distributors' prices of an order
 * slot's products, asked for (EstimatePriceSync) with the hash that get-hash gave for the slot.
 */
package org.peltaren.stubs.server;

import static org.peltaren.stubs.server.CompanyServer.error;
import static org.peltaren.stubs.server.CompanyServer.getStored;
import static org.peltaren.stubs.server.CompanyServer.ok;
import static org.peltaren.stubs.server.CompanyServer.route;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

final class EstimateRoutes {

    private EstimateRoutes() {
    }

    static void register() {
        route("GET", "/api/2\\.0/get-prices/([0-9a-f]+)", true, EstimateRoutes::prices);
    }

    /**
     * For each product of the order slot stored under the hash, the price seeded for that slot's
     * distributor (collection "distributorPrices": slot, product_id, price, details); products
     * without one are left out.
     */
    private static void prices(CompanyServer.Call call) throws IOException {
        String hash = call.match.group(1);
        JsonObject slot = null;
        for (JsonElement item : getStored("orderSlots")) {
            if (Integer.toHexString(item.toString().hashCode()).equals(hash)) {
                slot = item.getAsJsonObject();
            }
        }
        if (slot == null || !slot.has("pids")) {
            error(call, 404, CompanyServer.KEY_NOT_FOUND, "No such order slot.");
            return;
        }
        JsonObject answer = new JsonObject();
        for (JsonElement pid : slot.getAsJsonArray("pids")) {
            for (JsonElement seeded : getStored("distributorPrices")) {
                JsonObject price = seeded.getAsJsonObject();
                if (price.get("slot").getAsLong() == slot.get("slot").getAsLong()
                        && price.get("product_id").getAsLong() == pid.getAsLong()) {
                    JsonObject line = new JsonObject();
                    line.add("price", price.get("price"));
                    if (price.has("details")) {
                        line.add("details", price.get("details"));
                    }
                    answer.add(pid.getAsString(), line);
                }
            }
        }
        ok(call, answer);
    }
}
