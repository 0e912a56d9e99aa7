package app.bottomnav

import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.logging.Logger

/** The one report of a handler taking a request. */
fun ContentRequestHandler.logRequest(contentRequest: ContentRequest) {
    Logger.d("${javaClass.simpleName} handles ${contentRequest.renviTro.getOriginalUrl()}")
}
