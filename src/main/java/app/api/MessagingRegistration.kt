package app.api

/**
 * Holds the values of a messaging registration; any of them may be null, tokenExpires included.
 */
data class MessagingRegistration(
    val deviceId: String?,
    val passKey: String?,
    val messagingUrl: String?,
    val appId: String?,
    val targetType: String?,
    val token: String?,
    val tokenExpires: Long?
)
