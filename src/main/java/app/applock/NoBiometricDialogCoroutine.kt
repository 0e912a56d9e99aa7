/*
 * Shows a non-cancellable alert that always has a negative button and has a positive button only
 * when shouldShowPositiveButton returns true. run does not suspend, and its caller launches it on
 * the main dispatcher.
 */
package app.applock

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import edu.tarleton.m.R

internal class NoBiometricDialogCoroutine(
    private val activity: FragmentActivity,
    private val appLockUi: AppLockUi,
) {

    fun run() {
        val builder = AlertDialog.Builder(activity)
            .setMessage(R.string.biometric_not_configured_message)
            .setTitle(R.string.biometric_not_configured_title)
            .setCancelable(false)
            .setNegativeButton(R.string.biometric_not_configured_negative_button, NegativeClickListener(appLockUi))
        if (appLockUi.shouldShowPositiveButton()) {
            builder.setPositiveButton(
                R.string.biometric_not_configured_positive_button,
                PositiveClickListener(appLockUi, activity)
            )
        }
        builder.show()
    }
}
