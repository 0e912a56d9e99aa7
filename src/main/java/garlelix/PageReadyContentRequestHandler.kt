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
 * A ContentRequestHandler that handles "page" requests with "/ready" as the URL.
 * This indicates that the bridge content is loaded and should be considered ready.
 */
internal class PageReadyContentRequestHandler : ContentRequestHandler {

    /**
     * Returns whether the content request is page ready request.
     */
    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        // All three must match. A "page" request with another URL, such as "/statechange", is left
        // to other handlers.
        val canHandle = isGarleLixRequest(contentRequest) &&
                requestBody(contentRequest) == "page" &&
                requestUrl(contentRequest) == "/ready"
        Logger.d("canHandleContentRequest: $canHandle")
        return canHandle
    }

    /**
     * Handles a content request.
     */
    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        // Tracked even though this handler does nothing beyond logging.
        logRequest(contentRequest)

        // This content request indicates that the bridge content is loaded and ready.
        Logger.d("webview client ready")

        // Dismissed, so the request goes no further once it has been logged.
        return ContentRequestResult.Dismissed
    }

    private companion object {
        init {
            logTag("PageReadyGarleLixContentRequestHandler")
        }
    }
}
