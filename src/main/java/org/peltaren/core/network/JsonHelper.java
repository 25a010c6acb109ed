package org.peltaren.core.network;

/**
 * JSON with the same Gson set-up as the server calls (ApiService2's type adapters).
 */
public final class JsonHelper {

    private JsonHelper() {
    }

    /**
     * Goes through ApiService2, so the output matches what the server calls send and read.
     */
    public static String toJson(Object value) {
        return ApiService2.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return ApiService2.fromJson(json, type);
    }
}
