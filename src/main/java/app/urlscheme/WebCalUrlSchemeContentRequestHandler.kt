/*
 * Handles webcal URLs by passing the request's external URL to CalendarLauncher with the
 * application context, then returning Dismissed so the request ends here.
 */
package app.urlscheme

import android.content.Context
import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult
import app.logging.Logger
import app.navbar.CalendarLauncher
import app.util.logTag

class WebCalUrlSchemeContentRequestHandler(context: Context) : ContentRequestHandler {

    /**
     * Application context rather than the passed context, so no Activity is held by the handler.
     */
    private val appContext = context.applicationContext

    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        val canHandle = matchesScheme(contentRequest, "webcal")
        Logger.d("canHandleContentRequest: $canHandle")
        return canHandle
    }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        // The external URL is passed on as returned, with no scheme rewrite in this handler.
        val url = contentRequest.renviTro.getExternalUrl()
        CalendarLauncher.open(appContext, url)
        return ContentRequestResult.Dismissed
    }

    companion object {
        // Runs once when the class is loaded
        init {
            logTag("WebCalUrlSchemeContentRequestHandler")
        }
    }
}
