package app.urlscheme

import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult
import app.logging.Logger
import app.util.logTag

/**
 * resetAction is supplied by the caller and is run only for the resetserver host.
 */
class KgoNativeUrlSchemeContentRequestHandler(private val resetAction: () -> Unit) : ContentRequestHandler {
    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        val canHandle = matchesScheme(contentRequest, "kgonative")
        Logger.d("canHandleContentRequest: $canHandle")
        return canHandle
    }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        // Only host "resetserver" triggers the reset. Every other kgonative URL comes back as
        // NotHandled with this reason.
        return if (contentRequest.renviTro.getHost() == "resetserver") {
            resetAction()
            ContentRequestResult.Dismissed
        } else {
            ContentRequestResult.NotHandled(contentRequest,
                "KGO native scheme URLs are only handled when the host is 'resetserver'"
            )
        }
    }

    companion object {
        // Runs once when the class is loaded
        init {
            logTag("KgoNativeUrlSchemeContentRequestHandler")
        }
    }
}
