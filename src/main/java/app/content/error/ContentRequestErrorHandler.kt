package app.content.error

import android.content.Context
import android.widget.Toast
import app.logging.Logger
import edu.tarleton.m.R

/** Tells the user that a page could not be loaded. */
class ContentRequestErrorHandler {
    fun onError(context: Context, url: String?, description: CharSequence?) {
        Logger.warn("Could not load $url: $description")
        Toast.makeText(context, R.string.content_error, Toast.LENGTH_LONG).show()
    }
}
