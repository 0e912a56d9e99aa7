package welbemex.tordelor.activity

import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.urls.UrlPatterns

/**
 * The login screen: shows the site's login page ([LOGIN_URL_EXTRA], else the page in [EXTRA_KEY])
 * in a web view. Back closes it cancelled, with the page in [EXTRA_KEY]; a page that hands back
 * to the app's own login URL (kgo://login...) closes it with that URL as its result.
 */
open class LoginActivity : AppCompatActivity() {
    private val loginUrl get() = intent.getStringExtra(LOGIN_URL_EXTRA) ?: intent.getStringExtra(EXTRA_KEY)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if (!request.url.toString().startsWith(UrlPatterns.PLAIN_URL_NO_TABS)) return false
                setResult(RESULT_OK, Intent().setData(request.url))
                finish()
                return true
            }
        }
        setContentView(webView)
        loginUrl?.let(webView::loadUrl)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        setResult(RESULT_CANCELED, Intent().putExtra(EXTRA_KEY, loginUrl))
        super.onBackPressed()
    }

    companion object {
        const val LOGIN_URL_EXTRA = "login_url"
        /** The page that asked for login; ModuleActivity reads it back from a cancelled login. */
        const val EXTRA_KEY = "LoginActivity"
    }
}
