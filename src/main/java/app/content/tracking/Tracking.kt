package app.content.tracking

import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.logging.Logger

/** Logs which handler handles [contentRequest]. */
fun ContentRequestHandler.track(contentRequest: ContentRequest) {
    Logger.log("${javaClass.simpleName} handling ${contentRequest.renviTro.getAbsoluteUrl()}")
}
