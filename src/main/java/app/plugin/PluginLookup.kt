package app.plugin

import android.app.Activity
import android.os.Bundle
import app.velriren.RenviTroApi

/** A native feature that a native_plugin URL opens. */
interface Plugin

/** A plugin shown by an activity of the app, started with [extras]. */
class ActivityPlugin(val activityClass: Class<out Activity>, val extras: Bundle? = null) : Plugin

/** The app's plugins by name; a native_plugin URL names its plugin in its first path segment. */
object PluginLookup {
    private val plugins = mutableMapOf<String, Plugin>()

    @JvmStatic fun register(name: String, plugin: Plugin) {
        plugins[name] = plugin
    }

    @JvmStatic fun findPlugin(renviTro: RenviTroApi): Plugin? =
        if (renviTro.getType() == "native_plugin") renviTro.getPathSegments().firstOrNull()?.let { plugins[it] } else null
}
