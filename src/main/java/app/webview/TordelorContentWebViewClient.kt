/*
 * Page state is set to null when a page starts and filled in again once the page becomes visible.
 * When a page finishes loading, onPageFinished injects the intercept script and asks the page for
 * its current location, passing the answer to UrlValueCallback together with this client and the
 * view. A pending navigationParent on the NavigationTracker is taken and cleared on the next POST
 * request. Each link load becomes a ContentRequest for navigationHandler, and the WebView loads it
 * itself when no request can be built or the pipeline skips it.
 */
package app.webview

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.content.ContentRequest
import app.content.NavigationTracker
import app.content.pipeline.ContentRequestResult
import app.intercept.InterceptScript
import app.interceptor.ContentInterceptor
import app.renvitro.RenviTroCreator
import app.tordelor.data.RequestData
import app.logging.Logger
import app.util.nullIfBlank
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.util.logTag

/**
 * Publishes the URL and title of the displayed page through [pageData], reports the
 * pending intercepted POST value when a POST request is made, and hands link navigations
 * to the content pipeline.
 */
class TordelorContentWebViewClient(
    val javaScriptPostInterceptHelper: NavigationTracker,
    private val interceptorProvider: () -> ContentInterceptor,
    private val navigationHandler: (ContentRequest) -> ContentRequestResult,
    private val urlCallback: (String?) -> Unit
) : WebViewClient() {

    /**
     * Stays null from onPageStarted until the next reportPage, so collectors never see the
     * previous page's data while a new page loads.
     */
    private val mutablePageData = MutableStateFlow<PageData?>(null)

    val pageData : StateFlow<PageData?> = mutablePageData

    fun reportPage(view: WebView, url: String) {
        // Relative or opaque URLs such as mailto:x, and any URL that fails to parse, become null,
        // which keeps the url that PageData documents.
        val pageUrl = try {
            val uri = Uri.parse(url)
            if (uri.isAbsolute && uri.isHierarchical) {
                uri.toString()
            } else {
                null
            }
        } catch (ignored: Throwable) {
            null
        }
        mutablePageData.value = PageData(
            url = pageUrl,
            title = view.title.nullIfBlank(),
            webViewNavigation = WebViewNavigator(view)
        )
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        mutablePageData.value = null
    }

    override fun onPageFinished(view: WebView, url: String) {
        view.evaluateJavascript(InterceptScript.getScript(), null)
        view.evaluateJavascript("window.location.href", UrlValueCallback(this, view))
    }

    override fun onPageCommitVisible(view: WebView, url: String) {
        // Handle title and URL updates now that the page is visible.
        reportPage(view, url)
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        when (request.method?.uppercase(Locale.ENGLISH)) {
            "POST" -> {
                // Because the value is read and then cleared, each pending value reaches
                // urlCallback at most once, on the first POST that follows.
                this.javaScriptPostInterceptHelper.navigationParent
                    ?.let {
                        urlCallback(it)
                        this.javaScriptPostInterceptHelper.navigationParent = null
                    }
            }
        }
        // The request is never replaced here; the default response leaves loading to the WebView.
        return super.shouldInterceptRequest(view, request)

    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // A request for the URL already displayed returns false, so the WebView loads it itself
        // without going through the pipeline.
        if (view.url == request.url?.toString()) {
            return false
        }
        val content = RenviTroCreator.create(request.url.toString())
            ?.let { renviTro ->
                renviTro.getAbsoluteUrl()?.let {
                    ContentRequest(
                        renviTro = renviTro,
                        request = RequestData(it, request.method, request.requestHeaders),
                        interceptor = interceptorProvider()
                    )
                }
            }

        return content?.let {
            // Any result other than Skipped counts as handled, and returning true stops the
            // WebView from loading the URL; when no ContentRequest could be built, the method
            // returns false.
            val handled = navigationHandler(content) !is ContentRequestResult.Skipped
            Logger.v("Rendering URL in WebView: ${request.url}")
            handled
        } ?: false
    }

    companion object {
        init {
            logTag("TordelorContentWebViewClient")
        }
    }
}
