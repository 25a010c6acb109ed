/*
 * Wraps one Retrofit service and two optional S3 clients behind static methods that the rest of
 * the app calls for server work. A static initializer builds the service and restores the cached
 * storage config and user. Login stores the returned authorization in Preferences and rebuilds
 * everything, and logout clears it. An interceptor copies the stored authorization, device id and
 * device description into the headers of each outgoing request. Asynchronous calls go through
 * ServerCallback with a numeric request code and answer on the main thread, while the blocking
 * fetch methods call execute() on the calling thread and fold failures into a DataResponse; the
 * static state they share (current user, storage config, S3 credentials, relogin listeners) is
 * read and written without locking.
 */
package org.peltaren.core.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.LogUtils;
import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.AndroidUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.functions.Consumer;


import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.peltaren.core.AppResources;
import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.model.ApiError;
import org.peltaren.core.model.AuthToken;
import org.peltaren.core.model.BackupInfo;
import org.peltaren.core.model.Company;
import org.peltaren.core.model.Company2;
import org.peltaren.core.model.Country;
import org.peltaren.core.model.Currency2;
import org.peltaren.core.model.CustomerInfo;
import org.peltaren.core.model.CustomersDbCredentials;
import org.peltaren.core.model.DataResponse;
import org.peltaren.core.model.DetectionResponse;
import org.peltaren.core.model.DistributorManager;
import org.peltaren.core.model.ImageRecord;
import org.peltaren.core.model.Installation;
import org.peltaren.core.model.LocationFix;
import org.peltaren.core.model.MagazineCompany;
import org.peltaren.core.model.MagazineFields;
import org.peltaren.core.model.Material;
import org.peltaren.core.model.NearmapState;
import org.peltaren.core.model.Order;
import org.peltaren.core.model.OrderApprovals;
import org.peltaren.core.model.OrderFilesRequest;
import org.peltaren.core.model.OrderForm;
import org.peltaren.core.model.OrderSlot;
import org.peltaren.core.model.ParameterValue;
import org.peltaren.core.model.PaymentSources;
import org.peltaren.core.model.PaymentRecord;
import org.peltaren.core.model.PaymentReference;
import org.peltaren.ui.simulator.model.PlaneType;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.PropertyReport2;
import org.peltaren.core.model.PushRegistration;
import org.peltaren.core.model.QuoteOption;
import org.peltaren.core.model.ResultResponse;
import app.model.estimate.Settings2;
import org.peltaren.core.model.Shape;
import org.peltaren.core.model.StateRegionConfig;
import org.peltaren.core.model.StorageConfig;
import org.peltaren.core.model.SurveyGroup;
import org.peltaren.core.model.SurveyList;
import org.peltaren.core.model.TransactionList;
import org.peltaren.core.model.User;
import org.peltaren.core.model.UserAgreement;
import org.peltaren.core.network.adapter.BooleanTypeAdapter;
import org.peltaren.core.network.adapter.CalendarTypeAdapter;
import org.peltaren.core.network.adapter.CriteriaDeserializer;
import org.peltaren.core.network.adapter.DoubleTypeAdapter;
import org.peltaren.core.network.adapter.IntegerTypeAdapter;
import org.peltaren.core.network.adapter.PlaneTypeAdapter;
import org.peltaren.core.network.adapter.PointFAdapter;
import org.peltaren.core.network.adapter.VoidTypeAdapter;
import org.peltaren.core.network.request.EmailRequest;
import org.peltaren.core.network.request.PasswordRequest;
import org.peltaren.core.network.request.SourceRequest;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.core.util.Preferences;
import org.peltaren.util.Analytics;
import org.peltaren.util.IntentLauncher;
import org.peltaren.util.geocoding.GeocodingHelper;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A class for making API calls and handling API responses.
 */
@SuppressLint("WrongConstant")
public class ApiService2 {
    /**
     * Header names are lower-cased before they are compared with this, so a server sending "Date"
     * or "DATE" still matches.
     */
    private static final String DATE_HEADER = "date";
    private static final String SUBJECT_PARAM = "subject";
    private static final String NAME_PARAM = "name";
    private static final String EMAIL_PARAM = "email";
    private static final String PHONE_PARAM = "phone";
    private static final String COMPANY_PARAM = "company";
    /**
     * Timeout for the shared service built in initialize and for the logout client; it is applied
     * to connect, read and write alike.
     */
    private static final long SHORT_TIMEOUT_SECONDS = 60;
    /**
     * Timeout for the per-call services from getApi and for the upload service in uploadFile.
     */
    private static final long MEDIUM_TIMEOUT_SECONDS = 180;
    private static final long LONG_TIMEOUT_SECONDS = 180;
    /**
     * Listeners that logoutAll tells about a forced logout; addReloginListener keeps entries
     * unique, and the list is walked in registration order.
     */
    private static final List<ReloginListener> reloginListeners = new ArrayList<>();
    /**
     * Shared converter for every service built through createApiService and for toJson, fromJson
     * and fromJsonType. The adapters cover both the boxed and primitive forms of boolean, int and
     * double, and Calendar is registered as an exact type and as a hierarchy so its subclasses are
     * handled too.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Calendar.class, new CalendarTypeAdapter())
            .registerTypeHierarchyAdapter(Calendar.class, new CalendarTypeAdapter())
            .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
            .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
            .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
            .registerTypeAdapter(int.class, new IntegerTypeAdapter())
            .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
            .registerTypeAdapter(double.class, new DoubleTypeAdapter())
            .registerTypeAdapter(org.peltaren.core.model.Shape.class, new CriteriaDeserializer())
            .registerTypeAdapter(Void.class, new VoidTypeAdapter())
            .create();
    /**
     * Main service, built with the short timeout; it stays null until initialize runs, which the
     * static initializer does when the class loads.
     */
    private static ApiService api;
    /**
     * Built by initS3Client from appConfig; getTileUrl treats a null value here as not yet built.
     * logout clears this field but keeps s3Client.
     */
    private static TransferUtility transferUtility;
    /**
     * Access key, secret, bucket and region from the server. Only successful config responses fill
     * it, and logout clears it. initTransferUtility does nothing while it is null.
     */
    private static CustomersDbCredentials s3Config;
    /**
     * Storage config (buckets, region, bucket URL). initialize restores it from Preferences, and
     * loadStartupData replaces it when its request succeeds.
     */
    private static StorageConfig appConfig;
    /**
     * Cached signed-in user. It is restored from the file store at startup and replaced each time
     * a user refresh succeeds.
     */
    private static User currentUser;
    private static AmazonS3Client s3Client;

    /**
     * Client signed with the key pair from s3Config, unlike s3Client.
     */
    private static AmazonS3Client debugS3Client;

    /**
     * Built lazily by getTransferUtility and reset to null on logout, so the next call rebuilds it
     * from the new credentials.
     */
    private static TransferUtility debugTransferUtility;

    public static final String PRODUCTS_PATH = "Products";
    public static final String AUTHORIZATION_HEADER = "Authorization";
    public static final String PLATFORM_HEADER = "Platform";
    public static final String DEVICE_ID_HEADER = "Device-Id";
    public static final String USED_DEVICE_HEADER = "Used-Device";
    public static final String PLATFORM_ANDROID = "Android";
    /**
     * Form of the HTTP Date header. It is parsed with Locale.US so day and month names are read in
     * English whatever the device locale.
     */
    private static final String DATE_FORMAT_PATTERN = "EEE, dd MMM yyyy HH:mm:ss zzz";
    /**
     * Settings (system properties) that point the app at the company server and the S3 store;
     * the server stand-in sets them on start. Without them the string resources are used.
     */
    public static final String BASE_URL_SETTING = "peltaren.baseUrl";
    public static final String S3_URL_SETTING = "peltaren.s3Url";

    static {
        // Runs once when the class is loaded, so api exists before any static method uses it.
        initialize();
    }


    /**
     * Serializes with the shared Gson, so the custom adapters apply.
     */
    public static String toJson(Object src) {
        return gson.toJson(src);
    }

    /**
     * Blocks on the network, so it must run off the main thread. Any throwable, including a
     * network failure, comes back as an error DataResponse instead of being thrown.
     */
    public static DataResponse<User> fetchCurrentUser() {
        try {
            return ServerCallback.parseResponse(api.getDeviceInfo().execute());
        } catch (Throwable e) {
            return ServerCallback.fromThrowable(e);
        }
    }

