/*
 * A no-argument callback that launches a SignOutCoroutine in appLockUi's scope and returns without
 * waiting for it.
 */
package app.applock

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.launch

internal class SignOutAction(
    private val appLockUi: AppLockUi,
    private val activity: FragmentActivity,
    private val authorities: List<String>,
) : () -> Unit {

    override fun invoke() {
        appLockUi.scope.launch { SignOutCoroutine(appLockUi, activity, authorities).run() }
    }
}
