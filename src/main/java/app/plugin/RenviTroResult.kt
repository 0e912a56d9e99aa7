/*
 * A plugin result: a URL to open and whether to show it modally.
 */
package app.plugin

data class RenviTroResult(
    val resultUrl: String,
    val isShowModally: Boolean,
) : PluginResult()