    private static void initTransferUtility() {
        // With no credentials loaded yet, the utility stays null and getTransferUtility returns
        // null.
        if (s3Config == null) {
            return;
        }
        // Gzip is on, connect and socket timeouts are 60 seconds, and each failed S3 request is
        // retried up to three times.
        ClientConfiguration clientConfig = new ClientConfiguration()
                .withEnableGzip(true)
                .withConnectionTimeout(60_000)
                .withSocketTimeout(60_000)
                .withMaxErrorRetry(3);
        // Uses the region from the credentials when it is given, otherwise Regions.US_EAST_2.
        Region region = !TextUtils.isEmpty(s3Config.getRegion())
                ? Region.getRegion(s3Config.getRegion())
                : Region.getRegion(Regions.US_EAST_2);
        // The transfer library's network-loss handler is created before the utility is built, so
        // it is in place when transfers start.
        TransferNetworkLossHandler.getInstance(AndroidUtils.getContext());
        // Signed with the access key and secret key from the server-supplied credentials.
        debugS3Client = new AmazonS3Client(
                new BasicAWSCredentials(s3Config.getAccessKey(), s3Config.getSecretKey()),
                region,
                clientConfig
        );
        // The endpoint is replaced by the S3 URL setting after construction, so the host comes
        // from that setting rather than from the region.
        useS3Setting(debugS3Client);
        // Transfers that name no bucket go to the bucket from the credentials.
        debugTransferUtility = TransferUtility.builder()
                .context(AndroidUtils.getContext())
                .defaultBucket(s3Config.getBucket())
                .s3Client(debugS3Client)
                .build();
    }

    /**
     * Checks if user is already logged in.
     *
     * @return {@code true} if user is logged in,
     * {@code false} otherwise
     */
    public static boolean isLoggedIn() {
        // Being logged in means only that an authorization header is stored; the cached user may
        // still be null.
        return !TextUtils.isEmpty(Preferences.getAuthHeader());
    }

    /**
     * Initializes the S3 client and transfer utility from the storage config.
     */
    private static void initS3Client() {
        // Connect timeout of 30 seconds and three retries; unlike the credentialed client, no
        // socket timeout is set here.
        ClientConfiguration clientConfig = new ClientConfiguration()
                .withEnableGzip(true)
                .withConnectionTimeout(30 * 1000)
                .withMaxErrorRetry(3);
        // Requires appConfig to be non-null; a null storage config makes this line throw.
        Region region = !TextUtils.isEmpty(appConfig.getRegion())
                ? Region.getRegion(appConfig.getRegion())
                : Region.getRegion(Regions.US_EAST_2);
        TransferNetworkLossHandler.getInstance(AndroidUtils.getContext());
        // Built from the config and region only, without the key pair that debugS3Client uses.
        s3Client = new AmazonS3Client(clientConfig, region);
        useS3Setting(s3Client);
        // The default bucket comes from the storage config, not from the server credentials.
        transferUtility = TransferUtility.builder()
                .context(AndroidUtils.getContext())
                .defaultBucket(appConfig.getDefaultBucket())
                .s3Client(s3Client)
                .build();
    }

    /**
     * Points an S3 client at the storage of the S3 URL setting (path-style, as the bucket is a
     * path there, not a host name).
     */
    private static void useS3Setting(AmazonS3Client client) {
        // The setting ends with "/" (it is also a Retrofit base URL); the client appends "/bucket/key".
        client.setEndpoint(getS3Url().replaceAll("/+$", ""));
        // Path-style access keeps the bucket in the URL path, and chunked encoding is turned off
        // for requests to this endpoint.
        client.setS3ClientOptions(S3ClientOptions.builder()
                .setPathStyleAccess(true)
                .disableChunkedEncoding()
                .build());
    }

    /**
     * Creates and immediately returns an ApiService implementation.
     *
     * @param baseUrl server url
     * @return {@link ApiService} implementation
     */
    private static ApiService createApiService(String baseUrl, long timeoutInSeconds) {
        // Always uses the shared Gson; uploadFile calls buildApiService directly when it needs
        // other adapters.
        return buildApiService(baseUrl, timeoutInSeconds, gson);
    }

    /**
     * Runs on every request sent by a client from buildHttpClient. It reads Preferences at send
     * time, so a header stored after the service was built still goes out on the next request, and
     * a cleared one stops being sent. Each optional header is added only when its stored value is
     * non-empty; the Platform header is always sent.
     */
    private static okhttp3.Response authInterceptor(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("Platform", PLATFORM_ANDROID);

        if (!TextUtils.isEmpty(Preferences.getAuthHeader())) {
            headerBuilder.add(AUTHORIZATION_HEADER, Preferences.getAuthHeader());
        }
        if (!TextUtils.isEmpty(Preferences.getHeaderDeviceId())) {
            headerBuilder.add(DEVICE_ID_HEADER, Preferences.getHeaderDeviceId());
        }
        if (!TextUtils.isEmpty(Preferences.getHeaderUsedDevice())) {
            headerBuilder.set(USED_DEVICE_HEADER, Preferences.getHeaderUsedDevice());
        }

        Request.Builder requestBuilder = request.newBuilder();
        // The request's existing headers are replaced by this set, not merged with it.
        requestBuilder.headers(headerBuilder.build());

        return chain.proceed(requestBuilder.build());
    }

