/*
 * Builds three Retrofit clients for geocoding services, each with its own OkHttp client, Gson
 * converter and RxJava2 call adapter. Every request first passes through redirectToSetting, which
 * may move it to the host named by the system property. When debug logging is on, the request then
 * passes through a body-level logger that writes to the error log.
 */
package org.peltaren.util.geocoding

import com.lordaria.utils.LogUtils
import com.google.gson.GsonBuilder
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.peltaren.core.network.ApiService2
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object GeocodingService {

    /**
     * Setting (system property) that points all three clients at one geocoding service, read for
     * each request; without it each client uses its own endpoint.
     */
    const val GEOCODE_URL_SETTING = "peltaren.geocodeUrl"

    private const val ENDPOINT_GOOGLE = "http://maps.googleapis.com/maps/"

    private const val ENDPOINT_NOKIA = "https://geocode.search.hereapi.com/"
    const val API_KEY = "YOUR_HERE_API_KEY"

    private const val ENDPOINT_BING = "http://dev.virtualearth.net/"

    const val API_TYPE_GOOGLE = 0
    const val API_TYPE_NOKIA = 1
    const val API_TYPE_BING = 2

    @JvmStatic
    val googleApiClient: GeocodeApi = createService(ENDPOINT_GOOGLE, GeocodeApi::class.java)

    @JvmStatic
    val nokiaApiClient: NokiaApi = createService(ENDPOINT_NOKIA, NokiaApi::class.java)

    @JvmStatic
    val bingApiClient: BingApi = createService(ENDPOINT_BING, BingApi::class.java)

    private fun createHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Added before the logger, so in application interceptor order the logger sees the already
        // redirected URL.
        builder.addInterceptor(::redirectToSetting)

        // BODY level logs the full headers and bodies of each request and response.
        if (ApiService2.isDebugLogging()) {
            val logging = HttpLoggingInterceptor(HttpLogger())
            logging.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(logging)
        }

        return builder.build()
    }

    /**
     * Each call builds a separate OkHttpClient, so the three clients share no connection pool.
     */
    private fun <T> createService(endpoint: String, service: Class<T>): T {
        val builder: Retrofit.Builder = Retrofit.Builder()
                .baseUrl(endpoint)

        builder.addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))

        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())

        builder.client(createHttpClient())

        val retrofit = builder.build()

        return retrofit.create(service)
    }

    /** Sends the request to the service the setting names, when it is set. */
    private fun redirectToSetting(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A missing or unparsable setting leaves the request unchanged.
        val target = System.getProperty(GEOCODE_URL_SETTING)?.let { HttpUrl.parse(it) }
            ?: return chain.proceed(request)
        // Only scheme, host and port change while path and query stay. With a setting of https on
        // port 8443, a Google request keeps /maps/api/geocode/json?sensor=false&address=... and
        // moves to the new host.
        val url = request.url().newBuilder()
            .scheme(target.scheme()).host(target.host()).port(target.port()).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }

    private class HttpLogger : HttpLoggingInterceptor.Logger {

        override fun log(message: String) {
            LogUtils.e(message)
        }
    }
}
