/*
 * Passes contact-type renviTro requests to NavBarActions.openContactUrl, together with the Context
 * given at construction. The call runs synchronously inside handleContentRequest, and the request
 * is reported Dismissed whatever the open does.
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

/**
 * The Context is kept exactly as passed. This differs from the intent handler, which keeps only
 * the application Context.
 */
class ContactRenviTroContentRequestHandler(
    private val context: Context
) : ContentRequestHandler {
    companion object {
        init {
            logTag("ContactRenviTroContentRequestHandler")
        }
    }

    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        val canHandle = contentRequest.renviTro.isContactType()
        Logger.d("canHandleContentRequest: $canHandle")
        return canHandle
    }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        logRequest(contentRequest)

        val url = contentRequest.renviTro.getExternalUrl()
        NavBarActions.openContactUrl(context, url)
        // The open's outcome is not checked, so this handler never returns NotHandled.
        return ContentRequestResult.Dismissed
    }
}
