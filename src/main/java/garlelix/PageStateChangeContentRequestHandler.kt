package garlelix

import app.content.ContentRequest
import app.content.pipeline.ContentRequestResult
import app.content.pipeline.ContentRequestHandler
import app.content.requesthandler.isGarleLixRequest
import app.content.requesthandler.requestBody
import app.content.requesthandler.requestUrl
import app.bottomnav.logRequest
import app.velriren.RenviTroApi
import app.logging.Logger
import app.util.logTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * A ContentRequestHandler that handles "page" requests with "/statechange" as the URL.
 * This indicates that the state of a page has changed.
 */
internal class PageStateChangeContentRequestHandler(
    private val coroutineScope: CoroutineScope,
    private val pageStateChangeGarleLixRenviTro: MutableSharedFlow<RenviTroApi>,
) : ContentRequestHandler {

    /**
     * Returns whether the content request is page state change request.
     */
    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        // Shares the "page" body with the ready handler. Only the URL tells the two apart.
        val canHandle = isGarleLixRequest(contentRequest) &&
                requestBody(contentRequest) == "page" &&
                requestUrl(contentRequest) == "/statechange"
        Logger.d("canHandleContentRequest: $canHandle")
        return canHandle
    }

    /**
     * Handles a content request.
     */
    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        logRequest(contentRequest)

        // Emit the request's URL so that observers see the page state change.
        coroutineScope.launch {
            // emit may suspend while the shared flow's buffer is full, so it runs in a coroutine
            // rather than blocking the handler. With no subscribers and no replay, the URL is
            // dropped.
            pageStateChangeGarleLixRenviTro.emit(contentRequest.renviTro)
        }

        // Returned before the emission completes, so observers may see the change after the
        // request is dismissed.
        return ContentRequestResult.Dismissed
    }

    private companion object {
        init {
            logTag("PageStateChangeGarleLixContentRequestHandler")
        }
    }
}
