package app.plugin

/** What a plugin hands back to the app once it is done. */
abstract class PluginResult
