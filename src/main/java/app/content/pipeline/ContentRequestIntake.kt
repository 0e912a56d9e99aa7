package app.content.pipeline

import app.content.ContentRequest
import handler.ContentRequestHandler
import logging.Logger2
import m6.p_2
import n6.e0_2
import q6.p0_2
import q6.t0_2
import u5.k_2

class ContentRequestIntake(private val contentRequestHandler: ContentRequestHandler) {
    private val contentStack: t0_2<ContentRequest> = e0_2.c(1, Int.MAX_VALUE, 4) as t0_2<ContentRequest>
    private val stackHistory: p0_2<ContentRequest> = e0_2.f(contentStack) as p0_2<ContentRequest>

    fun handle(contentRequest: ContentRequest): ContentRequestResult {
        Logger2.debug("handleContentRequest() $contentRequest")
        // Without a previous request, fall back to the most recently stacked one
        val request = if (contentRequest.previousRequest == null) {
            contentRequest.copy(
                previousRequest = k_2.U(stackHistory.c())
            )
        } else {
            // A request that already has a previousRequest passes through unchanged.
            contentRequest
        }
        // Requests the handler rejects come back as NotHandled with a null reason and never reach
        // contentStack.
        return if (contentRequestHandler.canHandle(request)) {
            val result = contentRequestHandler.handle(request)
            // Only AddToContentStack results are pushed onto contentStack. Skipped and Dismissed
            // are returned without being recorded.
            if (result is ContentRequestResult.AddToContentStack) {
                contentStack.e(result.contentRequest)
            }
            result
        } else {
            Logger2.warn("Did not handle $request")
            ContentRequestResult.NotHandled(request, null)
        }
    }

    companion object {
        init {
            p_2.r0("ContentRequestIntake")
        }
    }
}
