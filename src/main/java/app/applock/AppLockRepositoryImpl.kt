/*
 * Stores a set of authority strings and a timeout for each in shared preferences, and derives a
 * lock state from that set. setAuthorityTimeout and removeAuthority only write preferences.
 * currentAppLockResult changes only when refreshState rebuilds it from preferences or clear resets
 * it, so callers must call refreshState after edits to see them.
 */
package app.applock

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.databinding.BaseObservable
import app.dependencies.GlobalPreferencesSupplier
import app.navigation.ObservableProperty

class AppLockRepositoryImpl : AppLockRepository, BaseObservable() {
    private val prefsProvider: () -> SharedPreferences = GlobalPreferencesSupplier

    @get:Synchronized
    @set:Synchronized
    override var currentAppLockResult: AppLockRepository.AppLockResult by ObservableProperty(4, buildResult(), null)
        private set

    /**
     * Stored timeouts are in seconds. Zero or missing entries are dropped, and the largest
     * remaining value is returned in milliseconds: stored 30 and 120 give 120000. Returns null
     * when no timeout is positive.
     */
    override fun getLongestTimeout(): Long? {
        return getAuthorities()
            .mapNotNull { authority ->
                prefsProvider().getLong(authority.timeoutKey, 0L)
                    .takeIf { it > 0L }
            }.maxOrNull()?.times(1000L)
    }

    override fun setAuthorityTimeout(authority: String, timeout: Long) {
        prefsProvider().edit {
            putLong(authority.timeoutKey, timeout)
            // getAuthorities returns a new mutable copy, so adding to it leaves the preferences'
            // own set untouched, and adding an existing authority changes nothing.
            putStringSet("app-lock-kgoAuthorities", getAuthorities().apply { add(authority) })
        }
    }

    override fun refreshState() {
        currentAppLockResult = buildResult()
    }

    override fun removeAuthority(authority: String) {
        prefsProvider().edit {
            remove(authority.timeoutKey)
            putStringSet("app-lock-kgoAuthorities", getAuthorities().apply { remove(authority) })
        }
    }

    /**
     * Replaces the state with a default-constructed result without touching preferences, so a
     * later refreshState restores the stored lock.
     */
    override fun clear() = synchronized(this) {
        currentAppLockResult = AppLockRepository.AppLockResult()
    }

    private fun buildResult(): AppLockRepository.AppLockResult {
        val authorities = getAuthorities()
        // The app is locked whenever at least one authority is stored, and the list uses natural
        // string order.
        return AppLockRepository.AppLockResult(authorities.isNotEmpty(), authorities.sorted().toList())
    }

    private fun getAuthorities(): MutableSet<String> {
        return prefsProvider().getStringSet("app-lock-kgoAuthorities", null)?.toMutableSet() ?: mutableSetOf()
    }

    private val String.timeoutKey: String
        get() = "app-lock-timeout-%s".format(this)
}
