/*
 * Checks the OkHttp client that HttpClient builds, using a local MockWebServer. Each request
 * carries SDK, app identifier, client version and platform headers. When the device reports no
 * network, the client answers from its cache or with 504 instead of reaching the server. The
 * server is shut down after each test.
 */
package im.arena.commons

import android.net.ConnectivityManager
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HttpClientTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    private fun OkHttpClient.get(path: String) = newCall(Request.Builder().url(server.url(path)).build()).execute()

    @Test
    fun requestCarriesArenaHeaders() {
        // The version name is written into the shadow package info before the request, so
        // x-client-version carries it.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "2.3"
        server.enqueue(MockResponse())
        HttpClient.builderOkHttp(context, LogLevel.NONE).get("/").close()
        val request = server.takeRequest()
        assertEquals("1.16.0", request.getHeader("x-sdk-version"))
        assertEquals(context.packageName, request.getHeader("x-app-identifier"))
        assertEquals("2.3", request.getHeader("x-client-version"))
        assertEquals("Android", request.getHeader("x-platform-id"))
    }

    @Test
    fun offlineAnswersFromCacheOr504() {
        val client = HttpClient.builderOkHttp(context, LogLevel.DEBUG)
        // max-age=600 keeps this response fresh in the cache, so it can be replayed once the
        // device is offline.
        server.enqueue(MockResponse().setHeader("Cache-Control", "public, max-age=600").setBody("cached"))
        client.get("/cached").use { assertEquals("cached", it.body!!.string()) }

        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        shadowOf(connectivity).setDefaultNetworkActive(false)
        assertFalse(HttpClient.isOnline(context))
        client.get("/cached").use { assertEquals("cached", it.body!!.string()) }
        client.get("/other").use { assertEquals(504, it.code) }
        // Only the first online call reached the server; both offline calls were answered locally.
        assertEquals(1, server.requestCount)
    }
}
