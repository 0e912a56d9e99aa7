package app.login

/** How a callback login ended: with its code, or cancelled with a reason. */
sealed class LoginResult {
    data class Success(val code: String) : LoginResult()
    data class Cancelled(val reason: String) : LoginResult()
}
