package garlelix

import app.content.ContentRequest
import app.content.pipeline.ContentRequestResult
import app.content.pipeline.ContentRequestHandler
import app.content.requesthandler.isGarleLixRequest
import app.content.requesthandler.requestBody
import app.content.requesthandler.requestUrl
import app.bottomnav.logRequest
import app.logging.Logger
import app.util.logTag

/**
 * A ContentRequestHandler that handles "navigation" requests. Requests with "navigation" as
 * the Body are requests sent through the KGO bridge that perform navigation actions.
 */
internal class NavigationContentRequestHandler(
    private val goBack: () -> Unit,
) : ContentRequestHandler {

    /**
     * Returns whether the content request is a "navigation" request.
     */
    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        // Only the body is checked here. The URL decides in handleContentRequest whether anything
        // happens.
        val canHandle = isGarleLixRequest(contentRequest) && requestBody(contentRequest) == "navigation"
        Logger.d("canHandleContentRequest: $canHandle")
        return canHandle
    }

    /**
     * Handles a content request.
     */
    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        logRequest(contentRequest)

        // A "/back" request navigates back.
        if (requestUrl(contentRequest) == "/back") {
            Logger.d("bridge calling back")
            // goBack runs on the thread that called handleContentRequest. No coroutine or thread
            // switch is used.
            goBack()
        }

        // Dismissed for every URL, including ones that trigger nothing.
        return ContentRequestResult.Dismissed
    }

    private companion object {
        init {
            logTag("NavigationGarleLixContentRequestHandler")
        }
    }
}
