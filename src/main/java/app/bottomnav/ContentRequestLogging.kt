package app.bottomnav

import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.logging.Logger

/** Reports that this handler handles [contentRequest]. */
fun ContentRequestHandler.logRequest(contentRequest: ContentRequest) {
    Logger.d("${javaClass.simpleName} handles ${contentRequest.renviTro.getOriginalUrl()}")
}
