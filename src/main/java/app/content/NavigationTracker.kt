package app.content

import app.velriren.RenviTroImpl
import app.tordelor.extensions.getTrimmedString
import app.tordelor.extensions.parseJsonNode
import app.tordelor.urls.cleanedUrl
import app.renvitro.RenviTroCreator
import webview.RequestMonitor

class NavigationTracker : RequestMonitor.Listener {
    var navigationParent: String? = null
    var sawPostRequest: Boolean = false
    var isGetRequest: Boolean = false
    var createdUrl: String? = null

    override fun handleUrl(url: String) {
        val renviTro = url.cleanedUrl()
        // createdUrl becomes null when the URL cannot be cleaned. Otherwise RenviTroCreator must
        // already be initialized, or this throws. It is the external form, the one that
        // WebContentHttpUrlSchemeContentRequestHandler compares it with.
        createdUrl = renviTro?.let {
            if (!RenviTroCreator.isInitialized) {
                throw Exception("RenviTroCreator.init() must be called before calling create()")
            }
            RenviTroImpl(it, RenviTroCreator.getAppUrl!!, RenviTroCreator.getBaseUrl!!, RenviTroCreator.getApplicationId!!).getExternalUrl()
        }
    }

    override fun onResponse(response: RequestMonitor.Response) {

    }

    override fun onRequest(request: RequestMonitor.Request) {
        // Only GET and POST are handled. A POST with no body, a body that is not JSON, or one
        // without the field, sets navigationParent to null.
        when (request.method) {
            "GET" -> isGetRequest = true
            "POST" -> navigationParent = request.body
                ?.let { runCatching { it.parseJsonNode() }.getOrNull() }
                ?.getTrimmedString("_renvitro_navigationparent")
        }
    }
}
