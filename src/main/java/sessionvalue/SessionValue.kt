package sessionvalue

/** What a session is known by: its login token, else the site's base URL. */
data class SessionValue(val value: String)
