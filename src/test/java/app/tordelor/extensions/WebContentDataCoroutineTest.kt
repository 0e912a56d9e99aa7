/*
 * Checks that WebContentDataCoroutine turns an OkHttp Response into WebContentData. It takes the
 * URL, the body text, the content type and its charset, and builds PageOptions from the Module and
 * Command headers. An image response instead becomes an HTML img tag that points at the URL, typed
 * text/html in UTF-8 with no options.
 */
package app.tordelor.extensions

import app.page.PageOptions
import app.webview.WebContentData
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test

class WebContentDataCoroutineTest {
    private fun response(type: String, vararg headers: Pair<String, String>) = Response.Builder()
        .request(Request.Builder().url("https://site.example.edu/p").build())
        .protocol(Protocol.HTTP_1_1).code(200).message("OK").header("Content-Type", type)
        .apply { headers.forEach { header(it.first, it.second) } }
        .body("hi".toResponseBody(type.toMediaType())).build()

    @Test
    fun responsesBecomeWebContent() = runBlocking {
        val url = "https://site.example.edu/p"
        val text = "text/plain; charset=ISO-8859-1"
        // The charset ISO-8859-1 comes from the Content-Type parameter.
        assertEquals(WebContentData(url, "hi", text, "ISO-8859-1", PageOptions("news", "list")),
            WebContentDataCoroutine(response(text, "Module" to "news", "Command" to "list"))())
        // For image/png the body "hi" is not used.
        assertEquals(WebContentData(url, "<img src=\"$url\" />", "text/html", "UTF-8", null),
            WebContentDataCoroutine(response("image/png"))())
    }
}
