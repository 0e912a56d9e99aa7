/*
 * Turns a biometric result into the next lock-screen step. Success clears the lock state and
 * dismisses the cover. A failure re-prompts only while the cover is visible, lockout and no-space
 * errors re-prompt, and cancellation signs out. Branches are checked in order, so a result for
 * which isFailure is true never reaches the error-code checks, and any other result does nothing.
 */
package app.applock

import androidx.biometric.BiometricPrompt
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

    override fun invoke(result: BiometricAuthenticator.Result) {
        when {
            result is BiometricAuthenticator.Result.Success -> appLockUi.repository.clear().also { dialog.dismissSafely() }
            result.isFailure -> if (dialog.isDialogVisible()) appLockUi.showAuthDialog(activity, dialog, authorities)
            ((result as? BiometricAuthenticator.Result.Error)?.errorCode ?: 0) == BiometricPrompt.ERROR_LOCKOUT ->
                appLockUi.showAuthDialog(activity, dialog, authorities)
            ((result as? BiometricAuthenticator.Result.Error)?.errorCode ?: 0) == BiometricPrompt.ERROR_NO_SPACE ->
                appLockUi.showAuthDialog(activity, dialog, authorities)
            ((result as? BiometricAuthenticator.Result.Error)?.errorCode ?: 0) == BiometricPrompt.ERROR_CANCELED -> appLockUi.scope.launch {
                SignOutCoroutine(appLockUi, activity, authorities).run()
            }
        }
    }
}
