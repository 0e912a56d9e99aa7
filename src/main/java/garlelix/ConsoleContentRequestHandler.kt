package garlelix

import app.content.ContentRequest
import app.content.pipeline.ContentRequestResult
import app.content.pipeline.ContentRequestHandler
import app.content.requesthandler.isGarleLixRequest
import app.content.requesthandler.requestBody
import app.content.requesthandler.requestUrl
import app.bottomnav.logRequest
import app.logging.Logger
import app.util.logTag

/**
 * A ContentRequestHandler that handles "console" requests. Requests with "console" as
 * the Body are requests sent through the KGO bridge whose message should be logged.
 */
internal class ConsoleContentRequestHandler : ContentRequestHandler {

    /**
     * Returns whether the content request is a "console" request.
     */
    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        // requestBody is compared with ==, so a request with a null body does not match.
        val canHandle = isGarleLixRequest(contentRequest) && requestBody(contentRequest) == "console"
        Logger.d("canHandleContentRequest: $canHandle")
        return canHandle
    }

    /**
     * Handles a content request.
     */
    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        logRequest(contentRequest)

        // A "/log" request carries the text to log in its "message" parameter.
        val url = requestUrl(contentRequest)
        if (url != null && url == "/log") {
            val message = contentRequest.renviTro.getFirstParameter("message")
            // A missing or empty message is skipped, so no blank line is logged.
            if (!message.isNullOrEmpty()) {
                Logger.d(message)
            }
        }

        // Dismissed in every case, whether or not anything was logged.
        return ContentRequestResult.Dismissed
    }

    private companion object {
        /**
         * Runs once, when the companion object is initialized, not once per handler instance.
         */
        init {
            logTag("ConsoleGarleLixContentRequestHandler")
        }
    }
}
