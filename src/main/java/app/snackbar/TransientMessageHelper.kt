/*
 * Shows a Snackbar on the activity's content view, built from a Config that sets the message, the
 * length, an optional progress spinner and an optional action button. show first gets the activity
 * through the suspending provider, then switches to the main dispatcher to make, configure and
 * show the Snackbar, and returns it wrapped in a SnackbarResult.
 */
package app.snackbar

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.logging.Logger
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import edu.tarleton.m.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * When duration is non-null, it replaces the length taken from Config for every Snackbar this
 * helper shows.
 */
class TransientMessageHelper(
    private val activityProvider: suspend () -> AppCompatActivity,
    private val duration: Int?
) {

    private fun configureSnackbar(snackbar: Snackbar, config: Config) {
        if (config.isProgress) {
            // The spinner goes at index 0 of the message text's parent, so it appears before the
            // message; if that parent is missing or is not a ViewGroup, no spinner is added.
            val contentLayout = snackbar.view.findViewById<View>(R.id.snackbar_text)?.parent
            if (contentLayout is ViewGroup) {
                val progress =
                    LayoutInflater.from(snackbar.context).inflate(R.layout.snackbar_progress_spinner, contentLayout, false)
                // The spinner animates only if its drawable is an AnimationDrawable; otherwise it
                // stays still.
                val spinner: AnimationDrawable? = progress.findViewById<ImageView>(R.id.progress_spinner)?.drawable as? AnimationDrawable
                spinner?.start()
                contentLayout.addView(progress, 0)
            }
        }
        config.action?.let { action ->
            snackbar.setAction(action.message) {
                action.execute()
            }
        }
    }

    suspend fun show(config: Config): SnackbarResult {
        val activity = this.activityProvider()
        // Because Length is sealed, this when is exhaustive, so any new Length subclass must be
        // mapped here.
        val length = when (config.length) {
            IndefiniteLength -> Snackbar.LENGTH_INDEFINITE
            ShortLength -> Snackbar.LENGTH_SHORT
        }
        return withContext(Dispatchers.Main) {
            // A null message is shown as an empty string.
            val snackbar: Snackbar = Snackbar.make(activity.findViewById<View>(android.R.id.content)!!, config.message ?: "", length)
            try {
                // Failures while showing are logged instead of crashing.
                this@TransientMessageHelper.duration?.let { snackbar.setDuration(it) }
                configureSnackbar(snackbar, config)
                snackbar.show()
            } catch (e: IllegalArgumentException) {
                Logger.w(e, "Unable to show transient message")
            }
            // The SnackbarResult is returned even when showing threw, wrapping the Snackbar that
            // was made.
            SnackbarResult(snackbar)
        }
    }

    data class Action(
        val message: String?,
        val execute: () -> Unit
    )

    sealed class Length
    object IndefiniteLength : Length()
    object ShortLength : Length()
    data class Config(
        val message: String? = null,
        val isProgress: Boolean = false,
        val length: Length = IndefiniteLength,
        val action: Action? = null
    )
}
