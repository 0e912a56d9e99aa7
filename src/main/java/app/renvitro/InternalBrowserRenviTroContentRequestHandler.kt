/*
 * Hands http requests marked for the internal browser to a callback given at construction. The
 * factory wires that callback to its onContentRequest. The callback runs synchronously inside
 * handleContentRequest, and the request is then reported Dismissed.
 */
package app.renvitro

import app.bottomnav.logRequest
import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult
import app.logging.Logger
import app.util.logTag

class InternalBrowserRenviTroContentRequestHandler(
    private val handler: (ContentRequest) -> Unit
) : ContentRequestHandler {
    companion object {
        init {
            logTag("InternalBrowserRenviTroContentRequestHandler")
        }
    }

    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        // Needs an http URL whose _renvitro_nativebrowser is exactly "internal". Unlike the external
        // browser handler, isInternal is not checked.
        val canHandle = contentRequest.renviTro.let {
            it.isHttp()
                    && it.getFirstParameter("_renvitro_nativebrowser") == "internal"
        }
        Logger.d("canHandleContentRequest: $canHandle")
        return canHandle
    }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        logRequest(contentRequest)
        // Nothing here catches exceptions, so any exception thrown by the callback propagates out
        // of handleContentRequest and Dismissed is not returned.
        handler(contentRequest)

        return ContentRequestResult.Dismissed
    }
}
