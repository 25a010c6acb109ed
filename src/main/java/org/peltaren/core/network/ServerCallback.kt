/*
 * Adapts Retrofit callbacks for DataResponse calls into a single listener stream, turning both
 * transport failures and error responses into DataResponse values. onFailure converts the
 * throwable through fromThrowable, while onResponse normalizes the HTTP result through
 * parseResponse and then routes it to deliverServerError or deliverResponse depending on isError.
 * Both delivery methods are open so subclasses can intercept either path, and the base versions
 * hand the listener the requestCode given at construction. The asyncState set on the callback is
 * copied onto each parsed response before delivery.
 */
package org.peltaren.core.network

import android.text.TextUtils
import com.lordaria.utils.AndroidUtils
import com.lordaria.utils.ErrorLogger
import com.google.gson.JsonSyntaxException
import java.net.HttpURLConnection
import java.net.UnknownHostException
import org.peltaren.core.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

open class ServerCallback<T> @JvmOverloads constructor(
    private val requestCode: Int = 0,
    private val listener: ResponseCallback<T>? = null
) : Callback<DataResponse<T>> {
    /**
     * Caller-supplied tag copied onto parsed responses in onResponse; errors built in onFailure do
     * not receive it.
     */
    var asyncState: Any? = null

    override fun onFailure(call: Call<DataResponse<T>>, error: Throwable) {
        deliverServerError(fromThrowable(error))
    }

    override fun onResponse(call: Call<DataResponse<T>>, response: Response<DataResponse<T>>) {
        val dataResponse = parseResponse(response)
        dataResponse.asyncState = asyncState
        if (dataResponse.isError) {
            // Falls back to the HTTP reason phrase only when the server supplied no message of its
            // own.
            if (TextUtils.isEmpty(dataResponse.message)) {
                dataResponse.message = response.message()
            }
            deliverServerError(dataResponse)
        } else {
            // The raw Retrofit response is passed along so overriding subclasses can read headers
            // or status; the base version ignores it.
            deliverResponse(requestCode, dataResponse, response)
        }
    }

    open fun deliverServerError(serverError: DataResponse<T>) {
        // A 401 from any call of a signed-in session triggers logout before the listener sees the
        // error (the sign-out call itself is answered 401 once the session has expired).
        if (serverError.code == HttpURLConnection.HTTP_UNAUTHORIZED && ApiService2.isLoggedIn()) {
            ApiService2.logoutWithDialog()
        }
        listener?.onResponse(requestCode, serverError)
    }

    open fun deliverResponse(
        requestCode: Int,
        serverResponse: DataResponse<T>,
        response: Response<DataResponse<T>>
    ) {
        listener?.onResponse(requestCode, serverResponse)
    }

    companion object {
        @JvmStatic
        fun <T> parseResponse(response: Response<DataResponse<T>>): DataResponse<T> {
            val errorBody = response.errorBody()
            var dataResponse = response.body()
            // A successful status with an empty body also reaches this branch, but Retrofit gives
            // no error body for successful responses, so the default below applies.
            if (!response.isSuccessful || dataResponse == null) {
                if (errorBody != null) {
                    var parsedResponse: DataResponse<T>? = null
                    try {
                        parsedResponse = ApiService2.fromJson(errorBody.string(), DataResponse<T>()::class.java)
                    } catch (e: Throwable) {
                        ErrorLogger.logError(e)
                    }
                    if (parsedResponse != null) {
                        dataResponse = parsedResponse
                    }
                }
            }
            // Never returns null: with no usable body, the result carries the HTTP status of a
            // failed response, otherwise code -1, the same code fillError uses for an
            // unclassified throwable.
            if (dataResponse == null) {
                dataResponse = DataResponse()
                dataResponse.code = if (response.isSuccessful) -1 else response.code()
            }
            return dataResponse
        }

        @JvmStatic
        fun <T> fromThrowable(error: Throwable): DataResponse<T> {
            val dataResponse = DataResponse<T>()
            fillError(error, dataResponse)
            return dataResponse
        }

        // Negative codes mark failures that carry no HTTP status.
        @JvmStatic
        fun fillError(error: Throwable, serverError: DataResponse<*>) {
            // An unknown host counts as offline (-2) only when the device reports no network; a
            // DNS failure while a network is available falls through to the generic -1 case.
            if (error is UnknownHostException && !AndroidUtils.isNetworkAvailable()) {
                serverError.errorMessage = error.message
                serverError.code = -2
            } else if (error is HttpException) {
                serverError.errorMessage = error.message()
                serverError.code = error.code()
            } else if (error is JsonSyntaxException) {
                // No message is copied here, so errorMessage keeps whatever the response already
                // held.
                serverError.code = -3
            } else {
                serverError.errorMessage = error.message
                serverError.code = -1
            }
        }
    }
}
