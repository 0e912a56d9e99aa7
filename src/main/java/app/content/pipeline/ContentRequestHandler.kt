package app.content.pipeline

import app.content.ContentRequest

/** One link of a pipeline's handler chain: the first handler that can handle a request handles it. */
interface ContentRequestHandler {
    fun canHandleContentRequest(contentRequest: ContentRequest): Boolean
    fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult
}
