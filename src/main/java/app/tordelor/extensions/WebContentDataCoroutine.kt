package app.tordelor.extensions

import app.bottomnav.ResponseUtils
import app.page.PageOptions
import app.webview.WebContentData
import x8.d0_2

/**
 * Builds the WebContentData for a response; image responses are wrapped in an img tag.
 */
class WebContentDataCoroutine(private val response: d0_2) {
    suspend operator fun invoke(): WebContentData {
        // Case-sensitive substring match, e.g. "image/png"; a missing header means not an image.
        val isImage = ResponseUtils.contentType(response)?.contains("image") ?: false
        val defaultCharset = Charsets.UTF_8.name()
        // Images keep text/html because their body becomes HTML markup below.
        var contentType = "text/html"
        if (!isImage) {
            ResponseUtils.contentType(response)?.let { contentType = it }
        }
        val charSet = if (!isImage) {
            // Falls back to UTF-8 when the body or its charset is absent.
            response.n?.h()?.a(null)?.name() ?: defaultCharset
        } else {
            defaultCharset
        }
        // A response without a body gives a null body, even for images.
        val body = response.n?.let {
            // Image bytes are never read; the markup points at the URL passed first below.
            if (isImage) {
                "<img src=\"${response.h.b.j}\" />"
            } else {
                it.j()
            }
        }
        return WebContentData(
            response.h.b.j,
            body,
            contentType,
            charSet,
            PageOptions.fromHeaders(response.m.d())
        )
    }
}
