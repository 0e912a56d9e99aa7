package app.menu.adapter

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import app.logging.Logger
import app.velriren.RenviTroApi

/** Opens what a menu link or a KGO URL names outside the content stack. */
object MenuAdapterNavigator {
    /** Opens the URL in a browser tab whose toolbar has [toolbarColor] (the browser's own colour when null). */
    @JvmStatic fun openExternalBrowser(activity: Activity, renviTro: RenviTroApi, toolbarColor: Int?) {
        val builder = CustomTabsIntent.Builder()
        toolbarColor?.let {
            builder.setDefaultColorSchemeParams(CustomTabColorSchemeParams.Builder().setToolbarColor(it).build())
        }
        try {
            builder.build().launchUrl(activity, Uri.parse(renviTro.getExternalUrl()))
        } catch (e: ActivityNotFoundException) {
            Logger.w(e, "No browser for ${renviTro.getExternalUrl()}")
        }
    }

    /** Opens a native app's URL; false when no app takes it. */
    @JvmStatic fun openNativeUrl(activity: Activity, renviTro: RenviTroApi): Boolean {
        val uri = renviTro.getExternalUri() ?: return false
        return try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
            true
        } catch (e: ActivityNotFoundException) {
            Logger.w(e, "No app for $uri")
            false
        }
    }

    @JvmStatic fun startActivityForResult(activity: Activity, intent: Intent, requestCode: Int) {
        activity.startActivityForResult(intent, requestCode)
    }
}
