/*
 * Handles content requests whose ACTION parameter is CALLBACK. It builds a login URL and runs
 * performLogin on it in coroutineScope without blocking. The code that performLogin yields goes to
 * loginParamsHandler.onCode, a cancel is only logged, and the request is answered as Dismissed at
 * once.
 */
package externallogin

import android.content.Context
import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult
import app.logging.Logger
import app.login.LoginParamsHandler
import app.login.LoginResult
import app.navbar.NavBarHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A URL whose login action is [NavBarHelper.CALLBACK] runs [performLogin] on its login URL; the
 * code it hands back goes to [loginParamsHandler].
 */
class CallbackLoginRequestHandler(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val coroutineScope: CoroutineScope,
    private val loginParamsHandler: LoginParamsHandler,
    private val performLogin: suspend (url: String, onCode: (String) -> Unit, onCancel: (String) -> Unit) -> LoginResult
) : ContentRequestHandler {
    /**
     * Only the first ACTION parameter is compared.
     */
    override fun canHandleContentRequest(contentRequest: ContentRequest) =
        contentRequest.renviTro.getFirstParameter(NavBarHelper.ACTION) == NavBarHelper.CALLBACK

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        val url = NavBarHelper.createLoginUrl(null, contentRequest.renviTro, null)
            ?: return ContentRequestResult.NotHandled(contentRequest, "No login URL")
        // handleContentRequest returns before the login finishes, so its outcome arrives only
        // through the callbacks, after Dismissed has been returned.
        coroutineScope.launch {
            val result = performLogin(url, loginParamsHandler::onCode) { Logger.d("callback login cancelled: $it") }
            Logger.d("callback login: $result")
        }
        return ContentRequestResult.Dismissed
    }
}
