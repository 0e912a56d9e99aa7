package webview

/** What the web view requests, told to its [Listener]s. */
class RequestMonitor {
    interface Listener {
        fun handleUrl(url: String)
        fun onRequest(request: Request)
        fun onResponse(response: Response)
    }

    data class Request(val method: String, val body: String?)

    class Response
}
