package app.renvitro

import android.app.Activity
import android.content.Intent
import app.bottomnav.logRequest
import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult
import app.logging.Logger
import app.menu.adapter.MenuAdapterNavigator
import app.plugin.ActivityPlugin
import app.plugin.PluginLookup
import app.util.logTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PluginRenviTroContentRequestHandler(
    private val coroutineScope: CoroutineScope,
    private val getActivity: suspend () -> Activity
) : ContentRequestHandler {
    companion object {
        init {
            logTag("PluginRenviTroContentRequestHandler")
        }

        /** The request code that plugin activities are started with, and their results come back with. */
        const val PLUGIN_REQUEST_CODE = 45
    }

    /**
     * Only an ActivityPlugin counts. A plugin of another type found for the URL is not handled
     * here.
     */
    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        val canHandle = (PluginLookup.findPlugin(contentRequest.renviTro) as? ActivityPlugin) != null
        Logger.d("canHandleContentRequest: $canHandle")
        return canHandle
    }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        logRequest(contentRequest)

        // This assumes canHandleContentRequest returned true for the same request. If the lookup
        // now gives no ActivityPlugin, !! throws.
        val plugin = (PluginLookup.findPlugin(contentRequest.renviTro) as? ActivityPlugin)!!
        coroutineScope.launch {
            val activity = getActivity()

            val intent = Intent(activity, plugin.activityClass)
            plugin.extras?.let {
                intent.putExtras(it)
            }
            // The plugin extras are added first, so an "originalRenviTro" key among them is
            // overwritten by the request's original URL.
            intent.putExtra("originalRenviTro", contentRequest.renviTro.getOriginalUrl())
            // 45 is the request code the result is delivered with
            MenuAdapterNavigator.startActivityForResult(
                activity,
                intent,
                PLUGIN_REQUEST_CODE
            )
        }

        return ContentRequestResult.Dismissed
    }
}
