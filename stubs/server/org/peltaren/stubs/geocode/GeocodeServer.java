/*
 * Stand-in for the geocoding web services the app calls (GeocodingService: the primary service's
 * /api/geocode/json, the secondary service's /v1/geocode and the third service's
 * /REST/v1/Locations), which can't be reached here. A small HTTP server on loopback (ephemeral
 * port) that holds the addresses it is given with their coordinates and answers each service's
 * JSON shape from them: an address it holds gets its coordinates (status "OK"), any other address
 * gets no result (status "ZERO_RESULTS"), a request without an address "INVALID_REQUEST".
 * start() sets the setting the app reads (GeocodingService.GEOCODE_URL_SETTING).
 */
package org.peltaren.stubs.geocode;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GeocodeServer {

    /** Same name as GeocodingService.GEOCODE_URL_SETTING. */
    public static final String GEOCODE_URL_SETTING = "peltaren.geocodeUrl";

    private static final Map<String, double[]> places = new ConcurrentHashMap<>();
    private static final Map<String, String> names = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static String baseUrl;

    private GeocodeServer() {
    }

    /** Starts the server once (later calls return the same URL) and points the app at it. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", GeocodeServer::handle);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        System.setProperty(GEOCODE_URL_SETTING, baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            baseUrl = null;
        }
        System.clearProperty(GEOCODE_URL_SETTING);
    }

    /** Holds an address with its coordinates. */
    public static void put(String address, double latitude, double longitude) {
        places.put(key(address), new double[]{latitude, longitude});
        names.put(key(address), address);
    }

    public static void clear() {
        places.clear();
        names.clear();
    }

    /** Case, commas and runs of spaces don't tell two addresses apart. */
    static String key(String address) {
        return address.toLowerCase(Locale.US).replace(',', ' ').trim().replaceAll("\\s+", " ");
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> result = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return result;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange);
        JsonObject answer;
        int code = 200;
        if (path.endsWith("/api/geocode/json")) {
            answer = primary(q.get("address"));
        } else if (path.endsWith("/v1/geocode")) {
            answer = secondary(q.get("q"));
        } else if (path.endsWith("/REST/v1/Locations")) {
            answer = third(q.get("query"));
        } else {
            answer = new JsonObject();
            answer.addProperty("status", "NOT_FOUND");
            code = 404;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static double[] find(String address) {
        return address == null ? null : places.get(key(address));
    }

    private static JsonObject primary(String address) {
        JsonObject answer = new JsonObject();
        JsonArray results = new JsonArray();
        double[] at = find(address);
        if (address == null || address.trim().isEmpty()) {
            answer.addProperty("status", "INVALID_REQUEST");
        } else if (at == null) {
            answer.addProperty("status", "ZERO_RESULTS");
        } else {
            JsonObject location = new JsonObject();
            location.addProperty("lat", at[0]);
            location.addProperty("lng", at[1]);
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            JsonObject result = new JsonObject();
            result.addProperty("formatted_address", names.get(key(address)));
            result.add("geometry", geometry);
            results.add(result);
            answer.addProperty("status", "OK");
        }
        answer.add("results", results);
        return answer;
    }

    private static JsonObject secondary(String address) {
        JsonObject answer = new JsonObject();
        JsonArray items = new JsonArray();
        double[] at = find(address);
        if (at != null) {
            JsonObject position = new JsonObject();
            position.addProperty("lat", at[0]);
            position.addProperty("lng", at[1]);
            JsonObject item = new JsonObject();
            item.addProperty("title", names.get(key(address)));
            item.add("position", position);
            items.add(item);
        }
        answer.add("items", items);
        return answer;
    }

    private static JsonObject third(String address) {
        JsonObject answer = new JsonObject();
        JsonArray resources = new JsonArray();
        double[] at = find(address);
        if (at != null) {
            JsonArray coordinates = new JsonArray();
            coordinates.add(at[0]);
            coordinates.add(at[1]);
            JsonObject point = new JsonObject();
            point.add("coordinates", coordinates);
            JsonObject resource = new JsonObject();
            resource.add("point", point);
            resources.add(resource);
        }
        JsonObject set = new JsonObject();
        set.addProperty("estimatedTotal", resources.size());
        set.add("resources", resources);
        JsonArray sets = new JsonArray();
        sets.add(set);
        answer.add("resourceSets", sets);
        answer.addProperty("statusCode", 200);
        return answer;
    }
}
