package app.applock

import androidx.fragment.app.FragmentActivity
import app.biometric.BiometricAuthenticator
import app.dialog.ObscureScreenDialog
import edu.tarleton.m.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * The screen side of the app lock: the biometric prompt over the obscuring dialog, and signing the
 * locked authorities out when no biometric can be used.
 */
class AppLockUi(
    val repository: AppLockRepository,
    val scope: CoroutineScope,
    /** Signs the session out at the site. */
    private val signOut: suspend () -> Unit = {},
) {
    var dialogRef: WeakReference<ObscureScreenDialog>? = null

    /** Shows the biometric prompt; false, with nothing shown, when the device has no usable biometric. */
    fun tryShowDialog(activity: FragmentActivity, dialog: ObscureScreenDialog, authorities: List<String>): Boolean {
        if (!BiometricAuthenticator(activity).canAuthenticate()) return false
        showAuthDialog(activity, dialog, authorities)
        return true
    }

    fun showAuthDialog(activity: FragmentActivity, dialog: ObscureScreenDialog, authorities: List<String>) {
        BiometricAuthenticator(activity).authenticate(
            activity.getString(R.string.biometric_challenge_authentication_title_format, activity.getString(R.string.app_name)),
            activity.getString(R.string.biometric_challenge_authentication_negative_button),
            BiometricResultHandler(this, activity, dialog, authorities),
        )
    }

    /** Drops the authorities' locks, so that the app is no longer locked for them, and signs the session out. */
    fun signOutAsync(authorities: List<String>) {
        authorities.forEach(repository::removeAuthority)
        repository.refreshState()
        scope.launch { signOut() }
    }

    /** After sign-out the obscuring dialog goes, and the app shows its signed-out state. */
    fun onSignOut() {
        dialogRef?.get()?.dismissSafely()
    }

    /** The positive button opens the biometric enrolment, which Android has from API 30 on. */
    fun shouldShowPositiveButton(): Boolean = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R
}
