/*
 * Walks through the proxies for an Address one at a time, and keeps postponed routes that still
 * count as remaining. The proxy list is loaded once at construction. RouteSelection steps through
 * a fixed list of routes.
 */
package connection

import java.net.InetSocketAddress
import java.net.Proxy
import java.util.NoSuchElementException
import java.net.SocketException
import okhttp3.Address
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Route

class RouteSelector(
    val address: Address,
    @Suppress("unused") val routeDatabase: RouteDatabase,
    @Suppress("unused") val call: Call,
    @Suppress("unused") val eventListener: EventListener
) {
    var proxies : List<Proxy> = emptyList()
    var inetSocketAddresses: List<InetSocketAddress> = emptyList()
    /**
     * Routes here keep hasMoreRoutes true after the proxies run out.
     */
    val postponedRoutes: ArrayList<Route> = ArrayList()

    var nextProxyIndex = 0

    init {
        // The list is never empty: the explicit proxy alone, else the selector's answer, else a
        // direct connection.
        proxies = ProxyListLoader(this, address.proxy, address.url)()
        nextProxyIndex = 0
    }

    fun hasMoreRoutes(): Boolean {
       return hasNextProxy() || postponedRoutes.isNotEmpty()
    }

    fun hasNextProxy(): Boolean {
       return nextProxyIndex < proxies.size
    }

    /** Takes the next proxy to try; once each is taken, no routes are left but postponed ones. */
    fun nextProxy(): Proxy {
        // Thrown once every proxy has been taken, even while postponed routes remain.
        if (!hasNextProxy()) throw SocketException("No route to ${address.url.host}; exhausted proxy configurations: $proxies")
        return proxies[nextProxyIndex++]
    }

    class RouteSelection(val routes: List<Route>) {

        var nextIndex = 0

        operator fun hasNext(): Boolean {
            return nextIndex < routes.size
        }

        operator fun next(): Route {
            if (!hasNext()) throw NoSuchElementException()
            return routes[nextIndex++]
        }

    }

}
