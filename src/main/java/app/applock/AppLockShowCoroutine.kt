/*
 * Covers the activity with an obscuring dialog, then asks for authentication if the app is still
 * locked. run suspends until the dialog is shown, or reuses one already showing, then waits half a
 * second. If the lock was lifted during that wait, it dismisses the cover. Otherwise it passes the
 * dialog to tryShowDialog, and when that returns false it signs the authorities out and launches
 * the no-biometric alert on the main dispatcher.
 */
package app.applock

import androidx.fragment.app.FragmentActivity
import app.dialog.DialogShownListener
import app.dialog.ObscureScreenDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

internal class AppLockShowCoroutine(
    private val appLockUi: AppLockUi,
    private val activity: FragmentActivity,
    private val authorities: List<String>,
) {

    suspend fun run() {
        val dialog = suspendCoroutine<ObscureScreenDialog> { continuation ->
            val listener = WeakDialogContinuation(appLockUi, continuation)
            // Locking on the companion makes concurrent runs find the same tagged fragment instead
            // of each adding a new one.
            synchronized(ObscureScreenDialog.Companion) {
                val existing = activity.supportFragmentManager.fragments
                    .firstOrNull { it.tag == "obscure_screen_dialog" } as? ObscureScreenDialog
                val dialog = existing ?: ObscureScreenDialog()
                if (dialog.isShowing().not()) {
                    dialog.listener = DialogShownListener(listener, dialog)
                    dialog.show(activity.supportFragmentManager, "obscure_screen_dialog")
                } else {
                    // When the dialog is already visible, the continuation is resumed at once with
                    // it.
                    listener(dialog)
                }
            }
        }

        delay(500L)

        if (appLockUi.repository.currentAppLockResult.isLocked.not()) {
            dialog.dismissSafely()
            return
        }

        val shown = appLockUi.tryShowDialog(activity, dialog, authorities)
        if (shown.not()) {
            appLockUi.signOutAsync(authorities)
            synchronized(appLockUi) {
                appLockUi.scope.launch(Dispatchers.Main) {
                    NoBiometricDialogCoroutine(activity, appLockUi).run()
                }
            }
        }
    }
}
