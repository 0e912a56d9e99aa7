package app.applock

import android.content.DialogInterface

/** The "biometrics not configured" alert's negative button: leaves the lock for the signed-out app. */
internal class NegativeClickListener(private val appLockUi: AppLockUi) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        appLockUi.onSignOut()
    }
}
