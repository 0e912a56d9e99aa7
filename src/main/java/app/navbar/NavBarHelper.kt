package app.navbar

import android.app.Activity
import android.net.Uri
import app.velriren.RenviTroApi

/**
 * The login URL tests. A URL needs login when it carries `_kgologin_action` (RenviTro.needsLogin);
 * the action [PARAMS] hands over login parameters and [CALLBACK] starts a callback login, any other
 * action asks for the site's login page.
 */
object NavBarHelper {
    const val ACTION = "_kgologin_action"
    const val PARAMS = "params"
    const val CALLBACK = "callback"

    /** A login URL: one that opens a login page rather than handing over parameters or a callback. */
    @JvmStatic
    fun isLoginRenviTro(renviTro: RenviTroApi) =
        renviTro.needsLogin() && renviTro.getFirstParameter(ACTION) != PARAMS && renviTro.getFirstParameter(ACTION) != CALLBACK

    /** The login page is the site's own http page and shows as web content; any other shows in the login screen. */
    @JvmStatic
    fun isInternalLoginRenviTro(renviTro: RenviTroApi) = renviTro.isHttp() && !renviTro.isExternal()

    /**
     * The login page's URL: the URL without its reserved parameters, with the page to come back to
     * after login as `returnURL` when [returnUrl] is given.
     */
    @JvmStatic
    fun createLoginUrl(activity: Activity?, renviTro: RenviTroApi, returnUrl: String?): String? {
        val url = renviTro.getExternalUrl() ?: return null
        return returnUrl?.let { Uri.parse(url).buildUpon().appendQueryParameter("returnURL", it).build().toString() } ?: url
    }

    /** A page the user may open as it is: one that asks for no login. */
    @JvmStatic
    fun isAuthorized(renviTro: RenviTroApi?) = renviTro != null && !isLoginRenviTro(renviTro)
}
