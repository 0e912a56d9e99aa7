/*
 * Turns an OkHttp response into WebContentData, picking type, charset and body by whether its
 * content type mentions image.
 */
package app.tordelor.extensions

import app.bottomnav.ResponseUtils
import app.page.PageOptions
import app.webview.WebContentData
import okhttp3.Response

/**
 * Builds the WebContentData for a response; image responses are wrapped in an img tag.
 */
class WebContentDataCoroutine(private val response: Response) {
    suspend operator fun invoke(): WebContentData {
        // A content type such as "image/png" takes the image path; a missing one does not.
        val isImage = ResponseUtils.contentType(response)?.contains("image") ?: false
        val defaultCharset = Charsets.UTF_8.name()
        var contentType = "text/html"
        if (!isImage) {
            ResponseUtils.contentType(response)?.let { contentType = it }
        }
        val charSet = if (!isImage) {
            // Falls back to UTF-8 when the body's media type names no charset.
            response.body?.contentType()?.charset(null)?.name() ?: defaultCharset
        } else {
            defaultCharset
        }
        val body = response.body?.let {
            if (isImage) {
                "<img src=\"${response.request.url}\" />"
            } else {
                // string() consumes the body, so it is readable once.
                it.string()
            }
        }
        return WebContentData(
            response.request.url.toString(),
            body,
            contentType,
            charSet,
            PageOptions.fromHeaders(response.headers.toMultimap())
        )
    }
}
