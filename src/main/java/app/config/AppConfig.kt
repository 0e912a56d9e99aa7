package app.config

import android.content.Context
import app.renvitro.RenviTroCreator

/** App-wide settings read by static callers; [init] reads them from the application once at start. */
object AppConfig {
    private var applicationName: String? = null
    private var userAgent: String? = null

    @JvmStatic
    fun init(context: Context) {
        applicationName = context.applicationInfo.loadLabel(context.packageManager).toString()
        val version = runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull()
        userAgent = "$applicationName/${version ?: "0"} (Android)"
    }

    /** The application's label, or null before [init]. */
    @JvmStatic
    fun getApplicationName(): String? = applicationName

    /** The app's name and version for the pages it loads itself, or null (the web view's own) before [init]. */
    @JvmStatic
    fun getUserAgent(): String? = userAgent

    /** The site's base URL, which relative links of the app's own HTML resolve against. */
    @JvmStatic
    fun getBaseUrl(): String? = RenviTroCreator.getBaseUrl?.invoke()
}
