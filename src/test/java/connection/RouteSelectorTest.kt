/*
 * Tests for RouteSelector's proxy list and its RouteSelection iterator. routeSelector builds an
 * Address for port 80 with cleartext HTTP/1.1, a ProxySelector whose answer is fixed per test, and
 * a real call, so the proxy list can be read right after construction. The cases check that an
 * explicit proxy overrides the selector, that null or empty answers mean a direct connection, and
 * that proxies and routes are handed out in order until exhausted.
 */
package connection

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import javax.net.SocketFactory
import okhttp3.Address
import okhttp3.Authenticator
import okhttp3.ConnectionSpec
import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test

class RouteSelectorTest {
    /**
     * An unresolved address, so building it does no DNS lookup.
     */
    private val viaProxy = Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy.test", 8080))

    /**
     * select returns the fixed answer, null included, and connection failures are ignored.
     */
    private fun selectorOf(answer: List<Proxy>?) = object : ProxySelector() {
        override fun select(uri: URI?): List<Proxy>? = answer
        override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) = Unit
    }

    private fun routeSelector(host: String, proxy: Proxy?, selector: ProxySelector): RouteSelector {
        val address = Address(
            host, 80, Dns.SYSTEM, SocketFactory.getDefault(), null, null, null,
            Authenticator.NONE, proxy, listOf(Protocol.HTTP_1_1), listOf(ConnectionSpec.CLEARTEXT), selector
        )
        val call = OkHttpClient().newCall(Request.Builder().url("http://$host/").build())
        return RouteSelector(address, RouteDatabase(), call, EventListener.NONE)
    }

    @Test
    fun aGivenProxyIsTheOnlyOne() {
        // The selector would answer null here, yet the explicit proxy forms the whole list.
        assertEquals(listOf(viaProxy), routeSelector("site.test", viaProxy, selectorOf(null)).proxies)
    }

    @Test
    fun theSelectorDecidesWithoutAProxyAndEmptyAnswersConnectDirectly() {
        // Without an explicit proxy the selector's answer is used in its order.
        assertEquals(listOf(viaProxy, Proxy.NO_PROXY), routeSelector("site.test", null, selectorOf(listOf(viaProxy, Proxy.NO_PROXY))).proxies)
        assertEquals(listOf(Proxy.NO_PROXY), routeSelector("site.test", null, selectorOf(null)).proxies)
        assertEquals(listOf(Proxy.NO_PROXY), routeSelector("site.test", null, selectorOf(emptyList())).proxies)
        // A host with an underscore leaves java.net.URI without a host, so the selector's answer
        // is not used and only NO_PROXY remains.
        assertEquals(listOf(Proxy.NO_PROXY), routeSelector("no_uri_host.test", null, selectorOf(listOf(viaProxy))).proxies)
    }

    @Test
    fun routesRunOutOnceEveryProxyIsTaken() {
        val selector = routeSelector("site.test", null, selectorOf(listOf(viaProxy, Proxy.NO_PROXY)))
        // Each nextProxy takes the next entry. Once none remain, hasMoreRoutes is false and a
        // further call throws SocketException.
        assertEquals(viaProxy, selector.nextProxy())
        assertEquals(Proxy.NO_PROXY, selector.nextProxy())
        assertFalse(selector.hasMoreRoutes())
        assertThrows(java.net.SocketException::class.java) { selector.nextProxy() }
    }

    @Test
    fun aRouteSelectionHandsOutItsRoutesInOrder() {
        val address = routeSelector("site.test", null, selectorOf(null)).address
        val route = okhttp3.Route(address, Proxy.NO_PROXY, InetSocketAddress.createUnresolved("site.test", 80))
        // A selection wraps a fixed route list and throws NoSuchElementException past its end.
        val selection = RouteSelector.RouteSelection(listOf(route))
        assertEquals(route, selection.next())
        assertFalse(selection.hasNext())
        assertThrows(NoSuchElementException::class.java) { selection.next() }
    }
}
