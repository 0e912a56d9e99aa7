package app.renvitro

import app.content.ContentDownloader
import app.content.ContentRequest

/**
 * Adapts ContentDownloader.startDownload to the (ContentRequest) -> Boolean shape
 * DownloadRenviTroContentRequestHandler takes.
 */
class StartDownloadReference(val receiver: ContentDownloader) : (ContentRequest) -> Boolean {
    override operator fun invoke(request: ContentRequest): Boolean {
        return receiver.startDownload(request)
    }
}
