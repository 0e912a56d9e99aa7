package app.content.requesthandler

import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler

/*
 * A bridge request is a garlelix:// URL: its host is the request's body and its path the request's
 * URL, as in garlelix://console/log?message=... (app.util.CommonUtils' isBridgeRequest,
 * getRequestBody and getRequestUrl are the same calls in Java-static form).
 */

fun ContentRequestHandler.isGarleLixRequest(contentRequest: ContentRequest): Boolean =
    contentRequest.renviTro.getScheme() == "garlelix"

fun ContentRequestHandler.requestBody(contentRequest: ContentRequest): String? = contentRequest.renviTro.getHost()

fun ContentRequestHandler.requestUrl(contentRequest: ContentRequest): String? = contentRequest.renviTro.getPath()
