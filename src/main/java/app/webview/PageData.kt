package app.webview

/**
 * @param url An absolute, hierarchical URL, or null.
 */
data class PageData(
    val url: String?,
    val title: String?,
    val webViewNavigation: WebViewNavigation
)
