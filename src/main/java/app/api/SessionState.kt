package app.api

/** The signed-in session: the site [url] and, while a login runs, where it started. */
data class SessionState(val url: String?, val loginInfo: LoginInfo?) {
    /** [url] is the page that asked for login; [isPreServer33Cancel] marks a cancel from a server older than 3.3. */
    data class LoginInfo(val url: String?, val isPreServer33Cancel: Boolean)
}
