package app.api

/** The signed-in session: the site [url], while a login runs where it started, and the signed-in [userId]. */
data class SessionState(val url: String?, val loginInfo: LoginInfo?, val userId: String? = null) {
    /** [url] is the page that asked for login; [isPreServer33Cancel] marks a cancel from a server older than 3.3. */
    data class LoginInfo(val url: String?, val isPreServer33Cancel: Boolean)
}
