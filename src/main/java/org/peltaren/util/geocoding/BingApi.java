package org.peltaren.util.geocoding;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The third geocoding service: the locations found for a query, at most maxResults. */
public interface BingApi {
    /**
     * The path is relative, so Retrofit resolves it against the base URL's path.
     */
    @GET("REST/v1/Locations")
    Call<RemoteGeocodeResponse> geocode(@Query("query") String address, @Query("maxResults") int maxResults,
                                        @Query("key") String key);
}
