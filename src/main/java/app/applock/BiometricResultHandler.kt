package app.applock

import androidx.fragment.app.FragmentActivity
import app.biometric.BiometricAuthenticator
import app.biometric.isFailure
import app.dialog.ObscureScreenDialog
import kotlinx.coroutines.launch

internal class BiometricResultHandler(
    private val appLockUi: AppLockUi,
    private val activity: FragmentActivity,
    private val dialog: ObscureScreenDialog,
    private val authorities: List<String>,
) : (BiometricAuthenticator.Result) -> Unit {

    // Error codes: 7 = lockout, 4 = no space, 5 = canceled
    override fun invoke(result: BiometricAuthenticator.Result) {
        // Branches are tried in order. Success clears the lock, and a failure shows the prompt
        // again only while the dialog is visible.
        when {
            result is BiometricAuthenticator.Result.Success -> appLockUi.repository.clear().also { dialog.dismissSafely() }
            result.isFailure -> if (dialog.isDialogVisible()) appLockUi.showAuthDialog(activity, dialog, authorities)
            ((result as? BiometricAuthenticator.Result.Error)?.errorCode ?: 0) == 7 ->
                appLockUi.showAuthDialog(activity, dialog, authorities)
            ((result as? BiometricAuthenticator.Result.Error)?.errorCode ?: 0) == 4 ->
                appLockUi.showAuthDialog(activity, dialog, authorities)
            ((result as? BiometricAuthenticator.Result.Error)?.errorCode ?: 0) == 5 -> appLockUi.scope.launch {
                SignOutCoroutine(appLockUi, activity, authorities).run()
            }
        }
    }
}
