/*
 * Retrofit interface for a JSON endpoint that geocodes an address.
 */
package org.peltaren.util.geocoding

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import geocode.GeocodeResponse

interface GeocodeApi {

    @GET("/api/geocode/json?sensor=false")
    fun geocodeAddress(@Query("address") address: String?): Call<GeocodeResponse>
}
