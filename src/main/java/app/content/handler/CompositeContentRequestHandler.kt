/*
 * Wraps a whole handler list as one handler, so the list's order decides which handler takes each
 * request.
 */
package app.content.handler

import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult

/** Hands each request to the first of [handlers] that can handle it. */
class CompositeContentRequestHandler(private val handlers: List<ContentRequestHandler>) : ContentRequestHandler {
    /**
     * True when at least one handler accepts; an empty list accepts nothing.
     */
    override fun canHandleContentRequest(contentRequest: ContentRequest) =
        handlers.any { it.canHandleContentRequest(contentRequest) }

    /**
     * The checks run again in list order. With no taker, the request comes back as NotHandled with
     * a null second argument.
     */
    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult =
        handlers.firstOrNull { it.canHandleContentRequest(contentRequest) }?.handleContentRequest(contentRequest)
            ?: ContentRequestResult.NotHandled(contentRequest, null)
}
