/*
 * Signs the authorities out, then calls onSignOut, which runs only after signOutAsync returns.
 */
package app.applock

import androidx.fragment.app.FragmentActivity

internal class SignOutCoroutine(
    private val appLockUi: AppLockUi,
    private val activity: FragmentActivity,
    private val authorities: List<String>,
) {

    suspend fun run() {
        appLockUi.signOutAsync(authorities)
        appLockUi.onSignOut()
    }
}
