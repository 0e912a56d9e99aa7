/*
 * Implements WebViewNavigation over a weakly held WebView. Navigation calls post their action to
 * the view's message queue, and once the view has been collected every call does nothing or
 * returns false.
 */
package app.webview

import android.webkit.WebView
import java.lang.ref.WeakReference

class WebViewNavigator(webView: WebView) : WebViewNavigation {

    private val webViewRef = WeakReference<WebView?>(webView)

    fun getWebView(): WebView? = webViewRef.get()

    /**
     * post queues the block on the view's UI thread, so these methods can be called from any
     * thread.
     */
    fun WebView.runOnUiThread(block: (WebView) -> Unit) {
        post { block(this) }
    }

    private val enabled = true

    /**
     * Always returns true.
     */
    override fun isEnabled() = enabled

    override fun goBack() {
        getWebView()?.runOnUiThread(GoBackAction)
    }

    override fun goForward() {
        getWebView()?.runOnUiThread(GoForwardAction)
    }

    override fun reload() {
        getWebView()?.runOnUiThread(ReloadAction)
    }

    override fun canGoBack() = getWebView()?.canGoBack() ?: false

    override fun canGoForward() = getWebView()?.canGoForward() ?: false

    private object GoBackAction : (WebView) -> Unit {
        override fun invoke(webView: WebView) {
            webView.goBack()
        }
    }

    private object GoForwardAction : (WebView) -> Unit {
        override fun invoke(webView: WebView) {
            webView.goForward()
        }
    }

    private object ReloadAction : (WebView) -> Unit {
        override fun invoke(webView: WebView) {
            // The cache is cleared, disk files included, before reloading, so the page is fetched
            // again.
            webView.clearCache(true)
            webView.reload()
        }
    }
}
