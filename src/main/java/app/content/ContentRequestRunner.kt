package app.content

import android.webkit.WebView

/** Loads a content request's page into a web view. */
class ContentRequestRunner {
    /** Returns false when the request has no URL to load. */
    fun run(webView: WebView, contentRequest: ContentRequest): Boolean {
        val url = contentRequest.renviTro.getExternalUrl() ?: return false
        webView.loadUrl(url)
        return true
    }
}
