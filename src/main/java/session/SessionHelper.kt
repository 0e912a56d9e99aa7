package session

/** The signed-in session's login token, when a login handed one over. */
object SessionHelper {
    @Volatile var token: String? = null
}
