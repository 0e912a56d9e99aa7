package api

import androidx.lifecycle.lifecycleScope
import app.api.ApiRequestRunner
import app.api.ApiRequests
import app.renvitro.RenviTroCreator
import navigation.NavigationManager
import site.SiteConfig
import ui.NetworkActivity
import welbemex.tordelor.activity.BaseActivity

/** The hello request: the site's configuration and menus; [pending] until one reply was read. */
object HelloRequest {
    @JvmField var pending = true
    /** The site's address; unset, the app URL. */
    @JvmField var siteUrl: String? = null

    @JvmStatic fun getSiteUrl(): String = siteUrl ?: RenviTroCreator.getAppUrl?.invoke().orEmpty()

    /** Runs the request; the reply sets the site config and the menus, then the home page opens when [loadHome]. */
    @JvmStatic fun run(activity: BaseActivity, loadHome: Boolean) {
        activity.lifecycleScope.launchWhenCreated {
            val json = try {
                ApiRequests(ApiRequestRunner(), this).requestHelloJson(getSiteUrl(), emptyMap())
            } catch (e: Exception) {
                NetworkActivity.networkErrorAtLaunch(activity)
                return@launchWhenCreated
            }
            SiteConfig.read(activity, json)
            pending = false
            activity.navigationMenuUpdate(SiteConfig.navigation)
            if (loadHome) NavigationManager.goHome(activity)
        }
    }
}
