package app.snackbar

import com.google.android.material.snackbar.Snackbar

/** A message that TransientMessageHelper showed; WebViewViewModel holds it as its transientMessage. */
class SnackbarResult(private val snackbar: Snackbar) {
    fun dismiss() = snackbar.dismiss()
}
