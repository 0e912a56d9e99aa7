package connection

import java.net.Proxy
import okhttp3.HttpUrl
import okhttp3.internal.immutableListOf
import okhttp3.internal.toImmutableList

internal class ProxyListLoader constructor(
    private val selector: RouteSelector,
    private val proxy: Proxy?,
    private val url: HttpUrl
) {
    /**
     * An explicit proxy wins. Otherwise the address's proxy selector decides, and the result
     * always has at least one entry.
     */
    operator fun invoke(): List<Proxy> {
        // If the user specifies a proxy, try that and only that.
        if (proxy != null) return listOf(proxy)

        val uri = url.toUri()

        // Without a host there is nothing to ask the proxy selector about; connect directly.
        if (uri.host == null) return immutableListOf(Proxy.NO_PROXY)

        // Ask the proxy selector which proxies to use for this URI.
        val proxiesOrNull = selector.address.proxySelector.select(uri)
        // A null or empty answer from the selector means connecting directly.
        if (proxiesOrNull.isNullOrEmpty()) return immutableListOf(Proxy.NO_PROXY)

        return proxiesOrNull.toImmutableList()
    }

}
