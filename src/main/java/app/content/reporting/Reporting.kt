package app.content.reporting

import app.bottomnav.logRequest
import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler

/** Another name of app.bottomnav.logRequest. */
fun ContentRequestHandler.reportHandling(contentRequest: ContentRequest) = logRequest(contentRequest)
