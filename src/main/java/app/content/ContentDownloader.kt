package app.content

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.URLUtil
import app.logging.Logger

/** Downloads a request's URL with the system download manager into the app's download folder. */
class ContentDownloader(context: Context) {
    private val context = context.applicationContext

    /** False when the download can't start: no URL, no download manager, or a URL it refuses. */
    fun startDownload(request: ContentRequest): Boolean {
        val url = request.renviTro.getExternalUrl() ?: return false
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager ?: return false
        return try {
            val name = URLUtil.guessFileName(url, null, null)
            manager.enqueue(
                DownloadManager.Request(Uri.parse(url))
                    .setTitle(name)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name)
            )
            true
        } catch (e: IllegalArgumentException) {
            Logger.w(e, "Can't download $url")
            false
        } catch (e: IllegalStateException) {
            Logger.w(e, "Can't download $url")
            false
        }
    }
}
