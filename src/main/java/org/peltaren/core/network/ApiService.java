/*
 * Retrofit interface declaring the app's HTTP calls. Each method returns a Call that must be
 * executed or enqueued, and most replies are wrapped in DataResponse. The annotations decide the
 * request shape: Path values are substituted into the URL, Query values are appended, Body objects
 * go through the configured converter, Field values form a url-encoded body and Part values a
 * multipart body. Every path starts with a slash, so Retrofit resolves it against the host of the
 * base URL and drops any base path. The String format constants build URLs outside Retrofit with
 * String.format.
 */
package org.peltaren.core.network;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import org.peltaren.core.model.AuthToken;
import org.peltaren.core.model.Company;
import org.peltaren.core.model.Currency2;
import org.peltaren.core.model.BackupInfo;
import org.peltaren.core.model.LineItemPrice;
import org.peltaren.core.model.ParameterValue;
import org.peltaren.core.model.ProductCatalog;
import app.model.estimate.Settings2;
import org.peltaren.core.model.TechnicalInfo;
import org.peltaren.core.model.LocationFix;
import org.peltaren.core.model.ImageRecord;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.Shape;
import org.peltaren.core.model.MagazineCompany;
import org.peltaren.core.model.DetectionResponse;
import org.peltaren.core.model.User;
import org.peltaren.core.model.Material;
import org.peltaren.core.model.UserAgreement;
import org.peltaren.core.model.TransactionList;
import org.peltaren.core.model.PaymentRecord;
import org.peltaren.core.model.CustomersDbCredentials;
import org.peltaren.core.model.PaymentReference;
import org.peltaren.core.model.SurveyList;
import org.peltaren.core.model.StorageConfig;
import org.peltaren.core.model.PropertyReport2;
import org.peltaren.core.model.SurveyGroup;
import org.peltaren.core.model.PushRegistration;
import org.peltaren.core.model.StateRegionConfig;
import org.peltaren.core.model.NearmapState;
import org.peltaren.core.model.OrderFilesRequest;
import org.peltaren.core.model.Order;
import org.peltaren.core.model.PaymentSources;
import org.peltaren.core.model.Company2;
import org.peltaren.core.model.CustomerInfo;
import org.peltaren.core.model.OrderForm;
import org.peltaren.core.model.OrderApprovals;
import org.peltaren.core.model.Subcategory;
import org.peltaren.core.model.OrderSlot;
import org.peltaren.core.model.SubtypeEntity;
import org.peltaren.core.model.ResultResponse;
import org.peltaren.core.model.DistributorManager;
import org.peltaren.core.model.DataResponse;
import org.peltaren.core.model.QuoteOption;
import org.peltaren.core.model.Installation;
import org.peltaren.core.network.request.EmailRequest;
import org.peltaren.core.network.request.PasswordRequest;
import org.peltaren.core.network.request.SourceRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Argument 1 is a base URL and argument 2 an order id. No slash is inserted before "order", so
     * the base must end with one: base "B/" and id 7 give "B/order/7", and the edit form gives
     * "B/order/7/edit".
     */
    String ORDER_URL_FORMAT = "%1$sorder/%2$s";
    String ORDER_EDIT_URL_FORMAT = "%1$sorder/%2$s/edit";
    /**
     * Both tile formats mirror the zoom, x, y and survey id layout of getNearmapTile's path,
     * without its api prefix. The URL form takes a base as argument 1 and adds a slash after it,
     * so a base ending in a slash would produce a double slash.
     */
    String NEARMAP_TILE_PATH_FORMAT = "nearmap/tiles/Vert/%1$s/%2$s/%3$s/%4$s.jpg";
    String NEARMAP_TILE_URL_FORMAT = "%1$s/nearmap/tiles/Vert/%2$s/%3$s/%4$s/%5$s.jpg";

    @GET("/api/1.0/order-materials")
    Call<DataResponse<List<Material>>> getOrderMaterials();

    /**
     * fields is sent as a query parameter. Retrofit omits a query parameter whose value is null,
     * so passing null requests no field selection.
     */
    @GET("/api/1.0/users/current")
    Call<DataResponse<User>> getCurrentUser(@Query("fields") String fields);

    @GET("/api/1.0/users")
    Call<DataResponse<List<User>>> getUsers(@Query("show_empty") boolean showEmpty, @Query("fields") String fields);

    @POST("/api/2.0/user/logout")
    Call<DataResponse<Void>> logout(@Body Object body);

    /**
     * Invite details travel as query parameters on a GET, and any null value is left out of the
     * URL.
     */
    @GET("/api/1.0/users/invite")
    Call<DataResponse<Void>> inviteUser(@Query("email") String email,
            @Query("first_name") String firstName, @Query("last_name") String lastName, @Query("phone") String phone);

    /**
     * Returns the token object directly rather than a DataResponse. The five arguments are sent as
     * a url-encoded form body, with clientId written as its decimal text, and null string fields
     * are omitted.
     */
    @FormUrlEncoded
    @POST("/oauth/access_token")
    Call<AuthToken> requestAccessToken(@Field("username") String username, @Field("password") String password,
                                                   @Field("grant_type") String grantType, @Field("client_id") int clientId, @Field("client_secret") String clientSecret);

    @GET("/api/2.0/states/by-countries-with-regions")
    Call<DataResponse<StateRegionConfig>> getStatesByCountries();

    @PUT("/api/1.0/users/{id}")
    Call<DataResponse<Void>> updateUser(@Path("id") int id, @Body PasswordRequest body);

    @GET("/api/2.0/settings")
    Call<DataResponse<Settings2>> getSettings();

    /**
     * Path values are converted with toString and URL-encoded before being substituted into the
     * path, so long and int ids are handled alike.
     */
    @GET("/api/1.0/installed-roofs/by-product-id/{id}")
    Call<DataResponse<List<Installation>>> getInstalledRoofsByProductId(@Path("id") long productId);

    /**
     * The coordinates go out under the lat and long keys, the same names as QueryKeys.LAT and
     * QueryKeys.LONG.
     */
    @GET("/api/1.0/installed-roofs/by-radius")
    Call<DataResponse<List<Installation>>> getInstalledRoofsByRadius(@Query("radius") int radiusMiles, @Query("lat") double lat, @Query("long") double lon);

    /**
     * A HashMap body is serialized as one JSON object, so the keys a caller puts in the map become
     * the request's field names.
     */
    @POST("/api/2.0/products/by-ids")
    Call<DataResponse<List<Product>>> getProductsByIds(@Body HashMap<String, Object> body, @Query("fields") String requestedFields);

    @GET("/api/1.0/design-centers")
    Call<DataResponse<List<Company2>>> getDesignCenters(@Query("fields") String fields);

    @GET("/api/1.0/design-centers/{id}")
    Call<DataResponse<Company2>> getDesignCenter(@Path("id") int designCenterId);

    /**
     * The fixed simple=1 query in the path string is kept together with any Query parameters. The
     * hash is URL-encoded into the path segment.
     */
    @GET("/api/2.0/get-prices/{hash}?simple=1")
    Call<DataResponse<HashMap<Long, LineItemPrice>>> getPricesByHash(@Path("hash") String hash);

    @GET("/api/1.0/get-s3-buckets")
    Call<DataResponse<StorageConfig>> getS3Buckets();

    @GET("/api/1.0/customers-db-get-credentials")
    Call<DataResponse<CustomersDbCredentials>> getCustomersDbCredentials();

    @GET("/api/1.0/customers-db-confirm-upload")
    Call<DataResponse<Void>> confirmCustomersDbUpload(@Query("filename") String filename);

    @GET("/api/1.0/customers-db-check")
    Call<DataResponse<BackupInfo>> checkCustomersDb();

    @POST("/api/2.0/get-hash")
    Call<DataResponse<ResultResponse>> getHash(@Body OrderSlot body);

    @POST("/api/2.0/products")
    Call<DataResponse<ProductCatalog>> getProducts(@Body HashMap<String, Object> requestedFields, @Query("fields") String requestedFieldsString);

    @POST("/api/2.0/products/by-state")
    Call<DataResponse<List<String>>> getProductsByState(@Body HashMap<String, Object> body);

    @POST("/api/2.0/shapes/by-ids")
    Call<DataResponse<List<Shape>>> getShapesByIds(@Body HashMap<String, Object> body, @Query("fields") String fields);

    @POST("/api/2.0/companies/by-ids")
    Call<DataResponse<List<Company>>> getCompaniesByIds(@Body HashMap<String, Object> body, @Query("fields") String fields);

    /**
     * The reply nests three maps keyed by String, Integer and String, ending in Long values. JSON
     * object keys are always text, so the converter parses the middle keys into Integer.
     */
    @GET("/api/2.0/distributors")
    Call<DataResponse<HashMap<String, HashMap<Integer, HashMap<String, Long>>>>> getDistributors();

    @GET("/api/2.0/payments/customers")
    Call<DataResponse<PaymentSources>> getPaymentCustomers();

    @POST("/api/2.0/payments/customers/{id}/source")
    Call<DataResponse<PaymentSources>> updateCustomerPaymentSource(@Path("id") String customerId, @Body SourceRequest request);

    /**
     * JSON keys arrive as text and are parsed into Double keys, each mapped to a list of strings.
     */
    @POST("/api/2.0/company-prices")
    Call<DataResponse<HashMap<Double, List<String>>>> getCompanyPricesMap(@Body HashMap<String, Object> materialsRequested);

    @POST("/api/1.0/product-subtypes")
    Call<DataResponse<List<SubtypeEntity>>> getProductSubtypes(@Body HashMap<String, Object> materialsRequested);

    @POST("/api/1.0/roof-part-categories")
    Call<DataResponse<List<Subcategory>>> getRoofPartCategories(@Body HashMap<String, Object> body);

    @GET("/api/2.0/uoms")
    Call<DataResponse<HashMap<Integer, String>>> getUoms();

    @GET("/api/parameters/androidVersion")
    Call<DataResponse<ParameterValue>> getAndroidVersion();

    @POST("/api/2.0/orders/store-files")
    Call<DataResponse<HashMap<String, String>>> uploadOrderStoreFiles(@Body OrderFilesRequest request);

    @GET("/api/2.0/get-order-status/{orderId}")
    Call<DataResponse<QuoteOption>> getOrderStatus(@Path("orderId") long serverOrderId);

    /**
     * This method and updateDistributorsManagersFromList use the same PUT path. This one sends a
     * raw JsonObject; the other sends a list that serializes to a JSON array.
     */
    @PUT("/api/2.0/distributors-managers")
    Call<DataResponse<Boolean>> updateDistributorsManagers(@Body com.google.gson.JsonObject requestedFields);

    @PUT("/api/2.0/company-prices")
    Call<DataResponse<Object>> updateCompanyPrices(@Body HashMap<String, Object> productPricesMap);

    @PUT("/api/2.0/distributors-managers")
    Call<DataResponse<Boolean>> updateDistributorsManagersFromList(@Body List<DistributorManager> list);

    @PUT("/api/2.0/distributors")
    Call<DataResponse<DistributorManager>> updateDistributors(@Body OrderForm orderForm);

    @GET("/api/1.0/magazines")
    Call<DataResponse<List<MagazineCompany>>> getMagazines(@Query(value = "fields") String fields);

    @GET("/api/parameters/androidPhoneVersion")
    Call<DataResponse<ParameterValue>> getAndroidPhoneVersion();

    /**
     * The timestamp goes out as a long query value under the same key as QueryKeys.TIMESTAMP.
     */
    @GET("/api/2.0/get-all-prices")
    Call<DataResponse<HashMap<Integer, HashMap<Double, List<String>>>>> getAllPrices(@Query(value = "timestamp") long timestamp);

    /**
     * Raw HashMap type, so any map is accepted and serialized as the body.
     */
    @POST("/api/2.0/get-orders-approvals")
    Call<DataResponse<OrderApprovals>> getOrdersApprovals(@Body HashMap request);

    @POST("/api/1.0/sample-orders")
    Call<DataResponse<Void>> createSampleOrder(@Body CustomerInfo customerInfo);

    @POST("/api/1.0/measurement-orders/get-pdf")
    Call<DataResponse<HashMap<String, String>>> getMeasurementOrderPdf(@Body TransactionList transactionList);

    @GET("/api/1.0/presentations")
    Call<DataResponse<List<ImageRecord>>> getPresentations(@Query("show_empty") boolean showEmpty);

    /**
     * The single Part has no name in its annotation, so the MultipartBody.Part passed in must
     * already carry its own form-data name and content type.
     */
    @Multipart
    @POST("/api/1.0/presentations")
    Call<DataResponse<Void>> createPresentation(@Part MultipartBody.Part presentationImage);

    /**
     * Same endpoint as getProductById but with an int id. Both return a list for one id.
     */
    @GET("/api/1.0/products/{id}")
    Call<DataResponse<List<Product>>> getProductDetails(@Path("id") int id, @Query("fields") String fields);

    @GET("/api/1.0/products/{id}")
    Call<DataResponse<List<Product>>> getProductById(@Path("id") long id, @Query("fields") String fields);

    /**
     * Asks the server to e-mail a password reset link to the given address.
     */
    @POST("/api/1.0/password/email")
    Call<DataResponse<Void>> requestPasswordReset(@Body EmailRequest request);

    @GET("/api/2.0/users/agreement")
    Call<DataResponse<UserAgreement>> getUserAgreement();

    @POST("/api/2.0/users/accept-agreement")
    Call<DataResponse<Void>> acceptUserAgreement(@Body HashMap<String, Object> body);

    @POST("/api/2.0/nearmap/associate-measurement")
    Call<DataResponse<NearmapState>> associateNearmapMeasurement(@Body SurveyGroup surveyGroup);

    @DELETE("/api/1.0/presentations/{id}")
    Call<DataResponse<Void>> deletePresentation(@Path("id") long presentationId);

    @GET("/api/1.0/technical-info/by-manufacturer/{ids}")
    Call<DataResponse<List<TechnicalInfo>>> getTechnicalInfoByManufacturer(@Path("ids") String manufacturerIds, @Query("show_empty") boolean showEmpty, @Query("fields") String fields);

    @GET("/api/2.0/device/invoke")
    Call<DataResponse<User>> getDeviceInfo();

    @GET("/api/2.0/nearmap/state")
    Call<DataResponse<NearmapState>> getNearmapState();

    /**
     * The fields query is fixed in the path string. zoom, x and y fill the coord segments of the
     * path.
     */
    @GET("/api/2.0/nearmap/coverage/v2/coord/{zoom}/{x}/{y}?fields=captureDate,id")
    Call<DataResponse<SurveyList>> getNearmapCoverage(@Path("zoom") int zoom, @Path("x") int x, @Path("y") int y);

    /**
     * The path ends in .jpg, but the reply is parsed as a DataResponse of NearmapState, not as
     * image bytes. group_id, lat, long and capture_date go as query parameters, and null strings
     * are dropped.
     */
    @GET("/api/2.0/nearmap/tiles/Vert/{zoom}/{x}/{y}/{survey_id}.jpg")
    Call<DataResponse<NearmapState>> getNearmapTile(@Path("zoom") int zoom, @Path("x") int x, @Path("y") int y, @Path("survey_id") String surveyId, @Query("group_id") String groupId, @Query("lat") double lat, @Query("long") double lon, @Query("capture_date") String captureDate);

    @POST("/api/2.0/nearmap/availability/tiles/batch")
    Call<DataResponse<SurveyGroup>> getNearmapAvailabilityTiles(@Body SurveyGroup surveyGroup);

    @POST("/api/2.0/measurement-orders")
    Call<DataResponse<PaymentReference>> createPaymentReference(@Body PaymentRecord paymentRecord);

    @PUT("/api/2.0/company/settings")
    Call<DataResponse<Void>> updateCompanySettings(@Body HashMap<String, Object> globalPrices);

    @GET("/api/3.0/currencies")
    Call<DataResponse<List<Currency2>>> getCurrencies();

    /**
     * Seven query values are sent in this order. A null type, state or fields is left out of the
     * URL, while the numeric values are always sent.
     */
    @GET("/api/1.0/companies/by-radius")
    Call<DataResponse<List<Company>>> getCompaniesByRadius(@Query("lat") double lat, @Query("long") double lon, @Query("radius") double radius, @Query("type") String type, @Query("state") String state, @Query("fields") String fields, @Query("hasEstimatingMaterials") int hasEstimatingMaterials);

    /**
     * Creating uses POST on the collection and updating uses PUT with the order id in the path.
     * Both send the whole PropertyReport2 as the body.
     */
    @POST("/api/2.0/orders")
    Call<DataResponse<Order>> createOrder(@Body PropertyReport2 order);

    @PUT("/api/2.0/orders/{orderId}")
    Call<DataResponse<Order>> updateOrder(@Path("orderId") long orderId, @Body PropertyReport2 order);

    @POST("/api/1.0/pushToken")
    Call<DataResponse<Void>> registerPushToken(@Body PushRegistration registrationRequest);

    @POST("/api/1.0/analytics/sessions")
    Call<DataResponse<Void>> createAnalyticsSession(@Body LocationFix fields);

    /**
     * Posts to the root of the base URL's host, not under the api paths, and returns a raw
     * DetectionResponse rather than a DataResponse.
     */
    @Multipart
    @POST("/")
    Call<DetectionResponse> uploadFile(@Part MultipartBody.Part part);

}
