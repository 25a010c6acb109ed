package org.peltaren.util.geocoding;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The secondary geocoding service: the places found for a query, best first. */
public interface NokiaApi {
    /**
     * The path is relative, so it resolves against the Retrofit base URL's path.
     */
    @GET("v1/geocode")
    Call<SecondaryGeocodeResponse> geocode(@Query("q") String address, @Query("apiKey") String apiKey);
}
