/*
 * Handles http and https requests whose renviTro reports a native plugin. Each request is rebuilt
 * around that plugin and handed to a PluginRenviTroContentRequestHandler, which is created on the
 * first handled request and reused afterwards.
 */
package app.urlscheme

import android.app.Activity
import app.bottomnav.logRequest
import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult
import app.renvitro.PluginRenviTroContentRequestHandler
import app.logging.Logger
import app.renvitro.RenviTroCreator
import kotlinx.coroutines.CoroutineScope
import app.util.logTag

class PluginHttpUrlSchemeContentRequestHandler(
    val coroutineScope: CoroutineScope,
    val getActivity: suspend () -> Activity) : ContentRequestHandler {
    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        val canHandle = matchesScheme(contentRequest, "http", "https") && contentRequest.renviTro.hasNativePlugin()
        Logger.d("canHandleContentRequest: $canHandle")
        return canHandle
    }

    /**
     * Built lazily from the constructor's scope and activity supplier, so a handler that never
     * handles a request never creates the inner handler.
     */
    val lazyHandler = lazy {
        PluginRenviTroContentRequestHandler(coroutineScope, getActivity)
    }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        logRequest(contentRequest)
        // The request is rebuilt around nativePlugin. The !! throws if RenviTroCreator returns null.
        val renviTro = RenviTroCreator.create(contentRequest.renviTro.getNativePlugin())
        val newContentRequest = contentRequest.copy(renviTro = renviTro!!)

        val handler = lazyHandler.value
        // The inner handler checks and handles the rebuilt request, not the original. If it
        // refuses, NotHandled carries the original request with a null reason.
        return if (handler.canHandleContentRequest(newContentRequest))
            handler.handleContentRequest(newContentRequest)
        else
            ContentRequestResult.NotHandled(contentRequest, null)
    }

    companion object {
        // Runs once when the class is loaded
        init {
            logTag("PluginHttpUrlSchemeContentRequestHandler")
        }
    }
}
