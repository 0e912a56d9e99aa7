package app.navbar

import android.content.Context

/** Opens a webcal: URL in the calendar app, which views that scheme. */
object CalendarLauncher {
    fun open(context: Context, url: String?) = ExternalUrlLauncher.open(context, url)
}
