/*
 * Lets subclasses run a suspend Retrofit call and get back a Result instead of a raw Response or
 * an exception. getResult runs the call and returns success only for a 2xx response whose body is
 * not null. Every other outcome goes to error, with the response or, after an exception, null.
 * error logs the message and maps it to a loggedOut or error Result. For 401 and 404, the text
 * comes from the server's JSON error body via getResponseErrorBody.
 */
package net.torlalin.workometer_blue.api

import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import net.torlalin.workometer_blue.data.Result
import net.torlalin.workometer_blue.data.remote.ErrorResponse

import retrofit2.Response

/**
 * Abstract base data source class with error handling
 */
abstract class BaseDataSource {
    private val LOG_TAG = javaClass.simpleName

    protected suspend fun <T> getResult(call: suspend () -> Response<T>): Result<T> {
        try {
            val response = call()
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) return Result.success(body)
            }
            // Reached for non-2xx codes and also for a 2xx response with a null body, which still
            // counts as a failure.
            return error(" ${response.code()} ${response.message()}", response)
        } catch (e: Exception) {
            // Passing a null response makes error report this as a connectivity failure, whatever
            // the exception was.
            return error(e.message ?: e.toString(), null)
        }
    }

    private fun <T> error(message: String, response: Response<T>?): Result<T> {
        Log.e(LOG_TAG, message)
        return when {
            //No response: network call has failed
            response == null -> Result.error("Network call has failed: check your internet connection")

            //401: Unauthorized, problem with data, need to login again
            response.code() == 401 -> {
                // 401 is the only case that yields loggedOut instead of error, so callers can tell
                // an expired login apart from other failures.
                val responseErrorBody = getResponseErrorBody(response)
                Result.loggedOut(responseErrorBody)
            }
            //404
            response.code() == 404 -> {
                val responseErrorBody = getResponseErrorBody(response)
                Result.error(responseErrorBody)
            }
            else -> Result.error("Network call has failed: $message")
        }
    }

    private fun <T> getResponseErrorBody(response: Response<T>): String {
        val builder = Gson()
        val type = object : TypeToken<ErrorResponse?>() {}.type
        val apiError = try {
            builder.fromJson<ErrorResponse>(response.errorBody()!!.charStream(), type)
        } catch (e: Exception) {
            null
        }
        // A missing or unparseable error body is caught and falls back to a fixed text, as does a
        // body that has no error field.
        return apiError?.error ?: "Network call has failed"
    }
}
