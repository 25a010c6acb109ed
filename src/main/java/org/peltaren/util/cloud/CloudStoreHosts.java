package org.peltaren.util.cloud;

import android.text.TextUtils;

import com.dropbox.core.http.OkHttp3Requestor;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Where the cloud stores (Dropbox, Google Drive, Google Calendar, OneDrive) are reached. The
 * setting {@link #SETTING} (a system property holding a base URL such as http://127.0.0.1:PORT/)
 * points every store at one local server; left unset, each store keeps its own host.
 */
public final class CloudStoreHosts {

    public static final String SETTING = "peltaren.cloud.url";

    private CloudStoreHosts() {
    }

    /**
     * @return the configured base URL ending with "/", or null when the stores keep their own hosts.
     */
    public static String baseUrl() {
        String url = System.getProperty(SETTING);
        // An empty property counts as unset, so every store keeps its own host.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The HTTP client of the Dropbox requestor. With the setting, each request to a Dropbox host
     * goes to {@code <base>dropbox/<original host><original path>} instead.
     */
    public static OkHttpClient dropboxHttpClient() {
        OkHttpClient client = OkHttp3Requestor.defaultOkHttpClient();
        final String base = baseUrl();
        if (base == null) {
            return client;
        }
        // HttpUrl.get throws IllegalArgumentException when the setting is not a well-formed http
        // or https URL.
        final HttpUrl target = HttpUrl.get(base);
        return client.newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url();
            HttpUrl local = target.newBuilder()
                    .addPathSegment("dropbox")
                    .addPathSegment(url.host())
                    .addEncodedPathSegments(url.encodedPath().substring(1))
                    .encodedQuery(url.encodedQuery())
                    .build();
            // Only the URL changes; method, headers and body are kept.
            return chain.proceed(request.newBuilder().url(local).build());
        }).build();
    }

    /**
     * Root URL of a Google API client ("https://www.googleapis.com/" by default).
     */
    public static String googleRootUrl(String defaultRootUrl) {
        String base = baseUrl();
        return base == null ? defaultRootUrl : base + "google/";
    }

    /**
     * Base URL of the OneDrive API.
     */
    public static String oneDriveUrl(String defaultUrl) {
        String base = baseUrl();
        return base == null ? defaultUrl : base + "onedrive";
    }
}
