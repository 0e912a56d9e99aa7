/*
 * Sends requests whose renviTro reports isIntent to NavBarActions.openIntentUrl and reports them
 * Dismissed. Only the application Context is used.
 */
package app.renvitro

import android.content.Context
import app.bottomnav.logRequest
import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult
import app.logging.Logger
import app.navbar.NavBarActions
import app.util.logTag

class IntentRenviTroContentRequestHandler(context: Context) : ContentRequestHandler {
    /**
     * The application Context is taken once, at construction. Even if an Activity is passed in,
     * this handler keeps no reference to it, and openIntentUrl always receives the application
     * Context.
     */
    private val applicationContext = context.applicationContext

    companion object {
        init {
            logTag("IntentRenviTroContentRequestHandler")
        }
    }

    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        val canHandle = contentRequest.renviTro.isIntent()
        Logger.d("canHandleContentRequest: $canHandle")
        return canHandle
    }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        logRequest(contentRequest)

        // Uses externalUrl, the URL as given, and returns Dismissed whatever openIntentUrl does.
        NavBarActions.openIntentUrl(applicationContext, contentRequest.renviTro.getExternalUrl())
        return ContentRequestResult.Dismissed
    }
}
