package app.applock

/**
 * The app lock's state: which authorities lock the app, with their timeouts, kept across restarts.
 */
interface AppLockRepository {
    val currentAppLockResult: AppLockResult

    fun getLongestTimeout(): Long?

    fun setAuthorityTimeout(authority: String, timeout: Long)

    fun refreshState()

    fun removeAuthority(authority: String)

    fun clear()

    /** Locked while at least one authority holds a lock; equal results compare equal. */
    data class AppLockResult(
        val isLocked: Boolean = false,
        val authorities: List<String> = emptyList(),
    )
}
