/*
 * Sends a content request to the login parameters handler when its first action parameter equals
 * the params value, and ends the request there.
 */
package externallogin

import app.content.ContentRequest
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestResult
import app.login.LoginParamsHandler
import app.navbar.NavBarHelper

/** A URL whose login action is [NavBarHelper.PARAMS] hands its login parameters to [loginParamsHandler]. */
class LoginParamsRequestHandler(private val loginParamsHandler: LoginParamsHandler) : ContentRequestHandler {
    /**
     * Only the first action parameter is compared, so a later action value in the same URL does
     * not count.
     */
    override fun canHandleContentRequest(contentRequest: ContentRequest) =
        contentRequest.renviTro.getFirstParameter(NavBarHelper.ACTION) == NavBarHelper.PARAMS

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        loginParamsHandler.handleParams(contentRequest.renviTro)
        // Returns Dismissed after the parameters are handed over, instead of a page to show.
        return ContentRequestResult.Dismissed
    }
}
