package app.webview

/** Back, forward and reload for the page shown, and whether each is available. */
interface WebViewNavigation {
    fun isEnabled(): Boolean
    fun goBack()
    fun goForward()
    fun reload()
    fun canGoBack(): Boolean
    fun canGoForward(): Boolean
}

/** The navigation when no page is shown: nothing is available and every action does nothing. */
object NoPageNavigation : WebViewNavigation {
    override fun isEnabled() = false
    override fun goBack() {}
    override fun goForward() {}
    override fun reload() {}
    override fun canGoBack() = false
    override fun canGoForward() = false
}
