package app.content.pipeline

import app.content.ContentRequest
import app.logging.Logger
import app.util.logTag
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ContentRequestIntake(private val contentRequestHandler: ContentRequestHandler) {
    private val mutableStackHistory = MutableSharedFlow<ContentRequest>(replay = 1, extraBufferCapacity = Int.MAX_VALUE)
    /** The requests to stack; the pipeline creator pushes them onto the pipeline's content stack. */
    val stackHistory: SharedFlow<ContentRequest> = mutableStackHistory.asSharedFlow()

    fun handle(contentRequest: ContentRequest): ContentRequestResult {
        Logger.d("handleContentRequest() $contentRequest")
        // Without a previous request, fall back to the most recently stacked one
        val request = if (contentRequest.previousRequest == null) {
            contentRequest.copy(
                previousRequest = stackHistory.replayCache.lastOrNull()
            )
        } else {
            // A request that already has a previousRequest passes through unchanged.
            contentRequest
        }
        // Requests the handler rejects come back as NotHandled with a null reason and never reach
        // mutableStackHistory.
        return if (contentRequestHandler.canHandleContentRequest(request)) {
            val result = contentRequestHandler.handleContentRequest(request)
            // Only AddToContentStack results are pushed onto mutableStackHistory. Skipped and Dismissed
            // are returned without being recorded.
            if (result is ContentRequestResult.AddToContentStack) {
                mutableStackHistory.tryEmit(result.contentRequest)
            }
            result
        } else {
            Logger.warn("Did not handle $request")
            ContentRequestResult.NotHandled(request, null)
        }
    }

    companion object {
        init {
            logTag("ContentRequestIntake")
        }
    }
}
