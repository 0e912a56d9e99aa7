/*
 * Keeps a loginShowing flag for the external login screen. Two collectors launched in the given
 * scope clear it: one on every login API response, and one when a TabLoginActivity result comes
 * back canceled.
 */
package externallogin

import android.app.Activity
import app.api.LoginApiResponse
import app.module.ActivityLifecycleMonitor
import app.module.ActivityResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import welbemex.tordelor.activity.TabLoginActivity

class ExternalLoginContentPresenter(
    val coroutineScope: CoroutineScope,
    val activityLifecycleMonitor: ActivityLifecycleMonitor,
    loginApiResponse: Flow<LoginApiResponse>,
    activityResult: Flow<ActivityResult>
) {
    /**
     * The external request handler sets this under synchronized(presenter); the collectors below
     * reset it.
     */
    var loginShowing = false
    init {
        loginApiResponse
            .onEach { loginShowing = false }
            .launchIn(coroutineScope)
        // The login activity was closed without completing the login
        activityResult
            .filter {
                // Only a cancel for TabLoginActivity.REQUEST_CODE clears the flag. RESULT_OK or
                // other request codes leave it set until a login API response arrives.
                it.requestCode == TabLoginActivity.REQUEST_CODE && it.resultCode == Activity.RESULT_CANCELED
            }
            .onEach { loginShowing = false }
            .launchIn(coroutineScope)
    }
}
