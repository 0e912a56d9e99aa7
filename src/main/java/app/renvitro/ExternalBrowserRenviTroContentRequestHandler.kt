/*
 * Opens internal http links flagged for the external browser. canHandleContentRequest only
 * inspects the request. handleContentRequest launches a coroutine in the given scope and returns
 * Dismissed at once, before that coroutine runs. A failure to get an Activity or to open the
 * browser is therefore never reported back as NotHandled.
 */
package app.renvitro

import android.app.Activity
import app.bottomnav.logRequest
import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult
import app.logging.Logger
import app.menu.adapter.MenuAdapterNavigator
import app.util.logTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ExternalBrowserRenviTroContentRequestHandler(
    private val coroutineScope: CoroutineScope,
    private val getActivity: suspend () -> Activity,
    private val topNavigationBarThemeBackgroundColor: Flow<Int?>
) : ContentRequestHandler {
    companion object {
        init {
            logTag("ExternalBrowserRenviTroContentRequestHandler")
        }
    }

    /**
     * All three must hold: an http URL, an internal one, and _renvitro_externalbrowser exactly "1".
     * Any other value, or no parameter, leaves the request to other handlers.
     */
    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        val canHandle = (contentRequest.renviTro.isHttp()
                && contentRequest.renviTro.isInternal()
                && contentRequest.renviTro.getFirstParameter("_renvitro_externalbrowser") == "1")
        Logger.d("canHandleContentRequest: $canHandle")
        return canHandle
    }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        logRequest(contentRequest)

        coroutineScope.launch {
            // The steps run in order: first the suspending getActivity, then first() on the colour
            // flow, then openExternalBrowser with both values and the renviTro. first() suspends
            // until the flow emits, and the colour it returns may be null.
            getActivity().let { activity ->
                MenuAdapterNavigator.openExternalBrowser(
                    activity,
                    contentRequest.renviTro,
                    topNavigationBarThemeBackgroundColor.first()
                )
            }
        }
        return ContentRequestResult.Dismissed
    }
}
