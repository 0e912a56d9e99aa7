package app.urlscheme

import app.content.ContentRequest

/** True when the request's URL has one of [schemes]. */
fun matchesScheme(contentRequest: ContentRequest, vararg schemes: String): Boolean =
    contentRequest.renviTro.getScheme() in schemes
