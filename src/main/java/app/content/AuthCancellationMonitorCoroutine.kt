/*
 * Watches activity results and, when the login screen is cancelled, rebuilds the root tabs from
 * the session's URL. Invoking the outer class replaces any earlier watch job stored on the
 * initializer with a newly launched one. That job collects the initializer's activity results and
 * hands each one to a fresh check object, which may call back into the initializer to create and
 * dispatch tabs.
 */
package app.content

import android.app.Activity
import app.api.SessionState
import app.module.ActivityResult
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import welbemex.tordelor.activity.LoginActivity
import welbemex.tordelor.activity.TabLoginActivity

internal class AuthCancellationMonitorCoroutine(private val initializer: ContentInitializer) {
    suspend operator fun invoke(sessionState: SessionState) {
        // Cancelling first keeps a previous collector, built with an older session state, from
        // acting on later results.
        initializer.authCancelJob?.cancel(null)
        initializer.authCancelJob = initializer.coroutineScope.launch {
            AuthMonitorLoopCoroutine(initializer, sessionState).run()
        }
    }

    class AuthMonitorLoopCoroutine(private val initializer: ContentInitializer, private val sessionState: SessionState) {
        suspend fun run() {
            // collectLatest cancels a check that is still suspended when a newer result arrives,
            // so a slow dispatch can be cut short by the next result.
            initializer.activityResult.collectLatest { response ->
                AuthCancelCheckCoroutine(initializer, sessionState)(response)
            }
        }
    }

    class AuthCancelCheckCoroutine(private val initializer: ContentInitializer, private val sessionState: SessionState) {
        suspend operator fun invoke(response: ActivityResult?) {
            // The login screen was closed with RESULT_CANCELED
            if (response?.requestCode == TabLoginActivity.REQUEST_CODE && response?.resultCode == Activity.RESULT_CANCELED) {
                val intent = response?.data
                if (intent?.extras?.containsKey(LoginActivity.EXTRA_KEY) == true) {
                    // Reads the active pipeline's stack; an out-of-range activeIndex gives null,
                    // which makes atBottom false.
                    val stack = initializer.multi.state.value.run { pipelines.getOrNull(activeIndex) }?.state
                    var preServerCancel = false
                    val atBottom = stack?.depth?.value == 0
                    val loginInfo = sessionState.loginInfo
                    if (loginInfo != null && loginInfo.isPreServer33Cancel) {
                        preServerCancel = true
                    }
                    // Tabs are rebuilt only when the active stack is at depth 0 or the login info
                    // flags a pre-server cancel; any other cancel is ignored.
                    if (atBottom || preServerCancel) {
                        val info = sessionState.loginInfo
                        // The login info URL wins over the session URL; if RenviTroCreator.create
                        // returns null for it, createRootTabs gives an empty list.
                        val url = info?.url ?: sessionState.url
                        val rootTabs = initializer.createRootTabs(url)
                        initializer.dispatchRequests(rootTabs)
                    }
                }
            }
        }
    }
}
