package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** A full-screen opaque dialog that hides the app's content while the app is locked. */
class ObscureScreenDialog : DialogFragment() {
    /** Told once, when the dialog first shows. */
    var listener: DialogShownListener? = null

    init {
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setOnShowListener { shown -> listener?.also { listener = null }?.onShow(shown) }
        }

    /** True once shown, also while the window is hidden with a stopped activity. */
    fun isShowing(): Boolean = isAdded

    fun isDialogVisible(): Boolean = dialog?.isShowing == true

    fun dismissSafely() {
        if (isAdded) dismissAllowingStateLoss()
    }

    companion object
}
