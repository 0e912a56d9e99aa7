/*
 * Turns a menu link's url, built through RenviTroCreator, into a content request for its absolute
 * page and hands that request to the caller's callback.
 */
package usermenu2

import app.api.MenuLink
import app.content.ContentRequest
import app.tordelor.data.ContentParams
import app.renvitro.RenviTroCreator

/** turns a menu link into a content request for the page its url points to. */
class UserMenuLinkRouter(
    val onSiteSelected: (ContentRequest) -> Unit,
    val onSitegroupSelected: (ContentRequest) -> Unit,
    val onLinkClicked: (ContentRequest) -> Unit,
) {
    val selectorKeys = setOf(
        "__tordelor_selector_sitegroup",
        "__tordelor_selector_site",
        "__tordelor_settings",
    )

    val loginKeys = setOf(
        "_tordelor_login_login",
        "_tordelor_login_logout",
    )


    fun routeLink(
        link: MenuLink,
        onRequest: (ContentRequest?) -> Unit,
    ) {
        val url = link.url?.let(RenviTroCreator::create)
        // With no url or no absolute page, request stays null and onRequest is never called,
        // though its type allows null.
        val request = url?.getAbsoluteUrl()?.let { page ->
            ContentRequest(url, ContentParams(page))
        }
        if (request != null) {
            onRequest(request)
        }
    }
}
