package app.navbar

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.logging.Logger
import java.net.URISyntaxException

/** Opens the URLs that leave the app from the navigation: contact links and intent: URLs. */
object NavBarActions {
    /** tel: opens the dialer, mailto: and sms: a new message, anything else its viewer. */
    @JvmStatic fun openContactUrl(context: Context, url: String?) {
        val uri = Uri.parse(url ?: return)
        val action = when (uri.scheme) {
            "tel" -> Intent.ACTION_DIAL
            "mailto", "sms", "smsto" -> Intent.ACTION_SENDTO
            else -> Intent.ACTION_VIEW
        }
        start(context, Intent(action, uri))
    }

    /** Starts the intent that an intent: URL describes, as a browser would: browsable, no set component. */
    @JvmStatic fun openIntentUrl(context: Context, url: String?) {
        val intent = try {
            Intent.parseUri(url ?: return, Intent.URI_INTENT_SCHEME)
        } catch (e: URISyntaxException) {
            Logger.w(e, "Bad intent URL $url")
            return
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        start(context, intent)
    }

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.w(e, "No activity for ${intent.data ?: intent}")
        }
    }
}
