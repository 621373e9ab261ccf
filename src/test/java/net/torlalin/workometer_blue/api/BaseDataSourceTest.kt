/*
 * Drives BaseDataSource.getResult through a small subclass and checks the Result each canned
 * Retrofit response gives: its status, data and message. Each response is built inside the suspend
 * lambda, so getResult makes the call itself. An exception thrown in the lambda therefore reaches
 * getResult as a failed call.
 */
package net.torlalin.workometer_blue.api

import android.app.Application
import java.io.IOException
import kotlinx.coroutines.runBlocking
import net.torlalin.workometer_blue.data.Result
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Response

/**
 * How getResult turns a Retrofit response into a Result, as the session and visit data sources
 * use it: the body on success; a lost login and a 404 carry the server's "error" text; anything
 * else a generic message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseDataSourceTest {

    /**
     * Its only job is to reach getResult from the tests; fetch hands the lambda over unchanged.
     */
    private class Source : BaseDataSource() {
        suspend fun <T> fetch(call: suspend () -> Response<T>): Result<T> = getResult(call)
    }

    private val source = Source()

    /**
     * Error bodies get a null media type. The 401 and 404 tests show that the "error" field is
     * still read from them.
     */
    private fun body(json: String): ResponseBody = ResponseBody.create(null, json)

    @Test
    fun successCarriesTheBody() = runBlocking<Unit> {
        val result = source.fetch { Response.success("visits") }
        assertEquals(Result.Status.SUCCESS, result.status)
        assertEquals("visits", result.data)
    }

    @Test
    fun successWithoutBodyIsAnError() = runBlocking<Unit> {
        // A 2xx reply with a null body counts as a failure, not as a success with null data.
        val result = source.fetch { Response.success<String>(null) }
        assertEquals(Result.Status.ERROR, result.status)
        assertTrue(result.message!!.startsWith("Network call has failed:"))
    }

    @Test
    fun unauthorizedIsLoggedOutWithTheServerText() = runBlocking<Unit> {
        val result = source.fetch { Response.error<String>(401, body("{\"error\":\"token expired\"}")) }
        assertEquals(Result.Status.ERROR, result.status)
        assertEquals("token expired", result.message)
        assertNull(result.data)
    }

    @Test
    fun notFoundCarriesTheServerText() = runBlocking<Unit> {
        val result = source.fetch { Response.error<String>(404, body("{\"error\":\"visit not found\"}")) }
        assertEquals(Result.Status.ERROR, result.status)
        assertEquals("visit not found", result.message)
    }

    @Test
    fun otherCodesAndFailuresGetAGenericMessage() = runBlocking<Unit> {
        // This body has an "error" field too, yet the message is the generic one with 500 in it,
        // so the body text is not used for this code.
        val serverError = source.fetch { Response.error<String>(500, body("{\"error\":\"boom\"}")) }
        assertEquals(Result.Status.ERROR, serverError.status)
        assertTrue(serverError.message!!.startsWith("Network call has failed:"))
        assertTrue(serverError.message!!.contains("500"))

        // An exception thrown by the call gives a fixed connectivity message, not the exception's
        // own text.
        val offline = source.fetch<String> { throw IOException("no route") }
        assertEquals(Result.Status.ERROR, offline.status)
        assertEquals("Network call has failed: check your internet connection", offline.message)
    }
}
