package app.tordelor.data

/** A link the web view was asked to load. */
data class RequestData(val url: String, val method: String?, val headers: Map<String, String>?)

/** A reload of the page at [url]. */
data class PageRequest(val url: String)

/** A page opened from a menu link. */
data class ContentParams(val page: String)

/** A URL opened from an intent, with its login authority. */
data class TordelorData(val authority: String)
