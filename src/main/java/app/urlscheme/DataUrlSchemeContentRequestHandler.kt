package app.urlscheme

import app.bottomnav.BottomNavHelper
import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult
import app.logging.Logger
import m6.p_2

class DataUrlSchemeContentRequestHandler : ContentRequestHandler {
    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        val canHandle = matchesScheme(contentRequest, "data")
        Logger.d("canHandleContentRequest: $canHandle")
        return canHandle
    }

    /**
     * Data URLs are reported to the bottom nav, then always returned as Skipped and never opened
     * here.
     */
    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        BottomNavHelper.onContentRequest(this, contentRequest)
        return ContentRequestResult.Skipped
    }

    companion object {
        // Runs once when the class is loaded
        init {
            p_2.r0("DataUrlSchemeContentRequestHandler")
        }
    }
}
