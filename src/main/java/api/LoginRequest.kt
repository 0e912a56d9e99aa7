package api

import android.content.Intent
import android.net.Uri
import app.api.ApiRequestRunner
import app.api.LoginApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The login API call: the site's logintoken API, asked with the parameters of the login URL that
 * the login screen handed back; its listener gets the page to load after login (the reply's
 * returnURL) and whether the login succeeded.
 */
object LoginRequest {
    interface Listener {
        fun onLoginApiReturn(url: String?, success: Boolean)
    }

    /** A login result without a login URL asks nothing. */
    @JvmStatic fun run(listener: Listener, scope: CoroutineScope, result: Intent?) {
        val loginUrl = result?.data ?: return
        val apiUrl = Uri.parse(HelloRequest.getSiteUrl().removeSuffix("/") + "/tordelor/logintoken.json").buildUpon()
            .encodedQuery(loginUrl.encodedQuery).build().toString()
        scope.launch {
            val reply = runCatching { LoginApiResponse.parse(ApiRequestRunner().run(apiUrl)) }.getOrNull()
            listener.onLoginApiReturn(reply?.returnUrl, reply?.isSuccessful ?: false)
        }
    }
}
