package app.tordelor.data

import android.content.SharedPreferences
import android.os.Bundle
import androidx.core.content.edit
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class LaunchUrlStore(
    bundle: Bundle,
    private val preferences: SharedPreferences
) {
    /**
     * A missing "TordelorURL" entry yields an empty string, never null.
     */
    val baseUrl = bundle.getString("TordelorURL")?.trim().orEmpty()

    private val lazyStartupEvent: Lazy<LaunchUrlEvent> = lazy {
        // Both arguments are resolved separately but read the same preferences, so they match.
        LaunchUrlEvent(
            resolveLaunchUrl(),
            resolveLaunchUrl()
        )
    }
    /**
     * Replay 1 lets late collectors receive the startup event; the unbounded buffer keeps tryEmit
     * from failing.
     */
    val launchUrlSink = MutableSharedFlow<LaunchUrlEvent>(1, Int.MAX_VALUE)

    /**
     * Returns the bundled URL unless it matches the last persisted launch URL,
     * in which case a stored "TordelorURL" preference takes precedence.
     */
    fun resolveLaunchUrl(): String {
        var potentiallyReplacedUrl: String? = baseUrl

        val persistedLaunchUrl = preferences.getString("launch_url", null)?.trim()
        // The bundle URL equals the one stored last launch, so a stored "TordelorURL" preference may
        // replace it.
        if (potentiallyReplacedUrl == persistedLaunchUrl) {
            potentiallyReplacedUrl = null
        }

        if (potentiallyReplacedUrl == null) {
            val storedUrl = preferences.getString("TordelorURL", null)?.trim()
            if (storedUrl != null) {
                potentiallyReplacedUrl = storedUrl
            }
        }

        // Falls back to the bundle URL when no "TordelorURL" preference exists.
        return potentiallyReplacedUrl ?: baseUrl
    }

    val launchUrlFlow: SharedFlow<LaunchUrlEvent> = launchUrlSink.asSharedFlow()

    init {
        // Must resolve before "launch_url" is overwritten below, or the comparison would always
        // match.
        launchUrlSink.tryEmit(lazyStartupEvent.value)

        // edit without commit=true writes asynchronously via apply.
        preferences.edit {
            putString("launch_url", baseUrl)
        }
    }
}
