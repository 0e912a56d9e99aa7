package app.config

import android.content.Context

/** App-wide settings read by static callers; [init] reads them from the application once at start. */
object AppConfig {
    private var applicationName: String? = null

    @JvmStatic
    fun init(context: Context) {
        applicationName = context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    /** The application's label, or null before [init]. */
    @JvmStatic
    fun getApplicationName(): String? = applicationName
}