    /**
     * Combines the base URL, the given Gson converter, an OkHttp client with the given timeout,
     * the RxJava2 adapter and main-thread callbacks into one service. Each call builds a new
     * client and a new service.
     */
    private static ApiService buildApiService(String baseUrl, long timeoutInSeconds, Gson gson) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl);
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.client(ApiService2.buildHttpClient(timeoutInSeconds));
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // Callbacks on the main thread, as Retrofit does on a device, also on other hosts.
        builder.callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command));
        Retrofit retrofit = builder.build();
        return retrofit.create(ApiService.class);
    }

    /**
     * Receives the output of the body-logging interceptor and logs each line at error level.
     */
    private static void logMessage(String message) {
        LogUtils.e(message);
    }

    /**
     * Sends the order form to updateDistributors; the callback gets request code 51.
     */
    public static void submitRequest(OrderForm orderForm, ResponseCallback<DistributorManager> callback) {
        api.updateDistributors(orderForm)
                .enqueue(new ServerCallback<>(51, callback));
    }

    /**
     * Adapts the ResponseCallback shape to a Consumer. The consumer receives only the response
     * data, not the error details, and any exception it throws is caught and dropped.
     */
    private static void notifyConsumer(Consumer<User> consumer, int requestCode, DataResponse<User> response) {
        try {
            consumer.accept(response.getData());
        } catch (Exception e) {
        }
    }

    /**
     * Request estimate order to be submitted.
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void requestEstimate(PropertyReport2 propertyReport, final ResponseCallback<Order> callback) {
        // Creates an order from the report with request code 42; updating an existing order uses
        // 43.
        api.createOrder(propertyReport)
                .enqueue(new ServerCallback<>(42,
                        callback));
    }

    /**
     * Only a successful response replaces s3Config; an error keeps the previous credentials. The
     * callback, which may be null, is told in both cases.
     */
    private static void storeCompanyConfig(ResponseCallback callback, int requestCode, DataResponse<CustomersDbCredentials> response) {
        if (!response.isError()) {
            s3Config = response.getData();
        }
        if (callback != null) {
            callback.onResponse(requestCode, response);
        }
    }

    /**
     * Connect, read and write share one timeout. The auth interceptor is added first, so the
     * logging interceptor, when present, sees the final headers.
     */
    private static OkHttpClient buildHttpClient(long timeoutInSeconds) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(timeoutInSeconds, unit);
        builder.readTimeout(timeoutInSeconds, unit);
        builder.writeTimeout(timeoutInSeconds, unit);
        builder.addInterceptor(chain -> authInterceptor(chain));
        // isDebugLogging returns false, so this branch is skipped and no bodies are logged.
        if (isDebugLogging()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> logMessage(message));
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }
        return builder.build();
    }

    /**
     * Also writes the config to Preferences so initialize can restore it on the next start; an
     * error response leaves both untouched.
     */
    private static void storeAppConfig(int requestCode, DataResponse<StorageConfig> response) {
        if (!response.isError()) {
            appConfig = response.getData();
            Preferences.setDataBucket(appConfig);
        }
    }

    /**
     * Queues deletePresentation for the given id with request code 7, and attaches the id to the
     * callback through setAsyncState.
     */
    public static void fetchImage(int imageId, ResponseCallback<Void> callback) {
        ServerCallback<Void> serverCallback = new ServerCallback<>(7, callback);
        serverCallback.setAsyncState(imageId);
        api.deletePresentation(imageId).enqueue(serverCallback);
    }

    /**
     * Does the same as storeCompanyConfig but forwards to no callback.
     */
    private static void storeServerConfig(int requestCode, DataResponse<CustomersDbCredentials> response) {
        if (!response.isError()) {
            s3Config = response.getData();
        }
    }

    /**
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void fetchCatalogs(ResponseCallback<List<Currency2>> callback) {
        // Requests the currency list with request code 59.
        api.getCurrencies().enqueue(new ServerCallback<>(59, callback));
    }

    /**
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void cacheSettings() {
        // There is no caller callback, so the request code is 0 and the listener is null; the
        // override exists only to save the settings.
        api.getSettings().enqueue(new ServerCallback<Settings2>(0, null) {
            @Override
            public void onResponse(@NonNull retrofit2.Call<DataResponse<Settings2>> call, @NonNull Response<DataResponse<Settings2>> response) {
                DataResponse<Settings2> settings = response.body();
                if (settings != null && !settings.isError()) {
                    // Saves before super.onResponse, so the stored copy is written first. A null
                    // body or an error response saves nothing.
                    CustomerFileStore.saveSettingsAsync(settings.getData());
                }
                super.onResponse(call, response);
            }
        });
    }

    /**
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void fetchServerDate(ResponseCallback<ParameterValue> callback) {
        // Request code 26. On success, the value's current date is set from the response's Date
        // header, so callers get the server's time rather than the device's.
        api.getAndroidPhoneVersion().enqueue(new ServerCallback<ParameterValue>(26, callback) {
            @Override
            public void onResponse(@NonNull retrofit2.Call<DataResponse<ParameterValue>> call, @NonNull Response<DataResponse<ParameterValue>> response) {
                DataResponse<ParameterValue> resp = response.body();
                if (resp != null && !resp.isError()) {
                    // Scans the header names by index, lower-cased, and uses only the first Date
                    // header found.
                    for (int i = 0; i < response.headers().size(); i++) {
                        if (DATE_HEADER.equals(response.headers().name(i).toLowerCase(Locale.US))) {
                            String dateStr = response.headers().value(i);
                            @SuppressLint("SimpleDateFormat")
                            DateFormat df = new SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.US);
                            // Starts at the device's current time, so when the header fails to
                            // parse, the error is logged and the date stays at the device's now.
                            Calendar date = Calendar.getInstance();
                            try {
                                date.setTime(df.parse(dateStr));
                            } catch (ParseException e) {
                                ErrorLogger.log(e);
                            }
                            // Reached only when a Date header exists; without one, the value's
                            // current date is left unset.
                            resp.getData().setCurrentDate(date);
                            break;
                        }
                    }
                }
                super.onResponse(call, response);
            }
        });
    }

    /**
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void refreshUserLocation(final Double longitude, final Double latitude, final ResponseCallback<User> callback) {
        // Asks for the fields in User.COLUMNS, sent as JSON of the form {"user":[...]}.
        String fields = buildFieldsQuery("user", User.COLUMNS);
        api.getCurrentUser(fields)
                .enqueue(new ServerCallback<User>(1,
                        callback) {
                    @Override
                    public void onResponse(@NonNull retrofit2.Call<DataResponse<User>> call, @NonNull Response<DataResponse<User>> response) {
                        DataResponse<User> user = response.body();
                        if (user != null && !user.isError()) {
                            // Empty data is replaced by a new User, so currentUser is never null
                            // after a success.
                            currentUser = user.getData();
                            if (currentUser == null) {
                                currentUser = new User();
                            }
                            CustomerFileStore.saveUserAsync(currentUser);
                            // The location is posted only after the user refresh succeeds. This
                            // method takes longitude first, but latitude is passed first here to
                            // match the order of updateLocation.
                            updateLocation(latitude, longitude);
                        }
                        super.onResponse(call, response);
                    }
                });
    }

    /**
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void fetchServerClock(ResponseCallback<ParameterValue> callback) {
        // Identical to fetchServerDate apart from the endpoint. Both report request code 26, so
        // callers cannot tell them apart by the code.
        api.getAndroidVersion().enqueue(new ServerCallback<ParameterValue>(26, callback) {
            @Override
            public void onResponse(@NonNull retrofit2.Call<DataResponse<ParameterValue>> call, @NonNull Response<DataResponse<ParameterValue>> response) {
                DataResponse<ParameterValue> resp = response.body();
                if (resp != null && !resp.isError()) {
                    for (int i = 0; i < response.headers().size(); i++) {
                        if (DATE_HEADER.equals(response.headers().name(i).toLowerCase(Locale.US))) {
                            String dateStr = response.headers().value(i);
                            @SuppressLint("SimpleDateFormat")
                            DateFormat df = new SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.US);
                            Calendar date = Calendar.getInstance();
                            try {
                                date.setTime(df.parse(dateStr));
                            } catch (ParseException e) {
                                ErrorLogger.log(e);
                            }
                            resp.getData().setCurrentDate(date);
                            break;
                        }
                    }
                }
                super.onResponse(call, response);
            }
        });
    }

    /**
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void refreshUser(final ResponseCallback<User> callback) {
        // On failure currentUser keeps its previous value. On success it is replaced and written
        // to the file store before the callback runs.
        String fields = buildFieldsQuery("user", User.COLUMNS);
        api.getCurrentUser(fields)
                .enqueue(new ServerCallback<User>(1,
                        callback) {
                    @Override
                    public void onResponse(@NonNull retrofit2.Call<DataResponse<User>> call, @NonNull Response<DataResponse<User>> response) {
                        DataResponse<User> user = response.body();
                        if (user != null && !user.isError()) {
                            currentUser = user.getData();
                            if (currentUser == null) {
                                currentUser = new User();
                            }
                            CustomerFileStore.saveUserAsync(currentUser);
                        }
                        super.onResponse(call, response);
                    }
                });
    }

    /**
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void searchNearby(double lat, double lng, double radius, String searchType, String state, ResponseCallback<List<Company>> callback) {
        // Always sent as 0, and no fields filter is passed.
        int ignoreGeocodeArea = 0;
        api.getCompaniesByRadius(lat, lng, radius, searchType, state, null, ignoreGeocodeArea)
                .enqueue(new ServerCallback<>(4, callback));
    }

    /**
     * Clears the current session including catalogs.
     *
     */
    public static void clearSession() {
        // Clears the user, the local data file, the catalogs and the stored authorization through
        // logout(true).
        logout(true);
    }

    /**
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void searchNearbyWithFields(double lat, double lng, double radius, String searchType, String state, ResponseCallback<List<Company>> callback, String... fields) {
        int ignoreGeocodeArea = 0;
        api.getCompaniesByRadius(lat, lng, radius, searchType, state, buildFieldsQuery("company", fields), ignoreGeocodeArea)
                .enqueue(new ServerCallback<>(4, callback));
    }

    /**
     * Logouts a current user.
     * @param clearCatalogs whether the local catalogs are cleared too
     */
    public static void logout(boolean clearCatalogs) {
        // Local state is cleared first: the cached user and the user data file.
        currentUser = null;
        CustomerFileStore.deleteDataFile();
        if (clearCatalogs) {
            // Product states are reset before the database is cleared, and the provider is closed
            // afterwards.
            CatalogProvider provider = new CatalogProvider(AndroidUtils.getContext());
            provider.resetProductStates();
            provider.clearDatabase();
            provider.close();
        }
        // The server logout is attempted only when a header is stored. It is fire-and-forget:
        // failures are ignored and the local logout continues regardless.
        if (!TextUtils.isEmpty(Preferences.getAuthHeader())) {
            // The header is taken now, because it is cleared below before the request runs.
            final String authHeader = Preferences.getAuthHeader();
            // A new client is used instead of api because api's interceptor reads the header from
            // Preferences at send time, when it has already been cleared below. This extra
            // interceptor runs after that one and puts the captured header back.
            buildHttpClient(SHORT_TIMEOUT_SECONDS).newBuilder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header(AUTHORIZATION_HEADER, authHeader).build()))
                    .build()
                    .newCall(api.logout(new Object()).request())
                    .enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
                        }

                        @Override
                        public void onResponse(@NonNull okhttp3.Call call, @NonNull okhttp3.Response response) {
                            // The body is closed unread so the connection is released.
                            response.close();
                        }
                    });
        }
        // Both transfer utilities and the S3 credentials are dropped so the next session rebuilds
        // them; s3Client, debugS3Client and appConfig are kept.
        transferUtility = null;
        debugTransferUtility = null;
        s3Config = null;
        // The authorization is cleared last, after the logout request was built with its captured
        // copy.
        Preferences.setPreferredScheme(null);
        Preferences.setAuthHeader(null);
    }

    /**
     * Returns the current user.
     *
     * @return {@link User}
     */
    public static User getCurrentUser() {
        return currentUser;
    }

    /**
     * Updates user location.
     *
     * @param latitude  latitude
     * @param longitude longitude
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void updateLocation(Double latitude, Double longitude) {
        // Posts a location fix whose start time is in whole seconds, so 12_345_678 ms becomes
        // 12_345. Uses request code 29 and no callback.
        LocationFix locationFix = new LocationFix();
        locationFix.setLatitude(latitude);
        locationFix.setLongitude(longitude);
        locationFix.setStartTime(Calendar.getInstance().getTimeInMillis() / 1000);
        api.createAnalyticsSession(locationFix)
                .enqueue(new ServerCallback<>(29, null));
    }

    /**
     * Handles three cases. A cached user is passed at once; with no stored authorization the
     * consumer gets null; otherwise the user is fetched and the consumer gets the fetched data
     * when the request ends. Exceptions from the consumer are dropped in every case.
     */
    public static void withCurrentUser(Consumer<User> callback) {
        if (currentUser != null) {
            try {
                callback.accept(currentUser);
            } catch (Exception e) {
            }
        } else if (!isLoggedIn()) {
            try {
                callback.accept(null);
            } catch (Exception e) {
            }
        } else {
            // The refresh also updates currentUser on success, so later calls take the first
            // branch.
            refreshUser((requestCode, response) -> notifyConsumer(callback, requestCode, response));
        }
    }

    /**
     * Accesses server for an access token.
     * <p>
     * <b>Note:</> The following request code(s) are passed to {@link ResponseCallback#onResponse(int, DataResponse)}:
     * <ul>
     * <li><code>0</code> - generic login request</li>
     * </ul>
     * </>
     *
     * @param login    user login
     * @param password user password
     * @param callback Listens for either success or error response
     */
    public static void login(String login, String password, final ResponseCallback<AuthToken> callback) {
        // Sends the login and password with the client id, version and secret from app resources.
        // The answer is an AuthToken, not a DataResponse, so a plain Retrofit callback is used
        // instead of ServerCallback.
        api.requestAccessToken(
                        login,
                        password,
                        DisplayUtils.getString(AppResources.StringIds.auth_client_id),
                        DisplayUtils.getInteger(AppResources.IntegerIds.auth_client_version),
                        DisplayUtils.getString(AppResources.StringIds.auth_client_secret))
                .enqueue(new retrofit2.Callback<AuthToken>() {
                    @Override
                    public void onFailure(@NonNull retrofit2.Call<AuthToken> call, @NonNull Throwable t) {
                        // Transport failures become an error DataResponse, reported with request
                        // code 0.
                        DataResponse<AuthToken> dataResponse = new DataResponse<>();
                        ServerCallback.fillError(t, dataResponse);
                        if (callback != null) {
                            callback.onResponse(0, dataResponse);
                        }
                    }

                    @Override
                    public void onResponse(retrofit2.Call<AuthToken> call, Response<AuthToken> response) {
                        ResponseBody errorBody = response.errorBody();
                        DataResponse<AuthToken> dataResponse = new DataResponse<>();
                        dataResponse.setData(response.body());
                        // Success means a 2xx status with a parsed body. The authorization is
                        // stored, and then initialize rebuilds the service and refreshes the user
                        // with it.
                        if (response.isSuccessful() && dataResponse.getData() != null) {
                            dataResponse.setCode(200);
                            Preferences.setAuthHeader(dataResponse.getData().getAuthorization());
                            initialize();
                        } else {
                            if (errorBody != null) {
                                dataResponse = new DataResponse<>();
                                try {
                                    // The error body is read as a DataResponse; if it cannot be
                                    // read or parsed, the code becomes -3.
                                    dataResponse = fromJson(errorBody.string(), DataResponse.class);
                                } catch (Exception e) {
                                    dataResponse = new DataResponse<>();
                                    dataResponse.setCode(-3);
                                }
                            }
                        }
                        // A code of 200 that carries no token is reported as code -1.
                        if (dataResponse.getData() == null && dataResponse.getCode() == 200) {
                            dataResponse = new DataResponse<>();
                            dataResponse.setCode(-1);
                        }
                        // An error without a server message takes the HTTP reason phrase.
                        if (dataResponse.isError() && TextUtils.isEmpty(dataResponse.getMessage())) {
                            dataResponse.setMessage(response.message());
                        }
                        if (callback != null) {
                            callback.onResponse(0, dataResponse);
                        }
                    }
                });
    }

    /**
     * @return Current user ID, or -1 if there is no current user.
     */
    public static int getCurrentUserId() {
        // -1 only means no user is cached; the stored authorization is not checked.
        return currentUser != null ? currentUser.getId() : -1;
    }

    /**
     * Clears credentials preferences and a current session.
     */
    public static void logoutWithDialog() {
        // Passes true, so listeners are asked to show a relogin dialog.
        logoutAll(true);
    }

    /**
     * Built lazily from s3Config. It returns null while no credentials are loaded and is rebuilt
     * after logout has cleared it.
     */
    public static TransferUtility getTransferUtility() {
        if (debugTransferUtility == null) {
            initTransferUtility();
        }
        return debugTransferUtility;
    }

    /**
     * Clears a current session.
     * Additionally resets event tracking and notifies the relogin listeners.
     */
    public static void logoutAll(boolean showReloginDialog) {
        // Runs the full local logout with catalogs, then the analytics reset, then the listeners.
        // Listeners must not add or remove listeners inside onRelogin, since the list is being
        // iterated at that moment.
        clearSession();
        Analytics.getInstance().reset();
        for (ReloginListener listener : reloginListeners) {
            listener.onRelogin(showReloginDialog);
        }
    }

    /**
     * Returns full URL for a given product ID.
     *
     * @param productId product ID
     * @return product URL
     */
    public static String getProductUrl(long productId) {
        // Builds the base URL plus Products/ and the id, and relies on the base URL ending in a
        // slash: id 42 gives <base>Products/42.
        return String.format("%1$s%2$s/%3$s", getBaseUrl(), PRODUCTS_PATH, productId);
    }

    /**
     * Opens the support page.
     *
     * @param activity instance of current {@link Activity}
     */
    public static void openSupport(@NonNull Activity activity) {
        openSupportEmail(activity, null);
    }

    /**
     * Blocking fetch. A parsed null becomes an error response with code -1, so callers always get
     * a non-null result.
     */
    public static DataResponse<Company2> fetchDesignCenter(int designCenterId) {
        DataResponse<Company2> response;
        try {
            response = ServerCallback.parseResponse(api.getDesignCenter(designCenterId).execute());
        } catch (Throwable e) {
            response = ServerCallback.fromThrowable(e);
        }
        if (response == null) {
            response = new DataResponse<>();
            response.setCode(-1);
        }
        return response;
    }

    public static void openSupportEmail(@NonNull Activity activity, String inputEmail) {


        // The support page URL comes from resources; when it is empty, the intent is sent with an
        // empty URI and no parameters.
        String url = activity.getString(AppResources.StringIds.support_url);

        if (!TextUtils.isEmpty(url)) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            // Logged in with a cached user, contact details go as query parameters: email is
            // always added, while name, phone and company are added only when non-empty. Otherwise
            // only a subject and the typed email, if any, are added.
            if (isLoggedIn() && getCurrentUser() != null) {
                User user = getCurrentUser();
                builder.appendQueryParameter(EMAIL_PARAM, user.getEmail());
                if (!TextUtils.isEmpty(user.getFullName())) {
                    builder.appendQueryParameter(NAME_PARAM, user.getFullName());
                }
                if (!TextUtils.isEmpty(user.getTelephone())) {
                    builder.appendQueryParameter(PHONE_PARAM, user.getTelephone());
                }
                if (user.getCompany() != null && !TextUtils.isEmpty(user.getCompany().getName())) {
                    builder.appendQueryParameter(COMPANY_PARAM, user.getCompany().getName());
                }
            } else {
                builder.appendQueryParameter(SUBJECT_PARAM, activity.getString(AppResources.StringIds.support_subject));
                if (!TextUtils.isEmpty(inputEmail)) {
                    builder.appendQueryParameter(EMAIL_PARAM, inputEmail);
                }
            }
            url = builder.build().toString();
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        IntentLauncher.startActivity(activity, intent);
    }

    /**
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void fetchDesignCenters(ResponseCallback<List<Company2>> callback) {
        // Requests design centers with no fields filter, request code 5.
        api.getDesignCenters(null).enqueue(new ServerCallback<>(5, callback));
    }

    /**
     * Refreshes user.
     */
    public static void refreshUserSafe() {
        // Background refresh with no callback; only currentUser and the file store are updated.
        refreshUser(null);
    }

    public static void submitOrderUpdate(long orderId, List<Long> productIds, long distributorManagerSlot, Boolean isFinal, ResponseCallback<ResultResponse> callback) {
        // The order id, product ids, slot and final flag are sent together; submitOrder leaves the
        // final flag null.
        OrderSlot orderRequest = new OrderSlot();
        orderRequest.setOrderId(orderId);
        orderRequest.setProductIds(productIds);
        orderRequest.setSlot(distributorManagerSlot);
        orderRequest.setFinalized(isFinal);
        // Sent through getHash with request code 52.
        api.getHash(orderRequest)
                .enqueue(new ServerCallback<>(52,
                        callback));
    }

    /**
     * Fetches app settings.
     */
    public static void fetchAppSettings(ResponseCallback<CustomersDbCredentials> callback) {
        // Uses request code 0; the result goes through storeCompanyConfig, which stores the
        // credentials on success before calling the callback.
        api.getCustomersDbCredentials().enqueue(new ServerCallback<>(0, (requestCode, response) -> {
            storeCompanyConfig(callback, requestCode, response);
        }));
    }

    /**
     * Submits order for a given order ID and product IDs.
     *
     * @param orderId                order ID
     * @param productIds             product IDs to submit order for
     * @param distributorManagerSlot distributor manager slot
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void submitOrder(long orderId, List<Long> productIds, long distributorManagerSlot, ResponseCallback<ResultResponse> callback) {
        // Same as submitOrderUpdate with no final flag.
        submitOrderUpdate(orderId, productIds, distributorManagerSlot, null, callback);
    }

    /**
     * Two independent requests, one for the storage config and one for the S3 credentials. They
     * may complete in any order, and neither has a caller callback, so callers cannot wait for
     * them here.
     */
    public static void loadStartupData() {
        api.getS3Buckets().enqueue(new ServerCallback<>(0, (requestCode, response) -> {
            storeAppConfig(requestCode, response);
        }));
        api.getCustomersDbCredentials().enqueue(new ServerCallback<>(0, (requestCode, response) -> {
            storeServerConfig(requestCode, response);
        }));
    }

    /**
     * Returns BaseUrl.
     *
     * @return baseUrl
     */
    public static String getBaseUrl() {
        // Read on every call, so a property set after startup changes later results here, but the
        // service built in initialize keeps the URL it had when it was built.
        return System.getProperty(BASE_URL_SETTING, DisplayUtils.getString(AppResources.StringIds.base_url));
    }

    public static void removeReloginListener(ReloginListener callback) {
        // Removes one matching entry; a listener that is not in the list is ignored.
        reloginListeners.remove(callback);
    }

    /**
     * Returns S3Url.
     *
     * @return String containing S3 url.
     */
    public static String getS3Url() {
        // The value also serves as a Retrofit base URL in uploadFile, where it must end with a
        // slash.
        return System.getProperty(S3_URL_SETTING, DisplayUtils.getString(AppResources.StringIds.s3_url));
    }

    /**
     * Registers push token.
     *
     * @param token push token
     */
    @SuppressLint("WrongConstant")
    public static void registerPushToken(String token) {
        // Uses request code 0 and no callback, so the result is not reported.
        PushRegistration data = new PushRegistration();
        data.setPushToken(token);
        data.setPlain(true);
        api.registerPushToken(data)
                .enqueue(new ServerCallback<>(0, null));
    }

    /**
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void fetchOrderInfo(long orderId, ResponseCallback<QuoteOption> callback) {
        // Requests the order status as a QuoteOption, request code 53.
        api.getOrderStatus(orderId).enqueue(new ServerCallback<QuoteOption>(53, callback));
    }

    public static void submitSampleOrder(CustomerInfo items, ResponseCallback<Void> callback) {
        // Sends the sample order with request code 27; no response body is expected.
        api.createSampleOrder(items).enqueue(new ServerCallback<Void>(27, callback));
    }

    /**
     * Fetches installations for given product id.
     * <p>
     * <b>Note:</> The following request code(s) are passed to {@link ResponseCallback#onResponse(int, DataResponse)}:
     * <ul>
     * <li><code>20</code> - fetch installations</li>
     * </ul>
     * </>
     *
     * @param id       Product id
     * @param callback Listens for either success or error response
     */
    public static void fetchProductItems(long id, ResponseCallback<List<Installation>> callback) {
        // Request code 20 is shared with fetchNearbyProducts.
        api.getInstalledRoofsByProductId(id)
                .enqueue(new ServerCallback<List<Installation>>(20, callback));
    }

    public static void fetchPriceMap(OrderFilesRequest files, ResponseCallback<HashMap<String, String>> callback) {
        // Sends the files request to uploadOrderStoreFiles; the answer is a string-to-string map,
        // request code 44.
        api.uploadOrderStoreFiles(files).enqueue(new ServerCallback<HashMap<String, String>>(44, callback));
    }

    /**
     * Fetches installations within a radius.
     *
     * @param distance Radius
     * @param lat      Latitude
     * @param lng      Longitude
     */
    public static void fetchNearbyProducts(int distance, double lat, double lng, ResponseCallback<List<Installation>> callback) {
        // The service receives the radius first, then latitude, then longitude.
        api.getInstalledRoofsByRadius(distance, lat, lng).enqueue(new ServerCallback<List<Installation>>(20, callback));
    }

    /**
     * Creates a multipart part from an image file.
     *
     * @param argument {@link String} Name of the argument
     * @param file     {@link File} Image file
     * @return {@link MultipartBody.Part} a
     * created part
     */
    private static MultipartBody.Part createImagePart(String argument, File file) {
        // The subtype is whatever follows the last dot: "roof.jpg" gives image/jpg and "scan.png"
        // gives image/png. A name with no dot makes the whole name the subtype, such as
        // image/photo.
        RequestBody requestBody;
        // the media subtype is taken from the file extension
        requestBody = RequestBody.create(MediaType.parse("image/" + file.getName().substring(file.getName().lastIndexOf(".") + 1)), file);
        // The file's own name is sent as the part's file name, under the given field name.
        return MultipartBody.Part.createFormData(argument, file.getName(), requestBody);
    }

    /**
     * Checks the customers database backup.
     */
    public static void fetchPlans(ResponseCallback<BackupInfo> callback) {
        // Request code 60.
        api.checkCustomersDb().enqueue(new ServerCallback<BackupInfo>(60, callback));
    }

    /**
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void updateCurrency(long currencyId, double currencyExchange, ResponseCallback<Void> callback) {
        // Sent to updateCompanySettings with request code 58, which setAerialImagery also uses.
        HashMap<String, Object> params = new HashMap<>();
        params.put("currency_id", currencyId);
        params.put("currency_exchange", currencyExchange);
        api.updateCompanySettings(params)
                .enqueue(new ServerCallback<>(58, callback));
    }

    /**
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void fetchLogos(ResponseCallback<List<MagazineCompany>> callback) {
        // The field lists are serialized with the shared Gson and sent as one JSON string
        // parameter.
        MagazineFields data = new MagazineFields();
        data.setMagazineCompanyFields("logo_url", "name");
        data.setMagazineFields("date", "description", "pdf_link");
        api.getMagazines(gson.toJson(data))
                .enqueue(new ServerCallback<List<MagazineCompany>>(28, callback));
    }

    public static void checkManager(DistributorManager manager, ResponseCallback<Boolean> callback) {
        // Wraps a single manager in a list so it goes through the same batch call.
        List<DistributorManager> managers = new ArrayList<>();
        managers.add(manager);
        checkManagers(managers, callback);
    }

    /**
     * Fetches order materials.
     *
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void fetchSubscriptions(ResponseCallback<List<Material>> callback) {
        // Request code 21.
        api.getOrderMaterials().enqueue(new ServerCallback<List<Material>>(21, callback));
    }

    public static void checkManagers(List<DistributorManager> managers, ResponseCallback<Boolean> callback) {
        // Request code 50.
        api.updateDistributorsManagersFromList(managers).enqueue(new ServerCallback<Boolean>(50, callback));
    }

    /**
     * Requests the measurement order PDFs for the given transaction IDs.
     *
     * @param transactionIds {@link List<String>} list of transaction IDs
     */
    public static void fetchTransactions(List<String> transactionIds, ResponseCallback<HashMap<String, String>> callback) {
        // The ids are wrapped in a TransactionList body; the answer is a string map, request code
        // 23.
        api.getMeasurementOrderPdf(new TransactionList(transactionIds))
                .enqueue(new ServerCallback<HashMap<String, String>>(23, callback));
    }

    public static void requestEstimateForOrder(long id, PropertyReport2 orderPost, final ResponseCallback<Order> callback) {
        // Updates the order with the given id using the report, request code 43.
        api.updateOrder(id, orderPost)
                .enqueue(new ServerCallback<>(43,
                        callback));
    }

    /**
     * Accepts a user agreement.
     * <p>
     *
     * @param agreementId agreement ID
     * @param callback    Listens for either success or error response
     */
    public static void updateAgreement(Double lat, Double lng, int agreementId, ResponseCallback<Void> callback) {
        // The keys are agreementId, lat and long; lat and lng may be null and are put in as given.
        HashMap<String, Object> params = new HashMap<>();
        params.put("agreementId", agreementId);
        params.put("lat", lat);
        params.put("long", lng);
        api.acceptUserAgreement(params)
                .enqueue(new ServerCallback<>(30, callback));
    }

    /**
     * Available nearmap captures for a given survey.
     *
     * @param data
     */
    public static DataResponse<SurveyGroup> createSurvey(SurveyGroup data) {
        // Blocking, on a new service from getApi with the 180-second timeout instead of api's 60
        // seconds.
        try {
            return ServerCallback.parseResponse(getApi().getNearmapAvailabilityTiles(data).execute());
        } catch (Throwable e) {
            return ServerCallback.fromThrowable(e);
        }
    }

    /**
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void setAerialImagery(boolean status, ResponseCallback<Void> callback) {
        // Uses the same endpoint and request code 58 as updateCurrency, with only the aerial
        // imagery flag.
        HashMap<String, Object> params = new HashMap<>();
        params.put("aerial_imagery_status", status);
        api.updateCompanySettings(params)
                .enqueue(new ServerCallback<>(58, callback));
    }

    public static DataResponse<SurveyList> fetchSurveyTile(int zoom, int x, int y) {
        try {
            // Blocking, on a getApi service; failures come back as an error DataResponse.
            return ServerCallback.parseResponse(getApi().getNearmapCoverage(zoom, x, y).execute());
        } catch (Throwable e) {
            return ServerCallback.fromThrowable(e);
        }
    }

    /**
     * Requests a password reset e-mail for the given address.
     */
    public static void resetPassword(String email, ResponseCallback<Void> callback) {
        // Request code 15.
        api.requestPasswordReset(new EmailRequest(email)).enqueue(new ServerCallback<>(15, callback));
    }

    public static void changePassword(int userId, String password, String passwordConfirmation, ResponseCallback<Void> callback) {
        // Request code 14; the password and its confirmation are sent together in one body to
        // updateUser.
        api.updateUser(userId, new PasswordRequest(password, passwordConfirmation))
                .enqueue(new ServerCallback<>(14, callback));
    }

    private static ApiService getApi() {
        // Builds a new Retrofit service and OkHttp client on every call, with the 180-second
        // timeout and the current base URL.
        return createApiService(getBaseUrl(), MEDIUM_TIMEOUT_SECONDS);
    }

    public static void placeOrder(PaymentRecord paymentRecord, ResponseCallback<PaymentReference> callback) {
        // Request code 22.
        api.createPaymentReference(paymentRecord).enqueue(new ServerCallback<PaymentReference>(22, callback));
    }

    public static DataResponse<NearmapState> fetchSurveys() {
        try {
            return ServerCallback.parseResponse(getApi().getNearmapState().execute());
        } catch (Throwable e) {
            return ServerCallback.fromThrowable(e);
        }
    }

    /**
     * Uploads image file taken by camera.
     *
     * @param file     Image file.
     * @param callback Listens for either success or error response
     */
    public static void uploadImage(File file, ResponseCallback<Void> callback) {
        // The file goes under the form field image_url[]; request code 8.
        api.createPresentation(createImagePart("image_url[]", file))
                .enqueue(new ServerCallback<Void>(8, callback));
    }

    /**
     * Updates the payment source of a customer.
     *
     * @param cardId      Payment source ID.
     * @param fullCardNum Payment source update.
     * @param callback    Listens for either success or error response
     */
    public static void updatePaymentInfo(String cardId, SourceRequest fullCardNum, ResponseCallback<PaymentSources> callback) {
        // Request code 25.
        api.updateCustomerPaymentSource(cardId, fullCardNum).enqueue(new ServerCallback<>(25, callback));
    }

    /**
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void fetchUpdates(long lastTimestamp, ResponseCallback<OrderApprovals> callback) {
        // The timestamp is the only parameter; request code 54.
        HashMap<String, Long> params = new HashMap<>();
        params.put("timestamp", lastTimestamp);
        api.getOrdersApprovals(params)
                .enqueue(new ServerCallback<>(54, callback));
    }

    public static void addReloginListener(ReloginListener callback) {
        // The equals-based check keeps each listener in the list only once.
        if (!reloginListeners.contains(callback)) {
            reloginListeners.add(callback);
        }
    }

    /**
     * Fetches the payment customer.
     *
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void fetchSubscriptionStatus(ResponseCallback<PaymentSources> callback) {
        // Request code 24.
        api.getPaymentCustomers().enqueue(new ServerCallback<PaymentSources>(24, callback));
    }

    // previewType: 0 - regular page, 1 - long print page, 2 - print page
    private static String appendPreviewSuffix(String urlTemplate, boolean isMobile, int previewType) {
        // For hash ab12 and type 2, the order URL becomes <base>order/ab12/print. A type other
        // than 0, 1 or 2 leaves the URL unchanged.
        switch (previewType) {
            case 0:
                if (isMobile) {
                    urlTemplate += "?from=mobile";
                }
                break;
            case 1:
                urlTemplate += "/print-long";
                break;
            case 2:
                urlTemplate += "/print";
                break;
        }
        return urlTemplate;
    }

    /**
     * Fetches user presentations
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void fetchUserProducts(ResponseCallback<List<ImageRecord>> callback) {
        // Passes false as the service's flag; request code 6.
        api.getPresentations(false).enqueue(new ServerCallback<List<ImageRecord>>(6, callback));
    }

    /**
     * Updates Nearmap surveys.
     *
     * @param data
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void submitSurvey(SurveyGroup data, ResponseCallback<NearmapState> callback) {
        // On a getApi service with the 180-second timeout; request code 57.
        getApi().associateNearmapMeasurement(data).enqueue(new ServerCallback<NearmapState>(57, callback));
    }

    /**
     * Accesses server for product information.
     *
     * @param productId product ID
     * @param fields     Fields that will be requested in a json response
     */
    public static DataResponse<List<Product>> fetchProductsSync(long productId, String... fields) {
        DataResponse<List<Product>> response;
        try {
            // Blocking. The fields are wrapped as {"product":[...]}, and passing no fields sends
            // {"product":[]}.
            response = ServerCallback.parseResponse(api.getProductById(productId, buildFieldsQuery("product", fields)).execute());
        } catch (Throwable e) {
            response = ServerCallback.fromThrowable(e);
        }
        if (response == null) {
            response = new DataResponse<>();
            response.setCode(-1);
        }
        return response;
    }

    public static DetectionResponse uploadFile(File file) {
        // A separate service against the S3 URL with its own Gson: it has the same scalar and
        // Calendar adapters plus PointF and PlaneType, but not the Shape and Void ones.
        ApiService uploadServiceApi = buildApiService(
                getS3Url(),
                MEDIUM_TIMEOUT_SECONDS,
                new GsonBuilder()
                        .registerTypeAdapter(Calendar.class, new CalendarTypeAdapter())
                        .registerTypeHierarchyAdapter(Calendar.class, new CalendarTypeAdapter())
                        .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
                        .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                        .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                        .registerTypeAdapter(int.class, new IntegerTypeAdapter())
                        .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                        .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                        .registerTypeAdapter(PointF.class, new PointFAdapter())
                        .registerTypeAdapter(PlaneType.class, new PlaneTypeAdapter())
                        .create());
        DetectionResponse response = null;
        try {
            Response<DetectionResponse> retrofitResponse = uploadServiceApi.uploadFile(createImagePart("file", file)).execute();
            // When the body is missing, as on an error status, the error body is read with the
            // shared Gson.
            response = retrofitResponse.body();
            if (response == null) {
                try {
                    // A null error body makes this line throw; the catch logs it and the fallback
                    // below is used.
                    response = gson.fromJson(retrofitResponse.errorBody().string(), DetectionResponse.class);
                } catch (Throwable e) {
                    ErrorLogger.log(e);
                }
                // The fallback carries the HTTP status and reason phrase, so a reply never ends in
                // a null return.
                if (response == null) {
                    response = new DetectionResponse();
                    response.setCode(retrofitResponse.code());
                    response.setMessage(retrofitResponse.message());
                }
            }
        } catch (Throwable e) {
            // Network and other failures are mapped through ApiError into the DetectionResponse's
            // code, message and details.
            LogUtils.w(e);
            ApiError error = ServerCallback.fromThrowable(e);
            response = new DetectionResponse();
            response.setCode(error.getCode());
            response.setErrorMessage(error.getErrorMessage());
            response.setErrorDetails(error.getErrorDetails());
        }
        return response;
    }

    /**
     * Returns the edit URL of an order.
     *
     * @param hash order hash
     * @return order edit URL
     */
    public static String getOrderEditUrl(String hash) {
        // Edit URL with no suffix: hash ab12 gives <base>order/ab12/edit.
        return appendPreviewSuffix(String.format("%1$sorder/%2$s/edit", getBaseUrl(), hash), false, 0);
    }

    /**
     * Accesses server for product information.
     *
     * @param callback  Listens for either success or error response
     * @param productId product ID
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void fetchProducts(int productId, ResponseCallback<List<Product>> callback) {
        // Both product variants use request code 11; null fields means no filter.
        api.getProductDetails(productId, null).enqueue(new ServerCallback<List<Product>>(11, callback));
    }

    /**
     * Accesses server for product information.
     *
     * @param callback  Listens for either success or error response
     * @param productId product ID
     * @param fields    Fields to include in the server request
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void fetchProductsWithFields(int productId, ResponseCallback<List<Product>> callback, String... fields) {
        api.getProductDetails(productId, buildFieldsQuery("product", fields)).enqueue(new ServerCallback<List<Product>>(11, callback));
    }

    /**
     * Returns the edit URL of an order.
     *
     * @param hash order hash
     * @return order edit URL
     */
    public static String getOrderEditUrlMobile(String hash, boolean isMobile) {
        // With isMobile true, ?from=mobile is appended: <base>order/ab12/edit?from=mobile.
        return appendPreviewSuffix(String.format("%1$sorder/%2$s/edit", getBaseUrl(), hash), isMobile, 0);
    }

    /**
     * Accesses server for product information.
     *
     * @param productIds
     * @param fields
     * @return
     */
    public static DataResponse<List<Product>> fetchProductsByIds(List<Long> productIds, String... fields) {
        // Ids [3, 7] become the parameter "[3,7]", and an empty list sends "[]".
        String joined = TextUtils.join(",", productIds);
        HashMap<String, Object> params = new HashMap<>();
        params.put("ids", "[" + joined + "]");
        // No fields, or a null array, means no filter rather than an empty list.
        String query = (fields != null && fields.length != 0)
                ? buildFieldsQuery("product", fields)
                : null;
        DataResponse<List<Product>> response;
        try {
            response = ServerCallback.parseResponse(api.getProductsByIds(params, query).execute());
        } catch (Throwable e) {
            response = ServerCallback.fromThrowable(e);
        }
        if (response == null) {
            response = new DataResponse<>();
            response.setCode(-1);
        }
        return response;
    }

    /**
     * Returns the URL of an order.
     *
     * @param hash order hash
     * @return order URL
     */
    public static String getOrderUrl(String hash, int orderType) {
        // Never uses the mobile form; orderType picks the page as in appendPreviewSuffix.
        return buildOrderUrl(hash, false, orderType);
    }

    public static DataResponse<StateRegionConfig> fetchSettings() {
        DataResponse<StateRegionConfig> response;
        try {
            // Blocking; a null result becomes code -1.
            response = ServerCallback.parseResponse(api.getStatesByCountries().execute());
        } catch (Throwable e) {
            response = ServerCallback.fromThrowable(e);
        }
        if (response == null) {
            response = new DataResponse<>();
            response.setCode(-1);
        }
        return response;
    }

    public static String buildOrderUrl(String hash, boolean isMobile, int orderType) {
        return appendPreviewSuffix(String.format("%1$sorder/%2$s", getBaseUrl(), hash), isMobile, orderType);
    }

    public static DataResponse<NearmapState> fetchSurveysAt(int zoom, int x, int y, String surveyId, String groupId, double latitude, double longitude, Calendar captureDate) {
        // The capture date is written as year-month-day, with a two-digit month and day.
        String dateAt = String.format(Locale.ENGLISH, "%1$tY-%1$tm-%1$td", captureDate);
        DataResponse<NearmapState> response;
        try {
            // Blocking, on a getApi service with the 180-second timeout.
            response = ServerCallback.parseResponse(getApi().getNearmapTile(zoom, x, y, surveyId, groupId, latitude, longitude, dateAt).execute());
        } catch (Throwable e) {
            response = ServerCallback.fromThrowable(e);
        }
        if (response == null) {
            response = new DataResponse<>();
            response.setCode(-1);
        }
        return response;
    }

    /**
     * Returns the fields query string for passing as a parameter to the server.
     *
     * @param fieldName name of the JSON key holding the fields
     * @param fields    the fields
     * @return The fields, which are build for passing as a parameter to the server.
     */
    public static String buildFieldsQuery(String fieldName, String... fields) {
        JsonObject json = new JsonObject();
        JsonArray array = new JsonArray();
        // Each field becomes a JSON string, so ("user", "id", "email") gives
        // {"user":["id","email"]}. A null array throws here.
        for (String field : fields) {
            array.add(field);
        }
        json.add(fieldName, array);
        return json.toString();
    }

    /**
     * Formats the subcategory URL with the storage config's bucket URL.
     *
     * @param subcategory The subcategory.
     * @return The formatted subcategory, or null if there is no storage config.
     */
    public static String formatSubcategory(long subcategory) {
        // Returns null until a storage config has been restored or fetched.
        if (appConfig == null) {
            return null;
        }

        // The resource's format string receives the bucket URL, the subcategory and the number 2,
        // in that order.
        return DisplayUtils.getFormattedString(AppResources.StringIds.subcategory_url_format, appConfig.getBucketUrl(), subcategory, 2);
    }

    @Nullable
    public static String getTileUrl(int zoom, int x, int y, String surveyId) {
        // The first call builds the S3 client from appConfig, which must be non-null by then.
        if (transferUtility == null) {
            initS3Client();
        }
        // For zoom 18, x 100, y 200 and survey s1, the key is
        // nearmap/tiles/Vert/18/100/200/s1.jpg.
        String commonPath = String.format("nearmap/tiles/Vert/%1$s/%2$s/%3$s/%4$s.jpg", zoom, x, y, surveyId);
        if (s3Client != null) {
            // The URL is built from the client's path-style endpoint with the Nearmap bucket, not
            // the default bucket.
            return s3Client.getResourceUrl(appConfig.getNearmapBucket(), commonPath);
        } else {
            return String.format("%1$s/%2$s", appConfig.getBucketUrl(), commonPath);
        }
    }

    @NonNull
    public static DataResponse<UserAgreement> fetchAccount() {
        try {
            // Blocking; errors come back as a DataResponse rather than as an exception.
            return ServerCallback.parseResponse(api.getUserAgreement().execute());
        } catch (Throwable e) {
            return ServerCallback.fromThrowable(e);
        }
    }

    /**
     * Checks whether the current user's company is in Canada, falling back to the selected country.
     *
     * @return boolean
     */
    public static boolean isCanadianUser() {
        // Runs three checks in order, each only if the previous one found nothing: the company's
        // country name, then the reverse-geocoded country of the company's coordinates, then the
        // country selected in the catalog database.
        boolean isCa = false;
        if (currentUser != null && currentUser.getCompany() != null) {
            String countryName = currentUser.getCompany().getCompanyCountry();
            if (countryName != null) {
                // Case-insensitive, so "ca", "Ca" and "canada" all count.
                if ((Objects.equals(countryName.toUpperCase(), "CA".toUpperCase())
                        || Objects.equals(countryName.toUpperCase(), "CANADA".toUpperCase()))) {
                    isCa = true;
                }
            }
            if (!isCa && !TextUtils.isEmpty(currentUser.getCompany().getLatitude())
                    && !TextUtils.isEmpty(currentUser.getCompany().getLongitude())) {
                // A coordinate that fails to parse stays 0, and geocoding still runs with it.
                double lat = 0, lon = 0;
                try {
                    lat = Double.parseDouble(currentUser.getCompany().getLatitude());
                } catch (Exception e) {
                }
                try {
                    lon = Double.parseDouble(currentUser.getCompany().getLongitude());
                } catch (Exception e) {
                }
                // The country code of the address found for the coordinates is checked in the same
                // case-insensitive way.
                Address address = GeocodingHelper.geocodeLocation(AndroidUtils.getContext(), lat, lon);
                if (address != null) {
                    String countryCode = address.getCountryCode();
                    if (countryCode != null && (Objects.equals(countryCode.toUpperCase(), "CA".toUpperCase()) || Objects.equals(countryCode.toUpperCase(), "CANADA".toUpperCase()))) {
                        isCa = true;
                    }
                }
            }
        }
        if (!isCa) {
            // The provider is opened and closed here for the last check; either the country with
            // states or the plain selected country being Canada is enough.
            CatalogProvider provider = new CatalogProvider(AndroidUtils.getContext());
            Country countryWithStates = provider.getSelectedCountryWithStates();
            Country country = provider.getSelectedCountry();
            if ((countryWithStates != null && countryWithStates.isCanada()) || (country != null && country.isCanada())) {
                isCa = true;
            }
            provider.close();
        }
        return isCa;
    }

    /**
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void getUsers(ResponseCallback<List<User>> callback) {
        // Passes the false flag and no fields; request code 12 is shared with
        // fetchUsersWithFields.
        api.getUsers(false, null).enqueue(new ServerCallback<List<User>>(12, callback));
    }

    /**
     * Removes a distributor manager slot.
     * <p>
     * <b>NOTE:</b> The following request code(s) are passed to {@link ResponseCallback#onResponse(int, DataResponse)}:
     * <ul>
     * <li><code>47</code> - remove slot request</li>
     * </ul>
     * </p>
     *
     * @param slot     The slot number to remove.
     * @param callback Listens for either success or error response
     */
    public static void removeUserSlot(int slot, ResponseCallback<Boolean> callback) {
        // For slot 3 the body is {"3":{"remove":true}}.
        JsonObject distributorsJson = new JsonObject();

        JsonObject propertyReportObject = new JsonObject();
        propertyReportObject.addProperty("remove", Boolean.TRUE);

        distributorsJson.add(String.valueOf(slot), propertyReportObject);

        api.updateDistributorsManagers(distributorsJson)
                .enqueue(new ServerCallback<Boolean>(47, callback));
    }

    /**
     * @postExecute: {@link ServerCallback.onResponse}
     */
    public static void fetchUsersWithFields(ResponseCallback<List<User>> callback, final String... fields) {
        api.getUsers(false, buildFieldsQuery("user", fields)).enqueue(new ServerCallback<List<User>>(12, callback));
    }

    public static void restoreBackup(String backupName, ResponseCallback<Void> callback) {
        // Confirms the named backup with request code 62.
        api.confirmCustomersDbUpload(backupName).enqueue(new ServerCallback<Void>(62, callback));
    }

    /**
     * Order matters: api is built first because refreshUser uses it. Each call rebuilds it with
     * the current base URL, and the storage config and user are loaded from local storage before
     * any refresh.
     */
    public static void initialize() {
        api = createApiService(getBaseUrl(), SHORT_TIMEOUT_SECONDS);
        appConfig = Preferences.getDataBucket();
        currentUser = CustomerFileStore.readUser();
        if (isLoggedIn()) {
            refreshUser(null);
        }
    }

    public static <T> T fromJson(String stringResponse, Class<T> clazz) {
        return gson.fromJson(stringResponse, clazz);
    }

    public static void setUserAgent(String appType, String version) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // A model that already starts with the maker's name is only upper-cased; otherwise the
        // upper-cased maker is put in front, so maker "Maker" with model "Z9" gives "MAKER Z9".
        if (model.startsWith(manufacturer)) {
            model = model.toUpperCase();
        } else {
            model = manufacturer.toUpperCase() + " " + model;
        }
        // The code name is taken by position among the public fields of VERSION_CODES, at index
        // SDK_INT + 1. If that lookup fails, only the release and a trailing space remain.
        Field[] fields = Build.VERSION_CODES.class.getFields();
        String SDKName = Build.VERSION.RELEASE + " ";
        try {
            String codeName = fields[Build.VERSION.SDK_INT + 1].getName();
            SDKName += codeName;
        } catch (Exception e) {
        }
        // Stored for the auth interceptor, which sends it as the Used-Device header in the form
        // appType/MODEL/release codename/version.
        Preferences.setHeaderUsedDevice(appType + "/" + model + "/" + SDKName + "/" + version);
    }

    public static <T> T fromJsonType(String stringResponse, Type type) {
        // For generic targets such as lists, where a Class is not enough.
        return gson.fromJson(stringResponse, type);
    }

    public static void registerUser(String email, String firstName, String lastName, String phone, ResponseCallback<Void> callback) {
        // Request code 16.
        api.inviteUser(email, firstName, lastName, phone)
                .enqueue(new ServerCallback<>(16, callback));
    }

    /**
     * Fixed at false, so buildHttpClient never adds the body logger.
     */
    public static boolean isDebugLogging() {
        return false;
    }

    /**
     * Alias of initialize; calling it runs the whole initialization again even though the static
     * initializer has already run.
     */
    public static void init() {
        initialize();
    }

    public static void requestUser(Consumer<User> callback) {
        withCurrentUser(callback);
    }

    public static User getUser() {
        return getCurrentUser();
    }

    @NonNull
    public static DataResponse<UserAgreement> getAgreement() {
        return fetchAccount();
    }

    public static void openHelp(@NonNull Activity activity) {
        openSupport(activity);
    }

    /**
     * Alias of isCanadianUser, so it may geocode and query the catalog database.
     */
    public static boolean isCanadianRegion() {
        return isCanadianUser();
    }

    /**
     * Alias of buildFieldsQuery.
     */
    public static String buildColumns(String fieldName, String... fields) {
        return buildFieldsQuery(fieldName, fields);
    }

    /**
     * Called by logoutAll after the local session has been cleared.
     */
    public interface ReloginListener {
        void onRelogin(boolean showReloginDialog);
    }

    /**
     * The annotation is discarded after compilation; its constants stay usable as plain strings.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ServerEnvironment {
        String RELEASE = "release";
        String STAGE = "stage";
        String DEBUG = "debug";
        String SERVER_TEST = "serverTest";
        String DEBUG_STAGE = "debugStage";
        String DEBUG_SERVER_TEST = "debugServerTest";
    }
}
