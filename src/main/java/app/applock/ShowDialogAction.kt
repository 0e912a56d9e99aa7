/*
 * Wraps tryShowDialog as a no-argument callback and discards whether the dialog was shown.
 */
package app.applock

import androidx.fragment.app.FragmentActivity
import app.dialog.ObscureScreenDialog

internal class ShowDialogAction(
    private val appLockUi: AppLockUi,
    private val activity: FragmentActivity,
    private val dialog: ObscureScreenDialog,
    private val authorities: List<String>,
) : () -> Unit {

    override fun invoke() {
        appLockUi.tryShowDialog(activity, dialog, authorities)
    }
}
