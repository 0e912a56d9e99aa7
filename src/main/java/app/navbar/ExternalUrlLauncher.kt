/*
 * Starts another app's viewer for a URL. A null URL does nothing, and a URL that no app views is
 * logged, not thrown.
 */
package app.navbar

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.logging.Logger

/** Opens a URL in whichever other app views it. */
object ExternalUrlLauncher {
    fun open(context: Context, url: String?) {
        if (url == null) return
        // NEW_TASK is needed when context is not an Activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.w(e, "No app opens $url")
        }
    }
}
