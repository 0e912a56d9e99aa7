/*
 * Tests ApiRequests against a local MockWebServer: hello requests go to the server's "/app/" base,
 * and their replies are parsed into a general part and an endpoint part. Before each test, start
 * points RenviTroCreator at the server URL; after each test the app URL supplier is cleared so a
 * later test never sees this server's address. The tests cover two concurrent callers, an error
 * reply and a dropped connection.
 */
package app.api

import app.renvitro.RenviTroCreator
import app.tordelor.errors.TordelorErrorInfo
import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiRequestsTest {
    /**
     * Runs after each test and clears the app URL supplier that start installed, since
     * RenviTroCreator keeps it across tests in the same JVM.
     */
    @After fun forgetTheUrls() { RenviTroCreator.getAppUrl = null }
    private val server = MockWebServer()
    private val requests = ApiRequests(ApiRequestRunner(), CoroutineScope(Dispatchers.IO))
    private lateinit var appUrl: String

    @Before
    fun start() {
        // Port 0 lets the system pick a free loopback port, so the URL can only be read after
        // start.
        server.start(InetAddress.getLoopbackAddress(), 0)
        appUrl = server.url("/app/").toString()
        // Cleared before init, as NavigationTrackerTest also does, so that init installs these
        // suppliers.
        RenviTroCreator.getAppUrl = null
        RenviTroCreator.init({ appUrl }, { appUrl }, { "edu.tarleton.m" })
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun twoCallersShareOneHelloRequestAndItsReplyParses() = runBlocking {
        val hello = """{"stateHash":" s1 ","deployHash":"d1","navigation":{"tabs":[{"id":"messaging","title":"Inbox"}]}}"""
        // The one-second body delay keeps the first request in flight while the second caller
        // arrives. Only one response is queued, and the request count checked below must stay 1.
        server.enqueue(MockResponse().setBody(hello).setBodyDelay(1, TimeUnit.SECONDS))
        // "a b" checks that a space survives encoding and decodes back. The empty list checks that
        // a key with no values still appears as a bare query name.
        val params = mapOf("device" to listOf("a b"), "flag" to emptyList())

        // The 10-second timeout makes a hung request fail the test instead of blocking it.
        val bodies = withTimeout(10_000) {
            // Two concurrent calls run on the IO dispatcher, and awaitAll returns both bodies in
            // launch order.
            List(2) { async(Dispatchers.IO) { requests.requestHelloJson(appUrl, params) } }.awaitAll()
        }

        assertEquals(listOf(hello, hello), bodies)
        assertEquals(1, server.requestCount)
        val sent = server.takeRequest().requestUrl!!
        assertEquals("/app/tordelor/hello.json", sent.encodedPath)
        assertEquals("a b", sent.queryParameter("device"))
        assertTrue("flag" in sent.queryParameterNames)
        // Parsing trims the stateHash " s1 " to "s1". TabInfo fields that the JSON leaves out come
        // back as null.
        val reply = requests.parseApiResponse(bodies[0], HelloParser)
        assertEquals(GeneralApiResponse.Success("s1", "d1", null, null, null), reply.generalApiResponse)
        assertEquals(Hello(Tabbed(listOf(TabInfo("messaging", "Inbox", null, null, null)))), reply.endpointDataResponse)
    }

    @Test
    fun errorReplySkipsTheEndpointParser() {
        // The endpoint lambda calls fail(), so the test breaks if an error reply ever reaches it.
        // The "data" value " d " is trimmed to "d".
        val reply = requests.parseApiResponse("""{"error":{"code":403,"title":"No","message":"Denied","data":" d "}}""") { fail(); null }
        assertEquals(GeneralApiResponse.Error(TordelorErrorInfo(403, "No", "Denied", "d")), reply.generalApiResponse)
        assertNull(reply.endpointDataResponse)
    }

    @Test
    fun aFailingRequestReachesTheCaller() = runBlocking {
        // DISCONNECT_AT_START closes the socket before any reply, and this must surface as an
        // IOException from requestHelloJson. Reaching fail() means the call returned normally.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        try {
            withTimeout(10_000) { requests.requestHelloJson(appUrl, emptyMap()) }
            fail()
        } catch (expected: IOException) {
        }
    }
}
