/*
 * Handles internal login renviTros by rewriting the request to point at the login URL and passing
 * it to a web-content handler that the supplied factory builds.
 */
package externallogin

import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult
import app.renvitro.RenviTroCreator
import app.tordelor.data.RequestData
import app.logging.Logger
import app.navbar.NavBarHelper
import app.util.logTag

class InternalLoginRequestHandler(
    createWebContentHttpUrlSchemeContentRequestHandler: () -> ContentRequestHandler
) : ContentRequestHandler {

    companion object {
        init {
            logTag("InternalLoginRenviTroContentRequestHandler")
        }
    }

    /**
     * lazy calls the factory at most once, on the first call to either method.
     */
    private val handler by lazy {
        createWebContentHttpUrlSchemeContentRequestHandler()
    }

    override fun canHandleContentRequest(contentRequest: ContentRequest): Boolean {
        val renviTro = contentRequest.renviTro
        // The delegate is asked first. && short-circuits, so the login checks run only if the
        // delegate accepts the original request.
        return (
                handler.canHandleContentRequest(contentRequest) &&
                        renviTro.needsLogin() && NavBarHelper.isLoginRenviTro(renviTro) && NavBarHelper.isInternalLoginRenviTro(renviTro)
                ).also {
                Logger.d("canHandleContentRequest: $it")
            }
    }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        val renviTro = contentRequest.renviTro
        val parentRequest = contentRequest.previousRequest
        // Unlike the external handler, this passes no activity. The third argument is the previous
        // request's internal URL, or null when there is no previous request.
        val loginUrl = NavBarHelper.createLoginUrl(null, renviTro,
            parentRequest?.renviTro?.getInternalUrl()
        )
        // Yields null when there is no login url
        val loginRenviTro = RenviTroCreator.create(loginUrl)
        // If the login URL cannot be parsed, the original renviTro and request URL pass through
        // unchanged.
        return handler.handleContentRequest(
            contentRequest.copy(
                renviTro = loginRenviTro ?: contentRequest.renviTro,
                request = (contentRequest.request as? RequestData)?.run {
                    // Only a RequestData request is copied; any other request type passes through
                    // unchanged. When loginRenviTro is null, url keeps its current value, so the
                    // request reaches the delegate as it came in.
                    copy(
                        url = loginRenviTro?.getAbsoluteUrl() ?: url
                    )
                } ?: contentRequest.request
            )
        )
    }
}
