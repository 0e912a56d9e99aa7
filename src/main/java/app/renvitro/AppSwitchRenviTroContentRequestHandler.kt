/*
 * Handles requests whose renviTro type is "app" by turning the external URL into a LaunchUrlEvent.
 * The URL is parsed with UrlParser and formatted back to a string by NavBarUrlFormatter. The event
 * is then emitted onto the store's launchUrlSink from a coroutine launched in the given scope. The
 * request is always reported Dismissed, even when there is no URL.
 */
package app.renvitro

import app.bottomnav.logRequest
import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult
import app.tordelor.data.LaunchUrlEvent
import app.tordelor.data.LaunchUrlStore
import app.logging.Logger
import app.navbar.NavBarUrlFormatter
import app.navbar.UrlParser
import app.util.logTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AppSwitchRenviTroContentRequestHandler(
    private val siteRequestRepository: LaunchUrlStore,
    private val coroutineScope: CoroutineScope
) : ContentRequestHandler {

    companion object {
        init {
            logTag("AppSwitchRenviTroContentRequestHandler")
        }
    }

    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        // This is an exact, case-sensitive string match on the type.
        val canHandle = contentRequest.renviTro.getType() == "app"
        Logger.d("canHandleContentRequest: $canHandle")
        return canHandle
    }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        logRequest(contentRequest)

        val url = contentRequest.renviTro.getExternalUrl()

        // With no external URL nothing is emitted, yet the result below is still Dismissed.
        if (url != null) {
            val navBarUrl = UrlParser.parse(url)
            val navBarUrlString = NavBarUrlFormatter.format(navBarUrl)
            // emit is a suspending call, so it runs in a launched coroutine, and the result is
            // returned without waiting for delivery.
            coroutineScope.launch {
                siteRequestRepository.launchUrlSink.emit(
                    LaunchUrlEvent(
                        navBarUrlString,
                        navBarUrlString
                    )
                )
            }
        }

        return ContentRequestResult.Dismissed
    }
}
