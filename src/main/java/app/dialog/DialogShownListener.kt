package app.dialog

import android.content.DialogInterface

/** Hands the fragment, not the shown Dialog, to the listener once its dialog shows. */
class DialogShownListener(
    private val listener: (ObscureScreenDialog) -> Unit,
    private val dialog: ObscureScreenDialog,
) : DialogInterface.OnShowListener {
    override fun onShow(shown: DialogInterface) = listener(dialog)
}
