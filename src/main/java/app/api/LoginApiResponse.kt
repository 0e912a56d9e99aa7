/*
 * Turns a login or logout JSON reply into an immutable LoginApiResponse. parse first checks the
 * top-level command and then reads every value from the nested "response" object. Absent fields
 * become null or empty collections rather than failing. Three URL-like strings are percent-decoded
 * as UTF-8 before they are stored.
 */
package app.api

import app.tordelor.extensions.getBooleanField
import app.tordelor.extensions.getLongField
import app.tordelor.extensions.getTrimmedString
import app.tordelor.extensions.parseJsonNode
import app.tordelor.extensions.toStringMap
import java.net.URLDecoder

data class LoginApiResponse(
    val actionType: Int,
    val isSuccessful: Boolean,
    val userId: String?,
    val authority: String?,
    val userAttributes: Map<String, String>,
    val returnUrl: String?,
    val loginToken: String?,
    val loginOptions: Collection<String>,
    val logoutApiUrl: String?,
    val appLockTimeoutSeconds: Long?
) {

    private data class ActionTypeAndStatus(val actionType: Int, val status: Boolean)

    companion object {
        private const val LOGIN_TYPE = 1
        private const val LOGOUT_TYPE = 2

        fun parse(json: String): LoginApiResponse {
            val tree = json.parseJsonNode()
            // Throws UnexpectedCommandException unless the command is "logintoken" or
            // "logouttoken", so nothing below runs for other replies.
            UnexpectedCommandException.validator.checkCommand(tree, "logintoken", "logouttoken")
            val response = tree["response"]
            // The presence of a "login" key alone picks LOGIN_TYPE, and any other reply counts as
            // logout; a null flag from getBooleanField counts as unsuccessful.
            val (actionType, status) = response.run {
                if (has("login")) {
                    ActionTypeAndStatus(LOGIN_TYPE, getBooleanField("login") ?: false)
                } else {
                    ActionTypeAndStatus(LOGOUT_TYPE, getBooleanField("logout") ?: false)
                }
            }
            val userId = response.getTrimmedString("userId")
            val authority = response.getTrimmedString("authority")
            // Null attribute values are stored as empty strings, so callers never see null inside
            // the map.
            val userAttributes = response["userAttributes"]?.toStringMap()?.mapValues { it.value.orEmpty() } ?: emptyMap()
            // URLDecoder turns, for example, "a%2Fb+c" into "a/b c", so a literal plus sign must
            // arrive encoded as %2B.
            val returnUrl = response.getTrimmedString("returnURL")?.let { URLDecoder.decode(it, "utf-8") }
            val loginToken = response.getTrimmedString("loginTokenAPI")?.let { URLDecoder.decode(it, "utf-8") }
            val loginOptions = response.get("options")?.map { it.asText() } ?: emptyList()
            val logoutApiUrl = response.getTrimmedString("logoutTokenAPI")?.let { URLDecoder.decode(it, "utf-8") }
            // A zero or negative timeout becomes null, the same as an absent field.
            val appLockTimeoutSeconds = response.getLongField("appLockTimeout")?.takeIf { it > 0L }
            return LoginApiResponse(
                actionType,
                status,
                userId,
                authority,
                userAttributes,
                returnUrl,
                loginToken,
                loginOptions,
                logoutApiUrl,
                appLockTimeoutSeconds
            )
        }
    }
}
