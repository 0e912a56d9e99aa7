package webview

import android.webkit.JavascriptInterface

/** What the web view requests, told to its [Listener]s; the page's `RequestMonitor` JavaScript interface. */
class RequestMonitor(private val listener: Listener) {
    interface Listener {
        fun handleUrl(url: String)
        fun onRequest(request: Request)
        fun onResponse(response: Response)
    }

    data class Request(val method: String, val body: String?)

    class Response

    /** Called by the script of app.intercept.InterceptScript for each request the page sends. */
    @JavascriptInterface
    fun onRequest(method: String, body: String?) = listener.onRequest(Request(method, body))
}
