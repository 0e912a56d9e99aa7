package app.content

import app.content.action.RequestContext
import app.renvitro.RenviTroCreator
import app.velriren.RenviTroApi

/**
 * A URL with what asked for it. [request] is the caller's payload (RequestData, PageRequest,
 * ContentParams, TordelorData, UrlSource, ...); [previousRequest] is the request it came from;
 * [isShowInModal] asks for the page in the modal dialog rather than in a tab.
 */
data class ContentRequest @JvmOverloads constructor(
    val renviTro: RenviTroApi,
    val request: Any? = null,
    val kind: RequestKind = RequestKind.Linked,
    val menu: Any? = null,
    val interceptor: Any? = null,
    val origin: ContentRequestOrigin? = null,
    val previousRequest: ContentRequest? = null,
    val requestContext: RequestContext? = null,
    val isShowInModal: Boolean = false,
) {
    companion object {
        /** The request for [url], or null when it is no URL. */
        @JvmStatic
        fun fromUrl(url: String?): ContentRequest? = RenviTroCreator.create(url)?.let { ContentRequest(it) }
    }
}

sealed class RequestKind {
    /** The root page of a content stack: it replaces what the stack holds. */
    object Initial : RequestKind()
    object Linked : RequestKind()
}

enum class ContentRequestOrigin { FromContentStack }
