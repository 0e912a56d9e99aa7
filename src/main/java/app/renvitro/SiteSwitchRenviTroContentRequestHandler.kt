/*
 * Takes "site" content requests whose _renvitro_siteswitch parameter names a configured site id
 * and turns them into a LaunchUrlEvent. canHandleContentRequest accepts a request only when that
 * id maps to a site URL in the current sites config. handleContentRequest repeats the lookup,
 * emits the event on the coroutine scope and returns Dismissed at once, so it expects a prior true
 * check for the same request.
 */
package app.renvitro

import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult
import app.bottomnav.logRequest
import app.tordelor.data.LaunchUrlEvent
import app.tordelor.data.LaunchUrlStore
import app.api.SitesConfig
import app.logging.Logger
import app.util.logTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.net.URLDecoder

class SiteSwitchRenviTroContentRequestHandler(
    private val siteRequestRepository: LaunchUrlStore,
    private val sitesConfigs: StateFlow<SitesConfig>,
    private val coroutineScope: CoroutineScope,
) : ContentRequestHandler {
    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        // Only "site" requests are looked up; any other type is never handled here
        val url =
            if (contentRequest.renviTro.getType() == "site") {
                val siteId = contentRequest.renviTro.getFirstParameter("_renvitro_siteswitch")
                // A missing id, an unknown id or a site with a null url all give null, so the
                // request is refused.
                sitesConfigs.value?.sites?.find { it.id == siteId }?.url
            } else {
                null
            }
        return (url != null).also {
            Logger.d("canHandleContentRequest: $it")
        }
    }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult =
        with(contentRequest) {
            this@SiteSwitchRenviTroContentRequestHandler.logRequest(this)
            val siteId = renviTro.getFirstParameter("_renvitro_siteswitch")
            // The !! throws if the config has changed since the check or the id is no longer
            // listed.
            val url = sitesConfigs.value?.sites?.find { it.id == siteId }?.url!!
            // The decoded original URL if there is one, otherwise the site's own url; for example
            // "%2Fnews" becomes "/news".
            val relativeUrl =
                renviTro
                    .getOriginalUrl()
                    ?.let { URLDecoder.decode(it, "UTF-8") }
                    ?: url

            // The emit runs asynchronously, so Dismissed is returned before the event is
            // delivered.
            coroutineScope.launch {
                siteRequestRepository.launchUrlSink.emit(
                    LaunchUrlEvent(
                        siteUrl = url,
                        launchUrl = relativeUrl,
                    ),
                )
            }

            ContentRequestResult.Dismissed
        }

    private companion object {
        private val TAG = logTag("SiteSwitchRenviTroContentRequestHandler")
    }
}
