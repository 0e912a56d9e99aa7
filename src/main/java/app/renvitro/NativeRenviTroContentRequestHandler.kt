/*
 * Opens native-app renviTro requests through MenuAdapterNavigator.openNativeUrl. Unlike the
 * browser and plugin handlers, it works synchronously, using a nullable Activity getter that the
 * factory backs with the monitor's currentActivity. This lets it report failure: a missing
 * Activity gives NotHandled with "Unable to get Activity", and a false from openNativeUrl gives
 * NotHandled with "Unable to open native URL".
 */
package app.renvitro

import android.app.Activity
import app.bottomnav.logRequest
import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult
import app.logging.Logger
import app.menu.adapter.MenuAdapterNavigator
import app.util.logTag

class NativeRenviTroContentRequestHandler(
    private val nativeActivity: () -> Activity?
) : ContentRequestHandler {
    companion object {
        init {
            logTag("NativeRenviTroContentRequestHandler")
        }
    }

    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        val canHandle = contentRequest.renviTro.isNativeApp()
        Logger.d("canHandleContentRequest: $canHandle")
        return canHandle
    }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        logRequest(contentRequest)

        // The early return means openNativeUrl is never called without an Activity.
        val activity = nativeActivity()
            ?: return ContentRequestResult.NotHandled(contentRequest, "Unable to get Activity")
        return if (MenuAdapterNavigator.openNativeUrl(activity, contentRequest.renviTro)) {
            ContentRequestResult.Dismissed
        }
        else {
            ContentRequestResult.NotHandled(contentRequest, "Unable to open native URL")
        }
    }
}
