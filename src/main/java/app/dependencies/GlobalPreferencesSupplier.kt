package app.dependencies

import android.content.Context
import android.content.SharedPreferences

/** The app's global preferences file. The application hands in its context at start. */
object GlobalPreferencesSupplier : () -> SharedPreferences {
    lateinit var context: Context

    override fun invoke(): SharedPreferences = context.getSharedPreferences("global_preferences", Context.MODE_PRIVATE)
}
