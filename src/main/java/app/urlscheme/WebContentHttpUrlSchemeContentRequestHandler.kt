/*
 * Handles http and https requests without a native plugin, which is the complement of the plugin
 * handler's check, and asks for them to be added to the content stack. Before that it updates the
 * shared NavigationTracker flags. It returns Skipped instead when both the stack's top request and
 * the new one are external-browser requests.
 */
package app.urlscheme

import app.bottomnav.logRequest
import app.content.ContentRequest
import app.content.NavigationTracker
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult
import stack.ContentStack
import app.logging.Logger
import app.util.logTag

class WebContentHttpUrlSchemeContentRequestHandler(
    val contentStack: ContentStack, val javaScriptPostInterceptHelper: NavigationTracker
) : ContentRequestHandler {
    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        val canHandle = matchesScheme(contentRequest, "http", "https") && !contentRequest.renviTro.hasNativePlugin()
        Logger.d("canHandleContentRequest: $canHandle")
        return canHandle
    }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        logRequest(contentRequest)

        // isGetRequest is read before it is cleared, so a pending GET flag lets only the next
        // request through; after that, only a URL equal to createdUrl sets sawPostRequest.
        // Example: isGetRequest true gives true now, then false for a following request with
        // another URL.
        val jsInterceptHttpAllowed = javaScriptPostInterceptHelper.let {
            it.sawPostRequest = it.isGetRequest
                    || contentRequest.renviTro.getExternalUrl() == it.createdUrl
            it.isGetRequest = false
            it.sawPostRequest
        }

        val top = contentStack.peek()

        // An empty stack, where peek returns null, always leads to AddToContentStack.
        return if (top != null && top.request.isExternalBrowserRequest && contentRequest.isExternalBrowserRequest) {
            ContentRequestResult.Skipped
        } else {
            ContentRequestResult.AddToContentStack(contentRequest, jsInterceptHttpAllowed)
        }
    }

    /**
     * External URLs, unless _renvitro_externalbrowser is exactly "1". A missing parameter also
     * counts.
     */
    val ContentRequest.isExternalBrowserRequest get() = renviTro.isExternal() && renviTro.getFirstParameter("_renvitro_externalbrowser") != "1"

    companion object {
        // Runs once when the class is loaded
        init {
            logTag("WebContentHttpUrlSchemeContentRequestHandler")
        }
    }
}
