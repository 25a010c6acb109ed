// Stand-in for the OneDrive SDK (com.onedrive.sdk, not served; its sign-in needs Microsoft's
// service). Called members only; the drive requests go to the OneDrive store stand-in on this
// machine (stubs/server), at the URL of the setting "peltaren.cloud.url" + "onedrive".
// Sign-in is plain: loginAndBuildClient succeeds at once with a local account.
package com.onedrive.sdk.extensions;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.onedrive.sdk.authentication.IAccountInfo;
import com.onedrive.sdk.authentication.IAuthenticator;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.concurrency.IProgressCallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.core.IClientConfig;
import com.onedrive.sdk.http.IBaseCollectionPage;
import com.onedrive.sdk.options.Option;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OneDriveClient implements IOneDriveClient {

    public static final String SETTING = "peltaren.cloud.url";
    private static final Gson GSON = new Gson();

    private String accessToken;

    private final IAuthenticator authenticator = new IAuthenticator() {
        @Override
        public IAccountInfo getAccountInfo() {
            return accessToken == null ? null : () -> accessToken;
        }

        @Override
        public void logout() {
            accessToken = null;
        }
    };

    private OneDriveClient(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public IAuthenticator getAuthenticator() {
        return authenticator;
    }

    @Override
    public DriveRequestBuilder getDrive() {
        return new DriveRequestBuilder();
    }

    public static class Builder {
        private IClientConfig config;

        public Builder fromConfig(IClientConfig config) {
            this.config = config;
            return this;
        }

        /**
         * The activity is ignored and no sign-in screen is shown; the token is "local-" plus the
         * client id, or "local-local" without an authenticator.
         */
        public void loginAndBuildClient(Activity activity, ICallback<IOneDriveClient> callback) {
            String clientId = config != null && config.getAuthenticator() != null
                    ? config.getAuthenticator().getClientId() : "local";
            callback.success(new OneDriveClient("local-" + clientId));
        }
    }

    // ---- HTTP to the local store ----

    static String base() {
        String url = System.getProperty(SETTING);
        if (url == null || url.isEmpty()) {
            throw new ClientException("no OneDrive store set (" + SETTING + ")", null);
        }
        return (url.endsWith("/") ? url : url + "/") + "onedrive";
    }

    static String enc(String path) {
        StringBuilder sb = new StringBuilder();
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            try {
                sb.append('/').append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
            } catch (IOException e) {
                throw new ClientException("bad path", e);
            }
        }
        return sb.toString();
    }

    /**
     * Unlike the real client, no Authorization header is sent with the token, and any status of
     * 400 or more becomes a plain ClientException naming only the code, method and path, while the
     * error body is read and dropped.
     */
    static byte[] call(String method, String path, byte[] body, String contentType) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", contentType);
                try (OutputStream os = c.getOutputStream()) {
                    os.write(body);
                }
            }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
                in.close();
            }
            if (code >= 400) {
                throw new ClientException("OneDrive store answered " + code + " for " + method + " " + path, null);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new ClientException("OneDrive store unreachable", e);
        }
    }

    static Item item(byte[] json) {
        return GSON.fromJson(new String(json, StandardCharsets.UTF_8), Item.class);
    }

    static List<Item> items(byte[] json) {
        JsonObject o = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        List<Item> list = new ArrayList<>();
        JsonArray value = o.getAsJsonArray("value");
        for (int i = 0; value != null && i < value.size(); i++) {
            list.add(GSON.fromJson(value.get(i), Item.class));
        }
        return list;
    }

    // ---- request builders ----

    public static class DriveRequestBuilder {
        public ItemRequestBuilder getRoot() {
            return new ItemRequestBuilder("/drive/root");
        }

        public ItemRequestBuilder getItems(String id) {
            return new ItemRequestBuilder("/drive/items/" + id);
        }
    }

    public static class ItemRequestBuilder {
        final String path;

        ItemRequestBuilder(String path) {
            this.path = path;
        }

        public ItemRequestBuilder getItemWithPath(String relativePath) {
            return new ItemRequestBuilder(path + ":" + enc(relativePath) + ":");
        }

        public ItemRequest buildRequest() {
            return new ItemRequest(path);
        }

        public IItemCollectionRequestBuilder getChildren() {
            return () -> new ItemCollectionRequest(path + "/children");
        }

        public ISearchRequestBuilder getSearch(String query) {
            return () -> new SearchRequest(path, query);
        }

        public StreamRequestBuilder getContent() {
            return new StreamRequestBuilder(path + "/content");
        }

        public ThumbnailSetCollectionRequestBuilder getThumbnails() {
            return new ThumbnailSetCollectionRequestBuilder(path + "/thumbnails");
        }

        /**
         * The descriptor is ignored, and post() makes no request: where the real SDK asks the
         * service for an upload session URL, this session only keeps the item path.
         */
        public CreateSessionRequestBuilder getCreateSession(ChunkedUploadSessionDescriptor descriptor) {
            return new CreateSessionRequestBuilder(path);
        }
    }

    public static class ItemRequest {
        final String path;

        ItemRequest(String path) {
            this.path = path;
        }

        public Item get() {
            return item(call("GET", path, null, null));
        }
    }

    public static class ItemCollectionPage implements IBaseCollectionPage<Item, IItemCollectionRequestBuilder> {
        final List<Item> items;

        ItemCollectionPage(List<Item> items) {
            this.items = items;
        }

        @Override
        public List<Item> getCurrentPage() {
            return items;
        }

        /**
         * Always null, so each listing is a single page holding everything the store returned,
         * whereas the real page gives a next-page builder while the service reports more items.
         */
        @Override
        public IItemCollectionRequestBuilder getNextPage() {
            return null;
        }
    }

    public static class ItemCollectionRequest {
        final String path;

        ItemCollectionRequest(String path) {
            this.path = path;
        }

        public ItemCollectionPage get() {
            return new ItemCollectionPage(items(call("GET", path, null, null)));
        }

        public Item create(Item item) {
            return item(call("POST", path, GSON.toJson(item).getBytes(StandardCharsets.UTF_8), "application/json"));
        }
    }

    public static class SearchCollectionPage implements IBaseCollectionPage<Item, ISearchRequestBuilder> {
        final List<Item> items;

        SearchCollectionPage(List<Item> items) {
            this.items = items;
        }

        @Override
        public List<Item> getCurrentPage() {
            return items;
        }

        @Override
        public ISearchRequestBuilder getNextPage() {
            return null;
        }
    }

    public static class SearchRequest {
        final String path;
        final String query;

        SearchRequest(String path, String query) {
            this.path = path;
            this.query = query;
        }

        public SearchCollectionPage get() {
            try {
                return new SearchCollectionPage(items(call("GET", path + "/search?q="
                        + URLEncoder.encode(query, "UTF-8"), null, null)));
            } catch (IOException e) {
                throw new ClientException("bad query", e);
            }
        }
    }

    public static class StreamRequestBuilder {
        final String path;

        StreamRequestBuilder(String path) {
            this.path = path;
        }

        public StreamRequest buildRequest() {
            return new StreamRequest(path);
        }
    }

    public static class StreamRequest {
        final String path;

        StreamRequest(String path) {
            this.path = path;
        }

        public InputStream get() {
            return new ByteArrayInputStream(call("GET", path, null, null));
        }
    }

    public static class ThumbnailSetCollectionRequestBuilder {
        final String path;

        ThumbnailSetCollectionRequestBuilder(String path) {
            this.path = path;
        }

        public ThumbnailSetCollectionRequest buildRequest() {
            return new ThumbnailSetCollectionRequest(path);
        }
    }

    public static class ThumbnailSetCollectionRequest {
        final String path;

        ThumbnailSetCollectionRequest(String path) {
            this.path = path;
        }

        public ThumbnailSetCollectionPage get() {
            JsonObject o = JsonParser.parseString(new String(call("GET", path, null, null),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            List<ThumbnailSet> sets = new ArrayList<>();
            JsonArray value = o.getAsJsonArray("value");
            for (int i = 0; value != null && i < value.size(); i++) {
                sets.add(GSON.fromJson(value.get(i), ThumbnailSet.class));
            }
            return new ThumbnailSetCollectionPage(sets);
        }
    }

    public static class ThumbnailSetCollectionPage implements IBaseCollectionPage<ThumbnailSet, Object> {
        final List<ThumbnailSet> sets;

        ThumbnailSetCollectionPage(List<ThumbnailSet> sets) {
            this.sets = sets;
        }

        @Override
        public List<ThumbnailSet> getCurrentPage() {
            return sets;
        }

        @Override
        public Object getNextPage() {
            return null;
        }
    }

    public static class CreateSessionRequestBuilder {
        final String path;

        CreateSessionRequestBuilder(String path) {
            this.path = path;
        }

        public CreateSessionRequest buildRequest() {
            return new CreateSessionRequest(path);
        }
    }

    public static class CreateSessionRequest {
        final String path;

        CreateSessionRequest(String path) {
            this.path = path;
        }

        public UploadSession post() {
            return new UploadSession(path);
        }
    }

    /** An upload to the item path given when the session was created. */
    public static class UploadSession {
        final String path;

        UploadSession(String path) {
            this.path = path;
        }

        /**
         * The client argument is ignored.
         */
        public <T> ChunkedUploadProvider<T> createUploadProvider(IOneDriveClient client, InputStream stream,
                                                                 int streamSize, Class<T> uploadType) {
            return new ChunkedUploadProvider<>(path, stream, streamSize, uploadType);
        }
    }

    /**
     * Sends the stream in chunks of the given size, reporting progress after each, and the stored
     * item at the end; a failure is reported through failure().
     */
    public static class ChunkedUploadProvider<T> {
        final String path;
        final InputStream stream;
        final int size;
        final Class<T> type;

        ChunkedUploadProvider(String path, InputStream stream, int size, Class<T> type) {
            this.path = path;
            this.stream = stream;
            this.size = size;
            this.type = type;
        }

        /**
         * The real provider sends each chunk as its own ranged request; here the chunk size only
         * sets the read buffer, progress comes after each read, and the whole stream is buffered
         * in memory and sent in one PUT with the options as query parameters.
         */
        public void upload(List<Option> options, IProgressCallback<T> callback, int... configs) {
            int chunk = configs.length > 0 && configs[0] > 0 ? configs[0] : 320 * 1024;
            try {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                byte[] buf = new byte[chunk];
                int n;
                long sent = 0;
                while ((n = stream.read(buf)) != -1) {
                    all.write(buf, 0, n);
                    sent += n;
                    callback.progress(sent, Math.max(size, sent));
                }
                StringBuilder query = new StringBuilder();
                for (Option o : options) {
                    query.append(query.length() == 0 ? '?' : '&').append(URLEncoder.encode(o.getName(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(o.getValue(), "UTF-8"));
                }
                byte[] answer = call("PUT", path + "/content" + query, all.toByteArray(), "application/octet-stream");
                callback.success(GSON.fromJson(new String(answer, StandardCharsets.UTF_8), type));
            } catch (ClientException e) {
                callback.failure(e);
            } catch (IOException e) {
                callback.failure(new ClientException("upload failed", e));
            }
        }
    }
}
