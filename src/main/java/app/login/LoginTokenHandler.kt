package app.login

import android.net.Uri
import app.api.ApiRequestRunner
import app.api.LoginApiResponse
import app.api.SessionState
import app.applock.AppLockRepository
import app.logging.Logger
import app.util.CommonUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import session.SessionHelper

/**
 * The site's login token replies. A login result URL (kgo://login?...) hands its parameters to the
 * site's tordelor/logintoken.json; a successful reply signs the session in (a logout reply, out):
 * [SessionHelper]'s token, the session's user, and its authority's app lock (set with the reply's
 * timeout, else removed). Every reply goes on to [responses]. [logout] signs out through the logout
 * token URL of the last login.
 */
class LoginTokenHandler(
    private val siteUrl: String,
    private val sessionState: MutableStateFlow<SessionState>,
    private val appLockRepository: AppLockRepository,
    private val apiRequestRunner: ApiRequestRunner = ApiRequestRunner(),
) {
    private val mutableResponses = MutableSharedFlow<LoginApiResponse>(extraBufferCapacity = 8)
    val responses = mutableResponses.asSharedFlow()

    private var logoutUrl: String? = null

    suspend fun handleLoginUrl(loginUrl: Uri) =
        handle(siteUrl.removeSuffix("/") + "/tordelor/logintoken.json" + loginUrl.encodedQuery?.let { "?$it" }.orEmpty())

    suspend fun logout() {
        logoutUrl?.let { handle(it) }
    }

    private suspend fun handle(url: String) {
        val response = try {
            LoginApiResponse.parse(apiRequestRunner.run(url))
        } catch (e: Exception) {
            Logger.warn("login token failed: $e")
            return
        }
        if (response.isSuccessful) {
            val login = CommonUtils.isLoginResponse(response)
            SessionHelper.token = response.loginToken.takeIf { login }
            logoutUrl = response.logoutApiUrl.takeIf { login }
            sessionState.value = sessionState.value.copy(userId = response.userId.takeIf { login })
            val timeout = response.appLockTimeoutSeconds
            response.authority?.let { authority ->
                if (login && timeout != null) appLockRepository.setAuthorityTimeout(authority, timeout)
                else appLockRepository.removeAuthority(authority)
            }
        }
        mutableResponses.emit(response)
    }
}
