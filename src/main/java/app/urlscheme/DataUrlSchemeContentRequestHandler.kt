/*
 * Claims requests that matchesScheme accepts for "data". When asked to handle one, it only logs it
 * and returns Skipped, so no content is opened for it here.
 */
package app.urlscheme

import app.bottomnav.logRequest
import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult
import app.logging.Logger
import app.util.logTag

class DataUrlSchemeContentRequestHandler : ContentRequestHandler {
    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        val canHandle = matchesScheme(contentRequest, "data")
        Logger.d("canHandleContentRequest: $canHandle")
        return canHandle
    }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        // The request is logged and then answered with Skipped, and no state is touched.
        logRequest(contentRequest)
        return ContentRequestResult.Skipped
    }

    companion object {
        // Runs once when the class is loaded
        init {
            logTag("DataUrlSchemeContentRequestHandler")
        }
    }
}
