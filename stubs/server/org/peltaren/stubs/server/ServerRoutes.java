/*
 * Part of the company server stand-in (see CompanyServer): the endpoints other parts of the app
 * call (catalog data, presentations, backups, orders, measurement orders), answering from what was
 * seeded or sent.
 */
package org.peltaren.stubs.server;

import static org.peltaren.stubs.server.CompanyServer.error;
import static org.peltaren.stubs.server.CompanyServer.getStored;
import static org.peltaren.stubs.server.CompanyServer.latest;
import static org.peltaren.stubs.server.CompanyServer.ok;
import static org.peltaren.stubs.server.CompanyServer.route;
import static org.peltaren.stubs.server.CompanyServer.store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ServerRoutes {

    private static final AtomicInteger ids = new AtomicInteger(1000);
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]+)\"");

    private ServerRoutes() {
    }

    static void register() {
        list("GET", "/api/3\\.0/currencies", "currencies");
        list("GET", "/api/1\\.0/design-centers", "designCenters");
        list("GET", "/api/1\\.0/magazines", "magazines");
        list("GET", "/api/1\\.0/order-materials", "materials");
        list("GET", "/api/1\\.0/presentations", "presentations");
        route("GET", "/api/2\\.0/uoms", true, call -> ok(call, latest("uoms", new JsonObject())));
        route("GET", "/api/2\\.0/states/by-countries-with-regions", true,
                call -> ok(call, latest("states", new JsonObject())));
        route("GET", "/api/1\\.0/design-centers/(\\d+)", true,
                call -> one(call, "designCenters", Long.parseLong(call.match.group(1))));
        route("GET", "/api/1\\.0/products/(\\d+)", true, call -> {
            JsonArray found = byIds("products", singleton(Long.parseLong(call.match.group(1))));
            if (found.size() == 0) {
                error(call, 404, CompanyServer.KEY_NOT_FOUND, "No such product.");
            } else {
                ok(call, found);
            }
        });
        route("POST", "/api/2\\.0/products/by-ids", true, call -> ok(call, byIds("products", idsOf(call))));
        route("POST", "/api/2\\.0/shapes/by-ids", true, call -> ok(call, byIds("shapes", idsOf(call))));
        route("POST", "/api/2\\.0/companies/by-ids", true, call -> ok(call, byIds("companies", idsOf(call))));

        route("POST", "/api/2\\.0/products/by-state", true, ServerRoutes::productIds);
        route("POST", "/api/2\\.0/products", true, ServerRoutes::productCatalog);
        route("GET", "/api/2\\.0/distributors", true, call -> ok(call, latest("distributors", new JsonObject())));
        route("POST", "/api/1\\.0/product-subtypes", true, ServerRoutes::subtypes);
        route("POST", "/api/1\\.0/roof-part-categories", true,
                call -> ok(call, subcategories(idsOf(call, "subcat_ids"))));
        route("GET", "/api/1\\.0/technical-info/by-manufacturer/([0-9,]+)", true, ServerRoutes::technicalInfo);

        route("POST", "/api/1\\.0/presentations", true, ServerRoutes::addPresentation);
        route("DELETE", "/api/1\\.0/presentations/(\\d+)", true, ServerRoutes::deletePresentation);

        route("GET", "/api/1\\.0/customers-db-confirm-upload", true, ServerRoutes::confirmBackup);
        route("GET", "/api/1\\.0/customers-db-check", true, call -> ok(call, latest("backups", JsonNull.INSTANCE)));

        route("POST", "/api/2\\.0/orders", true, call -> saveOrder(call, ids.incrementAndGet()));
        route("PUT", "/api/2\\.0/orders/(\\d+)", true, call -> saveOrder(call, Long.parseLong(call.match.group(1))));
        route("GET", "/api/2\\.0/get-order-status/(\\d+)", true, ServerRoutes::orderStatus);
        route("POST", "/api/2\\.0/get-hash", true, ServerRoutes::orderHash);
        route("POST", "/api/1\\.0/sample-orders", true, call -> CompanyServer.storeAndAnswer(call, "sampleOrders"));
        route("POST", "/api/2\\.0/measurement-orders", true, ServerRoutes::measurementOrder);
        route("POST", "/api/1\\.0/measurement-orders/get-pdf", true, ServerRoutes::measurementPdfs);
    }

    private static void list(String method, String regex, String collection) {
        route(method, regex, true, call -> {
            JsonArray array = new JsonArray();
            for (JsonElement item : getStored(collection)) {
                array.add(item);
            }
            ok(call, array);
        });
    }

    private static void one(CompanyServer.Call call, String collection, long id) throws IOException {
        JsonArray found = byIds(collection, singleton(id));
        if (found.size() == 0) {
            error(call, 404, CompanyServer.KEY_NOT_FOUND, "Not found.");
        } else {
            ok(call, found.get(0));
        }
    }

    private static Set<Long> singleton(long id) {
        Set<Long> set = new HashSet<>();
        set.add(id);
        return set;
    }

    /** The "ids" of a by-ids body. */
    private static Set<Long> idsOf(CompanyServer.Call call) {
        return idsOf(call, "ids");
    }

    /**
     * The ids under a body key: a JSON array of numbers or id strings, the text "[1,2]" that
     * ApiService2 sends, or id-range strings such as "3-7" or "1,4".
     */
    static Set<Long> idsOf(CompanyServer.Call call, String key) {
        Set<Long> set = new HashSet<>();
        JsonElement value = call.json().getAsJsonObject().get(key);
        addIds(set, value);
        return set;
    }

    private static void addIds(Set<Long> set, JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return;
        }
        if (value.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray()) {
                addIds(set, item);
            }
            return;
        }
        String text = value.getAsString().trim();
        if (text.startsWith("[")) {
            addIds(set, JsonParser.parseString(text));
            return;
        }
        for (String part : text.split(",")) {
            part = part.trim();
            if (part.isEmpty()) {
                continue;
            }
            int dash = part.indexOf('-', 1);
            if (dash > 0) {
                long from = Long.parseLong(part.substring(0, dash).trim());
                long to = Long.parseLong(part.substring(dash + 1).trim());
                for (long id = from; id <= to; id++) {
                    set.add(id);
                }
            } else {
                set.add(Long.parseLong(part));
            }
        }
    }

    private static JsonArray byIds(String collection, Set<Long> wanted) {
        JsonArray array = new JsonArray();
        for (JsonElement item : getStored(collection)) {
            if (item.isJsonObject() && item.getAsJsonObject().has("id")
                    && wanted.contains(item.getAsJsonObject().get("id").getAsLong())) {
                array.add(item);
            }
        }
        return array;
    }

    /** The top-level subcategories that are asked for or hold an asked one among their children. */
    private static JsonArray subcategories(Set<Long> wanted) {
        JsonArray array = new JsonArray();
        for (JsonElement item : getStored("subcategories")) {
            Set<Long> own = new HashSet<>();
            own.add(item.getAsJsonObject().get("id").getAsLong());
            JsonElement children = item.getAsJsonObject().get("subcategories");
            if (children != null && children.isJsonArray()) {
                for (JsonElement child : children.getAsJsonArray()) {
                    own.add(child.getAsJsonObject().get("id").getAsLong());
                }
            }
            own.retainAll(wanted);
            if (!own.isEmpty()) {
                array.add(item);
            }
        }
        return array;
    }

    /** The ids of the products the server holds, as strings. */
    private static void productIds(CompanyServer.Call call) throws IOException {
        JsonArray array = new JsonArray();
        for (JsonElement item : getStored("products")) {
            array.add(item.getAsJsonObject().get("id").getAsString());
        }
        ok(call, array);
    }

    /**
     * The asked products by id, with the catalog's groupings (prefixes, categories, families,
     * shapes, em_groups, groups, regions) as seeded under "catalog".
     */
    private static void productCatalog(CompanyServer.Call call) throws IOException {
        JsonObject catalog = new JsonObject();
        JsonElement seeded = latest("catalog", new JsonObject());
        for (java.util.Map.Entry<String, JsonElement> e : seeded.getAsJsonObject().entrySet()) {
            catalog.add(e.getKey(), e.getValue());
        }
        JsonObject products = new JsonObject();
        for (JsonElement item : byIds("products", idsOf(call))) {
            products.add(item.getAsJsonObject().get("id").getAsString(), item);
        }
        catalog.add("products", products);
        catalog.addProperty("timestamp", System.currentTimeMillis() / 1000);
        ok(call, catalog);
    }

    private static void subtypes(CompanyServer.Call call) throws IOException {
        Set<Long> products = idsOf(call, "product_ids");
        JsonArray array = new JsonArray();
        for (JsonElement item : getStored("subtypes")) {
            Set<Long> own = new HashSet<>();
            addIds(own, item.getAsJsonObject().get("product_ids"));
            own.retainAll(products);
            if (!own.isEmpty()) {
                array.add(item);
            }
        }
        ok(call, array);
    }

    private static void technicalInfo(CompanyServer.Call call) throws IOException {
        Set<Long> companies = new HashSet<>();
        addIds(companies, new com.google.gson.JsonPrimitive(call.match.group(1)));
        JsonArray array = new JsonArray();
        for (JsonElement item : getStored("technicalInfo")) {
            if (companies.contains(item.getAsJsonObject().get("company_id").getAsLong())) {
                array.add(item);
            }
        }
        ok(call, array);
    }

    private static void addPresentation(CompanyServer.Call call) throws IOException {
        Matcher matcher = FILE_NAME.matcher(call.body);
        JsonObject image = new JsonObject();
        image.addProperty("id", ids.incrementAndGet());
        image.addProperty("image_url", CompanyServer.getBaseUrl() + "files/" + (matcher.find() ? matcher.group(1) : "image"));
        image.addProperty("image_sort_number", getStored("presentations").size());
        store("presentations", image);
        ok(call, JsonNull.INSTANCE);
    }

    private static void deletePresentation(CompanyServer.Call call) throws IOException {
        long id = Long.parseLong(call.match.group(1));
        boolean removed = CompanyServer.remove("presentations", item -> item.isJsonObject()
                && item.getAsJsonObject().get("id").getAsLong() == id);
        if (removed) {
            ok(call, JsonNull.INSTANCE);
        } else {
            error(call, 404, CompanyServer.KEY_NOT_FOUND, "No such presentation.");
        }
    }

    private static void confirmBackup(CompanyServer.Call call) throws IOException {
        String name = call.query.get("filename");
        if (CompanyServer.isEmpty(name)) {
            error(call, 400, CompanyServer.KEY_VALIDATION, "The filename is required.");
            return;
        }
        JsonObject backup = new JsonObject();
        backup.addProperty("filename", name);
        backup.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        store("backups", backup);
        ok(call, JsonNull.INSTANCE);
    }

    private static void saveOrder(CompanyServer.Call call, long orderId) throws IOException {
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.add("report", call.json());
        CompanyServer.remove("orders", item -> item.getAsJsonObject().get("order_id").getAsLong() == orderId);
        store("orders", order);
        JsonObject answer = new JsonObject();
        answer.addProperty("order_id", orderId);
        answer.addProperty("edit", "o" + orderId);
        ok(call, answer);
    }

    private static void orderStatus(CompanyServer.Call call) throws IOException {
        long orderId = Long.parseLong(call.match.group(1));
        for (JsonElement order : getStored("orders")) {
            if (order.getAsJsonObject().get("order_id").getAsLong() == orderId) {
                JsonObject status = new JsonObject();
                JsonElement chosen = latest("approval:" + orderId, JsonNull.INSTANCE);
                status.add("chosen_variant", chosen);
                status.addProperty("approved", !chosen.isJsonNull());
                ok(call, status);
                return;
            }
        }
        error(call, 404, CompanyServer.KEY_NOT_FOUND, "No such order.");
    }

    private static void orderHash(CompanyServer.Call call) throws IOException {
        JsonObject body = call.json().getAsJsonObject();
        store("orderSlots", body);
        JsonObject result = new JsonObject();
        result.addProperty("result", Integer.toHexString(body.toString().hashCode()));
        ok(call, result);
    }

    private static void measurementOrder(CompanyServer.Call call) throws IOException {
        JsonObject record = call.json().getAsJsonObject();
        long orderId = ids.incrementAndGet();
        JsonObject saved = new JsonObject();
        saved.addProperty("order_id", orderId);
        saved.addProperty("transaction_id", "tx" + orderId);
        saved.add("record", record);
        store("measurementOrders", saved);
        JsonObject reference = new JsonObject();
        reference.addProperty("order_id", orderId);
        reference.addProperty("transaction_id", "tx" + orderId);
        ok(call, reference);
    }

    private static void measurementPdfs(CompanyServer.Call call) throws IOException {
        JsonObject pdfs = new JsonObject();
        JsonElement wanted = call.json().getAsJsonObject().get("t_ids");
        Set<String> ids = new HashSet<>();
        if (wanted != null && wanted.isJsonArray()) {
            for (JsonElement id : wanted.getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        }
        for (JsonElement order : getStored("measurementOrders")) {
            JsonObject o = order.getAsJsonObject();
            String asked = ids.contains(o.get("order_id").getAsString()) ? o.get("order_id").getAsString() : o.get("transaction_id").getAsString();
            if (ids.contains(asked)) {
                pdfs.addProperty(asked, System.getProperty(CompanyServer.S3_URL_SETTING) + "measurement-reports/" + asked + ".pdf");
            }
        }
        ok(call, pdfs);
    }
}
