/*
 * Acts as a catch-all: canHandleContentRequest answers true for every request. Handling passes the
 * request's external URL to ExternalUrlLauncher and returns Dismissed.
 */
package app.urlscheme

import android.content.Context
import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult
import app.logging.Logger
import app.navbar.ExternalUrlLauncher
import app.util.logTag

class DefaultUrlSchemeContentRequestHandler(context: Context) : ContentRequestHandler {

    /**
     * Keeps the application context rather than the passed one, so the handler does not hold on to
     * a shorter-lived context such as an Activity.
     */
    private val appContext = context.applicationContext

    override fun canHandleContentRequest(contentRequest: ContentRequest) = true.also {
        Logger.d("canHandleContentRequest: $it")
    }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        ExternalUrlLauncher.open(appContext, contentRequest.renviTro.getExternalUrl())
        return ContentRequestResult.Dismissed
    }

    companion object {
        // Runs once when the class is loaded
        init {
            logTag("DefaultUrlSchemeContentRequestHandler")
        }
    }
}
