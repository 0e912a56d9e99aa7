/*
 * Handles the positive button in two steps. It first dismisses the obscuring dialog through
 * AppLockUi, then opens the system screen for enrolling a weak-class biometric.
 */
package app.applock

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.util.Log
import androidx.biometric.BiometricManager
import androidx.fragment.app.FragmentActivity

/** The "biometrics not configured" alert's positive button: opens the biometric enrolment. */
internal class PositiveClickListener(
    private val appLockUi: AppLockUi,
    private val activity: FragmentActivity,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Dismissing first means the lock screen is gone even when the enrolment screen can't
        // open.
        appLockUi.onSignOut()
        val intent = Intent(Settings.ACTION_BIOMETRIC_ENROLL)
            .putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, BiometricManager.Authenticators.BIOMETRIC_WEAK)
        // A device without an enrolment screen throws ActivityNotFoundException; it is only
        // logged, so the click doesn't crash the app.
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w("AppLock", "No biometric enrolment screen", e)
        }
    }
}
