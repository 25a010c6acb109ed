/*
 * Builds a Retrofit client over OkHttp with Gson adapters and runs a subclass's background job,
 * reporting start, error and completion through a NetworkCallback. The constructor builds the API
 * service at once, so subclasses can use apiService as soon as super returns. start sets running,
 * fires onStart and runs runInBackground on an io scheduler; subclasses hand further work to the
 * four-thread executor through execute. cancel shuts down the executor and the Rx subscriptions,
 * clears running and fires onComplete, and fail goes through cancel, so an error also ends with
 * onComplete.
 */
package org.peltaren.core.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.model.Shape;
import org.peltaren.core.network.ApiService;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.network.adapter.BooleanTypeAdapter;
import org.peltaren.core.network.adapter.CalendarTypeAdapter;
import org.peltaren.core.network.adapter.CriteriaDeserializer;
import org.peltaren.core.network.adapter.DoubleTypeAdapter;
import org.peltaren.core.network.adapter.IntegerTypeAdapter;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseNetworkClient {

    /**
     * Shared connect, read and write timeout of the HTTP client, in seconds.
     */
    private static final int TIMEOUT_SECONDS = 60;
    /**
     * Sent as the Authorization header; when it is empty no auth interceptor is added at all.
     */
    private final String authHeader;
    protected final ExecutorService executor;
    protected final io.reactivex.disposables.CompositeDisposable disposables;
    protected ApiService apiService;
    protected NetworkCallback callback;
    protected final Object lock = new Object();
    /**
     * Set by start and cleared by cancel; getLocalStore reads it to decide whether to hand out a
     * provider.
     */
    protected boolean running = false;

    public BaseNetworkClient(String authHeader, NetworkCallback callback) {
        this.authHeader = authHeader;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        // Once cancel shuts this pool down it is never recreated, so execute drops every later
        // task.
        this.executor = Executors.newFixedThreadPool(4);
        this.callback = callback;

        // Runs inside the constructor, so createHttpClient can rely only on authHeader, which is
        // assigned above, and not on subclass fields.
        setupRetrofit();
    }

    private void setupRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(ApiService2.getBaseUrl());
        builder.addConverterFactory(GsonConverterFactory.create(createGson()));
        builder.client(createHttpClient());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // The RxJava 2 call adapter lets service methods return Rx types.
        apiService = builder.build().create(ApiService.class);
    }

    private Gson createGson() {
        // Calendar is registered both exactly and as a type hierarchy so Calendar subclasses use
        // the same adapter; boxed and primitive forms of each number and boolean type are
        // registered separately because Gson looks adapters up by exact type.
        return new GsonBuilder()
                .registerTypeAdapter(Calendar.class, new CalendarTypeAdapter())
                .registerTypeHierarchyAdapter(Calendar.class, new CalendarTypeAdapter())
                .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
                .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                .registerTypeAdapter(int.class, new IntegerTypeAdapter())
                .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(Shape.class, new CriteriaDeserializer())
                .create();
    }

    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (!TextUtils.isEmpty(authHeader)) {
            builder.addInterceptor(this::addAuthHeaders);
        }

        // The logging interceptor is added after the auth interceptor, so the requests it logs
        // already carry the headers that interceptor set.
        if (ApiService2.isDebugLogging()) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(
                    BaseNetworkClient::logMessage);
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(httpLoggingInterceptor);
        }

        return builder.build();
    }

    /**
     * Replaces all headers of the outgoing request with the platform, authorization, device id and
     * used-device values, then passes it down the chain.
     */
    private Response addAuthHeaders(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();

        Headers.Builder builder = new Headers.Builder();
        builder.add("Platform", "Android");
        builder.add("Authorization", authHeader);
        builder.add("Device-Id", Preferences.getHeaderDeviceId());
        // set rather than add, so this name holds a single value in the built header set.
        builder.set("Used-Device", Preferences.getHeaderUsedDevice());

        // The request's headers are replaced by the set built above.
        Request updatedRequest = originalRequest.newBuilder()
                .headers(builder.build())
                .build();
        return chain.proceed(updatedRequest);
    }

    private static void logMessage(String message) {
        LogUtils.e(message);
    }

    /**
     * The client's actual work; start calls it on an io-scheduler thread, and anything it throws
     * goes to ErrorLogger, not to the callback.
     */
    protected abstract void runInBackground();

    /**
     * Does not check running, so each call, including the one made by fail, fires onComplete
     * again.
     */
    public void cancel() {
        executor.shutdownNow();
        disposables.dispose();
        running = false;
        notifyComplete();
    }

    /**
     * Queues the task only while the executor still accepts work; after cancel the task is dropped
     * without notice.
     */
    void execute(final Runnable runnable) {
        if (executor != null && !executor.isShutdown() && !executor.isTerminated()) {
            executor.execute(runnable);
        }
    }

    @Nullable
    CatalogProvider getLocalStore() {
        // Returns null once cancel has cleared running, so callers must check the result; each
        // call builds a new provider.
        if (running) {
            return new CatalogProvider(com.lordaria.utils.AndroidUtils.getContext());
        }

        return null;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The callback sees onError followed by onComplete, because the error path always cancels.
     */
    void fail(int code, final String message) {
        notifyError(code, message, true);
    }

    void notifyError(int code, final String message, boolean shouldCancel) {
        if (callback != null) {
            callback.onError(code, message);
        }

        if (shouldCancel) {
            cancel();
        }
    }

    void notifyComplete() {
        if (callback != null) {
            callback.onComplete();
        }
    }

    void notifyStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * running is set and onStart fires on the caller's thread before the job is scheduled; the
     * subscription is kept in disposables so cancel can dispose it.
     */
    public void start() {
        running = true;
        notifyStart();
        disposables.add(Completable.fromAction(this::runInBackground)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(() -> { }, ErrorLogger::log));
    }

    /**
     * onComplete follows cancel and fail as well as finished work.
     */
    public interface NetworkCallback {
        void onError(int errorCode, final String errorMessage);

        void onStart();

        void onComplete();
    }
}
