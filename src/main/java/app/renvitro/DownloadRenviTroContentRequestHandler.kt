/*
 * Claims requests whose renviTro reports isDownload and hands each one to the injected
 * startDownload function. The factory supplies a StartDownloadReference around ContentDownloader
 * for this. A true return counts as handled and gives Dismissed, while false gives NotHandled.
 */
package app.renvitro

import app.bottomnav.logRequest
import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult
import app.logging.Logger
import app.util.logTag

class DownloadRenviTroContentRequestHandler(
    private val startDownload: (ContentRequest) -> Boolean
) : ContentRequestHandler {
    companion object {
        init {
            logTag("DownloadRenviTroContentRequestHandler")
        }
    }

    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        val canHandle = contentRequest.renviTro.isDownload()
        Logger.d("canHandleContentRequest: $canHandle")
        return canHandle
    }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        logRequest(contentRequest)

        return if (startDownload(contentRequest)) {
            ContentRequestResult.Dismissed
        }
        else {
            // The reason is null here, unlike the native handler, which passes a message with each
            // NotHandled.
            ContentRequestResult.NotHandled(contentRequest, null)
        }
    }
}
