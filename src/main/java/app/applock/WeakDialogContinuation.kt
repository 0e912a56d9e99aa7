/*
 * Called once the cover dialog is shown: it keeps the dialog on appLockUi through a weak reference
 * and resumes the suspended caller with it. It must be invoked at most once, because resuming a
 * continuation twice throws.
 */
package app.applock

import app.dialog.ObscureScreenDialog
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class WeakDialogContinuation(
    private val appLockUi: AppLockUi,
    private val continuation: Continuation<ObscureScreenDialog>,
) : (ObscureScreenDialog) -> Unit {

    override fun invoke(dialog: ObscureScreenDialog) {
        appLockUi.dialogRef = WeakReference(dialog)
        continuation.resume(dialog)
    }
}
