/*
 * Stand-in for the company's Amazon S3 storage (reached by the app's AmazonS3Client /
 * TransferUtility and by ApiService.uploadFile): a small S3-compatible object store over HTTP on
 * loopback (ephemeral port), path-style (/{bucket}/{key}), keeping the objects it is sent in memory.
 * PUT, GET (with a "bytes=N-" range), HEAD and DELETE of objects; ETag is the MD5 of the bytes as
 * S3 answers, so the SDK's integrity check passes. POST / is the detection file upload. Started by
 * CompanyServer.start(), which points the S3 URL setting at it.
 */
package org.peltaren.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps each object in memory under "bucket/key" and serves every request from one handler. Unlike
 * S3, it checks no request signature or credentials, so any request is accepted.
 */
public final class S3Store {

    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]+)\"");
    private static final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private static final AtomicInteger uploads = new AtomicInteger();
    private static HttpServer server;
    private static String url;

    private S3Store() {
    }

    /** Starts the store once; returns its URL, ending with "/". */
    static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("S3 stand-in could not start", e);
            }
            server.createContext("/", S3Store::dispatch);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "s3-store");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        return url;
    }

    static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            url = null;
        }
    }

    static void reset() {
        objects.clear();
    }

    /** The bytes stored under bucket/key, or null. */
    public static byte[] get(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    /** Puts an object, as if another device had uploaded it. */
    public static void put(String bucket, String key, byte[] bytes) {
        objects.put(bucket + "/" + key, bytes.clone());
    }

    public static List<String> keys(String bucket) {
        List<String> keys = new ArrayList<>();
        for (String name : objects.keySet()) {
            if (name.startsWith(bucket + "/")) {
                keys.add(name.substring(bucket.length() + 1));
            }
        }
        Collections.sort(keys);
        return keys;
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
            byte[] body = read(exchange.getRequestBody());
            if ("POST".equals(method) && "/".equals(path)) {
                detectionUpload(exchange, body);
                return;
            }
            int slash = path.indexOf('/', 1);
            // A bare /bucket or /bucket/ path gets 400 here, while S3 answers a GET there with a
            // listing of the bucket's keys.
            if (slash < 0 || slash == path.length() - 1) {
                error(exchange, 400, "InvalidRequest", "Path-style /bucket/key expected");
                return;
            }
            String name = path.substring(1);
            switch (method) {
                case "PUT":
                    byte[] content = isChunked(exchange) ? unchunk(body) : body;
                    objects.put(name, content);
                    exchange.getResponseHeaders().set("ETag", "\"" + md5(content) + "\"");
                    exchange.sendResponseHeaders(200, -1);
                    break;
                case "GET":
                case "HEAD":
                    byte[] stored = objects.get(name);
                    if (stored == null) {
                        error(exchange, 404, "NoSuchKey", "The specified key does not exist.");
                        return;
                    }
                    sendObject(exchange, stored, "HEAD".equals(method));
                    break;
                case "DELETE":
                    objects.remove(name);
                    exchange.sendResponseHeaders(204, -1);
                    break;
                default:
                    // Other methods, including the POST that starts an S3 multipart upload, get
                    // 405 here; S3 accepts that POST.
                    error(exchange, 405, "MethodNotAllowed", method + " is not supported here");
            }
        } finally {
            exchange.close();
        }
    }

    private static void sendObject(HttpExchange exchange, byte[] stored, boolean headOnly) throws IOException {
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String spec = range.substring("bytes=".length());
            // Only the start of the range is read, and any end offset is ignored. So "bytes=0-99"
            // still gets the whole object with 200, where S3 would send just the asked span with
            // 206.
            from = Integer.parseInt(spec.substring(0, spec.indexOf('-')));
        }
        // A start at or past the end gives 206 with an empty body here; S3 answers such a range
        // with 416.
        byte[] part = from == 0 ? stored : java.util.Arrays.copyOfRange(stored, Math.min(from, stored.length), stored.length);
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.getResponseHeaders().set("ETag", "\"" + md5(stored) + "\"");
        int status = 200;
        if (from > 0) {
            status = 206;
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (stored.length - 1) + "/" + stored.length);
        }
        if (headOnly) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(part.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, part.length == 0 ? -1 : part.length);
        if (part.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(part);
            }
        }
    }

    /** ApiService.uploadFile: kept under "uploads/", answered as a DetectionResponse. */
    private static void detectionUpload(HttpExchange exchange, byte[] body) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Matcher matcher = FILE_NAME.matcher(text);
        String key = uploads.incrementAndGet() + "-" + (matcher.find() ? matcher.group(1) : "file");
        objects.put("uploads/" + key, body);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", "OK");
        JsonObject result = new JsonObject();
        result.addProperty("url", url + "uploads/" + key);
        answer.add("result", result);
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean isChunked(HttpExchange exchange) {
        String sha = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
        String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
        return (sha != null && sha.startsWith("STREAMING-"))
                || (encoding != null && encoding.contains("aws-chunked"));
    }

    /** Decodes an aws-chunked body: "size;chunk-signature=..\r\n" data "\r\n" ... "0;..". */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < body.length) {
            int lineEnd = indexOf(body, pos);
            if (lineEnd < 0) {
                break;
            }
            String header = new String(body, pos, lineEnd - pos, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            pos = lineEnd + 2;
            if (size == 0) {
                break;
            }
            // Chunk signatures are skipped without being checked, whereas S3 verifies each one
            // against the request's seed signature.
            out.write(body, pos, size);
            pos += size + 2;
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] body, int from) {
        for (int i = from; i + 1 < body.length; i++) {
            if (body[i] == '\r' && body[i + 1] == '\n') {
                return i;
            }
        }
        return -1;
    }

    private static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>"
                + message + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
